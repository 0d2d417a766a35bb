package com.pelralia.liteav.demo.lvb.liveroom;

import android.os.Bundle;

import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;

/**
 * Callbacks of the live room (MLVBLiveRoom).
 */
public interface IMLVBLiveRoomListener {
    void onError(int errorCode, String errorMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);
}
