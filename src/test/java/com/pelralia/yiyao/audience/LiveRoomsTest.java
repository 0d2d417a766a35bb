/*
 * Walks the live-room screens against the test server's data (programs, viewers, tokens), logging
 * in with ServerTest.session and opening rooms from NewMainActivity's home grid or from a page's
 * bridge. The helpers find rows and buttons by their text, press the kick and mute buttons of a
 * named viewer in a room's rv_viewers list, report which stream the VideoView plays, and read
 * server rows under the server's lock. These checks compare what the app shows with what the
 * server holds. Tests change the server's data between steps (ending a program, removing or adding
 * a viewer) and wait for the screens to reflect it; Screens checks the expected toasts and started
 * screens.
 */
package com.pelralia.yiyao.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.anchor.OpenRoomActivity;
import com.pelralia.yiyao.anchor.TCCameraAnchorActivity;
import com.pelralia.yiyao.audience.list.AudienceListActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.newlogin.CodeLoginActivity;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.main.videolist.AuthorPlaybackListActivity;
import com.pelralia.yiyao.main.videolist.PlaybackListActivity;
import com.pelralia.yiyao.playback.TCPlaybackActivity;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.utils.MyConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Live rooms, the anchor's room and the recordings, opened as the home lists and the page bridge open them. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest extends ServerTest {
    /**
     * The home screen from the latest home call, kept so that a finished room's result can be
     * handed back to it.
     */
    private NewMainActivity main;

    /** The home list of the user (its rows once loaded). */
    private RecyclerView home(String userId, String groupId) throws Exception {
        session(userId, groupId);
        main = Screens.start(NewMainActivity.class, new Intent());
        // Group "1" gets the live_list grid and any other group the defult_live_list grid; the
        // wait ends once the adapter has at least one row.
        RecyclerView grid = main.findViewById("1".equals(groupId) ? R.id.live_list : R.id.defult_live_list);
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
        return grid;
    }

    /** Lets the clicks' debounce open again, then taps the view. */
    private static void tap(View view) {
        // Advancing the main looper's clock by 2000 ms lets any debounce from an earlier tap
        // expire; otherwise a second tap within the window could be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        view.performClick();
    }

    /**
     * Only the grid's attached children are searched, so a row that is not laid out is not found
     * and the helper throws.
     */
    private static View row(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!text(grid.getChildAt(i), title).isEmpty()) return grid.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static List<View> text(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches on text that contains the given string, ignoring case; an
        // empty list means no match.
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // Takes the next started intent for that screen class and launches it, returning the typed
        // activity.
        return Screens.start(screen, Screens.nextStarted(screen));
    }

    /** The nicknames that the room's kick list shows, once it shows the given number. */
    private static List<String> viewers(Activity room, int count) throws InterruptedException {
        RecyclerView list = room.findViewById(R.id.rv_viewers);
        // Both the adapter count and the attached child count must equal count, so that every name
        // read below belongs to a laid-out row.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.pk_item_room_name)).getText().toString());
        }
        return names;
    }

    private static void press(Activity room, String viewer, int button) {
        RecyclerView list = room.findViewById(R.id.rv_viewers);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the button in every attached row whose text contains viewer, so a name
            // contained in another name would press both rows.
            if (!text(list.getChildAt(i), viewer).isEmpty()) list.getChildAt(i).findViewById(button).performClick();
        }
    }

    private static String shown(Activity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private static String playing(Activity room) {
        VideoView video = room.findViewById(R.id.video_view);
        // Strips everything up to the last slash of the URL, e.g. ".../501.m3u8" gives "501.m3u8";
        // a stopped player gives "stopped".
        return video.isPlaying() ? video.getUrl().replaceAll(".*/", "") : "stopped";
    }

    /** The user ids of the room's viewers on the server (read while the server answers no request). */
    private List<Integer> viewerIds(int liveId) {
        List<Integer> ids = new ArrayList<>();
        // Synchronizing on server, as ServerTest.row does, reads the viewer array while no request
        // is being answered.
        synchronized (server) {
            for (JsonElement e : server.data.getAsJsonArray("viewers")) {
                if (e.getAsJsonObject().get("live_id").getAsInt() == liveId) ids.add(e.getAsJsonObject().get("user_id").getAsInt());
            }
        }
        return ids;
    }

    private JsonObject program(int id) {
        // The programs row with this id, or null when there is none.
        return row("programs", "id", id);
    }

    @Test
    public void aLiveCoverOpensTheRoomsToSwipeThroughWithTheRedPacket() throws Exception {
        // User 10006 in group 2 sees the default grid; tapping a cover's videolist_sq opens
        // AudienceListActivity.
        RecyclerView grid = home("10006", "2");
        tap(row(grid, "运营王敏的健康直播间").findViewById(R.id.videolist_sq));
        AudienceListActivity rooms = open(AudienceListActivity.class);
        assertTrue(Screens.waitFor(() -> shown(rooms, R.id.tv_member_count).equals("观看 37")));
        assertEquals("运营王敏的健康直播间 运营王敏", shown(rooms, R.id.tv_room_title) + " " + shown(rooms, R.id.tv_anchor));
        assertEquals("501.m3u8", playing(rooms));
        assertEquals(List.of("代理张伟", "用户小周", "分销刘洋"), viewers(rooms, 3));
        assertEquals(List.of(10003, 10005, 10006), viewerIds(501));
        // This user's kick is refused with a toast, and the viewer list stays as it is.
        press(rooms, "代理张伟", R.id.btn_kick);
        Screens.toast("没有权限");

        // the red packet: its tap takes the bridge's path, whose close broadcast hides it
        View redbao = rooms.findViewById(R.id.tv_redbao);
        // The room sets MyConstants' live id and red-packet flag to "501 1". Clicking the packet
        // hides it once the looper has run, and a dialog then shows the amount.
        assertEquals(View.VISIBLE, redbao.getVisibility());
        assertEquals("501 1", MyConstants.LiveId + " " + MyConstants.isRedbaoHave);
        redbao.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, redbao.getVisibility());
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("8.88", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.redbao_money)).getText().toString());

        ViewPager pager = rooms.findViewById(R.id.vp_rooms);
        // The pager opens on index 1 of 4 rooms. Moving to 0 switches the title, viewers and
        // stream, and the user leaves room 501 on the server, whose viewers drop 10006.
        assertEquals("1 of 4", pager.getCurrentItem() + " of " + pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        assertEquals("陈医生谈高血压防治 陈医生", shown(rooms, R.id.tv_room_title) + " " + shown(rooms, R.id.tv_anchor));
        assertEquals(List.of("运营李强", "分销刘洋"), viewers(rooms, 2));
        assertEquals("502.m3u8 [10003, 10005]", playing(rooms) + " " + viewerIds(501));
        assertEquals("502 0", MyConstants.LiveId + " " + MyConstants.isRedbaoHave);

        // the anchor ends the show: the room closes, and the home list, reloading on its result, shows it ended
        program(502).addProperty("type", "0");
        Screens.toast("直播已结束");
        assertTrue(rooms.isFinishing());
        // The finished room's result code is delivered to main through its shadow, and the grid
        // row must then show the not-started label.
        shadowOf(main).receiveResult(rooms.getIntent(), shadowOf(rooms).getResultCode(), null);
        assertTrue(Screens.waitFor(() -> !text(row(grid, "陈医生谈高血压防治"), "未开播").isEmpty()));
    }

    @Test
    public void aPasswordRoomShowsItsExtrasAndItsOperatorKicksAndMutes() throws Exception {
        // A group "1" user sees live_list. This room asks for a password in a dialog, where 8888
        // is typed and confirmed before TCAudienceActivity starts.
        RecyclerView grid = home("10001", "1");
        tap(row(grid, "周红的减脂营养课").findViewById(R.id.videolist_sq));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_pwd)).setText("8888");
        password.findViewById(R.id.bt_pwd_true).performClick();
        TCAudienceActivity room = open(TCAudienceActivity.class);
        assertTrue(shown(room, R.id.tv_room_info).contains("店铺: 22  门店: 302"));
        assertTrue(Screens.waitFor(() -> playing(room).equals("503.m3u8")));
        assertEquals(List.of("代理张伟", "运营王敏"), viewers(room, 2));

        // Pressing mute twice toggles it: the server's muted list gains 10003 and then is empty
        // again, with a toast each time.
        press(room, "代理张伟", R.id.btn_word);
        Screens.toast("已禁言");
        assertEquals("[10003]", program(503).get("muted").toString());
        press(room, "代理张伟", R.id.btn_word);
        Screens.toast("已解除禁言");
        assertEquals("[]", program(503).get("muted").toString());
        // The kick removes 10003 from the shown list and from the server's viewers and records the
        // id in kicked.
        press(room, "代理张伟", R.id.btn_kick);
        Screens.toast("已踢出直播间");
        assertEquals(List.of("运营王敏"), viewers(room, 1));
        assertEquals("[10003] [10001]", program(503).get("kicked") + " " + viewerIds(503));

        // the kicked viewer can't come back
        session("10003", "4");
        TCAudienceActivity again = Screens.start(TCAudienceActivity.class, room.getIntent());
        Screens.toast("您已被踢出该直播间");
        assertTrue(again.isFinishing());
    }

    @Test
    public void theAnchorOpensItsRoomFromAPageKicksTheLastViewerAndFindsTheShowRecorded() throws Exception {
        session("10001", "1");
        X5Web2ViewActivity page = Screens.start(X5Web2ViewActivity.class, new Intent().putExtra("url", HttpUtils.BASE_URL + "h5/index.html"));
        // The bridge is built directly over the page, so its calls start screens from that page.
        MyJavascriptInterface bridge = new MyJavascriptInterface(page);
        bridge.openRoom();
        OpenRoomActivity open = open(OpenRoomActivity.class);
        ((EditText) open.findViewById(R.id.et_room_title)).setText("夏季养生直播");
        open.findViewById(R.id.btn_open).performClick();
        // The anchor screen is built with a controller rather than Screens.start so that the test
        // can destroy it later.
        ActivityController<TCCameraAnchorActivity> host = Robolectric.buildActivity(TCCameraAnchorActivity.class,
                Screens.nextStarted(TCCameraAnchorActivity.class)).setup();
        TCCameraAnchorActivity anchor = host.get();
        assertEquals("夏季养生直播", shown(anchor, R.id.tv_room_title));
        assertEquals(List.of("代理张伟", "用户小周"), viewers(anchor, 2));
        // The anchor's stream URL ends in the bare live id, with no extension.
        assertEquals("501", playing(anchor));
        // Opening the room wrote the typed title into program 501 on the server.
        assertEquals("夏季养生直播", program(501).get("title").getAsString());

        press(anchor, "用户小周", R.id.btn_word);
        Screens.toast("已禁言");
        press(anchor, "代理张伟", R.id.btn_kick);
        assertEquals(List.of("用户小周"), viewers(anchor, 1));
        press(anchor, "用户小周", R.id.btn_kick);
        assertEquals(List.of(), viewers(anchor, 0));
        // After muting 10005 and kicking both viewers, kicked holds both ids in kick order, muted
        // still holds 10005, and no viewer is left.
        assertEquals("[10003,10005] [10005] []", program(501).get("kicked") + " " + program(501).get("muted") + " " + viewerIds(501));

        // a viewer who enters appears at the next look at the room
        JsonObject viewer = new JsonObject();
        viewer.addProperty("live_id", 501);
        viewer.addProperty("user_id", 10002);
        // A viewer row added straight to the server's array must appear in the anchor's list
        // within a second, without any action by the test.
        server.data.getAsJsonArray("viewers").add(viewer);
        assertTrue(Screens.waitFor(() -> !text(anchor.findViewById(R.id.rv_viewers), "运营李强").isEmpty(), Duration.ofSeconds(1)));

        anchor.findViewById(R.id.btn_end).performClick();
        assertTrue(anchor.isFinishing());
        host.destroy();
        // After the end button and destroy, the server marks the program as not live (type "0")
        // and clears its viewers.
        assertTrue(Screens.waitFor(() -> "0".equals(program(501).get("type").getAsString())));
        assertEquals("[]", viewerIds(501).toString());

        bridge.huifangManage();
        AuthorPlaybackListActivity recordings = open(AuthorPlaybackListActivity.class);
        ListView list = recordings.findViewById(R.id.lv_playback);
        // The recordings list holds three entries, the first titled after this show; clicking
        // position 1 opens that recording's playback.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("夏季养生直播\n"));
        list.performItemClick(null, 1, 1);
        TCPlaybackActivity playback = open(TCPlaybackActivity.class);
        assertEquals("运营王敏  观看 73", shown(playback, R.id.tv_room_info));
        assertEquals("501-2.m3u8", playing(playback));
    }

    @Test
    public void roomBranches() throws Exception {
        // a list with one room: nothing to swipe to
        for (String id : new String[]{"502", "504", "508"}) program(Integer.parseInt(id)).addProperty("type", "0");
        RecyclerView grid = home("10006", "2");
        tap(row(grid, "运营王敏的健康直播间").findViewById(R.id.videolist_sq));
        AudienceListActivity rooms = open(AudienceListActivity.class);
        assertEquals(1, ((ViewPager) rooms.findViewById(R.id.vp_rooms)).getAdapter().getCount());
        assertEquals(3, viewers(rooms, 3).size());

        // kicked out while watching
        server.data.getAsJsonArray("viewers").asList().removeIf(v -> v.getAsJsonObject().get("user_id").getAsInt() == 10006);
        Screens.toast("您已被踢出直播间");
        assertTrue(rooms.isFinishing());

        // a room without recordings
        tap(row(grid, "新手妈妈育儿问答").findViewById(R.id.ll_play_vod));
        PlaybackListActivity recordings = open(PlaybackListActivity.class);
        Screens.toast("暂无数据");
        assertEquals(null, ((ListView) recordings.findViewById(R.id.lv_playback)).getAdapter());

        // no room of one's own; a session that ended elsewhere
        Screens.start(TCCameraAnchorActivity.class, new Intent().putExtra("room_title", "x"));
        Screens.toast("您还没有开通直播");
        // The expired token makes the next request fail authorization. The dialog's positive
        // button then opens the login screen, and the stored token is cleared.
        SPStaticUtils.put("sp_token", "tok-10005-expired");
        Screens.start(AudienceListActivity.class, rooms.getIntent());
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.nextStarted(CodeLoginActivity.class);
        assertEquals("", SPStaticUtils.getString("sp_token"));
    }
}
