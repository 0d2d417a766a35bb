/*
 * Base for fragments that load their data lazily. onCreateView inflates the layout id a subclass
 * supplies, marks the view as ready and lets the subclass set it up. loadData then runs the first
 * time the fragment is shown through onHiddenChanged while its view exists.
 */
package com.pelralia.yiyao.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 基础fragment
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isVisibleToUser;
    protected boolean isPrepared;
    protected boolean isDataInitiated;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentId(), container, false);
        isPrepared = true;
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when the hidden state changes, so loadData waits for a change
        // from hidden to shown. isDataInitiated is never reset, so loadData runs once per instance
        // even if the view is later recreated.
        isVisibleToUser = !hidden;

        if (!hidden && isVisibleToUser && isPrepared && !isDataInitiated) {
            loadData();
            isDataInitiated = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Blocks loadData until the view is inflated again.
        isPrepared = false;
    }

    /**
     * 获取布局
     *
     * @return 布局资源id
     */
    protected abstract int getContentId();

    /**
     * 初始化布局
     */
    protected abstract void initView(View view);

    /**
     * 加载数据
     */
    protected abstract void loadData();
}
