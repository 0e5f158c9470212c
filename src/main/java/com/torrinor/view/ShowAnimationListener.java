/*
 * Listens to the floating header's show animation: on start it clears headerLocked and makes the
 * header visible, and on end it sets VISIBLE again while headerShown is true.
 */
package com.torrinor.view;

import android.animation.Animator;
import android.view.View;

class ShowAnimationListener implements Animator.AnimatorListener {

    final CopyListView list;

    ShowAnimationListener(CopyListView list) {
        this.list = list;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        list.headerLocked = false;
        list.floatingHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (list.headerShown && list.floatingHeader != null)
            list.floatingHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
