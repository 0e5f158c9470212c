package com.cyroza.common;

import com.torrinor.R;

/**
 * The styles of the common widgets.
 */
public final class Styles {
    public static final int CUDAProgressWindowAnimation = R.style.CUDAProgressWindowAnimation;
}
