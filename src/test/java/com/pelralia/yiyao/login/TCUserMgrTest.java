/*
 * Drives the user manager's login, auto-login, registration and profile upload against the test
 * server, and checks what each call reports and what it stores. Every call reports through one
 * shared callback that writes a single slot. await reads that slot and clears it, so each
 * asynchronous call must be followed by await before the next call starts.
 */
package com.pelralia.yiyao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.common.net.TCHTTPMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCUserMgrTest extends ServerTest {
    /**
     * Single-element array so the anonymous callback can write the latest outcome into it; null
     * means no answer has arrived yet.
     */
    private final String[] answer = new String[1];

    /**
     * Success becomes "ok " plus the response's code field, where optInt gives 0 if the field is
     * absent. Failure becomes "failed " plus the message. Tests can then compare one string.
     */
    private final TCHTTPMgr.Callback callback = new TCHTTPMgr.Callback() {
        @Override
        public void onSuccess(JSONObject data) {
            answer[0] = "ok " + data.optInt("code");
        }

        @Override
        public void onFailure(int code, String msg) {
            answer[0] = "failed " + msg;
        }
    };

    /**
     * Waits until the callback fills the slot, then clears it, so the next await sees only the
     * next answer and not a stale one.
     */
    private String await() throws InterruptedException {
        assertTrue(Screens.waitFor(() -> answer[0] != null));
        String result = answer[0];
        answer[0] = null;
        return result;
    }

    @Test
    public void loginStoresTheSessionAndAutoLoginLogsInAgain() throws Exception {
        TCUserMgr.getInstance().login("13800000004", "yy123456", callback);
        assertEquals("ok 1", await());
        assertEquals("10004", SPStaticUtils.getString("uid"));
        String first = TCUserMgr.getInstance().getUserToken();

        // Removing the saved token makes autoLogin obtain a new one instead of reusing the old.
        // The final assertion checks this by requiring a token that is non-empty and different
        // from the first.
        SPStaticUtils.remove("sp_token");
        TCUserMgr.getInstance().autoLogin(callback);
        assertEquals("ok 1", await());
        assertTrue(!TCUserMgr.getInstance().getUserToken().isEmpty() && !first.equals(TCUserMgr.getInstance().getUserToken()));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        TCUserMgr.getInstance().login("13800000004", "nope", callback);
        assertEquals("failed 密码错误", await());
        assertEquals("", TCUserMgr.getInstance().getUserToken());
    }

    @Test
    public void registerCreatesAnAccountOnce() throws Exception {
        TCUserMgr.getInstance().register("13900000009", "pw9", callback);
        assertEquals("ok 1", await());
        // A second registration of the same number still succeeds, but with code 0, which tells
        // "already exists" apart from a transport failure.
        TCUserMgr.getInstance().register("13900000009", "pw9", callback);
        assertEquals("ok 0", await());
        TCUserMgr.getInstance().login("13900000009", "pw9", callback);
        assertEquals("ok 1", await());
    }

    @Test
    public void uploadUserInfoChangesTheProfile() throws Exception {
        TCUserMgr.getInstance().login("13800000004", "yy123456", callback);
        // The result is ignored; the login only has to finish before the upload is sent.
        await();
        TCUserMgr.getInstance().uploadUserInfo(callback, "static/avatar/new.png", "陈大夫");
        assertEquals("ok 1", await());
        assertTrue(server.data.toString().contains("陈大夫"));
    }
}
