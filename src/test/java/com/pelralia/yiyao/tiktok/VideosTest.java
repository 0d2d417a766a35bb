/*
 * Robolectric tests that drive the short-video screens against the ServerTest server. Each test
 * picks a session, opens a screen or a main-screen tab, clicks views on a pager page and checks
 * the shown text, the player's url and state, the intents started and the toasts. The static
 * helpers find a pager page by the position in its child's ViewHolder tag. They poll through
 * Screens.waitFor, since loaded text, images and playback show up later. Some tests edit
 * server.data under the server's lock and read it back through row(), so the app's requests are
 * checked where they land.
 */
package com.pelralia.yiyao.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.audience.ProductActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.uploadvideo.UplaodVideoListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The video tabs of the main screen, their pages, one author's videos and the video lists of the page bridge. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest extends ServerTest {

    /** utilcode's debounced clicks open again once the looper has run a second on. */
    @After
    public void settle() {
        // idleFor advances the paused main looper's clock by 1.5 s and runs every task falling
        // due, which clears the one-second window with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Opens the main screen and the tab with the name: its pager. */
    static ViewPager tab(String name) {
        NewMainActivity main = Screens.start(NewMainActivity.class, new Intent());
        Screens.tab(main, name);
        // Runs the posted work of the tab switch so the chosen fragment has a view before its
        // install field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the name 推荐 maps to TikTok2Fragment; any other name, 关注 in these tests, gives the
        // pager of TikTokGuanFragment.install.
        return ("推荐".equals(name) ? TikTok2Fragment.install : TikTokGuanFragment.install).getView().findViewById(R.id.vp);
    }

    /** The pager's page for the position, once it is there. */
    static View page(ViewPager pager, int position) throws InterruptedException {
        // A one-slot array carries the found view out of the lambda, which can only capture
        // effectively final locals.
        View[] page = new View[1];
        assertTrue(Screens.waitFor(() -> {
            // Pager children need not be in page order, so each child is matched by the position
            // held in its tag rather than by its index.
            for (int i = 0; i < pager.getChildCount(); i++) {
                Object tag = pager.getChildAt(i).getTag();
                // Any tag that is not a Tiktok2Adapter.ViewHolder is cast to
                // TiktokUserListAdapter.ViewHolder, so every child must carry one of the two
                // holders.
                int p = tag instanceof Tiktok2Adapter.ViewHolder ? ((Tiktok2Adapter.ViewHolder) tag).mPosition
                        : ((TiktokUserListAdapter.ViewHolder) tag).mPosition;
                // The assignment both stores the child and yields true, as getChildAt gives a view
                // for every index below the child count.
                if (p == position) return (page[0] = pager.getChildAt(i)) != null;
            }
            return false;
        }));
        return page[0];
    }

    /**
     * Casts unchecked: the id must name a TextView at or below the given view.
     */
    static String shown(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Confirms the paid-chat dialog: the payment page that it opens. */
    static Intent paidChat() throws InterruptedException {
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前为收费聊天，是否继续?", shown(ask.findViewById(R.id.tv_desc).getRootView(), R.id.tv_desc));
        ask.findViewById(R.id.btnSure).performClick();
        Intent pay = Screens.nextStarted(MarketActivity.class);
        // Joining extras with spaces lets one assert check several, and a missing extra shows up
        // as null in the joined text.
        assertEquals("4 0", pay.getStringExtra("type") + " " + pay.getStringExtra("shoptype"));
        return pay;
    }

    /** Waits until the player plays the video of the work. */
    static void plays(VideoView player, String work) throws InterruptedException {
        // Both must hold in the same poll; for work 9006 the expected url is HttpUtils.BASE_URL
        // followed by static/works/9006.mp4.
        assertTrue(Screens.waitFor(() -> player.isPlaying() && (HttpUtils.BASE_URL + "static/works/" + work + ".mp4").equals(player.getUrl())));
    }

    @Test
    public void theVideoTabsPlayTheShownPageAndStopWhenLeft() throws Exception {
        session("10006", "3");
        ViewPager pager = tab("推荐");
        TikTok2Fragment feed = TikTok2Fragment.install;
        assertEquals("艾灸的正确方法", shown(page(pager, 0), R.id.tv_title));
        // The fragment's one mVideoView plays whichever page is current: 9006 here, 9001 after the
        // swipe to page 1.
        plays(feed.mVideoView, "9006");
        pager.setCurrentItem(1);
        plays(feed.mVideoView, "9001");
        View page = page(pager, 1);
        // Title, author nickname, like count and comment count of work 9001, joined so one assert
        // checks all four.
        assertEquals("高血压患者的饮食禁忌 @陈医生 8200 35", shown(page, R.id.tv_title) + " " + shown(page, R.id.tv_nickname)
                + " " + shown(page, R.id.tv_dianzan) + " " + shown(page, R.id.tv_chat));
        // The thumbnail counts as loaded once the ImageView holds a BitmapDrawable.
        assertTrue(Screens.waitFor(() -> ((ImageView) page.findViewById(R.id.iv_thumb)).getDrawable() instanceof BitmapDrawable));

        page.findViewById(R.id.iv_chat).performClick();
        Screens.toast("35 条评论");
        page.findViewById(R.id.iv_share).performClick();
        Screens.toast("您还没有安装微信");
        page.findViewById(R.id.iv_head).performClick();
        Intent author = Screens.nextStarted(UserMainActivity.class);
        assertEquals("10004 301", author.getStringExtra("authorId") + " " + author.getStringExtra("storeId"));
        // a follow told while the third video plays leaves that page and its player in place
        pager.setCurrentItem(2);
        plays(feed.mVideoView, "9002");
        pager.getContext().sendBroadcast(new Intent("com.sanfu.jiankangpinpin.xiaozhibo.changefocus")
                .putExtra("change_focus", "1").putExtra("authorId", "10004"));
        // The broadcast is delivered on the main looper, so idle runs its receiver before the
        // player's parent is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(((Tiktok2Adapter.ViewHolder) page(pager, 2).getTag()).mPlayerContainer, feed.mVideoView.getParent());

        Screens.withText(pager.getRootView().findViewById(R.id.ll_tabs), "关注").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to 关注 must stop the feed's player.
        assertFalse(feed.mVideoView.isPlaying());
        TextView none = TikTokGuanFragment.install.getView().findViewById(R.id.tv_empty);
        // The empty view must be visible and carry the no-follows text in the same poll.
        assertTrue(Screens.waitFor(() -> none.isShown() && "还没有关注任何人".equals(none.getText().toString())));
    }

    @Test
    public void theFollowingTabShowsOnlyFollowedAuthorsVideosOrSaysWhyNone() throws Exception {
        session("10003", "4");
        ViewPager pager = tab("关注");
        View page = page(pager, 0);
        // The adapter holds the three videos that the following tab lists for 10003.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("高血压患者的饮食禁忌 @陈医生", shown(page, R.id.tv_title) + " " + shown(page, R.id.tv_nickname));
        plays(TikTokGuanFragment.install.mVideoView, "9001");
        // 10003 likes it already: a tap takes the like back
        page.findViewById(R.id.iv_dianzan).performClick();
        // The count drops from the 8200 shown in the first test to 8199, and then the server must
        // no longer hold the like row.
        assertTrue(Screens.waitFor(() -> "8199".equals(shown(page, R.id.tv_dianzan))));
        assertFalse(liked(10003, 9001));
        // 10003 stops following 陈医生: back on the tab, his videos are gone
        synchronized (server) {
            server.data.getAsJsonArray("follows").remove(row("follows", "user_id", 10003, "follow_id", 10004));
        }
        // Going to 推荐 and back brings 关注 up again, now without 10004's videos.
        Screens.withText(pager.getRootView().findViewById(R.id.ll_tabs), "推荐").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.withText(pager.getRootView().findViewById(R.id.ll_tabs), "关注").performClick();
        TextView gone = TikTokGuanFragment.install.getView().findViewById(R.id.tv_empty);
        // This text is not the no-follows text of the first test.
        assertTrue(Screens.waitFor(() -> gone.isShown() && "关注的作者还没有发布视频".equals(gone.getText().toString())));

        session("10001", "1");
        tab("关注");
        TextView none = TikTokGuanFragment.install.getView().findViewById(R.id.tv_empty);
        assertTrue(Screens.waitFor(() -> none.isShown() && "关注的作者还没有发布视频".equals(none.getText().toString())));
    }

    @Test
    public void aPageLikesChatsAndOpensTheShopAndTheProduct() throws Exception {
        session("10006", "3");
        ViewPager pager = tab("推荐");
        View page = page(pager, 0);
        page.findViewById(R.id.iv_dianzan).performClick();
        // Both the shown count and the server's likes data must show the new like of 10006 on
        // 9006.
        assertTrue(Screens.waitFor(() -> "12001".equals(shown(page, R.id.tv_dianzan))));
        assertTrue(liked(10006, 9006));
        // the author of 艾灸 (category 35) has no shop to show, and chats for a fee
        assertEquals(View.GONE, page.findViewById(R.id.ivShop).getVisibility());
        page.findViewById(R.id.iv_kefu).performClick();
        // The chat on page 0 goes through the fee dialog to payment, unlike page 1's chat below,
        // which opens the chat page directly.
        Intent pay = paidChat();
        assertEquals("50.00 10013 23 303", pay.getStringExtra("paymoney") + " " + pay.getStringExtra("authorId")
                + " " + pay.getStringExtra("shopId") + " " + pay.getStringExtra("storeId"));

        pager.setCurrentItem(1);
        View shop = page(pager, 1);
        shop.findViewById(R.id.ivShop).performClick();
        Intent market = Screens.nextStarted(MarketActivity.class);
        assertEquals("21 1 2 1", market.getStringExtra("shopId") + " " + market.getStringExtra("type") + " "
                + market.getStringExtra("shoptype") + " " + market.getStringExtra("shop_type"));
        // The product bar shows only once the shop's product has loaded, hence the poll.
        assertTrue(Screens.waitFor(() -> shop.findViewById(R.id.ll_shop).isShown()));
        assertEquals("家用电子血压计 ￥199.00", shown(shop, R.id.tv_shopname) + " " + shown(shop, R.id.tv_price));
        shop.findViewById(R.id.ll_shop).performClick();
        Intent product = Screens.nextStarted(ProductActivity.class);
        assertEquals("1 801 10004", product.getStringExtra("type") + " " + product.getStringExtra("product_id")
                + " " + product.getStringExtra("touserid"));
        shop.findViewById(R.id.iv_kefu).performClick();
        Intent chat = Screens.nextStarted(ChatH5Activity.class);
        assertEquals("10006 10004 21 301", chat.getStringExtra("send_id") + " " + chat.getStringExtra("chat_id")
                + " " + chat.getStringExtra("shop_id") + " " + chat.getStringExtra("store_id"));

        // the author's page tells of a follow: the author's videos know it
        pager.getContext().sendBroadcast(new Intent("com.sanfu.jiankangpinpin.xiaozhibo.changefocus")
                .putExtra("change_focus", "1").putExtra("authorId", "10004"));
        shadowOf(Looper.getMainLooper()).idle();
        // The first argument is the failure message, so a mismatch names the author; only 10004's
        // videos must turn to 1 and the rest stay 0.
        for (TiktokBean bean : TikTok2Fragment.install.mList) {
            assertEquals(bean.authorId, bean.authorId.equals("10004") ? "1" : "0", bean.focusStatus);
        }
    }

    @Test
    public void anAuthorsVideosPlayFromTheTappedOneWithTheirPageJobs() throws Exception {
        session("10006", "3");
        // Author 10011 has two works; tapping index 1 opens the list on the second one.
        TikTokUserListActivity list = authorsVideos("10011", 2, 1);
        ViewPager pager = list.findViewById(R.id.vp);
        assertEquals(1, pager.getCurrentItem());
        View page = page(pager, 1);
        assertEquals("营养师周红 减脂期早餐搭配", shown(list.getWindow().getDecorView(), R.id.tv_title) + " " + shown(page, R.id.tv_title));
        plays(list.mVideoView, "9004");
        page.findViewById(R.id.iv_dianzan).performClick();
        // The poll waits for both the server's like row and the count of 621.
        assertTrue(Screens.waitFor(() -> liked(10006, 9004) && "621".equals(shown(page, R.id.tv_dianzan))));
        page.findViewById(R.id.iv_chat).performClick();
        Screens.toast("4 条评论");
        page.findViewById(R.id.ivShop).performClick();
        assertEquals("22", Screens.nextStarted(MarketActivity.class).getStringExtra("shopId"));
        page.findViewById(R.id.iv_kefu).performClick();
        assertEquals("29.90", paidChat().getStringExtra("paymoney"));
        page.findViewById(R.id.iv_head).performClick();
        // Tapping the head here closes the list instead of opening another author page.
        assertTrue(list.isFinishing());

        // a shop with courses only opens on its courses
        synchronized (server) {
            // Gives user 10014 one work so that author's grid has a single cover to tap.
            server.data.getAsJsonArray("works").add(JsonParser.parseString("{\"id\": 9101, \"user_id\": 10014, \"title\": \"家庭药箱\", "
                    + "\"image\": \"static/works/x.png\", \"video\": \"static/works/x.mp4\", \"clicklike\": 0, \"comment\": 0, \"topweigh\": 0}"));
        }
        page(authorsVideos("10014", 1, 0).findViewById(R.id.vp), 0).findViewById(R.id.ivShop).performClick();
        Intent courses = Screens.nextStarted(MarketActivity.class);
        // Shop 24 opens with shop_type 2, against shop_type 1 for shop 21 in the third test.
        assertEquals("24 2", courses.getStringExtra("shopId") + " " + courses.getStringExtra("shop_type"));
    }

    /** Opens the author's page and, once it shows the author and the works, the videos at the tapped one. */
    static TikTokUserListActivity authorsVideos(String authorId, int works, int tapped) throws Exception {
        UserMainActivity author = Screens.start(UserMainActivity.class, new Intent().putExtra("authorId", authorId));
        RecyclerView grid = author.findViewById(R.id.recyclerview_user);
        // The exact cover count and the filled account line must hold in one poll, so the tap
        // below hits a laid-out cover.
        assertTrue(Screens.waitFor(() -> grid.getChildCount() == works && shown(grid.getRootView(), R.id.tv_account).startsWith("视频账号：")));
        grid.getChildAt(tapped).findViewById(R.id.iv_cover).performClick();
        // Robolectric only records started intents, so the intent for the list screen is taken and
        // launched by Screens.start.
        return (TikTokUserListActivity) Screens.start(Screens.nextStarted(TikTokUserListActivity.class));
    }

    @Test
    public void theCollectIconShowsThePagesVideo() throws Exception {
        session("10006", "3");
        // the first page's view, left collected, comes back for the fourth video, by another author
        ViewPager pager = tab("推荐");
        ImageView collect = page(pager, 0).findViewById(R.id.iv_collect);
        collect.performClick();
        collect.performClick();
        assertTrue(shows(collect, R.drawable.collect_user_yes));
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        assertTrue(shows(page(pager, 3).findViewById(R.id.iv_collect), R.drawable.collect_user));
        // an author's videos: a page made after the tap shows the author collected
        ViewPager videos = authorsVideos("10004", 3, 0).findViewById(R.id.vp);
        page(videos, 0).findViewById(R.id.iv_collect).performClick();
        videos.setCurrentItem(2);
        assertTrue(shows(page(videos, 2).findViewById(R.id.iv_collect), R.drawable.collect_user_yes));
    }

    /** Waits until the icon shows the picture (each placeholder picture is of one colour). */
    static boolean shows(ImageView icon, int picture) throws InterruptedException {
        // Pixel (0,0) of the decoded resource gives the expected colour, and the icon matches once
        // its bitmap has that colour there; two pictures of one colour would pass for each other.
        int colour = BitmapFactory.decodeResource(icon.getResources(), picture).getPixel(0, 0);
        return Screens.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) == colour);
    }

    @Test
    public void theUsersAndTheDistributorsVideoListsPlayWhatTheyList() throws Exception {
        session("10004", "9");
        ListView own = Screens.start(UplaodVideoListActivity.class, new Intent()).findViewById(R.id.lv_videos);
        // User 10004's own list holds three videos, as many as the covers of 10004 in the collect
        // test.
        assertTrue(Screens.waitFor(() -> own.getCount() == 3));
        // Each row's item is the title, two spaces, 赞 and the like count.
        assertEquals("高血压患者的饮食禁忌  赞 8200", own.getItemAtPosition(0));
        // A null view with position 2 and id 2 stands for a tap on the third row.
        own.performItemClick(null, 2, 2);
        TikTokPlayActivity play = (TikTokPlayActivity) Screens.start(Screens.nextStarted(TikTokPlayActivity.class));
        // The play screen opens on the tapped row's index.
        assertEquals("正确测量血压的方法", shown(page(play.findViewById(R.id.vp), 2), R.id.tv_title));
        plays(play.mVideoView, "9002");

        session("10006", "3");
        Screens.start(UplaodVideoListActivity.class, new Intent());
        // User 10006 has uploaded nothing, so the list only toasts.
        Screens.toast("暂无视频");
        Screens.start(DistributorCheckVideoListActivity.class, new Intent());
        // Without a signed author the distributor list only toasts.
        Screens.toast("还没有签约作者的视频");
        JsonObject signed = new JsonObject();
        signed.addProperty("uid", 10006);
        signed.addProperty("shop_uid", 10011);
        // Signs 10006 with 10011, whose two works the distributor list then shows.
        server.data.getAsJsonArray("shop_cooperations").add(signed);
        ListView check = Screens.start(DistributorCheckVideoListActivity.class, new Intent()).findViewById(R.id.lv_videos);
        assertTrue(Screens.waitFor(() -> check.getCount() == 2));
        assertEquals("外卖怎么点更健康  赞 300", check.getItemAtPosition(0));
    }

    boolean liked(long user, long work) {
        // A like exists when the likes data has a row with both ids; row gives null when none
        // matches.
        return row("likes", "user_id", user, "work_id", work) != null;
    }
}
