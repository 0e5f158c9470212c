/*
 * Declares the callback that receives the chosen sort type and direction.
 */
package com.torrinor.dialogs;

import android.util.Pair;

import com.torrinor.copyswig.SortDirection;
import com.torrinor.copyswig.SortTypes;

public interface SortCallback {
    void onSortSelected(Pair<SortTypes, SortDirection> choice);
}
