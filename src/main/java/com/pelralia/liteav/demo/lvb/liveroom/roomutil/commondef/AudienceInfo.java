package com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * A viewer of a live room, as the room listener reports it.
 */
public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
