package com.pelralia.yiyao.tiktok;

/**
 * Plays the videos a page hands over (extra "list", a JSON array of video rows) from "index".
 */
public class TikTokPlayActivity extends TikTokUserListActivity {
}
