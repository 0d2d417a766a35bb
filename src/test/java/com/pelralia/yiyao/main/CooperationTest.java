/*
 * Walks through the cooperation screens as users of different groups reach them from the main
 * screen. It checks rows, buttons and empty views against the rows the test server holds,
 * including rows the tests change. The helpers start the main screen for a session and a tab, then
 * wait until a visible list has a new adapter with the expected number of laid-out rows. Passing
 * the previous adapter makes that wait end only after a reload. Tests read and edit server.data
 * directly, sometimes inside synchronized (server), either to set up data or to change it under a
 * running screen and check that the screen keeps its state when the server refuses an action. The
 * tall screen qualifier gives room for the checked rows to be laid out as children.
 */
package com.pelralia.yiyao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.fragment.AgentDownlistFragment;
import com.pelralia.yiyao.main.fragment.DoctorCooperateFragment;
import com.pelralia.yiyao.main.fragment.ShopCooperateFragment;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentDoctor;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The cooperation lists, reached from the main screen's tabs as the role's user sees them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CooperationTest extends ServerTest {

    /** The main screen of a logged-in user, with the named tab selected. */
    private NewMainActivity main(String userId, String groupId, String tab) {
        session(userId, groupId);
        NewMainActivity main = Screens.start(NewMainActivity.class, new Intent());
        Screens.tab(main, tab);
        return main;
    }

    /** The shown list with the given id once its adapter differs from `old` and holds `rows` rows, all laid out. */
    private static RecyclerView rows(Activity screen, int id, int rows, RecyclerView.Adapter<?> old) throws Exception {
        // The array lets the polling lambda hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Screens.waitFor(() -> {
            list[0] = shown(screen.getWindow().getDecorView(), id);
            // The item count shows the data has arrived. The child count shows every row has a
            // view holder, so view() can reach any row. Comparing with old skips the adapter left
            // from the previous load.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter() != old
                    && list[0].getAdapter().getItemCount() == rows && list[0].getChildCount() == rows;
        }));
        return list[0];
    }

    /**
     * With old set to null, any non-null adapter qualifies.
     */
    private static RecyclerView rows(Activity screen, int id, int rows) throws Exception {
        return rows(screen, id, rows, null);
    }

    /**
     * Depth-first search that skips invisible subtrees, so a list inside a hidden tab or page is
     * never returned, even when it shares the id.
     */
    private static RecyclerView shown(View view, int id) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && view instanceof RecyclerView) return (RecyclerView) view;
        // The loop condition tests instanceof first, so for a leaf view the loop body never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T view(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a row without a laid-out holder, which
        // is why callers first wait through rows until all rows are children.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) view(list, row, id)).getText().toString();
    }

    private static String time(long seconds) {
        // Server times are in seconds, so they are multiplied by 1000 for Date and formatted in
        // the default time zone, the same text the screens are expected to show.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** Whether the down-line user may see the shop of cooperation 301. */
    private boolean sees(long user) {
        // Reads under the server's lock, as do the other edits made while a screen is running.
        synchronized (server) {
            return row("shop_cooperations", "id", 301).getAsJsonArray("visible").contains(new JsonPrimitive(user));
        }
    }

    /** The invitation of the doctor by user 10004, or null. */
    private JsonObject invitation(long doctor) {
        return row("consignments", "shop_uid", 10004, "doctor_uid", doctor);
    }

    private String status(long consignment) {
        JsonObject c = row("consignments", "id", consignment);
        // Null once the consignment has been deleted, which lets tests wait for a delete.
        return c == null ? null : c.get("status").getAsString();
    }

    // ---- the doctor list (group 9's home) ----

    @Test
    public void doctorRowButtonFollowsTheInvitationAndChangesIt() throws Exception {
        NewMainActivity main = main("10004", "9", "首页");
        // Group 9's home tab lists four doctors, one for each button state.
        RecyclerView list = rows(main, R.id.live_list, 4);
        assertEquals("王医生", text(list, 0, R.id.sign_list_nick_name));
        assertEquals("邀请中", text(list, 0, R.id.apply_com));
        // The button of a row with a pending invitation is disabled.
        assertFalse(view(list, 0, R.id.apply_com).isEnabled());
        assertEquals("合作中/待解除", text(list, 1, R.id.apply_com));
        assertEquals("医生拒绝/待删除", text(list, 2, R.id.apply_com));
        assertEquals("邀请合作", text(list, 3, R.id.apply_com));
        // the disabled row's view, recycled for a doctor not yet invited, takes taps again
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(0);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinding the disabled holder to the uninvited doctor at position 3 checks that the
        // adapter re-enables the button instead of keeping the recycled state. Binding it back to
        // row 0 keeps the later lookups consistent.
        adapter.bindViewHolder(recycled, 3);
        assertTrue(view(list, 0, R.id.apply_com).isEnabled());
        adapter.bindViewHolder(recycled, 0);

        // Each tap moves a row one step. The uninvited doctor gets an invitation with status 0,
        // the cooperating doctor's invitation goes to status 2, and the refused doctor's
        // invitation is deleted so that doctor can be invited again.
        view(list, 3, R.id.apply_com).performClick();
        assertTrue(Screens.waitFor(() -> "邀请中".equals(text(list, 3, R.id.apply_com))));
        assertEquals("0", invitation(10024).get("status").getAsString());
        view(list, 1, R.id.apply_com).performClick();
        assertTrue(Screens.waitFor(() -> "医生拒绝/待删除".equals(text(list, 1, R.id.apply_com))));
        assertEquals("2", invitation(10022).get("status").getAsString());
        view(list, 2, R.id.apply_com).performClick();
        assertTrue(Screens.waitFor(() -> "邀请合作".equals(text(list, 2, R.id.apply_com))));
        assertNull(invitation(10023));

        // the next list shows the same states, now from the server
        Screens.fragment(main, TCVideoListFragmentDoctor.class).smartRefreshLayout.autoRefresh();
        RecyclerView again = rows(main, R.id.live_list, 4, list.getAdapter());
        assertEquals("医生拒绝/待删除", text(again, 1, R.id.apply_com));
        assertEquals("邀请合作", text(again, 2, R.id.apply_com));
        assertEquals("邀请中", text(again, 3, R.id.apply_com));

        // the doctor has deleted the ended relation meanwhile: the server refuses, and the row stays as it was
        server.data.getAsJsonArray("consignments").remove(invitation(10022));
        view(again, 1, R.id.apply_com).performClick();
        Screens.toast("合作状态已变化，请刷新");
        assertEquals("医生拒绝/待删除", text(again, 1, R.id.apply_com));

        // the list asks for its next page, which has no rows
        assertTrue(Screens.waitFor(Screens.fragment(main, TCVideoListFragmentDoctor.class).smartRefreshLayout::autoLoadMore));
        Screens.toast("没有更多数据了");
        // The empty page leaves the four existing rows in place.
        assertEquals(4, again.getAdapter().getItemCount());
    }

    @Test
    public void doctorSearchCancelAndTheEmptyViewsRetry() throws Exception {
        NewMainActivity main = main("10004", "9", "首页");
        RecyclerView list = rows(main, R.id.live_list, 4);
        EditText search = main.findViewById(R.id.et_search);
        // Searching by name narrows the list to one row; cancel then clears the field and restores
        // all four rows.
        search.setText("刘");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list = rows(main, R.id.live_list, 1, list.getAdapter());
        assertEquals("刘医生", text(list, 0, R.id.sign_list_nick_name));
        main.findViewById(R.id.tv_cancel).performClick();
        list = rows(main, R.id.live_list, 4, list.getAdapter());
        assertEquals("", search.getText().toString());

        // The search matches more than names: this term finds one doctor whose name it does not
        // contain.
        search.setText("上海");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list = rows(main, R.id.live_list, 1, list.getAdapter());
        assertEquals("王医生", text(list, 0, R.id.sign_list_nick_name));

        // A term that matches no one shows the empty view and a toast. Tapping the empty view
        // reloads the full list and hides it.
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = main.findViewById(R.id.tv_listview_empty);
        assertTrue(Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("暂无数据", Screens.latestToast());
        empty.performClick();
        // list holds the adapter of the last successful search, so this wait needs the reload's
        // new adapter.
        rows(main, R.id.live_list, 4, list.getAdapter());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void doctorRowOpensItsDetailsWithBlanksAsNone() throws Exception {
        NewMainActivity main = main("10004", "9", "首页");
        RecyclerView list = rows(main, R.id.live_list, 4);
        // The row's info area opens the details. Robolectric only records the started intent, so
        // the test starts the details screen itself.
        view(list, 1, R.id.info_linear_yun).performClick();
        Intent intent = Screens.nextStarted(DoctorDetailsActivity.class);
        DoctorDetailsActivity details = Screens.start(DoctorDetailsActivity.class, intent);
        assertTrue(Screens.texts(details).containsAll(java.util.Arrays.asList("刘医生", time(1700172800),
                "广州市越秀区中山二路58号", "中医科主任医师", "针灸与中药调理。")));
        assertEquals(4.9f, ((RatingBar) details.findViewById(R.id.room_info_star)).getRating(), 0.01);

        // The last doctor's blank address and bio both show the fallback text, and the rating bar
        // shows 5.
        view(list, 3, R.id.info_linear_yun).performClick();
        details = Screens.start(DoctorDetailsActivity.class, Screens.nextStarted());
        assertEquals("暂无", ((TextView) details.findViewById(R.id.doctor_address)).getText().toString());
        assertEquals("暂无", ((TextView) details.findViewById(R.id.bio_text_content)).getText().toString());
        assertEquals(5f, ((RatingBar) details.findViewById(R.id.room_info_star)).getRating(), 0.01);
    }

    // ---- the cooperation tab (every role) and the goods page ----

    @Test
    public void cooperationRowsPassRefuseStopDeleteAndOpenTheGoods() throws Exception {
        NewMainActivity main = main("10004", "9", "合作");
        RecyclerView list = rows(main, R.id.list, 4);
        assertEquals("运营王敏", text(list, 0, R.id.tv_coop_name));
        assertEquals("待审核", text(list, 0, R.id.tv_coop_status));
        // The dissolve button stays hidden while the row awaits review and appears once the row
        // has been passed.
        assertEquals(View.GONE, view(list, 0, R.id.btn_diss).getVisibility());

        view(list, 0, R.id.btn_pass).performClick();
        // Each action is checked on both sides: the consignment status on the server and the
        // status text of the row.
        assertTrue(Screens.waitFor(() -> "1".equals(status(4)) && "合作中".equals(text(list, 0, R.id.tv_coop_status))));
        assertEquals(View.VISIBLE, view(list, 0, R.id.btn_diss).getVisibility());
        view(list, 3, R.id.btn_refuse).performClick();
        assertTrue(Screens.waitFor(() -> "2".equals(status(7)) && "已结束".equals(text(list, 3, R.id.tv_coop_status))));
        view(list, 1, R.id.btn_diss).performClick();
        assertTrue(Screens.waitFor(() -> "2".equals(status(5)) && "已结束".equals(text(list, 1, R.id.tv_coop_status))));
        // A delete removes the row on the server and in the adapter, so the former last row moves
        // up to position 2.
        view(list, 2, R.id.btn_delete).performClick();
        assertTrue(Screens.waitFor(() -> status(6) == null && list.getAdapter().getItemCount() == 3));
        assertEquals("运营李强", text(list, 2, R.id.tv_coop_name));

        view(list, 0, R.id.info_linear).performClick();
        // The goods page receives the first row's consignment id 4 as listId.
        Intent goods = Screens.nextStarted(DistrbutionShoplistActivity.class);
        assertEquals(4, goods.getIntExtra("listId", 0));
    }

    @Test
    public void cooperationRowKeepsItsStateWhenTheServerRefusesTheChange() throws Exception {
        NewMainActivity main = main("10004", "9", "合作");
        RecyclerView list = rows(main, R.id.list, 4);
        // Changing the server row before the tap makes the pass action fail.
        row("consignments", "id", 4).addProperty("status", "2"); // refused meanwhile on another device
        view(list, 0, R.id.btn_pass).performClick();
        Screens.toast("合作状态已变化，请刷新");
        // After the refusal the row keeps its old status text.
        assertEquals("待审核", text(list, 0, R.id.tv_coop_status));
    }

    /** Load-more of the cooperation and shop cooperation lists appends the next page; a page not there yet is asked for again. */
    @Test
    public void cooperationListsLoadTheirNextPage() throws Exception {
        JsonArray consignments = server.data.getAsJsonArray("consignments");
        JsonArray shops = server.data.getAsJsonArray("shop_cooperations");
        // Consignments 4 to 7 plus six copies make ten rows, exactly one page. Shop cooperations
        // 301 and 302 plus nine copies make eleven rows.
        for (int id = 8; id < 14; id++) consignments.add(copy("consignments", 7, id));
        for (int id = 303; id < 312; id++) shops.add(copy("shop_cooperations", 302, id));
        NewMainActivity main = main("10004", "9", "合作");
        View page = Screens.fragment(main, DoctorCooperateFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.list);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // With exactly ten consignments, the next page is empty.
        refresh.autoLoadMore();
        Screens.toast("没有更多数据了");
        synchronized (server) {
            // Added while the screen is running, so the lock keeps the edit from interleaving with
            // the server's handling.
            consignments.add(copy("consignments", 7, 14));
        }
        assertTrue(Screens.waitFor(refresh::autoLoadMore)); // once the first load-more has settled
        // Page 2 is asked for again and now holds the added row.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 11));

        // The shop list has eleven rows, so its first load-more appends the eleventh.
        Screens.tab(main, "店铺合作");
        View shopPage = Screens.fragment(main, ShopCooperateFragment.class).getView();
        RecyclerView shopList = shopPage.findViewById(R.id.list);
        assertTrue(Screens.waitFor(() -> shopList.getAdapter() != null && shopList.getAdapter().getItemCount() == 10));
        ((SmartRefreshLayout) shopPage.findViewById(R.id.refreshLayout)).autoLoadMore();
        assertTrue(Screens.waitFor(() -> shopList.getAdapter().getItemCount() == 11));
    }

    /** A copy of the server's row with the id, under a new id. */
    private JsonObject copy(String collection, long id, long newId) {
        // deepCopy means changing the id leaves the source row untouched.
        JsonObject c = row(collection, "id", id).deepCopy();
        c.addProperty("id", newId);
        return c;
    }

    @Test
    public void cooperationEmptyListAndDeleteOfTheLastRow() throws Exception {
        // User 10003 of group 4 has no consignments, so the empty view appears.
        NewMainActivity agent = main("10003", "4", "合作");
        View agentEmpty = Screens.fragment(agent, DoctorCooperateFragment.class).getView().findViewById(R.id.ll_zw);
        assertTrue(Screens.waitFor(() -> agentEmpty.getVisibility() == View.VISIBLE));

        JsonArray all = server.data.getAsJsonArray("consignments");
        JsonObject last = row("consignments", "id", 6);
        // Clearing through asList, a live view in Gson, keeps the same array object, so `all`
        // reflects the delete made later by the server.
        all.asList().clear();
        all.add(last);
        NewMainActivity main = main("10004", "9", "合作");
        RecyclerView list = rows(main, R.id.list, 1);
        View empty = Screens.fragment(main, DoctorCooperateFragment.class).getView().findViewById(R.id.ll_zw);
        assertEquals(View.GONE, empty.getVisibility());
        // Deleting the only row empties both the server data and the list, and the empty view
        // shows again.
        view(list, 0, R.id.btn_delete).performClick();
        assertTrue(Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, all.size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void goodsPageIsTheGroupsPageWithTheBridge() throws Exception {
        String base = HttpUtils.BASE_URL_LIVE_ROOM;
        // Each pair gives a group and the URL its goods page must load for listId 5: group 1 gets
        // the hidden-goods page, group 9 the shop goods list path, and group 2 the regular shop
        // list.
        String[][] pages = {
                {"1", base + "index.html#/pages/public/Shop/hideShopGoodOrCourseList/hideShopGoodOrCourseList?listId=5"},
                {"9", base + HttpUtils.SHOPGOODSLIST + "?groupid=9&listId=5"},
                {"2", base + "index.html#/pages/public/Shop/ShopGoodOrCourseList/ShopGoodOrCourseList?groupid=2&listId=5"}};
        for (String[] page : pages) {
            session("10004", page[0]);
            DistrbutionShoplistActivity goods = Screens.start(DistrbutionShoplistActivity.class,
                    new Intent().putExtra("listId", 5));
            WebView web = goods.findViewById(R.id.mWebView);
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
            // The page exposes its JavaScript bridge under the name injectedObject.
            assertTrue(shadowOf(web).getJavascriptInterface("injectedObject") instanceof MyJavascriptInterface);
            // Only group 1 gets a title; the other groups leave it empty.
            assertEquals("1".equals(page[0]) ? "被禁止的商品" : "",
                    ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
            goods.findViewById(R.id.rl_back).performClick();
            assertTrue(goods.isFinishing());
        }
    }

    // ---- shop cooperation (group 9) and a cooperation's down-line ----

    @Test
    public void shopCooperationRowOpensItsDownlineAndReloadsOnReturn() throws Exception {
        NewMainActivity main = main("10004", "9", "店铺合作");
        RecyclerView list = rows(main, R.id.list, 2);
        assertEquals("代理张伟", text(list, 0, R.id.nick_name));
        assertEquals(time(1702000000), text(list, 0, R.id.apply_time));
        // The field shows visible down-line users over the total: 1 of 3 for cooperation 301 and 0
        // of 0 for the second cooperation.
        assertEquals("可见下线 1/3", text(list, 0, R.id.update_time));
        assertEquals("可见下线 0/0", text(list, 1, R.id.update_time));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The down-line screen is opened for a result, so the list can reload when that screen
        // returns.
        Intent downline = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DisDownListActivity.class.getName(), downline.getComponent().getClassName());
        assertEquals("301", downline.getStringExtra("listid"));
        DisDownListActivity screen = Screens.start(DisDownListActivity.class, downline);
        RecyclerView users = rows(screen, R.id.recycler, 3);
        // Checking the second user makes that user visible for cooperation 301 on the server.
        view(users, 1, R.id.select_checkbox).performClick();
        assertTrue(Screens.waitFor(() -> sees(20002)));
        screen.findViewById(R.id.ll_back).performClick();
        // Robolectric does not deliver the result by itself; handing back the cancel triggers the
        // reload, after which the count reads 2 of 3.
        shadowOf(main).receiveResult(downline, Activity.RESULT_CANCELED, null);
        RecyclerView again = rows(main, R.id.list, 2, list.getAdapter());
        assertEquals("可见下线 2/3", text(again, 0, R.id.update_time));
    }

    @Test
    public void downlineBoxSendsTheRowsStateAndTheServerKeepsIt() throws Exception {
        session("10004", "9");
        DisDownListActivity screen = Screens.start(DisDownListActivity.class, new Intent().putExtra("listid", "301"));
        RecyclerView users = rows(screen, R.id.recycler, 3);
        assertEquals("运营小林", text(users, 0, R.id.tv_name));
        assertEquals("13900000001", text(users, 0, R.id.tv_phone));
        // The first user starts visible and the third does not.
        assertTrue(((CheckBox) view(users, 0, R.id.select_checkbox)).isChecked());
        assertFalse(((CheckBox) view(users, 2, R.id.select_checkbox)).isChecked());

        // Each tap sends the box's new state and the server follows each one, so three taps end
        // with the user hidden.
        view(users, 0, R.id.select_checkbox).performClick();
        assertTrue(Screens.waitFor(() -> !sees(20001)));
        view(users, 0, R.id.select_checkbox).performClick();
        assertTrue(Screens.waitFor(() -> sees(20001)));
        view(users, 0, R.id.select_checkbox).performClick();
        assertTrue(Screens.waitFor(() -> !sees(20001)));
        view(users, 2, R.id.select_checkbox).performClick();
        assertTrue(Screens.waitFor(() -> sees(20003)));

        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // After a refresh, the boxes show the state the server stored.
        refresh.autoRefresh();
        RecyclerView again = rows(screen, R.id.recycler, 3, users.getAdapter());
        assertFalse(((CheckBox) view(again, 0, R.id.select_checkbox)).isChecked());
        assertTrue(((CheckBox) view(again, 2, R.id.select_checkbox)).isChecked());
        refresh.autoLoadMore();
        // The result is ignored; the condition is never true and only lets the load-more finish
        // before the count is read.
        Screens.waitFor(() -> false);
        assertEquals(3, again.getAdapter().getItemCount());

        // 18 more join the down-line: the next load-more asks for page 2 again, which now holds the 21st
        synchronized (server) {
            for (int uid = 20101; uid <= 20118; uid++) {
                JsonObject d = row("downlines", "uid", 20002).deepCopy();
                d.addProperty("uid", uid);
                server.data.getAsJsonArray("downlines").add(d);
            }
        }
        refresh.autoLoadMore();
        // The adapter grows from 3 to 4 rows, because page 2 holds only the 21st user and the rows
        // already shown are not fetched again.
        assertTrue(Screens.waitFor(() -> again.getAdapter().getItemCount() == 4));

        // the cooperation has ended meanwhile: the server refuses the change and the box turns back
        synchronized (server) {
            // Removing cooperation 301 makes the server refuse the box change.
            server.data.getAsJsonArray("shop_cooperations").remove(row("shop_cooperations", "id", 301));
        }
        view(again, 1, R.id.select_checkbox).performClick();
        // The tap checks the box, and the refusal unchecks it again.
        assertTrue(Screens.waitFor(() -> !((CheckBox) view(again, 1, R.id.select_checkbox)).isChecked()));
    }

    // ---- an agent's down-line (group 4) ----

    @Test
    public void agentDownlineTabsListEachGroup() throws Exception {
        NewMainActivity main = main("10003", "4", "下线");
        RecyclerView list = rows(main, R.id.list, 2);
        assertEquals("运营小林", text(list, 0, R.id.nick_name));
        assertEquals(time(1703000000), text(list, 0, R.id.apply_time));
        // The join time and the update time are both formatted from server seconds.
        assertEquals(time(1703086400), text(list, 0, R.id.update_time));

        // The second group tab shows one row and its marker view; switching back to the first tab
        // shows two rows again.
        main.findViewById(R.id.btn_fx).performClick();
        list = rows(main, R.id.list, 1, list.getAdapter());
        assertEquals("讲师老郑", text(list, 0, R.id.nick_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fx_view).getVisibility());
        main.findViewById(R.id.btn_yy).performClick();
        list = rows(main, R.id.list, 2, list.getAdapter());

        ((SmartRefreshLayout) Screens.fragment(main, AgentDownlistFragment.class).getView().findViewById(R.id.refreshLayout))
                .autoLoadMore();
        // A load-more with no further page shows a toast and keeps both rows.
        assertTrue(Screens.waitFor(() -> "暂无数据".equals(Screens.latestToast())));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void agentDownlineEmptyViewAndATabWithNoRows() throws Exception {
        // Removing user 20003 leaves the second group tab with no rows.
        server.data.getAsJsonArray("downlines").remove(row("downlines", "uid", 20003));
        NewMainActivity main = main("10003", "4", "下线");
        RecyclerView list = rows(main, R.id.list, 2);
        main.findViewById(R.id.btn_fx).performClick();
        assertTrue(Screens.waitFor(() -> "暂无数据".equals(Screens.latestToast())));
        View empty = Screens.fragment(main, AgentDownlistFragment.class).getView().findViewById(R.id.ll_zw);
        // The empty view shows only on the empty tab and hides again when the full tab reloads.
        assertTrue(Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        main.findViewById(R.id.btn_yy).performClick();
        rows(main, R.id.list, 2, list.getAdapter());
        assertEquals(View.GONE, empty.getVisibility());

        synchronized (server) {
            // With every down-line removed, a newly started main screen shows the empty view and
            // hides the refresh layout itself.
            server.data.getAsJsonArray("downlines").asList().clear();
        }
        View page = Screens.fragment(main("10003", "4", "下线"), AgentDownlistFragment.class).getView();
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.ll_zw).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.refreshLayout).getVisibility());
    }
}
