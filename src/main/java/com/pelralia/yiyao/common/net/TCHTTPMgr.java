package com.pelralia.yiyao.common.net;

import org.json.JSONObject;

/**
 * Holds the callback through which TCUserMgr reports a server answer.
 */
public class TCHTTPMgr {

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);
    }
}
