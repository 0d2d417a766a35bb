package com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * An anchor of a live room, as the room listener reports it.
 */
public class AnchorInfo {
}
