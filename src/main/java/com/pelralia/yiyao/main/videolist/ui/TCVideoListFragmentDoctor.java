/*
 * Shows a searchable, paged list of doctors in a fragment, fetched from the server and bound to a
 * RecyclerView through DoctorListAdapter. Pull-to-refresh, the search box, the cancel button and a
 * tap on the empty view all end in a refresh, and its listener calls getListSearch for page 1.
 * Load-more raises pageNum and appends the next page. The listeners and network callbacks share
 * pageNum, keyword and mList, so a page-1 response replaces both list and adapter while later
 * pages add to them. Row buttons call applyRequest, whose response updates that row's consignment
 * status in place.
 */
package com.pelralia.yiyao.main.videolist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.adapter.DoctorListAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.login.model.BaseModleTwo;
import com.pelralia.yiyao.login.ui.WaitDialog;
import com.pelralia.yiyao.main.DoctorDetailsActivity;
import com.pelralia.yiyao.main.model.GetDoctorListModel;
import com.pelralia.yiyao.tiktok.BaseFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListFragmentDoctor extends BaseFragment<VideoView> {

    /**
     * Shown only while the list has no rows; tapping it starts a fresh reload.
     */
    private  View                mEmptyView;
    private  RecyclerView        mVideoListView;
    private  DoctorListAdapter   doctorListAdapter;
    public SmartRefreshLayout smartRefreshLayout;
 /**
  * Search text sent as the keywords parameter. Refresh and load-more read it, and the search box
  * and cancel button write it.
  */
 public String keyword = "";
 /**
  * Page index counted from 1, so 1 means the first page. A page-1 response rebuilds the list
  * instead of appending to it.
  */
 int  pageNum = 1;
 int  pageSize = 10;
    /**
     * Backing list shared by the adapter and the row click handler. A page-1 response replaces it
     * with a new instance, so keep no reference to an older one.
     */
    private List<GetDoctorListModel.DataBean.RowsBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_list, container, false);
        WaitDialog mWaitDialog = new WaitDialog(getActivity(), R.style.progress_dialog);

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Blocks touches on the list while a refresh or load runs, so rows can't be tapped while
        // mList is being swapped.
        smartRefreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止内容的一切手势操作（默认false）
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging so the response handler takes the replace branch.
                pageNum =1;
                getListSearch(1,keyword);
                // Closes the refresh header as soon as the request is queued, not when its
                // response arrives.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.setEnableLoadMore(true);
                // Runs after getListSearch has already put the keyword into the request. Later
                // load-more pages are therefore fetched with an empty keyword unless a new search
                // sets it again.
                keyword = "";
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request, so with pageSize 10 the second
                // load asks for page 2 and rows 11 to 20.
                pageNum = pageNum+1;
                getListSearch(2,keyword);
                // Closes the footer after a fixed 1000 ms delay, whatever the response timing.
                smartRefreshLayout.finishLoadMore(1000);

            }
        });

        mVideoListView = view.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen row views attached instead of rebinding them.
        mVideoListView.setItemViewCacheSize(30);
        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        // mList is still empty here, so the empty view starts out visible until the first response
        // hides it.
        mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mVideoListView.setLayoutManager(layoutManager);
        EditText etSearch = view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search action and an unspecified action, such as a plain Enter key,
                // start the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    keyword = etSearch.getText().toString();
                    // Refreshes after a 1000 ms delay. onRefresh then resets pageNum and sends
                    // this keyword.
                    smartRefreshLayout.autoRefresh(1000);
                    return true;
                }
                return false;
            }
        });
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the text box and the stored keyword, so the reload lists all
                // doctors.
                etSearch.setText("");
                keyword = "";
                smartRefreshLayout.autoRefresh(1000);
            }
        });
        mEmptyView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The wait dialog is shown for a fixed 500 ms and is not tied to the request
                // finishing.
                mWaitDialog.show();
                smartRefreshLayout.autoRefresh();
                smartRefreshLayout.setEnableLoadMore(false);//禁用加载
                // Handler() with no Looper uses the current (UI) thread's looper to dismiss the
                // dialog later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWaitDialog.dismiss();
                    }
                }, 500);
            }
        });
        // Loads the first page when the view is created, with load-more switched off until the
        // refresh listener runs.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setEnableLoadMore(false);//禁用加载

        return view;
    }
    public void getListSearch(Integer status,String keyword){
        this.keyword = keyword;
        // The request sends the token saved in shared preferences along with the keyword, the page
        // and the page size, all as form fields.
        OkHttpUtils.post().url(HttpUtils.CONSIGNMENTGETDOCTORLIST).addHeader("token", SPStaticUtils.getString("sp_token")).addParams("keywords", keyword)
                        .addParams("page",pageNum+"")
                        .addParams("size",pageSize+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage().toString());
            }
            @Override
            public void onResponse(String response, int id) {
                try{
                    // Null strings in the JSON become empty strings through the custom adapter
                    // factory, so getters like getBio return "" rather than null.
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                    GetDoctorListModel getDoctorListModel = gson.fromJson(response, GetDoctorListModel.class);
                    if (getDoctorListModel.getCode()==1){
                        // For the first page the list and adapter are rebuilt from scratch and the
                        // empty view follows the row count. For later pages the rows are appended
                        // and the existing adapter is notified.
                        if (pageNum == 1){
                            mList = new ArrayList<>();
                            mList.addAll(getDoctorListModel.getData().getRows());
                            doctorListAdapter = new DoctorListAdapter(getActivity(), mList);
                            mVideoListView.setAdapter(doctorListAdapter);
                            mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                        }else {
                            mList.addAll(getDoctorListModel.getData().getRows());
                            doctorListAdapter.notifyDataSetChanged();
                        }

                    }else {
                        // A non-success code during load-more (status 2) means the end of the
                        // data, so only a toast is shown and the rows stay. On a refresh the list
                        // is cleared and the empty view shown with the server message.
                        if(status==2){
                            ToastUtils.showShort("没有更多数据了");
                        }else {
                            if (mList != null) {
                                mList.clear();
                            }
                            if (doctorListAdapter!=null){
                                doctorListAdapter.notifyDataSetChanged();
                            }
                            mEmptyView.setVisibility(View.VISIBLE);
                            ToastUtils.showShort(getDoctorListModel.getMsg());
                        }
                    }

                    // The row listener is set again after every response so it works with
                    // whichever adapter is current.
                    if (doctorListAdapter!=null){
                        doctorListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                int id = view.getId();
                                // Status is read from mList at click time, so it reflects any
                                // earlier in-place update made by applyRequest.
                                int consignmentStatus = mList.get(position).getConsignment_status();
                                // Only statuses 0, 2 and 3 send a request, and each maps to its
                                // own endpoint and type. For example, a row with status 2 calls
                                // the second endpoint with type 2, and on success that row becomes
                                // 3. Status 1 and any other value do nothing.
                                if (id == R.id.apply_com) {
                                    //向服务器发送请求
                                    if (consignmentStatus == 0){
                                        applyRequest(1,position,HttpUtils.CONSIGNMENTCREATECONSIGNMENTRELATION,mList.get(position).getUid()+"");
                                    }else if (consignmentStatus == 2){
                                        applyRequest(2,position,HttpUtils.CONSIGNMENTYUNSTOPCONSIGNMENTRELATION,mList.get(position).getUid()+"");
                                    }else if (consignmentStatus == 3){
                                        applyRequest(3,position,HttpUtils.CONSIGNMENTUSERDELETECONSIGNMENTRELATION,mList.get(position).getUid()+"");
                                    }
                                }
                                else if (id == R.id.info_linear_yun) {
                                    // Opens the detail screen, passing the row's user fields as
                                    // intent extras.
                                    Intent intent = new Intent(getContext(), DoctorDetailsActivity.class);
                                    intent.putExtra("ivCover",mList.get(position).getUser().getAvatar());
                                    intent.putExtra("coverImg",mList.get(position).getUser().getImage());
                                    intent.putExtra("nickName",mList.get(position).getUser().getNickname());
                                    intent.putExtra("createTime",mList.get(position).getUser().getCreatetime());
                                    intent.putExtra("roomInfoStar",mList.get(position).getUser().getRatio());
                                    // Empty or missing text fields fall back to the placeholder
                                    // "暂无" so the detail screen always gets a value.
                                    intent.putExtra("doctorAddress",StringUtils.isEmpty( mList.get(position).getStreet().toString())?"暂无":mList.get(position).getStreet().toString());
                                    intent.putExtra("doctorDetails",mList.get(position).getUser().getDetail()==null?"暂无":mList.get(position).getUser().getDetail().toString());
                                    intent.putExtra("bioTextContent",StringUtils.isEmpty(mList.get(position).getUser().getBio())?"暂无":mList.get(position).getUser().getBio());
                                    startActivity(intent);

                                }
                            }
                        });
                    }
                }catch (Exception e) {
                    // Any parse or access failure, such as a missing data object, is reported as a
                    // toast with the exception message instead of crashing.
                    ToastUtils.showShort(e.getMessage().toString());
                }
            }
        } );
    }
    /**
     * type selects the new local status once the server accepts the request (code 1): 1 sets 1,
     * 2 sets 3, and 3 sets 0. position is the row index captured at click time.
     */
    private void applyRequest(Integer type, Integer position, String httpUrl, String uid){
        // The uid is sent as accessId. The same token header as the list request identifies the
        // user.
        OkHttpUtils.post().url(httpUrl).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("accessId", uid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage().toString());
            }
            @Override
            public void onResponse(String response, int id) {
                try{
                    // Parsed with the same null-to-empty Gson setup as the list response.
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                    BaseModleTwo baseModleTwo = gson.fromJson(response, BaseModleTwo.class);
                    // The row changes only when the server accepts the request, and the toast then
                    // shows the server message.
                    if (baseModleTwo.getCode() == 1) {
                        if (type == 1){
                            mList.get(position).setConsignment_status(1);
                            doctorListAdapter.notifyItemChanged(position);
                        }else if (type == 2){
                            mList.get(position).setConsignment_status(3);
                            doctorListAdapter.notifyItemChanged(position);
                        }else if (type == 3){
                            mList.get(position).setConsignment_status(0);
                            doctorListAdapter.notifyItemChanged(position);
                        }
                    }
                    // The server message is shown whether or not the request succeeded.
                    ToastUtils.showShort(baseModleTwo.getMsg());
                }catch (Exception e) {
                    ToastUtils.showShort(e.getMessage().toString());
                }
            }
        } );
    }
}
