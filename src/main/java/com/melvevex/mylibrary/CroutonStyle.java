package com.melvevex.mylibrary;

import android.view.Gravity;
import android.view.ViewGroup;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Style for use with the {@link de.keyboardsurfer.android.widget.crouton.Crouton} library to show
 * a warning, done and message UI.
 */
public final class CroutonStyle {

    /**
     * Each constant is built once when the class loads and then shared by every caller. Each chain
     * ends with the no-argument a(), which returns the Style.
     */
    public static final Style alertStyle = new Style.Builder()
            .a(R.color.holo_red_light)
            .e(Gravity.CENTER)
            .c(ViewGroup.LayoutParams.WRAP_CONTENT)
            .g(R.dimen.notification_padding)
            .d(R.color.alert_text_color)
            .f(R.color.alert_shadow_color)
            .a(1.0f)
            .b(0.0f)
            .c(-1.0f)
            .a();

    /**
     * warningStyle and infoStyle share one shape: a(true), no d or f call, and only the color
     * resource passed first differs.
     */
    public static final Style warningStyle = new Style.Builder()
            .a(R.color.holo_orange_light)
            .a(true)
            .c(ViewGroup.LayoutParams.WRAP_CONTENT)
            .g(R.dimen.notification_padding)
            .a();

    /**
     * Same chain as alertStyle, except for its colors and the b and c float arguments.
     */
    public static final Style confirmStyle = new Style.Builder()
            .a(R.color.holo_green_light)
            .e(Gravity.CENTER)
            .c(ViewGroup.LayoutParams.WRAP_CONTENT)
            .g(R.dimen.notification_padding)
            .d(R.color.confirmation_text_color)
            .f(R.color.confirmation_shadow_color)
            .a(1.0f)
            .b(1.0f)
            .c(1.0f)
            .a();

    public static final Style infoStyle = new Style.Builder()
            .a(R.color.holo_blue_light)
            .a(true)
            .c(ViewGroup.LayoutParams.WRAP_CONTENT)
            .g(R.dimen.notification_padding)
            .a();
}
