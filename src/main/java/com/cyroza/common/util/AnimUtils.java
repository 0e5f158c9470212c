/*
 * Fades views in or out with an animator resource, making the view visible before it animates and
 * hiding it once a fade-out finishes. Durations default to an integer resource read through the
 * application context.
 */
package com.cyroza.common.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.HashMap;
import java.util.Map;

import com.cyroza.common.AnimationIds;
import com.cyroza.common.Integers;
import com.cyroza.common.app.BaseApplication;

public class AnimUtils {

    /** The hide that each fading-out view still waits for; the hide takes itself out when it runs. */
    static final Map<View, Runnable> pendingHides = new HashMap<View, Runnable>();

    public static void fadeViewVisibility(boolean visible, View view) {
        int duration = BaseApplication.getAppContext().getResources().getInteger(Integers.cuda_animation_length_default);

        fadeViewVisibilityWithDuration(visible, view, duration);
    }

    public static void fadeViewVisibilityWithDuration(boolean visible, View view, int duration) {
        // A fade-in during a fade-out calls off the pending hide and fades the view back in.
        Runnable pendingHide = pendingHides.remove(view);
        if (pendingHide != null) {
            view.removeCallbacks(pendingHide);
        }
        // isShown also accounts for ancestors, so a visible view inside a hidden parent counts as
        // not shown and is still animated in.
        if (view == null || (visible && view.isShown() && pendingHide == null) || (!visible && !view.isShown())) {
            return;
        }

        int animId = visible ? AnimationIds.fade_in : AnimationIds.fade_out;
        animateViewWithDuration(view, animId, duration);

        if (!visible) {
            // hide the view after the given duration
            Runnable hide = new HideViewRunnable(view);
            pendingHides.put(view, hide);
            view.postDelayed(hide, duration);
        }
    }

    public static void animateView(View view, int animResId) {
        // Without this, a gone or invisible view would animate its alpha while staying undrawn.
        if (!view.isShown()) {
            view.setVisibility(View.VISIBLE);
        }

        Animator fader = loadFadeAnimator(animResId);
        if (fader != null) {
            fader.setTarget(view);
            fader.start();
        }
    }

    public static void animateViewWithDuration(View view, int animResId, int duration) {
        if (!view.isShown()) {
            view.setVisibility(View.VISIBLE);
        }

        Animator fader = loadFadeAnimator(animResId);
        if (fader != null) {
            // Overrides the default length that loadFadeAnimator set.
            fader.setDuration(duration);
            fader.setTarget(view);
            fader.start();
        }
    }

    private static Animator loadFadeAnimator(int resId) {
        Animator fader = AnimatorInflater.loadAnimator(BaseApplication.getAppContext(), resId);
        // Every animator from here gets the accelerate-decelerate curve and the default length,
        // whatever the resource declared.
        fader.setInterpolator(new AccelerateDecelerateInterpolator());
        fader.setDuration(BaseApplication.getAppContext().getResources().getInteger(Integers.cuda_animation_length_default));

        return fader;
    }
}
