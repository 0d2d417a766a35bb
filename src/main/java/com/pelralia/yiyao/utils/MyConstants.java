package com.pelralia.yiyao.utils;

/**
 * State shared with the page bridge: the red-packet state of the current live room (1 one to
 * take, 2 taken already, 0 all taken) and the id of that room ("0" when there is none).
 */
public class MyConstants {

    public static int isRedbaoHave = 0;
    public static String LiveId = "0";
}
