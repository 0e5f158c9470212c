/*
 * Turns a tap on the pin button into a favorite toggle on the detail fragment.
 */
package com.torrinor.browser;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final FileDetailFragment fragment;

    FavoriteClickListener(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleFavorite();
    }
}
