/*
 * Flattens one row of the video-list reply into the fields a video page shows. Numbers become
 * strings where pages expect text, and relative media paths are completed with the API host. Both
 * video pagers build their pages from this class, and TikTokUserListActivity may overwrite some
 * author and shop fields afterwards.
 */
package com.pelralia.yiyao.tiktok;

import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * One video page of the pagers.
 */
public class TiktokBean {

    public String videoDownloadUrl;
    public String videoPlayUrl;
    public String coverImgUrl;
    public String title;
    public String authorName;
    public String authorImgUrl;
    public String dynamicCover;
    public String clicklike;
    public String commentCount;
    public int likeCount;
    public int isLike;
    public int isAccess;
    public String videoId;
    public String authorId;
    public String consulting_status;
    public String consulting_fee;
    public String shopId;
    public String storeId;
    public int shop_goods_counts;
    public int shop_course_count;
    public String category_id;
    public String shoptype;
    public String focusStatus;

    /**
     * A page from a row of the video list; relative paths are taken from the API host.
     */
    public static TiktokBean from(ViedeoListModel.DataBean.RowsBean row) {
        TiktokBean bean = new TiktokBean();
        bean.videoPlayUrl = url(row.video);
        // Downloads use the same address as playback.
        bean.videoDownloadUrl = bean.videoPlayUrl;
        bean.coverImgUrl = url(row.image);
        bean.title = row.title;
        bean.authorName = row.user.nickname;
        bean.authorImgUrl = row.user.avatar;
        bean.dynamicCover = row.user.avatar;
        // Numbers become strings by concatenation; for example, 0 becomes "0".
        bean.clicklike = "" + row.clicklike;
        bean.commentCount = "" + row.comment;
        bean.likeCount = row.islike;
        bean.isLike = row.islike;
        bean.videoId = "" + row.id;
        bean.authorId = "" + row.user_id;
        bean.consulting_status = row.consulting_status;
        bean.consulting_fee = row.consulting_fee;
        bean.shopId = row.shop_id;
        bean.storeId = row.store_id;
        bean.shop_goods_counts = row.shop_goods_count;
        bean.shop_course_count = row.shop_course_count;
        bean.shoptype = row.shoptype;
        bean.category_id = row.category_id;
        bean.focusStatus = "" + row.isFollow;
        return bean;
    }

    private static String url(String path) {
        // Any value starting with http, https included, is kept as given; any other value is
        // appended to BASE_URL, so uploads/a.mp4 becomes BASE_URL followed by uploads/a.mp4.
        return path.startsWith("http") ? path : HttpUtils.BASE_URL + path;
    }
}
