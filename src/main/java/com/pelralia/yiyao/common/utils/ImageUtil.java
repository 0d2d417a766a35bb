/*
 * Checks whether a path names an existing file or folder; null counts as absent.
 */
package com.pelralia.yiyao.common.utils;

import java.io.File;

public class ImageUtil {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
