/*
 * Builds the pages of a swipeable video feed from TiktokBean items and recycles their views.
 * instantiateItem takes a detached page from a pool, or inflates one, and binds its text, icons
 * and click handlers. It also registers a preload task for the video and asks the server for a
 * linked product. destroyItem removes the page, drops its preload task and puts the view back in
 * the pool, so a view and its ViewHolder tag serve many positions. setPrimaryItem records the
 * current page and index, which getItemPosition and changCommentNum read. Share, profile and
 * comment taps go to the CallShare from setCallShare, so it must be set before those buttons are
 * used.
 */
package com.pelralia.yiyao.tiktok;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.audience.ProductActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.login.model.LickCountModelnew;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;
import com.pelralia.yiyao.uploadvideo.UIUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Tiktok2Adapter extends PagerAdapter {

    /**
     * Stored by reference from the constructor. The adapter changes beans in place (likeCount,
     * clicklike, isAccess, focusStatus, commentCount), so the caller's list sees every change.
     */
    private List<TiktokBean> mVideoBeans;
    /**
     * Views that destroyItem detached. instantiateItem always takes index 0 first and inflates
     * only when the pool is empty.
     */
    private List<View> mViewPool = new ArrayList<>();
    private final VideoView mVideoview;
    private String mgroupId;
    private String videoId;
    public View mCurrentView;
    /**
     * Index of the primary page, set in setPrimaryItem and compared with ViewHolder.mPosition in
     * getItemPosition.
     */
    private int mPos;
    private CallShare mCallShare;
    /**
     * Constructor context, used for the paid-chat dialog. Page binding uses the container's
     * context instead.
     */
    private Context mcontext;
    private CountDownTimer countDownTimer;

    public void setCallShare(CallShare mCallShare) {
        this.mCallShare = mCallShare;
    }

    /**
     * Dialog needs a context that can host a window, which the chat confirmation depends on.
     */
    public Tiktok2Adapter(Context context, List<TiktokBean> TBeans, VideoView videoView, String groupId) {
        mVideoBeans = TBeans;
        mVideoview = videoView;
        mgroupId = groupId;
        mcontext = context;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never calls instantiateItem.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final Context context = container.getContext();

        View itemView = null;
        // A pooled view keeps the ViewHolder stored as its tag by the ViewHolder constructor, so
        // the lookups are not repeated. Every field below is rebound because the view may still
        // show the previous video.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // position must be a valid index into mVideoBeans, so the list must not shrink without
        // notifying the pager.
        final TiktokBean item = mVideoBeans.get(position);
        //边播边缓存
        PreloadManager.getInstance(context)
                .addPreloadTask(item.videoDownloadUrl, position);
        Glide.with(context).load(item.coverImgUrl).placeholder(android.R.color.white).into(viewHolder.mThumb);

        String title = item.title;
        viewHolder.mTitle.setText(title);
        viewHolder.nickName.setText("@" + item.authorName);
        // Integer.parseInt throws NumberFormatException when clicklike is null or not numeric,
        // which aborts binding of this page. The field is shared, so it only holds the count of
        // the page bound last.
        clicklike = Integer.parseInt(item.clicklike);

        viewHolder.tv_dianzan.setText("" + clicklike);

        viewHolder.tv_chat.setText(item.commentCount);
        Glide.with(context).load(HttpUtils.BASE_URL + item.dynamicCover).placeholder(R.drawable.changpian)
                .error(R.drawable.changpian).apply(RequestOptions.circleCropTransform()).into(viewHolder.ivHead);
        // likeCount 1 means liked and shows the axc icon. Any other value shows the unliked bed
        // icon.
        if (item.likeCount == 1) {
            Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        } else {
            Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        }

        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and likeCount flip before the request, and the new value is sent as
                // type. Example: a liked item (1) becomes 2 and posts type=2; an unliked one
                // becomes 1 and posts type=1.
                if (item.likeCount == 1) {
                    Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.likeCount = 2;
                } else {
                    Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.likeCount = 1;

                }

                OkHttpUtils
                        .post()
                        .url(HttpUtils.VIDEOOPERAWORKSLIKE)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", item.videoId)
                        .addParams("type", item.likeCount + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("response", "二级评论"+response);
                                // Gson returns null for an empty body, which the null check
                                // handles. A malformed body throws here, outside the try below.
                                LickCountModelnew likeCountModel = new Gson().fromJson(response, LickCountModelnew.class);

                                if (likeCountModel != null) {
                                    try {
                                        // Only code 1 applies the server count, and getData
                                        // failures inside are swallowed. On error the icon stays
                                        // flipped while the count text stays old.
                                        if (likeCountModel.getCode() == 1) {
                                            viewHolder.tv_dianzan.setText(likeCountModel.getData().getLikeNum() + "");
                                            item.clicklike = likeCountModel.getData().getLikeNum() + "";
                                            // Keeps 1 after a like but turns 2 into 0 after an
                                            // unlike. Either non-1 value still reads as unliked,
                                            // so the next tap sets 1 and posts type=1.
                                            item.likeCount = item.likeCount == 1 ? 1 : 0;
                                            mVideoBeans.set(position, item);
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                                Log.e("dz", response);
                            }
                        });

            }
        });


        // The share icon shows only when the stored sp_groupId is exactly "3", "4" or "8". It is
        // hidden for any other value, including a missing one.
        if (StringUtils.equals("3", SPStaticUtils.getString("sp_groupId")) ||
                StringUtils.equals("4", SPStaticUtils.getString("sp_groupId")) ||
                StringUtils.equals("8", SPStaticUtils.getString("sp_groupId"))) {
            viewHolder.ivShare.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivShare.setVisibility(View.GONE);
        }

        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws if setCallShare was never called, because the callback is read at tap
                // time.
                mCallShare.shareToWxMini(item.videoPlayUrl, item.title, item.coverImgUrl, item.title, item.videoId, item.authorId);
            }
        });
        viewHolder.ivKefu.setVisibility(View.VISIBLE);
        viewHolder.ivKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId("user" + item.authorId);
                chatInfo.setChatName(TextUtils.isEmpty(item.authorName) ? item.authorId : item.authorName);
                //咨询收费
                if (item.consulting_status.equals("0")) {
                    // Status "0" goes through the confirmation dialog, which leads to payment
                    // rather than the chat page. A null consulting_status throws in the check
                    // above.
                    chatShoufeiConfirmDialog(item);
                } else {//非咨询收费
                    // Any other status opens the chat page directly with the sender uid, shop,
                    // store, author and fee. CLEAR_TOP clears activities above an existing chat
                    // instance in the task instead of stacking another.
                    Intent intent1 = new Intent(context, ChatH5Activity.class);
                    intent1.putExtra("send_id", SPStaticUtils.getString("uid"));
                    intent1.putExtra("shop_id", item.shopId);
                    intent1.putExtra("chat_id", item.authorId);
                    intent1.putExtra("store_id", item.storeId);
                    intent1.putExtra("consulting_status", item.consulting_status+"");
                    intent1.putExtra("consulting_fee", item.consulting_fee+"");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityUtils.startActivity(intent1);
                }

            }
        });
        // 商品讲座按钮显示
        if (StringUtils.isEmpty(item.shopId) || StringUtils.equals("0", item.shopId) || (item.shop_goods_counts <= 0 && item.shop_course_count <= 0)) {
            // Hidden when there is no real shop ("" or "0") or when the goods and course counts
            // are both zero or negative.
            viewHolder.ivShop.setVisibility(View.GONE);
        } else {
            viewHolder.ivShop.setVisibility(View.VISIBLE);
        }
        // Category "35" hides the shop icon even when the shop check above showed it.
        if (StringUtils.equals("35", item.category_id)) {
            viewHolder.ivShop.setVisibility(View.GONE);
        }
        viewHolder.ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached even while the icon is hidden, so the shop id is
                // checked again at tap time.
                if (StringUtils.isEmpty(item.shopId) || StringUtils.equals("0", item.shopId)) {
                    ToastUtils.showShort("该作者还有没有店铺");
                    return;
                }
                Intent intent11 = new Intent(context, MarketActivity.class);

                intent11.putExtra("shopId", item.shopId);
                intent11.putExtra("authorId", item.authorId);
                intent11.putExtra("type", "1");
                intent11.putExtra("shoptype", item.shoptype);
                // "1" when goods exist, otherwise "2". Given the visibility rule, "2" means only
                // the course count is positive.
                if (item.shop_goods_counts > 0) {
                    intent11.putExtra("shop_type", "1");
                } else {
                    intent11.putExtra("shop_type", "2");
                }

                context.startActivity(intent11);
            }
        });
        //收藏
        Glide.with(context).load(item.isAccess == 1 ? R.drawable.collect_user_yes : R.drawable.collect_user).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
        viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAccess 1 means collected and 2 means not collected. Any other starting value
                // shows the uncollected icon, but a tap then sets 2, so the icon stays the same.
                // Example: 0 becomes 2.
                if (item.isAccess == 2) {
                    Glide.with(context).load(R.drawable.collect_user_yes).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
                    item.isAccess = 1;
                } else {
                    Glide.with(context).load(R.drawable.collect_user).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
                    item.isAccess = 2;
                }

                // Copies the new state to every bean by the same author, so the author's other
                // pages show it when next bound. Pages already on screen are not redrawn here.
                for (TiktokBean video : mVideoBeans) {
                    if (StringUtils.equals(video.authorId, item.authorId))
                        video.isAccess = item.isAccess;
                }


                // Receives the item and its page index after the state has been applied to every
                // matching bean.
                collectUserWorks(item, position);

            }
        });

        // Debounced, so a quick double tap does not open the profile twice.
        viewHolder.ivHead.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                mCallShare.jumpUserInfo(item.authorId, item.storeId);
            }
        });

        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the comment count as stored, and changCommentNum later writes the updated
                // value back.
                mCallShare.showComment(item.videoId, item.commentCount);
            }
        });


        // Runs on every bind, including when a pooled view is rebound. The response callback
        // checks this holder's mPosition.
        getShopDetail(item, viewHolder, context);
        // Set after binding. getItemPosition and the product callback compare against it.
        viewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    /**
     * Requests the product linked to a video when videoId is non-empty and not "0". Code 1 shows
     * and fills the shop strip with its name, image, price and a link to ProductActivity. Any
     * other code hides it. Failed requests are ignored.
     */
    private void getShopDetail(TiktokBean item, ViewHolder finalViewHolder, Context context) {
        try {
            if (item.videoId != null && !StringUtils.isEmpty(item.videoId) && !StringUtils.equals("0", item.videoId))
                OkHttpUtils.post()
                        .url(HttpUtils.VIDEO_PRODUCT)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", item.videoId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("getShopDetail", response);
                                // A pooled view rebound to another video since the request keeps that video's strip.
                                if (mVideoBeans.indexOf(item) != finalViewHolder.mPosition) return;
                                // A new Gson is built for each response and registered with
                                // NullStringToEmptyAdapterFactory for VideoProduct.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<VideoProduct>())
                                        .create();
                                VideoProduct videoProduct = gson.fromJson(response, VideoProduct.class);
                                if (videoProduct.getCode() == 1) {
                                    finalViewHolder.llShop.setVisibility(View.VISIBLE);
                                    finalViewHolder.tvShopname.setText(videoProduct.getData().getName());
                                    Glide.with(context).load(HttpUtils.BASE_URL + videoProduct.getData().getImage()).into(finalViewHolder.ivShopTitle);
                                    finalViewHolder.tvPrice.setText("￥" + videoProduct.getData().getSpecial_price());

                                    // The listener captures this response's product. A later
                                    // rebind replaces it only if that response also returns code
                                    // 1.
                                    finalViewHolder.llShop.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, ProductActivity.class);

                                            intent.putExtra("type", videoProduct.getData().getProduct_type());

                                            intent.putExtra("title", videoProduct.getData().getName());
                                            intent.putExtra("product_id", videoProduct.getData().getProduct_id());
                                            intent.putExtra("touserid", item.authorId);
                                            ActivityUtils.startActivity(intent);
                                        }
                                    });
                                } else {
                                    finalViewHolder.llShop.setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }
                        });
        } catch (Exception e) {
        }
    }


    /**
     * Sets focusStatus on every bean whose authorId matches. A null authorId throws.
     * notifyDataSetChanged then rebuilds every page except the primary one, through
     * getItemPosition.
     */
    public void changFoucsStatus(String status, String authorId, ImageView ivFocus) {
        for (int i = 0; i < mVideoBeans.size(); i++) {
            if (authorId.equals(mVideoBeans.get(i).authorId)) {
                mVideoBeans.get(i).focusStatus = status;
                Log.e("changFoucsStatus", i + "--" + authorId + "--focus" + status);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemPosition(Object object) {
        // 调用notifyDataSetChanged会调用该方法，界面会更新，会再走一遍 instantiateItem
        // 需要注意 item 默认会缓存3条，item 缓存池里面没有这条数据才会调 instantiateItem
        ViewHolder holder = (ViewHolder) ((View) object).getTag();
        // Example: with mPos 5, pages 4 and 6 return POSITION_NONE, so they are destroyed and
        // instantiated again with fresh data. Page 5 keeps its view and is not rebound, so its
        // on-screen state stays as it was.
        if (holder.mPosition == mPos) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // The bean at position is looked up to find the URL, so the list must still hold this
        // index when the pager destroys the page.
        TiktokBean tiktokBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext())
                .removePreloadTask(tiktokBean.videoDownloadUrl);
        // The view goes to the pool with its old content and listeners, all of which the next
        // instantiateItem overwrites.
        mViewPool.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the test.
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // This tracks the page the pager currently treats as primary; changCommentNum depends on
        // it, and getItemPosition keeps this page (mPos) when the data changes.
        mCurrentView = (View) object;
        mPos = position;
    }

    /**
     * Updates the bean at index but writes the text into mCurrentView, so index should be the
     * primary page. mCurrentView is null until setPrimaryItem first runs.
     */
    public void changCommentNum(int index, int commentNum) {
        mVideoBeans.get(index).commentCount = String.valueOf(commentNum);
        TextView tv_chat = mCurrentView.findViewById(R.id.tv_chat);
        tv_chat.setText("" + mVideoBeans.get(index).commentCount);
    }

    /**
     * Holds the page's views and its bound position, and is stored as the item view's tag so
     * pooled views skip the lookups. Title, nickname and thumbnail are found inside the TikTokView
     * child.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public TextView mTitle;
        public TextView nickName;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public ImageView ivLike;
        public ImageView ivHead;
        public ImageView ivFocus;
        public ImageView ivShare;
        public ImageView ivChat;
        private TextView tv_dianzan;
        private TextView tv_chat;
        /**
         * The list index this view was last bound to. It is written at the end of instantiateItem.
         */
        public int mPosition;
        public ImageView ivCollect;

        public ImageView ivKefu;
        public ImageView ivShop;
        public LinearLayout llShop;
        public ImageView ivShopTitle;
        private TextView tvShopname;
        private TextView tvPrice;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            nickName = mTikTokView.findViewById(R.id.tv_nickname);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike = itemView.findViewById(R.id.iv_dianzan);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFocus = itemView.findViewById(R.id.iv_focus);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivChat = itemView.findViewById(R.id.iv_chat);
            tv_dianzan = itemView.findViewById(R.id.tv_dianzan);
            tv_chat = itemView.findViewById(R.id.tv_chat);
            ivCollect = itemView.findViewById(R.id.iv_collect);
            ivKefu = itemView.findViewById(R.id.iv_kefu);
            ivShop = itemView.findViewById(R.id.ivShop);
            llShop = itemView.findViewById(R.id.ll_shop);
            ivShopTitle = itemView.findViewById(R.id.iv_shop_title);
            tvShopname = itemView.findViewById(R.id.tv_shopname);
            tvPrice = itemView.findViewById(R.id.tv_price);
            // The tag is what instantiateItem, getItemPosition and the pool read back.
            itemView.setTag(this);
        }
    }

    /**
     * Written by each bind from the bean's clicklike. It does not track any single page.
     */
    private int clicklike;

    private void remberWatch(String videoId, String type) {
    }


    private void collectUserWorks(TiktokBean item, Integer nowPosition) {
    }

    /**
     * Shows a centered 250dp-wide confirmation for paid chat. Confirm opens the payment screen and
     * cancel just dismisses.
     */
    private void chatShoufeiConfirmDialog(TiktokBean item) {
        final Dialog dialog = new Dialog(mcontext, R.style.DialogTheme);
        View inflate = View.inflate(mcontext, R.layout.confirm_nav, null);
        //设置提示框对应的文案
        ((TextView) inflate.findViewById(R.id.tv_desc)).setText("当前为收费聊天，是否继续?");
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(UIUtils.dp2Px(250), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();


        /**
         * 确定按钮
         */
        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null fee shows a toast and returns, leaving the dialog open.
                if (item.consulting_fee == null) {
                    ToastUtils.showShort("consulting_fee获取异常");
                    return;
                }
                Intent intent11 = new Intent(mcontext, MarketActivity.class);

                intent11.putExtra("shopId", item.shopId);
                intent11.putExtra("storeId", item.storeId);
                intent11.putExtra("authorId", item.authorId);
                // Type "4" with shoptype "0" and paymoney opens MarketActivity for the chat payment,
                // and only then is the dialog dismissed.
                intent11.putExtra("type", "4");
                intent11.putExtra("shoptype", "0");
                intent11.putExtra("paymoney", item.consulting_fee);
                ActivityUtils.startActivity(intent11);
                dialog.dismiss();
            }
        });
        /**
         * 取消按钮
         */
        dialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and starts nothing.
                dialog.dismiss();

            }
        });
    }

}
