/*
 * Robolectric tests for the screens that list whom a user follows and who follows them, run
 * against the shared test server from ServerTest. A test first logs in a session, then starts the
 * screen with an author id and a starting tab. It waits until the visible list has laid out the
 * expected number of rows, then reads each row's name and the fill colour of its follow button.
 * Follow state is checked in two places: on screen by that colour, and on the server in its
 * "follows" array, read while holding the server's monitor. The list is found by walking the view
 * tree for the visible view with id rv_list, so a list under a hidden tab is never picked up.
 */
package com.pelralia.yiyao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.tiktok.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An author's follows and fans (FansAndFocusActivity) and the user's own (the bridge's WoDeFansAndFocusActivity). */
@RunWith(RobolectricTestRunner.class)
public class FansAndFocusTest extends ServerTest {

    /**
     * Compared as exact ARGB values against the fill read by button(), so a theme change to the
     * button colours breaks these assertions.
     */
    private static final int RED = 0xFFE53935;
    private static final int GRAY = 0xFF9E9E9E;

    /** The author's follows and fans as agent 10003 sees them. */
    private FansAndFocusActivity open(String author, int jump) {
        // Every test that uses open() acts as user 10003, so the follows() checks below name 10003
        // as the follower.
        session("10003", "4");
        // jump picks the starting tab: 0 opens the follow list and 1 the fans list, as the title
        // assertions in the first test show.
        return Screens.start(FansAndFocusActivity.class, new Intent().putExtra("authorID", author).putExtra("jump", jump));
    }

    /** The shown list once it holds `rows` laid-out rows. */
    private static RecyclerView list(Activity screen, int rows) throws Exception {
        // A one-element array lets the lambda keep the list it found, since a captured local
        // cannot be assigned inside it.
        RecyclerView[] list = new RecyclerView[1];
        // Both the adapter count and the laid-out child count must equal rows, so every row has a
        // view for view() to reach. With rows 0 this waits for a shown, empty list.
        assertTrue(Screens.waitFor(() -> (list[0] = shown(screen.getWindow().getDecorView())) != null
                && list[0].getAdapter().getItemCount() == rows && list[0].getChildCount() == rows));
        return list[0];
    }

    private static RecyclerView shown(View view) {
        // Hidden subtrees are skipped entirely, which is what chooses the list of the current tab.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == R.id.rv_list) return (RecyclerView) view;
        // Depth-first search; for a view that is not a ViewGroup the loop condition fails at once
        // and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shown(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View view(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so
        // callers first wait through list().
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads every adapter position, which relies on list() having made the child count
            // equal to the item count.
            out.add(((TextView) view(list, i, R.id.nick_name)).getText().toString());
        }
        return out;
    }

    /** The colour of a row's follow button: red to follow, gray when followed. */
    private static int button(RecyclerView list, int row) {
        // The background must be a GradientDrawable with a solid colour; getDefaultColor reads
        // that colour for the default state.
        return ((GradientDrawable) view(list, row, R.id.foucs_item).getBackground()).getColor().getDefaultColor();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private boolean follows(long user, long followed) {
        // The scan holds the server's monitor, so it does not read the follows array while other
        // code holding that lock changes it.
        synchronized (server) {
            for (JsonElement e : server.data.getAsJsonArray("follows")) {
                JsonObject f = e.getAsJsonObject();
                // Direction matters: an entry of 10005 following 10003 does not count as 10003
                // following 10005.
                if (f.get("user_id").getAsLong() == user && f.get("follow_id").getAsLong() == followed) return true;
            }
            return false;
        }
    }

    @Test
    public void theTwoTabsListTheAuthorsFollowsAndFans() throws Exception {
        FansAndFocusActivity screen = open("10003", 0);
        // jump 0 opens on the follow tab, so the toolbar carries that tab's title before any
        // click.
        assertEquals("关注列表", title(screen));
        RecyclerView focus = list(screen, 2);
        assertEquals(Arrays.asList("陈医生", "运营王敏"), names(focus));
        // The author already follows the first person in the list, so that row's button is gray.
        assertEquals(GRAY, button(focus, 0));

        // Clicking the second tab header switches to the fans list, which shown() finds because
        // the first list is now hidden.
        screen.findViewById(R.id.focus_linear2).performClick();
        assertEquals("粉丝列表", title(screen));
        RecyclerView fans = list(screen, 3);
        assertEquals(Arrays.asList("用户小周", "陈医生", "运营王敏"), names(fans));
        // 10003 does not follow the first fan (red) but does follow the second (gray).
        assertEquals(RED, button(fans, 0));
        assertEquals(GRAY, button(fans, 1));
    }

    @Test
    public void aRowsButtonFollowsAndUnfollows() throws Exception {
        // Opens straight on the fans tab; row 0 is the fan that 10003 does not follow yet, user
        // 10005.
        RecyclerView fans = list(open("10003", 1), 3);
        view(fans, 0, R.id.foucs_item).performClick();
        // The colour waits on the server round trip, and the follows entry is checked only after
        // the button has turned gray.
        assertTrue(Screens.waitFor(() -> button(fans, 0) == GRAY));
        assertTrue(follows(10003, 10005));

        // A second click on the same row unfollows: the button returns to red and the entry is
        // gone.
        view(fans, 0, R.id.foucs_item).performClick();
        assertTrue(Screens.waitFor(() -> button(fans, 0) == RED));
        assertTrue(!follows(10003, 10005));
    }

    @Test
    public void aRowsAvatarOpensThatUsersPage() throws Exception {
        // Row 0 of the follow list is user 10004, so its avatar opens the user page with authorId
        // 10004.
        view(list(open("10003", 0), 2), 0, R.id.iv_cover).performClick();
        assertEquals("10004", Screens.nextStarted(UserMainActivity.class).getStringExtra("authorId"));
    }

    @Test
    public void thePagesStartFocusAndFansShowsTheUsersOwnFans() throws Exception {
        // Group "9" with user 10004, so the bridge opens this user's own lists instead of an
        // author's.
        session("10004", "9");
        // startFocusAndFans is called on the page's JavaScript bridge as the page would call it;
        // with "1", "0" the own screen opens on the fans tab, as the title check shows.
        Screens.bridge(Screens.start(X5Web2ViewActivity.class, new Intent().putExtra("url", HttpUtils.BASE_URL + "h5/index.html")))
                .startFocusAndFans("1", "0");
        // The bridge only starts the intent; Screens.start launches that intent so the screen can
        // be inspected.
        Activity own = Screens.start(Screens.nextStarted());
        assertEquals(WoDeFansAndFocusActivity.class, own.getClass());
        assertEquals("粉丝列表", title(own));
        assertEquals(Arrays.asList("用户小周", "代理张伟"), names(list(own, 2)));
    }

    @Test
    public void anEmptyListSaysSoAndNoOneFollowsThemself() throws Exception {
        FansAndFocusActivity empty = open("10002", 0);
        // Author 10002 follows no one, so the list request comes back empty and a no-data toast is
        // shown.
        assertTrue(Screens.waitFor(() -> "暂无数据".equals(Screens.latestToast())));
        // With rows 0, this only confirms that the list is shown and holds nothing.
        list(empty, 0);

        // Among 10004's fans, the second row is the session user 10003 itself.
        RecyclerView fans = list(open("10004", 1), 2);
        assertEquals("代理张伟", names(fans).get(1));
        // A follow tap on one's own row is refused with a toast; the button stays red and no
        // self-follow entry is written.
        view(fans, 1, R.id.foucs_item).performClick();
        assertTrue(Screens.waitFor(() -> "不能关注自己".equals(Screens.latestToast())));
        assertEquals(RED, button(fans, 1));
        assertTrue(!follows(10003, 10003));
    }
}
