/*
 * Listens to the floating header's hide animation: it sets headerLocked when the animation starts
 * and, when it ends, hides the header if the list still marks it shown and it exists.
 */
package com.torrinor.view;

import android.animation.Animator;
import android.view.View;

class HideAnimationListener implements Animator.AnimatorListener {

    final CopyListView list;

    HideAnimationListener(CopyListView list) {
        this.list = list;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        list.headerLocked = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (list.headerShown && list.floatingHeader != null)
            list.floatingHeader.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
