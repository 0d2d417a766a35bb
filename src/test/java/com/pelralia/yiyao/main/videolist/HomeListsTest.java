/*
 * Tests the home video lists on the main screen: the Defult list with its header card, the Agent
 * list and the Operater list. The group chosen at login decides which of these appears. Each test
 * logs in through home(), which also stores organ and top-shop ids, starts the main screen and
 * waits for the first rows. The steps then tap views of a row or of the header card and check the
 * intent that was started, a toast, a dialog or the server's data. Taps go through settle(),
 * because the lists drop clicks that come too soon after the last one. Cover taps also wait on the
 * real clock. main and lastCover are the per-test state that the helpers share.
 */
package com.pelralia.yiyao.main.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.liteav.login.UserModel;
import com.pelralia.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.audience.TCAudienceActivity;
import com.pelralia.yiyao.audience.list.AudienceListActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentAgent;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentOperater;
import com.pelralia.yiyao.main.videolist.utils.TCVideoInfo;
import com.pelralia.yiyao.tiktok.MarketActivity;
import com.pelralia.yiyao.tiktok.TikTokUserListActivity;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.pelralia.yiyao.unused.Aaaaaa;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The three home lists (Defult for groups other than 1/4/9, Agent for "4", Operater for "1") on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest extends ServerTest {

    /**
     * The main screen of the current test; refresh() and many steps read views from it.
     */
    private NewMainActivity main;
    /**
     * Real-clock time of the last cover tap. It starts at 0, so the first cover tap of a test does
     * not wait.
     */
    private long lastCover;

    /** utilcode's debounced clicks stay shut, for all views and tests, until the looper has run a second on. */
    @After
    public void letDebouncedClicksOpen() {
        // Without this, the last tap of one test could leave the guard shut for the first tap of
        // the next.
        settle();
    }

    /** Lets two seconds pass on the looper: the lists' click guards open again, the refresh header settles. */
    private static void settle() {
        // idleFor advances the looper's clock and runs the tasks that fall due within it; two
        // seconds is past the one-second click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Logs in as the user with the role's group, opens the main screen and waits for the home list's rows. */
    private RecyclerView home(String userId, String groupId, int listId) throws Exception {
        session(userId, groupId);
        // Stored before the screen starts so that the lists read these ids on their first load.
        SPStaticUtils.put("organ_id", "7");
        SPStaticUtils.put("topshop_id", "21");
        main = Screens.start(NewMainActivity.class, new Intent());
        RecyclerView grid = main.findViewById(listId);
        // A first page has arrived once there is an adapter holding at least one row.
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
        return grid;
    }

    /** The Defult list of 分销刘洋 (10006, of an organisation other than the top shop: with the header card). */
    private RecyclerView defult(String groupId) throws Exception {
        // Group "2" and "8" go to the Defult list here, as do "3" and any other group that is not
        // 1, 4 or 9.
        return home("10006", groupId, R.id.defult_live_list);
    }

    /** The titles of the grid's rows (titleId: anchor_tv_title in the Defult list, author_head_name in the others). */
    private static List<String> titles(RecyclerView grid, int titleId) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so the result can hold fewer titles than the adapter
        // holds items.
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text case-insensitively as a substring, so the first
            // child whose views contain the title wins.
            grid.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return grid.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static void tap(View parent, int id) {
        // Settling first lets the previous tap's guard open, otherwise this click could be
        // dropped.
        settle();
        parent.findViewById(id).performClick();
    }

    private static void tap(View parent, String text) {
        settle();
        Screens.withText(parent, text).performClick();
    }

    /** Taps the view of the grid's row that shows the title. */
    private static void tap(RecyclerView grid, String title, int id) {
        settle();
        row(grid, title).findViewById(id).performClick();
    }

    /** Taps a room's cover: the lists let a cover tap through one second (of the real clock) after the last one. */
    private void cover(View parent) throws InterruptedException {
        // Sleeps until 1050 ms after the previous cover tap: a tap 300 ms ago gives a 750 ms
        // sleep, and Math.max keeps the sleep at 0 once enough time has passed.
        Thread.sleep(Math.max(0, lastCover + 1050 - System.currentTimeMillis()));
        tap(parent, R.id.videolist_sq);
        lastCover = System.currentTimeMillis();
    }

    /** Types a password into the room's password dialog and confirms it. */
    private static void password(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(password);
        // The confirm button checks the typed password; a wrong one leaves the dialog open for
        // another try.
        dialog.findViewById(R.id.bt_pwd_true).performClick();
    }

    /** The rooms that the swipe player was handed, by id, and the position it starts at. */
    @SuppressWarnings("unchecked")
    private static String swipeList() throws InterruptedException {
        // Also consumes the started intent, so the next nextStarted call sees a later one.
        Intent intent = Screens.nextStarted(AudienceListActivity.class);
        List<String> ids = new ArrayList<>();
        for (TCVideoInfo room : (List<TCVideoInfo>) intent.getSerializableExtra("datalist")) ids.add(room.liveId);
        // Gives a string such as "[502, 501, 504, 508] at 3"; a missing pos extra shows as -1.
        return ids + " at " + intent.getIntExtra("pos", -1);
    }

    /** The home list's pull-to-refresh layout (the main screen's other tabs have theirs under the same id). */
    private SmartRefreshLayout refresh(Class<? extends Fragment> list) {
        // Found under the given fragment's view, so the shared id resolves to this list's layout.
        return Screens.fragment(main, list).getView().findViewById(R.id.refreshLayout);
    }

    /** Loads the list's next page, which the server answers with no rows: the rows stay as they were. */
    private static void noMorePages(SmartRefreshLayout refresh, RecyclerView grid, int titleId) throws InterruptedException {
        List<String> before = titles(grid, titleId);
        // Clears earlier toasts so that Screens.toast checks the one raised by this load.
        ShadowToast.reset();
        // waitFor retries until autoLoadMore reports that it has started a load.
        assertTrue(Screens.waitFor(refresh::autoLoadMore));
        Screens.toast("没有更多数据了");
        assertEquals(before, titles(grid, titleId));
    }

    /** What the lists' latest broadcast said of the rows that they were sent: haslive or nolive. */
    private static String live() {
        String type = null;
        // Keeps the last broadcast with this action, or null when none was sent.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.sanfu.jiankangpinpin.xiaozhibo".equals(sent.getAction())) type = sent.getStringExtra("type");
        }
        return type;
    }

    private static String desc(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString();
    }

    /** Taps the video call of a row or the header card, confirms its question and answers whom the call screen calls. */
    @SuppressWarnings("unchecked")
    private static String videoCall(View parent) throws InterruptedException {
        // Granted so the call proceeds without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(parent, R.id.llShipintonghua);
        // The confirm dialog is the latest shown, and its text is checked before confirming.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否进行视频通话 ?", desc(ask));
        ask.findViewById(R.id.btnSure).performClick();
        // The call screen receives a user_list, and the id of its first user is returned.
        return ((List<UserModel>) Screens.nextStarted(TRTCVideoCallActivity.class).getSerializableExtra("user_list")).get(0).userId;
    }

    @Test
    public void defaultListShowsHeaderAndPagesFiltersSearchesAndReloads() throws Exception {
        RecyclerView grid = defult("2");
        View header = main.findViewById(R.id.head_cardview);
        assertEquals("陈医生谈高血压防治", ((TextView) header.findViewById(R.id.anchor_tv_title)).getText().toString());
        // The first page holds 9 rooms in the adapter, and the broadcast reports that they include
        // live rooms.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("haslive", live());
        SmartRefreshLayout refresh = main.findViewById(R.id.defult_refreshLayout);

        assertTrue(Screens.waitFor(refresh::autoLoadMore));
        // One more page brings the total to 11; the page after that brings nothing.
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() == 11));
        noMorePages(refresh, grid, R.id.anchor_tv_title);

        // a category's next page is of that category too
        tap(main.findViewById(R.id.recycler_type), "母婴育儿");
        // A category tap replaces the rows and the header card with that category's rooms.
        assertTrue(Screens.waitFor(() -> titles(grid, R.id.anchor_tv_title).equals(List.of("婴儿护理小课堂"))));
        assertEquals("新手妈妈育儿问答", ((TextView) header.findViewById(R.id.anchor_tv_title)).getText().toString());
        noMorePages(refresh, grid, R.id.anchor_tv_title);

        // the search page beside the category strip: a keyword goes to the list, which then shows no header card
        tap(main.findViewById(R.id.ll_head_type), R.id.iv_typelist);
        // The search page is started through an intent, then launched here so its views can be
        // used.
        Aaaaaa search = (Aaaaaa) Screens.start(Screens.nextStarted(Aaaaaa.class));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("周红");
        tap(search.getWindow().getDecorView(), R.id.btn_search);
        // Searching closes the search page and hands the keyword to the list.
        assertTrue(search.isFinishing());
        assertTrue(Screens.waitFor(() -> titles(grid, R.id.anchor_tv_title).equals(List.of("周红的减脂营养课"))));
        // A keyword search hides the header card.
        assertEquals(View.GONE, header.getVisibility());
        assertEquals("haslive", live());

        // a failed request (the server is away) offers the reload button, which loads the list of the chosen category again
        server.stop();
        assertTrue(Screens.waitFor(refresh::autoRefresh));
        View reload = main.findViewById(R.id.ll_reload);
        assertTrue(Screens.waitFor(() -> reload.getVisibility() == View.VISIBLE));
        // A fresh server answers the reload; the reload brings back the chosen category, not the
        // last keyword.
        server = Screens.server();
        tap(reload, R.id.btn_reload);
        assertTrue(Screens.waitFor(() -> reload.getVisibility() == View.GONE
                && titles(grid, R.id.anchor_tv_title).equals(List.of("婴儿护理小课堂"))));
    }

    @Test
    public void agentListSearchesByItsBoxAndTheSearchPageAndHearsShowHide() throws Exception {
        RecyclerView grid = home("10003", "4", R.id.live_list);
        assertEquals("haslive", live());
        SmartRefreshLayout refresh = refresh(TCVideoListFragmentAgent.class);
        // the box's search and the search page's category hold for the next page too, until the box's cancel
        EditText box = main.findViewById(R.id.et_search);
        box.setText("周红");
        // The editor's search action runs the box's search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> titles(grid, R.id.author_head_name).equals(List.of("周红的减脂营养课"))));
        noMorePages(refresh, grid, R.id.author_head_name);
        tap((View) box.getParent(), R.id.tv_cancel);
        // Cancel clears the search, and the list returns to its 10 laid-out rows.
        assertTrue(Screens.waitFor(() -> grid.getChildCount() == 10));

        tap(main.findViewById(R.id.ll_head_type), R.id.iv_typelist);
        Aaaaaa search = (Aaaaaa) Screens.start(Screens.nextStarted(Aaaaaa.class));
        ListView types = search.findViewById(R.id.lv_types);
        // The search page lists 5 categories; item 2 is picked, and the list then shows that
        // category's four rooms.
        assertTrue(Screens.waitFor(() -> types.getCount() == 5));
        types.performItemClick(null, 2, 2);
        assertTrue(Screens.waitFor(() -> titles(grid, R.id.author_head_name)
                .equals(List.of("周红的减脂营养课", "家庭常备药怎么选", "郑华讲四季养生", "一日三餐怎么吃"))));
        noMorePages(refresh, grid, R.id.author_head_name);
        // A follow change for author 10011 while a category is chosen keeps the four rows.
        main.sendBroadcast(new Intent("com.sanfu.jiankangpinpin.xiaozhibo.changefocus")
                .putExtra("change_focus", "1").putExtra("authorId", "10011"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getAdapter().getItemCount());

        View strip = main.findViewById(R.id.ll_head_type);
        // change_status "0" hides the category strip and "1" shows it again.
        main.sendBroadcast(new Intent("com.pelralia.yiyao.showhide").putExtra("change_status", "0"));
        assertTrue(Screens.waitFor(() -> strip.getVisibility() == View.GONE));
        main.sendBroadcast(new Intent("com.pelralia.yiyao.showhide").putExtra("change_status", "1"));
        assertTrue(Screens.waitFor(() -> strip.getVisibility() == View.VISIBLE));
    }

    @Test
    public void operatorPinsAndUnpinsARoomAndInvitesItsAnchor() throws Exception {
        RecyclerView grid = home("10001", "1", R.id.live_list);
        assertEquals("haslive", live());
        // The pin tap moves the room to index 1 and sets the server program 509's top_status to
        // "1".
        tap(grid, "婴儿护理小课堂", R.id.lltype);
        assertTrue(Screens.waitFor(() -> titles(grid, R.id.author_head_name).indexOf("婴儿护理小课堂") == 1));
        assertEquals("已置顶", ((TextView) row(grid, "婴儿护理小课堂").findViewById(R.id.tv_live_type)).getText().toString());
        assertEquals("1", row("programs", "id", "509").get("top_status").getAsString());
        // Unpinning moves it back to index 8 and restores the pin label.
        tap(grid, "婴儿护理小课堂", R.id.lltype);
        assertTrue(Screens.waitFor(() -> titles(grid, R.id.author_head_name).indexOf("婴儿护理小课堂") == 8));
        assertEquals("置顶", ((TextView) row(grid, "婴儿护理小课堂").findViewById(R.id.tv_live_type)).getText().toString());

        // Inviting the same anchor twice: the first confirm sends, the second is refused with a
        // toast.
        for (String answer : new String[]{"邀请已发送", "已邀请过该用户"}) {
            tap(grid, "周红的减脂营养课", R.id.ll_live_type_top);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.toast(answer);
        }
        // Only one invitation is stored, from 10001 to the room's author 10011.
        assertEquals(1, server.data.getAsJsonArray("invitations").size());
        assertEquals(10011, row("invitations", "from_uid", "10001").get("to_uid").getAsInt());

        // the box's search holds for the next page too
        EditText box = main.findViewById(R.id.et_search);
        box.setText("周红");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> titles(grid, R.id.author_head_name).equals(List.of("周红的减脂营养课"))));
        // The Operater list's refresh layout is found through its own fragment.
        noMorePages(refresh(TCVideoListFragmentOperater.class), grid, R.id.author_head_name);
    }

    /** A follow change that comes while the Agent or Operater list has no rows yet. */
    @Test
    public void followChangeBeforeTheFirstListArrivesLeavesTheListToLoad() throws Exception {
        // For both groups, a follow change that arrives before any rows does not stop the first
        // page of 10 rows from loading.
        for (String group : new String[]{"4", "1"}) {
            session("10003", group);
            main = Screens.start(NewMainActivity.class, new Intent());
            main.sendBroadcast(new Intent("com.sanfu.jiankangpinpin.xiaozhibo.changefocus")
                    .putExtra("change_focus", "1").putExtra("authorId", "10011"));
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = main.findViewById(R.id.live_list);
            assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10));
        }
    }

    @Test
    public void defaultRowsOpenAuthorShopChatPlaybackAndRooms() throws Exception {
        RecyclerView grid = defult("2");
        // The avatar opens the author's page with that author's id and the room's live id.
        tap(grid, "周红的减脂营养课", R.id.author_head_img);
        Intent author = Screens.nextStarted(UserMainActivity.class);
        assertEquals("10011", author.getStringExtra("authorId"));
        assertEquals("503", author.getStringExtra("liveId"));
        // The video link opens the same page type, addressed by store id 302.
        tap(grid, "周红的减脂营养课", R.id.llVideo);
        assertEquals("302", Screens.nextStarted(UserMainActivity.class).getStringExtra("storeId"));
        tap(grid, "周红的减脂营养课", R.id.llShop);
        Intent shop = Screens.nextStarted(MarketActivity.class);
        // The shop link opens the market for shop 22 with shop_type "1"; another row's cover gives
        // shop_type "2".
        assertEquals("22", shop.getStringExtra("shopId"));
        assertEquals("1", shop.getStringExtra("shop_type"));
        cover(row(grid, "家庭常备药怎么选"));
        assertEquals("2", Screens.nextStarted(MarketActivity.class).getStringExtra("shop_type"));
        // These two covers lead to toasts instead of screens, one for a shop with nothing in it
        // and one for an author without a shop.
        cover(row(grid, "一日三餐怎么吃"));
        Screens.toast("该作者店铺暂无课程和商品");
        cover(row(grid, "术后康复训练"));
        Screens.toast("该作者还有没有店铺");

        tap(grid, "运营王敏的健康直播间", R.id.linear_chat);
        Intent chat = Screens.nextStarted(ChatH5Activity.class);
        // Chat is opened with the session user 10006 as sender and the room's author 10001 as
        // recipient.
        assertEquals("10006", chat.getStringExtra("send_id"));
        assertEquals("10001", chat.getStringExtra("chat_id"));
        tap(grid, "运营王敏的健康直播间", R.id.ll_play_vod);
        assertEquals("501", Screens.nextStarted(PlaybackListActivity.class).getStringExtra("liveId"));
        cover(row(grid, "新手妈妈育儿问答"));
        // This cover opens the recorded-broadcast page in a web view, addressed by LIVE_LUBO with
        // live id 504.
        assertEquals(HttpUtils.LIVE_LUBO + "liveId=504", Screens.nextStarted(X5Web2ViewActivity.class).getStringExtra("url"));
        cover(row(grid, "郑华讲四季养生"));
        // A live room's cover hands all four live rooms to the swipe player, starting at the
        // tapped room's index.
        assertEquals("[502, 501, 504, 508] at 3", swipeList());
    }

    @Test
    public void passwordRoomInTheHeaderAsksForItsPasswordAndStaysOutOfTheSwipeList() throws Exception {
        // Swapping the pins puts the password room 503 into the header card, and 502 drops back
        // among the rows.
        row("programs", "id", "502").addProperty("top_status", "0");
        row("programs", "id", "503").addProperty("top_status", "1");
        RecyclerView grid = defult("2");
        cover(main.findViewById(R.id.head_cardview));
        Dialog dialog = ShadowDialog.getLatestDialog();
        password(dialog, "1234");
        Screens.toast("密码错误");
        password(dialog, "8888");
        // The right password opens room 503 and closes the dialog.
        assertEquals("503", Screens.nextStarted(TCAudienceActivity.class).getStringExtra("liveID"));
        assertFalse(dialog.isShowing());

        cover(row(grid, "运营王敏的健康直播间"));
        // Room 503 is not in the swipe list, which here starts at index 0.
        assertEquals("[501, 502, 504, 508] at 0", swipeList());
    }

    @Test
    public void agentRowsAskBeforePaidChatAndPasswordRooms() throws Exception {
        RecyclerView grid = home("10003", "4", R.id.live_list);
        tap(grid, "周红的减脂营养课", R.id.together_layout);
        Dialog ask = ShadowDialog.getLatestDialog();
        // A paid chat asks first; confirming opens a payment in the market with type "4", shoptype
        // "0" and the price.
        assertEquals("当前为收费聊天，是否继续?", desc(ask));
        ask.findViewById(R.id.btnSure).performClick();
        Intent pay = Screens.nextStarted(MarketActivity.class);
        assertEquals("4", pay.getStringExtra("type"));
        assertEquals("0", pay.getStringExtra("shoptype"));
        assertEquals("29.90", pay.getStringExtra("paymoney"));
        tap(grid, "运营王敏的健康直播间", R.id.together_layout);
        // A room whose chat is free opens the chat directly.
        assertEquals("10001", Screens.nextStarted(ChatH5Activity.class).getStringExtra("chat_id"));

        cover(row(grid, "周红的减脂营养课"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        password(dialog, "1234");
        Screens.toast("密码错误");
        password(dialog, "8888");
        Intent room = Screens.nextStarted(TCAudienceActivity.class);
        assertEquals("503", room.getStringExtra("liveID"));
        // The room screen receives the store id as an Integer, not as a String.
        assertEquals(302, room.getSerializableExtra("storeId"));
        cover(row(grid, "运营王敏的健康直播间"));
        assertEquals("[502, 501, 504, 508] at 1", swipeList());
        cover(row(grid, "赵明中医在线问诊"));
        // The consulting room's cover opens its author's page with live id 505.
        assertEquals("505", Screens.nextStarted(UserMainActivity.class).getStringExtra("liveId"));
        tap(grid, "运营王敏的健康直播间", R.id.tv_play_vod);
        // The agent row's playback link is addressed by author id rather than live id.
        assertEquals("10001", Screens.nextStarted(PlaybackListActivity.class).getStringExtra("authorId"));
    }

    @Test
    public void consultingRowShowsItsHoursAndCallsItsDoctorOnlyForTheConsultingGroups() throws Exception {
        // In group "2" the consulting room offers no video call.
        assertEquals(View.GONE, row(defult("2"), "赵明中医在线问诊").findViewById(R.id.llShipintonghua).getVisibility());
        main.finish();
        row("programs", "id", "506").addProperty("top_status", "1"); // the doctor's row comes fifth
        RecyclerView grid = defult("8");
        View doctor = row(grid, "赵明中医在线问诊");
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.llShipintonghua).getVisibility());
        // In group "8" the consulting row shows its opening hours and a call to the doctor,
        // user10013.
        assertEquals("周二 至 周六 14:00-20:00", ((TextView) doctor.findViewById(R.id.tv_run_text)).getText().toString());
        assertEquals("user10013", videoCall(doctor));

        // a follow change binds the rows again, the doctor's row view now to another room, which offers no call
        main.sendBroadcast(new Intent("com.sanfu.jiankangpinpin.xiaozhibo.changefocus")
                .putExtra("change_focus", "1").putExtra("authorId", "10013"));
        // Settling lets the rebind run after the broadcast.
        settle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View room = grid.getChildAt(i);
            // Each laid-out row is checked: only the row now showing the consulting room has the
            // call visible.
            assertEquals(room == row(grid, "赵明中医在线问诊") ? View.VISIBLE : View.GONE, room.findViewById(R.id.llShipintonghua).getVisibility());
        }
    }

    @Test
    public void distributorsHeaderCardSignsShowsWorksCallsAndOpensTheRoom() throws Exception {
        View room = row(defult("3"), "周红的减脂营养课");
        // For group "3" the rows hide chat and show the signing entry.
        assertEquals(View.GONE, room.findViewById(R.id.linear_chat).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.llFx).getVisibility());
        View header = main.findViewById(R.id.head_cardview);
        tap(header, R.id.rl_uservideo);
        Intent works = Screens.nextStarted(TikTokUserListActivity.class);
        // The header card's works button passes that author's 3 works as a JSON list, together
        // with author id 10004.
        assertEquals(3, JSON.parseArray(works.getStringExtra("list")).size());
        assertEquals("10004", works.getStringExtra("authorId"));
        // Removing 10004's works from the server makes the same tap toast that there are none.
        server.data.getAsJsonArray("works").asList().removeIf(w -> w.getAsJsonObject().get("user_id").getAsInt() == 10004);
        tap(header, R.id.rl_uservideo);
        Screens.toast("暂无视频");

        // Signing twice: the first succeeds, the second is refused; one cooperation links 10006 to
        // shop user 10004.
        for (String answer : new String[]{"签约成功", "您已签约该作者"}) {
            tap(header, R.id.llFx);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign).performClick();
            Screens.toast(answer);
        }
        assertEquals(10004, row("shop_cooperations", "uid", "10006").get("shop_uid").getAsInt());
        tap(header, R.id.llFx);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_look).performClick();
        // The dialog's look button opens the market for shop 21, the topshop_id stored by home().
        assertEquals("21", Screens.nextStarted(MarketActivity.class).getStringExtra("shopId"));

        tap(header, R.id.rl_userloc);
        // The location button only toasts, because no map app is installed to hand the route to.
        Screens.toast("请下载高德地图,百度地图,腾讯地图之一");

        assertEquals("user10004", videoCall(header));

        tap(header, R.id.author_head_img);
        // The header's avatar marks the opened author page with liveIstop "1".
        assertEquals("1", Screens.nextStarted(UserMainActivity.class).getStringExtra("liveIstop"));
        cover(header);
        // The header room's cover starts the swipe list at index 0.
        assertEquals("[502, 501, 504, 508] at 0", swipeList());
    }
}
