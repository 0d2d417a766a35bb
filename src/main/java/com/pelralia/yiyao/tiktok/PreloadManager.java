package com.pelralia.yiyao.tiktok;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the videos queued for caching ahead of play, by url, with the page that asked.
 */
public class PreloadManager {

    private static PreloadManager sInstance;
    private final Map<String, Integer> mTasks = new LinkedHashMap<>();

    public static PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreloadManager();
        }
        return sInstance;
    }

    public void addPreloadTask(String url, int position) {
        mTasks.put(url, position);
    }

    public void removePreloadTask(String url) {
        mTasks.remove(url);
    }
}
