/*
 * Sets the given MultiSelectListView back to no-choice mode when run, for posting to a handler.
 */
package com.torrinor.widgets;

import android.widget.ListView;

class ChoiceModeResetTask implements Runnable {
    final MultiSelectListView listView;

    ChoiceModeResetTask(MultiSelectListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }
}
