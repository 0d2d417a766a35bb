package com.pelralia.yiyao;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelralia.yiyao.login.newlogin.CodeLoginActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/**
 * The README's run command: starts the stand-in server, launches the manifest's launcher activity as the host would,
 * follows the activities that start and prints what each screen shows. With -Daccount and -Dpassword it logs in on
 * the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        ApiServer server = Screens.server();
        try {
            SampleApplicationLike app = (SampleApplicationLike) RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String account = System.getProperty("account");
            for (int i = 0; next != null && i < 10; i++) {
                Activity screen = Screens.start(next);
                if (screen instanceof CodeLoginActivity && account != null) {
                    System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
                    ((EditText) screen.findViewById(R.id.et_account)).setText(account);
                    ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password"));
                    screen.findViewById(R.id.btn_login).performClick();
                    account = null;
                }
                next = Screens.nextStarted();
                System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
            }
        } finally {
            server.stop();
        }
    }
}
