/*
 * Shows a list of TiktokBean entries as swipeable pages, one page per entry, and queues each
 * entry's video for preloading while its page exists. instantiateItem reuses a pooled view when it
 * can, fills in the entry's cover, counts, avatar and icon states, and sets every button listener.
 * Share, comment and avatar taps go to the CallShare set through setCallShare. Chat taps open a
 * chat screen or a paid-consult dialog, and shop taps open MarketActivity. destroyItem stops the
 * preload and returns the view to the pool, and setPrimaryItem records the page that
 * changCommentNum later updates.
 */
package com.pelralia.yiyao.tiktok;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.login.model.LickCountModelnew;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.model.GetShopGoodsIistModle;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;
import com.pelralia.yiyao.uploadvideo.UIUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The adapter changes entries in place in the list it was given, so the caller's list reflects
 * likes, follows and comment counts.
 */
public class TiktokUserListAdapter extends PagerAdapter {

    /**
     * 视频数据列表
     */
    private List<TiktokBean> mVideoBeans;
    /**
     * 页面缓存池
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * 当前正在显示的View
     */
    public View mCurrentView;
    private VideoView mVideoview;
    private String mgroupId;
    /**
     * Share, comment and avatar taps call this directly, so setCallShare must run before any of
     * those buttons can be tapped.
     */
    private TikTokUserListActivity.CallShare mCallShare;
    private String videoId;
    /**
     * Used by the paid-consult dialog and by shopSize. Only the four-argument constructor sets it.
     */
    private Context mcontext;

    /**
     * The list is kept by reference, not copied, so later edits by either side are seen by both.
     */
    public TiktokUserListAdapter(Context context,List<TiktokBean> tiktokBeans, VideoView videoView,String groupId) {
        this.mVideoBeans = tiktokBeans;
        this.mVideoview = videoView;
        this.mgroupId=groupId;
        this.mcontext=context;
    }

    /**
     * Leaves mcontext unset, so the paid-consult dialog and shopSize need the other constructor.
     */
    public TiktokUserListAdapter(List<TiktokBean> mVideoBeans) {
        this.mVideoBeans=mVideoBeans;
    }
    public void setCallShare(TikTokUserListActivity.CallShare callShare){
        this.mCallShare=callShare;
    }
    public String getVideoId(){
        return  this.videoId;
    }
    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // A pooled view already carries its ViewHolder as its tag, set in the ViewHolder
        // constructor. A freshly inflated view gets a new holder. Every listener and every
        // visibility that depends on the entry is set again on each bind, so a reused view never
        // keeps state from the entry it showed before.
        Context context = container.getContext();
        View view = null;
        if (mViewPool.size() > 0) {
            view = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok_usermain, container, false);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The preload task is added with the video URL and position. destroyItem cancels it by the
        // same URL, so each page's preload lasts only while the page is attached.
        final TiktokBean item = mVideoBeans.get(position);
        //预加载
        PreloadManager.getInstance(context)
                .addPreloadTask(item.videoDownloadUrl, position);

        Glide.with(context)
                .load(item.coverImgUrl)
                .placeholder(android.R.color.white)
                .into(viewHolder.mThumb);
        // clicklike and commentCount are strings. Prefixing with "" means a null value shows as
        // the text "null" rather than throwing.
        viewHolder.tvLike.setText(""+item.clicklike);
        viewHolder.tvComment.setText(""+item.commentCount);
        viewHolder.mTitle.setText(item.title);
        if(item.authorImgUrl.startsWith("http")){
            Glide.with(context)
                    .load(item.authorImgUrl)
                    .placeholder(R.drawable.changpian)
                    .error(R.drawable.changpian)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.ivHead);
        }else{
            Glide.with(context)
                    .load(HttpUtils.BASE_URL+item.authorImgUrl)
                    .placeholder(R.drawable.changpian)
                    .error(R.drawable.changpian)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.ivHead);
        }

        // Only the value 1 counts as liked. Any other value, including 0 and 2, shows the unliked
        // icon.
        if(item.isLike==1){
            Glide.with(context)
                    .load(R.drawable.axc)
                    .placeholder(R.drawable.bed)
                    .into(viewHolder.ivLike);
        }else{
            Glide.with(context)
                    .load(R.drawable.bed)
                    .placeholder(R.drawable.bed)
                    .into(viewHolder.ivLike);
        }



        // The like is updated on screen before the server answers. With clicklike "5", unliking
        // shows "4" and sets isLike to 2, while liking shows "6" and sets isLike to 1. The unlike
        // count stops at 0. clicklike must parse as an integer, or the tap throws
        // NumberFormatException.
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.isLike==1){
                    Glide.with(context).load(R.drawable.bed)
                            .placeholder(R.drawable.bed)
                            .into(viewHolder.ivLike);
                    item.isLike=2;
                    viewHolder.tvLike.setText(String.valueOf(Math.max(Integer.parseInt(item.clicklike) - 1, 0)));
                    item.clicklike =String.valueOf(Math.max(Integer.parseInt( item.clicklike)-1,0));
                }else{
                    Glide.with(context).load(R.drawable.axc)
                            .placeholder(R.drawable.bed)
                            .into(viewHolder.ivLike);
                    item.isLike=1;
                    viewHolder.tvLike.setText(String.valueOf(Integer.parseInt(item.clicklike)+1));
                    item.clicklike =String.valueOf(Integer.parseInt( item.clicklike)+1);
                }
                // The new isLike value (1 = like, 2 = unlike) is sent as "type". A network error
                // is ignored, so the optimistic change stays on screen.
                OkHttpUtils.post()
                        .url(HttpUtils.VIDEOOPERAWORKSLIKE )
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", item.videoId)
                        .addParams("type", item.isLike+"")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("response","二级评论"+response);
                                LickCountModelnew lickCountModel = new Gson().fromJson(response, LickCountModelnew.class);
                                if(lickCountModel!=null){
                                    try {
                                        // With code 1, the server's likeNum replaces the locally
                                        // computed count. isLike then becomes 0 if it was 2, and a
                                        // later tap treats 0 like 2 and likes again. Exceptions
                                        // from a missing data object are caught here, so the local
                                        // count stays.
                                        if(lickCountModel.getCode()==1){
                                            viewHolder.tvLike.setText(lickCountModel.getData().getLikeNum()+"");
                                            item.isLike=item.isLike==1?1:0;
                                            mVideoBeans.set(position, item);
                                        }
                                    }catch (Exception e){

                                    }
                                }
                                Log.e("dz", response);
                            }
                        });
            }
        });
        // The share button is shown only when the stored sp_groupId is "3", "4" or "8", and hidden
        // for every other value.
        if(StringUtils.equals("3",SPStaticUtils.getString("sp_groupId")) || StringUtils.equals("4",SPStaticUtils.getString("sp_groupId")) ||StringUtils.equals("8",SPStaticUtils.getString("sp_groupId"))){
            viewHolder.ivShare.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivShare.setVisibility(View.GONE);
        }
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the play URL, the title twice, the cover URL and the video
                // id.
                mCallShare.shareToWxMini(item.videoPlayUrl,item.title,item.coverImgUrl,item.title,item.videoId);
            }
        });
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The position is passed along so the host can later call changCommentNum with
                 // the same index.
                 mCallShare.showComment(item.videoId,position);
            }
        });
        viewHolder.ivKefu.setVisibility(View.VISIBLE);
        viewHolder.ivKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_C2C);
                // The conversation id is the author id prefixed with "user". The name falls back
                // to the author id when authorName is empty.
                info.setId("user" + item.authorId);
                String chatId = item.authorId;
                String realName = item.authorName;
                info.setChatName(!TextUtils.isEmpty(realName) ? realName : chatId);
                //收费咨询
                if(item.consulting_status.equals("0"))
                    chatShoufeiConfirmDialog(item);
                else{
                    // Any consulting_status other than "0" skips the fee prompt and opens the chat
                    // screen with the current uid as sender. FLAG_ACTIVITY_CLEAR_TOP brings back
                    // an existing ChatH5Activity in the task instead of stacking a new one.
                    // consulting_status must not be null, because equals is called on it.
                    Intent intent = new Intent(context, ChatH5Activity.class);
                    intent.putExtra("send_id",SPStaticUtils.getString("uid"));
                    intent.putExtra("shop_id",item.shopId);
                    intent.putExtra("chat_id",item.authorId);
                    intent.putExtra("store_id",item.storeId);
                    intent.putExtra("consulting_status",item.consulting_status+"");
                    intent.putExtra("consulting_fee",item.consulting_fee+"");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityUtils.startActivity(intent);
                }


            }
        });

        //没有店铺时隐藏店铺图标
        if (StringUtils.isEmpty(item.shopId)||StringUtils.equals("0",item.shopId))
            viewHolder.ivShop.setVisibility(View.GONE);
        else
            viewHolder.ivShop.setVisibility(View.VISIBLE);
        // This check runs after the shop-id check, so category_id "35" hides the shop icon even
        // when a shop exists.
        if(StringUtils.equals("35",item.category_id))
            viewHolder.ivShop.setVisibility(View.GONE);
        // Visibility above only hides the icon. The click handler repeats the shop-id check
        // because the icon can be tapped only when visible, but the data may still be empty.
        viewHolder.ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(item.shopId)||StringUtils.equals("0",item.shopId))
                    ToastUtils.showShort("该作者还有没有店铺");
                else{
                    if(item.shop_goods_counts>0 || item.shop_course_count>0){
                        Intent intent = new Intent(context, MarketActivity.class);
                        intent.putExtra("shopId",item.shopId );
                        intent.putExtra("authorId",item.authorId );
                        intent.putExtra("type", "1");
                        intent.putExtra("shoptype", item.shoptype);
                        if(item.shop_goods_counts>0){
                            intent.putExtra("shop_type", "1");
                        }else{
                            intent.putExtra("shop_type", "2");
                        }
                        context.startActivity(intent);
                    }else{
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }

                }
            }
        });
        // The same view as ivShop: this listener replaces the one above, so it keeps its check.
        viewHolder.mivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(item.shopId)||StringUtils.equals("0",item.shopId))
                    ToastUtils.showShort("该作者还有没有店铺");
                else if(item.shop_goods_counts>0 || item.shop_course_count>0){
                    Intent intent = new Intent(context, MarketActivity.class);
                    intent.putExtra("shopId",item.shopId );
                    intent.putExtra("authorId",item.authorId );
                    intent.putExtra("type", "1");
                    intent.putExtra("shoptype", item.shoptype);
                    // shop_type is "1" whenever goods exist and "2" when only courses do. For
                    // example, 0 goods and 3 courses give "2", and 2 goods and 5 courses give "1".
                    intent.putExtra("shop_type", item.shop_goods_counts>0 ? "1" : "2");
                    context.startActivity(intent);
                }else
                    ToastUtils.showShort("该作者店铺暂无课程和商品");
            }
        });
        // Only isAccess 1 shows the followed icon. Every other value shows the outline icon.
        Glide.with(context).load(item.isAccess==1 ? R.drawable.collect_user_yes : R.drawable.collect_user)
                .placeholder(R.drawable.collect_user)
                .into(viewHolder.ivCollect);
        viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 switches to followed (1). Any other value is set to 2 with the outline icon.
                if(item.isAccess==0){
                    Glide.with(context).load(R.drawable.collect_user_yes)
                            .placeholder(R.drawable.collect_user)
                            .into(viewHolder.ivCollect);
                    item.isAccess=1;
                }else{
                    Glide.with(context).load(R.drawable.collect_user)
                            .placeholder(R.drawable.collect_user)
                            .into(viewHolder.ivCollect);
                    item.isAccess=2;
                }
                //同步改变列表状态  这个必须加
                for (TiktokBean mVideoBean : mVideoBeans) {
                    if(StringUtils.equals(mVideoBean.authorId,item.authorId)){
                        mVideoBean.isAccess=item.isAccess;
                    }
                }
                collectUserWorks(item,position);
            }
        });
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position lets the host find the entry again, for example to call
                // changFoucsStatus.
                mCallShare.jumpUserInfo(item.authorId,position);
            }
        });

        viewHolder.mPosition = position;
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    //查询店铺是否有商品，有则跳转店铺
    private void shopSize(String categoryId,String authorId, String shopId ) {
        // Asks for page 1 with size 1, which is enough to tell whether the shop lists any goods
        // without loading them.
        OkHttpUtils.post()
                .url(HttpUtils.GETSHOPGOODSIIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("shopId", shopId)
                .addParams("page", "1")
                .addParams("size", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures only show a toast. No navigation happens.
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            GetShopGoodsIistModle getShopGoodsIistModle = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, GetShopGoodsIistModle.class);
                            // MarketActivity opens only when the code is 1 and at least one row
                            // came back. A non-1 code and an empty list both show the "no goods"
                            // toast.
                            if (getShopGoodsIistModle.getCode()==1) {
                                if (getShopGoodsIistModle.getData().getRows().size()>0) {
                                    Intent intent = new Intent(mcontext, MarketActivity.class);
                                    intent.putExtra("shopId",shopId );
                                    intent.putExtra("authorId",authorId );
                                    intent.putExtra("type","1");
                                    intent.putExtra("category_id",categoryId);
                                    mcontext.startActivity(intent);
                                } else {
                                    ToastUtils.showShort("该店铺暂无商品");
                                }
                            } else {
                                ToastUtils.showShort("该店铺暂无商品");
                            }
                        }catch (Exception e) {
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }
                    }

                });
    }

    //设置当前View
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // mCurrentView stays null until the first primary page is set. changCommentNum relies on
        // it being set.
        mCurrentView = (View) object;
    }

    /**
     * 改变评论数量
     *
     * @param mPosition
     * @param count
     */
    public void changCommentNum(int mPosition,int count) {
        // The entry at mPosition is updated, but the text is written into mCurrentView. The caller
        // should therefore pass the index of the page currently shown. Calling this before any
        // page is primary throws.
        mVideoBeans.get(mPosition).commentCount = String.valueOf(count);
        ((TextView) mCurrentView.findViewById(R.id.tv_chat)).setText(""+mVideoBeans.get(mPosition).commentCount);

    }

    //改变关注状态
    public void changFoucsStatus(int mPostion,int status){
        // Only the stored status changes. No view is refreshed, so the new value appears the next
        // time the page is bound.
        mVideoBeans.get(mPostion).focusStatus=""+status;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity is enough because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    /**
     * View加入缓存池同时停掉预加载
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // position must still be a valid index in mVideoBeans. If the list shrank before the pager
        // removed the page, get throws.
        TiktokBean tiktokBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(tiktokBean.videoDownloadUrl);
        // The detached view keeps its ViewHolder tag, which is what lets instantiateItem reuse it
        // without searching for the views again.
        mViewPool.add(view);
    }

    /**
     * Caches the child views of one page so rebinding does not look them up again. The page view
     * holds it as its tag.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public TextView mTitle;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public int mPosition;
        public ImageView ivLike,ivHead,ivFocus,ivShare,ivChat,ivCollect,mivShop,ivKefu, ivShop,ivFocueRoate;
        public TextView tvLike,tvComment;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // Title and thumbnail are looked up inside the TikTokView child rather than the whole
            // page.
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike = itemView.findViewById(R.id.iv_dianzan);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFocus = itemView.findViewById(R.id.iv_focus);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivChat = itemView.findViewById(R.id.iv_chat);
            tvLike = itemView.findViewById(R.id.tv_dianzan);
            tvComment = itemView.findViewById(R.id.tv_chat);
            ivCollect=itemView.findViewById(R.id.iv_collect);
            mivShop=itemView.findViewById(R.id.ivShop);
            ivKefu=itemView.findViewById(R.id.iv_kefu);
            ivShop=itemView.findViewById(R.id.ivShop);
            // 用于Adapter复用时取回ViewHolder
            itemView.setTag(this);
        }
    }

    /**
     * 显示收费聊天确认弹框
     */
    private void chatShoufeiConfirmDialog(TiktokBean item) {

        // The dialog is built on mcontext, not on the pager's context, so the adapter must have
        // been created with the four-argument constructor.
        final Dialog dialog = new Dialog(mcontext, R.style.DialogTheme);
        View inflate = View.inflate(mcontext, R.layout.confirm_nav, null);
        TextView tvConfirm = inflate.findViewById(R.id.tv_desc);
        tvConfirm.setText("当前为收费聊天，是否继续?");
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        //设置dialog的位置
        dialogWindow.setGravity(Gravity.CENTER);
        //设置动画
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        //设置尺寸
        dialogWindow.setLayout(UIUtils.dp2Px(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The button lookups run after show() so that the dialog's content view is in place.
        // findViewById on a dialog searches its window content.
        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing fee leaves the dialog open with a toast, so the user can still cancel.
                if (item.consulting_fee == null) {
                    ToastUtils.showShort("consulting_fee获取异常");
                    return;
                }
                // type "4" with paymoney asks MarketActivity for the paid-consult flow. shoptype
                // is fixed at "0" here.
                Intent intent = new Intent(mcontext, MarketActivity.class);
                intent.putExtra("shopId",item.shopId);
                intent.putExtra("storeId",item.storeId );
                intent.putExtra("authorId",item.authorId );
                intent.putExtra("type","4");
                intent.putExtra("shoptype","0");
                intent.putExtra("paymoney",item.consulting_fee);
                ActivityUtils.startActivity(intent);
                // The dialog is dismissed only after the payment screen has been started.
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
    private void collectUserWorks(TiktokBean item,Integer position) {
    }

}
