package com.cyroza.common;

import com.torrinor.R;

/**
 * The view animations of the common widgets.
 */
public final class AnimRes {
    public static final int anim_in_bottom = R.anim.anim_in_bottom;
    public static final int anim_out_top = R.anim.anim_out_top;
    public static final int anim_in_top = R.anim.anim_in_top;
    public static final int anim_out_bottom = R.anim.anim_out_bottom;
}
