package com.pelralia.yiyao.javascriptInterfaceUse;

import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.uploadvideo.UplaodVideoListActivity;

/**
 * The distributor's videos to check: those of the authors whose shops it has signed to distribute, listed and played
 * as the user's own videos are.
 */
public class DistributorCheckVideoListActivity extends UplaodVideoListActivity {

    @Override
    protected String listUrl() {
        return HttpUtils.DISTRIBUTOR_CHECK_VIDEO_LIST;
    }
}
