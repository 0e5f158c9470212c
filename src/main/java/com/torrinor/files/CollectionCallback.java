/*
 * Reports a successful collection delete started by SettingsStore.deleteCollection as
 * onError(null) on the stored callback.
 */
package com.torrinor.files;

import com.torrinor.copyswig.VoidTask;
import com.torrinor.core.CallbackBase;
import com.torrinor.menu.ErrorRunnable;

class CollectionCallback extends CallbackBase {
    final SettingsStore fileActions;
    final ErrorRunnable callback;

    CollectionCallback(SettingsStore s, ErrorRunnable cb) {
        this.fileActions = s;
        this.callback = cb;
    }

    @Override
    public void onResult(Object obj) {
        onSuccess((VoidTask) obj);
    }

    public void onSuccess(VoidTask task) {
        // Null means no error; this class adds no handling of its own for failures.
        callback.onError(null);
    }
}
