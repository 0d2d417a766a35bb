/*
 * Binds a list of live-room entries to rows of a RecyclerView and turns each row's taps into
 * screen launches, HTTP posts or calls on a host-supplied TCvideoInterface. onBindViewHolder reads
 * one AgentListNew.DataDTO per position, sets visibility and text from its string flags, loads
 * images with Glide and attaches fresh click listeners. The group id read from SharedPreferences
 * at construction decides which buttons a row offers. All rows share one click timestamp and one
 * AnimationDrawable field. setTCvideoInterface has to be called before the play, cover or video
 * taps happen, because those paths call the interface directly.
 */
package com.pelralia.yiyao.main.videolist.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelralia.liteav.login.UserModel;
import com.pelralia.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.login.model.AgentListNew;
import com.pelralia.yiyao.login.model.BaseModel;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.model.DistributionRequest;
import com.pelralia.yiyao.main.model.LiveToUp;
import com.pelralia.yiyao.tiktok.MarketActivity;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.pelralia.yiyao.tim.uikit.config.TUIKitConfigs;
import com.pelralia.yiyao.uploadvideo.UIUtils;
import com.pelralia.yiyao.utils.RunTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Adapter that keeps no per-row state. Everything a row shows or does comes from the DataDTO at
 * its position, read again on every bind.
 */
public class TCVideoListRecAdapterDefult extends RecyclerView.Adapter<TCVideoListRecAdapterDefult.RecyclerHolder> {

    /**
     * Time in milliseconds of the last tap on any row's cover area. It is shared across all rows,
     * so a tap on one row also holds back taps on every other row. Zero means no tap has happened
     * yet.
     */
    private long                    mLastClickTime  = 0;
    /**
     * Holds the caller's list by reference, not a copy. To change the rows, the caller edits that
     * list and notifies the adapter. The list must not be null, because getItemCount calls size on
     * it.
     */
    private List<AgentListNew.DataDTO> mList           = new ArrayList<>();
    private Context                 mContext;
    private TCvideoInterface        tCvideoInterface;

    private OnGuideClickListener   onGuideClickListener;
    /**
     * Only one drawable is tracked for the whole adapter. It holds whichever wave animation was
     * started most recently on any row.
     */
    private         AnimationDrawable animationDrawable;

    private Animation mAnimation;
    /**
     * Timers are keyed by int. cancelAllTimers walks this map.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Read once in the constructor, so a change to "sp_groupId" made later does not reach an
     * adapter that already exists. "3" swaps the chat button for the share button. "8", "4" or
     * "5", combined with category "35", shows the video-call row.
     */
    private final  String               spGroupId;


    public TCVideoListRecAdapterDefult(Context context, List<AgentListNew.DataDTO> data) {
        super();
        mContext = context;
        mList = data;
        countDownCounters = new SparseArray<>();

        // SPStaticUtils.getString gives an empty string when the key is missing. In that case none
        // of the group comparisons below match.
        spGroupId = SPStaticUtils.getString("sp_groupId");
    }


    /**
     * Only stores the listener; nothing in the binding below reads this field.
     */
    public void setGuideClickListener(TCVideoListRecAdapterDefult.OnGuideClickListener listener) {
        this.onGuideClickListener = listener;
    }

    @Override
    public void onViewRecycled(@NonNull TCVideoListRecAdapterDefult.RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the layout's root LayoutParams are resolved.
        return new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_rewrite_defult_new, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // Every listener set below captures this same data object. A click therefore reads the
        // object's fields as they are at click time, not as they were at bind time.
        AgentListNew.DataDTO data = mList.get(position);

        // This writes to the shared model, not to the view. Once is_telecamera is 0, the play URL
        // stays "" for this entry, and the cover tap passes "" as playUrl.
        if (data.getIs_telecamera() == 0) {
            data.getTelecamera().setPlayUrl("");
        }

        // The String flags used with equals (activity_status, worksNum, top_status, type) must not
        // be null, or the bind throws. The red-packet icon shows for any value other than "0".
        if (data.getActivity_status().equals("0")) {
            holder.redBao.setVisibility(View.GONE);
        }else{
            holder.redBao.setVisibility(View.VISIBLE);
        }

        // The badge shows the raw works count, for example "3". A value of "0" hides the badge.
        if(data.getWorksNum().equals("0")){
            holder.tv_newtip.setVisibility(View.GONE);
        }else{
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(data.getWorksNum());
        }

        // top_status "0" means not pinned. The button then reads "置顶" (pin) with no background.
        // Any other value reads "已置顶" (pinned) on a gray background.
        if(data.getTop_status().equals("0")){
            holder.anchor_tv_type.setText("置顶");
            holder.lltype.setBackground(null);
        }else{
            holder.anchor_tv_type.setText("已置顶");
            holder.lltype.setBackground(mContext.getDrawable(R.drawable.live_list_graybg));
        }
        // StringUtils.equals accepts null on either side, so a missing category or group id just
        // fails the test. It does not throw. Every other combination hides the video-call row.
        if ((StringUtils.equals("8", spGroupId) || StringUtils.equals("4", spGroupId) || StringUtils.equals("5",spGroupId))&&StringUtils.equals("35",data.getCategory_id() )) {
            // User state "0" shows online with a green dot. Any other value shows offline.
            if (data.getUser().getState().equals("0")) {
                holder.tvLivestateYes.setText("在线");
                holder.ivOnLineStates.setBackground(mContext.getDrawable(R.drawable.button_circle_shape_green_yuan));
            }else {
                holder.tvLivestateYes.setText("离线");
                holder.ivOnLineStates.setBackground(mContext.getDrawable(R.drawable.dkplayer_seekbar_thumb_normal2));

            }
            // All three schedule fields must be non-empty for the row to show. For example, start
            // "周一", end "周五" and day "9:00-18:00" give "周一 至 周五 9:00-18:00". If any of them is
            // empty, the whole call row is hidden.
            if (!StringUtils.isEmpty(data.getUser().getWeek_work_start())&&!StringUtils.isEmpty(data.getUser().getWeek_work_end())&&!StringUtils.isEmpty(data.getUser().getDay_work())) {
                holder.tvRunText.setText(data.getUser().getWeek_work_start() + " 至 " + data.getUser().getWeek_work_end() + " " + data.getUser().getDay_work());
                holder.llShipintonghua.setVisibility(View.VISIBLE);
            } else {
                holder.llShipintonghua.setVisibility(View.GONE);
            }
        } else {
            holder.llShipintonghua.setVisibility(View.GONE);
        }

        // The pin button toggles. It sends type "1" (pin) when top_status is "0" and "2"
        // otherwise. The row is not changed locally, so the label only updates after the refresh
        // broadcast leads to a rebind with new data.
        holder.lltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token header is read from SharedPreferences on each click, not at bind time.
                OkHttpUtils.post().url(HttpUtils.LIVELISTUP)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("liveId", data.getId() + "")
                        .addParams("type",data.getTop_status().equals("0") ? "1":"2" )
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Network failures only show the exception message as a toast.
                                ToastUtils.showShort(e.getMessage().toString());
                            }

                            @Override
                            public void onResponse(String strJson, int id) {
                                try {
                                    LiveToUp up = new Gson().fromJson(strJson, LiveToUp.class);
                                    // Only a code of 1 sends the refresh broadcast, with action
                                    // "com.pelralia.yiyao.refresh" and extra refresh="1". The row
                                    // is not updated here. Any other code is ignored without a
                                    // message.
                                    if (up.getCode() == 1){
                                        Intent intent = new Intent();
                                        intent.setAction("com.pelralia.yiyao.refresh");
                                        intent.putExtra("refresh","1");
                                        mContext.sendBroadcast(intent);
                                    }
                                }catch (Exception e){
                                    // A malformed body, or a parse that yields null, ends here.
                                    // Gson throws on the first, and getCode on a null object
                                    // throws on the second.
                                    ToastUtils.showShort(e.getMessage().toString());
                                }
                            }
                        });
            }
        });

        // The cover falls back to the shop image when the entry has no image of its own. Both are
        // relative paths joined onto HttpUtils.BASE_URL.
        String strImageUrl = data.getImage();
        if (TextUtils.isEmpty(strImageUrl)) {
            Glide.with(mContext)
                    .load(HttpUtils.BASE_URL + data.getShopimage())
                    .placeholder(R.drawable.kkb_def)
                    .into(holder.ivCover);
        }else{
            Glide.with(mContext)
                    .load(HttpUtils.BASE_URL + strImageUrl)
                    .placeholder(R.drawable.kkb_def)
                    .into(holder.ivCover);
        }



        // Appending "" converts the distance to text whatever its type. The value is shown as
        // given, with no unit added.
        holder.tv_distance.setText(data.getDistance() + "");


        //点赞
        if (new BigDecimal(data.getLikeSum()).compareTo(new BigDecimal("10000"))>-1) {
            BigDecimal value = new BigDecimal(data.getLikeSum());
            // Dividing by 10000 always terminates, so divide without a scale cannot throw here.
            // setScale(2) then fixes the two decimals; 20000 shows as "2.00w".
            holder.dianzanCount.setText(value.divide(new BigDecimal("10000")).setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"w");
        }else{
            holder.dianzanCount.setText(data.getLikeSum());
        }

        // Tapping the avatar opens the author page. It passes ids as strings and takes the
        // location from useraccess, which must be non-null.
        holder.authorHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserMainActivity.class);
                intent.putExtra("authorId",data.getUser_id()+"");
                intent.putExtra("storeId",data.getStore_id()+"");
                intent.putExtra("liveId",data.getId()+"");
                intent.putExtra("liveIstop",data.getTop_status());
                intent.putExtra("liveILat",data.getUseraccess().getLat());
                intent.putExtra("liveILng",data.getUseraccess().getLng());
                intent.putExtra("liveIStreet",data.getUseraccess().getStreet());
                mContext.startActivity(intent);

            }
        });

        // circleCropTransform is applied after centerCrop, so the image is filled to the square
        // view first and then masked to a circle.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(mContext).load(HttpUtils.BASE_URL+data.getUser().getAvatar()).centerCrop().apply(requestOptions).into(holder.authorHeadImg);

        // The else branch only hides llFx and leaves its old listener in place. A hidden view gets
        // no taps, so that listener has no effect.
        if (StringUtils.equals("3", spGroupId)) {
            holder.mlinearChat.setVisibility(View.GONE);
            holder.llFx.setVisibility(View.VISIBLE);
            holder.llFx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog and a new layout are built on every tap. Nothing is cached
                    // between taps.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    View inflate = View.inflate(mContext, R.layout.confirm_sign, null);

                    ImageView ivClose = inflate.findViewById(R.id.ivClose);
                    Button btn_sign = inflate.findViewById(R.id.btn_sign);
                    Button btn_look = inflate.findViewById(R.id.btn_look);

                    AlertDialog alertDialog = builder.setView(inflate).create();
                    // The transparent window background lets the shape in confirm_sign show
                    // through instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    alertDialog.show();

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    btn_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Asks the server to create a distribution link to this author, using
                            // the author's user id as accessId. Whatever msg the server returns is
                            // shown as a toast.
                            OkHttpUtils.post().url(HttpUtils.DISTRIBUTION_CREATE)
                                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                                    .addParams("accessId", data.getUser_id()+"")
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            ToastUtils.showShort(e.getMessage().toString());
                                        }

                                        @Override
                                        public void onResponse(String strJson, int id) {
                                            try {
                                                DistributionRequest distributionRequest = new Gson().fromJson(strJson, DistributionRequest.class);
                                                ToastUtils.showShort(distributionRequest.getMsg());
                                            } catch (Exception e) {
                                                ToastUtils.showShort(e.getMessage().toString());
                                            }
                                        }
                                    });
                            // The dialog closes as soon as the request is queued. The result toast
                            // arrives later, after the dialog is gone.
                            alertDialog.dismiss();
                        }
                    });
                    btn_look.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same shop rule as the shop button below. The author needs a shop id,
                            // plus at least one good or one course, before the market screen
                            // opens.
                            if (!StringUtils.isEmpty(data.getShop_id())) {
                                if (data.getShop_goods_count() <= 0 && data.getShop_course_count() <= 0) {
                                    ToastUtils.showShort("该作者店铺暂无课程和商品");
                                } else {
                                    Intent intent = new Intent(mContext, MarketActivity.class);
                                    intent.putExtra("shopId", data.getShop_id() + "");
                                    intent.putExtra("authorId", data.getUser_id() + "");
                                    intent.putExtra("type", "1");
                                    intent.putExtra("shoptype", data.getShoptype());
                                    // shop_type "1" opens on goods whenever any goods exist. "2"
                                    // is used only when the shop has courses but no goods.
                                    if(data.getShop_goods_count() > 0){
                                        intent.putExtra("shop_type", "1");
                                    }else{
                                        intent.putExtra("shop_type", "2");
                                    }
                                    mContext.startActivity(intent);
                                }

                            } else {
                                ToastUtils.showShort("该作者还有没有店铺");
                            }
                        }
                    });

                }
            });
        } else {
            holder.mlinearChat.setVisibility(View.VISIBLE);
            holder.llFx.setVisibility(View.GONE);
        }


            // INVISIBLE, rather than GONE, keeps the button's space so the row layout does not
            // shift between entries.
            if (!StringUtils.isEmpty(data.getShop_id())) {
                if (data.getShop_goods_count() <= 0 && data.getShop_course_count() <= 0) {
                    holder.mllShop.setVisibility(View.INVISIBLE);
                } else {
                    holder.mllShop.setVisibility(View.VISIBLE);
                }

            } else {
                holder.mllShop.setVisibility(View.INVISIBLE);
            }
            // Category "35" hides the shop button even when the shop has stock. This overrides the
            // result of the check just above.
            if(StringUtils.equals("35",data.getCategory_id())){
                holder.mllShop.setVisibility(View.INVISIBLE);
            }

            holder.mllShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The shop is checked again at tap time against the current data, since the
                    // captured object may have changed after bind.
                    if (!StringUtils.isEmpty(data.getShop_id())) {
                        if (data.getShop_goods_count() <= 0 && data.getShop_course_count() <= 0) {
                            ToastUtils.showShort("该作者店铺暂无课程和商品");
                        } else {
                            Intent intent = new Intent(mContext, MarketActivity.class);
                            intent.putExtra("shopId", data.getShop_id() + "");
                            intent.putExtra("authorId", data.getUser_id() + "");
                            intent.putExtra("type", "1");
                            intent.putExtra("shoptype", data.getShoptype());
                            if(data.getShop_goods_count() > 0){
                                intent.putExtra("shop_type", "1");
                            }else{
                                intent.putExtra("shop_type", "2");
                            }

                            mContext.startActivity(intent);

                        }

                    } else {
                        ToastUtils.showShort("该作者还有没有店铺");
                    }

                }
            });

        // Type "1" means live now. It shows the live label, the flow tag and the running wave. Any
        // other type shows "未开播" and stops the wave.
        if (data.getType().equals("1")) {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tv_liveflow.setVisibility(View.VISIBLE);
            //更新状态
            holder.tvLivestate.setText("直播中");
            holder.animate_wave.setVisibility(View.VISIBLE);
            setViewAnimation(holder.animate_wave, true);
        } else {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tv_liveflow.setVisibility(View.GONE);
            holder.tvLivestate.setText("未开播");
            holder.animate_wave.setVisibility(View.GONE);
            setViewAnimation(holder.animate_wave,false);
        }


        // The title falls back to the shop name and goes through TCUtils.getLimitString with a
        // limit of 16.
        if (StringUtils.isEmpty(data.getTitle())) {
            holder.tvTitle.setText(TCUtils.getLimitString(data.getShopname(), 16));
        } else {
            holder.tvTitle.setText(TCUtils.getLimitString(data.getTitle(), 16));
        }

        holder.mlinearChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChatActivity(data);
            }
        });

        holder.llShipintonghua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callee's user id, nickname and avatar are passed as they are. The avatar's
                // http check happens inside the dialog.
                showShiPinConfirmDialog(data.getUser_id() + "",data.getUser().getNickname(),data.getUser().getAvatar());
            }
        });

        holder.mllPlayVod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes straight to the interface. This throws if setTCvideoInterface has not been
                // called.
                tCvideoInterface.onPlaybackVod(data.getId() + "",data.getUser_id()+"");

            }
        });

        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {

                    // auto 1 opens a web page for the room, with liveId appended to
                    // HttpUtils.LIVE_LUBO. This is checked before the live state.
                    if (data.getAuto() == 1) {
                        X5Web2ViewActivity.loadUrl(mContext, HttpUtils.LIVE_LUBO + "liveId=" + data.getId() + "", "");
                        Log.e("---url:",HttpUtils.LIVE_LUBO + "liveId=" + data.getId() + "");
                    } else {
                        if(data.getType().equals("1")) {//直播类型 1正在直播
                            // A password-protected live room opens the password dialog, which
                            // calls onclickItemPwd on success. An open room calls onclickItem
                            // directly. Both paths call toString on the play URL, so it must not
                            // be null.
                            if (data.getIspassword() == 1) {
                                InputPassWordDialog passWordDialog = new InputPassWordDialog(mContext, data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "");
                                passWordDialog.show();
                            } else {
                                tCvideoInterface.onclickItem(data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl().toString(), data.getPersonnum(), data.getIs_telecamera() + "",data.getShop_id() + "");
                            }
                        } else if(!StringUtils.equals("35",data.getCategory_id())){
                            if (!StringUtils.isEmpty(data.getShop_id())) {
                                if (data.getShop_goods_count() <= 0 && data.getShop_course_count() <= 0) {
                                    ToastUtils.showShort("该作者店铺暂无课程和商品");
                                } else {
                                    Intent intent = new Intent(mContext, MarketActivity.class);
                                    intent.putExtra("shopId", data.getShop_id() + "");
                                    intent.putExtra("authorId", data.getUser_id() + "");
                                    intent.putExtra("type", "1");
                                    if(data.getShop_goods_count() > 0){
                                        intent.putExtra("shop_type", "1");
                                    }else{
                                        intent.putExtra("shop_type", "2");
                                    }
                                    mContext.startActivity(intent);

                                }

                            } else {
                                ToastUtils.showShort("该作者还有没有店铺");
                            }
                        }
                    }
                }
                // Set after the branches, so it also runs when the tap was throttled.
                mLastClickTime = System.currentTimeMillis();

            }
        });


        // ClickUtils' debouncing listener drops repeated taps on its own, separately from
        // mLastClickTime.
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onclickZp(data.getUser_id() + "", data.getUseraccess().getLat(), data.getUseraccess().getLng(), data.getUseraccess().getStreet(),data.getStore_id()+"");
            }
        });


    }

    /**
     * Starting sets live_wave as the view's background and starts that drawable. The stop branch
     * only clears the view's animation and forgets the field. It does not stop the drawable, and
     * it is skipped when no drawable is currently tracked.
     */
    private void setViewAnimation(View view, boolean startAnim) {
        if (startAnim) {
            view.setBackgroundResource(R.drawable.live_wave);
            animationDrawable = (AnimationDrawable) view.getBackground();
            animationDrawable.start();
        } else if (animationDrawable != null) {
            view.clearAnimation();
            animationDrawable = null;
        }
    }


    /**
     * 发送私聊信息，调用h5
     */
    private void startChatActivity(  AgentListNew.DataDTO data) {
        // consulting_status "0" means paid chat, so the fee confirmation is shown first. Any other
        // value opens the chat page directly. The status must be non-null for toString.
        if(data.getConsulting_status().toString().equals("0")){
            chatShoufeiConfirmDialog(data);
        }else{
            Intent intent = new Intent(mContext, ChatH5Activity.class);
            // The sender is the logged-in user's "uid" from SharedPreferences. The receiver is the
            // row's author.
            intent.putExtra("send_id", SPStaticUtils.getString("uid"));//发送者
            intent.putExtra("shop_id", data.getShop_id());
            intent.putExtra("chat_id",data.getUser_id()+"");//rcevier
            intent.putExtra("store_id",data.getStore_id()+"");//店铺id
            intent.putExtra("consulting_status",data.getConsulting_status()+"");
            intent.putExtra("consulting_fee",data.getUser().getConsulting_fee());//收费价格
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing ChatH5Activity in
            // the task instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // ActivityUtils starts the activity from its own current top activity, not from
            // mContext.
            ActivityUtils.startActivity(intent);
        }

    }
    @Override
    public int getItemCount() {

        // Counts the caller's list directly, so it reflects any edits the caller has made.
        return mList.size() ;
    }

    /**
     * Must be set before any play, cover or video tap, and before a password is confirmed. All of
     * those call this interface without checking for null.
     */
    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }


    /* 取消所有倒计时 */
    public void cancelAllTimers() {
        // Cancels every stored timer but leaves the entries in the map. Calling it twice just
        // cancels the same timers again.
        if (countDownCounters == null){
            return;
        }
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            // valueAt(i) would give the same timer. Looking it up by keyAt(i) also works because
            // the keys are unique.
            CountDownTimer cdc = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdc != null) {
                cdc.cancel();
            }
        }
    }

    /**
     * Looks up each row view once when the holder is created. Binding then only sets values and
     * listeners on these fields.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {

        ImageView authorHeadImg;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvHost;
        TextView tv_video;
        TextView mtvplayvod;
        TextView tvAnimation;
        TextView tv_liveflow;
        TextView tvLivestate;//正在直播或未开播
        LinearLayout mdianzanLinear;
        TextView dianzanCount;
        LinearLayout   llVideo;
        TextView anchor_tv_type;
        LinearLayout  lltype;
        LinearLayout mllPlayVod;
        LinearLayout mllShop;
        LinearLayout llShipintonghua;
        LinearLayout mlinearChat;
        LinearLayout llFx;
        ImageView mivShop;
        RelativeLayout videolist_sq;
        ImageView ivOnLineStates;
        TextView tvLivestateYes;
        TextView tv_distance;
        RunTextView tvRunText;
        ImageView   redBao;//红包
        ImageView   animate_wave;//动画数据
        TextView tv_newtip;//作品数
        /**
         * Every id must exist in item_listview_video_rewrite_defult_new, or the matching field is
         * null and binding throws.
         */
        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            tvHost = itemView.findViewById(R.id.host_name);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            tv_liveflow = itemView.findViewById(R.id.tv_liveflow);
            tvLivestate = itemView.findViewById(R.id.tv_livestate);
            mdianzanLinear = itemView.findViewById(R.id.dianzan_linear);
            llVideo = itemView.findViewById(R.id.llVideo);
            tv_video = itemView.findViewById(R.id.tv_video);
            mllPlayVod = itemView.findViewById(R.id.ll_play_vod);
            mtvplayvod = itemView.findViewById(R.id.tv_play_vod);
            mllShop = itemView.findViewById(R.id.llShop);
            mivShop = itemView.findViewById(R.id.ivShop);
            mlinearChat = itemView.findViewById(R.id.linear_chat);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            lltype = itemView.findViewById(R.id.lltype);
            anchor_tv_type = itemView.findViewById(R.id.anchor_tv_type);
            llFx = itemView.findViewById(R.id.llFx);
            redBao = itemView.findViewById(R.id.red_bao);
            animate_wave = itemView.findViewById(R.id.animate_wave);
            llShipintonghua = itemView.findViewById(R.id.llShipintonghua);
            tvRunText = itemView.findViewById(R.id.tv_run_text);
            ivOnLineStates = itemView.findViewById(R.id.iv_on_line_states);
            tvLivestateYes = itemView.findViewById(R.id.tv_on_line_states);



        }
    }

    /**
     * 展示确认取消的弹框
     *
     * @param id
     */
    private void showShiPinConfirmDialog(String id,String username,String avatar) {
        /*显示对话框开始*/
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        // confirm_nav is shared with the paid-chat dialog. Only the message text differs.
        View view = View.inflate(mContext, R.layout.confirm_nav, null);
        TextView msg = view.findViewById(R.id.tv_desc);
        //设置提示信息
        msg.setText("是否进行视频通话 ?");
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // The dialog is 250 dp wide, converted with UIUtils.dp2Px, and its height wraps its
        // content.
        window.setLayout(UIUtils.dp2Px(250), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        /*显示对话框结束*/
        // 点击确定
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<UserModel> data = new ArrayList<>();
                UserModel model = new UserModel();
                //id是通话对象Id,
                model.userId = "user" + id;
                model.userName = username;
                // Absolute avatar URLs are kept as they are; relative ones are joined onto
                // BASE_URL. The avatar must be non-null, or startsWith throws.
                if(avatar.startsWith("http")){
                    model.userAvatar = avatar;
                }else{
                    model.userAvatar = HttpUtils.BASE_URL + avatar;
                }

                // The signature comes from the current TUIKit general config, not from the callee.
                // It is read when the tap happens.
                model.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
                data.add(model);
                // mContext must be an AppCompatActivity, or this cast throws ClassCastException.
                // Both the camera and the microphone must be granted before the call starts.
                RxPermissions rxPermissions = new RxPermissions((AppCompatActivity)mContext);
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(aBoolean -> {
                    if (aBoolean) {
                        // The application context is passed because the call screen is started
                        // after the permission result, which can come after this dialog is gone.
                        TRTCVideoCallActivity.startCallSomeone(mContext.getApplicationContext(), data);
                    } else {
                        ToastUtils.showShort("请打开相机拍照和录音权限");
                    }
                }, Throwable::printStackTrace);


                // The dialog closes right away. The permission prompt and the call continue on
                // their own.
                dialog.dismiss();
            }
        };

        View.OnClickListener listener1 =new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        };

        // 设置按钮的监听事件
        dialog.findViewById(R.id.btnSure).setOnClickListener(listener);
        // btnSure and btnCancle are found through the dialog because confirm_nav has been set as
        // its content view.
        dialog.findViewById(R.id.btnCancle).setOnClickListener(listener1);
    }

    //收费聊天
    private void chatShoufeiConfirmDialog(AgentListNew.DataDTO data) {
        /*显示对话框开始*/
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = View.inflate(mContext, R.layout.confirm_nav, null);
        TextView msg = view.findViewById(R.id.tv_desc);
        //设置提示信息
        msg.setText("当前为收费聊天，是否继续?");
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(UIUtils.dp2Px(250), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        /*显示对话框结束*/
        // 点击确定
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a fee the payment screen is not opened, and the dialog stays up.
                if(data.getUser().getConsulting_fee() == null){
                    ToastUtils.showShort("consulting_fee获取异常");
                    return;
                }
                // Paid chat goes through MarketActivity with type "4", the fee as "paymoney" and
                // shoptype "0", instead of opening the chat page.
                Intent intent = new Intent(mContext, MarketActivity.class);
                intent.putExtra("shopId", data.getShop_id());
                intent.putExtra("storeId", data.getStore_id() + "");
                intent.putExtra("authorId", data.getUser_id() + "");
                intent.putExtra("type", "4");
                intent.putExtra("paymoney", data.getUser().getConsulting_fee() );
                intent.putExtra("shoptype", "0");
                ActivityUtils.startActivity(intent);

                // The dialog closes only after the payment screen has been started.
                dialog.dismiss();
            }
        };

        View.OnClickListener listener1 =new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        };

        // 设置按钮的监听事件
        dialog.findViewById(R.id.btnSure).setOnClickListener(listener);
        dialog.findViewById(R.id.btnCancle).setOnClickListener(listener1);
    }


    /**
     * Callbacks to the host screen. Within this adapter only the six-argument onclickItem and
     * onclickItemPwd are called, along with onclickZp and onPlaybackVod.
     */
    public interface TCvideoInterface {
        void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId);

        void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId ,String activityCycle, String activityStatus);

        void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId);

        void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId ,String activityCycle, String activityStatus);
        void onclickZp(String groupId, String lat, String lng, String street, String storeId);
        void onPlaybackVod(String liveId,String authorId);
    }




    /**
     * Password prompt for a protected live room. It holds the room arguments until the server
     * accepts the password, then hands them to onclickItemPwd.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {


        private String  groupId;
        private String  liveId;
        private String  playUrl;
        private String  isShexiang;
        private String  shopId;
        private Button  bt_pwd_false;
        private Button  bt_pwd_true;
        private EditText et_pwd;
        private int     num;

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
            // setContentView must come before iniview, because findViewById in iniview searches
            // this content.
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
        public void onClick(View v) {

            // Cancel only dismisses the dialog. Confirm checks the password with the server before
            // anything else happens.
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    this.dismiss();

                    break;
                case R.id.bt_pwd_true:
                    // Input of only spaces counts as empty; the trimmed text is sent.
                    if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    } else {
                        // The token is read when the request is sent. The trimmed password goes
                        // with the room's liveId.
                        OkHttpUtils.post().url(HttpUtils.ISCHECKLIVEPASSWORD)
                                .addHeader("token", SPStaticUtils.getString("sp_token"))
                                .addParams("liveId",liveId)
                                .addParams("password",et_pwd.getText().toString().trim())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showShort(e.getMessage().toString());
                                    }

                                    @Override
                                    public void onResponse(String strJson, int id) {
                                        try {
                                            BaseModel baseModel = new Gson().fromJson(strJson, BaseModel.class);
                                            // Code 1 closes the dialog and then opens the room
                                            // through the interface. Any other code shows the
                                            // server's message and keeps the dialog open so the
                                            // user can try again.
                                            if(baseModel != null && baseModel.getCode() == 1){
                                                dismiss();
                                                tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId);
                                            }else{
                                                ToastUtils.showShort(baseModel.getMsg());
                                            }
                                        } catch (Exception e) {
                                            // A parse failure lands here and shows the exception
                                            // message.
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
    /**
     * A callback that receives the row holder and the tapped view.
     */
    public interface OnGuideClickListener {
        void onGuideClicked(RecyclerHolder viewHolder, View v);
    }

}
