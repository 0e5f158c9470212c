/*
 * Collects fixed integer ids for fade, slide, zoom, card-flip and directional animations in one
 * final holder class, so callers share a single set of values.
 */
package com.cyroza.common;

public final class AnimationIds {

  // Fade Animations
  public static final int fade_in;
  public static final int fade_out;
  public static final int fade_in_scale = 2131034124;
  public static final int fade_out_scale = 2131034126;
  // Slide Animations
  public static final int slide_up = 2131034129;
  public static final int slide_down = 2131034128;
  public static final int slide_up_fade = 2131034130;
  // Zoom Animations
  public static final int zoom_in = 2131034131;
  public static final int zoom_out = 2131034132;
  // Card Flip Animations
  public static final int card_flip_out_right = 2131034122;
  public static final int card_flip_in_right = 2131034120;
  public static final int card_flip_out_left = 2131034121;
  public static final int card_flip_in_left = 2131034119;
  // Directional Animations
  public static final int animate_in_up = 2131034115;
  public static final int animate_in_down = 2131034112;
  public static final int animate_in_right = 2131034114;
  public static final int animate_in_left = 2131034113;
  public static final int animate_out_down = 2131034116;
  public static final int animate_out_right = 2131034118;
  public static final int animate_out_left = 2131034117;

  static {
    // fade_in and fade_out are blank finals assigned here, so unlike the other fields they are not
    // compile-time constants and are read when the class initializes instead of being inlined.
    fade_in = 2131034123;
    fade_out = 2131034125;
  }
}
