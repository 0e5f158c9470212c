/*
 * Loads an animator from a resource, binds it to the given view and starts it right away in the
 * constructor, so creating an instance is what runs the animation. A listener shows the view when
 * the animation starts and hides it with INVISIBLE when it ends, which keeps its layout space.
 */
package com.torrinor.pdf;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.view.View;

public class SafeAnimatorInflater {

    View mView;

    public SafeAnimatorInflater(Activity activity, int resourceId, View v){
        Animator loader = AnimatorInflater.loadAnimator(activity, resourceId);
        mView = v;
        loader.setTarget(mView);

        loader.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        loader.start();
    }
}
