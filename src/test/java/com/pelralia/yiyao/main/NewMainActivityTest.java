/*
 * Tests the main screen. Its tabs are fragments that are shown and hidden, and which ones exist
 * depends on the login group (agent "4" or doctor "9"). Most tests cover the web-view tabs: which
 * address each loads and whether the JavaScript bridge named injectedObject is attached. Others
 * check that off-site links either leave the app or drop the bridge, and that chooser, crop,
 * recorder, player and download results reach the page, as well as how the back key goes back in
 * the page. Each test first calls start(), which opens the session and copies the server's
 * jump_urls table into HttpUtils' static address fields before the activity is built, since the
 * tabs build their page addresses from those fields. The controller is kept so that tests can
 * drive pause, resume and destroy on the same activity.
 */
package com.pelralia.yiyao.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.ui.WaitDialog;
import com.pelralia.yiyao.main.fragment.HeadlinesFragment;
import com.pelralia.yiyao.main.fragment.MineFragment;
import com.pelralia.yiyao.main.fragment.MsgFragmentTC;
import com.pelralia.yiyao.main.fragment.ProductFragment;
import com.pelralia.yiyao.main.fragment.ShopCooperateFragment;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentAgent;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentDoctor;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.uploadvideo.ChatRecorderActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest extends ServerTest {

    /**
     * Set by start() and reused by tests that pause, resume or destroy the activity it built.
     */
    private ActivityController<NewMainActivity> controller;

    /** The main screen after a login as agent 10003 with the given group, the page-address table loaded as the splash screen does. */
    private NewMainActivity start(String groupId) {
        session("10003", groupId);
        // The address fields are static and outlive a single test, so each start() sets them from
        // the server's table before the activity reads them.
        JsonObject table = server.data.getAsJsonObject("jump_urls");
        HttpUtils.BASE_URL_LIVE_ROOM = HttpUtils.BASE_URL + table.get("BaseUrl").getAsString();
        HttpUtils.MYUSERURL = table.get("MyUser").getAsString();
        HttpUtils.MYPROFIT = table.get("shouyi").getAsString();
        HttpUtils.H5_CONVERSATION = table.get("conversations").getAsString();
        HttpUtils.MALL_INDEXS = table.get("mall_index").getAsString();
        // setup() runs create, start, resume and makes the activity visible, so the tab fragments
        // are attached when this returns.
        controller = Robolectric.buildActivity(NewMainActivity.class, new Intent()).setup();
        return controller.get();
    }

    /** Shows the tab and returns its fragment's WebView once the fragment is visible. */
    private WebView web(NewMainActivity main, String tab, Class<? extends Fragment> type) throws Exception {
        // Switching tab only commits a fragment transaction, so the wait for isVisible comes
        // before the WebView is read.
        Screens.tab(main, tab);
        Fragment fragment = Screens.fragment(main, type);
        assertTrue(Screens.waitFor(fragment::isVisible));
        return fragment.getView().findViewById(R.id.mWebView);
    }

    private static boolean bridged(ShadowWebView web) {
        // Tests use this to see the bridge dropped on off-site pages and attached again on the
        // app's own site.
        return web.getJavascriptInterface("injectedObject") instanceof MyJavascriptInterface;
    }

    @Test
    public void agentSeesItsHomeTabAndTheMineTabSwitches() throws Exception {
        // Group "4" is the agent: its home tab is the Agent video list, shown first, while the
        // Mine fragment is already added but hidden.
        NewMainActivity main = start("4");
        Fragment home = Screens.fragment(main, TCVideoListFragmentAgent.class);
        MineFragment mine = Screens.fragment(main, MineFragment.class);
        assertTrue(home.isVisible());
        assertTrue(mine.isHidden());
        assertTrue(Screens.texts(main).contains("下线"));

        Screens.tab(main, "我的");
        // Tabs switch by show and hide, so the home fragment stays attached but hidden and its
        // view is no longer visible.
        assertTrue(Screens.waitFor(() -> mine.isVisible()));
        assertTrue(home.isHidden());
        assertEquals(View.VISIBLE, mine.getView().getVisibility());
        assertNotEquals(View.VISIBLE, home.getView().getVisibility());
    }

    @Test
    public void doctorGetsItsHomeTabAndShopCooperation() throws Exception {
        // With group "9" the doctor's list is the home tab and the Agent list is never added, so
        // the lookup gives null.
        NewMainActivity main = start("9");
        assertTrue(Screens.fragment(main, TCVideoListFragmentDoctor.class).isVisible());
        assertTrue(Screens.fragment(main, ShopCooperateFragment.class).isHidden());
        assertNull(Screens.fragment(main, TCVideoListFragmentAgent.class));
    }

    @Test
    public void noticesHeadTheMessagesTabAndReadingThemClearsTheBadge() throws Exception {
        NewMainActivity main = start("4");
        // The messages fragment is created at start while hidden, so its notice header and badge
        // fill before the tab is ever shown.
        View msg = Screens.fragment(main, MsgFragmentTC.class).getView();
        TextView header = msg.findViewById(R.id.msg_content);
        TextView badge = msg.findViewById(R.id.msg_unread);
        // The badge shows the unread notice count, 2 for user 10003 with the server's starting
        // notices.
        assertTrue(Screens.waitFor(() -> "2".equals(badge.getText().toString())));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("医生在线问诊限时优惠，欢迎预约", header.getText().toString());

        Screens.tab(main, "消息");
        // Tapping the notice row starts the notice list; Screens.start launches it so its rows
        // load.
        msg.findViewById(R.id.ll_notice).performClick();
        Intent opened = Screens.nextStarted(NoticeListActivity.class);
        ListView rows = Screens.start(opened).findViewById(R.id.lv_notice);
        assertTrue(Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3));
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("活动通知"));
        // Opening the list marks every notice as read by 10003; the wait checks each notice's
        // read_by array on the server.
        assertTrue(Screens.waitFor(() -> {
            for (JsonElement n : server.data.getAsJsonArray("notices")) {
                if (!n.getAsJsonObject().getAsJsonArray("read_by").toString().contains("10003")) return false;
            }
            return true;
        }));

        // Pausing and resuming makes the main screen ask for the unread count again; it is now 0,
        // so the badge is hidden.
        controller.pause().resume();
        assertTrue(Screens.waitFor(() -> badge.getVisibility() == View.GONE));
        assertEquals(0, main.unSystemReadCount);
    }

    @Test
    public void noNoticesLeaveTheHeaderEmptyAndTheBadgeHidden() throws Exception {
        // Emptied before start(), so the first notice fetch already finds nothing; group "2" is
        // used here.
        server.data.add("notices", new JsonArray());
        NewMainActivity main = start("2");
        assertTrue(Screens.waitFor(() -> "".equals(main.msgHeader)));
        View msg = Screens.fragment(main, MsgFragmentTC.class).getView();
        assertEquals("", ((TextView) msg.findViewById(R.id.msg_content)).getText().toString());
        assertEquals(View.GONE, msg.findViewById(R.id.msg_unread).getVisibility());
    }

    @Test
    public void messagesTabShowsTheConversationsWithTheBridgeAndOpensOtherHostsOutside() throws Exception {
        NewMainActivity main = start("4");
        WebView view = web(main, "消息", MsgFragmentTC.class);
        ShadowWebView web = shadowOf(view);
        // The conversations page is addressed with the session user as is_send_id.
        assertEquals(HttpUtils.BASE_URL + "h5/index.html#/pages/chat/conversations?is_send_id=10003", web.getLastLoadedUrl());
        assertTrue(bridged(web));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());

        // An address outside the app's site is not loaded in this view; it is handed to another
        // app as an ACTION_VIEW intent.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://maps.example/route?to=1");
        Intent outside = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://maps.example/route?to=1", outside.getDataString());
        String own = HttpUtils.BASE_URL_LIVE_ROOM + "index.html#/pages/chat/private?id=10004";
        // An address under BASE_URL_LIVE_ROOM stays in the app and loads in the same view.
        web.getWebViewClient().shouldOverrideUrlLoading(view, own);
        assertEquals(own, web.getLastLoadedUrl());

        // A holder array lets the chooser callback lambda keep the Uris it receives.
        Uri[][] got = new Uri[1][];
        web.getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, null);
        // The page's file input starts a system chooser for result, which the activity receives
        // and passes on to the WebView's callback.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // A RESULT_OK with data yields an array of exactly that one Uri.
        assertArrayEquals(new Uri[]{picked}, got[0]);

        controller.pause().stop().destroy();
        // After destroy, no receiver remains for the web socket broadcast action, so the screen
        // unregisters on the way out.
        assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent("com.kekebo.websocketim.MY_BROADCAST")).isEmpty());
    }

    /** A load that is redirected once: the page's spinner is gone when the page has finished. */
    private static void redirectedLoad(WebView view) {
        // Two onPageStarted calls before one onPageFinished imitate a redirect.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        client.onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // Fails if any WaitDialog is still showing, so the spinner must close even though starts
        // outnumber finishes.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof WaitDialog && shown.isShowing());
    }

    @Test
    public void earningsTabLoadsWhenFirstShownWithTheBridgeOnlyOnTheSite() throws Exception {
        NewMainActivity main = start("4");
        // The earnings fragment exists from start, but its view has loaded nothing until the tab
        // is first shown.
        WebView view = Screens.fragment(main, ProductFragment.class).getView().findViewById(R.id.mWebView);
        ShadowWebView web = shadowOf(view);
        assertNull(web.getLastLoadedUrl());

        web(main, "收益", ProductFragment.class);
        assertEquals(HttpUtils.BASE_URL + "h5/index.html#/pages/user/shouyi", web.getLastLoadedUrl());
        assertTrue(bridged(web));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());
        redirectedLoad(view);
        // History entries give the shadow view a page to go back to, so canGoBack is true when the
        // back key comes.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // Unlike the messages tab, an off-site address here loads inside the view, and the bridge
        // is removed for it.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://pay.example/order/1");
        web.pushEntryToHistory(web.getLastLoadedUrl());
        assertEquals("https://pay.example/order/1", web.getLastLoadedUrl());
        assertFalse(bridged(web));

        // The activity consumes the back key by sending the page back one step; back on the site,
        // the bridge is attached again.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(bridged(web));
    }

    @Test
    public void earningsTabFetchesTheAddressTableWhenItIsMissing() throws Exception {
        NewMainActivity main = start("4");
        // Emptying the prefix after start() makes the tab behave as if the table had never been
        // loaded.
        HttpUtils.BASE_URL_LIVE_ROOM = "";
        ShadowWebView web = shadowOf(web(main, "收益", ProductFragment.class));
        // Showing the tab fetches the table from the server, sets the prefix and then loads the
        // earnings page.
        assertTrue(Screens.waitFor(() -> (HttpUtils.BASE_URL + "h5/index.html#/pages/user/shouyi").equals(web.getLastLoadedUrl())));
        assertEquals(HttpUtils.BASE_URL + "h5/", HttpUtils.BASE_URL_LIVE_ROOM);
    }

    @Test
    public void webTabLoadsItsAddressAndTheBackKeyGoesBackInThePageFirst() throws Exception {
        NewMainActivity main = start("4");
        WebView view = web(main, "商城", HeadlinesFragment.class);
        ShadowWebView web = shadowOf(view);
        // The shop tab loads the mall index under the same h5 site.
        assertEquals(HttpUtils.BASE_URL + "h5/index.html#/pages/mall/index", web.getLastLoadedUrl());
        assertTrue(bridged(web));
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://shop.example/item/9");
        // An off-site link loads in the view without the bridge; the next in-site address restores
        // it.
        assertFalse(bridged(web));
        web.getWebViewClient().shouldOverrideUrlLoading(view, HttpUtils.BASE_URL_LIVE_ROOM + "index.html#/pages/goods/item");
        web.pushEntryToHistory(web.getLastLoadedUrl());
        assertTrue(bridged(web));

        // A full down and up of the back key makes exactly one goBack, and the main screen does
        // not finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mineTabShowsTheUserCentreOfTheGroup() throws Exception {
        NewMainActivity main = start("4");
        WebView view = web(main, "我的", MineFragment.class);
        ShadowWebView web = shadowOf(view);
        // The user centre address carries the login group, 4 here, as its type.
        assertEquals(HttpUtils.BASE_URL + "h5/index.html#/pages/user/user?type=4", web.getLastLoadedUrl());
        assertTrue(bridged(web));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://shop.example/item/9");
        // In this tab an off-site link opens in another app, and the view keeps its own address.
        assertEquals("https://shop.example/item/9", Screens.nextStarted().getDataString());
        assertEquals(HttpUtils.BASE_URL + "h5/index.html#/pages/user/user?type=4", web.getLastLoadedUrl());
        redirectedLoad(view);

        // Holds the allow and retain flags passed to the geolocation callback.
        boolean[] allowedRetained = new boolean[2];
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt(HttpUtils.BASE_URL, (origin, allow, retain) -> {
            allowedRetained[0] = allow;
            allowedRetained[1] = retain;
        });
        // The prompt does not answer at once; it shows a dialog first.
        assertFalse(allowedRetained[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button grants location, but it is not retained for later prompts.
        assertTrue(Screens.waitFor(() -> allowedRetained[0]));
        assertFalse(allowedRetained[1]);
    }

    @Test
    public void mineTabWithoutTheAddressTableShowsTheEmptyViewWhoseTapRetries() throws Exception {
        NewMainActivity main = start("4");
        // With MYUSERURL empty and the table gone from the server, the tab cannot build its
        // address.
        HttpUtils.MYUSERURL = "";
        JsonElement table = server.data.remove("jump_urls");
        WebView view = web(main, "我的", MineFragment.class);
        View empty = ((View) view.getParent()).findViewById(R.id.ll_my_empty);
        // In that case the empty view is shown and the WebView is hidden.
        assertTrue(Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view.getVisibility());

        server.data.add("jump_urls", table);
        // Runs the page-load callbacks so a pending load completes before the retry.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        // Tapping the empty view fetches the restored table again, loads the user centre and swaps
        // the WebView back in.
        empty.performClick();
        assertTrue(Screens.waitFor(() -> empty.getVisibility() == View.GONE));
        assertEquals(HttpUtils.BASE_URL + "h5/index.html#/pages/user/user?type=4", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void aDownloadThatTheMinePageStartsShowsItsProgressUntilTheFileIsSaved() throws Exception {
        NewMainActivity main = start("4");
        // Granted up front so the download starts without a permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowWebView web = shadowOf(web(main, "我的", MineFragment.class));
        String apk = HttpUtils.BASE_URL + server.data.getAsJsonObject("version").get("downloadurl").getAsString();
        // The download listener is started with the apk address from the server's version record
        // and a content length of 0.
        web.getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog closes only after the file is written, at progress 100.
        assertTrue(Screens.waitFor(() -> !progress.isShowing()));
        assertEquals(100, progress.getProgress());
        // The file lands under the app's external downloads directory with a fixed name.
        File saved = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "kekebo.apk");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void thePickedImageOfTheMinePageIsCroppedAndHandedToThePage() throws Exception {
        NewMainActivity main = start("4");
        WebView view = web(main, "我的", MineFragment.class);
        Uri[][] got = new Uri[1][];
        // With null chooser parameters the Mine page picks an image through the Matisse picker
        // rather than the system chooser.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, null);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());

        File photo = new File(main.getCacheDir(), "photo.jpg");
        // The picked image starts a UCrop crop whose input is that image's file Uri.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Screens.picked(photo));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop's output Uri, not the original picture, is what reaches the page's callback.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertArrayEquals(new Uri[]{cropped}, got[0]);
    }

    @Test
    public void theRecordedVideoAndThePlayersStopReachTheMinePageThatAskedForThem() throws Exception {
        NewMainActivity main = start("4");
        WebView mine = web(main, "我的", MineFragment.class);
        Uri[][] video = new Uri[1][];
        shadowOf(mine).getWebChromeClient().onShowFileChooser(mine, uris -> video[0] = uris, Screens.fileInput("video/*"));
        ShadowActivity.IntentForResult record = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChatRecorderActivity.class.getName(), record.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/DCIM/clip.mp4"));
        // The recorder's path extra is turned into a file Uri for the page.
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/sdcard/DCIM/clip.mp4"))}, video[0]);

        ((MyJavascriptInterface) shadowOf(mine).getJavascriptInterface("injectedObject"))
                .getPayVieoUrlNew(HttpUtils.BASE_URL + "static/v1.mp4", true, true, 0, 12);
        // getPayVieoUrlNew on the bridge starts the player screen for result.
        ShadowActivity.IntentForResult player = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VieoPlayActivity.class.getName(), player.intent.getComponent().getClassName());
        VieoPlayActivity playing = Screens.start(VieoPlayActivity.class, player.intent);
        // Advances the looper 25 seconds so the player runs before it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        playing.onBackPressed();
        // The player's result is fed back to the main screen, which turns it into a javascript:
        // call on the page that asked.
        shadowOf(main).receiveResult(player.intent, Activity.RESULT_OK, shadowOf(playing).getResultIntent());
        assertEquals("javascript:videowinplay(37)", shadowOf(mine).getLastLoadedUrl());
    }
}
