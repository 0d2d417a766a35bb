/*
 * Converts dp to pixels using the system density.
 */
package com.pelralia.yiyao.uploadvideo;

import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class UIUtils {

    public static int dp2Px(int dp) {
        // 10 dp at density 2.75: 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
