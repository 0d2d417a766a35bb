/*
 * Shows a paged list of shop cooperation rows in a RecyclerView with pull-to-refresh and
 * load-more. onCreateView wires the refresh layout and loads page 1. getList posts the page number
 * and page size, with the saved token as a header. Page 1 replaces the list and creates a new
 * adapter, while later pages append to it. PAGE_NUM is incremented before a load-more request and
 * stepped back when that request fails, so the next attempt asks for the same page again.
 */
package com.pelralia.yiyao.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.ShopCoperateList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * A fragment representing a list of Items.
 */
public class ShopCooperateFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page size, sent as the "size" parameter on every request.
     */
    private String ROW_NUM = "10";
    /**
     * Page to request next; starts at 1. The refresh, load-more and adapter callbacks change it
     * before calling getList.
     */
    private int PAGE_NUM = 1;
    /**
     * Holds the rows on screen. It is handed to the adapter on page 1, and later pages are
     * appended to it.
     */
    private List<ShopCoperateList.DataBean.RowsBean> mList;

    /**
     * Implemented in getList and given to the adapter, which calls refreshList to reload the list
     * from page 1.
     */
    public interface Callback {
        void refreshList();
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ShopCooperateFragment() {
    }

    @SuppressWarnings("unused")
    public static ShopCooperateFragment newInstance(int columnCount) {
        ShopCooperateFragment fragment = new ShopCooperateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    /**
     * The token comes from shared preferences under "sp_token". The request carries the current
     * PAGE_NUM and ROW_NUM as form parameters.
     */
    private void getList(){
        OkHttpUtils
                .post()
                .url(HttpUtils.SHOP_COOPERATE_LIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", PAGE_NUM+"")
                .addParams("size", ROW_NUM+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the load-more increment. For example, if a request for page 3
                        // fails, PAGE_NUM goes back to 2 and the next load-more asks for 3 again.
                        // Page 1 never drops below 1.
                        if (PAGE_NUM > 1) {
                            PAGE_NUM--;
                        }
                        ToastUtils.showShort("连接超时");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            ShopCoperateList bean = gson.fromJson(response, ShopCoperateList.class);
                            if(bean.getCode() == 1){
                                // Page 1 starts over: the server rows become the new list, and a
                                // new adapter plus refresh callback is attached.
                                if (PAGE_NUM == 1) {
                                    mList = bean.getData().getRows();
                                    ShopCooperateItemAdapter adapter = new ShopCooperateItemAdapter(getActivity(),mList);
                                    recyclerView.setAdapter(adapter);
                                    adapter.setCallback(new Callback() {
                                        @Override
                                        public void refreshList() {
                                            PAGE_NUM = 1;
                                            getList();
                                        }
                                    });
                                } else {
                                    // Later pages append to the same list, and the existing
                                    // adapter is told to redraw.
                                    mList.addAll(bean.getData().getRows());
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }else{
                                // A non-success code rolls back a load-more page. On page 1 it
                                // empties any rows already shown.
                                if (PAGE_NUM > 1) {
                                    PAGE_NUM--;
                                } else if (mList != null) {
                                    mList.clear();
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                                ToastUtils.showShort(bean.getMsg());
                            }
                        }catch (Exception e){
                            // A parse failure shows the same toast as a network error, but does
                            // not roll back PAGE_NUM.
                            ToastUtils.showShort("连接超时");
                        }

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_cooperate_list, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once rather than when the request returns.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // The page number is raised before the request; the failure paths in getList lower
                // it again.
                PAGE_NUM++;
                getList();
            }
        });
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // First load, with PAGE_NUM still 1.
        getList();
        return view;
    }

}
