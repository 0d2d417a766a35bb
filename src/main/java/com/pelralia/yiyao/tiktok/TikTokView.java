package com.pelralia.yiyao.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay of a video page (cover, title, author) drawn over the player.
 */
public class TikTokView extends FrameLayout {

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
