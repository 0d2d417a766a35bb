/*
 * Styles the text view as a badge in the constructor, so the look needs no XML attributes. The red
 * background is a GradientDrawable with a large corner radius.
 */
package com.pelralia.websocketim.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An unread count: white text on a red round badge.
 */
public class UnreadCountTextView extends AppCompatTextView {

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        // A radius of 100 px is larger than half of a small badge's height, so the short ends draw
        // as full semicircles and the badge looks like a pill or a circle.
        badge.setCornerRadius(100f);
        setBackground(badge);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
