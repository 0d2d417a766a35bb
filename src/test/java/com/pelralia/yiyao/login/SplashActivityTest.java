package com.pelralia.yiyao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.login.newlogin.CodeLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallOpensTheLoginScreen() throws Exception {
        Screens.start(SplashActivity.class, new Intent());
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
