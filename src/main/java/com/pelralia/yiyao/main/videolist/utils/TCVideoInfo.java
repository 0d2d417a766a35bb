/*
 * A Serializable bag of public fields describing one live room or program, so that a list screen
 * can put it in an Intent and a player can read it back. Most values are strings as the server
 * sends them; viewerCount, hasPlayback and checkauth are the typed ones.
 */
package com.pelralia.yiyao.main.videolist.utils;

import java.io.Serializable;

/**
 * One live room or program as the list screens hand it to the players.
 */
public class TCVideoInfo implements Serializable {

    public String liveId;
    public String liveRoomId;
    public String programId;
    public String playUrl;
    public String shopId;
    public String content;
    public String title;
    public String type;
    public String userId;
    public String groupId;
    public String nickname;
    public String avatar;
    public String frontCover;
    public int viewerCount;
    public String personNum;
    public String videoNum;
    public String distance;
    public String likeSum;
    public String shop_goods_count;
    public String shop_course_count;
    public String isShexiang;
    public String user_c_id_text;
    public String activity_status;
    public String activity_cycle;
    public String consulting_status;
    public String consulting_fee;
    public String isFollow;
    /**
     * TCVideoListMgr sets this when playback_status is 1.
     */
    public boolean hasPlayback;
    public int checkauth;

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
