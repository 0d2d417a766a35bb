package com.pelralia.yiyao.utils;

/**
 * State shared with the page bridge: the red-packet state of the current live room (1 won,
 * 2 not won) and the id of that room ("0" when there is none).
 */
public class MyConstants {

    public static int isRedbaoHave = 0;
    public static String LiveId = "0";
}
