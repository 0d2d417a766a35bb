package com.pelralia.yiyao.tiktok;

/**
 * What a Tiktok2Adapter page asks of its host.
 */
public interface CallShare {

    void shareToWxMini(String videoPlayUrl, String title, String coverImgUrl, String description, String videoId, String authorId);

    void jumpUserInfo(String authorId, String storeId);

    void showComment(String videoId, String commentCount);
}
