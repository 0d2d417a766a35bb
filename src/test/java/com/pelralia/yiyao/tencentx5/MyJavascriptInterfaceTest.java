/*
 * Robolectric tests that drive MyJavascriptInterface as a web page would, by calling the bridge
 * object directly and checking what each call leaves behind. Each test starts a screen that hosts
 * a web view and takes the bridge registered under "injectedObject" from that web view's shadow.
 * Effects are read back from started intents, toasts, dialogs, broadcasts, SPStaticUtils
 * preferences and the fake server's data held in the server field inherited from ServerTest.
 * Inside a test, later calls depend on state that earlier calls left in preferences, MyConstants
 * and server.data, so the order of steps matters.
 */
package com.pelralia.yiyao.tencentx5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelralia.liteav.login.UserModel;
import com.pelralia.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.pelralia.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.dialog.TellPhoneDialog;
import com.pelralia.yiyao.alipay.MyPayActivity;
import com.pelralia.yiyao.anchor.OpenRoomActivity;
import com.pelralia.yiyao.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.pelralia.yiyao.login.AgentRegisterActivity;
import com.pelralia.yiyao.login.DistributorInfoUploadActivity;
import com.pelralia.yiyao.login.SplashActivity;
import com.pelralia.yiyao.login.TeacherRegisterActivity;
import com.pelralia.yiyao.login.newlogin.CodeLoginActivity;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.main.QrCodeActivity;
import com.pelralia.yiyao.main.ShopApplyActivity;
import com.pelralia.yiyao.main.VieoPlayActivity;
import com.pelralia.yiyao.main.WoDeFansAndFocusActivity;
import com.pelralia.yiyao.main.videolist.AuthorPlaybackListActivity;
import com.pelralia.yiyao.phonecontacts.SearchActivity;
import com.pelralia.yiyao.playback.TCPlaybackActivity;
import com.pelralia.yiyao.profile.TCEditUseInfoActivity;
import com.pelralia.yiyao.tiktok.MarketActivity;
import com.pelralia.yiyao.tiktok.TikTokPlayActivity;
import com.pelralia.yiyao.uploadvideo.MyRecorderActivity;
import com.pelralia.yiyao.utils.MyConstants;
import com.pelralia.yiyao.uploadvideo.UplaodVideoListActivity;
import com.pelralia.yiyao.utils.richtext.ui.NewActivity;
import com.pelralia.yiyao.main.fragment.MineFragment;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.pelralia.yiyao.tim.uikit.component.AudioPlayer;
import com.pelralia.yiyao.tim.uikit.config.TUIKitConfigs;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** The page bridge, called as a page calls it: on the injectedObject of a web screen. */
@RunWith(RobolectricTestRunner.class)
public class MyJavascriptInterfaceTest extends ServerTest {
    /**
     * The Robolectric application, whose shadows grant permissions, install fake packages, and
     * expose broadcasts and system services to the assertions below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the generic web screen on BASE_URL + "h5/index.html"; most tests take their bridge
     * from this screen.
     */
    private X5Web2ViewActivity page() {
        return Screens.start(X5Web2ViewActivity.class, new Intent().putExtra("url", HttpUtils.BASE_URL + "h5/index.html"));
    }

    /** The bridge that the screen's (first) web view exposes as injectedObject. */
    static MyJavascriptInterface js(Activity screen) {
        // Starts the search at the decor view so that web views anywhere in the window are found,
        // not only those in the content layout.
        return js(screen.getWindow().getDecorView());
    }

    static MyJavascriptInterface js(View root) {
        // The shadow web view keeps the objects passed to addJavascriptInterface by name, so this
        // returns exactly what a page script would reach as injectedObject.
        return (MyJavascriptInterface) shadowOf(webView(root)).getJavascriptInterface("injectedObject");
    }

    /**
     * Depth-first search in child order that returns the first WebView met, or null when the
     * subtree holds none; with two web views on a screen, the one earlier in the tree wins.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Saves the same account twice with different passwords, then checks that the list still shows
     * the first password "yy123456"; deleting by account then leaves the list at "[]".
     */
    @Test
    public void savedAccountsAndSwitchingAccount() throws Exception {
        X5Web2ViewActivity page = page();
        MyJavascriptInterface js = js(page);
        js.addLoginUser("13800000001", "yy123456", "运营王敏", "t1", "static/avatar/10001.png");
        js.addLoginUser("13800000001", "other", "运营王敏", "t1", "static/avatar/10001.png");
        assertTrue(js.getLoginList().matches("\\[\\{.*\"account\":\"13800000001\".*\"pwd\":\"yy123456\".*}]"));
        js.deleteLoginUser("13800000001");
        assertEquals("[]", js.getLoginList());

        // Switching account logs in as 13800000004, restarts at SplashActivity, stores group "9"
        // and finishes the old page. A freshly opened page still lists that account, so the saved
        // list outlives the screen that wrote it.
        js.changeLoginUser("13800000004", "yy123456");
        Screens.nextStarted(SplashActivity.class);
        assertEquals("9", SPStaticUtils.getString("sp_groupId"));
        assertTrue(page.isFinishing());
        assertTrue(js(page()).getLoginList().contains("\"account\":\"13800000004\""));
    }

    /**
     * Starts the main screen with user 10003 in group "4" set up through the inherited session
     * helper.
     */
    private NewMainActivity main() {
        session("10003", "4");
        return Screens.start(NewMainActivity.class, new Intent());
    }

    /** The bridge of the main screen's user centre (the tab 我的), once its page has loaded. */
    private MyJavascriptInterface mine(NewMainActivity main) throws Exception {
        // Clicks the last child of the tab bar, which this helper treats as the 我的 tab, so that
        // MineFragment and its web view are created.
        ViewGroup tabs = main.findViewById(R.id.ll_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        View page = Screens.fragment(main, MineFragment.class).getView();
        // The fragment's page loads asynchronously, so this polls until its web view has the
        // bridge registered before handing it out.
        assertTrue(Screens.waitFor(() -> js(page) != null));
        return js(page);
    }

    /**
     * LogOut and signOut both end on CodeLoginActivity and finish the main screen. The first
     * clears the stored token; the second clears the stored user id and makes the server drop the
     * token it held for 10003.
     */
    @Test
    public void logOutAndSignOutGoBackToTheLoginScreen() throws Exception {
        NewMainActivity main = main();
        mine(main).LogOut();
        Screens.nextStarted(CodeLoginActivity.class);
        assertEquals("", SPStaticUtils.getString("sp_token"));
        assertTrue(main.isFinishing());

        main = main();
        mine(main).signOut();
        Screens.nextStarted(CodeLoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SPStaticUtils.getString("sp_userId"));
        assertFalse(server.data.get("tokens").toString().contains("tok-10003-long"));
    }

    /**
     * changeRole swaps the session for group "2" under the same user id 10003. The new token must
     * be one the server knows, and the old one must be gone from the server.
     */
    @Test
    public void changeRoleStoresTheNewSessionAndRestarts() throws Exception {
        MyJavascriptInterface js = mine(main());
        js.changeRole();
        Screens.nextStarted(SplashActivity.class);
        assertEquals("2", SPStaticUtils.getString("sp_groupId"));
        assertEquals("10003", SPStaticUtils.getString("sp_userId"));
        assertTrue(server.data.get("tokens").toString().contains(SPStaticUtils.getString("sp_token")));
        assertFalse(server.data.get("tokens").toString().contains("tok-10003-long"));

        // Storing another user's token makes the server find no other role; the reply arrives
        // asynchronously, so the toast is polled for.
        SPStaticUtils.put("sp_token", "tok-10004-long");
        js.changeRole();
        assertTrue(Screens.waitFor(() -> "没有可切换的角色".equals(Screens.latestToast())));
    }

    /**
     * The role code picks the application screen: 1 opens the distributor upload, 3 the teacher
     * sign-up and 4 the agent sign-up. Code 2 only shows a toast and starts nothing.
     */
    @Test
    public void updateRoleOpensTheApplicationOfTheRole() throws Exception {
        MyJavascriptInterface js = js(page());
        js.updateRole(1);
        Screens.nextStarted(DistributorInfoUploadActivity.class);
        js.updateRole(3);
        Screens.nextStarted(TeacherRegisterActivity.class);
        js.updateRole(4);
        Screens.nextStarted(AgentRegisterActivity.class);
        js.updateRole(2);
        assertEquals("敬请期待", Screens.latestToast());
        assertNull(Screens.nextStarted());
    }

    /**
     * Logs in as 13800000003 and runs the restart through SplashActivity to NewMainActivity, so
     * that a new page's bridge reads that user's stored values (user 10003).
     */
    @Test
    public void valuesForThePageAreTheLoggedInUsers() throws Exception {
        js(page()).changeLoginUser("13800000003", "yy123456");
        Screens.start(Screens.nextStarted(SplashActivity.class));
        Screens.nextStarted(NewMainActivity.class);
        MyJavascriptInterface js = js(page());
        assertEquals("代理张伟", js.setNickName());
        assertEquals("10003", js.setUid());
        assertEquals("10003", js.uid());
        assertEquals("10003", js.uuid());
        assertEquals("10003", js.getLoadUserId());
        assertEquals("YY10003", js.setRecommed());
        assertEquals("560", js.setMoney());
        assertEquals(SPStaticUtils.getString("sp_token"), js.getLoadToken());
        assertTrue(server.data.get("tokens").toString().contains(js.getLoadToken()));
        assertEquals("1.0.0", js.getVersionName());
        // isInstalled turns true right after the partner package is installed on the same bridge,
        // so it asks the package manager on each call instead of remembering an earlier answer.
        assertFalse(js.isInstalled());
        PackageInfo partner = new PackageInfo();
        partner.packageName = com.pelralia.yiyao.common.utils.Utils.JKPP_PKNAME;
        shadowOf(app.getPackageManager()).installPackage(partner);
        assertTrue(js.isInstalled());
        js.jumpVideoMainpage();
        assertEquals("10003", Screens.nextStarted(UserMainActivity.class).getStringExtra("authorId"));
    }

    /**
     * Each bridge call starts exactly one screen, and the next started intent is checked for its
     * class and extras.
     */
    @Test
    public void screensOpenWithTheirExtras() throws Exception {
        MyJavascriptInterface js = js(page());
        js.huifang("http://127.0.0.1/live/501.m3u8");
        Intent i = Screens.nextStarted(TCPlaybackActivity.class);
        // Replay passes member_count "0" and an empty pusher_name alongside the URL, giving
        // "url|0|" when joined.
        assertEquals("http://127.0.0.1/live/501.m3u8|0|", i.getStringExtra("play_url") + "|" + i.getStringExtra("member_count") + "|" + i.getStringExtra("pusher_name"));
        js.huifangManage();
        Screens.nextStarted(AuthorPlaybackListActivity.class);
        js.jumpUserMainPage("10004");
        assertEquals("10004", Screens.nextStarted(UserMainActivity.class).getStringExtra("authorId"));
        js.shopApply();
        Screens.nextStarted(ShopApplyActivity.class);
        js.getVideoList();
        Screens.nextStarted(UplaodVideoListActivity.class);
        js.uploadVideo();
        Screens.nextStarted(MyRecorderActivity.class);
        js.openRoom();
        Screens.nextStarted(OpenRoomActivity.class);
        js.updateUser();
        Screens.nextStarted(TCEditUseInfoActivity.class);
        // screen() puts the text "null" in qrCode, otherScreen passes its argument through, and
        // qrcodeGenerate adds no extras at all.
        js.screen();
        assertEquals("null", Screens.nextStarted(QrCodeActivity.class).getStringExtra("qrCode"));
        js.otherScreen("YY10004");
        assertEquals("YY10004", Screens.nextStarted(QrCodeActivity.class).getStringExtra("qrCode"));
        js.qrcodeGenerate();
        assertNull(Screens.nextStarted(QrCodeActivity.class).getExtras());
        js.startFocusAndFans("1", "8");
        assertEquals(1, Screens.nextStarted(WoDeFansAndFocusActivity.class).getIntExtra("jump", -1));
        js.startDistributorCheckVideo();
        Screens.nextStarted(DistributorCheckVideoListActivity.class);
        js.starVideoActivity("[{\"id\":7}]");
        i = Screens.nextStarted(TikTokPlayActivity.class);
        assertEquals("[{\"id\":7}]", i.getStringExtra("list"));
        assertEquals(0, i.getIntExtra("index", -1));
        js.startSelectAddressee();
        assertEquals("qunfa", Screens.nextStarted(SearchActivity.class).getStringExtra("msgType"));
        js.sendMsg();
        assertEquals("gonggao", Screens.nextStarted(NewActivity.class).getStringExtra("msgType"));
        js.jumpChatActivity("http://127.0.0.1/h5/chat.html");
        assertEquals("http://127.0.0.1/h5/chat.html", Screens.nextStarted(ChatH5Activity.class).getStringExtra("chaturl"));
        // The first boolean decides whether anything opens: false starts nothing, while true opens
        // the player with the URL, time 10 and ispay false, so the joined extras read "…/1.mp4 10
        // false".
        js.getPayVieoUrl("http://127.0.0.1/v/1.mp4", false, false, 10);
        assertNull(Screens.nextStarted());
        js.getPayVieoUrl("http://127.0.0.1/v/1.mp4", true, false, 10);
        i = Screens.nextStarted(VieoPlayActivity.class);
        assertEquals("http://127.0.0.1/v/1.mp4 10 false", i.getStringExtra("url") + " " + i.getIntExtra("time", 0) + " " + i.getBooleanExtra("ispay", true));
    }

    /**
     * With nothing on the device able to handle an alipays: link, the bridge only toasts. Once the
     * package manager resolves that link, the order string goes to MyPayActivity as orderInfo.
     */
    @Test
    public void alipayNeedsAlipay() throws Exception {
        MyJavascriptInterface js = js(page());
        js.alipayUtil("order=1");
        assertEquals("未安装支付宝", Screens.latestToast());
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // Double-brace initialisation: an anonymous ResolveInfo whose activityInfo is filled in
        // its instance initialiser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(alipay, new ResolveInfo() {{
            activityInfo = new ActivityInfo();
            activityInfo.packageName = "com.eg.android.AlipayGphone";
            activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        }});
        js.alipayUtil("order=1");
        assertEquals("order=1", Screens.nextStarted(MyPayActivity.class).getStringExtra("orderInfo"));
    }

    /**
     * getPayVieoUrlSc on the market screen starts the player for result with request code 1201,
     * passing its last argument 6 as seekTime. A result whose seekTime is the string "12" makes
     * the page run javascript:videowinplay(12).
     */
    @Test
    public void paidVideoResultsGoBackToTheirPage() throws Exception {
        // the Mine page's (getPayVieoUrlNew): NewMainActivityTest.theRecordedVideoAndThePlayersStopReachTheMinePageThatAskedForThem
        MarketActivity market = Screens.start(MarketActivity.class, new Intent().putExtra("shoptype", "1").putExtra("shopId", "21"));
        js(market).getPayVieoUrlSc("http://127.0.0.1/v/2.mp4", true, true, 0, 6);
        ShadowActivity.IntentForResult played = shadowOf(market).getNextStartedActivityForResult();
        assertEquals(1201, played.requestCode);
        assertEquals(6, played.intent.getIntExtra("seekTime", 0));
        shadowOf(market).receiveResult(played.intent, Activity.RESULT_OK, new Intent().putExtra("seekTime", "12"));
        assertEquals("javascript:videowinplay(12)", shadowOf(webView(market.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void closersCloseTheirOwnScreen() throws Exception {
        X5Web2ViewActivity page = page();
        js(page).GoBack();
        js(page).finshPage();
        assertFalse(page.isFinishing());
        js(page).closeChatActivity();
        assertTrue(page.isFinishing());
        Activity chat = Screens.start(ChatH5Activity.class, new Intent().putExtra("chaturl", "http://127.0.0.1/h5/chat.html"));
        js(chat).closeChatActivity();
        assertTrue(chat.isFinishing());
        // the address-table pages' closers: X5Web2ViewActivityTest.theAddressTablePagesLoadTheirAddressAndTheirCloserClosesThem
        for (int k = 0; k < 3; k++) {
            Activity market = Screens.start(MarketActivity.class, new Intent().putExtra("shoptype", "1").putExtra("shopId", "21"));
            MyJavascriptInterface js = js(market);
            if (k == 0) js.finishMarketPage();
            if (k == 1) js.finshPage();
            if (k == 2) js.closeChatActivity();
            assertTrue(market.isFinishing());
        }
    }

    /**
     * Answers the screen's latest permission request with a denial for every permission it named,
     * the way the system would after the user refused. A request must already have been made,
     * since the shadow's last request is read first.
     */
    private void deny(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
    }

    /**
     * tel() shows TellPhoneDialog, and its call button starts ACTION_DIAL, which needs no
     * permission.
     */
    @Test
    public void phoneCallsAndTheServiceNumber() throws Exception {
        X5Web2ViewActivity page = page();
        js(page).tel();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TellPhoneDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_call).performClick();
        assertEquals(Intent.ACTION_DIAL, Screens.nextStarted().getAction());

        // A direct call first asks for the phone permission; refusing it yields a toast. After
        // CALL_PHONE is granted, the next call() starts ACTION_CALL on "tel:" plus the number.
        js(page).call("13800000004");
        deny(page);
        assertTrue(Screens.waitFor(() -> "请打开手机通话权限".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        js(page).call("13800000004");
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000004", call.getDataString());
    }

    /**
     * Writes five bytes into the file at AudioPlayer's path so that the server's upload record has
     * a known size of 5. stopRecordAudio returns JSON whose jsonUrl must match the URL the server
     * recorded for that upload.
     */
    @Test
    public void voiceIsRecordedAndUploaded() throws Exception {
        MyJavascriptInterface js = js(page());
        js.startRecordAudio();
        Files.write(Paths.get(AudioPlayer.getInstance().getPath()), new byte[]{1, 2, 3, 4, 5});
        JsonObject sent = JsonParser.parseString(js.stopRecordAudio()).getAsJsonObject();
        JsonObject upload = server.data.getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals(5, upload.get("size").getAsInt());
        assertEquals(upload.get("url").toString(), sent.get("jsonUrl").getAsString());
        assertTrue(sent.get("duration").getAsInt() >= 0);

        // Cancelling a recording uploads nothing, so the server still holds exactly the one
        // earlier upload.
        js.startRecordAudio();
        js.cancelRecordAudio();
        assertEquals(1, server.data.getAsJsonArray("uploads").size());
    }

    /**
     * Reads the callee list that the next started call screen of the given class received as
     * user_list.
     */
    @SuppressWarnings("unchecked")
    private List<UserModel> callees(Class<?> screen) throws Exception {
        return (List<UserModel>) Screens.nextStarted(screen).getSerializableExtra("user_list");
    }

    /**
     * Sets user 10003's session and signature first, because each callee built below carries the
     * signature from TUIKitConfigs.
     */
    @Test
    public void callsStartTheCallScreenWithTheCallees() throws Exception {
        session("10003", "4");
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig("sig-10003");
        X5Web2ViewActivity page = page();
        MyJavascriptInterface js = js(page);
        // An empty id stops at a toast before any permission is asked or screen started.
        js.videoCall("", "陈医生", "b.png");
        assertEquals("userId 为空，请联系管理员..", Screens.latestToast());
        assertNull(Screens.nextStarted());
        // Audio calls need camera and microphone permission; refusing them ends in a toast instead
        // of a call screen.
        js.audioCall("10004", "陈医生", "static/avatar/10004.png");
        deny(page);
        assertTrue(Screens.waitFor(() -> "请打开相机拍照和录音权限".equals(ShadowToast.getTextOfLatestToast())));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A granted call prefixes the id with "user", puts BASE_URL in front of a relative avatar
        // path and attaches "sig-10003"; the video call below keeps an absolute avatar URL
        // unchanged.
        js.audioCall("10004", "陈医生", "static/avatar/10004.png");
        UserModel callee = callees(TRTCAudioCallActivity.class).get(0);
        assertEquals("user10004 陈医生 " + HttpUtils.BASE_URL + "static/avatar/10004.png sig-10003",
                callee.userId + " " + callee.userName + " " + callee.userAvatar + " " + callee.userSig);
        js.videoCall("10001", "运营王敏", "http://127.0.0.1/a.png");
        callee = callees(TRTCVideoCallActivity.class).get(0);
        assertEquals("user10001 http://127.0.0.1/a.png", callee.userId + " " + callee.userAvatar);
        // The group list includes the caller 10003, yet the first two callees are 10004 and 10001
        // in list order, so the caller's own entry is dropped.
        js.videoCall("[{\"id\":10003,\"nickname\":\"代理张伟\",\"avatar\":\"a.png\"},{\"id\":10004,\"nickname\":\"陈医生\",\"avatar\":\"b.png\"},"
                + "{\"id\":10001,\"nickname\":\"运营王敏\",\"avatar\":\"c.png\"}]");
        List<UserModel> group = callees(TRTCVideoCallActivity.class);
        assertEquals("user10004 user10001", group.get(0).userId + " " + group.get(1).userId);
    }

    /**
     * Logs in as 13800000003 (user 10003) so the chat extras that describe the sender come from
     * that session.
     */
    @Test
    public void chatsOpenWithWhomTheyAreWith() throws Exception {
        js(page()).changeLoginUser("13800000003", "yy123456");
        Screens.nextStarted(SplashActivity.class);
        MyJavascriptInterface js = js(page());
        // An empty first id yields only a toast. With ids present, the sender id gets the prefix
        // "jpys" and the sender avatar is the stored "static/avatar/10003.png".
        js.jumpChat("", "10004", "b.png", "陈医生", "13800000004");
        assertEquals("id为空，请稍后重试", Screens.latestToast());
        js.jumpChat("10003", "10004", "b.png", "陈医生", "13800000004");
        Intent chat = Screens.nextStarted(com.pelralia.websocketim.activity.ChatActivity.class);
        assertEquals("10004 陈医生 b.png jpys10003 13800000004 static/avatar/10003.png", chat.getStringExtra("toUserId") + " "
                + chat.getStringExtra("toUserName") + " " + chat.getStringExtra("toUserAvatar") + " " + chat.getStringExtra("fromUserId")
                + " " + chat.getStringExtra("phone") + " " + chat.getStringExtra("fromUserAvater"));

        // toChatActivity hands the newer chat screen a ChatInfo of type 1 with id "user10004" and
        // the name "陈医生". For 10009 nothing starts, and an empty name passed in the three-argument
        // form falls back to the id.
        js.toChatActivity("0", "10004");
        ChatInfo info = (ChatInfo) Screens.nextStarted(com.pelralia.websocketim.chatnew.ChatActivity.class).getSerializableExtra("chatInfo");
        assertEquals("1 user10004 陈医生", info.getType() + " " + info.getId() + " " + info.getChatName());
        js.toChatActivity("0", "10009");
        assertNull(Screens.nextStarted());
        js.toChatActivity("0", "10005", "");
        info = (ChatInfo) Screens.nextStarted(com.pelralia.websocketim.chatnew.ChatActivity.class).getSerializableExtra("chatInfo");
        assertEquals("user10005 user10005", info.getId() + " " + info.getChatName());
    }

    /**
     * The unread count reaches the main screen's tab text, "消息(5)" for 5; the assertions poll
     * because the label is updated asynchronously.
     */
    @Test
    public void unreadCountAndProfileChanges() throws Exception {
        NewMainActivity main = main();
        MyJavascriptInterface js = mine(main);
        js.chatUnreadCount("5");
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("消息(5)")));
        js.chatUnreadCount("0");
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("消息")));

        // Saving the profile stores nickname and avatar, marks has_upload as "yes" and,
        // asynchronously, sends the new nickname to the server's user record.
        js.updateUserinfo("static/avatar/new.png", "张伟");
        assertEquals("张伟 static/avatar/new.png yes", SPStaticUtils.getString("sp_nickName") + " "
                + SPStaticUtils.getString("sp_avatar") + " " + SPStaticUtils.getString("has_upload"));
        assertTrue(Screens.waitFor(() -> server.data.get("users").toString().contains("\"nickname\":\"张伟\"")));
    }

    /**
     * A WeChat pay order in the JSON form the pay calls take; the fields reappear one to one in
     * the request sent to WeChat below.
     */
    private static final String PAY = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}";
    /**
     * Mini-program share JSON; %s is filled with a file name under static/, which becomes the
     * thumbnail URL.
     */
    private static final String MINI = "{\"descrintion\":\"d\",\"path\":\"/pages/index\",\"thumbData\":\"" + HttpUtils.BASE_URL
            + "static/%s\",\"userName\":\"gh_1\",\"title\":\"t\",\"webpageUrl\":\"http://127.0.0.1/w\"}";

    /**
     * Every WeChat job, including copying the shop link, answers "您还没有安装微信" when WeChat is absent;
     * the toast is reset before each call so a leftover toast cannot pass the check.
     */
    @Test
    public void weChatJobsSayWhenWeChatIsMissing() throws Exception {
        MyJavascriptInterface js = js(page());
        Runnable[] calls = {() -> js.getWeiXinPay(PAY), () -> js.getWeiXinPayVideo(PAY), js::wxAuthorization,
                () -> js.shareToWX("http://127.0.0.1/s", "t", "d", HttpUtils.BASE_URL + "static/start.png"),
                () -> js.shareToWX("http://127.0.0.1/s", "t", "d", HttpUtils.BASE_URL + "static/start.png", "0"),
                () -> js.shareWxMini(String.format(MINI, "start.png")), () -> js.CopyShopUrl("http://127.0.0.1/shop/21")};
        for (Runnable call : calls) {
            ShadowToast.reset();
            call.run();
            assertTrue(Screens.waitFor(() -> "您还没有安装微信".equals(Screens.latestToast())));
        }
        // Keeps the bridge of a screen that is then destroyed; a share through it must still leave
        // the toast and start nothing.
        ActivityController<X5Web2ViewActivity> closed = Robolectric.buildActivity(X5Web2ViewActivity.class,
                new Intent().putExtra("url", HttpUtils.BASE_URL + "h5/index.html")).setup();
        MyJavascriptInterface late = js(closed.get());
        closed.destroy();
        ShadowToast.reset();
        late.shareToWX("http://127.0.0.1/s", "t", "d", HttpUtils.BASE_URL + "static/start.png");
        Screens.toast("您还没有安装微信");
        // CopyShopUrl still put the link on the clipboard even though WeChat could not be opened.
        assertEquals("http://127.0.0.1/shop/21", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(Screens.nextStarted());
    }

    /** Makes the package manager report WeChat, signed as the SDK checks, with its pay entry. */
    private void installWeChat() throws Exception {
        // The SDK compares the installed package against its own stored signature, so that value
        // is read through reflection and placed on the fake package; the assertion at the end
        // confirms the SDK now sees WeChat as installed.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertTrue(WXAPIFactory.createWXAPI(app, "YOUR_WX_APP_ID").isWXAppInstalled());
    }

    /**
     * Requires the next started intent to target the WeChat package and returns its extras, where
     * the SDK serialises the request.
     */
    private Bundle sentToWeChat() throws Exception {
        Intent sent = Screens.nextStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent.getExtras();
    }

    /**
     * Pay requests carry the order fields with packagevalue "Sign=WXPay". The cached payType
     * records which kind was started: "1" for getWeiXinPay and "2" for getWeiXinPayVideo.
     */
    @Test
    public void weChatJobsSendTheirRequests() throws Exception {
        installWeChat();
        MyJavascriptInterface js = js(page());
        js.getWeiXinPay(PAY);
        Bundle pay = sentToWeChat();
        assertEquals("wx1 p1 pp1 n1 1700000000 s1 Sign=WXPay", pay.getString("_wxapi_payreq_appid") + " " + pay.getString("_wxapi_payreq_partnerid") + " "
                + pay.getString("_wxapi_payreq_prepayid") + " " + pay.getString("_wxapi_payreq_noncestr") + " " + pay.getString("_wxapi_payreq_timestamp")
                + " " + pay.getString("_wxapi_payreq_sign") + " " + pay.getString("_wxapi_payreq_packagevalue"));
        assertEquals("1", CacheDiskStaticUtils.getString("payType"));
        js.getWeiXinPayVideo(PAY);
        assertEquals("pp1", sentToWeChat().getString("_wxapi_payreq_prepayid"));
        assertEquals("2", CacheDiskStaticUtils.getString("payType"));
        js.wxAuthorization();
        assertEquals("snsapi_userinfo", sentToWeChat().getString("_wxapi_sendauth_req_scope"));
        // Builds WeChat's reply to the login request, an auth response carrying an openId, and
        // sends it to this app the way WeChat does. The screen that reply starts is then run so
        // that it can hand the openId on to the bridge.
        Bundle granted = new Bundle();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.openId = "o-wx-10003";
        auth.toBundle(granted);
        granted.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.content = "weixin://sendresp";
        answer.bundle = granted;
        MMessageActV2.send(app, answer);
        Screens.start(Screens.nextStarted());
        assertEquals("o-wx-10003", js.getWxAuthorizationOpenId());
        // The four-argument share uses scene 1 and "0" selects scene 0. Both downloads a thumbnail
        // from the given URL, so the thumbnail bytes must be non-empty.
        js.shareToWX("http://127.0.0.1/s", "t", "d", HttpUtils.BASE_URL + "static/start.png?share=1");
        Bundle web = sentToWeChat();
        assertEquals("http://127.0.0.1/s t 1", web.getString("_wxwebpageobject_webpageUrl") + " " + web.getString("_wxobject_title") + " "
                + web.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertTrue(web.getByteArray("_wxobject_thumbdata").length > 0);
        js.shareToWX("http://127.0.0.1/s", "t", "d", HttpUtils.BASE_URL + "static/start.png?share=2", "0");
        web = sentToWeChat();
        assertEquals(0, web.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertTrue(web.getByteArray("_wxobject_thumbdata").length > 0);
        js.shareWxMini(String.format(MINI, "start.png"));
        assertEquals("gh_1", sentToWeChat().getString("_wxminiprogram_username"));
        js.shareMiniprogram(String.format(MINI, "start.png"));
        Bundle mini = sentToWeChat();
        assertEquals("gh_1 /pages/index", mini.getString("_wxminiprogram_username") + " " + mini.getString("_wxminiprogram_path"));
        assertTrue(mini.getByteArray("_wxobject_thumbdata").length > 0);
        // Even when the thumbnail file does not exist on the server, the mini-program share still
        // sends non-empty thumbnail data.
        js.shareMiniprogram(String.format(MINI, "missing.png"));
        assertTrue(sentToWeChat().getByteArray("_wxobject_thumbdata").length > 0);
        js.CopyShopUrl("http://127.0.0.1/shop/21");
        assertEquals("com.tencent.mm.ui.LauncherUI", Screens.nextStarted().getComponent().getClassName());
    }

    /**
     * Reads the latest red-packet dialog: the money text when the win layout is showing, otherwise
     * its two lines of explanation.
     */
    private String[] redPacketTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView money = dialog.findViewById(R.id.redbao_money);
        if (money != null) return new String[]{money.getText().toString()};
        return new String[]{((TextView) dialog.findViewById(R.id.text_late1)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.text_late2)).getText().toString()};
    }

    /**
     * MyConstants.isRedbaoHave picks the branch and LiveId the live room. With 1, a click
     * broadcasts the close action with close_redbao true and then shows the amount fetched from
     * the server.
     */
    @Test
    public void redPacketShowsTheMoneyOrWhyNot() throws Exception {
        session("10003", "4");
        MyJavascriptInterface js = js(page());
        MyConstants.isRedbaoHave = 1;
        MyConstants.LiveId = "501";
        js.redbigclick();
        Intent close = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.kekebo.close.redbao_coming", close.getAction());
        assertTrue(close.getBooleanExtra("close_redbao", false));
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("8.88", redPacketTexts()[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_redbao_have).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A second click for live 501 is refused as already taken, while live 502 has no packets
        // left. LiveId "0" yields the network-error toast without waiting, so that answer is shown
        // at once.
        js.redbigclick();
        assertTrue(Screens.waitFor(() -> "您已经领过这个红包了".equals(Screens.latestToast())));
        MyConstants.LiveId = "502";
        js.redbigclick();
        assertTrue(Screens.waitFor(() -> "红包已经被抢完了".equals(Screens.latestToast())));
        MyConstants.LiveId = "0";
        js.redbigclick();
        assertEquals("网络异常,请稍后再试", Screens.latestToast());

        // With isRedbaoHave 2 or 0, no request is made; the dialog explains that packets are
        // cooling down or already gone.
        MyConstants.isRedbaoHave = 2;
        js.redbigclick();
        assertEquals("红包冷却中 请稍后再试", String.join(" ", redPacketTexts()));
        MyConstants.isRedbaoHave = 0;
        js.redbigclick();
        assertEquals("很遗憾,您来晚了！ 红包已经被抢完了", String.join(" ", redPacketTexts()));
    }

    /** The device's gallery, which takes a saved picture in (Robolectric's graphics can't decode it from its file). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowGallery {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            // Records only the title in the gallery insert and returns the new row's URI as text,
            // which is enough for the assertions on the insert statements.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, name);
            return String.valueOf(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        }
    }

    /**
     * showNotification posts under the given id 3, so the shadow notification manager can fetch it
     * by that id.
     */
    @Test
    @Config(shadows = ShadowGallery.class)
    public void notificationSavedImageAndCameraPermission() throws Exception {
        X5Web2ViewActivity page = page();
        MyJavascriptInterface js = js(page);
        js.showNotification(3, "新消息", "您有一条新消息");
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("新消息", posted.extras.getString(Notification.EXTRA_TITLE));

        // Creates DCIM/Camera in the test's external storage so the saved picture has a folder to
        // go into; start.png is expected there.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        js.saveImgForJs("start", HttpUtils.BASE_URL + "static/start.png");
        assertTrue(Screens.waitFor(() -> "图片保存图库成功".equals(ShadowToast.getTextOfLatestToast())));
        File saved = new File(camera, "start.png");
        assertTrue(saved.length() > 0);
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.TITLE).startsWith("start.png"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> ("file://" + saved.getPath()).equals(i.getDataString())));

        // Refusing the camera request ends in the "请打开相机拍照权限" toast.
        js.requestCameraPermission();
        deny(page);
        assertTrue(Screens.waitFor(() -> "请打开相机拍照权限".equals(Screens.latestToast())));
    }
}
