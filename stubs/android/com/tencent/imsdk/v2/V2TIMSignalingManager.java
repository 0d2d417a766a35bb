// Stands in for V2TIMSignalingManager of the Tencent IM SDK (com.tencent.imsdk.v2): no one answers here; it keeps the
// invitations (a call ringing) until they are cancelled, and logs both.
package com.tencent.imsdk.v2;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class V2TIMSignalingManager {

    static final V2TIMSignalingManager INSTANCE = new V2TIMSignalingManager();

    final Map<String, String> invitations = new LinkedHashMap<>();
    private int lastID;

    public String invite(String invitee, String data, int timeout, V2TIMCallback callback) {
        String inviteID = "invite" + ++lastID;
        invitations.put(inviteID, invitee);
        Log.i(V2TIMManager.TAG, "invite " + inviteID + " " + V2TIMManager.getInstance().loginUser + " -> " + invitee + " " + data);
        callback.onSuccess();
        return inviteID;
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        Log.i(V2TIMManager.TAG, "cancel " + inviteID + " -> " + invitations.remove(inviteID));
        callback.onSuccess();
    }
}
