package com.pelralia.yiyao;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
    public void stopServer() throws InterruptedException {
        server.stop();
        // The calls that the app still has under way end here, against no server: left to run on, they would reach
        // the next test's server (same port) and post their answers to its main looper, where a screen of this test
        // carries on. What they post now is dropped with this test's looper. OkHttp names a call's thread after the
        // call while the call and its callback run; quiet twice in a row, as a call that ends may hand on a queued one.
        for (int quiet = 0, turns = 0; quiet < 2 && turns < 500; turns++, Thread.sleep(20)) {
            boolean calling = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
            quiet = calling ? 0 : quiet + 1;
        }
    }

    /** The session that a login as the user keeps: the user's token in the server's data, its id (also as "uid"), the group. */
    protected void session(String userId, String groupId) {
        JsonObject token = row("tokens", "user_id", userId);
        if (token != null) SPStaticUtils.put("sp_token", token.get("token").getAsString());
        SPStaticUtils.put("sp_userId", userId);
        SPStaticUtils.put("uid", userId);
        SPStaticUtils.put("sp_groupId", groupId);
    }

    /** The server's row of the collection whose keys have the values (key, value, ...), or null; read while the server answers no request. */
    protected JsonObject row(String collection, Object... keysAndValues) {
        synchronized (server) {
            for (JsonElement e : server.data.getAsJsonArray(collection)) {
                JsonObject o = e.getAsJsonObject();
                int i = 0;
                while (i < keysAndValues.length && o.get((String) keysAndValues[i]).getAsString().equals(String.valueOf(keysAndValues[i + 1]))) i += 2;
                if (i == keysAndValues.length) return o;
            }
            return null;
        }
    }
}
