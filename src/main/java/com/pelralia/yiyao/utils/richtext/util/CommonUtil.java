/*
 * Formats a date as year-month-day hours:minutes:seconds text.
 */
package com.pelralia.yiyao.utils.richtext.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    public static String date2string(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
