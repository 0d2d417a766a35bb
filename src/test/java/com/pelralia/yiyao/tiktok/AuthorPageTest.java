/*
 * Robolectric tests that drive the author page and the shop page against the shared test server.
 * Each test opens a session, starts a screen, clicks its views, waits with Screens.waitFor for the
 * asynchronous loads to land, and then checks the shown text together with the launched intents,
 * the server's JSON data or database rows. The main looper is advanced 1.5 s after each test and
 * before each debounced tap, so that delayed work runs and the next click is accepted. The
 * server's data is read only inside synchronized(server).
 */
package com.pelralia.yiyao.tiktok;

import static com.pelralia.yiyao.tiktok.VideosTest.paidChat;
import static com.pelralia.yiyao.tiktok.VideosTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonParser;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.FansAndFocusActivity;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.uploadvideo.ChatRecorderActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** An author's page (UserMainActivity) and the shop page (MarketActivity). */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest extends ServerTest {

    /**
     * Runs after every test so that callbacks posted with a delay finish before Robolectric tears
     * the screen down.
     */
    @After
    public void settle() {
        // idleFor moves the paused main looper's clock forward by 1.5 s and runs every task that
        // falls due in that window, including any debounce timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Taps a view whose listener is utilcode's debounced one. */
    private void tap(Activity screen, int id) {
        // Lets the debounce window since the previous click run out first; without it a second tap
        // soon after another click could be ignored.
        settle();
        screen.findViewById(id).performClick();
    }

    /** Opens the author's page and waits for its header. */
    private static UserMainActivity author(Intent intent) throws InterruptedException {
        // The header text only gets its "视频账号：" prefix once the author data has arrived, so
        // waiting on it means the page has loaded.
        UserMainActivity page = Screens.start(UserMainActivity.class, intent);
        assertTrue(Screens.waitFor(() -> shown(page.getWindow().getDecorView(), R.id.tv_account).startsWith("视频账号：")));
        return page;
    }

    /**
     * Joins the shown text of the views with single spaces, in the order the ids are given, so one
     * assertEquals covers a whole row of labels.
     */
    private static String shows(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(shown(screen.getWindow().getDecorView(), id));
        return String.join(" ", out);
    }

    @Test
    public void theAuthorsPageFromTheHomeListFollowsPinsAndListsTheWorks() throws Exception {
        // User 10006 is the viewer here; the follow row and the chat sender_id below carry that
        // id.
        session("10006", "3");
        SPStaticUtils.put("organ_id", "7");
        SPStaticUtils.put("topshop_id", "21");
        NewMainActivity main = Screens.start(NewMainActivity.class, new Intent());
        View header = main.findViewById(R.id.head_cardview);
        assertTrue(Screens.waitFor(header::isShown));
        header.findViewById(R.id.author_head_img).performClick();
        UserMainActivity page = author(Screens.nextStarted(UserMainActivity.class));
        // The pin button reads "取消置顶" because the author starts out pinned; the click below turns
        // it into "置顶".
        assertEquals("2 粉丝 1 关注 视频账号：10004 获赞：12800 小店名称:陈医生的诊所 取消置顶 关注",
                shows(page, R.id.tv_fans_num, R.id.tv_focus_num, R.id.tv_account, R.id.tv_zan_num, R.id.tv_shopname, R.id.btn_up, R.id.btn_focus));

        // Following raises the fan count from 2 to 3 and swaps the button label, and the server
        // gains a follows row.
        page.findViewById(R.id.btn_focus).performClick();
        assertTrue(Screens.waitFor(() -> shows(page, R.id.btn_focus, R.id.tv_fans_num).equals("取消关注 3 粉丝")));
        assertNotNull(row("follows", "user_id", 10006, "follow_id", 10004));
        // The last broadcast sent tells other screens about the change: change_focus "1" together
        // with the author's id.
        List<Intent> told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent focus = told.get(told.size() - 1);
        assertEquals("1 10004", focus.getStringExtra("change_focus") + " " + focus.getStringExtra("authorId"));
        // A second click undoes the follow: the count goes back to 2 and the row is gone.
        page.findViewById(R.id.btn_focus).performClick();
        assertTrue(Screens.waitFor(() -> shows(page, R.id.btn_focus, R.id.tv_fans_num).equals("关注 2 粉丝")));
        assertNull(row("follows", "user_id", 10006, "follow_id", 10004));

        page.findViewById(R.id.btn_up).performClick();
        assertTrue(Screens.waitFor(() -> shows(page, R.id.btn_up).equals("置顶")));
        // The server thread changes data while the test runs, so it is read under the same lock.
        synchronized (server) {
            assertEquals("0", server.data.getAsJsonArray("programs").get(1).getAsJsonObject().get("top_status").getAsString());
        }

        RecyclerView works = page.findViewById(R.id.recyclerview_user);
        // Three works show; the first is pinned, so its tv_top label is visible, and a viewer who
        // is not the owner gets no iv_top pin control.
        assertTrue(Screens.waitFor(() -> works.getChildCount() == 3));
        assertEquals("8200", shown(works.getChildAt(0), R.id.tv_like));
        assertEquals(View.VISIBLE, works.getChildAt(0).findViewById(R.id.tv_top).getVisibility());
        assertEquals(View.GONE, works.getChildAt(0).findViewById(R.id.iv_top).getVisibility());
        // tap goes through settle because this listener is debounced; the fans screen opens with
        // jump 1 for the author 10004.
        tap(page, R.id.tv_fans_num);
        Intent fans = Screens.nextStarted(FansAndFocusActivity.class);
        assertEquals("10004 1", fans.getStringExtra("authorID") + " " + fans.getIntExtra("jump", -1));
    }
    @Test
    public void theOwnPageTopsAWorkAndTheGridPagesOrSaysThereAreNone() throws Exception {
        // On the owner's own page the follow and message buttons are hidden.
        session("10004", "9");
        UserMainActivity own = author(new Intent().putExtra("authorId", "10004"));
        assertEquals(View.GONE, own.findViewById(R.id.btn_focus).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.btn_send).getVisibility());
        RecyclerView works = own.findViewById(R.id.recyclerview_user);
        assertTrue(Screens.waitFor(() -> works.getChildCount() == 3));
        View second = works.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.tv_top).getVisibility());
        // Pinning goes through a confirm dialog; the work at list position 1 is entry 2 of the
        // server's works array, so list order differs from array order.
        second.findViewById(R.id.iv_top).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_top).performClick();
        assertTrue(Screens.waitFor(() -> works.getChildAt(1).findViewById(R.id.tv_top).isShown()));
        synchronized (server) {
            assertEquals(1, server.data.getAsJsonArray("works").get(2).getAsJsonObject().get("topweigh").getAsInt());
        }

        // Eight more works give the author 11 in total, which is enough to need a second page.
        synchronized (server) {
            for (int i = 1; i <= 8; i++) {
                server.data.getAsJsonArray("works").add(JsonParser.parseString("{\"id\": " + (9100 + i) + ", \"user_id\": 10004, "
                        + "\"title\": \"第" + i + "讲\", \"image\": \"static/works/x.png\", \"video\": \"static/works/x.mp4\", "
                        + "\"clicklike\": 0, \"comment\": 0, \"topweigh\": 0}"));
            }
        }
        SmartRefreshLayout refresh = own.findViewById(R.id.refreshLayout);
        // autoRefresh returns false while the layout can't start a refresh, so waitFor retries it
        // until it does.
        assertTrue(Screens.waitFor(refresh::autoRefresh));
        // The first page holds 8 works; loading more adds the remaining 3, giving 11.
        assertTrue(Screens.waitFor(() -> works.getAdapter().getItemCount() == 8));
        assertTrue(Screens.waitFor(refresh::autoLoadMore));
        assertTrue(Screens.waitFor(() -> works.getAdapter().getItemCount() == 11));

        // Author 10003 has no works: the page shows a toast and the empty view, and hides the
        // scroll area.
        UserMainActivity none = Screens.start(UserMainActivity.class, new Intent().putExtra("authorId", "10003"));
        Screens.toast("暂无视频");
        assertTrue(none.findViewById(R.id.ll_empty).isShown());
        assertEquals(View.GONE, none.findViewById(R.id.nest_scroll).getVisibility());
    }

    @Test
    public void theAuthorsPageCallsChatsNavigatesSharesAndOpensTheShop() throws Exception {
        session("10006", "3");
        // The store id and the location extras are used later by the chat intent and by the
        // navigation URI.
        UserMainActivity page = author(new Intent().putExtra("authorId", "10004").putExtra("storeId", "301")
                .putExtra("liveILat", "39.904200").putExtra("liveILng", "116.407396").putExtra("liveIStreet", "西长安街1号"));
        assertEquals("联系商家:010-66001234", shows(page, R.id.tv_phone));
        // ACTION_CALL needs CALL_PHONE, so the permission is granted before the call is confirmed
        // in the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.tv_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_yes).performClick();
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL + " tel:010-66001234", call.getAction() + " " + call.getData());

        // The chat intent pairs the viewer 10006 with the author, the shop 21 and the store id
        // passed in the extras.
        tap(page, R.id.btn_send);
        Intent chat = Screens.nextStarted(ChatH5Activity.class);
        assertEquals("10006 10004 21 301", chat.getStringExtra("send_id") + " " + chat.getStringExtra("chat_id")
                + " " + chat.getStringExtra("shop_id") + " " + chat.getStringExtra("store_id"));
        tap(page, R.id.ll_market);
        Intent shop = Screens.nextStarted(MarketActivity.class);
        assertEquals("21 1 2 1", shop.getStringExtra("shopId") + " " + shop.getStringExtra("type") + " "
                + shop.getStringExtra("shoptype") + " " + shop.getStringExtra("shop_type"));
        // With no messaging app installed, sharing ends with a toast instead of a share sheet.
        page.findViewById(R.id.iv_share).performClick();
        Screens.toast("您还没有安装微信");
        ImageView bigHead = page.findViewById(R.id.iv_head_big);
        // The large header image loads asynchronously; once it is a bitmap, the dialog opened from
        // the small head shows the same picture.
        assertTrue(Screens.waitFor(() -> bigHead.getDrawable() instanceof BitmapDrawable));
        page.findViewById(R.id.iv_head).performClick();
        assertTrue(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

        // With no map app installed, confirming navigation only shows a toast.
        page.findViewById(R.id.btn_nav).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        Screens.toast("请下载高德地图,百度地图,腾讯地图之一");
        // Installing one map package makes the chooser list it and hide the rest; tapping it
        // builds a URI from liveIStreet, liveILat and liveILng.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        page.findViewById(R.id.btn_nav).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        Dialog apps = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, apps.findViewById(R.id.tv_baidu).getVisibility());
        apps.findViewById(R.id.tv_gaode).performClick();
        assertEquals("androidamap://navi?sourceApplication=&poiname=西长安街1号&lat=39.904200&lon=116.407396&dev=0",
                Screens.nextStarted().getData().toString());

        // paid chat, no address to go to, no shop
        UserMainActivity paid = author(new Intent().putExtra("authorId", "10013"));
        // Author 10013 charges 50.00 for a chat, so the message button leads to the paid chat
        // intent that VideosTest.paidChat reads.
        tap(paid, R.id.btn_send);
        assertEquals("50.00", paidChat().getStringExtra("paymoney"));
        // This author has no address, so navigation stops with a toast.
        paid.findViewById(R.id.btn_nav).performClick();
        Screens.toast("该商家没有填写地址,无法进行导航");
        UserMainActivity noShop = author(new Intent().putExtra("authorId", "10016"));
        // INVISIBLE still keeps the shop row's space, and performClick still reaches its listener,
        // which reports that the author has no shop.
        assertEquals(View.INVISIBLE, noShop.findViewById(R.id.ll_market).getVisibility());
        tap(noShop, R.id.ll_market);
        Screens.toast("该作者还没有店铺");
    }

    /**
     * Takes the extras as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException when
     * it reads extras[i + 1].
     */
    private static MarketActivity market(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Screens.start(MarketActivity.class, intent);
    }

    @Test
    public void theShopPageLoadsThePageItsCallerAsksForAndGoesBackInsideIt() throws Exception {
        session("10004", "9");
        // shoptype 2 loads the mall index for the shop, while type 2 with shoptype 0 loads the
        // recharge page.
        assertEquals(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MALL_INDEXS + "?shopId=21",
                Screens.web(market("shoptype", "2", "shopId", "21")).getLastLoadedUrl());
        assertEquals(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.RECHARGE, Screens.web(market("shoptype", "0", "type", "2")).getLastLoadedUrl());
        String pay = Screens.web(market("shoptype", "0", "type", "4", "paymoney", "50.00", "authorId", "10013", "shopId", "23", "storeId", "303"))
                .getLastLoadedUrl();
        // The consult-fee URL carries its data as JSON after "?json="; the +6 skips those six
        // characters. The JSON is compared parsed, so key order doesn't matter.
        assertEquals(HttpUtils.BASE_URL_LIVE_ROOM + "#/pages/orders/consult-fee/consult-fee", pay.substring(0, pay.indexOf("?json=")));
        assertEquals(JsonParser.parseString("{\"paymoney\":\"50.00\",\"doctorId\":\"10013\",\"shop_id\":\"23\",\"store_id\":\"303\"}"),
                JsonParser.parseString(pay.substring(pay.indexOf("?json=") + 6)));

        MarketActivity shop = market("shoptype", "0", "type", "1", "shopId", "21", "authorId", "10004", "shop_type", "2");
        // For type 1 the title is the shop title, sharing is hidden, and the URL carries the shop,
        // the user, shop_type and isLiveIn=0.
        assertEquals("店铺", shows(shop, R.id.rl_title_name));
        assertEquals(View.GONE, shop.findViewById(R.id.rl_share).getVisibility());
        assertEquals(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.ZHIBOSHOP + "?shopid=21&userId=10004&type=2&isLiveIn=0", Screens.web(shop).getLastLoadedUrl());
        // While the web view can go back, the back key steps back inside it (one goBack) instead
        // of closing the screen; once it can't, tv_back finishes the screen.
        Screens.web(shop).setCanGoBack(true);
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, Screens.web(shop).getGoBackInvocations());
        assertFalse(shop.isFinishing());
        Screens.web(shop).setCanGoBack(false);
        tap(shop, R.id.tv_back);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void theLocationPickerReturnsThePickedPlace() throws Exception {
        session("10004", "9");
        MarketActivity map = market("shoptype", "0", "type", "3");
        // Type 3 opens the location picker page and shows a dialog at once.
        assertEquals("选择位置 https://maps.example/gaodexx/index.html", shows(map, R.id.rl_title_name) + " " + Screens.web(map).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(map, R.id.tv_back);
        // Leaving the picker first asks the page for getlatlng() and waits for its answer.
        assertEquals("javascript:getlatlng()", Screens.web(map).getLastEvaluatedJavascript());
        // The answer is a JSON-quoted string "lng,lat,address"; it is split by commas, so here
        // my_lng is 116.407396, my_lat is 39.904200 and the address is the street. The screen then
        // finishes with result code 202.
        Screens.web(map).getLastEvaluatedJavascriptCallback().onReceiveValue("\"116.407396,39.904200,西长安街1号\"");
        Intent place = shadowOf(map).getResultIntent();
        assertEquals(202, shadowOf(map).getResultCode());
        assertEquals("116.407396 39.904200 西长安街1号", place.getStringExtra("my_lng") + " " + place.getStringExtra("my_lat")
                + " " + place.getStringExtra("my_address"));
        assertTrue(map.isFinishing());

        // A "null" answer means nothing was picked: there is a toast, and the result stays
        // RESULT_CANCELED.
        MarketActivity none = market("shoptype", "0", "type", "3");
        tap(none, R.id.tv_back);
        Screens.web(none).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        Screens.toast("暂未选取位置");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }

    @Test
    public void aDistributorSignsOnTheShopPageAndThePageGetsPicturesAndVideos() throws Exception {
        // Signing as a distributor from the share dialog adds a shop_cooperations row that links
        // user 10006 to the shop owner 10004.
        session("10006", "3");
        MarketActivity shop = market("shoptype", "2", "shopId", "21", "authorId", "10004");
        shop.findViewById(R.id.rl_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign).performClick();
        Screens.toast("签约成功");
        assertNotNull(row("shop_cooperations", "uid", 10006, "shop_uid", 10004));

        WebView view = shop.findViewById(R.id.mWebView);
        // Holds the array handed to the chooser callback, since the lambda can only write into an
        // effectively final holder.
        Uri[][] got = new Uri[1][];
        // With no file-chooser params the page picks an image: the picker result goes to the crop
        // screen, and the cropped URI is what reaches the web page.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, null);
        ShadowActivity.IntentForResult pick = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(shop).receiveResult(pick.intent, Activity.RESULT_OK, Screens.picked(new File(shop.getCacheDir(), "photo.jpg")));
        ShadowActivity.IntentForResult crop = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        shadowOf(shop).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertEquals(cropped, got[0][0]);

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> got[0] = uris, Screens.fileInput("video/*"));
        ShadowActivity.IntentForResult record = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(ChatRecorderActivity.class.getName(), record.intent.getComponent().getClassName());
        shadowOf(shop).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/DCIM/clip.mp4"));
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/clip.mp4")), got[0][0]);
    }
}
