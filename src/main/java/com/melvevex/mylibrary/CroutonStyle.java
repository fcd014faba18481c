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
     * ends with build(), which returns the Style.
     */
    public static final Style alertStyle = new Style.Builder()
            .setBackgroundColor(R.color.holo_red_light)
            .setGravity(Gravity.CENTER)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setPaddingDimensionResId(R.dimen.notification_padding)
            .setTextColor(R.color.alert_text_color)
            .setTextShadowColor(R.color.alert_shadow_color)
            .setTextShadowRadius(1.0f)
            .setTextShadowDx(0.0f)
            .setTextShadowDy(-1.0f)
            .build();

    /**
     * warningStyle and infoStyle share one shape: tiled, no text or shadow colors, and only the
     * background color resource passed first differs.
     */
    public static final Style warningStyle = new Style.Builder()
            .setBackgroundColor(R.color.holo_orange_light)
            .setTileEnabled(true)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setPaddingDimensionResId(R.dimen.notification_padding)
            .build();

    /**
     * Same chain as alertStyle, except for its colors and the shadow dx and dy.
     */
    public static final Style confirmStyle = new Style.Builder()
            .setBackgroundColor(R.color.holo_green_light)
            .setGravity(Gravity.CENTER)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setPaddingDimensionResId(R.dimen.notification_padding)
            .setTextColor(R.color.confirmation_text_color)
            .setTextShadowColor(R.color.confirmation_shadow_color)
            .setTextShadowRadius(1.0f)
            .setTextShadowDx(1.0f)
            .setTextShadowDy(1.0f)
            .build();

    public static final Style infoStyle = new Style.Builder()
            .setBackgroundColor(R.color.holo_blue_light)
            .setTileEnabled(true)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setPaddingDimensionResId(R.dimen.notification_padding)
            .build();
}
