/*
 * Named int constants grouped in one final class. The two fields without an initializer get their
 * values in the static block instead.
 */
package com.cyroza.common;

public final class Integers {
    public static final int abc_config_activityDefaultDur = 2131558401;
    public static final int abc_config_activityShortDur = 2131558402;
    public static final int abc_max_action_buttons = 2131558400;
    public static final int cancel_button_image_alpha = 2131558403;
    public static final int card_flip_time_full = 2131558404;
    public static final int card_flip_time_half = 2131558405;
    public static final int cuda_animation_length_default;
    public static final int cuda_animation_length_long = 2131558407;
    public static final int cuda_animation_length_short;
    public static final int cuda_animation_list_1_10 = 2131558409;
    public static final int cuda_animation_list_1_12 = 2131558410;
    public static final int cuda_animation_list_1_24 = 2131558411;
    public static final int cuda_animation_list_1_30 = 2131558412;
    public static final int status_bar_notification_info_maxnum = 2131558415;

    static {
        // Blank finals assigned here are not compile-time constant variables. Other classes
        // therefore read them at run time instead of having the numbers inlined when those classes
        // are compiled.
        cuda_animation_length_default = 2131558406;
        cuda_animation_length_short = 2131558408;
    }
}
