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
    public void stopServer() {
        server.stop();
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
