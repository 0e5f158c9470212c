package com.cyroza.common.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Removes the characters of ClipboardUtils.invalidFileCharList from a file name while it is typed.
 */
class DefaultTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (ClipboardUtils.invalidFileCharList.contains(s.charAt(i))) {
                s.delete(i, i + 1);
            }
        }
    }
}
