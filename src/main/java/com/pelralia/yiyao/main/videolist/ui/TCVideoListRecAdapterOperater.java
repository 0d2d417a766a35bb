/*
 * Shows a list of live and shop entries as cards in a RecyclerView and turns taps on each card
 * into server requests, dialogs, activity launches or calls to a host-supplied TCvideoInterface.
 * The constructor takes the data list, and onBindViewHolder reads one DataDTO per position, fills
 * that card's views and attaches every click listener as a closure over that item. Pinning and
 * invitations go straight to the server through OkHttpUtils with the saved token header. Opening a
 * room, recording, playback and diagnosis are handed to the interface, which must be set with
 * setTCvideoInterface before such taps happen. Password-protected rooms go through
 * InputPassWordDialog, which checks the password on the server before calling back, and charged
 * chats go through a confirmation dialog before the payment screen opens.
 */
package com.pelralia.yiyao.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.login.model.AgentListNew;
import com.pelralia.yiyao.login.model.BaseModel;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.model.LiveToUp;
import com.pelralia.yiyao.main.model.SignResult;
import com.pelralia.yiyao.tiktok.MarketActivity;
import com.pelralia.yiyao.uploadvideo.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListRecAdapterOperater extends RecyclerView.Adapter<TCVideoListRecAdapterOperater.RecyclerHolder> {
    private TCvideoInterface tCvideoInterface;
    private Context mContext;
    /**
     * Overwritten on every inflate with the root of the view hierarchy that contains the list, not
     * with any single card.
     */
    public View mCurrentView;
    private Animation mAnimation;
    /**
     * Shared by every card's main click handler, so one timestamp guards all rows: a tap on one
     * card within a second of a tap on any other card is ignored. Zero means no tap has happened
     * yet.
     */
    private long mLastClickTime = 0;
    /**
     * Replaced in the constructor by the caller's list; getItemCount and onBindViewHolder read it
     * directly, so that list decides both the row count and the content of each row.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    private String spGroupId;
    /**
     * Created empty in the constructor; cancelAllTimers walks it and stops each timer it holds.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public TCVideoListRecAdapterOperater(Context viewContext, List<AgentListNew.DataDTO> datas) {
        this.mContext = viewContext;
        this.mList = datas;
        countDownCounters=new SparseArray<>();
        // Read once at construction from SharedPreferences, so later changes to the stored value
        // are not seen by this adapter.
        spGroupId = SPStaticUtils.getString("sp_groupId");
    }



    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_rewrite_operater, parent, false));
        // A non-recyclable holder is kept out of RecyclerView's shared pool, so view changes made
        // in bind, such as the gray pin background, are not carried into another row's card; new
        // holders are inflated instead.
        holder.setIsRecyclable(false);
        mCurrentView = parent.getRootView();
        return holder;
    }
    /**
     * One field for the whole adapter, not one per card, so it refers only to the wave animation
     * most recently started by setViewAnimation.
     */
    private AnimationDrawable animationDrawable;

    @Override
    public void onBindViewHolder(@NonNull TCVideoListRecAdapterOperater.RecyclerHolder holder, int position) {
        final AgentListNew.DataDTO data=mList.get(position);
        // When the item has no camera feed (is_telecamera 0), the play URL on its telecamera
        // object is blanked in the data itself, so later taps pass an empty URL. The telecamera
        // object must be non-null here.
        if(data.getIs_telecamera()==0){
            data.getTelecamera().setPlayUrl("");
        }
        //作品数量
        if (data.getWorksNum().equals("0")){
            holder.tv_newtip.setVisibility(View.GONE);
        }else {
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(data.getWorksNum());
        }
        //  视频和直播封面图
        final String bg_img=data.getImage();
        // The cover falls back to the shop image when the item image is null or empty. Both are
        // relative paths joined to HttpUtils.BASE_URL, and kkb_def is shown while loading.
        if(TextUtils.isEmpty(bg_img)){
            Glide.with(mContext)
                    .load(HttpUtils.BASE_URL+data.getShopimage()).dontAnimate().placeholder(R.drawable.kkb_def).into(holder.ivCover);
        }else{
            Glide.with(mContext).load(HttpUtils.BASE_URL+bg_img).dontAnimate().placeholder(R.drawable.kkb_def).into(holder.ivCover);
        }
        //是否置顶  0不置顶   1置顶
        if (data.getTop_status().equals("0")){
            holder.tvLiveType.setText("置顶");
        }else {
            holder.tvLiveType.setText("已置顶");
            holder.lltype.setBackground(mContext.getDrawable(R.drawable.live_list_graybg));
        }
        /**
         * 置顶按钮接口
         */
        holder.lltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type sent is chosen from the status at click time: not pinned ("0") sends
                // "1", any other status sends "2". On code 1 the card is not updated here; instead
                // the com.pelralia.yiyao.refresh broadcast with refresh=1 is sent so a receiver
                // can reload the list and rebind it with the new status.
                OkHttpUtils.post()
                        .url(HttpUtils.LIVELISTUP)
                        .addHeader("token",SPStaticUtils.getString("sp_token"))
                        .addParams("liveId", data.getId()+"")
                        .addParams("type", data.getTop_status().equals("0")?"1":"2")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showShort("网络异常,请稍后再试");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("btn_up",response);
                                // A body Gson cannot parse, or an empty one (which Gson turns into
                                // null), throws inside the try and ends in the same toast as a
                                // failed request. Codes other than 1 are ignored without feedback.
                                try{
                                    Gson gson=new Gson();
                                    LiveToUp liveresult = gson.fromJson(response, LiveToUp.class);
                                    int code=liveresult.getCode();
                                    if (code==1){
                                        Intent intent=new Intent();
                                        intent.setAction("com.pelralia.yiyao.refresh");
                                        intent.putExtra("refresh","1");
                                        mContext.sendBroadcast(intent);
                                    }
                                }catch (Exception e){
                                    ToastUtils.showShort("网络异常,请稍后再试");
                                }
                            }
                        });
            }
        });

        //活动状态   0 无活动     否则显示红包图标
        if (data.getActivity_status().equals("0")){
            holder.redBao.setVisibility(View.GONE);
        }else {
            holder.redBao.setVisibility(View.VISIBLE);
        }
        //点赞数量
        if (new BigDecimal(data.getLikeSum()).compareTo(new BigDecimal("10000"))>-1){
            holder.dianzanCount.setText(new BigDecimal(data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"w");
        }else {
            holder.dianzanCount.setText(data.getLikeSum());
        }

        holder.distance.setText(data.getDistance());
        //圆形头像
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(mContext).load(HttpUtils.BASE_URL+data.getUser().getAvatar()).centerCrop().apply(requestOptions).into(holder.authorHeadImg);
        //是否直播
        if (data.getType().equals("1")){
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestateNo.setVisibility(View.GONE);
            holder.animate_wave.setVisibility(View.VISIBLE);
            setViewAnimation(holder.animate_wave, true);
        }else{
            holder.tvLivestate.setVisibility(View.GONE);
            holder.tvLivestateNo.setVisibility(View.VISIBLE);
            holder.animate_wave.setVisibility(View.GONE);
            setViewAnimation(holder.animate_wave, false);
        }
        //邀请授权
        holder.llLiveTypeTop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                new AlertDialog.Builder(mContext,R.style.NormalDialog)
                        .setCancelable(false)
                        .setMessage("邀请进行授权")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                inviteCooperate(data.getUser_id()+"");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();

            }
        });
        //播放回放
        holder.tv_play_vod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Playback is left to the host, which gets the live id and the author's user id.
                tCvideoInterface.onPlaybackVod(data.getId()+"",data.getUser_id()+"");

            }
        });
        //标题
        if(StringUtils.isEmpty(data.getTitle())){
            holder.author_head_name.setText(TCUtils.getLimitString(data.getShopname(),16));
        }else{
            holder.author_head_name.setText(TCUtils.getLimitString(data.getTitle(),16));
        }
        //诊断(新增)
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onclickFl(data.getUser_id()+"",data.getUseraccess().getLat(),data.getUseraccess().getLng(),data.getUseraccess().getStreet(),data.getStore_id()+"");
            }
        });
        //视频播放(直播回访)
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // Live entries open the room. With ispassword 1 the password dialog checks the
                    // password first; otherwise the host is called at once with the ids, play URL,
                    // viewer count and activity fields. The play URL may be empty when the item
                    // has no camera, as set at the top of bind.
                    if (data.getType().equals("1")){
                        if (data.getIspassword()==1){
                            InputPassWordDialog inputPassWordDialog=new InputPassWordDialog(mContext, data.getUser_id()+"", data.getId()+"", data.getTelecamera().getPlayUrl(), data.getPersonnum(), data.getIs_telecamera()+"", data.getShop_id()+"",data.getActivity_status(),data.getActivity_cycle());
                            inputPassWordDialog.show();
                        }else {
                            tCvideoInterface.onclickItem(data.getUser_id()+"", data.getId()+"", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera()+"", data.getShop_id()+"",data.getActivity_cycle(),data.getActivity_status());
                        }

                    }else {
                        // Non-live entries open the author's shop, except those with category id
                        // "35", where the tap does nothing.
                        if (StringUtils.equals("35", data.getCategory_id())){
                            // 分类35不进入店铺
                        }else {
                            //存在店铺
                            if (!data.getShop_id().equals("")){
                                //商品大于0   课程大于0
                                if (!(data.getShop_goods_count()<=0 && data.getShop_course_count()<=0)){
                                    //进入店铺
                                    Intent intent=new Intent(mContext, MarketActivity.class);
                                    intent.putExtra("shopId",data.getShop_id()+"");
                                    intent.putExtra("authorId",data.getUser_id()+"");
                                    intent.putExtra("type","1");
                                    if (data.getShop_goods_count()>0){
                                        intent.putExtra("shop_type","1");//产品
                                    }else {
                                        intent.putExtra("shop_type","2");//课程
                                    }
                                    mContext.startActivity(intent);
                                }else {
                                    ToastUtils.showShort("该作者店铺暂无课程和商品");
                                }
                            }else {
                                ToastUtils.showShort("该作者还有没有店铺");
                            }
                        }
                    }
                }
                // Updated even when the tap was ignored, so a run of taps less than a second apart
                // keeps being ignored until a full second passes without one.
                mLastClickTime = System.currentTimeMillis();
            }
        });
        //录制作品
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The host gets the pin status together with the location and street from
                // useraccess, which must be non-null for this tap.
                tCvideoInterface.onclickZp(data.getUser_id()+"",data.getId()+"",data.getTop_status(),data.getUseraccess().getLat(),data.getUseraccess().getLng(),data.getUseraccess().getStreet(),data.getStore_id()+"");
            }
        });
        // The chat entry is shown on every card, whatever the item's type.
        holder.togetherLayout.setVisibility(View.VISIBLE);
        holder.togetherLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                //跳转聊天
                startChatActivity(data);
            }
        });
    }


    /**
     * Sends an invitation for the given user id and reports the outcome only through a toast of
     * the server's message.
     */
    private void inviteCooperate(String id) {
        OkHttpUtils.post()
                .url(HttpUtils.CONTRACTINVITE)
                .addHeader("token",SPStaticUtils.getString("sp_token"))
                .addParams("toUserId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success codes 1 and 2 and every other code show the server's msg in the
                        // same way; a body that cannot be parsed is dropped without any feedback.
                        try{
                            Gson gson=new Gson();
                            SignResult data = gson.fromJson(response, SignResult.class);
                            int code=data.getCode();
                            if (code==1||code==2){
                                ToastUtils.showShort(data.getMsg());
                            }else {
                                ToastUtils.showShort(data.getMsg());
                            }
                        }catch (Exception e){}
                    }
                });
    }

    /**
     * A consulting_status of "0" routes through the paid-chat confirmation first; any other status
     * opens the chat screen directly with the current user's uid as sender and this item's shop,
     * user and store ids.
     */
    private void startChatActivity(AgentListNew.DataDTO data) {
        if (data.getConsulting_status().toString().equals("0")){
            chatShoufeiConfirmDialog(data);
        }else {
            Intent intent = new Intent(mContext, ChatH5Activity.class);
            intent.putExtra("send_id", SPStaticUtils.getString("uid"));
            intent.putExtra("shop_id", data.getShop_id());
            intent.putExtra("chat_id", data.getUser_id()+"");
            intent.putExtra("store_id", data.getStore_id()+"");
            // If a ChatH5Activity is already in the task, the activities above it are closed, so
            // chats do not stack on top of each other.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(intent);
        }
    }
    /**
     * The start branch sets the live_wave drawable as the background and starts it, which requires
     * that drawable to be an AnimationDrawable or the cast fails. The stop branch runs only while
     * a started animation is still referenced; it clears any view Animation and drops the
     * reference, and the caller has already set the view to GONE.
     */
    private void setViewAnimation(View view, boolean isAdd) {
        if (isAdd) {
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
        return mList.size();
    }


    /**
     * Must be called before any card is tapped, because the click handlers call this interface
     * without a null check.
     */
    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    /**
     * Cancels every timer held in the array but does not remove them from it.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        // The size is read once before the loop, and each value is fetched through its key at
        // index i.
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Holds the views of one card, found by id once when the card is inflated, so bind does not
     * search the layout again.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView distance;
        ImageView ivCover;
        TextView tvTitle;
        TextView mtvplayvod;
        TextView tvHost;
        TextView tv_play_vod;
        FrameLayout videolist_sq;
        TextView tvAnimation;
        TextView tvPlayBack;
        TextView tvLivestateNo;
        LinearLayout tvLivestate;
        TextView tvLiveType;
        TextView llLiveTypeTop;
        LinearLayout llVideo;
        ImageView mivShop;
        TextView tv_video;
        LinearLayout mllVod;
        LinearLayout mllShop;
        LinearLayout lltype;

        TextView author_head_name;
        LinearLayout togetherLayout;
        ImageView authorHeadImg;
        TextView tv_newtip;
        TextView dianzanCount;
        ImageView redBao;
        ImageView animate_wave;
        LinearLayout llNav;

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
            distance=itemView.findViewById(R.id.distance);
            togetherLayout=itemView.findViewById(R.id.together_layout);
            authorHeadImg=itemView.findViewById(R.id.author_head_img);
            tv_newtip=itemView.findViewById(R.id.tv_newtip);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            redBao=itemView.findViewById(R.id.red_bao);
            animate_wave=itemView.findViewById(R.id.animate_wave);
            llNav = itemView.findViewById(R.id.ll_nav);

        }
    }

    /**
     * Callbacks the host screen implements. The cards here call the eight-argument onclickItem,
     * onclickZp and onPlaybackVod, and InputPassWordDialog calls the eight-argument onclickItemPwd
     * after a correct password. The order of the activity arguments differs between onclickItem
     * (cycle, status) and onclickItemPwd (status, cycle).
     */
    public interface TCvideoInterface {
        void onclickItem(String groudId, String liveId, String playUrl, int num, String issexiang, String shopId, String activityCycle, String activityStatus);
        void onclickItem(String groudId, String liveId, String playUrl, int num, String issexiang, String shopId);
        //私密
        void onclickItemPwd(String groudId, String liveId, String playUrl, int num, String issexiang, String shopId, String activityStatus, String activityCycle);
        //私密
        void onclickItemPwd(String groudId, String liveId, String playUrl, int num, String issexiang, String shopId);
        //点击新增录制作品
        void onclickNewZp(String userId,String groudId,String playUrl,String lat,String lng,String address,String storeId,String categoryId,String shopId,String title,String image);
        //点击录制作品
        void onclickZp(String userId,String groudId,String topStatus,String lat,String lng,String address,String storeId);
        //点击开启诊断
        void onclickFl(String userId,String lat,String lng,String address,String storeId);
        void onPlaybackVod(String liveId, String authorId);
    }
    /**
     *收费聊天确认弹框
     */
    private void chatShoufeiConfirmDialog(AgentListNew.DataDTO data) {
        // Builds a centered dialog from confirm_nav, 250 dp wide with wrapped height, whose text
        // asks whether to continue with a charged chat.
        Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        View inflate = View.inflate(mContext, R.layout.confirm_nav, null);
        ((TextView) inflate.findViewById(R.id.tv_desc)).setText("当前为收费聊天，是否继续?");
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);//居中
        window.setWindowAnimations(R.style.main_menu_animStyle);// 添加动画
        window.setLayout(UIUtils.dp2Px(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The buttons are looked up on the dialog after show; this works because the content view
        // was set just above.
        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a fee, the toast is shown and the dialog stays open, because the return
                // skips the dismiss below.
                if (data.getUser().getConsulting_fee()==null){
                    ToastUtils.showShort("consulting_fee获取异常");
                    return;
                }
                //付费
                Intent intent=new Intent(mContext, MarketActivity.class);
                intent.putExtra("shopId",data.getShop_id());
                intent.putExtra("storeId",data.getStore_id()+"");
                intent.putExtra("authorId",data.getUser_id()+"");
                intent.putExtra("type","4");
                intent.putExtra("paymoney",data.getUser().getConsulting_fee());
                intent.putExtra("shoptype","0");
                ActivityUtils.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * An inner, non-static class, so it can reach the adapter's tCvideoInterface when the password
     * is accepted. It keeps the room data from the constructor until the server confirms the
     * password.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {

        private EditText et_pwd;
        private Button bt_pwd_false, bt_pwd_true;
        private String groupId, liveId, playUrl, isShexiang, shopId,activity_status,activity_cycle;
        private int num;
        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId,String activity_status,String activity_cycle) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId=shopId;
            this.activity_status=activity_status;
            this.activity_cycle=activity_cycle;

        }
        /**
         * This constructor leaves activity_status and activity_cycle null, so a later
         * onclickItemPwd call passes null for both.
         */
        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId=shopId;
        }
        /**
         * The content view must be set before iniview looks up the buttons and the input field.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }

        private void iniview() {
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_pwd = findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        private void iniData() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // Empty input, or input made only of spaces, is rejected here. The value sent
                    // is trimmed.
                    if (TextUtils.isEmpty(et_pwd.getText().toString().trim())){
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    // The same trimmed text that passed the check above is sent with the live id,
                    // under the saved token header.
                    OkHttpUtils.post()
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token",SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========",e.getMessage());
                                    ToastUtils.showShort("连接超时");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Gson returns null for an empty body, and the null check then
                                    // ends the request with no feedback. A body that is not JSON
                                    // throws here, because nothing catches the parse error.
                                    Log.d("pwd=========",response+liveId);
                                    Gson gson=new Gson();
                                    BaseModel data = gson.fromJson(response, BaseModel.class);
                                    if (data!=null){
                                        int code=data.getCode();
                                        if (code==1){
                                            // The dialog is dismissed before the host is called,
                                            // so it is already closed when the room opens. A wrong
                                            // password leaves it open with the server's message
                                            // shown.
                                            dismiss();
                                            tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId,activity_status,activity_cycle);
                                        }else{
                                            ToastUtils.showShort(data.getMsg());
                                        }
                                    }
                                }
                            });

                    break;
            }
        }
    }
}
