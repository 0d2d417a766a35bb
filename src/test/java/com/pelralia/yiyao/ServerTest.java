package com.pelralia.yiyao;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.After;
import org.junit.Before;

import standin.ApiServer;

/** A test against the stand-in server, on a fresh install (the session that utilcode keeps statically is cleared). */
public abstract class ServerTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        SPStaticUtils.clear();
        server = Screens.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
