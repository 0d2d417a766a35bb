/*
 * Runs SplashActivity against the test server with a session written into SPStaticUtils, and
 * checks which screen it starts next and what it stores. From the stored token, user, group and
 * checkstatus, the splash decides between login and the main screen, and it may refresh or drop
 * the token through the server. It also loads the page address table, shows a countdown when the
 * server's launch_page is on, and offers an update when the server's version record is newer.
 * Tests change the version and launch_page records before starting the splash.
 */
package com.pelralia.yiyao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.newlogin.CodeLoginActivity;
import com.pelralia.yiyao.main.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTest {

    /**
     * Unlike ServerTest.session, this writes the given token as is, adds checkstatus and sets no
     * "uid".
     */
    private void session(String token, String userId, String groupId, int checkstatus) {
        SPStaticUtils.put("sp_token", token);
        SPStaticUtils.put("sp_userId", userId);
        SPStaticUtils.put("sp_groupId", groupId);
        SPStaticUtils.put("checkstatus", checkstatus);
    }

    /**
     * Starts the splash and returns the intent it starts next, failing if it started none.
     */
    private Intent nextFromSplash(Intent start) throws Exception {
        Screens.start(SplashActivity.class, start);
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        return next;
    }

    @Test
    public void freshInstallOpensTheLoginScreen() throws Exception {
        assertEquals(CodeLoginActivity.class.getName(), nextFromSplash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void tokenExpiringWithinADayIsRefreshedAndStored() throws Exception {
        // The main screen starts first; the stored token is then replaced asynchronously, and the
        // new token must appear in the server's data.
        session("tok-10001-short", "10001", "1", 1);
        assertEquals(NewMainActivity.class.getName(), nextFromSplash(new Intent()).getComponent().getClassName());
        assertTrue(Screens.waitFor(() -> !"tok-10001-short".equals(SPStaticUtils.getString("sp_token"))));
        assertTrue(server.data.toString().contains(SPStaticUtils.getString("sp_token")));
    }

    @Test
    public void tokenValidForLongerIsKept() throws Exception {
        session("tok-10003-long", "10003", "4", 1);
        nextFromSplash(new Intent());
        assertEquals("tok-10003-long", SPStaticUtils.getString("sp_token"));
    }

    @Test
    public void unauthorizedTokenClearsTheSessionAndOpensTheLoginScreen() throws Exception {
        // With this token the splash goes to login, clears the stored user id and shows the expiry
        // toast.
        session("tok-10005-expired", "10005", "2", 0);
        Intent next = nextFromSplash(new Intent());
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SPStaticUtils.getString("sp_userId"));
        assertTrue(Screens.waitFor(() -> "token过期,请重新登录".equals(Screens.latestToast())));
        // A null second intent shows that the login screen was the only screen started.
        assertNull(Screens.nextStarted());
    }

    @Test
    public void launchPageCountsDownAndATapGoesOn() throws Exception {
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        TextView seconds = splash.findViewById(R.id.tvSeconds);
        assertTrue(Screens.waitFor(() -> seconds.getVisibility() == View.VISIBLE, Duration.ZERO));
        // The countdown shows one digit followed by "s", e.g. "3s"; tapping it skips the rest of
        // the countdown.
        assertTrue(seconds.getText().toString().matches("\\ds"));
        seconds.performClick();
        Intent[] next = new Intent[1];
        // The intent is kept inside the condition because getNextStartedActivity removes the
        // intent it returns, so a second read would not see it.
        assertTrue(Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, Duration.ZERO));
        assertEquals(CodeLoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aTapDuringTheCountdownAsksToUpdateOnce() throws Exception {
        // A newer version on the server makes a tap during the countdown open the update dialog;
        // the second wait expects that no second dialog is ever shown.
        server.data.getAsJsonObject("version").addProperty("newversion", "1.0.1");
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        TextView seconds = splash.findViewById(R.id.tvSeconds);
        assertTrue(Screens.waitFor(() -> seconds.getVisibility() == View.VISIBLE, Duration.ZERO));
        seconds.performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null, Duration.ZERO));
        assertFalse(Screens.waitFor(() -> ShadowDialog.getShownDialogs().size() > 1));
    }

    @Test
    public void launchPageOffGoesOnAtOnce() throws Exception {
        // Status 0 turns the launch page off, so the splash moves on without making the countdown
        // visible.
        server.data.getAsJsonObject("launch_page").addProperty("status", 0);
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        Intent[] next = new Intent[1];
        assertTrue(Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, Duration.ZERO));
        assertEquals(CodeLoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotEquals(View.VISIBLE, splash.findViewById(R.id.tvSeconds).getVisibility());
    }

    @Test
    public void pageAddressTableFillsTheAddresses() throws Exception {
        nextFromSplash(new Intent());
        // The address table fills HttpUtils' static fields: the base ends in "h5/", and the others
        // are paths relative to it.
        assertEquals(HttpUtils.BASE_URL + "h5/", HttpUtils.BASE_URL_LIVE_ROOM);
        assertEquals("index.html#/pages/user/user", HttpUtils.MYUSERURL);
        assertEquals("index.html#/pages/mall/index", HttpUtils.MALL_INDEXS);
    }

    @Test
    public void noVersionRecordGoesOn() throws Exception {
        // Without a version record, the splash still goes on to login.
        server.data.remove("version");
        assertEquals(CodeLoginActivity.class.getName(), nextFromSplash(new Intent()).getComponent().getClassName());
    }

    /**
     * enforce 0 gives an optional update and 1 a forced one; the dialog must show its title and
     * the release text from the server.
     */
    private Dialog updateDialog(int enforce) throws Exception {
        server.data.getAsJsonObject("version").addProperty("newversion", "1.0.1");
        server.data.getAsJsonObject("version").addProperty("enforce", enforce);
        Screens.start(SplashActivity.class, new Intent());
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("更新提示", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString().contains("修复已知问题"));
        return dialog;
    }

    @Test
    public void newerVersionAsksToUpdateAndCancelGoesOn() throws Exception {
        Dialog dialog = updateDialog(0);
        // While the optional dialog is open nothing has been started; cancelling then goes on to
        // login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.findViewById(R.id.btn_update_cancel).performClick();
        assertEquals(CodeLoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateDownloadsTheApk() throws Exception {
        Dialog dialog = updateDialog(0);
        dialog.findViewById(R.id.btn_update_sure).performClick();
        assertTrue(Screens.waitFor(() -> "下载完成".equals(Screens.latestToast())));
        // The APK is saved in a folder named after the package under external storage; exactly one
        // non-empty file is expected.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "com.pelralia.yiyao").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void forcedUpdateHasNoWayPast() throws Exception {
        Dialog dialog = updateDialog(1);
        // With a forced update, cancel is not visible, back leaves the dialog showing, and no
        // screen is started.
        assertNotEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void groupOneWithoutCheckstatusGoesToTheLoginScreen() throws Exception {
        // A group "1" user with checkstatus 0 is sent to login even with a valid token.
        session("tok-10003-long", "10002", "1", 0);
        assertEquals(CodeLoginActivity.class.getName(), nextFromSplash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void otherGroupsGoToTheMainScreenWithTheNotification() throws Exception {
        session("tok-10003-long", "10003", "4", 1);
        // Notification extras given to the splash must be passed on to the main screen unchanged.
        Intent next = nextFromSplash(new Intent().putExtra("iSNotification", true).putExtra("liveId", "501"));
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("iSNotification", false));
        assertEquals("501", next.getStringExtra("liveId"));
        assertFalse(SPStaticUtils.getString("sp_token").isEmpty());
    }
}
