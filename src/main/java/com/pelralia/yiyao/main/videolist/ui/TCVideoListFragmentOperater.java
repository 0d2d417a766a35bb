/*
 * Shows a two-column grid of live and recorded programs with pull-to-refresh, paging, a keyword
 * search box and a row of category chips, and opens the matching player, profile or playback
 * screen when a row is tapped. Each reload goes from refreshListView to reloadLiveList to getList,
 * which posts keyword, category, page and size and then either replaces the list and adapter (page
 * 1) or appends to them. Broadcast receivers, registered in onActivityCreated and unregistered in
 * onDestroy, let other screens start a search, change the category, show or hide the header, or
 * force a refresh. keyword, searchType, pageNum and mList are shared by the refresh callbacks, the
 * receivers and the click handlers. A password dialog and several map and chat helpers hand off to
 * other activities through intents.
 */
package com.pelralia.yiyao.main.videolist.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelralia.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.pelralia.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.pelralia.websocketim.activity.ChatActivity;
import com.pelralia.websocketim.activity.UserInfo;
import com.pelralia.websocketim.signature.GenerateTestUserSig;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.SampleApplicationLike;
import com.pelralia.yiyao.adapter.LiveTypeAdapter;
import com.pelralia.yiyao.audience.TCAudienceActivity;
import com.pelralia.yiyao.audience.list.AudienceListActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.login.TCUserMgr;
import com.pelralia.yiyao.login.model.AgentListNew;
import com.pelralia.yiyao.login.model.BaseModel;
import com.pelralia.yiyao.main.model.GetLiveTypeModle;
import com.pelralia.yiyao.main.videolist.PlaybackListActivity;
import com.pelralia.yiyao.main.videolist.utils.TCVideoInfo;
import com.pelralia.yiyao.main.videolist.utils.TCVideoListMgr;
import com.pelralia.yiyao.tiktok.BaseFragment;
import com.pelralia.yiyao.tiktok.MarketActivity;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.pelralia.yiyao.tim.uikit.TUIKit;
import com.pelralia.yiyao.tim.uikit.base.IUIKitCallBack;
import com.pelralia.yiyao.unused.Aaaaaa;
import com.pelralia.yiyao.uploadvideo.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListFragmentOperater extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener, TCVideoListRecAdapterOperater.TCvideoInterface {
    /**
     * Request code given to startActivityForResult by both startLivePlay overloads;
     * onActivityResult only forwards to super, so no result is read back here.
     */
    public static final int START_LIVE_PLAY = 100;
    private static final String KEY_INDEX = "index";
    /**
     * Static handle to the most recently created instance, assigned in onCreateView; nothing in
     * this class clears it.
     */
    public static TCVideoListFragmentOperater install;
    /**
     * Chosen once in the constructor as LIST_TYPE_LIVE; reloadLiveList asks TCVideoListMgr for the
     * live list only while this is LIST_TYPE_LIVE.
     */
    private int mDataType;


    public static final int LIST_TYPE_LIVE = 0;

    public static final int LIST_TYPE_VOD = 1;
    private Context                  context;
    private SmartRefreshLayout       smartRefreshLayout;
    private RecyclerView             mVideoListView;
    private View                     mEmptyView;
    private TCVideoListRecAdapterOperater tcVideoListRecAdapter;

    /**
     * One-based page number that getList sends as "page". Refresh and search set it back to 1,
     * load-more raises it first, and getList treats 1 as "replace everything".
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Every row loaded so far across pages. On page 1 getList swaps in a new list; later pages are
     * appended to it. The click handlers search it by user id.
     */
    private List<AgentListNew.DataDTO> mList =new ArrayList<>();
    /**
     * Set to true by getList when the current response holds at least one row of type "1"; it
     * decides between the "haslive" and "nolive" broadcasts.
     */
    private boolean hasLive=false;
    /**
     * Builds an intent whose target class is TikTok2Fragment, stores the index under KEY_INDEX and
     * starts it as an activity.
     */
    public static void start(Context context,int index) {
        Intent starter = new Intent(context, TikTok2Fragment.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }

    public TCVideoListFragmentOperater() {
        this.mDataType = LIST_TYPE_LIVE;
    }

    /**
     * keyword and searchType are sent as "keywords" and "category" on every getList call, so a
     * search or category choice stays in effect for refreshes and later pages until it is
     * replaced.
     */
    public String keyword="";
    public String searchType="";
    /**
     * Handles the search, showhide and refresh actions registered in initReciverNew. It does
     * nothing unless the fragment is visible to the user. Each extra is checked on its own, so one
     * intent can trigger several actions, and any exception is swallowed.
     */
    private BroadcastReceiver mReciver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (getUserVisibleHint()) {
                    Log.e("mReciver", "searchtext");
                    if (intent.getStringExtra("searchtext") != null) {
                        // isRefresh stays false until getList finishes (its finally block sets it
                        // back to true), so an onResume in between does not start a second
                        // automatic refresh on top of this search.
                        isRefresh = false;
                        pageNum = 1;
                        keyword = intent.getStringExtra("searchtext");
                        // Requests page 1 directly, without the refresh spinner. getList only
                        // reacts specially to flag 2, so flag 3 behaves like a refresh apart from
                        // the toast wording.
                        refreshListView(3, keyword);
                    }
                    if (intent.getStringExtra("searchtypetext") != null) {
                        searchType = intent.getStringExtra("searchtypetext");
                        // After a 100 ms delay the pull-to-refresh listener runs, which sets the
                        // page back to 1 and reloads with the new category.
                        smartRefreshLayout.autoRefresh(100);
                    }
                    if (intent.getStringExtra("change_status") != null) {
                        if (intent.getStringExtra("change_status").equals("0")) {
                            // ll_head_type is only bound after the category request succeeds in
                            // initTypeView, so it can still be null here.
                            if (ll_head_type != null) {
                                ll_head_type.setVisibility(View.GONE);
                            }
                        } else if (ll_head_type != null) {
                            ll_head_type.setVisibility(View.VISIBLE);
                        }
                    }
                    if (intent.getStringExtra("refresh") != null) {
                        pageNum = 1;
                        // The grid does not scroll by itself (see the layout manager below), so
                        // the list is brought back to the top through the enclosing
                        // NestedScrollView.
                        scollview.scrollTo(0, 0);
                        smartRefreshLayout.autoRefresh();
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Gate for the automatic refresh in onResume: true at start and after every getList response
     * or error, false while a broadcast-driven search is in progress.
     */
    private Boolean isRefresh=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_operator, container, false);
        // The fragment is its own row-click handler; getList hands this reference to every adapter
        // it creates, and the password dialog calls back through it.
        tCvideoInterface=this;
        context = getActivity();
        initTypeView(view);
        scollview= view.findViewById(R.id.scollview);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);//刷新相关
        // While refreshing or loading more, the list content ignores touches, so rows cannot be
        // tapped while mList is being replaced or extended.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull  RefreshLayout refreshlayout) {
                //刷新
                pageNum=1;
                // finishRefresh runs as soon as the request is queued, so the spinner closes
                // before the response arrives; the rows appear later through getList's callback.
                // Load-more is enabled again here after onResume turned it off.
                refreshListView(1, keyword);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.setEnableLoadMore(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshlayout) {
                // The page is raised before the request is built, and getList reads it when adding
                // parameters: after page 1 has loaded, the first load-more asks for page 2 with
                // size 10.
                pageNum++;
                refreshListView(2, keyword);
                smartRefreshLayout.finishLoadMore();
            }
        });
        mVideoListView = view.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen row views bound so scrolling the outer view back does not
        // rebind them.
        mVideoListView.setItemViewCacheSize(30);
        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        ll_reload= view.findViewById(R.id.ll_reload);
        Button btn_reload= view.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smartRefreshLayout.autoRefresh();
            }
        });

        // Two columns per row. Vertical scrolling is turned off in the manager, so the outer
        // NestedScrollView does all scrolling and the grid only lays out rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView内部的滑动
                return false;
            }
        };
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mVideoListView.setLayoutManager(gridLayoutManager);
        mVideoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SETTLING has no break and falls into DRAGGING, so both states pause Glide image
                // loading. IDLE resumes loading only if a scroll had paused it, and then clears
                // the flag.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        sIsScrolling = true;

                        Glide.with(getActivity()).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
         webb= view.findViewById(R.id.mWebView);

        // Read from SharedPreferences into a field; this class does not read the field again.
        userId= SPStaticUtils.getString("sp_userId");

        install=this;

        EditText etSearch=view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //判断是否是“搜索”键
                if(i == EditorInfo.IME_ACTION_SEARCH||i==EditorInfo.IME_NULL){
                    // Runs for the IME search action and for IME_NULL (the Enter key). The keyword
                    // is taken from the box, and after 1000 ms the refresh listener reloads page 1
                    // with it.
                    keyword=etSearch.getText().toString();
                    smartRefreshLayout.autoRefresh(1000);
                    return true;
                }
                return false;
            }
        });
        TextView tvCancel=view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the text box and the stored keyword are cleared before reloading, so the
                // next request sends an empty "keywords" value.
                etSearch.setText("");
                keyword="";
                smartRefreshLayout.autoRefresh(1000);
            }
        });

        return view;
    }
    private NestedScrollView scollview;
    private LinearLayout ll_reload;
    private LinearLayout ll_head_type;
    /**
     * Fetches the category list once per view creation. On code 1 it binds the header, wires the
     * Aaaaaa button and fills the horizontal chip row; on a network error or any exception the
     * header stays unbound and ll_head_type stays null.
     */
    private void initTypeView(View view1) {
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    GetLiveTypeModle getLiveTypeModle=new Gson().fromJson(response,GetLiveTypeModle.class);
                    if(getLiveTypeModle.getCode()==1){
                        ll_head_type=view1.findViewById(R.id.ll_head_type);
                        ImageView iv_typelist = view1.findViewById(R.id.iv_typelist);
                        iv_typelist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(getActivity(), Aaaaaa.class);
                                startActivity(intent);
                            }
                        });
                        RecyclerView recyclerType=view1.findViewById(R.id.recycler_type);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        recyclerType.setLayoutManager(linearLayoutManager);
                        GetLiveTypeModle.DataBean dataBean=new GetLiveTypeModle.DataBean();
                        dataBean.setName("全部");
                        // An extra "全部" entry is put at index 0 of the server's list. The callback
                        // below maps it to an empty category, so choosing it clears the filter.
                        getLiveTypeModle.getData().add(0,dataBean);
                        LiveTypeAdapter liveTypeAdapter = new LiveTypeAdapter(context,getLiveTypeModle.getData());
                        recyclerType.setAdapter(liveTypeAdapter);
                        liveTypeAdapter.setOnCallbackListener(new LiveTypeAdapter.CallBack() {
                            public void onClick(String name) {//全部的type传空字符串
                                if(name.equals("全部")){
                                    searchType="";
                                }else {
                                    searchType=name;
                                }
                                // A new category only takes effect through this refresh: after 100
                                // ms the pull-to-refresh listener sets the page back to 1 and
                                // getList sends the updated searchType.
                                smartRefreshLayout.autoRefresh(100);

                            }
                        });
                    }
                }catch (Exception e){
                }
            }
        });
    }
    private TCVideoListRecAdapterOperater.TCvideoInterface tCvideoInterface;

    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the presence of change_focus matters: the adapter is redrawn (once the first list
            // has created it) and the extras read here are not used.
            String change_focus = intent.getStringExtra("change_focus");
            if (change_focus != null) {
                Log.e("mReciver", "change_focus1");
                intent.getStringExtra("authorId");
                change_focus = intent.getStringExtra("change_focus");
                if (tcVideoListRecAdapter != null) {
                    tcVideoListRecAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both receivers are registered on getContext() here and unregistered from it in
        // onDestroy, which relies on these two calls having run.
        initReciver();
        initReciverNew();
    }

    private void initPlayListData() {
            TCVideoListMgr.getInstance().fetchVodList(new TCVideoListMgr.Listener() {
                @Override
                public void onVideoList(int errCod, ArrayList<TCVideoInfo> videos, boolean isFromCache) {
                }
            });
    }


    @Override
    public void onclickItemPwd(String groupId,String liveId,String playUrl,int num,String isShexiang,String shopId) {
        if (!TextUtils.isEmpty(groupId)) {
            // Linear search over the loaded rows: the first row whose user id, turned into a
            // string, equals groupId is played. If groupId is "42" and no row has user id 42,
            // nothing happens.
            if (mList != null && mList.size() >= 0) {
                for (AgentListNew.DataDTO data : mList) {
                    if (groupId.equals(data.getUser_id() + "")) {
                        startLivePlay(data);
                        break;
                    }
                }
            }
        }
    }
    ArrayList<TCVideoInfo> jumpList=new ArrayList<>();
    @Override
    public void onclickItem(String groupId, String liveId,String playUrl,int num,String isShexiang,String shopId) {//滑动
        if (!TextUtils.isEmpty(groupId)) {
            if (mList != null && mList.size() >= 0) {
                // jumpList is rebuilt on every tap so it matches the current mList; it is the
                // swipeable list handed to the next screen.
                jumpList.clear();
                for(int i=0;i<mList.size();i++){
                    // Only rows of type "1" without a password (ispassword other than 1) go into
                    // the swipe list; password rooms go through the password dialog and
                    // onclickItemPwd instead.
                    if(!mList.get(i).getType().equals("1")){
                        continue;
                    }
                    if(mList.get(i).getIspassword()==1){
                        continue;
                    }
                    TCVideoInfo videoInfo=new TCVideoInfo();
                    videoInfo.liveId=mList.get(i).getId()+"";
                    videoInfo.playUrl=mList.get(i).getTelecamera().getPlayUrl();
                    videoInfo.shopId=mList.get(i).getShop_id()+"";
                    videoInfo.programId= mList.get(i).getId()+"";
                    videoInfo.content=mList.get(i).getTitle()+"";
                    videoInfo.userId=(mList.get(i).getUser_id()+"")!=null?mList.get(i).getUser_id()+"" :"";
                    videoInfo.nickname= TextUtils.isEmpty(mList.get(i).getUser().getNickname()) ?  (mList.get(i).getUser_id()+""): mList.get(i).getUser().getNickname();//提示用户名
                    videoInfo.avatar=mList.get(i).getUser().getAvatar();
                    videoInfo.viewerCount=mList.get(i).getPersonnum();
                    videoInfo.groupId=mList.get(i).getUser_id()+"";//分组id
                    // Cover URLs are made by putting HttpUtils.BASE_URL in front of the relative
                    // image path from the server.
                    videoInfo.frontCover=HttpUtils.BASE_URL+mList.get(i).getImage();
                    videoInfo.title=mList.get(i).getTitle()+"";
                    videoInfo.consulting_status=mList.get(i).getConsulting_status()+"";
                    videoInfo.consulting_fee=mList.get(i).getUser().getConsulting_fee()+"";
                    jumpList.add(videoInfo);
                }
                int position=0;
                // The loop does not stop at the first match, so the last row with the same user id
                // wins, and position stays 0 when nothing matches. With user ids ["5", "7", "5"]
                // and groupId "5", position becomes 2.
                for(int i=0;i<jumpList.size();i++){
                    if(groupId.equals(jumpList.get(i).userId)){
                        position=i;
                    }
                }
                // The ArrayList goes through the Serializable overload of putExtra, so each
                // TCVideoInfo in it has to be serializable for the launch to work.
                startLivePlay(position);
            }

        }
    }

    @Override
    public void onPlaybackVod(String id, String authorId) {
        Log.e("onPlaybackVod", id);
        try {
            Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
            intent.putExtra("liveId", id);
            intent.putExtra("authorId", authorId);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
    @Override
    public void onclickFl(String user_id, String latitude, String liveILng, String liveIStreet , String id) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", user_id);
        intent.putExtra("storeId",id);
        intent.putExtra("liveILat",latitude);
        intent.putExtra("liveILng",liveILng);
        intent.putExtra("liveIStreet", liveIStreet);
        startActivity(intent);
    }

    @Override
    public void onclickZp(String user_id, String liveId ,String liveIstop, String latitude, String liveILng, String liveIStreet , String id) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", user_id);
        intent.putExtra("storeId",id);
        intent.putExtra("liveId", liveId);
        intent.putExtra("liveIstop", liveIstop);
        intent.putExtra("liveILat",latitude);
        intent.putExtra("liveILng",liveILng);
        intent.putExtra("liveIStreet", liveIStreet);
        startActivity(intent);
    }

    @Override
    public void onclickNewZp(String user_id, String liveId, String liveIstop,String user_name, String avatar, String cover_pic, String member_count, String lat, String lng, String street, String store_id) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", user_id);
        intent.putExtra("storeId",store_id);
        intent.putExtra("liveId", liveId);
        intent.putExtra("liveIstop", liveIstop);
        intent.putExtra("liveILat",lat);
        intent.putExtra("liveILng",lng);
        intent.putExtra("liveIStreet", street);
        startActivity(intent);
    }

    /**
     * Pairs a tab type with its label and icon; the constructor attaches the click listener to the
     * label only.
     */
    private static class ListTabItem {
        public int type;

        public TextView textView;

        public ImageView imageView;

        public ListTabItem(int type, TextView textView, ImageView imageView, View.OnClickListener listener) {
            this.type = type;
            this.textView = textView;
            this.imageView = imageView;
            this.textView.setOnClickListener(listener);
        }
    }

    /**
     * True while the grid is being dragged or settling; the scroll listener uses it to resume
     * Glide only after it has paused it.
     */
    private boolean sIsScrolling = false;
    @Override
    public void onclickItem(String groupId, String liveId, String playUrl, int num,String isShexiang,String shopId,String activityCycle,String activityStatus) {
        // Same as the overload above, except it carries activityCycle and activityStatus instead
        // of the consulting fields. These two extra arguments are not used.
        if (!TextUtils.isEmpty(groupId)) {
            if (mList != null && mList.size() >= 0) {
                jumpList.clear();
                for(int i=0;i<mList.size();i++){
                    if(!mList.get(i).getType().equals("1")){
                        continue;
                    }
                    if(mList.get(i).getIspassword()==1){
                        continue;
                    }
                    TCVideoInfo videoInfo=new TCVideoInfo();
                    videoInfo.liveId=mList.get(i).getId()+"";
                    // Apart from calling toString on the play URL, this loop matches the one in
                    // the six-argument overload except for the fields it copies at the end.
                    videoInfo.playUrl=mList.get(i).getTelecamera().getPlayUrl().toString();
                    videoInfo.shopId=mList.get(i).getShop_id()+"";
                    videoInfo.programId= mList.get(i).getId()+"";
                    videoInfo.content=mList.get(i).getTitle()+"";
                    videoInfo.userId=(mList.get(i).getUser_id()+"")!=null?mList.get(i).getUser_id()+"" :"";
                    videoInfo.nickname= TextUtils.isEmpty(mList.get(i).getUser().getNickname()) ?  (mList.get(i).getUser_id()+""): mList.get(i).getUser().getNickname();//提示用户名
                    videoInfo.avatar=mList.get(i).getUser().getAvatar();
                    videoInfo.viewerCount=mList.get(i).getPersonnum();
                    videoInfo.groupId=mList.get(i).getUser_id()+"";//分组id
                    videoInfo.frontCover=HttpUtils.BASE_URL+mList.get(i).getImage();
                    videoInfo.title=mList.get(i).getTitle()+"";
                    // This overload copies activity status and cycle into each TCVideoInfo, where
                    // the other one copies the consulting status and fee.
                    videoInfo.activity_status=mList.get(i).getActivity_status()+"";
                    videoInfo.activity_cycle=mList.get(i).getActivity_cycle()+"";
                    jumpList.add(videoInfo);
                }
                int position=0;
                for(int i=0;i<jumpList.size();i++){
                    if(groupId.equals(jumpList.get(i).userId)){
                        position=i;
                    }
                }
                startLivePlay(position);
            }
        }
    }

    @Override
    public void onclickItemPwd(String groupId,String liveId,String playUrl,int num,String isShexiang,String shopId,String activityStatus,String activityCycle) {
        // Same as the six-argument overload; activityStatus and activityCycle are ignored.
        if (!TextUtils.isEmpty(groupId)) {
            if (mList != null && mList.size() >= 0) {
                for (AgentListNew.DataDTO data : mList) {
                    if (groupId.equals(data.getUser_id() + "")) {
                        startLivePlay(data);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Centered 250 dp confirm dialog. On confirm it checks the address and which map apps are
     * installed, then either shows the app picker or a toast.
     */
    private void showNavConfirmDialog(final String latitude,String longtitude,String addressName){
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.confirm_nav, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(UIUtils.dp2Px(250), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The three install checks run before the address is validated, and their results
                // are passed on so the picker can hide the entries for missing apps.
                boolean hasGaoDeMapType = checkGaoDeMapType();
                boolean hasBaiDuMapType = checkBaiDuMapType();
                boolean hasTxMapType = checkTxMapType();
                if(StringUtils.isEmpty(latitude)||StringUtils.isEmpty(longtitude)||StringUtils.isEmpty(addressName)){
                    ToastUtils.showShort("该用户暂未设置地址");
                }else {
                    // The picker is shown only when at least one of the three map packages is
                    // installed; otherwise a toast asks the user to install one.
                    if(hasGaoDeMapType||hasBaiDuMapType||hasTxMapType){

                        showBottomDialog(latitude,longtitude,addressName,hasGaoDeMapType,hasBaiDuMapType,hasTxMapType);
                    }else {
                        ToastUtils.showShort("请下载高德地图,百度地图,腾讯地图之一");
                    }

                }

            }
        });
        dialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Full-width bottom sheet with one row per installed map app; each row is shown or hidden from
     * the flags given by the caller.
     */
    private void showBottomDialog(final String latitude, final String longtitude, final String addressName, boolean hasGaoDeMapType, boolean hasBaiDuMapType, boolean hasTxMapType) {//显示底部dialog
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.bottom_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv_gaode = dialog.findViewById(R.id.tv_gaode);
        TextView tv_baidu = dialog.findViewById(R.id.tv_baidu);
        TextView tv_tx = dialog.findViewById(R.id.tv_tx);
        if(!hasGaoDeMapType){
            tv_gaode.setVisibility(View.GONE);
        }else {
            tv_gaode.setVisibility(View.VISIBLE);
        }
        if(!hasBaiDuMapType){
            tv_baidu.setVisibility(View.GONE);
        }else {
            tv_baidu.setVisibility(View.VISIBLE);
        }
        if(!hasTxMapType){
            tv_tx.setVisibility(View.GONE);
        }else {
            tv_tx.setVisibility(View.VISIBLE);
        }
        dialog.show();
        // Listeners are set on all three rows, but a hidden row cannot be tapped, so only
        // installed apps can be launched from here.
        dialog.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkGaodeMap(latitude, longtitude, addressName);
            }
        });//打开手机高德地图
        dialog.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkBaiduMap(latitude, longtitude, addressName);
            }
        });//打开手机百度地图
        dialog.findViewById(R.id.tv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkTxMap(latitude, longtitude, addressName);
            }
        });//打开手机腾讯地图
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks the install again at tap time, then builds a navigation URI with the address and
     * coordinates put in as they are, without encoding. If the URI cannot be parsed, the
     * URISyntaxException is logged and nothing opens.
     */
    private void checkGaodeMap(String latitude, String longitude, String addressName) {
        boolean hasGaoDeMapType = checkGaoDeMapType();
        if(hasGaoDeMapType){
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=&poiname=" + addressName + "&lat=" + latitude + "&lon=" + longitude + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        }else {
            ToastUtils.showShort("您尚未安装高德地图");
        }
    }
    private void checkBaiduMap(String latitude, String longitude, String addressName) {
        boolean hasBaiDuMapType = checkBaiDuMapType();
        if(hasBaiDuMapType){
            try {
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:"+latitude+","+longitude+"|name:"+addressName+
                        "&mode=driving&" +
                        "region=&" +
                        "src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        }else {
            ToastUtils.showShort("您尚未安装百度地图");
        }
    }
    private void checkTxMap(String latitude, String longitude, String addressName) {
        boolean hasTxMapType = checkTxMapType();
        if(hasTxMapType){
            try {
                // Requests a walking route to the given coordinates, with the address name as the
                // destination label.
                Intent intent = Intent.getIntent("qqmap://map/routeplan?type=walk&to=" + addressName + "&tocoord=" + latitude + "," + longitude + "&referer=呼唤");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        }else {
            ToastUtils.showShort("您尚未安装腾讯地图");
        }
    }

    /**
     * Each of the three install checks asks TCUtils with the application instance from
     * SampleApplicationLike, so they do not depend on the fragment still being attached.
     */
    private boolean checkGaoDeMapType() {
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(),"com.autonavi.minimap")) {
            return true;
        }
        return false;
    }
    private boolean checkBaiDuMapType() {
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(),"com.baidu.BaiduMap")) {
            return true;
        }
        return false;
    }
    private boolean checkTxMapType() {
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(),"com.tencent.map")) {
            return true;
        }
        return false;
    }


    /**
     * Thin forwarder: flag (1 refresh, 2 load-more, 3 broadcast search) and the keyword go
     * straight on to reloadLiveList.
     */
    private void refreshListView(Integer flag,String keywords) {
        reloadLiveList(flag,keywords);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment becomes hidden: it tries an automatic login if no user token
        // is stored, then installs a room listener.
        if (hidden) {
            if(TextUtils.isEmpty(TCUserMgr.getInstance().getUserToken())){
                TCUserMgr.getInstance().autoLogin(null);
            }
            // Replaces any listener already set on the shared MLVBLiveRoom instance. Only the
            // forced-offline error is handled, by showing the kick-out prompt; every other
            // callback is empty.
            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                    if (errorCode == MLVBLiveRoom.ERROR_FORCE_OFFLINE) {
                        TCUtils.showKickOut(context);
                    }
                }

                @Override
                public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                    // nothing
                }

                @Override
                public void onDebugLog(String log) {
                    // nothing
                }

                @Override
                public void onRoomDestroy(String roomId) {

                }

                @Override
                public void onAnchorEnter(AnchorInfo anchor) {
                }

                @Override
                public void onAnchorExit(AnchorInfo anchor) {
                }

                @Override
                public void onAudienceEnter(AudienceInfo audience) {

                }

                @Override
                public void onAudienceExit(AudienceInfo audience) {

                }

                @Override
                public void onRequestJoinAnchor(AnchorInfo anchor, String reason) {

                }

                @Override
                public void onKickoutJoinAnchor() {

                }

                @Override
                public void onRequestRoomPK(AnchorInfo anchor) {

                }

                @Override
                public void onQuitRoomPK(AnchorInfo anchor) {

                }

                @Override
                public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

                }

                @Override
                public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmdID, String message) {

                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======22", "TCVideoListFragment");
        // Reloads every time the fragment resumes unless a broadcast search is still running.
        // Load-more is turned off until the refresh listener turns it on again.
        if(isRefresh){
            smartRefreshLayout.autoRefresh();
            smartRefreshLayout.setEnableLoadMore(false);
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======", "TCVideoListFragment");
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {//横竖屏变化回调
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape switches the host window to fullscreen and portrait switches it back,
                // by swapping the two window flags in opposite order.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onActivityCreated.
        getContext().unregisterReceiver(mReciver1);
        getContext().unregisterReceiver(mReciver);//执行注销
    }

    /**
     * Loads one page of programs for the current keyword, category and page. hasLive is reset on
     * each call. The keyword and category stay for the pages that follow.
     */
    private void getList(Integer flag,String url,String keywords) {
        hasLive=false;
        // Page and size come from the fields at the time of the call, so callers must set pageNum
        // first; size is always 10.
        OkHttpUtils.post().url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords",keywords)
                .addParams("category",searchType)
                .addParams("page", pageNum +"")
                .addParams("size", pageSize + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the reload button is shown and the loaded rows are cleared,
                // then the adapter, if one exists yet, is redrawn so that old rows are not left on
                // screen.
                isRefresh=true;
                ll_reload.setVisibility(View.VISIBLE);
                if(mList!=null){
                    mList.clear();
                }
                if(tcVideoListRecAdapter!=null){
                    tcVideoListRecAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("getList",response);
                try {
                    AgentListNew ag = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<AgentListNew>())
                            .create()
                            .fromJson(response, AgentListNew.class);
                    if(ag.getCode()==1) {
                        // Page 1 builds a new list and a new adapter instead of notifying the old
                        // one, so the grid restarts from scratch after every refresh or search.
                        if(pageNum ==1){
                            mList=new ArrayList<>();
                            mList.addAll(ag.getData());
                            tcVideoListRecAdapter = new TCVideoListRecAdapterOperater( getActivity(), mList);
                            mVideoListView.setAdapter(tcVideoListRecAdapter);
                        }else {
                            // Appends and reports only the new range: with 10 rows loaded and 10
                            // more received, items 10 to 19 are inserted.
                            int itemCount=mList.size();
                            mList.addAll(ag.getData());
                            tcVideoListRecAdapter.notifyItemRangeInserted(itemCount, ag.getData().size());
                        }
                        // Set after both branches because page 1 creates a new adapter that does
                        // not have the click handler yet.
                        tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
                        // At most one "haslive" broadcast per response: the loop stops at the
                        // first row of type "1". The check covers only the page just received, so
                        // a later page with no live rows sends "nolive".
                        for(AgentListNew.DataDTO v:ag.getData()){
                            if(!v.getType().equals("1")){
                                continue;
                            }
                            Intent mIntent = new Intent();
                            mIntent.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                            mIntent.putExtra("type","haslive");
                            context.sendBroadcast(mIntent);
                            hasLive=true;
                            break;
                        }
                        if(!hasLive) {
                            Log.e("mReciver","send");
                            Intent mIntent = new Intent();
                            mIntent.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                            mIntent.putExtra("type","nolive");
                            context.sendBroadcast(mIntent);
                        }
                    }else {
                        // Code other than 1 on load-more (flag 2) is shown as "no more data"; on
                        // other flags the server's message is shown.
                        if(flag==2){
                            ToastUtils.showShort("没有更多数据了");
                        }else {
                            ToastUtils.showShort(ag.getMsg());
                        }
                    }
                }catch (Exception e){
                    Log.e("getList",e.getMessage());
                }finally {
                    // Runs on success, on a non-1 code and on a parse exception alike, so onResume
                    // can refresh again after any response.
                    isRefresh=true;
                }
                // Runs after the try block, even when parsing failed; the reload button shows
                // whenever mList holds no rows.
                ll_reload.setVisibility(mList.size()==0?View.VISIBLE:View.GONE);
            }
        });
    }

    /**
     * For the live list type, asks TCVideoListMgr to fetch the live list with a listener that
     * ignores the result, then always loads the program list from the server.
     */
    private void reloadLiveList(Integer flag,final String keywords) {
        if (mDataType == LIST_TYPE_LIVE) {
            TCVideoListMgr.getInstance().fetchLiveList(getActivity(), new TCVideoListMgr.Listener() {
                @Override
                public void onVideoList(int errCod, ArrayList<TCVideoInfo> videos, boolean isFromCache) {
                }
            });
        }
        getList(flag,HttpUtils.GETPROGRAMLIST,keywords);
    }

    /**
     * Logs into IM as "user" plus from_uid (from_uid "42" becomes "user42") with a signature made
     * for that id. On success it opens ChatActivity with both sides' details and the avatar from
     * preferences; errors are ignored.
     */
    private  void  loginIm(final String from_uid, final String to_uid, final String userAvatar, final String to_name,final String phone){

        String imUserId="user"+from_uid;
        UserInfo.getInstance().setUserId(imUserId);
        String userSig = GenerateTestUserSig.genTestUserSig(imUserId);
        UserInfo.getInstance().setUserSig(userSig);
        //登录IM
        TUIKit.login(imUserId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("toUserId",to_uid);
                intent.putExtra("toUserName",to_name);
                intent.putExtra("toUserAvatar",userAvatar);
                intent.putExtra("fromUserId",from_uid);
                intent.putExtra("phone",phone);
                intent.putExtra("fromUserAvater", SPStaticUtils.getString("avatar"));
                startActivity(intent);

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Opens the single-room player for one row. Ids are turned into strings, the cover gets the
     * BASE_URL prefix, and the nickname falls back to the user id when it is empty.
     */
    private void startLivePlay(AgentListNew.DataDTO info) {
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);//跳转播放界面

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", info.getTelecamera().getPlayUrl());
        intent.putExtra("liveID",info.getId()+"");
        intent.putExtra("shopId",info.getShop_id()+"");
        intent.putExtra("storeId",info.getStore_id());
        intent.putExtra("programId", info.getId()+"");
        intent.putExtra("liveDesc",  info.getTitle());
        intent.putExtra("activity_cycle",info.getActivity_cycle());
        intent.putExtra("activity_status",info.getActivity_status());
        intent.putExtra("consulting_status",info.getConsulting_status()+"");//是否收费聊天
        intent.putExtra("consulting_fee",info.getUser().getConsulting_fee());
        intent.putExtra("pusher_id", (info.getUser_id()+"")!=null?info.getUser_id()+"" :"");
        intent.putExtra("pusher_name", TextUtils.isEmpty(info.getUser().getNickname()) ?  (info.getUser_id()+""): info.getUser().getNickname());//提示用户名
        intent.putExtra("pusher_avatar", info.getUser().getAvatar());
        intent.putExtra("member_count", info.getPersonnum()+"");
        intent.putExtra("group_id", info.getUser_id()+"");
        intent.putExtra("play_type", info.getPlayback_status()+"");
        intent.putExtra("cover_pic", HttpUtils.BASE_URL+info.getImage());
        intent.putExtra("room_title", info.getTitle());//直播间title
        startActivityForResult(intent,START_LIVE_PLAY);
    }

    /**
     * Opens the swipeable audience list, starting at position in jumpList, which the caller must
     * have just rebuilt.
     */
    private void startLivePlay(int position) {
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);//跳转播放界面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist",jumpList);
        intent.putExtra("pos",position);
        startActivityForResult(intent,START_LIVE_PLAY);
    }

    private String userId;
    WebView webb;
    /**
     * Required by SwipeRefreshLayout.OnRefreshListener but empty; refreshes come from the
     * SmartRefreshLayout listener set in onCreateView.
     */
    @Override
    public void onRefresh() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The search, showhide and refresh actions all go to mReciver1, which reads the extras to
     * decide what to do.
     */
    private void initReciverNew() {
        IntentFilter filter = new IntentFilter();
        //注册广播action
        filter.addAction("com.pelralia.yiyao.search");
        filter.addAction("com.pelralia.yiyao.showhide");
        filter.addAction("com.pelralia.yiyao.refresh");

        getContext().registerReceiver(mReciver1, filter);
    }

    /** 注册广播
     */
    private void initReciver() {
        // Only the change-focus action is sent to mReciver.
        IntentFilter filter = new IntentFilter();
        //注册广播action
        filter.addAction("com.sanfu.jiankangpinpin.xiaozhibo.changefocus");

        getContext().registerReceiver(mReciver, filter);//点击广场关注
    }

    /**
     * Reuses the confirm_nav layout with a paid-chat question. Confirming opens MarketActivity
     * with type "4", shoptype "0" and the consulting fee as the amount.
     */
    private void chatShoufeiConfirmDialog(final AgentListNew.DataDTO info){//是否进行收费聊天
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.confirm_nav, null);
        TextView tvDesc=view.findViewById(R.id.tv_desc);
        tvDesc.setText("当前为收费聊天，是否继续?");
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(UIUtils.dp2Px(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null fee shows a toast and leaves the dialog open; the dialog is dismissed
                // only after MarketActivity is started.
                if(info.getUser().getConsulting_fee()==null){
                    ToastUtils.showShort("consulting_fee获取异常");
                }else {
                    Intent intent=new Intent(getContext(), MarketActivity.class);
                    intent.putExtra("shopId", info.getShop_id());
                    intent.putExtra("storeId", ""+info.getStore_id());
                    intent.putExtra("authorId",""+ info.getUser_id());
                    intent.putExtra("type","4");
                    intent.putExtra("paymoney",info.getUser().getConsulting_fee());
                    intent.putExtra("shoptype","0");
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Password prompt for a protected room. It keeps the tapped row's arguments, checks the typed
     * password with the server, and on success hands them back to onclickItemPwd.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener{
        private String groupId;
        private String liveId;
        private String playUrl;
        private int num;
        private String isShexiang;
        private String shopId;
        public InputPassWordDialog(@NonNull Context context,String groupId,String liveId,String playUrl,int num,String isShexiang,String shopId) {
            // The constructor only stores the arguments; the views are found and wired in
            // onCreate, once the layout is set.
            super(context, R.style.ShareDialog);
            this.groupId=groupId;
            this.liveId=liveId;
            this.playUrl=playUrl;
            this.isShexiang=isShexiang;
            this.num=num;
            this.shopId=shopId;
        }

        private EditText et_pwd;
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }
        private void iniview(){
            bt_pwd_false = findViewById(R.id.bt_pwd_false );
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_pwd=findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // A blank password keeps the dialog open. Other input is sent trimmed.
                    if(TextUtils.isEmpty(et_pwd.getText().toString().trim())){
                        ToastUtils.showShort("请输入密码");
                        break;
                    }else {
                        // Sends the room's liveId and the trimmed password; the token header comes
                        // from SharedPreferences, as in the other requests.
                        OkHttpUtils.post().url(HttpUtils.ISCHECKLIVEPASSWORD)
                                .addHeader("token", SPStaticUtils.getString("sp_token"))
                                .addParams("liveId", liveId)
                                .addParams("password",et_pwd.getText().toString().trim())
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("pwd=========",e.getMessage());
                                ToastUtils.showShort("连接超时");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d("pwd=========",response+liveId);
                                // The response is parsed without a try block here, unlike getList.
                                BaseModel baseModel=new Gson().fromJson(response, BaseModel.class);
                                if (baseModel != null) {
                                    if (baseModel.getCode() == 1) {
                                        dismiss();
                                        // tCvideoInterface is this fragment, so this ends up in
                                        // the six-argument onclickItemPwd, which plays the first
                                        // loaded row whose user id equals groupId.
                                        tCvideoInterface.onclickItemPwd(groupId, liveId,playUrl,num,isShexiang,shopId);
                                    }else {
                                        ToastUtils.showShort(baseModel.getMsg());
                                    }
                                }}
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Called from onCreate right after iniview; it has no body.
         */
        private void iniData(){

        }
    }
}
