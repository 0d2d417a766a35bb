/*
 * Exercises the password login screen end to end. A successful login must leave the session in
 * several stores and lead through the splash to the main screen. A wrong password must show the
 * server's message and keep the user on the screen. Saved accounts must be listed, selectable and
 * deletable, and the agreement link must open its page. The login helper starts the screen, fills
 * both fields and taps the button, and leaves waiting for the asynchronous result to the caller.
 */
package com.pelralia.yiyao.login.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.SplashActivity;
import com.pelralia.yiyao.login.ZcxyActivity;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.utils.sqlUtils.AutoLoginDao;
import com.pelralia.yiyao.utils.sqlUtils.AutoLoginModel;
import com.tencent.cos.xml.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeLoginActivityTest extends ServerTest {

    /**
     * Returns the started screen so a test can inspect it after the tap.
     */
    private CodeLoginActivity login(String account, String password) {
        CodeLoginActivity screen = Screens.start(CodeLoginActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void loginStoresTheSessionAndTheStartOpensTheMainScreen() throws Exception {
        login("13800000003", "yy123456");
        // Login starts the splash, not the main screen directly; the test later launches that
        // splash intent itself to see where it leads.
        Intent splash = Screens.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The same user id lands under two SPStaticUtils keys and in the store read through
        // SharePreferenceUtils, next to the profile fields. Screens reading any one of them
        // therefore see the session.
        assertEquals("10003", SPStaticUtils.getString("sp_userId"));
        assertEquals("10003", SPStaticUtils.getString("uid"));
        SharePreferenceUtils bridge = new SharePreferenceUtils(RuntimeEnvironment.getApplication());
        assertEquals("10003", bridge.getValue("user_id"));
        assertEquals("代理张伟", bridge.getValue("nickname"));
        assertEquals("static/avatar/10003.png", bridge.getValue("avatar"));
        assertEquals("560", bridge.getValue("money"));
        assertEquals("YY10003", bridge.getValue("recommed"));
        // The logged-in account is also written to the auto-login table, which feeds the
        // saved-accounts list.
        assertEquals("13800000003", new AutoLoginDao(RuntimeEnvironment.getApplication())
                .querAutoLoginModelByName("13800000003").getAccount());

        Screens.start(splash);
        assertEquals(NewMainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        login("13800000003", "wrong");
        assertTrue(Screens.waitFor(() -> "密码错误".equals(Screens.latestToast())));
        // Null means no activity was started after the failed attempt.
        assertNull(Screens.nextStarted());
        // An empty string here shows that no token was stored for the failed login.
        assertEquals("", SPStaticUtils.getString("sp_token"));
    }

    @Test
    public void savedAccountsFillTheAccountAndCanBeDeleted() throws Exception {
        // The two accounts are inserted before the screen starts so that its list loads them when
        // the screen is created.
        AutoLoginDao dao = new AutoLoginDao(RuntimeEnvironment.getApplication());
        for (String account : new String[]{"13800000001", "13800000004"}) {
            AutoLoginModel model = new AutoLoginModel();
            model.setAccount(account);
            dao.insertAutoLoginModel(model);
        }
        CodeLoginActivity screen = Screens.start(CodeLoginActivity.class, new Intent());
        RecyclerView names = screen.findViewById(R.id.rv_user_names);
        // The message lists the screen's texts to help when the count is off.
        assertEquals(Screens.texts(screen).toString(), 2, names.getAdapter().getItemCount());

        // Tapping the second row's name copies that account into the account field.
        names.getChildAt(1).findViewById(R.id.user_name).performClick();
        assertEquals("13800000004", ((EditText) screen.findViewById(R.id.et_account)).getText().toString());

        // Deleting the first row removes it from the adapter and from the database, leaving one
        // stored account.
        names.getChildAt(0).findViewById(R.id.del_user_name).performClick();
        assertEquals(1, names.getAdapter().getItemCount());
        assertNull(dao.querAutoLoginModelByName("13800000001"));
        assertEquals(1, dao.queryAutoLoginModelsAll().size());
    }

    @Test
    public void userAgreementOpensTheAgreementPage() throws Exception {
        CodeLoginActivity screen = Screens.start(CodeLoginActivity.class, new Intent());
        screen.findViewById(R.id.tv_agreement).performClick();
        Intent page = Screens.nextStarted();
        assertEquals(ZcxyActivity.class.getName(), page.getComponent().getClassName());
        // The agreement page receives both its URL and its title as intent extras.
        assertEquals(HttpUtils.USER_AGREEMENT, page.getStringExtra("jumpurl"));
        assertEquals("用户协议", page.getStringExtra("title"));
    }
}
