package com.pelralia.yiyao.tiktok;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens that play videos; T is the player they hold.
 */
public class BaseFragment<T> extends Fragment {

    protected T mVideoView;
}
