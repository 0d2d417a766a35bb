/*
 * Shows a paged list fetched from the server in a RecyclerView, with pull-to-refresh, load-more
 * and two buttons that switch the request's group. getList posts the token from shared preferences
 * plus page, size and group. Its callback either builds a fresh list and adapter for page 1 or
 * appends to the shared list for later pages. PAGE_NUM is the state every path shares: refresh and
 * the adapter's callback reset it to 1, load-more raises it, and failures step it back so the same
 * page is asked for again. The buttons change group and then call autoRefresh, so they reuse the
 * refresh path.
 */
package com.pelralia.yiyao.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.pelralia.yiyao.main.model.AgentDownList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AgentDownlistFragment extends Fragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    List<AgentDownList.DataDTO> mList;
    private LinearLayout llZw;
    private AgentDownlistItemAdapter adapter;

    /**
     * Sent as the group parameter: "1" at start and after the first button, "3" after the second.
     * A change takes effect on the next getList call.
     */
    private String  group = "1";
    private Button btnYy, btnFx;
    private View yyView, fxView;

    /**
     * Kept as a String because it is appended to the request as the size parameter.
     */
    private String ROW_NUM = "10";//每页显示数目
    /**
     * Advanced or reset before each request is made, so the response and error handlers see the
     * page that was asked for.
     */
    private int  PAGE_NUM = 1;//页码，从第1页开始


    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AgentDownlistFragment() {
    }

    /**
     * Stores the column count in the arguments Bundle so it survives the fragment manager
     * recreating the fragment; onCreate reads it back.
     */
    @SuppressWarnings("unused")
    public static AgentDownlistFragment newInstance(int columnCount) {
        AgentDownlistFragment fragment = new AgentDownlistFragment();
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
     * Lets the adapter ask for a reload; the implementation given in getList resets to page 1 and
     * calls getList again.
     */
    public interface Callback {
        public abstract void refreshList();
    }

    /**
     * Requests page PAGE_NUM for the current group. Page 1 replaces the list and the adapter; any
     * other page appends to mList, so mList and adapter must already exist from an earlier page-1
     * success.
     */
    public void getList() {

        OkHttpUtils.post().url(HttpUtils.AGENT_DOWNLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", "" + PAGE_NUM)
                .addParams("size", "" + ROW_NUM)
                .addParams("group", group)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load-more gives its page number back, so the next load-more
                        // asks for the same page again; page 1 is never lowered below 1.
                        if (PAGE_NUM > 1) {
                            PAGE_NUM--;
                        }
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            AgentDownList bean = new Gson().fromJson(response, AgentDownList.class);
                            // A code of 1 marks success; any other code is treated as a failure
                            // and its msg is shown.
                            if (bean.getCode() == 1) {

                                // Null or empty data changes nothing, so the current rows and
                                // visibility stay as they were.
                                if (bean.getData() != null && bean.getData().size() > 0) {
                                    if (PAGE_NUM == 1) {
                                        // A new list and adapter are made so rows from the
                                        // previous group or an older first page don't stay behind.
                                        mList = new ArrayList<>();
                                        mList.addAll(bean.getData());

                                        adapter = new AgentDownlistItemAdapter(getActivity(), mList);
                                        recyclerView.setAdapter(adapter);
                                        llZw.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        adapter.setCallback(new AgentDownlistFragment.Callback() {
                                            @Override
                                            public void refreshList() {
                                                PAGE_NUM = 1;
                                                getList();
                                            }
                                        });
                                    } else {
                                        // The adapter holds this same list object, so adding to it
                                        // and notifying shows the new rows without rebuilding
                                        // anything.
                                        mList.addAll(bean.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                ToastUtils.showShort(bean.getMsg());
                                // With nothing loaded yet, or on a first page, the placeholder
                                // replaces the list. Otherwise the page number is stepped back: a
                                // failed page 3 returns PAGE_NUM to 2, so the next load-more
                                // requests 3 again.
                                if (mList == null || PAGE_NUM == 1) {
                                    llZw.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                } else {
                                    PAGE_NUM--;
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON, or any exception from the lines above, ends here
                            // with only a toast, and PAGE_NUM is left as it is.
                            ToastUtils.showShort(e.getMessage());
                        }

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_downlist_list, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is closed at once rather than when the response arrives; the request
                // then starts again from page 1.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getList();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Raised before the call so getList asks for the next page; onError or a
                // non-success response lowers it again.
                PAGE_NUM++;
                getList();

            }
        });
        // Set the adapter
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The first load uses the default group "1" and page 1.
        getList();

        llZw = view.findViewById(R.id.ll_zw);
        btnYy = view.findViewById(R.id.btn_yy);
        btnFx = view.findViewById(R.id.btn_fx);
        yyView = view.findViewById(R.id.yy_view);
        fxView = view.findViewById(R.id.fx_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnYy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group = "1";
                btnYy.setTextColor(getResources().getColor(R.color.yycolor));
                btnFx.setTextColor(getResources().getColor(R.color.yycolorgray));

                yyView.setVisibility(View.VISIBLE);
                fxView.setVisibility(View.GONE);

                // autoRefresh runs the refresh listener above, which resets PAGE_NUM to 1 and
                // fetches the newly chosen group.
                refreshLayout.autoRefresh();
            }
        });

        btnFx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group = "3";
                btnYy.setTextColor(getResources().getColor(R.color.yycolorgray));
                btnFx.setTextColor(getResources().getColor(R.color.yycolor));

                yyView.setVisibility(View.GONE);
                fxView.setVisibility(View.VISIBLE);

                // Same path as the other button, but with group "3".
                refreshLayout.autoRefresh();
            }
        });

    }
}
