/*
 * Shows a paged list of cooperation records in a pull-to-refresh RecyclerView and lets each row be
 * passed, refused, stopped, deleted or opened. Each list request is a POST carrying the stored
 * token. onCreateView wires the refresh and load-more listeners; they set pageNum and call getList
 * with flag 1 or 2. getList either rebuilds the list and adapter for page 1 or appends to them for
 * later pages. pageNum and mList are shared by the listeners, getList and adoptInfo, which changes
 * rows in place after a row button's request succeeds. The response callbacks touch refreshLayout,
 * mEmptyView and recyclerView, so onCreateView must bind those views before any request is sent.
 */
package com.pelralia.yiyao.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.adapter.DoctorCooperationListAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.login.model.BaseModel;
import com.pelralia.yiyao.login.model.GetConsignmentListModel;
import com.pelralia.yiyao.login.ui.WaitDialog;
import com.pelralia.yiyao.main.DistrbutionShoplistActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 医生合作接口列表
 */
public class DoctorCooperateFragment extends Fragment {
    /**
     * Created anew on each successful page-1 response and null until then, so code outside that
     * path null-checks it.
     */
    private DoctorCooperationListAdapter doctorCooperationListAdapter;
    private int mColumnCount = 1;
    private LinearLayout mEmptyView;
    private RecyclerView recyclerView;
    /**
     * Page size, sent as the "size" parameter of every list request.
     */
    private String ROW_NUM = "10";
    /**
     * 1-based page index sent as "page". onLoadMore increments it before the request, and getList
     * rolls it back when a load-more request errors or returns a non-1 code.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Backing rows shared with the adapter: replaced on page 1, appended on later pages, and
     * changed by adoptInfo.
     */
    List<GetConsignmentListModel.DataBean.RowsBean> mList;


    public DoctorCooperateFragment() {
    }

    /**
     * Stores the column count in the arguments Bundle so it survives fragment recreation; onCreate
     * reads it back.
     */
    public static DoctorCooperateFragment newInstance(int columnCount) {
        DoctorCooperateFragment fragment = new DoctorCooperateFragment();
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
     * flag 1 means a refresh and flag 2 means load more. The flag decides how errors and
     * non-success codes are handled, while pageNum decides replace versus append.
     */
    public void getList(final Integer flag) {
        OkHttpUtils.post().url(HttpUtils.CONSIGNMENTGETCONSIGNMENTLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", pageNum + "").addParams("size", ROW_NUM + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoes the pageNum++ from onLoadMore so the next pull asks for the same page
                // again. For example, a failed request for page 3 leaves pageNum at 2, and the
                // next load-more requests page 3 again.
                if (flag == 2) {
                    pageNum--;
                }
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {

               try {
                   // Parses with a Gson that has the project's NullStringToEmptyAdapterFactory
                   // registered, then checks the code before reading rows.
                   Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                           new NullStringToEmptyAdapterFactory()).create();
                   GetConsignmentListModel model = gson.fromJson(response, GetConsignmentListModel.class);
                   if (model.getCode() == 1) {
                       // Page 1 replaces the list and adapter outright and re-enables load-more,
                       // which stays off until a first page succeeds.
                       if (pageNum == 1) {
                           mList = new ArrayList<>();
                           mList.addAll(model.getData().getRows());

                           doctorCooperationListAdapter = new DoctorCooperationListAdapter(getActivity(), mList);
                           recyclerView.setAdapter(doctorCooperationListAdapter);
                           mEmptyView.setVisibility(mList.size() != 0 ? View.GONE : View.VISIBLE);
                           refreshLayout.setEnableLoadMore(true);
                       } else {
                           // Later pages append their rows and redraw the whole adapter.
                           mList.addAll(model.getData().getRows());
                           doctorCooperationListAdapter.notifyDataSetChanged();
                       }

                   } else {
                       // For load-more, a non-success code is read as the end of the data and the
                       // page is rolled back.
                       if (flag == 2) {
                           pageNum--;
                           ToastUtils.showShort("没有更多数据了");
                       } else {
                           // For a refresh failure the rows are cleared and the empty view shows
                           // with the server message. The null checks cover a refresh that fails
                           // before any page has loaded.
                           if (mList != null) {
                               mList.clear();
                           }
                           if (doctorCooperationListAdapter != null) {
                               doctorCooperationListAdapter.notifyDataSetChanged();
                           }
                           mEmptyView.setVisibility(View.VISIBLE);
                           ToastUtils.showShort(model.getMsg());
                       }
                   }
                   // Reattached after every response because page 1 creates a new adapter
                   // instance. The click positions index mList directly.
                   if (doctorCooperationListAdapter != null) {
                       doctorCooperationListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                           @Override
                           public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                               //通过view的id来设置监听
                               switch (view.getId()) {

                                   // Each button passes adoptInfo a flag and an endpoint; the flag
                                   // later decides how the row changes on success. The row id is
                                   // sent as listId.
                                   case R.id.btn_pass:
                                       adoptInfo(1, position, HttpUtils.CONSIGNMENTADOPTCONSIGNMENTRELATIONN,
                                               mList.get(position).getId() + "");
                                       break;
                                   case R.id.btn_refuse:
                                       adoptInfo(2, position, HttpUtils.CONSIGNMENTREFUSECONSIGNMENTRELATION,
                                               mList.get(position).getId() + "");
                                       break;
                                   case R.id.btn_diss:
                                       adoptInfo(3, position, HttpUtils.CONSIGNMENTSTOPCONSIGNMENTRELATION,
                                               mList.get(position).getId() + "");
                                       break;
                                   case R.id.btn_delete:
                                       adoptInfo(4, position, HttpUtils.CONSIGNMENTDELETECONSIGNMENTRELATION,
                                               mList.get(position).getId() + "");
                                       break;
                                   // Opens the shop list screen with the row id as the "listId"
                                   // extra; no request is made here.
                                   case R.id.info_linear:
                                       Intent intent = new Intent(DoctorCooperateFragment.this.getContext(), DistrbutionShoplistActivity.class);
                                       intent.putExtra("listId", mList.get(position).getId());
                                       startActivity(intent);
                                       break;
                                   default:
                                       break;
                               }
                           }
                       });
                   }

               }catch (Exception e){
                   // Any exception from parsing or updating views lands here and shows the same
                   // toast as a network error.
                   ToastUtils.showShort("连接超时");
               }


            }
        });
    }

    /**
     * Binds the views, sets a vertical layout manager, wires the refresh, load-more and empty-view
     * listeners, and starts the first load.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_cooperate_list, container, false);
        final WaitDialog mWaitDialog = new WaitDialog(getContext(), R.style.progress_dialog);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mEmptyView = view.findViewById(R.id.ll_zw);
        recyclerView = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is finished at once, before the request completes; the
                // list changes later in the callback.
                refreshLayout.finishRefresh();
                pageNum = 1;
                getList(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Advances the page before the request; getList rolls it back on failure or when
                // there is no more data.
                pageNum++;
                getList(2);
            }
        });
        // Debounced retry from the empty view. The wait dialog is dismissed after a fixed 500 ms,
        // whatever the request's progress. Load-more is turned off until a successful page 1 turns
        // it back on.
        mEmptyView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                mWaitDialog.show();
                refreshLayout.autoRefresh();
                refreshLayout.setEnableLoadMore(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mWaitDialog.dismiss();
                    }
                }, 500L);
            }
        });

        // autoRefresh fires onRefresh, which calls getList(1) with pageNum 1. Load-more stays off
        // until that first page succeeds.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(false);

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("dis_resume","onResume");
    }
    @Override
    public boolean getUserVisibleHint() {
        Log.e("dis_resume","getUserVisibleHint");
        return super.getUserVisibleHint();
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e("dis_resume","onStart");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("dis_resume","setUserVisibleHint");
    }
    /**
     * Lets other code trigger a refresh. The null check covers calls made before onCreateView has
     * bound refreshLayout.
     */
    public void refreshList() {
        if(refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    public interface Callback {
        public void refreshList();
    }

    /**
     * Posts the row id to the given endpoint. On code 1, flag 1 sets the status to "1", flags 2
     * and 3 set it to "2", and flag 4 removes the row. position indexes both mList and the
     * adapter.
     */
    private void adoptInfo(final Integer flag, final Integer position, String url, String listId) {
        OkHttpUtils.post().url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("listId", listId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    BaseModel model = gson.fromJson(response, BaseModel.class);
                    if (model.getCode() == 1) {
                        switch (flag) {
                            case 1:
                                mList.get(position).setStatus("1");
                                doctorCooperationListAdapter.notifyItemChanged(position);
                                break;
                            case 2:
                                mList.get(position).setStatus("2");
                                doctorCooperationListAdapter.notifyItemChanged(position);
                                break;
                            case 3:
                                mList.get(position).setStatus("2");
                                doctorCooperationListAdapter.notifyItemChanged(position);
                                break;
                            case 4:
                                // Delete takes the row out of mList and asks the adapter to remove
                                // that position. It then shows the empty view if no rows remain.
                                mList.remove(position);
                                doctorCooperationListAdapter.remove(position);
                                mEmptyView.setVisibility(mList.size() != 0 ? View.GONE : View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    // The server message is shown whether or not the code was 1.
                    ToastUtils.showShort(model.getMsg());
                } catch (Exception e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        });
    }
}
