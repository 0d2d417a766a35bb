/*
 * Shows a two-column grid of live-room entries fetched page by page, with the first entry of page
 * 1 pulled into a header card. Refresh and load-more on the SmartRefreshLayout go through
 * refreshListView and reloadLiveList to getListDefult, which replaces mListDefult on page 1 or
 * appends to it. Taps return through the TCvideoInterface methods here, which open
 * AudienceListActivity with jumpList or TCAudienceActivity with one room, both under
 * START_LIVE_PLAY so onActivityResult reloads page 1. Two broadcast receivers, registered in
 * onActivityCreated and removed in onDestroy, share pageNum, searchType, keyword and isRefresh
 * with these paths.
 */
package com.pelralia.yiyao.main.videolist.ui;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelralia.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.pelralia.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.pelralia.liteav.login.UserModel;
import com.pelralia.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.pelralia.websocketim.activity.ChatActivity;
import com.pelralia.websocketim.activity.UserInfo;
import com.pelralia.websocketim.signature.GenerateTestUserSig;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.SampleApplicationLike;
import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.adapter.LiveTypeAdapter;
import com.pelralia.yiyao.audience.TCAudienceActivity;
import com.pelralia.yiyao.audience.list.AudienceListActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.login.TCUserMgr;
import com.pelralia.yiyao.login.model.AgentListNew;
import com.pelralia.yiyao.login.model.BaseModel;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.model.DistributionRequest;
import com.pelralia.yiyao.main.model.GetLiveTypeModle;
import com.pelralia.yiyao.main.videolist.PlaybackListActivity;
import com.pelralia.yiyao.main.videolist.utils.TCVideoInfo;
import com.pelralia.yiyao.main.videolist.utils.TCVideoListMgr;
import com.pelralia.yiyao.tiktok.BaseFragment;
import com.pelralia.yiyao.tiktok.MarketActivity;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.TikTokUserListActivity;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.pelralia.yiyao.tiktok.ViedeoListModel;
import com.pelralia.yiyao.tim.uikit.TUIKit;
import com.pelralia.yiyao.tim.uikit.base.IUIKitCallBack;
import com.pelralia.yiyao.tim.uikit.config.TUIKitConfigs;
import com.pelralia.yiyao.unused.Aaaaaa;
import com.pelralia.yiyao.uploadvideo.UIUtils;
import com.pelralia.yiyao.utils.RunTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the grid adapter's TCvideoInterface, so grid cells and the header card send their
 * taps to the same methods. tCvideoInterface holds this instance for that purpose.
 */
public class TCVideoListFragmentDefult extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener, TCVideoListRecAdapterDefult.TCvideoInterface {
    private static final String KEY_INDEX = "index";
    WebView webb;
    /**
     * Time in ms of the last tap on the header card's videolist_sq. 0 means there has been no tap
     * yet, which lets the first tap through at once.
     */
    private long mLastClickTime = 0;
    private Context context;
    /**
     * Never reassigned in this class, so reloadLiveList always takes its LIST_TYPE_LIVE branch.
     */
    private int mDataType = 0;
    public static final int LIST_TYPE_LIVE = 0;
    public static final int LIST_TYPE_VOD = 1;
    /**
     * Request code used by both startLivePlay overloads. onActivityResult acts on this code only,
     * so other results, such as the author video list's 1001, leave the grid alone.
     */
    public static final int START_LIVE_PLAY = 100;
    /**
     * Builds an intent for TikTok2Fragment carrying the given position under "index" and starts it
     * with the caller's context.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, TikTok2Fragment.class);
        starter.putExtra("index", position);
        context.startActivity(starter);
    }

    /**
     * Holds a tab's type together with its label and icon. The constructor wires the listener to
     * the label only, so a tap on the icon alone is not heard.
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
     * Filled only by onRefreshList. mReciver flips isFollow on its entries by author id.
     */
    private List<TCVideoInfo> tcvideoList = new ArrayList<>();
    /**
     * 1-based page number, sent as "page". Refresh, search, the refresh broadcast and
     * onActivityResult set it to 1, and load-more adds 1 before its request. getListDefult reads
     * it again when the response arrives to choose between replacing and appending, so it must
     * still hold the requested page at that moment.
     */
    int pageNum = 1;
    /**
     * Number of entries asked for per request, sent as "size".
     */
    int pageSize = 10;
    private View view1;
    private SmartRefreshLayout defultsmartRefreshLayout;
    /**
     * Backing list of the grid. Page 1 replaces it with a new ArrayList and builds a new adapter
     * around that list; later pages append to it. The click callbacks scan it by user id to find
     * or collect live rooms.
     */
    private List<AgentListNew.DataDTO> mListDefult = new ArrayList<>();
    private RecyclerView mDefultVideoListView;
    private TCVideoListRecAdapterDefult tcVideoListRecAdapterDefult;
    /**
     * True between a drag or settle and the next idle state, so Glide is resumed once per scroll
     * rather than on every idle event.
     */
    private boolean sIsScrolling;

    /**
     * Set to this fragment in onCreateView. It is handed to each new adapter and called directly
     * by the header card's listeners.
     */
    private TCVideoListRecAdapterDefult.TCvideoInterface tCvideoInterface;
    private View mEmptyView;
    private String mSpGroupId;
    private NestedScrollView scollview;
    private LinearLayout ll_head_type;
    private LinearLayout ll_reload;
    private LinearLayout firstLiveRoom;
    /**
     * The header entry as a TCVideoInfo, rebuilt by each updateFirstLive call. The six-argument
     * onclickItem puts it first in jumpList when it is live and has no password.
     */
    private TCVideoInfo infoJump;
    private CardView head_cardview;
    /**
     * Reset at the start of each list or search request and set when the returned page has an
     * entry of type "1". It decides between the haslive and nolive broadcasts.
     */
    private boolean hasLive = false;
    /**
     * Search text from the search broadcast. Refresh, load-more and getListDefult clear it, and
     * outside getListSearch the list endpoint is called with an empty keyword.
     */
    private String keyword = "";
    /**
     * Sent as "category" by getListDefult. It is set by a category tap or by the searchtypetext
     * broadcast, and is kept across pages until cleared.
     */
    private String searchType = "";
    private String userId;

    /**
     * Lets onResume start an automatic refresh. The search broadcast sets it to false before
     * calling getListSearch, and both search callbacks set it back to true, so a resume while the
     * search request is pending starts no refresh.
     */
    private Boolean isRefresh = true;
    /**
     * Live rooms handed to AudienceListActivity as "datalist". It is cleared and rebuilt on every
     * onclickItem call, so its order matches the pos sent with it.
     */
    ArrayList<TCVideoInfo> jumpList = new ArrayList<>();

    /**
     * Scale animation loaded once in onCreateView; setViewAnimation starts it on the header's
     * animate_wave or clears it.
     */
    private Animation mAnimation;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false. The fragment returns this view and keeps it in view1,
        // so later callbacks such as updateFirstLive can look up header views.
        view1 = inflater.inflate(R.layout.fragment_videolist_rewrite_defult, container, false);
        tCvideoInterface = this;
        context = getActivity();
        // Starts the asynchronous category request. Its callback uses the view passed here, so
        // this call can come before the other views are looked up.
        initTypeView(view1);
        scollview = view1.findViewById(R.id.scollview);
        mSpGroupId = SPStaticUtils.getString("sp_groupId");

        defultsmartRefreshLayout = view1.findViewById(R.id.defult_refreshLayout);
        // Blocks taps on the list while a refresh or load-more is running.
        defultsmartRefreshLayout.setDisableContentWhenRefresh(true);
        defultsmartRefreshLayout.setDisableContentWhenLoading(true);
        defultsmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull resets to page 1 and drops any search text, so the grid goes back to the
                // unfiltered list for the current category.
                pageNum = 1;
                keyword = "";
                refreshListView(1);
                // finishRefresh runs right after the request is queued, so the spinner closes
                // before the response arrives.
                defultsmartRefreshLayout.finishRefresh();
                // Load-more is turned back on here because onResume turns it off before its
                // automatic refresh.
                defultsmartRefreshLayout.setEnableLoadMore(true);
            }
        });
        defultsmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced first so the request asks for the next page, for example page 1 to page
                // 2. The value stays advanced even when that page comes back empty.
                pageNum++;
                keyword = "";
                refreshListView(2);
                // As with refresh, the footer closes as soon as the request is queued.
                defultsmartRefreshLayout.finishLoadMore();

            }
        });


        mDefultVideoListView = view1.findViewById(R.id.defult_live_list);
        mDefultVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen cells bound, so scrolling back within that range does not
        // rebind them.
        mDefultVideoListView.setItemViewCacheSize(30);
        mEmptyView = view1.findViewById(R.id.tv_listview_empty);
        ll_reload = view1.findViewById(R.id.ll_reload);
        Button btn_reload = view1.findViewById(R.id.btn_reload);
        // autoRefresh runs the OnRefreshListener above, which resets pageNum and reloads page 1.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defultsmartRefreshLayout.autoRefresh();
            }
        });
        // Two cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                // the outer scroll view does the scrolling
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mDefultVideoListView.setLayoutManager(layoutManager);
        // Pauses Glide image requests while the list moves and resumes them once it settles.
        mDefultVideoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // pause image loading while the list is moving
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Glide is resumed only after a pause was issued, so repeated idle events
                        // do not resume it again.
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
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

        webb = view1.findViewById(R.id.mWebView);

        firstLiveRoom = view1.findViewById(R.id.first_live_room_defult);
        // The current user's id. It is compared with the header entry's user id to hide the
        // video-call button on the user's own card.
        userId = SPStaticUtils.getString("sp_userId");

        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);

        return view1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both receivers are registered here, once the activity exists, and removed in onDestroy.
        // The two steps must stay paired, because unregistering a receiver that was never
        // registered throws.
        super.onActivityCreated(savedInstanceState);
        initReciver();
        initReciverKeyword();

    }

    /**
     * Asks the live-type endpoint for the categories with the stored token and, on code 1, fills
     * the horizontal category row. On a network error or a parse failure nothing is shown and
     * ll_head_type stays null, which is why the showhide broadcast checks it before use.
     */
    private void initTypeView(View view) {

        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE).addHeader("token", SPStaticUtils.getString("sp_token")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    GetLiveTypeModle userInfoModle = gson.fromJson(response, GetLiveTypeModle.class);
                    if (userInfoModle.getCode() == 1) {
                        // The only place ll_head_type is assigned.
                        ll_head_type = view.findViewById(R.id.ll_head_type);
                        ImageView iv_typelist = view.findViewById(R.id.iv_typelist);
                        iv_typelist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The list icon opens Aaaaaa with no extras.
                                Intent intent = new Intent(getActivity(), Aaaaaa.class);
                                startActivity(intent);
                            }
                        });
                        RecyclerView recycler_type = view.findViewById(R.id.recycler_type);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recycler_type.setLayoutManager(linearLayoutManager);

                        // A synthetic entry with a fixed label is put at index 0, so the row
                        // always starts with it. Tapping it clears the filter in the callback
                        // below.
                        GetLiveTypeModle.DataBean data = new GetLiveTypeModle.DataBean();
                        data.setName("\u5168\u90e8");
                        userInfoModle.getData().add(0, data);
                        LiveTypeAdapter liveTypeAdapter = new LiveTypeAdapter(context, userInfoModle.getData());
                        recycler_type.setAdapter(liveTypeAdapter);
                        liveTypeAdapter.setOnCallbackListener(new LiveTypeAdapter.CallBack() {
                            @Override
                            public void onClick(String type) {
                                // The callback receives the tapped label. The prepended label maps
                                // to an empty searchType, which means no category filter; any
                                // other label is sent as the category. autoRefresh then reloads
                                // from page 1 through onRefresh.
                                if (type.equals("\u5168\u90e8")) {
                                    searchType = "";
                                } else {
                                    searchType = type;
                                }
                                defultsmartRefreshLayout.autoRefresh();
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Requests the VOD list from TCVideoListMgr and only logs the error code and the size of
     * tcvideoList. The returned list is not kept.
     */
    private void initPlayListData() {
        TCVideoListMgr.getInstance().fetchVodList(new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int errCode, ArrayList<TCVideoInfo> result, boolean isEnd) {
                Log.e("initPlayListData", errCode + "--" + tcvideoList.size());
            }
        });
    }

    @Override
    public void onclickItemPwd(String userId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
        // An empty user id does nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Opens the first entry whose user id, turned into a string, equals userId; if none
        // matches, nothing opens. The other arguments are not read.
        if (mListDefult != null && mListDefult.size() >= 0) {
            for (AgentListNew.DataDTO entity : mListDefult) {
                if (userId.equals("" + entity.getUser_id())) {
                    startLivePlay(entity);
                    break;
                }

            }
        }
    }

    @Override
    public void onPlaybackVod(String liveId, String authorId) {
        // authorId is sent under both "authorId" and "objecttype". Any exception from starting the
        // activity is dropped.
        Log.e("onPlaybackVod", liveId);
        try {
            Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
            intent.putExtra("liveId", liveId);
            intent.putExtra("authorId", authorId);
            intent.putExtra("objecttype", authorId);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the author's home page.
     */
    @Override
    public void onclickZp(String authorId, String lat, String lng, String street, String storeId) {
        // Lat and lng are passed on as the strings received, and storeId and street go under their
        // own keys.
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("storeId", storeId);
        intent.putExtra("liveILat", lat);
        intent.putExtra("liveILat", lat);
        intent.putExtra("liveILng", lng);
        intent.putExtra("liveIStreet", street);
        startActivity(intent);
    }

    @Override
    public void onclickItem(String userId, String liveId, String playUrl, int num, String isShexiang, String shopId, String activity_cycle, String activity_status) {
        // Same flow as the six-argument onclickItem, except that the header entry is not added and
        // the consulting fields are not copied, so positions count from the first live grid entry.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (mListDefult != null && mListDefult.size() >= 0) {

            jumpList.clear();

            for (int i = 0; i < this.mListDefult.size(); i++) {
                // Only live entries (type "1") without a room password (ispassword not 1) are
                // collected. Password rooms go through InputPassWordDialog instead.
                if (this.mListDefult.get(i).getType().equals("1") && this.mListDefult.get(i).getIspassword() != 1) {
                    TCVideoInfo info = new TCVideoInfo();
                    info.liveId = "" + this.mListDefult.get(i).getId();
                    info.playUrl = this.mListDefult.get(i).getTelecamera().getPlayUrl().toString();
                    info.shopId = "" + this.mListDefult.get(i).getShop_id();
                    info.programId = "" + this.mListDefult.get(i).getId();
                    info.content = "" + this.mListDefult.get(i).getTitle();
                    info.userId = ("" + this.mListDefult.get(i).getUser_id() != null) ? "" + this.mListDefult.get(i).getUser_id() : "";
                    // An empty nickname falls back to the user id as text.
                    info.nickname = TextUtils.isEmpty(this.mListDefult.get(i).getUser().getNickname()) ? ("" + this.mListDefult.get(i).getUser_id()) : this.mListDefult.get(i).getUser().getNickname();
                    info.avatar = this.mListDefult.get(i).getUser().getAvatar();
                    info.viewerCount = this.mListDefult.get(i).getPersonnum();
                    info.groupId = "" + this.mListDefult.get(i).getUser_id();
                    // Cover paths from the server are relative and get BASE_URL in front.
                    info.frontCover = HttpUtils.BASE_URL + this.mListDefult.get(i).getImage();
                    info.title = "" + this.mListDefult.get(i).getTitle();
                    info.activity_cycle = "" + this.mListDefult.get(i).getActivity_cycle();
                    info.activity_status = "" + this.mListDefult.get(i).getActivity_status();
                    jumpList.add(info);
                }
            }


            // pos stays 0 when no entry matches, so the player opens at the first live room. When
            // several entries match, the last one wins. Example: jumpList user ids "7" and "9"
            // with userId "9" give pos 1.
            int pos = 0;

            for (int j = 0; j < jumpList.size(); j++) {
                if (userId.equals(jumpList.get(j).userId)) {
                    pos = j;
                }
            }
            startLivePlay(pos);
        }
    }

    @Override
    public void onclickItemPwd(String userId, String liveId, String playUrl, int num, String isShexiang, String shopId, String activity_cycle, String activity_status) {
        // Same lookup as the six-argument onclickItemPwd; activity_cycle and activity_status are
        // not used.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (mListDefult != null && mListDefult.size() >= 0) {
            for (AgentListNew.DataDTO entity : mListDefult) {
                if (userId.equals("" + entity.getUser_id())) {
                    startLivePlay(entity);
                    break;
                }

            }
        }
    }

    /**
     * type is the marker passed through to getListDefult: 1 for a refresh, 2 for a load-more.
     */
    private void refreshListView(Integer type) {
        reloadLiveList(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back with RESULT_CANCELED leaves the list as it is. Any other code reloads page 1
        // through reloadLiveList with the refresh marker 1.
        if (START_LIVE_PLAY == requestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            try {
                // pageNum must be reset before the call, because getListDefult sends it and, when
                // the response arrives, takes the replace branch only for page 1.
                pageNum = 1;
                reloadLiveList(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts the list request with keywords, category, page and size, then fills the grid from the
     * response. type only picks the toast for an empty or failed page: 2 gives a fixed message,
     * anything else the server's msg. The URL is passed in; reloadLiveList gives GETPROGRAMLIST.
     */
    private void getListDefult(Integer type, String getprogramlist, String keywords) {
        // Cleared before the request so a stale true from an earlier page cannot suppress the
        // nolive broadcast.
        hasLive = false;
        OkHttpUtils
                .post()
                .url(getprogramlist)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keywords)
                .addParams("category", searchType)
                .addParams("page", pageNum + "")
                .addParams("size", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error shows a fixed message with the error text, shows the
                        // reload bar and empties the grid, whatever page was asked for.
                        ToastUtils.showShort("\u8fde\u63a5\u8d85\u65f6" + e.getMessage());
                        ll_reload.setVisibility(View.VISIBLE);
                        if (mListDefult != null) {
                            mListDefult.clear();
                        }
                        if (tcVideoListRecAdapterDefult != null) {
                            tcVideoListRecAdapterDefult.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Parses with NullStringToEmptyAdapterFactory registered, unlike the
                            // plain Gson used for the categories.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            AgentListNew userInfoModle = gson.fromJson(response, AgentListNew.class);
                            // Code 1 means success. Any other code only shows a toast and leaves
                            // the grid unchanged.
                            if (userInfoModle.getCode() == 1) {
                                defultsmartRefreshLayout.setVisibility(View.VISIBLE);
                                if (userInfoModle.getData() != null && userInfoModle.getData().size() > 0) {
                                    ll_reload.setVisibility(View.GONE);
                                    // Page 1 starts a new list and a new adapter, which rebinds
                                    // every cell. Later pages append.
                                    if (pageNum == 1) {
                                        mListDefult = new ArrayList<>();

                                        // the first entry goes to the header card unless this is the top shop
                                        Boolean isOrg = StringUtils.equals(SPStaticUtils.getString("organ_id"), SPStaticUtils.getString("topshop_id"));
                                        if (!isOrg) {
                                            // The header takes the page's first entry. Example:
                                            // page 1 returns 10 entries, so the header shows entry
                                            // 0 and the grid shows the other 9.
                                            AgentListNew.DataDTO firstInfo = userInfoModle.getData().get(0);
                                            updateFirstLive(firstInfo);
                                            // Removed after updateFirstLive so the header entry
                                            // does not appear a second time in the grid. The
                                            // removal changes the response list that the loops
                                            // below read.
                                            userInfoModle.getData().remove(0);
                                        }
                                        mListDefult.addAll(userInfoModle.getData());

                                        tcVideoListRecAdapterDefult = new TCVideoListRecAdapterDefult(getContext(), mListDefult);
                                        mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);
                                    } else {
                                        // startPos is the old size, so the inserted range starts
                                        // right after the existing cells. Example: 9 cells plus 10
                                        // new entries notify positions 9 to 18.
                                        int startPos = mListDefult.size();
                                        mListDefult.addAll(userInfoModle.getData());
                                        if (tcVideoListRecAdapterDefult != null) {
                                            tcVideoListRecAdapterDefult.notifyItemRangeInserted(startPos, userInfoModle.getData().size());
                                        }

                                    }
                                    if (tcVideoListRecAdapterDefult != null) {
                                        // Reattached after every page, because page 1 may have
                                        // built a new adapter.
                                        tcVideoListRecAdapterDefult.setTCvideoInterface(tCvideoInterface);
                                    }
                                    ll_reload.setVisibility((userInfoModle.getData().size() != 0) ? View.GONE : View.VISIBLE);

                                    // Exactly one broadcast goes out per non-empty page: haslive
                                    // when any entry has type "1", nolive otherwise.
                                    for (AgentListNew.DataDTO info : userInfoModle.getData()) {
                                        if (info.getType().equals("1")) {
                                            Intent intent = new Intent();
                                            intent.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                                            intent.putExtra("type", "haslive");
                                            context.sendBroadcast(intent);
                                            hasLive = true;
                                            break;
                                        }
                                    }

                                    if (!hasLive) {
                                        Log.e("mReciver", "send");
                                        Intent intent = new Intent();
                                        intent.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                                        intent.putExtra("type", "nolive");
                                        context.sendBroadcast(intent);
                                    }

                                } else {
                                    // An empty page on load-more shows a fixed message, and
                                    // pageNum keeps its advanced value.
                                    if (type == 2) {
                                        ToastUtils.showShort("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                                    } else {
                                        ToastUtils.showShort(userInfoModle.getMsg());
                                    }
                                }
                            } else {
                                if (type == 2) {
                                    ToastUtils.showShort("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                                } else {
                                    ToastUtils.showShort(userInfoModle.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // A parse error or any other exception in the handler shows a fixed
                            // message and the reload bar, but keeps the current grid.
                            ToastUtils.showShort("\u8fde\u63a5\u8d85\u65f6");
                            ll_reload.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // The category and keyword were copied into the request when it was built. The category
        // stays for the pages that follow, until "全部" clears it; the keyword is cleared here.
        keyword = "";
    }

    /**
     * Fetches the live room list from TCVideoListMgr and marks matching entries in mListDefult as
     * live (type "1"). Each result's userId has "user" removed and is read as an integer, so
     * "user42" matches an entry whose user id is 42. An id that is still not numeric after that
     * throws NumberFormatException. A non-empty result first sends a nolive broadcast.
     */
    private void compareData(List<AgentListNew.DataDTO> mdataBean) {
        TCVideoListMgr.getInstance().fetchLiveList(getContext(), new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int errCode, ArrayList<TCVideoInfo> result, boolean isEnd) {
                if (result.size() > 0) {
                    Intent intent = new Intent();
                    intent.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                    intent.putExtra("type", "nolive");
                    context.sendBroadcast(intent);
                    for (TCVideoInfo info : result) {
                        String id = info.userId.replace("user", "");
                        for (int j = 0; j < mListDefult.size(); j++) {
                            if (Integer.valueOf(id) == mdataBean.get(j).getUser_id()) {
                                mListDefult.get(j).setType("1");
                                // Index 0 on page 1 is treated as the header, so it is marked and
                                // the header is redrawn. Other matches only refresh their grid
                                // cell.
                                if (j == 0 && pageNum == 1) {
                                    mdataBean.get(0).setType("1");
                                    updateFirstLive(mdataBean.get(0));
                                } else {
                                    if (tcVideoListRecAdapterDefult != null) {
                                        tcVideoListRecAdapterDefult.notifyItemChanged(j);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns one entry into infoJump for the player list and binds every view and listener of the
     * header card to it. Views are looked up from view1 on each call, and each set*Listener call
     * replaces the one set for the previous entry, so a new page 1 rebinds the whole card.
     */
    private void updateFirstLive(AgentListNew.DataDTO info) {
        infoJump = new TCVideoInfo();
        TCVideoInfo infoJump1 = new TCVideoInfo();
        infoJump1.userId = "" + info.getUser_id();
        infoJump1.frontCover = HttpUtils.BASE_URL + info.getImage();
        infoJump1.type = info.getType();
        infoJump1.title = info.getTitle();
        infoJump1.content = info.getTitle();
        // checkauth holds the room's password flag; onclickItem skips the header entry when it is
        // 1.
        infoJump1.checkauth = info.getIspassword();
        infoJump1.nickname = info.getUser().getNickname();
        infoJump1.avatar = info.getUser().getAvatar();
        // Playback exists only when playback_status is exactly 1.
        infoJump1.hasPlayback = info.getPlayback_status() == 1;
        infoJump1.shopId = "" + info.getShop_id();
        infoJump1.liveId = "" + info.getId();
        infoJump1.personNum = "" + info.getPersonnum();
        infoJump1.setProgramId("" + info.getId());
        infoJump1.videoNum = info.getWorksNum();
        // Replaces the raw avatar set above with the BASE_URL-prefixed path.
        infoJump1.avatar = HttpUtils.BASE_URL + info.getUser().getAvatar();
        infoJump1.groupId = "" + info.getUser_id();
        infoJump1.liveRoomId = "" + info.getId();
        infoJump1.distance = info.getDistance();
        infoJump1.likeSum = info.getLikeSum();
        infoJump1.shop_goods_count = "" + info.getShop_goods_count();
        infoJump1.shop_course_count = "" + info.getShop_course_count();
        // A positive camera flag keeps its value as text and takes the camera's play URL when that
        // URL is non-empty. Without a camera, both fields are empty.
        if (info.getIs_telecamera() > 0) {
            infoJump1.isShexiang = "" + info.getIs_telecamera();
            if (!info.getTelecamera().getPlayUrl().equals("")) {
                infoJump1.playUrl = info.getTelecamera().getPlayUrl().toString();
            }
        } else {
            infoJump1.isShexiang = "";
            infoJump1.playUrl = "";
        }
        infoJump1.user_c_id_text = info.getCategory().getName();
        infoJump1.activity_status = info.getActivity_status();
        infoJump1.activity_cycle = info.getActivity_cycle();
        infoJump = infoJump1;


        // Made visible here; getListSearch hides it again while search results are shown.
        head_cardview = view1.findViewById(R.id.head_cardview);
        head_cardview.setVisibility(View.VISIBLE);
        ImageView anchor_btn_cover = view1.findViewById(R.id.anchor_btn_cover);
        TextView anchor_tv_title = view1.findViewById(R.id.anchor_tv_title);
        TextView host_name = view1.findViewById(R.id.host_name);
        RelativeLayout videolist_sq = view1.findViewById(R.id.videolist_sq);
        TextView tv_animation = view1.findViewById(R.id.tv_animation);
        TextView tv_liveflow = view1.findViewById(R.id.tv_liveflow);
        TextView tv_livestate = view1.findViewById(R.id.tv_livestate);

        LinearLayout dianzan_linear = view1.findViewById(R.id.dianzan_linear);
        LinearLayout llVideo = view1.findViewById(R.id.llVideo);
        TextView tv_video = view1.findViewById(R.id.tv_video);

        LinearLayout ll_play_vod = view1.findViewById(R.id.ll_play_vod);
        TextView tv_play_vod = view1.findViewById(R.id.tv_play_vod);

        LinearLayout llShop = view1.findViewById(R.id.llShop);
        ImageView ivShop = view1.findViewById(R.id.ivShop);

        LinearLayout linear_chat = view1.findViewById(R.id.linear_chat);
        TextView tv_distance = view1.findViewById(R.id.tv_distance);
        ImageView author_head_img = view1.findViewById(R.id.author_head_img);
        TextView tv_newtip = view1.findViewById(R.id.tv_newtip);
        TextView dianzan_count = view1.findViewById(R.id.dianzan_count);

        LinearLayout lltype = view1.findViewById(R.id.lltype);
        TextView anchor_tv_type = view1.findViewById(R.id.anchor_tv_type);
        LinearLayout llFx = view1.findViewById(R.id.llFx);
        ImageView redBao = view1.findViewById(R.id.red_bao);
        ImageView animate_wave = view1.findViewById(R.id.animate_wave);
        TextView tv_street = view1.findViewById(R.id.tv_street);
        LinearLayout llShipintonghua = view1.findViewById(R.id.llShipintonghua);
        RunTextView tv_run_text = view1.findViewById(R.id.tv_run_text);
        TextView tv_on_line_states = view1.findViewById(R.id.tv_on_line_states);
        ImageView iv_on_line_states = view1.findViewById(R.id.iv_on_line_states);
        // without a camera there is no play url
        if (info.getIs_telecamera() == 0) {
            info.getTelecamera().setPlayUrl("");
        }
        // Activity status "0" hides redBao; any other value shows it.
        if (info.getActivity_status().equals("0")) {
            redBao.setVisibility(View.GONE);
        } else {
            redBao.setVisibility(View.VISIBLE);
        }
        // A works count of "0" hides the badge. Any other text, including an empty one, is shown
        // as it is.
        if (info.getWorksNum().equals("0")) {
            tv_newtip.setVisibility(View.GONE);
        } else {
            tv_newtip.setVisibility(View.VISIBLE);
            tv_newtip.setText(info.getWorksNum());
        }
        // All three work-time fields must be non-empty; otherwise the running text keeps whatever
        // an earlier entry set.
        if (!StringUtils.isEmpty(info.getUser().getWeek_work_start()) && !StringUtils.isEmpty(info.getUser().getWeek_work_end()) && !StringUtils.isEmpty(info.getUser().getDay_work())) {
            tv_run_text.setText("" + info.getUser().getWeek_work_start() + " \u81f3 " + info.getUser().getWeek_work_end() + " " + info.getUser().getDay_work());
        }

        // Group id "8" hides the whole type row whatever the category branch below does, since
        // that branch only changes the label inside it.
        if (StringUtils.equals("8", SPStaticUtils.getString("sp_groupId"))) {
            lltype.setVisibility(View.GONE);
        }
        // An empty category name also drops the row's background, so no empty chip is drawn.
        if (StringUtils.isEmpty(info.getCategory().getName())) {
            lltype.setBackground(null);
            anchor_tv_type.setVisibility(View.GONE);
        } else {
            anchor_tv_type.setText("" + info.getCategory().getName());
            anchor_tv_type.setVisibility(View.VISIBLE);
        }
        // Only entries with category_id "35" show the online state. User state "0" picks the green
        // drawable and its label; any other value picks the other drawable and label.
        if (StringUtils.equals("35", info.getCategory_id())) {
            if (info.getUser().getState().equals("0")) {
                tv_on_line_states.setText("\u5728\u7ebf");
                iv_on_line_states.setBackground(getContext().getDrawable(R.drawable.button_circle_shape_green_yuan));
            } else {
                tv_on_line_states.setText("\u79bb\u7ebf");
                iv_on_line_states.setBackground(getContext().getDrawable(R.drawable.dkplayer_seekbar_thumb_normal2));
            }
        }

        String icon = info.getImage();
        // fall back to the shop image, and to the default picture for the placeholder path
        if (!TextUtils.isEmpty(icon)) {
            if (icon.equals("/assets/img/kkb.png")) {
                Glide.with(this)
                        .load(R.drawable.shop_headdef)
                        .placeholder(R.drawable.shop_headdef)
                        .into(anchor_btn_cover);
            } else {
                Glide.with(this)
                        .load(HttpUtils.BASE_URL + info.getImage())
                        .placeholder(R.drawable.shop_headdef)
                        .into(anchor_btn_cover);
            }
        } else {
            // With no cover image the shop image is used, with the same default-picture rule.
            if (info.getShopimage().equals("/assets/img/kkb.png")) {
                Glide.with(this)
                        .load(R.drawable.shop_headdef)
                        .placeholder(R.drawable.shop_headdef)
                        .into(anchor_btn_cover);
            } else {
                Glide.with(this)
                        .load(HttpUtils.BASE_URL + info.getShopimage())
                        .placeholder(R.drawable.shop_headdef)
                        .into(anchor_btn_cover);
            }
        }
        String distance = info.getDistance();
        tv_distance.setText(distance + "");

        // Counts of 10000 or more are shown in units of ten thousand with two decimals and a "w"
        // suffix. Example: 12345 / 10000 = 1.2345, which scale 2 with ROUND_HALF_UP gives as
        // "1.23w"; 9999 is shown unchanged. Dividing by 10000 always terminates, so divide()
        // without a scale cannot throw here.
        if (new BigDecimal(info.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            BigDecimal bigDecimal = new BigDecimal(info.getLikeSum()).divide(new BigDecimal("10000"));
            dianzan_count.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
        } else {
            dianzan_count.setText(info.getLikeSum());
        }

        // Opens UserMainActivity for this entry's author, passing the store, live id, top status
        // and the location fields from useraccess.
        author_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserMainActivity.class);
                intent.putExtra("authorId", info.getUser_id() + "");
                intent.putExtra("storeId", info.getStore_id() + "");
                intent.putExtra("liveId", info.getId() + "");
                intent.putExtra("liveIstop", info.getTop_status());
                intent.putExtra("liveILat", info.getUseraccess().getLat());
                intent.putExtra("liveILng", info.getUseraccess().getLng());
                intent.putExtra("liveIStreet", info.getUseraccess().getStreet());
                startActivity(intent);
            }
        });

        // The avatar is center-cropped and then cut to a circle.
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(getActivity())
                .load(HttpUtils.BASE_URL + info.getUser().getAvatar())
                .centerCrop()
                .apply(options)
                .into(author_head_img);

        // Group id "3" swaps the chat button for llFx, whose click opens a two-button dialog.
        // Other groups show chat and hide llFx.
        if (StringUtils.equals("3", SPStaticUtils.getString("sp_groupId"))) {
            linear_chat.setVisibility(View.GONE);
            llFx.setVisibility(View.VISIBLE);
            llFx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    View dialogView = View.inflate(getActivity(), R.layout.confirm_sign, null);
                    ImageView ivClose = dialogView.findViewById(R.id.ivClose);
                    Button btnSign = dialogView.findViewById(R.id.btn_sign);
                    Button btn_look = dialogView.findViewById(R.id.btn_look);
                    AlertDialog dialog = dialogBuilder.setView(dialogView).create();
                    // A transparent window background lets the confirm_sign layout draw its own
                    // shape.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btnSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts DISTRIBUTION_CREATE with the author's user id as accessId and
                            // shows the server's msg. The dialog closes without waiting for the
                            // reply.
                            OkHttpUtils
                                    .post()
                                    .url(HttpUtils.DISTRIBUTION_CREATE)
                                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                                    .addParams("accessId", info.getUser_id() + "")
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            ToastUtils.showShort("\u7a0d\u540e\u91cd\u8bd5");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                Gson gson = new Gson();
                                                DistributionRequest userInfoModle = gson.fromJson(response, DistributionRequest.class);
                                                ToastUtils.showShort(userInfoModle.getMsg());
                                            } catch (Exception e) {
                                                ToastUtils.showShort("\u7a0d\u540e\u91cd\u8bd5");
                                            }
                                        }
                                    });
                            dialog.dismiss();
                        }
                    });
                    btn_look.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Needs a shop id and at least one goods or course item. shop_type is
                            // "1" when goods exist, else "2" for a shop with courses only. This
                            // dialog stays open after the shop opens.
                            if (!StringUtils.isEmpty(info.getShop_id())) {
                                if ((info.getShop_goods_count() > 0 || info.getShop_course_count() > 0)) {
                                    Intent intent = new Intent(getActivity(), MarketActivity.class);
                                    intent.putExtra("shopId", info.getShop_id() + "");
                                    intent.putExtra("authorId", info.getUser_id() + "");
                                    intent.putExtra("type", "1");
                                    intent.putExtra("shoptype", info.getShoptype());
                                    if (info.getShop_goods_count() > 0) {
                                        intent.putExtra("shop_type", "1");
                                    } else {
                                        intent.putExtra("shop_type", "2");
                                    }
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShort("\u8be5\u4f5c\u8005\u5e97\u94fa\u6682\u65e0\u8bfe\u7a0b\u548c\u5546\u54c1");
                                }
                            } else {
                                ToastUtils.showShort("\u8be5\u4f5c\u8005\u8fd8\u6709\u6ca1\u6709\u5e97\u94fa");
                            }
                        }
                    });
                }
            });

        } else {
            linear_chat.setVisibility(View.VISIBLE);
            llFx.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the button's space in the row.
        if (!StringUtils.isEmpty(info.getShop_id())) {
            if ((info.getShop_goods_count() > 0 || info.getShop_course_count() > 0)) {
                llShop.setVisibility(View.VISIBLE);
            } else {
                llShop.setVisibility(View.INVISIBLE);
            }
        } else {
            llShop.setVisibility(View.INVISIBLE);
        }
        // Category "35" always hides the shop button, overriding the check above.
        if (StringUtils.equals("35", info.getCategory_id())) {
            llShop.setVisibility(View.INVISIBLE);
        }
        llShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(info.getShop_id())) {
                    if ((info.getShop_goods_count() > 0 || info.getShop_course_count() > 0)) {
                        Intent intent = new Intent(getActivity(), MarketActivity.class);
                        intent.putExtra("shopId", info.getShop_id() + "");
                        intent.putExtra("authorId", info.getUser_id() + "");
                        intent.putExtra("type", "1");
                        intent.putExtra("shoptype", info.getShoptype());
                        if (info.getShop_goods_count() > 0) {
                            intent.putExtra("shop_type", "1");
                        } else {
                            intent.putExtra("shop_type", "2");
                        }
                        startActivity(intent);

                    } else {
                        ToastUtils.showShort("\u8be5\u4f5c\u8005\u5e97\u94fa\u6682\u65e0\u8bfe\u7a0b\u548c\u5546\u54c1");
                    }
                } else {
                    ToastUtils.showShort("\u8be5\u4f5c\u8005\u8fd8\u6709\u6ca1\u6709\u5e97\u94fa");
                }
            }
        });


        // Type "1" marks a running live room, so the state label, the flow label and the pulsing
        // wave are shown. Otherwise the wave stops and is hidden.
        if (info.getType().equals("1")) {
            tv_livestate.setVisibility(View.VISIBLE);
            tv_liveflow.setVisibility(View.VISIBLE);
            tv_livestate.setText("\u76f4\u64ad\u4e2d");
            animate_wave.setVisibility(View.VISIBLE);
            setViewAnimation(animate_wave, true);

        } else {
            tv_livestate.setVisibility(View.VISIBLE);
            tv_liveflow.setVisibility(View.GONE);
            tv_livestate.setText("\u672a\u5f00\u64ad");
            animate_wave.setVisibility(View.GONE);
            setViewAnimation(animate_wave, false);
        }

        // An empty title falls back to the shop name, and TCUtils.getLimitString limits either one
        // to 16.
        if (StringUtils.isEmpty(info.getTitle())) {
            anchor_tv_title.setText(TCUtils.getLimitString(info.getShopname(), 16));
        } else {
            anchor_tv_title.setText(TCUtils.getLimitString(info.getTitle(), 16));
        }
        // Runs after the group-id branch above, so linear_chat ends INVISIBLE whatever that branch
        // set. Its click listener is still attached.
        linear_chat.setVisibility(View.INVISIBLE);
        linear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChatActivity(info);
            }
        });

        // Goes through the interface, which lands in onPlaybackVod.
        ll_play_vod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onPlaybackVod(info.getId() + "", info.getUser_id() + "");
            }
        });
        videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ignore repeated clicks within one second
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {

                    // auto 1 opens the live page in X5Web2ViewActivity, with the room id as
                    // liveId, instead of a player.
                    if (info.getAuto() == 1) {
                        X5Web2ViewActivity.loadUrl(getActivity(), HttpUtils.LIVE_LUBO + "liveId=" + info.getId(), "");
                        Log.e("---url:", HttpUtils.LIVE_LUBO + "liveId=" + info.getId());
                    } else {
                        if (info.getType().equals("1")) {
                            // A password room asks for the password first. InputPassWordDialog
                            // opens the player itself once the server accepts the password.
                            if (info.getIspassword() == 1) {
                                new InputPassWordDialog(getActivity(), info, "" + info.getUser_id()).show();
                            } else {
                                // Unprotected rooms go through the six-argument onclickItem. It
                                // puts this header entry first in jumpList, so its pos is 0 unless
                                // a later grid entry has the same user id.
                                tCvideoInterface.onclickItem(info.getUser_id() + "", info.getId() + "", info.getTelecamera().getPlayUrl().toString(), info.getPersonnum(), info.getIs_telecamera() + "", info.getShop_id() + "");
                            }
                        } else {
                            // A room that is not live opens the author's shop, except for category
                            // "35", where the tap does nothing.
                            if (!StringUtils.equals("35", info.getCategory_id())) {
                                if (!StringUtils.isEmpty(info.getShop_id())) {
                                    if ((info.getShop_goods_count() > 0 || info.getShop_course_count() > 0)) {
                                        Intent intent = new Intent(getActivity(), MarketActivity.class);
                                        intent.putExtra("shopId", info.getShop_id() + "");
                                        intent.putExtra("authorId", info.getUser_id() + "");
                                        intent.putExtra("type", "1");
                                        if (info.getShop_goods_count() > 0) {
                                            intent.putExtra("shop_type", "1");
                                        } else {
                                            intent.putExtra("shop_type", "2");
                                        }
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showShort("\u8be5\u4f5c\u8005\u5e97\u94fa\u6682\u65e0\u8bfe\u7a0b\u548c\u5546\u54c1");
                                    }

                                } else {
                                    ToastUtils.showShort("\u8be5\u4f5c\u8005\u8fd8\u6709\u6ca1\u6709\u5e97\u94fa");
                                }

                            }
                        }
                    }

                }
                // Updated on every tap, including ignored ones, so a quick series stays blocked
                // until a gap longer than 1000 ms. Example: taps at 0, 600 and 1300 ms. The first
                // opens. The second is dropped and moves the mark to 600. The third comes 700 ms
                // later and is dropped too.
                mLastClickTime = System.currentTimeMillis();
            }
        });

        // OnDebouncingClickListener drops clicks that follow each other too closely. The tap opens
        // the author's works through onclickZp.
        llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onclickZp(info.getUser_id() + "", info.getUseraccess().getLat(), info.getUseraccess().getLng(), info.getUseraccess().getStreet(), info.getStore_id() + "");
            }
        });

        String street = info.getUseraccess().getStreet();
        // A missing street shows as empty text.
        tv_street.setText(StringUtils.isEmpty(street) ? "" : street);
        RelativeLayout rl_userloc = view1.findViewById(R.id.rl_userloc);
        rl_userloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat = info.getUseraccess().getLat();
                String lng = info.getUseraccess().getLng();
                String address = info.getUseraccess().getStreet();
                boolean isInstallGaode = checkGaoDeMapType();
                boolean isInstallBaidu = checkBaiDuMapType();
                boolean isInstallTxmap = checkTxMapType();

                // Navigation needs lat, lng and street all non-empty. At least one of the three
                // map apps must also be installed, and the bottom dialog lists only the ones
                // found.
                if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng) || StringUtils.isEmpty(address)) {
                    ToastUtils.showShort("\u8be5\u5e97\u94fa\u5546,\u6682\u672a\u8bbe\u7f6e\u5e97\u94fa\u5730\u5740");
                    return;
                }
                if (!isInstallGaode && !isInstallBaidu && !isInstallTxmap) {
                    ToastUtils.showShort("\u8bf7\u4e0b\u8f7d\u9ad8\u5fb7\u5730\u56fe,\u767e\u5ea6\u5730\u56fe,\u817e\u8baf\u5730\u56fe\u4e4b\u4e00");
                } else {
                    showBottomDialog(lat, lng, address, isInstallGaode, isInstallBaidu, isInstallTxmap);
                }
            }
        });

        RelativeLayout rl_uservideo = view1.findViewById(R.id.rl_uservideo);
        rl_uservideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the author's first 8 works. A non-empty list is passed to
                // TikTokUserListActivity as a fastjson string and opened with request code 1001,
                // which onActivityResult does not handle.
                OkHttpUtils
                        .post()
                        .url(HttpUtils.VIDEOGETAUTHORWORKLIST)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("authorId", info.getUser_id() + "")
                        .addParams("page", "1")
                        .addParams("size", "8")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showShort("\u83b7\u53d6\u89c6\u9891\u5931\u8d25");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("videolist", response);
                                try {
                                    Gson gson = new Gson();
                                    ViedeoListModel data = gson.fromJson(response, ViedeoListModel.class);
                                    if (data.getCode() == 1) {
                                        List list = new ArrayList<>();
                                        list.addAll(data.getData().getRows());
                                        if (list.size() > 0) {
                                            Intent intent = new Intent(getActivity(), TikTokUserListActivity.class);
                                            intent.putExtra("index", 0);
                                            intent.putExtra("list", JSON.toJSONString(list));
                                            intent.putExtra("userhead", HttpUtils.BASE_URL + info.getUser().getAvatar());
                                            intent.putExtra("authorShopId", "" + info.getShop_id());
                                            intent.putExtra("nickname", "" + info.getUser().getNickname());
                                            intent.putExtra("authorId", "" + info.getUser_id());
                                            intent.putExtra("category_id", info.getCategory_id());
                                            startActivityForResult(intent, 1001);
                                        } else {
                                            ToastUtils.showShort("\u6682\u65e0\u89c6\u9891");
                                        }
                                    } else {
                                        ToastUtils.showShort(data.getMsg());
                                    }
                                } catch (Exception e) {
                                    // The exception message is shown as the toast text.
                                    ToastUtils.showShort(e.getMessage());
                                }

                            }
                        });
            }
        });

        // The call button is hidden on the user's own card; ids are compared as strings.
        if (StringUtils.equals(userId, info.getUser_id() + "")) {
            llShipintonghua.setVisibility(View.INVISIBLE);
        }
        llShipintonghua.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                // The avatar is passed raw; showShiPinConfirmDialog adds BASE_URL unless it
                // already starts with http.
                showShiPinConfirmDialog(info.getUser_id() + "", info.getUser().getNickname(), info.getUser().getAvatar());
            }
        });
    }

    /**
     * Starts the shared scale animation on the view, or clears whatever animation the view has.
     */
    private void setViewAnimation(View view, boolean isPlay) {
        if (isPlay) {
            view.startAnimation(mAnimation);
        } else {
            if (mAnimation != null) {
                view.clearAnimation();
            }
        }
    }

    /**
     * A consulting_status of "0" leads to the paid-chat dialog. Any other value opens
     * ChatH5Activity at once with the sender, shop, author, store and fee.
     */
    private void startChatActivity(AgentListNew.DataDTO info) {
        if (info.getConsulting_status().toString().equals("0")) {
            chatShoufeiConfirmDialog(info);
        } else {
            Intent intent = new Intent(getActivity(), ChatH5Activity.class);
            intent.putExtra("send_id", SPStaticUtils.getString("uid"));
            intent.putExtra("shop_id", info.getShop_id());
            intent.putExtra("chat_id", "" + info.getUser_id());
            intent.putExtra("store_id", "" + info.getStore_id());
            intent.putExtra("consulting_status", "" + info.getConsulting_status());
            intent.putExtra("consulting_fee", info.getUser().getConsulting_fee());
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ChatH5Activity in the task by closing the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Logs into TUIKit as "user" plus from_uid, with a signature from GenerateTestUserSig. On
     * success it opens ChatActivity between the two users; a login error is dropped and nothing
     * opens.
     */
    private void loginIm(String from_uid, String to_uid, String userAvatar, String to_name, String phone) {
        String UserID = "user" + from_uid;
        // The id and the signature are stored in UserInfo before the login call.
        UserInfo.getInstance().setUserId(UserID);
        String userSIG = GenerateTestUserSig.genTestUserSig(UserID);
        UserInfo.getInstance().setUserSig(userSIG);
        TUIKit.login(UserID, userSIG, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("toUserId", to_uid);
                intent.putExtra("toUserName", to_name);
                intent.putExtra("toUserAvatar", userAvatar);
                intent.putExtra("fromUserId", from_uid);
                intent.putExtra("phone", phone);
                intent.putExtra("fromUserAvater", SPStaticUtils.getString("avatar"));
                startActivity(intent);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * In live mode it also asks TCVideoListMgr for its live list, whose result is ignored. It then
     * always requests the page through getListDefult with GETPROGRAMLIST.
     */
    private void reloadLiveList(Integer type) {
        if (LIST_TYPE_LIVE == mDataType) {
            TCVideoListMgr.getInstance().fetchLiveList(getActivity(), new TCVideoListMgr.Listener() {
                @Override
                public void onVideoList(int errCode, ArrayList<TCVideoInfo> result, boolean isEnd) {

                }
            });
        }
        // An empty keyword is sent, so refresh and load-more never filter by search text.
        getListDefult(type, HttpUtils.GETPROGRAMLIST, "");
    }

    /**
     * Switches to the UI thread, ignores a null or empty result, replaces tcvideoList with the
     * result and reattaches the current adapter under a fresh two-column manager. Returns early
     * when the fragment has no activity.
     */
    private void onRefreshList(int errCode, List<TCVideoInfo> result, boolean isEnd) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == null || result.size() <= 0) return;
                tcvideoList.clear();
                if (result != null) {
                    tcvideoList.addAll(result);
                }
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                mDefultVideoListView.setLayoutManager(layoutManager);
                mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);
                tcVideoListRecAdapterDefult.setTCvideoInterface(tCvideoInterface);
            }
        });
    }

    /**
     * Builds the list of running, unprotected lives (header card first) and opens it at the clicked author.
     */
    @Override
    public void onclickItem(String userId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (mListDefult != null && mListDefult.size() >= 0) {

            jumpList.clear();

            // The header entry goes first only when it is live and has no password (checkauth is
            // not 1). Positions in jumpList then count from the header, so a tap on the header
            // author gives pos 0.
            if (infoJump != null) {
                if (infoJump.type.equals("1")) {
                    if (infoJump.checkauth != 1) {
                        jumpList.add(infoJump);
                    }
                }
            }
            // Collected the same way as in the eight-argument onclickItem, plus the consulting
            // status and fee.
            for (int i = 0; i < this.mListDefult.size(); i++) {
                if (this.mListDefult.get(i).getType().equals("1") && this.mListDefult.get(i).getIspassword() != 1) {
                    TCVideoInfo info = new TCVideoInfo();
                    info.liveId = "" + this.mListDefult.get(i).getId();
                    info.playUrl = this.mListDefult.get(i).getTelecamera().getPlayUrl().toString();
                    info.shopId = "" + this.mListDefult.get(i).getShop_id();
                    info.programId = "" + this.mListDefult.get(i).getId();
                    info.content = "" + this.mListDefult.get(i).getTitle();
                    info.userId = ("" + this.mListDefult.get(i).getUser_id() != null) ? "" + this.mListDefult.get(i).getUser_id() : "";
                    info.nickname = TextUtils.isEmpty(this.mListDefult.get(i).getUser().getNickname()) ? ("" + this.mListDefult.get(i).getUser_id()) : this.mListDefult.get(i).getUser().getNickname();
                    info.avatar = this.mListDefult.get(i).getUser().getAvatar();
                    info.viewerCount = this.mListDefult.get(i).getPersonnum();
                    info.groupId = "" + this.mListDefult.get(i).getUser_id();
                    info.frontCover = HttpUtils.BASE_URL + this.mListDefult.get(i).getImage();
                    info.title = "" + this.mListDefult.get(i).getTitle();
                    info.activity_status = "" + this.mListDefult.get(i).getActivity_status();
                    info.activity_cycle = "" + this.mListDefult.get(i).getActivity_cycle();

                    info.consulting_status = "" + this.mListDefult.get(i).getConsulting_status();
                    info.consulting_fee = "" + this.mListDefult.get(i).getUser().getConsulting_fee();
                    jumpList.add(info);
                }
            }


            // Example: header user "5" is live and the grid's live users are "7" and "9". jumpList
            // is then 5, 7, 9, so a tap for "9" gives pos 2. No match gives 0.
            int pos = 0;

            for (int j = 0; j < jumpList.size(); j++) {
                if (userId.equals(jumpList.get(j).userId)) {
                    pos = j;
                }
            }
            startLivePlay(pos);
        }
    }


    /**
     * Opens the swipeable player on jumpList at pos. It is started for result under
     * START_LIVE_PLAY, so a return that is not cancelled reloads page 1. CLEAR_TOP reuses an
     * existing AudienceListActivity in the task.
     */
    private void startLivePlay(int pos) {
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist", jumpList);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, START_LIVE_PLAY);
    }

    /**
     * Opens a single room in TCAudienceActivity with the entry's play URL, ids, titles, host data
     * and cover. Used after the password check and by the Pwd callbacks.
     */
    private void startLivePlay(AgentListNew.DataDTO info) {
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", info.getTelecamera().getPlayUrl());
        intent.putExtra("liveID", "" + info.getId());
        intent.putExtra("shopId", "" + info.getShop_id());
        intent.putExtra("storeId", info.getStore_id());
        intent.putExtra("programId", "" + info.getId());
        intent.putExtra("liveDesc", info.getTitle());
        intent.putExtra("activity_cycle", info.getActivity_cycle());
        intent.putExtra("activity_status", info.getActivity_status());
        intent.putExtra("pusher_id", (("" + info.getUser_id()) != null ? "" + info.getUser_id() : ""));
        intent.putExtra("pusher_name", TextUtils.isEmpty(info.getUser().getNickname()) ? ("" + info.getUser_id()) : info.getUser().getNickname());
        intent.putExtra("pusher_avatar", info.getUser().getAvatar());
        intent.putExtra("member_count", info.getPersonnum() + "");
        intent.putExtra("group_id", info.getUser_id() + "");
        // play_type carries the entry's playback_status as text.
        intent.putExtra("play_type", info.getPlayback_status() + "");
        intent.putExtra("cover_pic", HttpUtils.BASE_URL + info.getImage());
        intent.putExtra("room_title", info.getTitle());
        startActivityForResult(intent, START_LIVE_PLAY);
    }

    /**
     * Landscape swaps FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN on the host window, and
     * portrait swaps them back. The fragment must be attached, since getActivity is used without a
     * check.
     */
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
        // Unregistered before super.onDestroy while the context is still at hand. Both receiver
        // fields are set when the fragment is constructed.
        if (mReciverKeyword != null) {
            getContext().unregisterReceiver(mReciverKeyword);
        }
        if (mReciver != null) {
            getContext().unregisterReceiver(mReciver);
        }
        super.onDestroy();
    }


    /**
     * Acts only on hiding. It logs in again when TCUserMgr has no token, then sets an MLVBLiveRoom
     * listener whose only action is the kick-out notice on ERROR_FORCE_OFFLINE; every other
     * callback is empty. Showing the fragment again does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (TextUtils.isEmpty(TCUserMgr.getInstance().getUserToken())) {
                TCUserMgr.getInstance().autoLogin(null);
            }
            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onAudienceEnter(AudienceInfo audienceInfo) {

                }

                @Override
                public void onAudienceExit(AudienceInfo audienceInfo) {

                }

                @Override
                public void onRoomDestroy(String roomID) {

                }

                @Override
                public void onDebugLog(String log) {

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
                public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

                }

                @Override
                public void onAnchorEnter(AnchorInfo anchor) {

                }

                @Override
                public void onAnchorExit(AnchorInfo anchor) {

                }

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
                public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

                }

                @Override
                public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {

                }
            });
        }
    }

    /**
     * SwipeRefreshLayout callback required by the interface. Refreshing goes through the
     * SmartRefreshLayout listeners instead.
     */
    @Override
    public void onRefresh() {

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======", "TCVideoListFragment");
        // Refreshes on each resume unless a search is pending. Load-more stays off until the
        // refresh listener turns it back on.
        if (isRefresh) {
            defultsmartRefreshLayout.autoRefresh();
            defultsmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======", "TCVideoListFragment");
    }


    /**
     * Listens for the search, showhide and refresh actions on one receiver. RECEIVER_NOT_EXPORTED
     * keeps out broadcasts from other apps.
     */
    private void initReciverKeyword() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelralia.yiyao.search");
        intentFilter.addAction("com.pelralia.yiyao.showhide");
        intentFilter.addAction("com.pelralia.yiyao.refresh");
        ContextCompat.registerReceiver(getContext(), mReciverKeyword, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private BroadcastReceiver mReciverKeyword = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            try {
                // Only the visible fragment reacts. The four extras are checked one after another,
                // so a single intent can carry several; any exception is dropped.
                if (getUserVisibleHint()) {
                    // A category from outside sets searchType and reloads from page 1 through the
                    // refresh listener, which also clears keyword.
                    if (intent.getStringExtra("searchtypetext") != null) {
                        Log.e("mReciver", "searchtext");
                        searchType = intent.getStringExtra("searchtypetext");
                        defultsmartRefreshLayout.autoRefresh();
                    }
                    // isRefresh is lowered first, so a resume while the search is pending does not
                    // replace its results with an automatic refresh.
                    if (intent.getStringExtra("searchtext") != null) {
                        isRefresh = false;
                        keyword = intent.getStringExtra("searchtext");
                        getListSearch(keyword);
                    }

                    // change_status "0" hides the category row and any other value shows it.
                    // Before the categories load, the row is null and this extra is ignored.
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
                    // Jumps back to the top of the scroll view and refreshes page 1 after a 100 ms
                    // delay.
                    if (intent.getStringExtra("refresh") != null) {
                        pageNum = 1;
                        scollview.scrollTo(0, 0);
                        defultsmartRefreshLayout.autoRefresh(100);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    private void getListSearch(String keyword) {
        // Search always asks for page 1, so only the replace branch below runs from here. A later
        // load-more then asks for page 2 without the keyword, because refreshListView sends an
        // empty keyword.
        pageNum = 1;
        hasLive = false;
        OkHttpUtils
                .post()
                .url(HttpUtils.GETPROGRAMLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", keyword)
                .addParams("category", "")
                .addParams("page", pageNum + "")
                .addParams("size", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only turns automatic refresh back on; the grid stays as
                        // it was and no message is shown.
                        isRefresh = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList", response + "---" + keyword);
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            AgentListNew userInfoModle = gson.fromJson(response, AgentListNew.class);
                            if (userInfoModle.getCode() == 1) {

                                if (userInfoModle.getData() != null && userInfoModle.getData().size() > 0) {
                                    ll_reload.setVisibility(View.GONE);
                                    // Search results skip the header split: the header card is
                                    // hidden and every entry goes to the grid.
                                    if (head_cardview != null) {
                                        head_cardview.setVisibility(View.GONE);
                                    }
                                    if (pageNum == 1) {
                                        mListDefult = new ArrayList<>();
                                        mListDefult.addAll(userInfoModle.getData());

                                        tcVideoListRecAdapterDefult = new TCVideoListRecAdapterDefult(getContext(), mListDefult);
                                        mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);
                                    } else {
                                        mListDefult.addAll(userInfoModle.getData());
                                        if (tcVideoListRecAdapterDefult != null) {
                                            tcVideoListRecAdapterDefult.notifyDataSetChanged();
                                        }
                                    }
                                    if (tcVideoListRecAdapterDefult != null) {
                                        tcVideoListRecAdapterDefult.setTCvideoInterface(tCvideoInterface);
                                    }
                                    // Sends the same haslive or nolive broadcast as getListDefult,
                                    // based on this result page.
                                    for (AgentListNew.DataDTO info : userInfoModle.getData()) {
                                        if (!info.getType().equals("1")) continue;
                                        Intent intent = new Intent();
                                        intent.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                                        intent.putExtra("type", "haslive");
                                        context.sendBroadcast(intent);
                                        hasLive = true;
                                        break;
                                    }

                                    if (!hasLive) {
                                        Log.e("mReciver", "send");
                                        Intent intent = new Intent();
                                        intent.setAction("com.sanfu.jiankangpinpin.xiaozhibo");
                                        intent.putExtra("type", "nolive");
                                        context.sendBroadcast(intent);
                                    }

                                } else {
                                    ToastUtils.showShort(userInfoModle.getMsg());
                                }

                            } else {
                                ToastUtils.showShort(userInfoModle.getMsg());
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged.
                            Log.e("getList", e.getMessage());
                        } finally {
                            // finally turns automatic refresh back on whether or not the response
                            // parsed.
                            isRefresh = true;
                        }
                    }
                });

    }


    /**
     * Registers mReciver for the change-focus action, not exported.
     */
    private void initReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sanfu.jiankangpinpin.xiaozhibo.changefocus");
        ContextCompat.registerReceiver(getContext(), mReciver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // The change_focus value is inverted into isFollow: "1" stores "0" and anything else
            // stores "1". This applies to every entry in tcvideoList whose userId equals authorId,
            // and the grid adapter is then refreshed in full.
            if (intent.getStringExtra("change_focus") != null) {
                Log.e("mReciver", "change_focus1");
                String authorId = intent.getStringExtra("authorId");
                String status = intent.getStringExtra("change_focus");
                for (int i = 0; i < tcvideoList.size(); i++) {
                    if (authorId.equals(tcvideoList.get(i).userId)) {
                        tcvideoList.get(i).isFollow = status.equals("1") ? "0" : "1";
                        Log.e("changFoucsStatus", i + "--" + authorId + "--focus" + status);
                    }
                }
                if (tcVideoListRecAdapterDefult != null) {
                    tcVideoListRecAdapterDefult.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Starts navigation in the Amap app.
     */
    private void checkGaodeMap(String lat, String lng, String street) {
        if (checkGaoDeMapType()) {
            try {
                // Builds the navigation URI with street as the place name, lat and lon, and dev=0.
                // Intent.getIntent parses it, and a URISyntaxException from a malformed value is
                // only logged.
                Intent intent = Intent.getIntent(
                        "androidamap://navi?sourceApplication=" + "&" +
                                "poiname=" + street + "&" +
                                "lat=" + lat + "&" +
                                "lon=" + lng + "&dev=" + "0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            ToastUtils.showShort("\u60a8\u5c1a\u672a\u5b89\u88c5\u9ad8\u5fb7\u5730\u56fe");
        }
    }


    /**
     * Starts route planning in driving mode in the app whose package checkBaiDuMapType tests. The
     * destination is given as lat,lng with street as its name.
     */
    private void checkBaiduMap(String lat, String lng, String street) {
        if (checkBaiDuMapType()) {
            try {
                // The intent: URI is parsed into an intent whose scheme and package come from its
                // #Intent;...;end section, which fixes the target app.
                Intent intent = Intent.getIntent("intent://" +
                        "map/direction?" +
                        "destination=latlng:" +
                        lat + "," +
                        lng + "|"
                        + "name:" + street +
                        "&mode=driving&" +
                        "region=" +
                        "&src=#Intent;" +
                        "scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;" +
                        "end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            ToastUtils.showShort("\u60a8\u5c1a\u672a\u5b89\u88c5\u767e\u5ea6\u5730\u56fe");
        }
    }


    /**
     * Starts walking route planning, to street at lat,lng, in the app that checkTxMapType tests.
     */
    private void checkTxMap(String lat, String lng, String street) {
        if (checkTxMapType()) {
            try {
                Intent intent = Intent.getIntent(
                        "qqmap://map/routeplan?type=walk" +
                                "&to=" + street +
                                "&tocoord=" + lat + "," + lng +
                                "&referer=\u547c\u5524");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            ToastUtils.showShort("\u60a8\u5c1a\u672a\u5b89\u88c5\u817e\u8baf\u5730\u56fe");
        }
    }


    /**
     * Shows a centred 250 dp confirm dialog. On confirm it repeats the address and install checks
     * and then opens the map chooser, as the header's location row does.
     */
    private void showNavConfirmDialog(String lat, String lng, String street) {
        Dialog mMainMsgConfirmDialog = new Dialog(getContext(), R.style.DialogTheme);
        View rootView = View.inflate(getContext(), R.layout.confirm_nav, null);
        mMainMsgConfirmDialog.setContentView(rootView);
        Window dialogWindow = mMainMsgConfirmDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(UIUtils.dp2Px(250), WindowManager.LayoutParams.WRAP_CONTENT);
        mMainMsgConfirmDialog.show();
        mMainMsgConfirmDialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainMsgConfirmDialog.dismiss();
                boolean isInstallGaode = checkGaoDeMapType();
                boolean isInstallBaidu = checkBaiDuMapType();
                boolean isInstallTxmap = checkTxMapType();
                // The checks run after the dismiss, so a missing address or map app leaves only a
                // toast.
                if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng) || StringUtils.isEmpty(street)) {
                    ToastUtils.showShort("\u8be5\u7528\u6237\u6682\u672a\u8bbe\u7f6e\u5730\u5740");
                    return;
                }
                if (!isInstallGaode && !isInstallBaidu && !isInstallTxmap) {
                    ToastUtils.showShort("\u8bf7\u4e0b\u8f7d\u9ad8\u5fb7\u5730\u56fe,\u767e\u5ea6\u5730\u56fe,\u817e\u8baf\u5730\u56fe\u4e4b\u4e00");
                } else {
                    showBottomDialog(lat, lng, street, isInstallGaode, isInstallBaidu, isInstallTxmap);
                }
            }
        });

        mMainMsgConfirmDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainMsgConfirmDialog.dismiss();
            }
        });
    }


    /**
     * Full-width bottom sheet of map apps. Rows for apps that are not installed are GONE. Each row
     * closes the sheet before launching, and the launcher checks the install again.
     */
    private void showBottomDialog(String lat, String lng, String street, boolean isInstallGaode, boolean isInstallBaidu, boolean isInstallTxmap) {
        Dialog mBottomShowVideoDialog = new Dialog(getContext(), R.style.DialogTheme);
        View rootView = View.inflate(getContext(), R.layout.bottom_dialog, null);
        mBottomShowVideoDialog.setContentView(rootView);
        Window dialogWindow = mBottomShowVideoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvGaode = mBottomShowVideoDialog.findViewById(R.id.tv_gaode);
        TextView tvBaidu = mBottomShowVideoDialog.findViewById(R.id.tv_baidu);
        TextView tvTx = mBottomShowVideoDialog.findViewById(R.id.tv_tx);
        if (!isInstallGaode) {
            tvGaode.setVisibility(View.GONE);
        } else {
            tvGaode.setVisibility(View.VISIBLE);
        }
        if (!isInstallBaidu) {
            tvBaidu.setVisibility(View.GONE);
        } else {
            tvBaidu.setVisibility(View.VISIBLE);
        }
        if (!isInstallTxmap) {
            tvTx.setVisibility(View.GONE);
        } else {
            tvTx.setVisibility(View.VISIBLE);
        }
        mBottomShowVideoDialog.show();
        mBottomShowVideoDialog.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomShowVideoDialog.dismiss();
                checkGaodeMap(lat, lng, street);
            }
        });
        mBottomShowVideoDialog.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomShowVideoDialog.dismiss();
                checkBaiduMap(lat, lng, street);
            }
        });
        mBottomShowVideoDialog.findViewById(R.id.tv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomShowVideoDialog.dismiss();
                checkTxMap(lat, lng, street);
            }
        });
        mBottomShowVideoDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomShowVideoDialog.dismiss();
            }
        });
    }

    private boolean checkGaoDeMapType() {
        // True when TCUtils.isInstallApk finds this map app's package through the application
        // instance.
        boolean installed = TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.autonavi.minimap");
        if (installed) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkBaiDuMapType() {
        // Same install check as checkGaoDeMapType, for the package launched by checkBaiduMap.
        boolean installed = TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.baidu.BaiduMap");
        if (installed) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkTxMapType() {
        // Same install check, for the package launched by checkTxMap.
        boolean installed = TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.tencent.map");
        if (installed) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Reuses the confirm_nav layout with its text replaced. Confirm builds one UserModel for
     * "user" plus authorId with the current TUIKit user signature, asks for CAMERA and
     * RECORD_AUDIO, and starts the call only when both are granted.
     */
    private void showShiPinConfirmDialog(String authorId, String nickname, String avatar) {
        Dialog mMainMsgConfirmDialog = new Dialog(getContext(), R.style.DialogTheme);
        View rootView = View.inflate(getContext(), R.layout.confirm_nav, null);
        TextView tvDesc = rootView.findViewById(R.id.tv_desc);
        tvDesc.setText("\u662f\u5426\u8fdb\u884c\u89c6\u9891\u901a\u8bdd ?");
        mMainMsgConfirmDialog.setContentView(rootView);
        Window dialogWindow = mMainMsgConfirmDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(UIUtils.dp2Px(250), WindowManager.LayoutParams.WRAP_CONTENT);
        mMainMsgConfirmDialog.show();
        mMainMsgConfirmDialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<UserModel> selectList = new ArrayList<>();
                UserModel model = new UserModel();
                model.userId = "user" + authorId;
                model.userName = nickname;
                // Avatar paths that do not start with http get BASE_URL in front. Example:
                // "/a.png" becomes BASE_URL + "/a.png", while an http URL is kept as it is.
                if (avatar.startsWith("http")) {
                    model.userAvatar = avatar;
                } else {
                    model.userAvatar = HttpUtils.BASE_URL + avatar;
                }
                model.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
                selectList.add(model);
                new RxPermissions(getActivity())
                        .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                    if (granted) {
                        TRTCVideoCallActivity.startCallSomeone(getActivity(), selectList);
                    } else {
                        ToastUtils.showShort("\u8bf7\u6253\u5f00\u76f8\u673a\u62cd\u7167\u548c\u5f55\u97f3\u6743\u9650");
                    }
                }, Throwable::printStackTrace);
                // The dialog closes right away. The permission result arrives later and either
                // starts the call or shows a toast.
                mMainMsgConfirmDialog.dismiss();
            }
        });

        mMainMsgConfirmDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainMsgConfirmDialog.dismiss();
            }
        });
    }

    /**
     * Asks before opening a paid chat and leads to the payment page.
     */
    private void chatShoufeiConfirmDialog(AgentListNew.DataDTO info) {
        Dialog mMainMsgConfirmDialog = new Dialog(getContext(), R.style.DialogTheme);
        View rootView = View.inflate(getContext(), R.layout.confirm_nav, null);
        TextView tvDesc = rootView.findViewById(R.id.tv_desc);
        tvDesc.setText("\u5f53\u524d\u4e3a\u6536\u8d39\u804a\u5929\uff0c\u662f\u5426\u7ee7\u7eed?");
        mMainMsgConfirmDialog.setContentView(rootView);
        Window dialogWindow = mMainMsgConfirmDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(UIUtils.dp2Px(250), WindowManager.LayoutParams.WRAP_CONTENT);
        mMainMsgConfirmDialog.show();
        mMainMsgConfirmDialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null fee shows a toast and keeps the dialog open.
                if (info.getUser().getConsulting_fee() == null) {
                    ToastUtils.showShort("consulting_fee\u83b7\u53d6\u5f02\u5e38");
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
                mMainMsgConfirmDialog.dismiss();
            }
        });

        mMainMsgConfirmDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainMsgConfirmDialog.dismiss();
            }
        });
    }

    /**
     * Password prompt for a live room. The confirm button posts the trimmed password with liveId
     * to ISCHECKLIVEPASSWORD and, on code 1, opens mInfo in TCAudienceActivity. Only the (Context,
     * DataDTO, String) constructor sets mInfo, so that path needs it.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {

        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_pwd;

        private String groupId;

        private String liveId;
        private String playUrl;
        private String shopId;
        private String isShexiang;
        private int num;
        private AgentListNew.DataDTO mInfo;
        private String activity_cycle;
        private String activity_status;

        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }

        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num,
                                   String isShexiang, String shopId, String activity_cycle, String activity_status) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
            this.activity_cycle = activity_cycle;
            this.activity_status = activity_status;
        }

        /**
         * Sets mInfo and takes liveId from it. The String argument is not stored.
         */
        public InputPassWordDialog(Context context, AgentListNew.DataDTO info, String s) {
            super(context, R.style.ShareDialog);
            this.mInfo = info;
            liveId = info.getId() + "";
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The layout must be set before iniview looks up the buttons and the field.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }

        private void iniview() {
            bt_pwd_false = this.findViewById(R.id.bt_pwd_false);
            bt_pwd_true = this.findViewById(R.id.bt_pwd_true);
            et_pwd = this.findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        private void iniData() {


        }


        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.bt_pwd_false:
                    this.dismiss();

                    break;
                case R.id.bt_pwd_true:
                    // A blank password counts as empty; the value sent below is trimmed.
                    if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                        ToastUtils.showShort("\u8bf7\u8f93\u5165\u5bc6\u7801");

                        return;
                    } else {
                        // the server checks the live room password
                        OkHttpUtils
                                .post()
                                .url(HttpUtils.ISCHECKLIVEPASSWORD)
                                .addHeader("token", SPStaticUtils.getString("sp_token"))
                                .addParams("liveId", liveId)
                                .addParams("password", et_pwd.getText().toString().trim())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.d("pwd=========", e.getMessage());
                                        ToastUtils.showShort("\u8fde\u63a5\u8d85\u65f6");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            Log.d("pwd=========", response + liveId);
                                            Gson gson = new Gson();
                                            BaseModel userInfoModle = gson.fromJson(response, BaseModel.class);
                                            // Code 1 closes the dialog and opens the room.
                                            // Otherwise the server's msg is shown and the dialog
                                            // stays open for another try.
                                            if (userInfoModle != null && userInfoModle.getCode() == 1) {
                                                InputPassWordDialog.this.dismiss();
                                                startLivePlay(mInfo);

                                            } else {
                                                ToastUtils.showShort(userInfoModle.getMsg());
                                            }

                                        } catch (Exception e) {
                                            ToastUtils.showShort(e.getMessage());
                                        }
                                    }
                                });

                    }
                    break;
                default:
                    break;
            }
        }

    }

}
