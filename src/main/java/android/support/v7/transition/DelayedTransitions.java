package android.support.v7.transition;

import android.view.ViewGroup;

public class DelayedTransitions {


  private static final boolean TRANSITIONS_ENABLED = false;
  private static final int TRANSITION_DURATION = 120;

  // Transitions are disabled, so nothing is animated.
  public static void beginDelayedTransition(ViewGroup v) {
  }

}
