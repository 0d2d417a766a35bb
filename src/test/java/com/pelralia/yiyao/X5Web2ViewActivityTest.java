/*
 * Drives the app's web screens with Robolectric against the test server that ServerTest starts.
 * Before each test the splash screen runs until HttpUtils' page base ends in "/h5/", so the
 * address fields that the tests build URLs from are filled. A bare Activity then serves as the
 * Context from which X5Web2ViewActivity.loadUrl and explicit intents start pages, and Screens
 * launches each recorded intent. The tests then inspect the shadowed WebView (last loaded URL,
 * back calls, chrome and web clients) and call the MyJavascriptInterface bridge directly, as a
 * page's script would, to check that it finishes the screen.
 */
package com.pelralia.yiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.yiyao.audience.JkbRechargeActivity;
import com.pelralia.yiyao.audience.ProductActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.SplashActivity;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.DistrbutionShoplistActivity;
import com.pelralia.yiyao.main.RenzhengActivity;
import com.pelralia.yiyao.main.ShopApplyActivity;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.tiktok.MarketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

/** The web pages with the bridge: X5Web2ViewActivity (wangy's page) and the H5 pages of the address table. */
@RunWith(RobolectricTestRunner.class)
public class X5Web2ViewActivityTest extends ServerTest {
    /**
     * A plain Activity, set up fresh before each test and used only as the Context that starts the
     * pages under test.
     */
    private Activity host;

    /** The splash screen has loaded the page addresses from the address table. */
    @Before
    public void loadTheAddressTable() throws Exception {
        Screens.start(SplashActivity.class, new Intent());
        // The splash fetches the address table asynchronously; until BASE_URL_LIVE_ROOM ends in
        // "/h5/", fields such as LIVE_LUBO and H5_PRIVATE_CHAT may not be set, and URLs built from
        // them would be wrong. If the wait times out, the setup fails.
        assertTrue(Screens.waitFor(() -> HttpUtils.BASE_URL_LIVE_ROOM.endsWith("/h5/")));
        // setup() takes the host through create, start and resume, so it is a resumed activity
        // when loadUrl is called on it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadUrlOpensThePageUnderItsTitleAndThePageClosesIt() throws Exception {
        // The URL and title travel as extras of the intent that loadUrl starts;
        // Screens.nextStarted takes that intent, and Screens.start creates the page from it.
        X5Web2ViewActivity.loadUrl(host, HttpUtils.LIVE_LUBO + "liveId=501", "录播");
        Activity page = Screens.start(Screens.nextStarted());
        assertEquals(HttpUtils.LIVE_LUBO + "liveId=501", Screens.web(page).getLastLoadedUrl());
        assertTrue(Screens.texts(page).contains("录播"));

        // The bridge method is called as the page's script would call it, and it must finish the
        // activity.
        Screens.bridge(page).closeChatActivity();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backGoesBackInsideThePageAndTheBackButtonClosesIt() throws Exception {
        X5Web2ViewActivity.loadUrl(host, HttpUtils.LIVE_LUBO + "liveId=501", "");
        Activity page = Screens.start(Screens.nextStarted());
        // setCanGoBack(true) makes the shadow WebView report history, so back is expected to step
        // inside the page (exactly one goBack) instead of finishing it.
        Screens.web(page).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, Screens.web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // The back button has no id of its own here, so it is found as the first child of the
        // title's parent bar and checked by its label.
        ViewGroup bar = (ViewGroup) ((TextView) page.findViewById(R.id.tv_title)).getParent();
        assertEquals("返回", ((TextView) bar.getChildAt(0)).getText().toString());
        bar.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVideoGoesFullScreenInLandscapeAndBack() throws Exception {
        X5Web2ViewActivity.loadUrl(host, HttpUtils.LIVE_LUBO + "liveId=501", "");
        Activity page = Screens.start(Screens.nextStarted());
        WebChromeClient chrome = Screens.web(page).getWebChromeClient();
        FrameLayout frame = page.findViewById(R.id.mFrameLayout);
        View video = new View(page);
        boolean[] hidden = new boolean[1];
        // The callback flips hidden[0], so the test can tell that onHideCustomView later calls the
        // callback it was given.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // While a video is full screen, the WebView is gone, the video is the frame's first child
        // and the orientation is landscape; hiding reverses all three and returns to portrait.
        assertEquals(View.GONE, page.findViewById(R.id.mWebView).getVisibility());
        assertSame(video, frame.getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mWebView).getVisibility());
        assertEquals(0, frame.getChildCount());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    @Test
    public void theWebScreensKeepTheSitesPagesAndOpenOtherLinksOutside() throws Exception {
        // An address under the site's h5 base, which each screen's web client must load in place
        // rather than hand off.
        String own = HttpUtils.BASE_URL_LIVE_ROOM + "index.html#/pages/goods/item";
        // Four screens that each host a WebView with id mWebView, each started with the extras it
        // reads: url, chaturl, listId, or shoptype with shopId.
        Activity[] screens = {Screens.start(X5Web2ViewActivity.class, new Intent().putExtra("url", HttpUtils.LIVE_LUBO + "liveId=501")),
                Screens.start(ChatH5Activity.class, new Intent().putExtra("chaturl", HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.H5_PRIVATE_CHAT)),
                Screens.start(DistrbutionShoplistActivity.class, new Intent().putExtra("listId", 5)),
                Screens.start(MarketActivity.class, new Intent().putExtra("shoptype", "1").putExtra("shopId", "21"))};
        for (Activity screen : screens) {
            WebView view = screen.findViewById(R.id.mWebView);
            assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());
            String shown = shadowOf(view).getLastLoadedUrl();
            // Clearing the started activities first ensures that the intent read below comes from
            // the link and not from an earlier start.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // A link off the site must start an ACTION_VIEW intent for that URL and leave the last
            // loaded URL unchanged. Action and data are joined into one string so that a mismatch
            // shows both.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://shop.example/item/9");
            Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " https://shop.example/item/9", outside.getAction() + " " + outside.getDataString());
            assertEquals(shown, shadowOf(view).getLastLoadedUrl());
            // An address on the site's own base must load in the same WebView.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
            assertEquals(own, shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void thePageResumesItsWebViewAndTheChatLetsGoOfItsReceiverWhenClosed() throws Exception {
        // pause().resume() after setup drives the page through a second onResume, which must reach
        // its WebView.
        ActivityController<X5Web2ViewActivity> page = Robolectric.buildActivity(X5Web2ViewActivity.class,
                new Intent().putExtra("url", HttpUtils.LIVE_LUBO + "liveId=501")).setup().pause().resume();
        assertTrue(Screens.web(page.get()).wasOnResumeCalled());

        // Counting the receivers for this broadcast action shows the chat page's registration:
        // exactly one while it is open, none after it is destroyed.
        Intent calls = new Intent("com.sanfu.kekbo.tcdata");
        ActivityController<ChatH5Activity> chat = Robolectric.buildActivity(ChatH5Activity.class,
                new Intent().putExtra("chaturl", HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.H5_PRIVATE_CHAT)).setup();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(calls).size());
        chat.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(calls).isEmpty());
    }

    @Test
    public void offlineThePageShowsTheOfflinePicture() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the page starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        X5Web2ViewActivity.loadUrl(host, HttpUtils.LIVE_LUBO + "liveId=501", "");
        Activity page = Screens.start(Screens.nextStarted());
        // Offline, the page loads HTML with a base URL that points at a bundled picture instead of
        // loading the address; both the base URL and the HTML must name that picture.
        assertEquals("file:////android_asset/aa404.png", Screens.web(page).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(Screens.web(page).getLastLoadDataWithBaseURL().data.contains("aa404.png"));
    }

    @Test
    public void theAddressTablePagesLoadTheirAddressAndTheirCloserClosesThem() throws Exception {
        X5Web2ViewActivity.loadUrl(host, HttpUtils.LIVE_LUBO + "liveId=501", "");
        // The shop application screen is reached the way a page reaches it: shopApply on a started
        // X5 page starts ShopApplyActivity, whose recorded intent is then launched.
        Screens.bridge(Screens.start(Screens.nextStarted())).shopApply();
        opensAndCloses(Screens.start(Screens.nextStarted()), ShopApplyActivity.class, "index.html#/pages/shop/shop", MyJavascriptInterface::finishShopApply);
        // These two screens are started directly with explicit intents from the host.
        opensAndCloses(Screens.start(RenzhengActivity.class, new Intent(host, RenzhengActivity.class)), RenzhengActivity.class,
                "index.html#/pages/user/renzheng", MyJavascriptInterface::closeYysAuth);
        opensAndCloses(Screens.start(JkbRechargeActivity.class, new Intent(host, JkbRechargeActivity.class)), JkbRechargeActivity.class,
                "index.html#/pages/user/ppbrecharge", MyJavascriptInterface::GoBack);
    }

    /**
     * Checks the screen's class, then checks that it loaded BASE_URL + "h5/" + its path (for the
     * shop, BASE_URL + "h5/index.html#/pages/shop/shop"). It then calls the given bridge method
     * and expects the screen to finish.
     */
    private static void opensAndCloses(Activity page, Class<?> type, String address, Consumer<MyJavascriptInterface> closer) {
        assertSame(type, page.getClass());
        assertEquals(HttpUtils.BASE_URL + "h5/" + address, Screens.web(page).getLastLoadedUrl());
        closer.accept(Screens.bridge(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVideosProductOpensItsGoodsOrCoursePage() {
        // type picks the page: "2" gives the course path and "1" the goods item path. type,
        // product_id and touserid are appended as query parameters in that order, and the title is
        // shown on screen.
        Intent intent = new Intent(host, ProductActivity.class).putExtra("type", "2").putExtra("title", "中医养生课")
                .putExtra("product_id", "77").putExtra("touserid", "10004");
        Activity course = Screens.start(ProductActivity.class, intent);
        assertEquals(HttpUtils.BASE_URL + "h5/index.html#/pages/live/course?type=2&product_id=77&touserid=10004", Screens.web(course).getLastLoadedUrl());
        assertTrue(Screens.texts(course).contains("中医养生课"));

        // The same intent is reused with type set to "1"; putExtra replaces the earlier value, so
        // only the path and the type differ in the expected URL.
        Activity goods = Screens.start(ProductActivity.class, intent.putExtra("type", "1"));
        assertEquals(HttpUtils.BASE_URL + "h5/index.html#/pages/goods/item?type=1&product_id=77&touserid=10004", Screens.web(goods).getLastLoadedUrl());
    }
}
