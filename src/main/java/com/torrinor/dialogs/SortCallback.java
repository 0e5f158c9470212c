package com.torrinor.dialogs;

import android.util.Pair;

public interface SortCallback {
    void onSortSelected(Pair choice);
}
