/*
 * Declares the event callbacks of the live room, each with an empty default body. The events fall
 * into groups: errors, warnings and debug logs; the end of the room; anchors and audience entering
 * or leaving; join-anchor and PK requests; and room text and custom messages.
 */
package com.pelralia.liteav.demo.lvb.liveroom;

import android.os.Bundle;

import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;

/**
 * Callbacks of the live room (MLVBLiveRoom); a listener takes up the ones it needs. onError's errorCode -7
 * (MLVBLiveRoom.ERROR_FORCE_OFFLINE) tells that the account's session was ended elsewhere.
 */
public interface IMLVBLiveRoomListener {
    /**
     * MLVBLiveRoom reports ERROR_FORCE_OFFLINE here with an empty Bundle.
     */
    default void onError(int errorCode, String errorMsg, Bundle extraInfo) {
    }

    default void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    default void onDebugLog(String log) {
    }

    /**
     * MLVBLiveRoom calls this after it has already left the room, when the audience poll answers
     * with code 0.
     */
    default void onRoomDestroy(String roomID) {
    }

    default void onAnchorEnter(AnchorInfo anchorInfo) {
    }

    default void onAnchorExit(AnchorInfo anchorInfo) {
    }

    /**
     * MLVBLiveRoom calls this from its poll comparison only from the second poll onward, for user
     * ids not present at the previous poll.
     */
    default void onAudienceEnter(AudienceInfo audienceInfo) {
    }

    default void onAudienceExit(AudienceInfo audienceInfo) {
    }

    default void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
    }

    default void onKickoutJoinAnchor() {
    }

    default void onRequestRoomPK(AnchorInfo anchorInfo) {
    }

    default void onQuitRoomPK(AnchorInfo anchorInfo) {
    }

    default void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
    }

    default void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
    }
}
