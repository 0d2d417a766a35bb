/*
 * Binds a list of agent or store records to card rows, and routes each row's taps to the host
 * screen, the server or follow-up screens. onBindViewHolder fills each card from its
 * AgentListNew.DataDTO and wires the click listeners. Live rows go to the host through
 * TCvideoInterface, or through InputPassWordDialog first when a password is required. Pin taps
 * post to the server and broadcast a refresh, and the collaboration entry leads to chat, passing
 * through a paid-chat confirmation when consulting_status is "0". A popup built by
 * initDownuserList loads downline users, keeps selected positions in selectList and posts an
 * invite for them. The host must call setTCvideoInterface before the user taps, because the
 * listeners call tCvideoInterface directly.
 */
package com.pelralia.yiyao.main.videolist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.adapter.DownlistListAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.login.model.AgentListNew;
import com.pelralia.yiyao.login.model.BaseModel;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.model.DownuserListData;
import com.pelralia.yiyao.main.model.LiveToUp;
import com.pelralia.yiyao.main.model.SignResult;
import com.pelralia.yiyao.tiktok.MarketActivity;
import com.pelralia.yiyao.uploadvideo.UIUtils;
import com.pelralia.yiyao.view.SpaceItemOddDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Module:RecyclerView的Adapter，用来展示房间列表
 */
public class TCVideoListRecAdapterAgent extends RecyclerView.Adapter<TCVideoListRecAdapterAgent.RecyclerHolder>{
    /**
     * Holds the wave drawable that setViewAnimation started most recently. It is one field shared
     * by every row, not one per row.
     */
    private AnimationDrawable animationDrawable;
    private Animation mAnimation;
    /**
     * Time of the last tap on any row's videolist_sq, in milliseconds. 0 means no tap yet, which
     * lets the first tap through. It is adapter-wide, so a tap on one row also throttles taps on
     * the others.
     */
    private long mLastClickTime = 0;
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    private Context mContext;

    /**
     * Sparse map of countdown timers that cancelAllTimers walks to cancel each one.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * Root view of the RecyclerView's parent, captured when a holder is created. The invite popup
     * uses it as its anchor, so it stays null until at least one row has been created.
     */
    public View mCurrentView;

    public TCVideoListRecAdapterAgent(Context context, List<AgentListNew.DataDTO> data) {
        mContext = context;
        // The caller's list is kept by reference, not copied. Changes the caller makes to it show
        // up after a notify call, and getItemCount reads its size directly.
        mList       = data;

        countDownCounters = new SparseArray<>();

        spGroupId = SPStaticUtils.getString("sp_groupId");
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerHolder holder =
                new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_rewrite_merchant2,
                        parent, false));
        // Non-recyclable holders keep their bound views and listeners, so each holder stays with
        // the row it was first bound to rather than being handed to another position.
        holder.setIsRecyclable(false);
        mCurrentView = parent.getRootView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, final int position) {
         // Every listener below captures this record, so a tap acts on the data as it was when the
         // row was bound.
         final AgentListNew.DataDTO data = mList.get(position);

        // Rows with no telecamera get an empty play URL written into the shared model object.
        // Later taps therefore pass "" instead of any stale URL to the host or the password
        // dialog.
        if(data.getIs_telecamera()==0){
            data.getTelecamera().setPlayUrl("");
        }

        // WorksNum is compared as a string, so only the exact text "0" hides the badge. Any other
        // text, for example "3", is shown as it is.
        if (data.getWorksNum().equals("0")) {
            holder.tv_newtip.setVisibility(View.GONE);
        } else {
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(data.getWorksNum());
        }

        // The record's own image is used as the cover when it is non-empty; otherwise the shop
        // image is used. Both are relative paths prefixed with HttpUtils.BASE_URL.
        String bg = data.getImage();
        if (TextUtils.isEmpty(bg)) {
            // 文章封面图
            Glide.with(mContext).load(HttpUtils.BASE_URL + data.getShopimage())
                    .placeholder(R.drawable.kkb_def)
                    .into(holder.ivCover);
        }else{
            // 文章封面图
            Glide.with(mContext).load(HttpUtils.BASE_URL + bg)
                    .placeholder(R.drawable.kkb_def)
                    .into(holder.ivCover);
        }

        // top_status "0" means not pinned and shows the pin label. Any other value shows the
        // pinned label and switches the button to the gray background.
        if (data.getTop_status().equals("0")) {
            holder.tvLiveType.setText("置顶");
        } else {
            holder.tvLiveType.setText("已置顶");
            holder.lltype.setBackground(mContext.getDrawable(R.drawable.live_list_graybg));
        }

        holder.lltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type "1" pins a row that is not pinned, and "2" applies to a row that is already
                // pinned. On success the row is not updated in place. A broadcast with the
                // matching action asks the receiver to reload. Errors and unparsable replies show
                // the network toast.
                OkHttpUtils.post()//需要登陆才能访问
                        .url(HttpUtils.LIVELISTUP)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("liveId", data.getId() + "")
                        .addParams("type", data.getTop_status().equals("0") ? "1" : "2")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showShort("网络异常,请稍后再试");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("btn_up", response);
                                try {
                                    LiveToUp model = new Gson().fromJson(response, LiveToUp.class);
                                    // Only code 1 sends the refresh broadcast. Any other code
                                    // leaves the list unchanged and shows no message.
                                    if (model.getCode() == 1) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.pelralia.yiyao.refresh");//action与接收器相同
                                        intent.putExtra("refresh", "1");
                                        mContext.sendBroadcast(intent);
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showShort("网络异常,请稍后再试");
                                }
                            }
                        });
            }
        });

        //0.不是活动。1.是活动
        if (data.getActivity_status().equals("0")) {
            holder.redBao.setVisibility(View.GONE);
        } else {
            holder.redBao.setVisibility(View.VISIBLE);
        }

        // Like counts at or above 10000 are shown in units of ten thousand with two decimals,
        // rounded half-up. For example, "123456" → 12.3456 → "12.35w", while "9999" is shown
        // unchanged. Dividing by 10000 always gives a finite decimal, so divide needs no rounding
        // mode. getLikeSum must be a numeric string, because the BigDecimal constructor throws on
        // anything else.
        if (new BigDecimal(data.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            holder.dianzanCount.setText(new BigDecimal(data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
        } else {
            holder.dianzanCount.setText(data.getLikeSum());
        }

        holder.distance.setText(data.getDistance());

        //设置用户头像
        RequestOptions options = RequestOptions.circleCropTransform();
        // Loads the author's avatar from BASE_URL plus the relative path and crops it to a circle.
        Glide.with(mContext)
                .load(HttpUtils.BASE_URL + data.getUser().getAvatar())
                .centerCrop()
                .apply(options)
                .into(holder.authorHeadImg);

        // Type "1" marks a live row: it shows the live indicator and starts the wave animation.
        // Any other type shows the not-live label and hides the wave.
        if(data.getType().equals("1")){
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestateNo.setVisibility(View.GONE);
            holder.animate_wave.setVisibility(View.VISIBLE);

            setViewAnimation(holder.animate_wave,true);
        }else{
            holder.tvLivestate.setVisibility(View.GONE);
            holder.tvLivestateNo.setVisibility(View.VISIBLE);
            holder.animate_wave.setVisibility(View.GONE);
            setViewAnimation(holder.animate_wave,false);
        }

        // ClickUtils' debouncing listener drops rapid repeat taps before the replay request
        // reaches the host.
        holder.tv_play_vod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                tCvideoInterface.onPlaybackVod(data.getId() + "", data.getUser_id() + "");
            }
        });

        // An empty title falls back to the shop name, and either text is passed through
        // TCUtils.getLimitString with 16.
        if (StringUtils.isEmpty(data.getTitle())) {
            holder.author_head_name.setText(TCUtils.getLimitString(data.getShopname(), 16));
        } else {
            holder.author_head_name.setText(TCUtils.getLimitString(data.getTitle(), 16));
        }

        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tCvideoInterface.onclickFl(data.getUser_id() + "", data.getUseraccess().getLat(), data.getUseraccess().getLng(), data.getUseraccess().getStreet(), data.getStore_id() + "");
            }
        });

        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is handled only on the first tap or when more than 1000 ms have passed
                // since the previous tap. mLastClickTime is updated after every tap, even ignored
                // ones, so with taps at 0, 600 and 1200 ms only the first is handled, because each
                // later tap is within 1000 ms of the one before it.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // Live rows ask for a password when ispassword is 1 and otherwise go straight
                    // to the host. Rows that are not live go to onclickNewZp with the author and
                    // location details.
                    if (data.getType().equals("1")) {
                        if (data.getIspassword() == 1) {
                            // user_id fills the dialog's groupId slot. The dialog receives
                            // activity status before cycle, matching its constructor.
                            new InputPassWordDialog(mContext, data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "", data.getActivity_status(), data.getActivity_cycle()).show();
                        } else {
                            // This overload of onclickItem takes activity cycle before activity
                            // status, so the order here follows its signature, not the dialog's.
                            tCvideoInterface.onclickItem(data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "", data.getActivity_cycle(), data.getActivity_status());
                        }
                    } else {
                        tCvideoInterface.onclickNewZp(data.getUser_id() + "", data.getId() + "", data.getTop_status(), data.getUser().getAvatar(), data.getShop_id(), data.getUser().getNickname(), data.getShoptype(), data.getUseraccess().getLat(), data.getUseraccess().getLng(), data.getUseraccess().getStreet(), data.getStore_id() + "");
                    }
                }
                // Updating outside the if means even a throttled tap restarts the 1000 ms window.
                mLastClickTime = System.currentTimeMillis();
            }
        });

        // The video area sends the row's ids, pin status and location fields to onclickZp, with
        // debouncing.
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                tCvideoInterface.onclickZp(data.getUser_id() + "", data.getId() + "", data.getTop_status(), data.getUseraccess().getLat(), data.getUseraccess().getLng(), data.getUseraccess().getStreet(), data.getStore_id() + "");
            }
        });

        //协作
        holder.togetherLayout.setVisibility(View.VISIBLE);
        // The collaboration layout is always made visible. Its tap goes to startChatActivity,
        // which decides between the paid confirmation and direct chat.
        holder.togetherLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                startChatActivity(data);
            }
        });
    }

    /**
     * Builds and shows the invite popup for userid. It loads the downline list with initDownList,
     * lets the user select users, sends the invite, or on cancel opens chat for data. mContext
     * must be an Activity, because the window and display are reached through a cast.
     */
    private void initDownuserList(String userid,AgentListNew.DataDTO data) {
        pageNum = 1;
        popupWindow = new PopupWindow();
        View view = View.inflate(mContext, R.layout.invite_alert, null);

        Button btnAll = view.findViewById(R.id.btn_all);
        // isCheckall true means the next tap on the select-all button selects every row.
        isCheckall = true;
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectList is rebuilt from scratch on each tap, so it never holds duplicate
                // positions after a select-all.
                selectList.clear();

                // Select-all marks every row and records each index 0..size-1. The other branch
                // clears every row's flag and leaves selectList empty from the clear above.
                if (isCheckall) {
                    isCheckall = false;
                    for (int i = 0; i < shopDataList2.size(); i++) {
                        shopDataList2.get(i).setSelect(true);

                        selectList.add(i);

                    }
                } else {
                    isCheckall = true;
                    for (int i = 0; i < shopDataList2.size(); i++) {
                        shopDataList2.get(i).setSelect(false);
                    }
                }

                shopListAdapter.notifyDataSetChanged();
            }
        });

        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        Button btnSure = view.findViewById(R.id.btn_sure);
        Button btnCancle = view.findViewById(R.id.btn_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中用户的uid，逗号分隔
                String allGoodValue = "";
                // Joins the uids of the selected positions with commas; for example, uids 7 and 9
                // give "7,9," and then "7,9". If nothing is selected the string stays empty and
                // the invite is still posted with "".
                for (int a : selectList) {
                    allGoodValue = allGoodValue + shopDataList2.get(a).getUid() + ",";
                }
                if (!StringUtils.isEmpty(allGoodValue)) {
                    allGoodValue = allGoodValue.substring(0, allGoodValue.lastIndexOf(','));
                }

                inviteCooperate(userid, allGoodValue);
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup and then opens chat for the row, so declining the invite
                // still leads into the conversation.
                popupWindow.dismiss();
                startChatActivity(data);
            }
        });



        recyclerviewShop = view.findViewById(R.id.recyclerview_shop);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);

        recyclerviewShop.setLayoutManager(linearLayoutManager2);
     //条条距离
        recyclerviewShop.addItemDecoration(new SpaceItemOddDecoration(2, 2));

        refreshLayout = view.findViewById(R.id.refreshLayout_shop);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        // The first load is started before the refresh listeners are attached. The popup is shown
        // below and shown again once the reply arrives.
        initDownList(userid);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // The refresh spinner is closed at once; the reload that follows resets to page 1
                // and rebuilds the list and adapter.
                refreshlayout.finishRefresh();

                pageNum = 1;
                initDownList(userid);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                refreshlayout.finishLoadMore();
            }
        });

        popupWindow.setContentView(view);
        // Popup width is three quarters of the display width, and height is a fixed 450 dp
        // converted to pixels.
        popupWindow.setWidth(3 * ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getWidth() / 4);
        popupWindow.setHeight(UIUtils.dp2Px(450));
        // Dims the whole Activity window to half opacity while the popup is open. The dismiss
        // listener below sets alpha back to 1.
        WindowManager.LayoutParams lp2 = ((Activity) mContext).getWindow().getAttributes();
        lp2.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(lp2);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on any dismissal, whether it comes from the close button,
                // cancel, a successful invite or a touch outside.
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        // With a transparent background and outside touches enabled, touching outside the popup
        // dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(mCurrentView, Gravity.CENTER, 0, 0);
    }

    private RecyclerView recyclerviewShop;
    private List<DownuserListData.DataBean.RowsBean> shopDataList2;
    private DownlistListAdapter shopListAdapter;
    int pageNum = 1;
    String pageSize = "10";
    private SmartRefreshLayout refreshLayout;
    boolean isCheckall = false;
    private int selectAdapterPositionShop2 = 0;
    private PopupWindow popupWindow;

    private void initDownList(String uid) {
        // Each load starts a fresh selection list, so positions chosen before a refresh are
        // dropped.
        selectList = new ArrayList<>();

        // Requests level-1 downline users of the agent id stored in preferences; the uid parameter
        // is not part of the request.
        OkHttpUtils.post()//需要登陆才能访问
                .url(HttpUtils.DOWN_USERLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("agentId", SPStaticUtils.getString("sp_id"))
                .addParams("level", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getShoplist", response);
                            DownuserListData model = new Gson().fromJson(response, DownuserListData.class);

                            if (model.getCode() == 1) {
                                // When pageNum is above 1 the rows are appended to the existing
                                // list. Otherwise a new list and a new DownlistListAdapter replace
                                // the old ones, which is why the adapter is set again just below.
                                if (pageNum > 1) {
                                    shopDataList2.addAll(model.getData().getRows());
                                    shopListAdapter.notifyDataSetChanged();
                                } else {
                                    shopDataList2 = new ArrayList<>();
                                    shopDataList2.addAll(model.getData().getRows());
                                    shopListAdapter = new DownlistListAdapter(mContext, shopDataList2);
                                }
                                recyclerviewShop.setAdapter(shopListAdapter);

                                // Shows the popup again once data is present, anchored to the row
                                // root captured at holder creation.
                                popupWindow.showAtLocation(mCurrentView, Gravity.CENTER, 0, 0);
                            } else {
                                // A non-success code on page 1 means there are no downline users;
                                // on later pages it means there are no more rows.
                                if (pageNum == 1) {
                                    ToastUtils.showShort("没有下级用户");
                                } else {
                                    ToastUtils.showShort("没有更多了");
                                }

                            }

                            // The check listener is attached only once an adapter exists. When the
                            // first load fails, no adapter is created and the list has no
                            // selection handling.
                            if (shopListAdapter != null) {
                                shopListAdapter.setCheckClickListener(new DownlistListAdapter.OnCheckClickListener() {
                                    @Override
                                    public void onCheckClicked(BaseViewHolder helper, View view) {
                                        // Position of the tapped row, which is also its index in
                                        // shopDataList2.
                                        selectAdapterPositionShop2 = helper.getAdapterPosition();

                                        // A selected row whose index is in selectList is
                                        // deselected; any other tap adds the index. All flags are
                                        // then cleared and set again from selectList, so the check
                                        // marks always match the list.
                                        if (shopDataList2.get(selectAdapterPositionShop2).isSelect() && selectList.contains(selectAdapterPositionShop2)) {
                                            int posIndex = selectList.indexOf(selectAdapterPositionShop2);
                                            // indexOf comes first because
                                            // List<Integer>.remove(int) removes by index, not by
                                            // value. Passing the position itself would remove the
                                            // wrong entry.
                                            selectList.remove(posIndex);
                                        } else {
                                            selectList.add(selectAdapterPositionShop2);
                                        }

                                        //防止出现多个条目
                                        for (DownuserListData.DataBean.RowsBean p : shopDataList2) {
                                            p.setSelect(false);
                                        }

                                        for (int a : selectList) {
                                            shopDataList2.get(a).setSelect(true);
                                        }

                                        shopListAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Indices into shopDataList2 of the selected users, in the order they were chosen. The
     * select-all handler rebuilds it, and each load in initDownList replaces it.
     */
    List<Integer> selectList = new ArrayList<>();

    //发送邀请
    private void inviteCooperate(String companyUserId, String resultId) {
        Log.e("inviteCooperate", resultId);

        // Posts the inviting user id and the comma-joined list of selected uids.
        OkHttpUtils.post()//需要登陆才能访问
                .url(HttpUtils.INSERTINVITE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("companyUserId", companyUserId)
                .addParams("visibleUserIdsStr", resultId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any reply that parses shows the server message and closes the popup,
                        // whatever the code. A reply that fails to parse shows nothing and leaves
                        // the popup open.
                        try {
                            SignResult model = new Gson().fromJson(response, SignResult.class);
                            int code = model.getCode();
                            ToastUtils.showShort(model.getMsg());
                            popupWindow.dismiss();
                        } catch (Exception e) {

                        }
                    }
                });
    }

    private void startChatActivity(AgentListNew.DataDTO data) {
        // consulting_status "0" means paid chat, which first asks for confirmation in
        // chatShoufeiConfirmDialog. Any other value opens the chat screen straight away.
        if (data.getConsulting_status().toString().equals("0")) {
            chatShoufeiConfirmDialog(data);
        } else {
            // Passes the current uid from preferences as sender, plus the row's shop, author,
            // store, status and fee, to ChatH5Activity.
            Intent intent = new Intent(mContext, ChatH5Activity.class);
            intent.putExtra("send_id", SPStaticUtils.getString("uid"));
            intent.putExtra("shop_id", data.getShop_id());
            intent.putExtra("chat_id", data.getUser_id() + "");
            intent.putExtra("store_id", data.getStore_id() + "");
            intent.putExtra("consulting_status", data.getConsulting_status() + "");//0.收费。1.免费
            intent.putExtra("consulting_fee", data.getUser().getConsulting_fee());
            //防止出现老页面
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(intent);
        }
    }


    /**
     * true sets the live_wave background on the view, starts it, and keeps it in
     * animationDrawable. false clears the view's animation and drops the reference, but only while
     * a drawable is stored.
     */
    private void setViewAnimation(View view, boolean isVisable) {
        if (isVisable) {
            view.setBackgroundResource(R.drawable.live_wave);
            animationDrawable = (AnimationDrawable) view.getBackground();
            animationDrawable.start();
        } else {
            if (animationDrawable != null) {
                view.clearAnimation();
                animationDrawable = null;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the caller's list, read on every call.
        return mList.size();
    }

    /**
     * Host callback set by setTCvideoInterface. Every row listener and the password dialog call it
     * without a null check.
     */
    private TCvideoInterface tCvideoInterface;

    //关于视频按钮的一些回调
    public interface TCvideoInterface {
        /**
         * Each tap handler in onBindViewHolder and the password dialog calls a method of this
         * interface with string ids, so numeric ids are turned into strings before the call.
         */
        void onclickItem(String userId, String liveId, String playUrl, int num, String isShexiang, String shopId);

        void onclickItem(String userId, String liveId, String playUrl, int num, String isShexiang, String shopId, String activityCycle, String activityStatus);

        void onclickItemPwd(String userId, String liveId, String playUrl, int num, String isShexiang, String shopId);

        void onclickItemPwd(String userId, String liveId, String playUrl, int num, String isShexiang, String shopId, String activityStatus, String activityCycle);

        void onclickZp(String userId, String liveId, String topStatus, String lat, String lng, String street, String storeId);

        void onclickNewZp(String userId, String liveId, String topStatus, String avatar, String shopId, String nickname, String shopType, String lat, String lng, String street, String storeId);

        void onclickFl(String userId, String lat, String lng, String street, String storeId);

        void onPlaybackVod(String liveId, String userId);
    }

    /**
     * Must be called before rows can be tapped, because the listeners use this reference directly.
     */
    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    /**
     * Group id read once from preferences under "sp_groupId" when the adapter is built.
     */
    final String spGroupId;

    /**
     * Holds the views of one card from item_listview_video_rewrite_merchant2, so that binding does
     * not repeat findViewById.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView mivShop;//商品图
        ImageView ivCover;//封面图
        TextView tvTitle;
        TextView tvHost;
        TextView mtvplayvod;
        TextView tv_play_vod;
        FrameLayout videolist_sq;
        TextView tvAnimation;
        TextView tvPlayBack;
        TextView tvLivestateNo;
        LinearLayout tvLivestate;
        TextView llLiveTypeTop;
        TextView tvLiveType;
        LinearLayout llVideo;
        TextView tv_video;
        LinearLayout mllVod;
        LinearLayout lltype;
        LinearLayout mllShop;
        TextView distance;
        LinearLayout togetherLayout;
        ImageView authorHeadImg;
        TextView tv_newtip;
        TextView dianzanCount;
        TextView author_head_name;
        ImageView redBao;
        ImageView animate_wave;
        LinearLayout llNav;


        /**
         * Looks up each view by id from the inflated card. A field whose id is missing from the
         * layout stays null.
         */
        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            author_head_name = itemView.findViewById(R.id.author_head_name);
            tvHost = itemView.findViewById(R.id.host_name);
            tv_play_vod = itemView.findViewById(R.id.tv_play_vod);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            tvPlayBack = itemView.findViewById(R.id.tv_playback);
            tvLivestateNo = itemView.findViewById(R.id.tv_livestate_no);
            tvLivestate = itemView.findViewById(R.id.tv_livestate_yes);
            llLiveTypeTop = itemView.findViewById(R.id.ll_live_type_top);
            tvLiveType = itemView.findViewById(R.id.tv_live_type);
            llVideo = itemView.findViewById(R.id.llVideo);
            tv_video = itemView.findViewById(R.id.tv_video);
            mllVod = itemView.findViewById(R.id.llVod);
            lltype = itemView.findViewById(R.id.lltype);
            mllShop = itemView.findViewById(R.id.llShop);
            distance = itemView.findViewById(R.id.distance);
            togetherLayout = itemView.findViewById(R.id.together_layout);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            redBao = itemView.findViewById(R.id.red_bao);
            animate_wave = itemView.findViewById(R.id.animate_wave);
            llNav = itemView.findViewById(R.id.ll_nav);
        }
    }

    /**
     * Cancels every timer stored in countDownCounters. It returns early when the map was never
     * created and skips null entries.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        // Walks the map by index and reads each value through its key, so sparse keys are covered
        // without scanning gaps.
        for (int i = 0, j = countDownCounters.size(); i < j; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * Asks for a live room's password before entering it. It is an inner class so that a correct
     * password can be passed straight to the adapter's tCvideoInterface.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener
    {
        private String groupId;
        private String liveId;
        private String playUrl;
        private String isShexiang;
        private String shopId;
        private int num;
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_pwd;
        private String activity_status;
        private String activity_cycle;

        /**
         * The seven-argument form leaves activity status and cycle null; they are passed on as
         * null to onclickItemPwd.
         */
        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId)
        {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }

        /**
         * Keeps the row details so that a correct password can forward them unchanged to the host.
         */
        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId,String activity_status,String activity_cycle)
        {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
            this.activity_status = activity_status;
            this.activity_cycle = activity_cycle;
        }

        /**
         * The layout must be set before iniview, because iniview looks up the buttons and input
         * inside it.
         */
        @Override protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }

        private void iniview()
        {
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_pwd = findViewById(R.id.et_pwd);

            //设置监听
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        private void iniData()
        {
        }

        @Override public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    //密码验证
                    if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                        // A blank or whitespace-only password is rejected here and no request is
                        // sent.
                        ToastUtils.showShort("请输入密码");
                        return;
                    }

                    SPStaticUtils.getString("sp_userId");
                    // Sends the live id and the trimmed password to the server for checking.
                    OkHttpUtils.post()//需要登陆才能访问
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========", e.getMessage());
                                    ToastUtils.showShort("连接超时");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========", response + liveId);
                                    BaseModel model = new Gson().fromJson(response, BaseModel.class);
                                    // Only code 1 closes the dialog and opens the room. Any other
                                    // parsed reply shows the server message and keeps the dialog
                                    // open for another try. A null parse result, as Gson returns
                                    // for an empty body, does nothing.
                                    if (model != null && model.getCode() == 1) {
                                        dismiss();
                                        tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId, activity_status, activity_cycle);
                                    } else if (model != null) {
                                        ToastUtils.showShort(model.getMsg());
                                    }
                                }
                            });

                    break;

                default:
                    break;
            }
        }
    }

    //收费聊天确认
    private void chatShoufeiConfirmDialog(AgentListNew.DataDTO data) {
        // Asks the user to confirm paid chat before going to the payment screen.
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = View.inflate(mContext, R.layout.confirm_nav, null);

        //提示文字
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText("当前为收费聊天，是否继续?");
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        //设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //设置对话框大小
        window.setLayout(UIUtils.dp2Px(250), WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown before its buttons are looked up; they come from the content view
        // set above.
        dialog.show();

        //取消或确定按钮监听事件处理
        View btnSure = dialog.findViewById(R.id.btnSure);//获取到了ok按钮
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null consulting fee stops the flow with a toast and keeps the dialog open.
                // Otherwise the payment screen receives the fee as paymoney.
                if (data.getUser().getConsulting_fee() == null) {
                    ToastUtils.showShort("consulting_fee获取异常");
                } else {
                    Intent intent = new Intent(mContext, MarketActivity.class);
                    intent.putExtra("shopId", data.getShop_id());
                    intent.putExtra("storeId", data.getStore_id() + "");
                    intent.putExtra("authorId", data.getUser_id() + "");
                    // type "4" and shoptype "0" are fixed values passed to MarketActivity for this
                    // chat payment.
                    intent.putExtra("type", "4");
                    intent.putExtra("paymoney", data.getUser().getConsulting_fee());
                    intent.putExtra("shoptype", "0");
                    ActivityUtils.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        View btnCancle = dialog.findViewById(R.id.btnCancle);//获取到了取消按钮
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no chat screen is opened.
                dialog.dismiss();
            }
        });
    }
}
