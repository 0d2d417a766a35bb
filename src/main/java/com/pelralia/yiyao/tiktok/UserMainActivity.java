/*
 * Shows one author's profile page. A profile request fills the header counters and decides which
 * buttons appear, and a paged request fills a three-column grid of the author's videos. Both
 * requests are keyed on the authorId intent extra. onCreate runs initView, which binds views and
 * listeners and asks for page 1, then initFunc; every onResume reloads the profile and page 1.
 * Click handlers read fields the profile answer sets (focusStatus, isUp, shopId,
 * consulting_status, shopName, userHeadPic), so until it arrives they act on defaults. Other paths
 * hand off to map apps, a phone call, chat screens or a WeChat mini-program share.
 */
package com.pelralia.yiyao.tiktok;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.nanchen.compresshelper.CompressHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelralia.websocketim.activity.UserInfo;
import com.pelralia.websocketim.chatnew.ChatActivity;
import com.pelralia.websocketim.signature.GenerateTestUserSig;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.SampleApplicationLike;
import com.pelralia.yiyao.common.utils.BitmapUtils;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.login.model.FocusStatus;
import com.pelralia.yiyao.login.model.VideoUserInfo;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.FansAndFocusActivity;
import com.pelralia.yiyao.main.model.LiveToUp;
import com.pelralia.yiyao.main.model.MiniProgramData;
import com.pelralia.yiyao.main.model.Topstatus;
import com.pelralia.yiyao.tencentx5.Util;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;
import com.pelralia.yiyao.uploadvideo.UIUtils;
import com.pelralia.yiyao.utils.Utils;
import com.pelralia.yiyao.view.SpaceItemOddDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UserMainActivity extends AppCompatActivity {
    /**
     * Registered in onCreate for four actions and unregistered in onDestroy. The list includes the
     * changefocus action that this activity itself broadcasts after a follow change. onReceive
     * compares only against the base action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {//定义接收器
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("com.sanfu.jiankangpinpin.xiaozhibo")) {
                CityAdapter adapter = cityAdapter;
            }
        }
    };
    private View worksView;
    private View shopView;
    private LinearLayout ll_introc;
    private TextView tv_intro;
    private TextView tv_shopname;
    private ImageView ivShare;
    private ImageView ivBigHead;
    private TextView btnShop;
    private WebView webView;
    /**
     * Shop type taken from getShoptype in the profile answer. It starts empty and is forwarded as
     * shoptype to MarketActivity and TikTokUserListActivity.
     */
    private String catId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before the layout is inflated, so the view tree is built in that
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_user_mainnew);
        // Set first because later callbacks use this field, and the phone-row click casts it to
        // AppCompatActivity for RxPermissions.
        context = this;
        // initView must run before initFunc: initFunc attaches a listener to ivHead and reads
        // ivBigHead, and both are looked up in initView.
        initView();
        initFunc();
        Log.e("onCreate", "" + getIntent().getStringExtra("authorId"));
        // Four actions share one receiver. The filter must match the registerReceiver call below,
        // and that registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sanfu.jiankangpinpin.xiaozhibo");
        filter.addAction("com.sanfu.jiankangpinpin.xiaozhibo.changefocus");
        filter.addAction("com.sanfu.jiankangpinpin.xiaozhibo.changelikestates");
        filter.addAction("com.sanfu.jiankangpinpin.xiaozhibo.changecollectstates");
        registerReceiver(mReceiver, filter);//动态注册一个广播接收器
        // The chat button is forced visible here; initData hides it again when the profile belongs
        // to the logged-in user.
        btn_send.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        // Runs on first start and on every return, for example back from TikTokUserListActivity or
        // MarketActivity, so counters and the grid reflect changes made there. On first start page
        // 1 is therefore requested twice, once from initView and once here. Each page-1 answer
        // rebuilds mList and the adapter, so whichever answer arrives last is the one shown.
        super.onResume();
        initData();
        initVideoList();
    }

    private void initVideoList() {
        // finishRefresh only stops any running refresh animation; it does not wait for data.
        // Setting PAGE_NUM to 1 makes the next answer replace the list instead of appending to it.
        refreshLayout.finishRefresh();
        PAGE_NUM = 1;
        getDataFromServer();
    }

    private void initFunc() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMainActivity.this.finish();
            }
        });
        // Shows the big head in a 300 by 300 dp dialog. The image is copied from ivBigHead at tap
        // time, so it is the Glide-loaded avatar only once the profile answer has arrived.
        if (getIntent() != null) {
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = View.inflate(getApplicationContext(), R.layout.alert_big_pic, null);
                    imageView = view.findViewById(R.id.image);
                    imageView.setImageDrawable(ivBigHead.getDrawable());
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserMainActivity.this);
                    builder.setView(view);
                    Dialog alertDialog = builder.create();
                    alertDialog.show();
                    // The size is applied after show(), because the dialog window takes its
                    // default layout when it is shown.
                    alertDialog.getWindow().setLayout(SizeUtils.dp2px(300), SizeUtils.dp2px(300));
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result from TikTokUserListActivity (request 1001) only produces this log; the visible
        // data is refreshed by onResume, which runs afterwards.
        Log.e("zan", "zan");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the like label with a 点赞 suffix, while initData writes it with a 获赞： prefix, so the
     * label's format depends on which of the two wrote last.
     */
    public void changeZanNum(String zanNum) {
        tvZan.setText(zanNum + " 点赞");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private String TAG = "UserMainActivity";
    /**
     * Page size sent as size: the server is asked for 8 videos per page.
     */
    private String ROW_NUM = "8";
    /**
     * 1-based page index shared by refresh, load-more and getDataFromServer. Each request copies
     * it at send time, so its callbacks can detect an answer that is no longer wanted.
     */
    private int PAGE_NUM = 1;
    private RecyclerView recyclerView;
    private CityAdapter cityAdapter;
    /**
     * Backing list for CityAdapter. It is null until the first successful page, replaced by a
     * fresh list on every page-1 answer, and appended to for later pages.
     */
    private List<ViedeoListModel.DataBean.RowsBean> mList;
    private Context context;
    private RefreshLayout refreshLayout;
    private String avatar;
    private String nickName;

    @Override
    public void finish() {
        // Result 101 with an empty intent tells the caller that a follow change happened here;
        // needRefresh is set only by a successful follow toggle. Otherwise no result is set, so
        // the caller receives RESULT_CANCELED.
        if (needRefresh) {
            setResult(101, new Intent());
        }
        super.finish();
    }

    private boolean needRefresh = false;
    /**
     * Local copy of the fans count, so a follow toggle can move the label by one without another
     * profile request.
     */
    private int fanNum;

    private ImageView ivHead;
    private TextView tvAccount;
    private TextView tvFans;
    private TextView tvFocusNum;
    private Button btn_send;
    private Button btn_nav;

    private String userHeadPic;
    private int zanNum;

    private Button btnFocus;
    private Button btn_up;
    /**
     * The current value is sent as type to USER_FOCUS_URL and flipped on success, so type 1 goes
     * with a follow request and type 2 with an unfollow.
     */
    private int focusStatus;//关注状态，1：未关注，2：已关注
    private int likePos;
    private ImageView imageView;
    /**
     * 0 means the author has no shop: the market entry is hidden and tapping it shows a toast
     * instead of opening MarketActivity.
     */
    private int shopId = 0;
    private int shop_goods_count = 0;
    private int shop_course_count = 0;
    /**
     * Stays null until the profile answer sets it; the paid-chat confirmation refuses to continue
     * while it is null.
     */
    private String consulting_fee;
    /**
     * "1" when the live item is not pinned (the button reads 置顶) and "2" when it is. The value is
     * sent as type to LIVELISTUP and flipped on a successful answer.
     */
    private String isUp;
    private LinearLayout llMarket;
    private String shopName;
    private TextView tvZan;
    /**
     * Asks for confirmation first; all three map apps are checked at confirm time, not when the
     * dialog opens. Empty coordinates or an empty address give a toast. Otherwise, if no app is
     * found, a toast asks the user to install one, and if any app is found the picker lists only
     * the found ones.
     */
    private void showNavConfirmDialog(String latitude,String longtitude,String address){
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View mView = View.inflate(this, R.layout.confirm_nav, null);
        dialog.setContentView(mView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(UIUtils.dp2Px(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                boolean hasGaode=checkGaoDeMapType();
                boolean hasBaidu=checkBaiDuMapType();
                boolean hasTx=checkTxMapType();
                if(StringUtils.isEmpty(latitude)|| StringUtils.isEmpty(longtitude)||StringUtils.isEmpty(address)){
                    ToastUtils.showShort("该用户暂未设置地址");
                }else {
                    if(hasGaode||hasBaidu||hasTx){
                        showBottomDialog(latitude,longtitude,address,hasGaode,hasBaidu,hasTx);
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
     * Bottom picker in which each entry's visibility follows the flag for its app. Every entry
     * dismisses the picker before passing the same latitude, longitude and address to its
     * launcher.
     */
    private void showBottomDialog(String latitude,String longtitude,String address,boolean hasGaode,boolean hasBaidu,boolean hasTx){
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View mView = View.inflate(this, R.layout.bottom_dialog, null);
        dialog.setContentView(mView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView gaode=dialog.findViewById(R.id.tv_gaode);
        TextView baidu=dialog.findViewById(R.id.tv_baidu);
        TextView tx=dialog.findViewById(R.id.tv_tx);
        if(!hasGaode){
            gaode.setVisibility(View.GONE);
        }else {
            gaode.setVisibility(View.VISIBLE);
        }
        if(!hasBaidu){
            baidu.setVisibility(View.GONE);
        }else {
            baidu.setVisibility(View.VISIBLE);
        }
        if(!hasTx){
            tx.setVisibility(View.GONE);
        }else {
            tx.setVisibility(View.VISIBLE);
        }
        dialog.show();
        dialog.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                checkGaodeMap(latitude,longtitude,address);
            }
        });
        dialog.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                checkBaiduMap(latitude,longtitude,address);
            }
        });
        dialog.findViewById(R.id.tv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                checkTxMap(latitude,longtitude,address);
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
     * Installation is checked again here rather than taken from the picker's flags. The values are
     * concatenated into an androidamap navi URI. With no #Intent fragment, Intent.getIntent yields
     * an ACTION_VIEW intent for that URI, and a URISyntaxException is only logged, so the tap then
     * does nothing.
     */
    private void checkGaodeMap(String lat,String lng,String name){
        boolean hasGaode=checkGaoDeMapType();
        if(hasGaode){
            try {
                //启动高德
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=&poiname="+name+"&lat="+lat+"&lon="+lng+"&dev=0");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        }else {
            ToastUtils.showShort("您尚未安装高德地图");
        }
    }
    private void checkBaiduMap(String lat,String lng,String name){
        boolean hasBaidu=checkBaiDuMapType();
        if(hasBaidu){
            try {
                // The #Intent; fragment carries the scheme and the target package, which
                // Intent.getIntent applies to the parsed intent. The result is addressed to
                // com.baidu.BaiduMap, with driving mode and a destination made of latlng plus
                // name.
                Intent intent = Intent. getIntent("intent://map/direction?" + "destination=latlng:"+lat+","+lng+
                        "|name:"+name+        //终点
                        "&mode=driving&"          + //导航路线方式
                        "region=" +
                        "&src=#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }

        }else {
            ToastUtils.showShort("您尚未安装百度地图");
        }
    }
    private void checkTxMap(String lat,String lng,String name){
        boolean hastx=checkTxMapType();
        if(hastx){
            try {
                // Walking route plan in which tocoord is latitude then longitude, the same order
                // the other two launchers use.
                Intent intent = Intent.getIntent("qqmap://map/routeplan?type=walk&to="+name+"&tocoord="+lat+","+lng+"&referer=呼唤");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }

        }else {
            ToastUtils.showShort("您尚未安装腾讯地图");
        }
    }

    /**
     * Returns TCUtils.isInstallApk for com.autonavi.minimap, asked with the application instance
     * from SampleApplicationLike rather than with this activity. The two checks below follow the
     * same pattern for their own packages.
     */
    private boolean checkGaoDeMapType() {
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.autonavi.minimap")) {//高德地图
            return true;
        }
        return false;
    }

    private boolean checkBaiDuMapType() {
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.baidu.BaiduMap")) {//百度地图
            return true;
        }
        return false;
    }
    private boolean checkTxMapType() {
        if (TCUtils.isInstallApk(SampleApplicationLike.getInstance(), "com.tencent.map")) {//腾讯
            return true;
        }
        return false;
    }
    /**
     * Requests the author profile and wires the follow button, but only when the authorId extra is
     * present; the share-icon wiring at the end runs either way. Because onResume calls this
     * method, listeners are set again and counters fetched again on every return to the page.
     */
    private void initData() {
        if (getIntent() != null && getIntent().getStringExtra("authorId") != null) {

            OkHttpUtils
                    .post()
                    .url(HttpUtils.VIDEOWORKAUTHORCENTER)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("authorId", getIntent().getStringExtra("authorId"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                VideoUserInfo info = new Gson().fromJson(response, VideoUserInfo.class);
                                // Any exception in this block, such as a null getUser(), getShop()
                                // or getLive(), is swallowed by the empty catch and stops the
                                // update at that line. Fields set before it keep their new values
                                // and later views keep their old ones. For example, a null shop
                                // still stores shopId, but llMarket visibility is never updated.
                                if (info.getCode() == 1) {
                                    VideoUserInfo.DataBean dataInfo = info.getData();
                                    avatar = dataInfo.getUser().getAvatar();
                                    nickName = dataInfo.getUser().getNickname();
                                    // fanNum is kept so that later follow toggles can adjust the
                                    // fans label locally.
                                    fanNum = dataInfo.getCountFans();
                                    tvFans.setText(fanNum + " 粉丝");
                                    tvFocusNum.setText(dataInfo.getCountFollow() + " 关注");
                                    tvAccount.setText("视频账号：" + dataInfo.getUid());
                                    tvZan.setText("获赞：" + dataInfo.getCountClick());
                                    // Chooses the chat path: 0 leads to the paid-chat
                                    // confirmation, and any other value opens ChatH5Activity
                                    // directly.
                                    consulting_status = dataInfo.getConsulting_status();
                                    consulting_fee = dataInfo.getUser().getConsulting_fee();
                                    // The phone row is shown only for a non-empty number that is
                                    // not the literal 无; otherwise the row keeps its visibility
                                    // from the layout.
                                    if(!StringUtils.isEmpty(dataInfo.getUser().getService_phone())&&
                                            !dataInfo.getUser().getService_phone().equals("无")){
                                        //联系客服可显示
                                        findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
                                        TextView tv_phone=findViewById(R.id.tv_phone);
                                        tv_phone.setText(Html.fromHtml("联系商家:<font color=#3F89FF>"+dataInfo.getUser().getService_phone()+"</font>"));
                                        tv_phone.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // CALL_PHONE is requested at tap time because
                                                // showCallWindow dials with ACTION_CALL, which
                                                // places the call directly and needs that
                                                // permission. A denial shows a toast, and errors
                                                // from the request are only printed.
                                                RxPermissions rxPermission=new RxPermissions((AppCompatActivity) context);
                                                rxPermission.request(Manifest.permission.CALL_PHONE)
                                                        .subscribe(granted -> {
                                                            if (granted) {
                                                                //调用拨号器
                                                                showCallWindow(dataInfo.getUser().getService_phone());
                                                            }else {
                                                                Toast.makeText(context,"请打开手机通话权限",Toast.LENGTH_LONG).show();
                                                            }
                                                        }, Throwable::printStackTrace);
                                            }
                                        });
                                    }

                                    // topStatus "0" means not pinned, so the next press of btn_up
                                    // sends type 1 to pin; any other value makes it send 2 to
                                    // unpin.
                                    if (dataInfo.getTopStatus().equals("0")) {
                                        isUp = "1";
                                        btn_up.setText("置顶");
                                    } else {
                                        isUp = "2";
                                        btn_up.setText("取消置顶");
                                    }
                                    // isFollow 0 maps to focusStatus 1 with a red 关注 button; any
                                    // other value maps to 2 with a grey 取消关注 button.
                                    if (info.getData().getIsFollow() == 0) {
                                        btnFocus.setText("关注");
                                        btnFocus.setBackgroundColor(Color.RED);
                                        focusStatus = 1;
                                    } else {
                                        btnFocus.setText("取消关注");
                                        btnFocus.setBackgroundColor(Color.GRAY);
                                        focusStatus = 2;
                                    }
                                    // On one's own page, where the stored sp_userId equals the
                                    // author uid, the chat and follow buttons are hidden.
                                    if (SPStaticUtils.getString("sp_userId").equals("" + dataInfo.getUid())) {
                                        btn_send.setVisibility(View.GONE);
                                        btnFocus.setVisibility(View.GONE);
                                    }
                                    // The avatar path is relative, so BASE_URL is prepended: a
                                    // path of uploads/a.png becomes BASE_URL followed by
                                    // uploads/a.png. The full URL is kept for the video screen and
                                    // for the shares.
                                    userHeadPic = HttpUtils.BASE_URL + avatar;

                                    // The small head falls back to a bundled drawable on error;
                                    // the big copy used by the zoom dialog has no fallback.
                                    Glide.with(UserMainActivity.this).load(userHeadPic).error(R.drawable.changpian).into(ivHead);
                                    Glide.with(UserMainActivity.this).load(userHeadPic).into(ivBigHead);
                                    shopId = dataInfo.getShop_id();
                                    // shopName also becomes the title of every share, so a share
                                    // made before this answer arrives passes null.
                                    shopName = dataInfo.getShop().getShopname();
                                    catId=dataInfo.getShoptype();
                                    shop_goods_count = dataInfo.getShop_goods_count();
                                    shop_course_count = dataInfo.getShop_course_count();
                                    if(StringUtils.isEmpty(dataInfo.getShop().getShopname())){
                                        tv_shopname.setVisibility(View.GONE);
                                    }else {
                                        tv_shopname.setVisibility(View.VISIBLE);
                                        tv_shopname.setText("小店名称:"+dataInfo.getShop().getShopname());
                                    }
                                    // shopId 0 hides the market entry with INVISIBLE, which keeps
                                    // its space in the layout. A live category id of "35" then
                                    // hides it even when a shop exists.
                                    if (shopId != 0) {
                                        llMarket.setVisibility(View.VISIBLE);
                                    } else {
                                        llMarket.setVisibility(View.INVISIBLE);
                                    }
                                    if(StringUtils.equals("35",dataInfo.getLive().getCategory_id())){
                                        llMarket.setVisibility(View.INVISIBLE);
                                    }

                                }

                            } catch (Exception e) {
                            }
                        }
                    });
            // Sends the current focusStatus as type and flips it only on a code-1 answer, so a
            // failed or rejected call leaves the button, the count and the state unchanged.
            // Example: with focusStatus 1 and 10 fans, a success turns the button grey with 取消关注,
            // shows 11 粉丝, sets focusStatus 2 and marks needRefresh.
            btnFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    OkHttpUtils
                            .post()
                            .url(HttpUtils.USER_FOCUS_URL)
                            .addParams("followId", getIntent().getStringExtra("authorId"))
                            .addParams("type", "" + focusStatus)
                            .addParams("userId", SPStaticUtils.getString("sp_userId"))
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e("focusStatusError", e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("focusStatus", response);
                                    try {
                                        FocusStatus status = new Gson().fromJson(response, FocusStatus.class);
                                        if (status.getCode() == 1) {
                                            needRefresh = true;
                                            Log.d("focusStatus", "" + focusStatus);
                                            if (focusStatus == 2) {//判断是已关注还是未关注
                                                btnFocus.setText("关注");
                                                btnFocus.setBackgroundColor(Color.RED);
                                                fanNum -= 1;
                                                tvFans.setText(fanNum + " 粉丝");
                                                focusStatus = 1;

                                            } else {
                                                btnFocus.setText("取消关注");
                                                btnFocus.setBackgroundColor(Color.GRAY);
                                                fanNum += 1;
                                                tvFans.setText(fanNum + " 粉丝");
                                                focusStatus = 2;
                                            }
                                            // Other screens learn of the change through this
                                            // broadcast: change_focus is "1" after a follow and
                                            // "0" after an unfollow, and authorId names the
                                            // author.
                                            Intent intent = new Intent();
                                            intent.setAction("com.sanfu.jiankangpinpin.xiaozhibo.changefocus");
                                            intent.putExtra("change_focus", focusStatus == 2 ? "1" : "0");// 把数据放入
                                            intent.putExtra("authorId", getIntent().getStringExtra("authorId"));
                                            sendBroadcast(intent);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });

                }
            });

        }
        // The share icon is made visible only when the stored group id is a number above 2: "3"
        // shows it, while "2" or an empty value keeps the layout's visibility. The click listener
        // below is attached in every case.
        String groupId = SPStaticUtils.getString("sp_groupId");
        if (!StringUtils.isEmpty(groupId) && Integer.valueOf(groupId) > 2) {
            ivShare.setVisibility(View.VISIBLE);
        }

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWX3(getIntent().getStringExtra("authorId"));
            }
        });
    }

    /**
     * The inflated layout brings its own yes and no buttons. The transparent background leaves
     * only that view visible, and the size is set to 300 by 230 dp after the dialog is shown.
     */
    private void showCallWindow(final String service_phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(getApplicationContext(), R.layout.activity_alter_dialog_phone, null);
        builder.setCancelable(false);
        Button buttonYes = view.findViewById(R.id.apply_yes);
        Button buttonNo = view.findViewById(R.id.apply_no);
        TextView tv_phone=view.findViewById(R.id.tv_phone);
        tv_phone.setText(service_phone);
        builder.setTitle("").setView(view).create();
        AlertDialog callDialog = builder.show();
        callDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        callDialog.getWindow().setLayout(UIUtils.dp2Px(300), UIUtils.dp2Px(230));
        callDialog.setCanceledOnTouchOutside(true);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials at once with ACTION_CALL; the phone-row click has already obtained
                // CALL_PHONE before this dialog opens.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + service_phone));
                startActivity(intent);
                callDialog.dismiss();
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
            }
        });
    }

    /**
     * Looks up views, attaches click handlers and sets up the grid and the refresh layout, then
     * requests the first page.
     */
    private void initView() {
        ivBigHead = findViewById(R.id.iv_head_big);
        btnShop = findViewById(R.id.btn_shop);
        worksView = findViewById(R.id.works_view);
        shopView = findViewById(R.id.shop_view);
        btnFocus = findViewById(R.id.btn_focus);
        btn_up = findViewById(R.id.btn_up);
        btn_nav=findViewById(R.id.btn_nav);

        tvAccount = findViewById(R.id.tv_account);
        tvFans = findViewById(R.id.tv_fans_num);
        tvFocusNum = findViewById(R.id.tv_focus_num);

        ivHead = findViewById(R.id.iv_head);
        tvZan = findViewById(R.id.tv_zan_num);
        btn_send = findViewById(R.id.btn_send);
        ll_introc = findViewById(R.id.ll_introc);
        tv_intro = findViewById(R.id.tv_intro);
        llMarket = findViewById(R.id.ll_market);
        tv_shopname = findViewById(R.id.tv_shopname);
        ivShare = findViewById(R.id.iv_share);
        // Default before any profile answer, so a pin press that comes early asks to pin.
        isUp = "1";
        Intent intent = getIntent();
        // The pin button exists only when the caller passed liveId; its label and isUp come from
        // topStatus in the profile answer.
        if (intent.getStringExtra("liveId") != null) {
            btn_up.setVisibility(View.VISIBLE);
            btn_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkHttpUtils.post()
                            .url(HttpUtils.LIVELISTUP)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", getIntent().getStringExtra("liveId"))
                            .addParams("type", isUp)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("btn_up", response);
                                    try {

                                        LiveToUp liveToUp = new Gson().fromJson(response, LiveToUp.class);
                                        // isUp flips only on code 1, and each request sends the
                                        // value it held before the flip, so the button alternates
                                        // between pin and unpin requests.
                                        if (liveToUp.getCode() == 1) {
                                            if (isUp.equals("1")) {
                                                btn_up.setText("取消置顶");
                                                isUp = "2";
                                            } else {
                                                btn_up.setText("置顶");
                                                isUp = "1";
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                }
            });
        }
        // Navigation uses the location extras the caller passed, not the profile answer. All three
        // must be non-empty before the confirm dialog opens, and that dialog checks them again.
        String liveILat=intent.getStringExtra("liveILat");
        String liveILng=intent.getStringExtra("liveILng");
        String liveIStreet=intent.getStringExtra("liveIStreet");
        btn_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtils.isEmpty(liveILat)||StringUtils.isEmpty(liveILng)||StringUtils.isEmpty(liveIStreet)){
                    ToastUtils.showShort("该商家没有填写地址,无法进行导航");
                }else {
                    showNavConfirmDialog(liveILat,liveILng,liveIStreet);
                }

            }
        });
        // Debounced, so a quick double tap opens one MarketActivity. shop_type is "1" when the
        // shop has goods (count above 0) and "2" otherwise, so 0 goods gives "2".
        llMarket.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (shopId != 0) {
                    Intent intent = new Intent(UserMainActivity.this, MarketActivity.class);
                    intent.putExtra("shopId", "" + shopId);
                    intent.putExtra("authorId", getIntent().getStringExtra("authorId"));
                    intent.putExtra("type", "1");
                    intent.putExtra("shoptype",catId);
                    if (shop_goods_count > 0) {
                        intent.putExtra("shop_type", "1");
                    } else {
                        intent.putExtra("shop_type", "2");
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("该作者还没有店铺");
                }
            }
        });
        btn_send.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // consulting_status starts at 0, so a tap before the profile answer arrives takes
                // the paid path.
                if (consulting_status == 0) {
                    //收费咨询
                    chatShoufeiConfirmDialog();
                } else {
                    Intent intent = new Intent(UserMainActivity.this, ChatH5Activity.class);
                    intent.putExtra("send_id", SPStaticUtils.getString("uid"));
                    intent.putExtra("shop_id", shopId + "");
                    intent.putExtra("chat_id", getIntent().getStringExtra("authorId"));//达人ID
                    intent.putExtra("store_id", getIntent().getStringExtra("storeId"));
                    // Free chat sends the stored uid as sender and the author as chat_id.
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ChatH5Activity in the task by
                    // clearing the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        tvFans.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (getIntent() != null) {
                    Intent intent = new Intent(UserMainActivity.this, FansAndFocusActivity.class);
                    intent.putExtra("authorID", getIntent().getStringExtra("authorId"));
                    // jump is 1 for the fans list here and 0 for the following list in the next
                    // listener. The extra key is authorID with a capital D, while its value is
                    // read from authorId.
                    intent.putExtra("jump", 1);
                    startActivity(intent);
                }
            }
        });

        tvFocusNum.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (getIntent() != null) {
                    Intent intent = new Intent(UserMainActivity.this, FansAndFocusActivity.class);
                    intent.putExtra("authorID", getIntent().getStringExtra("authorId"));
                    intent.putExtra("jump", 0);
                    startActivity(intent);
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerview_user);
        // Three columns, with a spacing of 2 passed to SpaceItemOddDecoration for both directions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UserMainActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        int space = 2;
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(space, space));
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);//获取刷新布局
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));//刷新头
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The spinner is stopped at once rather than when data arrives; the page resets to
                // 1 so the answer replaces the list.
                refreshlayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more raises the page before requesting. getDataFromServer lowers it again
                // on failure: if page 3 fails, PAGE_NUM returns to 2 and the next pull asks for 3
                // again.
                refreshlayout.finishLoadMore();
                PAGE_NUM++;
                getDataFromServer();
            }
        });
        // First page request; onResume issues another page-1 request right after this.
        getDataFromServer();
    }
    private Integer consulting_status=0;
    /**
     * Logs into the IM SDK as "user" plus userId, with a signature from GenerateTestUserSig, and
     * stores both in UserInfo. Only on success does it open a one-to-one ChatActivity with "user"
     * plus to_uid, titled to_name or, when that is empty, to_uid. Login errors are ignored, so a
     * failed login opens nothing.
     */
    private void loginIm(String userId, String to_uid, String toChatUid, String to_name, String shopId) {
        String userId1 = "user" + userId;
        UserInfo.getInstance().setUserId(userId1);
        String userSign = GenerateTestUserSig.genTestUserSig(userId1);
        UserInfo.getInstance().setUserSig(userSign);
        V2TIMManager.getInstance().login(userId1, userSign, new V2TIMCallback() {
            @Override
            public void onError(int code, String s) {

            }

            @Override
            public void onSuccess() {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId("user" + to_uid);
                chatInfo.setChatName(TextUtils.isEmpty(to_name) ? to_uid : to_name);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow goes through the finish() override, so it returns the
                // same 101 result that back does.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts authorId, page and size, and sends nothing without the authorId extra. PAGE_NUM is
     * copied into page when the request starts, so the callbacks can tell whether a refresh or a
     * load-more has moved it on.
     */
    private void getDataFromServer() {
        if (getIntent() != null && getIntent().getStringExtra("authorId") != null) {
            final int page = PAGE_NUM;
            OkHttpUtils
                    .post()
                    .url(HttpUtils.VIDEOGETAUTHORWORKLIST)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addParams("authorId", getIntent().getStringExtra("authorId"))
                    .addParams("page", PAGE_NUM + "")
                    .addParams("size", ROW_NUM)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort("获取视频失败");
                            // A later page that did not come is asked for again by the next load-more.
                            if (page > 1 && page == PAGE_NUM) PAGE_NUM--;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, response);
                            // An answer for a page no longer wanted (a refresh or load-more came since) is dropped.
                            if (page != PAGE_NUM) return;
                            try {
                                ViedeoListModel model = new Gson().fromJson(response, ViedeoListModel.class);
                                if (model.getCode() == 1) {
                                    // A later page appends to mList and notifies the existing
                                    // adapter, so it relies on a page-1 answer having built both.
                                    // Page 1 builds a new list and a new adapter, which drops all
                                    // earlier rows.
                                    if (PAGE_NUM > 1) {
                                        mList.addAll(model.getData().getRows());
                                        cityAdapter.notifyDataSetChanged();
                                    } else {
                                        mList = new ArrayList<>();
                                        mList.addAll(model.getData().getRows());
                                        cityAdapter = new CityAdapter();
                                        recyclerView.setAdapter(cityAdapter);
                                    }
                                } else {
                                    ToastUtils.showShort(model.getMsg());
                                    // The guard above ensures page equals PAGE_NUM, so this undoes
                                    // exactly the load-more step: a rejected page 2 leaves
                                    // PAGE_NUM at 1.
                                    if (page > 1) PAGE_NUM--;
                                    // The empty view replaces the scroll area only when no page
                                    // has ever loaded; a failed later page keeps the list shown.
                                    if (mList == null) {
                                        findViewById(R.id.nest_scroll).setVisibility(View.GONE);
                                        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse and list errors show the exception message as a toast.
                                ToastUtils.showShort(e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * istop is the item's topweigh as text. "0" shows the pin icon and sends type 1; any other
     * value shows 取消置顶 and sends type 2. A code-1 answer flips topweigh between 0 and 1 at pos and
     * redraws the grid, while errors and other codes change nothing.
     */
    private void showTopDialog(String workid, String istop, int pos) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View mView = View.inflate(this, R.layout.showtop_dialog, null);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        if (!istop.equals("0")) {
            TextView tvToptext = dialog.findViewById(R.id.tvToptext);
            tvToptext.setText("取消置顶");
            Glide.with(getApplicationContext()).load(R.drawable.canceltop).into((ImageView) dialog.findViewById(R.id.iv_top));
        } else {
            Glide.with(getApplicationContext()).load(R.drawable.gotop).into((ImageView) dialog.findViewById(R.id.iv_top));
        }
        dialog.findViewById(R.id.iv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OkHttpUtils.post().url(HttpUtils.VIDEOOPERAWORKTOPSTATUS)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", workid)
                        .addParams("type", istop.equals("0") ? "1" : "2")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Topstatus topstatus = new Gson().fromJson(response, Topstatus.class);
                            if (topstatus.getCode() == 1) {
                                // Only 0 and 1 are written, so a topweigh of 5 becomes 0 after a
                                // successful unpin.
                                if (mList.get(pos).getTopweigh() == 0)
                                    mList.get(pos).setTopweigh(1);
                                else
                                    mList.get(pos).setTopweigh(0);
                                cityAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {//取消按钮被点击了的处理
            @Override
            public void onClick(View v) {
                dialog.dismiss();//销毁弹出框
            }
        });
    }

    /**
     * Reads mList straight from the activity instead of holding its own copy. For that reason,
     * replacing mList on page 1 goes with creating a new adapter, and appending goes with
     * notifyDataSetChanged.
     */
    class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {

        public CityAdapter() {

        }

        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_video_item, null);
            return new CityViewHolder(view);
        }

        //设置holder数据
        @Override
        public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
            if (mList.get(position).getImage().contains("https://")) {
                Glide.with(UserMainActivity.this).load(mList.get(position).getImage()).error(R.drawable.jiankangpinpin_log).into(holder.ivCover);
            } else {
                Glide.with(UserMainActivity.this).load(HttpUtils.BASE_URL + mList.get(position).getImage()).error(R.drawable.jiankangpinpin_log).into(holder.ivCover);
            }
            holder.tvLike.setText("" + mList.get(position).getClicklike());
            // The pin control appears only on videos owned by the logged-in user, that is, when
            // sp_userId equals the item's user_id.
            if (SPStaticUtils.getString("sp_userId").equals("" + mList.get(position).getUser_id())) {
                holder.ivTop.setVisibility(View.VISIBLE);
            } else {
                holder.ivTop.setVisibility(View.GONE);
            }
            // The pinned badge follows topweigh: any non-zero value shows it.
            if (mList.get(position).getTopweigh() != 0)
                holder.tvTop.setVisibility(View.VISIBLE);
            else
                holder.tvTop.setVisibility(View.GONE);
            // Listeners capture the position at bind time. Rows are bound again on each
            // notifyDataSetChanged, so the captured index matches mList as it was at the last
            // bind.
            holder.ivTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopDialog("" + mList.get(position).getId(), "" + mList.get(position).getTopweigh(), position);
                }
            });

            holder.ivCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hands the whole loaded list to TikTokUserListActivity as fastjson text,
                    // together with the tapped index, so the player pages through exactly the rows
                    // loaded here. The request code is 1001, and its result reaches only the
                    // logging onActivityResult.
                    likePos = position;
                    Intent intent = new Intent(UserMainActivity.this, TikTokUserListActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("list", JSON.toJSONString(mList));
                    intent.putExtra("userhead", userHeadPic);
                    intent.putExtra("authorShopId", shopId + "");
                    intent.putExtra("nickname", nickName);
                    intent.putExtra("authorId", getIntent().getStringExtra("authorId"));
                    intent.putExtra("fromUsermain", "yes");
                    intent.putExtra("shoptype",catId);
                    startActivityForResult(intent, 1001);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while mList is null, before any page has loaded.
            return mList == null ? 0 : mList.size();
        }
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        ImageView ivHead;
        TextView tvLike;
        TextView tvTop;
        ImageView ivTop;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvTop=itemView.findViewById(R.id.tv_top);
            ivTop=itemView.findViewById(R.id.iv_top);
        }
    }

    /**
     * Builds a WeChat mini-program message for the author page and sends it to a chat session. The
     * thumbnail is userHeadPic, downloaded through Glide's downloadOnly preload. A failed
     * download, or an exception while starting it, falls back to shareErrorDefaultMIniprogram with
     * a bundled image, and any other exception is only logged.
     */
    public void shareWX(String recommendCode, String authorId) {
        try {
            MiniProgramData miniProgramData = new MiniProgramData();
            Map<String, String> map = new HashMap<>();
            map.put("authorId", authorId);
            Gson gson = new Gson();
            String json = gson.toJson(map);
            miniProgramData.setPath("/pages/tabbar/index/index?jumpTo=/pages/index/zuozhe/zuozhe" +
                    "&recommend=" + recommendCode + "&json=68");

            // shopName serves as title, description and user name; it is null until the profile
            // answer sets it.
            miniProgramData.setTitle(shopName);
            miniProgramData.setDescrintion(shopName);
            miniProgramData.setThumbData(userHeadPic);//图标,图片
            miniProgramData.setUserName(shopName);
            miniProgramData.setWebpageUrl("https://app.example/h5/");
            // A one-element array lets the anonymous Glide listener pass a writable holder to the
            // fallback, which fills slot 0.
            final Bitmap[] bitmap = new Bitmap[1];
            try {
                Glide.with(context).downloadOnly().load(miniProgramData.getThumbData()).addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        shareErrorDefaultMIniprogram(bitmap, miniProgramData);
                        // Returning false lets Glide carry on with its own failure handling after
                        // the fallback share has been sent.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        WXMiniProgramObject wxMiniProgramObject1 = new WXMiniProgramObject();
                        wxMiniProgramObject1.webpageUrl = miniProgramData.getWebpageUrl();  // 兼容低版本的网页链接
                        wxMiniProgramObject1.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                        wxMiniProgramObject1.userName = miniProgramData.getUserName();     // 小程序原始id
                        wxMiniProgramObject1.path = miniProgramData.getPath();            //小程序页面路径；对于小游戏，可以只传入 path 字段

                        WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject1);
                        msg.title = miniProgramData.getTitle(); // 小程序消息title
                        msg.description = miniProgramData.getDescrintion(); // 小程序消息desc

                        // The downloaded file is compressed to a new file by CompressHelper,
                        // decoded, compressed again by BitmapUtils and turned into bytes for
                        // thumbData.
                        Bitmap bitmap1 = BitmapFactory.decodeFile(CompressHelper.getDefault(SampleApplicationLike.getInstance()).compressToFile(resource).getPath());
                        byte[] bytes = BitmapUtils.File2byte(BitmapUtils.compressImage(bitmap1));
                        msg.thumbData = bytes;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("miniProgram");
                        req.message = msg;
                        // WXSceneSession sends the message to a chat conversation rather than to a
                        // shared timeline.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        //向微信发送请求
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
                        // A new API object is created and registered with the app id on every
                        // share, before sendReq.
                        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                        iwxapi.sendReq(req);
                        return false;
                    }
                }).preload();
            } catch (Exception e) {
                shareErrorDefaultMIniprogram(bitmap, miniProgramData);
            }
        } catch (Exception e) {
            Log.e("shareMiniprogram", e.getMessage());
        }
    }

    /**
     * Fallback path that fills the same message fields as the success path. The thumbnail is the
     * bundled share_launcher drawable instead, stored into bitmap[0] and converted with
     * Util.bmpToByteArray.
     */
    private void shareErrorDefaultMIniprogram(Bitmap[] bitmap, MiniProgramData miniProgramData) {
        bitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_launcher);
        WXMiniProgramObject wxMiniProgramObject1 = new WXMiniProgramObject();
        wxMiniProgramObject1.webpageUrl = miniProgramData.getWebpageUrl();  // 兼容低版本的网页链接
        wxMiniProgramObject1.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        wxMiniProgramObject1.userName = miniProgramData.getUserName();     // 小程序原始id
        wxMiniProgramObject1.path = miniProgramData.getPath();            //小程序页面路径；对于小游戏，可以只传入 path 字段

        WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject1);
        msg.title = miniProgramData.getTitle(); // 小程序消息title
        msg.description = miniProgramData.getDescrintion(); // 小程序消息desc
        msg.thumbData = Util.bmpToByteArray(bitmap[0], true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //向微信发送请求
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        iwxapi.sendReq(req);
    }

    /**
     * Transaction id made of the type followed by the current time in milliseconds: "miniProgram"
     * with a clock of 1234 gives "miniProgram1234". A null type yields the time alone, and two
     * calls in the same millisecond get the same id.
     */
    private String buildTransaction(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return str + System.currentTimeMillis();
    }
    /**
     * Reuses the navigation confirm layout with its text replaced. Confirm opens MarketActivity
     * carrying the fee plus the shop, store and author ids, then closes the dialog.
     */
    private void chatShoufeiConfirmDialog(){
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View mView = View.inflate(this, R.layout.confirm_nav, null);
        TextView tv_desc=mView.findViewById(R.id.tv_desc);
        tv_desc.setText("当前为收费聊天，是否继续?");
        dialog.setContentView(mView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(UIUtils.dp2Px(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consulting_fee is null until the profile answer arrives; until then confirm only
                // shows a toast and the dialog stays open.
                if(consulting_fee==null){
                    ToastUtils.showShort("consulting_fee获取异常");
                    return;
                }else {
                    Intent intent = new Intent(UserMainActivity.this, MarketActivity.class);
                    intent.putExtra("shopId", "" + shopId);
                    intent.putExtra("storeId", getIntent().getStringExtra("storeId"));
                    intent.putExtra("authorId", getIntent().getStringExtra("authorId"));
                    // type "4" with shoptype "0" opens MarketActivity to pay paymoney before chatting.
                    intent.putExtra("type", "4");
                    intent.putExtra("shoptype", "0");
                    intent.putExtra("paymoney",consulting_fee);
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
     * 分享对话框
     */
    private void showShareBottomDialog() {
        // Two share entries and a cancel. Each entry dismisses the dialog first, then share1 calls
        // shareWX2 and share2 calls shareWX3 with the author id.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View mView = View.inflate(this, R.layout.bottom_dialog2, null);
        dialog.setContentView(mView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.tv_share1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareWX2(getIntent().getStringExtra("authorId"));
            }
        });
        dialog.findViewById(R.id.tv_share2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//销毁弹出框
                shareWX3(getIntent().getStringExtra("authorId"));
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {//取消按钮被点击了的处理
            @Override
            public void onClick(View v) {
                dialog.dismiss();//销毁弹出框
            }
        });
    }

    /**
     * Passes shopName as title and as the later text argument, userHeadPic, the mini-program id
     * and BASE_URL plus WEBPAGEURL to Utils.shareLiveToWx. The page path carries the stored
     * sp_code as recommend and a JSON object holding the author id: sp_code "AB" with author "12"
     * gives recommend=AB&json={"authorId":"12"}.
     */
    private void shareWX2(String authorId) {
        String ref = SPStaticUtils.getString("sp_code");
        Map<String, String> map = new HashMap();
        map.put("authorId", authorId);
        Utils.shareLiveToWx(shopName, String.format("/pages/tabbar/index/index?jumpTo=/pages/index/zuozhe/zuozhe" +
                "&recommend=%s&json=%s", ref, new Gson().toJson(map)), userHeadPic, "YOUR_MINIPROGRAM_ID",
                shopName, HttpUtils.BASE_URL + HttpUtils.WEBPAGEURL);
    }

    /**
     * Builds the same request as shareWX2; this is the method the ivShare icon calls.
     */
    private void shareWX3(String authorId) {
        String ref = SPStaticUtils.getString("sp_code");
        Map<String, String> map = new HashMap();
        map.put("authorId", authorId);
        Utils.shareLiveToWx(shopName, String.format("/pages/tabbar/index/index?jumpTo=/pages/index/zuozhe/zuozhe" +
                "&recommend=%s&json=%s", ref, new Gson().toJson(map)), userHeadPic, "YOUR_MINIPROGRAM_ID",
                shopName, HttpUtils.BASE_URL + HttpUtils.WEBPAGEURL);
    }

}
