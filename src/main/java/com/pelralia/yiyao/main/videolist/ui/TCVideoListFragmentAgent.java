/*
 * Shows server-side live programs as a two-column grid inside a pull-to-refresh layout and a
 * nested scroll view, one page at a time. Pull refresh, load-more, the search box, the category
 * strip and incoming broadcasts all adjust the shared fields pageNum, keyword and searchType, then
 * reach getList. getList either rebuilds the adapter (page 1) or appends rows to the list the
 * adapter already holds. Taps on rows come back through the TCvideoInterface callbacks, which
 * build intents for the audience player, the playback list or a user page. A return from the
 * player reloads page 1. The isRefresh flag decides whether onResume starts a refresh on its own.
 */
package com.pelralia.yiyao.main.videolist.ui;

import android.app.Activity;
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

/**
 * Implements the adapter's callback interface itself, so each adapter built in getList reports
 * clicks back here. Every request reads pageNum, pageSize, keyword and searchType at the moment it
 * is built, so any caller must set them before it triggers refreshListView or autoRefresh.
 */
public class TCVideoListFragmentAgent extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener, TCVideoListRecAdapterAgent.TCvideoInterface {
    /**
     * Extra key used only by start().
     */
    private static final String KEY_INDEX = "index";
    public static final int LIST_TYPE_LIVE = 0;
    public static final int LIST_TYPE_VOD = 1;
    /**
     * mDataType is private and set only here, so reloadLiveList always takes its live branch.
     */
    private int mDataType = LIST_TYPE_LIVE;

    /**
     * Used by the refresh broadcast to jump back to the top before the reload.
     */
    private NestedScrollView scollview;
    private RecyclerView mVideoListView;
    private TCVideoListRecAdapterAgent tcVideoListRecAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private View mEmptyView;
    private Context context;
    private LinearLayout ll_head_type;
    private LinearLayout ll_reload;
    /**
     * Page numbers start at 1 and are sent as the "page" parameter; for example, the first
     * load-more after a refresh sends page=2.
     */
    int pageNum = 1;
    /**
     * Sent as "size"; a full page is therefore 10 rows.
     */
    int pageSize = 10;
    /**
     * Backing list handed to the adapter. It is replaced by a new ArrayList on every page-1
     * response, at the same moment a new adapter is built around it. Appends on later pages must
     * go into this same list for notifyItemRangeInserted to match what the adapter sees.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    /**
     * Self-reference kept so that the inner password dialog and each new adapter can call back
     * into this fragment.
     */
    private TCVideoListRecAdapterAgent.TCvideoInterface tCvideoInterface;
    /**
     * Cleared at the start of each request. It becomes true only if the page just returned holds
     * at least one row whose type is "1".
     */
    private boolean hasLive = false;
    public String keyword = "";
    public String searchType = "";
    /**
     * While true, onResume starts an automatic refresh. The search broadcast sets it false, and it
     * returns to true when a request ends, either in onError or in the finally block of
     * onResponse.
     */
    private Boolean isRefresh = true;
    /**
     * Handles the search, show/hide and refresh actions registered in initReciverNew. One intent
     * can carry several of the extras, and each one present is handled in turn.
     */
    private BroadcastReceiver mReciver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e("mReciver", "searchtext");
                // Only the fragment whose user-visible hint is true reacts, so sibling pages that
                // receive the same broadcast do nothing.
                if (getUserVisibleHint()) {
                    if (intent.getStringExtra("searchtext") != null) {
                        isRefresh = false;
                        pageNum = 1;
                        keyword = intent.getStringExtra("searchtext");
                        // Search goes straight to a type 3 request instead of through autoRefresh.
                        // isRefresh is set false first so that an onResume before the response
                        // arrives does not start a second refresh.
                        refreshListView(3, keyword);
                    }
                    // A category change resets paging and refreshes after 100 ms. onRefresh then
                    // sends the new searchType as "category" together with the current keyword.
                    if (intent.getStringExtra("searchtypetext") != null) {
                        pageNum = 1;
                        searchType = intent.getStringExtra("searchtypetext");

                        smartRefreshLayout.autoRefresh(100);

                    }
                    // The value "0" hides the category strip and any other value shows it.
                    // ll_head_type stays null until the category request succeeds, so an early
                    // broadcast has no effect.
                    if (intent.getStringExtra("change_status") != null) {
                        if (intent.getStringExtra("change_status").equals("0")) {
                            if (ll_head_type != null) {
                                ll_head_type.setVisibility(View.GONE);
                            }

                        } else {

                            if (ll_head_type != null) {
                                ll_head_type.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    // Scrolls the outer view to the top first, so the reloaded first page is in
                    // view when it arrives.
                    if (intent.getStringExtra("refresh") != null) {//重新加载
                        pageNum = 1;
                        scollview.scrollTo(0, 0);
                        smartRefreshLayout.autoRefresh(100);
                    }
                }


            }catch (Exception e){

            }
        }
    };
    /**
     * Records that Glide requests were paused, so that IDLE resumes them only after an earlier
     * pause.
     */
    private boolean sIsScrolling;
    WebView webb;
    private String userId;
    /**
     * Rebuilt on every onclickItem call. It holds only type "1" rows that need no password, in
     * list order, and is passed whole to the list player.
     */
    ArrayList<TCVideoInfo> jumpList = new ArrayList<TCVideoInfo>();
    /**
     * Registered in initReciver for the follow-change action.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents that carry a change_focus extra cause a redraw.
            if (intent.getStringExtra("change_focus") != null) {
                Log.e("mReciver", "change_focus1");
                String to_userId = intent.getStringExtra("authorId");
                String data = intent.getStringExtra("change_focus");
                // Every item is redrawn when a follow state changes. Before the first list has
                // arrived there is no adapter yet.
                if (tcVideoListRecAdapter != null) tcVideoListRecAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Puts index under KEY_INDEX and starts the intent from the given context.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, TikTok2Fragment.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }

    /**
     * Holds the most recently created instance. onCreateView sets it and the shown code never
     * clears it.
     */
    public static TCVideoListFragmentAgent install;
    /**
     * Registered from onActivityCreated and unregistered in onDestroy. The two calls must stay
     * paired, because onDestroy unregisters unconditionally.
     */
    private void initReciverNew() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelralia.yiyao.search");
        intentFilter.addAction("com.pelralia.yiyao.showhide");
        intentFilter.addAction("com.pelralia.yiyao.refresh");
        getContext().registerReceiver(mReciver1, intentFilter);
    }

    /**
     * The category request starts first. Its callback looks its views up from the same root view,
     * so it does not depend on the fields assigned later in this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_agent, container, false);
        tCvideoInterface = this;
        context = getActivity();
        initTypeView(view);
        scollview = view.findViewById(R.id.scollview);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Content input is blocked while a refresh or load-more is running.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        // Pull refresh always restarts at page 1 with the current keyword. The refresh header is
        // finished as soon as the request is queued, not when the response arrives. Load-more is
        // switched back on here because onResume turns it off.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                refreshListView(1, keyword);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.setEnableLoadMore(true);

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request. For example, with pages 1 and 2
                // loaded, this asks for page 3.
                pageNum++;
                refreshListView(2, keyword);
                smartRefreshLayout.finishLoadMore();
            }
        });
        mVideoListView = view.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen item views cached, so rows scrolled out by the outer view are
        // not rebound.
        mVideoListView.setItemViewCacheSize(30);
        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        ll_reload = view.findViewById(R.id.ll_reload);
        Button btn_reload = view.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.autoRefresh();
            }
        });
        // Two columns. Vertical scrolling is switched off so that the enclosing NestedScrollView
        // does all scrolling, and the grid is laid out at its full height.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        mVideoListView.setLayoutManager(layoutManager);

        mVideoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // DRAGGING and SETTLING both pause Glide image loads. IDLE resumes them only if a
                // pause came first.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        webb = view.findViewById(R.id.mWebView);
        // Read once from shared preferences when the view is created.
        userId = SPStaticUtils.getString("sp_userId");
        install = this;
        EditText etSearch = view.findViewById(R.id.et_search);
        // IME_ACTION_SEARCH and IME_NULL (a hardware Enter) both run the search. The new keyword
        // is taken now, and onRefresh resets pageNum before using it. Returning true consumes the
        // action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    keyword = etSearch.getText().toString();
                    smartRefreshLayout.autoRefresh(1000);

                    return true;
                }
                return false;
            }
        });
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // Clears both the input box and the keyword, then refreshes, so the next page-1 request
        // carries an empty "keywords" parameter.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                keyword = "";
                smartRefreshLayout.autoRefresh(1000);
            }
        });


        return view;
    }

    /**
     * Posts the category request with the stored token. Failures and unparseable replies are
     * ignored, which leaves ll_head_type null and the strip without an adapter.
     */
    private void initTypeView(View view) {
        OkHttpUtils.post()
                .url(HttpUtils.APPSETTINGGETLIVETYPE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        try {
                            GetLiveTypeModle getLiveTypeModle = new Gson().fromJson(json, GetLiveTypeModle.class);
                            if (getLiveTypeModle.getCode() == 1) {
                                // This is the only place ll_head_type is assigned, and it happens
                                // only after a successful reply.
                                ll_head_type = view.findViewById(R.id.ll_head_type);
                                ImageView iv_typelist = view.findViewById(R.id.iv_typelist);
                                iv_typelist.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), Aaaaaa.class);
                                        startActivity(intent);
                                    }
                                });
                                RecyclerView recycler_type = view.findViewById(R.id.recycler_type);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                recycler_type.setLayoutManager(linearLayoutManager);
                                // A header entry named "全部" is inserted at index 0 of the reply's
                                // own list. Server categories therefore start at adapter position
                                // 1.
                                GetLiveTypeModle.DataBean head = new GetLiveTypeModle.DataBean();
                                head.setName("全部");
                                getLiveTypeModle.getData().add(0, head);
                                LiveTypeAdapter liveTypeAdapter = new LiveTypeAdapter(context, getLiveTypeModle.getData());
                                recycler_type.setAdapter(liveTypeAdapter);

                                liveTypeAdapter.setOnCallbackListener(new LiveTypeAdapter.CallBack() {
                                    @Override
                                    public void onClick(String text) {
                                        // Matching is by display text. Any entry whose name equals
                                        // the header text clears the filter; any other name is
                                        // sent as the category.
                                        if (text.equals("全部")) {
                                            searchType = "";
                                        } else {
                                            searchType = text;
                                        }
                                        smartRefreshLayout.autoRefresh(100);
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Receivers are registered here rather than in onCreateView. Both calls need getContext() to
     * be non-null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initReciver();
        initReciverNew();
    }


    /**
     * 获取点播列表
     */
    private void initPlayListData() {
        TCVideoListMgr.getInstance().fetchVodList(new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int code, ArrayList<TCVideoInfo> videoList, boolean isNomore) {
            }
        });
    }

    @Override
    public void onclickItemPwd(String item, String liveId, String playUrl, int guanum, String isShexiang, String shopId) {
        if (TextUtils.isEmpty(item)) return;
        if (mList == null || mList.size() < 0) return;
        for (AgentListNew.DataDTO dataDto : mList) {
            if (item.equals(dataDto.getUser_id() + "")) {
                startLivePlay(dataDto);
                return;
            }
        }
    }

    @Override
    public void onclickItem(String item, String liveId, String playUrl, int guanum, String isShexiang, String shopId) {
        // Opens the list player at the tapped anchor. An empty item returns at once.
        if (TextUtils.isEmpty(item)) return;
        if (mList == null || mList.size() < 0) return;
        jumpList.clear();
        // Rows are skipped unless their type is "1" and they need no password, so jumpList
        // positions differ from mList positions.
        for (int m = 0; m < mList.size(); m++) {
            //ispassword=1，需要密码
            if (mList.get(m).getType().equals("1") && mList.get(m).getIspassword() != 1) {
                TCVideoInfo tcVideoInfo = new TCVideoInfo();
                tcVideoInfo.liveId = mList.get(m).getId() + "";
                tcVideoInfo.playUrl = mList.get(m).getTelecamera().getPlayUrl().toString();
                tcVideoInfo.shopId = mList.get(m).getShop_id() + "";
                tcVideoInfo.programId = mList.get(m).getId() + "";
                tcVideoInfo.content = mList.get(m).getTitle() + "";
                tcVideoInfo.userId = mList.get(m).getUser_id() + "" != null ? mList.get(m).getUser_id() + "" : "";
                tcVideoInfo.nickname = TextUtils.isEmpty(mList.get(m).getUser().getNickname()) ? mList.get(m).getUser_id() + "" : mList.get(m).getUser().getNickname();
                tcVideoInfo.avatar = mList.get(m).getUser().getAvatar();
                tcVideoInfo.viewerCount = mList.get(m).getPersonnum();
                tcVideoInfo.groupId = mList.get(m).getUser_id() + "";
                // The cover path from the row is appended directly to BASE_URL.
                tcVideoInfo.frontCover = HttpUtils.BASE_URL + mList.get(m).getImage();
                tcVideoInfo.consulting_status = mList.get(m).getConsulting_status() + "";
                tcVideoInfo.consulting_fee = mList.get(m).getUser().getConsulting_fee() + "";
                jumpList.add(tcVideoInfo);
            }
        }
        // Takes the last jumpList entry whose userId equals item. For example, with userIds [7, 9,
        // 7] and item "7", pos ends at 2. If nothing matches, pos stays 0 and the first open room
        // is shown.
        int pos = 0;
        for (int n = 0; n < jumpList.size(); n++) {
            if (item.equals(jumpList.get(n).userId)) {
                pos = n;

            }
        }
        startLivePlay(pos);

    }

    //直播回放
    @Override
    public void onPlaybackVod(String liveId, String userId) {
        Log.e("onPlaybackVod", liveId);
        try {
            Intent intent1 = new Intent(getActivity(), PlaybackListActivity.class);
            intent1.putExtra("liveId", liveId);
            intent1.putExtra("authorId", userId);
            startActivity(intent1);
        } catch (Exception e) {

        }

    }

    @Override
    public void onclickFl(String authorId, String liveILat, String liveILng, String liveIStreet, String storeId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("liveILat", liveILat);
        intent.putExtra("liveILng", liveILng);
        intent.putExtra("liveIStreet", liveIStreet);
        intent.putExtra("storeId", storeId);
        startActivity(intent);
    }

    @Override
    public void onclickZp(String authorId, String liveId, String liveIstop, String liveILat, String liveILng, String liveIStreet, String storeId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("liveIstop", liveIstop);
        intent.putExtra("storeId", storeId);
        intent.putExtra("liveILat", liveILat);
        intent.putExtra("liveILng", liveILng);
        intent.putExtra("liveIStreet", liveIStreet);
        startActivity(intent);
    }

    @Override
    public void onclickNewZp(String authorId, String liveId, String liveIstop, String avatar, String shopId, String nickname, String shopType, String liveILat, String liveILng, String liveIStreet, String storeId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("storeId", storeId);
        intent.putExtra("liveIstop", liveIstop);

        intent.putExtra("liveILat", liveILat);
        intent.putExtra("liveILng", liveILng);
        intent.putExtra("liveIStreet", liveIStreet);
        startActivity(intent);
    }

    @Override
    public void onclickItem(String item, String liveId, String playUrl, int guanum, String isShexiang, String shopId, String activity_cycle, String activity_status) {
        if (TextUtils.isEmpty(item)) return;
        if (mList == null || mList.size() < 0) return;
        jumpList.clear();
        // Only rows of type "1" that need no password enter jumpList.
        for (int m = 0; m < mList.size(); m++) {
            //ispassword=1，需要密码
            if (mList.get(m).getType().equals("1") && mList.get(m).getIspassword() != 1) {
                TCVideoInfo tcVideoInfo = new TCVideoInfo();
                tcVideoInfo.liveId = mList.get(m).getId() + "";
                tcVideoInfo.playUrl = mList.get(m).getTelecamera().getPlayUrl().toString();
                tcVideoInfo.shopId = mList.get(m).getShop_id() + "";
                tcVideoInfo.programId = mList.get(m).getId() + "";
                tcVideoInfo.content = mList.get(m).getTitle() + "";
                tcVideoInfo.userId = mList.get(m).getUser_id() + "" != null ? mList.get(m).getUser_id() + "" : "";
                tcVideoInfo.nickname = TextUtils.isEmpty(mList.get(m).getUser().getNickname()) ? mList.get(m).getUser_id() + "" : mList.get(m).getUser().getNickname();
                tcVideoInfo.avatar = mList.get(m).getUser().getAvatar();
                tcVideoInfo.viewerCount = mList.get(m).getPersonnum();
                tcVideoInfo.groupId = mList.get(m).getUser_id() + "";
                tcVideoInfo.frontCover = HttpUtils.BASE_URL + mList.get(m).getImage();
                tcVideoInfo.title = mList.get(m).getTitle() + "";
                tcVideoInfo.activity_status = mList.get(m).getActivity_status() + "";
                tcVideoInfo.activity_cycle = mList.get(m).getActivity_cycle() + "";
                jumpList.add(tcVideoInfo);
            }
        }
        int pos = 0;
        for (int n = 0; n < jumpList.size(); n++) {
            if (item.equals(jumpList.get(n).userId)) {
                pos = n;

            }
        }
        startLivePlay(pos);

    }

    @Override
    public void onclickItemPwd(String item, String liveId, String playUrl, int guanum, String isShexiang, String shopId, String activity_status, String activity_cycle) {
        if (TextUtils.isEmpty(item)) return;
        if (mList == null || mList.size() < 0) return;
        for (AgentListNew.DataDTO dataDto : mList) {
            if (item.equals(dataDto.getUser_id() + "")) {
                startLivePlay(dataDto);
                return;
            }
        }
    }


    /**
     * The install flags are computed before the location is checked. If latitude, longitude or
     * description is empty, a toast is shown and nothing opens. If none of the three navigation
     * apps is installed, a different toast is shown. Otherwise the bottom sheet lists only the
     * installed ones.
     */
    private void showNavConfirmDialog(String locationLat, String locationLng, String locationDesc) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.confirm_nav, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // The dialog is 250 dp wide and wraps its content in height.
        window.setLayout(UIUtils.dp2Px(250), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                final boolean hasGaode = checkGaoDeMapType();
                final boolean hasBaidu = checkBaiDuMapType();
                final boolean hasTx = checkTxMapType();
                if (StringUtils.isEmpty(locationLat) || StringUtils.isEmpty(locationLng) || StringUtils.isEmpty(locationDesc)) {
                    ToastUtils.showShort("该用户暂未设置地址");
                    return;
                }
                if (!hasGaode && !hasBaidu && !hasTx) {
                    ToastUtils.showShort("请下载高德地图,百度地图,腾讯地图之一");
                    return;
                }

                showBottomDialog(locationLat, locationLng, locationDesc, hasGaode, hasBaidu, hasTx);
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
     * Each app row is visible only when its flag is true. A tap dismisses the sheet first and then
     * checks the install again inside check*Map.
     */
    private void showBottomDialog(String locationLat, String locationLng, String locationDesc, boolean hasGaode, boolean hasBaidu, boolean hasTx) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.bottom_dialog, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvGaode = dialog.findViewById(R.id.tv_gaode);
        TextView tvBaidu = dialog.findViewById(R.id.tv_baidu);
        TextView tvTx = dialog.findViewById(R.id.tv_tx);

        if (!hasGaode) tvGaode.setVisibility(View.GONE);
        else tvGaode.setVisibility(View.VISIBLE);
        if (!hasBaidu) tvBaidu.setVisibility(View.GONE);
        else tvBaidu.setVisibility(View.VISIBLE);
        if (!hasTx) tvTx.setVisibility(View.GONE);
        else tvTx.setVisibility(View.VISIBLE);

        dialog.show();

        dialog.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkGaodeMap(locationLat, locationLng, locationDesc);

            }
        });
        dialog.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkBaiduMap(locationLat, locationLng, locationDesc);

            }
        });
        dialog.findViewById(R.id.tv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkTxMap(locationLat, locationLng, locationDesc);

            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a navigation URI from the description, latitude and longitude and parses it with
     * Intent.getIntent. A parse failure is logged and nothing opens.
     */
    private void checkGaodeMap(String locationLat, String locationLng, String locationDesc) {
        final boolean hasGaode = checkGaoDeMapType();
        if (hasGaode) {
            Intent intent = null;
            try {
                String urlStr = "androidamap://navi?" + "sourceApplication=&poiname=" + locationDesc +
                        "&lat=" + locationLat + "&lon=" + locationLng + "&dev=0";
                intent = Intent.getIntent(urlStr);
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {

            ToastUtils.showShort("您尚未安装高德地图");
        }
    }

    /**
     * The intent: form names the scheme and the target package inside its fragment, so the parsed
     * Intent is addressed to that package. Empty region and src values are sent as they are.
     */
    private void checkBaiduMap(String locationLat, String locationLng, String locationDesc) {
        final boolean hasBaidu = checkBaiDuMapType();
        if (hasBaidu) {
            Intent intent = null;
            try {
                String urlStr = "intent://map/direction?" +
                        "destination=latlng:" + locationLat + "," + locationLng + "|name:" +
                        locationDesc + "&mode=driving&region=" + "" + "&src=" + "" +
                        "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                intent = Intent.getIntent(urlStr);
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            ToastUtils.showShort("您尚未安装百度地图");
        }
    }

    /**
     * Requests a walking route to the description and coordinates given. Parse failures are only
     * logged.
     */
    private void checkTxMap(String locationLat, String locationLng, String locationDesc) {
        final boolean hasTx = checkTxMapType();
        if (hasTx) {
            Intent intent = null;
            try {
                String urlStr = "qqmap://map/routeplan?type=walk&to=" +
                        locationDesc + "&tocoord=" + locationLat + "," + locationLng
                        + "&referer=呼唤";
                intent = Intent.getIntent(urlStr);
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            ToastUtils.showShort("您尚未安装腾讯地图");
        }
    }

    //判断手机内是否存在高德地图
    private boolean checkGaoDeMapType() {
        // Reports whatever TCUtils.isInstallApk returns for this package name, using the
        // application instance as context.
        boolean hasGaode = false;
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.autonavi.minimap")) {
            hasGaode = true;
        }
        return hasGaode;
    }

    //判断手机内是否存在百度地图
    private boolean checkBaiDuMapType() {
        // Same check as above for the second navigation app's package name.
        boolean hasBaidu = false;
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.baidu.BaiduMap")) {
            hasBaidu = true;
        }
        return hasBaidu;
    }

    //判断手机内是否存在腾讯地图
    private boolean checkTxMapType() {
        // Same check as above for the third navigation app's package name.
        boolean hasTx = false;
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.tencent.map")) {
            hasTx = true;
        }
        return hasTx;
    }

    /**
     * type is 1 for a pull refresh or reload, 2 for load-more and 3 for a search broadcast. Only
     * type 2 keeps the rows on a non-success code. keyword and searchType stay for the pages that
     * follow, until the cancel button or the "全部" category clears them.
     */
    private void refreshListView(Integer type, String keyword) {
        reloadLiveList(type, keyword);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The list reloads from page 1 when the player returns with any result other than
        // RESULT_CANCELED, for example RESULT_OK.
        if (START_LIVE_PLAY == requestCode && resultCode != Activity.RESULT_CANCELED) {
            try {
                pageNum = 1;
                reloadLiveList(1, keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*keyword:搜索的关键字*/
    private void getList(Integer type, String url, String keyword) {
        // Cleared here so that the live/no-live broadcast below reflects only this response.
        hasLive = false;
        // searchType is always sent as "category", even when it is empty.
        OkHttpUtils.post()
                .url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keyword)
                .addParams("category", searchType)
                .addParams("page", pageNum + "")
                .addParams("size", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure empties the grid and shows the reload panel. Setting
                        // isRefresh true lets the next onResume try again.
                        isRefresh = true;
                        if (mList != null) mList.clear();
                        if (tcVideoListRecAdapter != null)
                            tcVideoListRecAdapter.notifyDataSetChanged();
                        ll_reload.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        Log.e("getList", json);
                        try {
                            // Parsing goes through a Gson instance with
                            // NullStringToEmptyAdapterFactory registered, not through a default
                            // Gson.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<AgentListNew>()).create();
                            AgentListNew agentList = gson.fromJson(json, AgentListNew.class);
                            if (agentList.getCode() == 1) {
                                // Page 1 replaces both the list and the adapter. A later page
                                // appends and reports only the new range. For example, 10 rows
                                // followed by a 10-row page gives notifyItemRangeInserted(10, 10).
                                if (pageNum == 1) {
                                    mList = new ArrayList<>();
                                    mList.addAll(agentList.getData());
                                    tcVideoListRecAdapter = new TCVideoListRecAdapterAgent(getActivity(), mList);
                                    mVideoListView.setAdapter(tcVideoListRecAdapter);
                                } else {
                                    int start = mList.size();
                                    mList.addAll(agentList.getData());
                                    tcVideoListRecAdapter.notifyItemRangeInserted(start, agentList.getData().size());
                                }

                                // Set on every success because page 1 creates a fresh adapter each
                                // time. The reload panel appears when the combined list is empty
                                // and hides otherwise.
                                tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
                                //当数据为0的时
                                if (mList.size() == 0) {
                                    ll_reload.setVisibility(View.VISIBLE);

                                } else {
                                    ll_reload.setVisibility(View.GONE);
                                }
                                // Checks only the rows of this page. A live broadcast goes out
                                // once, at the first type "1" row found; otherwise a no-live
                                // broadcast is sent below. A load-more page without live rows
                                // therefore also sends no-live.
                                for (AgentListNew.DataDTO dataDto : agentList.getData()) {
                                    if (dataDto.getType().equals("1")) {
                                        Intent liveroom = new Intent();
                                        liveroom.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                                        liveroom.putExtra("type", "haslive");
                                        context.sendBroadcast(liveroom);
                                        hasLive = true;

                                        break;
                                    }
                                }
                                if (!hasLive) {
                                    Log.e("mReciver", "send");
                                    Intent liveroom = new Intent();
                                    liveroom.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                                    liveroom.putExtra("type", "nolive");
                                    context.sendBroadcast(liveroom);
                                }
                            } else {
                                // On a non-success code, a load-more keeps the rows already shown
                                // and only shows a toast. A refresh or search clears the grid,
                                // shows the reload panel and toasts the server's message.
                                if (type == 2) {
                                    ToastUtils.showShort("没有更多数据了");
                                } else {
                                    ll_reload.setVisibility(View.VISIBLE);
                                    if (mList != null) mList.clear();
                                    if (tcVideoListRecAdapter != null)
                                        tcVideoListRecAdapter.notifyDataSetChanged();
                                    ToastUtils.showShort(agentList.getMsg());
                                }

                            }
                        } catch (Exception e) {
                            // A parse failure, or any exception while applying the reply, empties
                            // the grid and shows the reload panel.
                            Log.e("getList", e.getMessage());
                            if (mList != null) mList.clear();
                            if (tcVideoListRecAdapter != null)
                                tcVideoListRecAdapter.notifyDataSetChanged();
                            ll_reload.setVisibility(View.VISIBLE);
                        } finally {
                            // Runs after every parsed or failed response, so the onResume refresh
                            // is re-armed even after an error.
                            isRefresh = true;
                        }
                    }
                });
    }

    /**
     * Logs into TUIKit as "user" plus from_uid, with a signature from GenerateTestUserSig, and
     * opens the chat screen only on success. Login errors are ignored.
     */
    private void loginIm(String from_uid, String to_uid, String userAvatar, String to_name, String phone) {
        String userId = "user" + from_uid;
        UserInfo.getInstance().setUserId(userId);
        String userSig = GenerateTestUserSig.genTestUserSig(userId);
        UserInfo.getInstance().setUserSig(userSig);
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent intent1 = new Intent(getContext(), ChatActivity.class);
                intent1.putExtra("toUserId", to_uid);
                intent1.putExtra("toUserName", to_name);
                intent1.putExtra("toUserAvatar", userAvatar);
                intent1.putExtra("fromUserId", from_uid);
                intent1.putExtra("phone", phone);
                intent1.putExtra("fromUserAvater", SPStaticUtils.getString("avatar"));
                startActivity(intent1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * Since mDataType is always live, fetchLiveList is started as well, with a listener that does
     * nothing. The grid is filled only by the getList call.
     */
    private void reloadLiveList(Integer type, String keyword) {

        if (mDataType == LIST_TYPE_LIVE) {

            TCVideoListMgr.getInstance().fetchLiveList(getActivity(), new TCVideoListMgr.Listener() {
                @Override
                public void onVideoList(int code, ArrayList<TCVideoInfo> videoList, boolean isNomore) {
                }
            });
        }
        getList(type, HttpUtils.GETPROGRAMLIST, keyword);
    }


    /**
     * Opens the single-room player with extras taken from one row. The result comes back to
     * onActivityResult under START_LIVE_PLAY.
     */
    private void startLivePlay(AgentListNew.DataDTO dto) {
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("play_url", dto.getTelecamera().getPlayUrl().toString());
        intent.putExtra("liveID", dto.getId() + "");
        intent.putExtra("shopId", dto.getShop_id() + "");
        intent.putExtra("programId", dto.getId() + "");
        intent.putExtra("liveDesc", dto.getTitle());//直播描述 标题
        intent.putExtra("activity_cycle", dto.getActivity_cycle());
        intent.putExtra("activity_status", dto.getActivity_status());
        intent.putExtra("storeId", dto.getStore_id());
        intent.putExtra("consulting_status", dto.getConsulting_status() + "");
        intent.putExtra("consulting_fee", dto.getUser().getConsulting_fee());
        // The pusher, group and member extras all come from the row's user_id and personnum. The
        // nickname falls back to the user id when it is empty.
        intent.putExtra("pusher_id", dto.getUser_id() + "" != null ? dto.getUser_id() + "" : "");
        intent.putExtra("pusher_name", TextUtils.isEmpty(dto.getUser().getNickname()) ? dto.getUser_id() + "" : dto.getUser().getNickname());
        intent.putExtra("pusher_avatar", dto.getUser().getAvatar());
        intent.putExtra("member_count", dto.getPersonnum() + "");
        intent.putExtra("group_id", dto.getUser_id() + "");
        intent.putExtra("play_type", dto.getPlayback_status() + "");
        intent.putExtra("cover_pic", HttpUtils.BASE_URL + dto.getImage());
        intent.putExtra("room_title", dto.getTitle());
        startActivityForResult(intent, START_LIVE_PLAY);
    }


    /**
     * Request code shared by both player launches. onActivityResult reloads page 1 only for this
     * code.
     */
    public static final int START_LIVE_PLAY = 100;

    /**
     * Opens the swipeable player with the whole jumpList and the index to start from.
     */
    private void startLivePlay(int pos) {
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist", jumpList);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, START_LIVE_PLAY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(mReciver1);
        getContext().unregisterReceiver(mReciver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (TextUtils.isEmpty(TCUserMgr.getInstance().getUserToken())) {
                TCUserMgr.getInstance().autoLogin(null);
            }
            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                    if (errorCode == MLVBLiveRoom.ERROR_FORCE_OFFLINE) {
                        TCUtils.showKickOut(context);
                    }
                }

                @Override
                public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

                }

                @Override
                public void onDebugLog(String log) {

                }

                @Override
                public void onRoomDestroy(String roomID) {

                }

                @Override
                public void onAnchorEnter(AnchorInfo anchorInfo) {

                }

                @Override
                public void onAnchorExit(AnchorInfo anchorInfo) {

                }

                @Override
                public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

                }

                @Override
                public void onKickoutJoinAnchor() {

                }

                @Override
                public void onRequestRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onQuitRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

                }

                @Override
                public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmdID, String message) {

                }

                @Override
                public void onAudienceEnter(AudienceInfo audienceInfo) {

                }

                @Override
                public void onAudienceExit(AudienceInfo audienceInfo) {

                }
            });
        }
    }

    /**
     * Holds a tab's type and views. The constructor attaches the listener to the text view only.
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

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======22", "TCVideoListFragment");
        if (isRefresh) {
            smartRefreshLayout.autoRefresh();
            smartRefreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======", "TCVideoListFragment");
    }

    /*注册关注状态变化广播*/
    private void initReciver() {
        // Pairs with the unregister of mReciver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sanfu.jiankangpinpin.xiaozhibo.changefocus");
        getContext().registerReceiver(mReciver, intentFilter);
    }

    /**
     * A non-static inner dialog, so it can reach this fragment's tCvideoInterface. It keeps the
     * tapped row's values and sends them back through onclickItemPwd once the server accepts the
     * password.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {

        private Button bt_pwd_false, bt_pwd_true;
        private EditText et_pwd;
        private String groupId;
        private String liveId;
        private String playUrl;
        private String isShexiang;
        private int num;
        private String shopId;

        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }

        private void iniData() {

        }

        private void iniview() {
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_pwd = findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The cancel button only dismisses. The confirm button checks the input and then asks
            // the server.
            switch (view.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // Input is trimmed, so a password of only spaces counts as empty, and the
                    // trimmed text is what is sent.
                    if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                        ToastUtils.showShort( "请输入密码");
                        return;
                    }
                    String user_id = SPStaticUtils.getString("sp_userId");


                    OkHttpUtils.post()
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========", e.getMessage());
                                    ToastUtils.showShort( "连接超时");
                                }

                                @Override
                                public void onResponse(String json, int id) {
                                    Log.d("pwd=========", json + liveId);
                                    // A reply that parses to null produces no toast and leaves the
                                    // dialog open. Code 1 dismisses the dialog and opens the room,
                                    // with groupId passed as the item to look up; any other code
                                    // shows the server's message.
                                    BaseModel baseModel = new Gson().fromJson(json, BaseModel.class);
                                    if (baseModel != null) {
                                        if (baseModel.getCode() == 1) {
                                            dismiss();
                                            tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId);
                                        } else {
                                            ToastUtils.showShort( baseModel.getMsg());
                                        }
                                    }
                                }
                            });


                    break;
            }
        }
    }

    /**
     * Reuses the confirm layout and replaces its description text. Confirming opens the market
     * screen with type "4", shoptype "0" and the consulting fee as the amount to pay.
     */
    private void chatShoufeiConfirmDialog(AgentListNew.DataDTO info) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.confirm_nav, null);
        TextView textView = view.findViewById(R.id.tv_desc);
        textView.setText("当前为收费聊天，是否继续?");
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(UIUtils.dp2Px(250), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing fee shows a toast and leaves the dialog open.
                if (info.getUser().getConsulting_fee() == null) {
                    ToastUtils.showShort( "consulting_fee获取异常");
                    return;
                }
                Intent intent = new Intent(getContext(), MarketActivity.class);
                intent.putExtra("shopId", info.getShop_id());
                intent.putExtra("storeId", info.getStore_id() + "");
                intent.putExtra("authorId", info.getUser_id() + "");
                intent.putExtra("type", "4");
                intent.putExtra("paymoney", info.getUser().getConsulting_fee());
                intent.putExtra("shoptype", "0");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {

    }
}
