package com.pelralia.yiyao.tiktok;

import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * The short videos of the authors the user follows.
 */
public class TikTokGuanFragment extends TikTok2Fragment {

    public static TikTokGuanFragment install;

    @Override
    protected String listUrl() {
        return HttpUtils.VIDEOGETFOCUSWORKLIST;
    }

    @Override
    protected void setInstall() {
        install = this;
    }
}
