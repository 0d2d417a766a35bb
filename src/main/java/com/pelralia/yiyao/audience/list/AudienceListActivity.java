/*
 * Turns the "datalist" video infos into room Bundles with the keys that TCAudienceActivity.show()
 * and DETAILS read. The pager then swipes through them from "pos".
 */
package com.pelralia.yiyao.audience.list;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelralia.yiyao.audience.TCAudienceActivity;
import com.pelralia.yiyao.main.videolist.utils.TCVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The live rooms of "datalist" to swipe through, starting at "pos"; each is shown as TCAudienceActivity shows one.
 */
public class AudienceListActivity extends TCAudienceActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected List<Bundle> rooms() {
        List<Bundle> rooms = new ArrayList<>();
        // The "datalist" extra must be present. A missing extra yields null and the loop throws.
        for (TCVideoInfo info : (ArrayList<TCVideoInfo>) getIntent().getSerializableExtra("datalist")) {
            Bundle room = new Bundle();
            room.putString("play_url", info.playUrl);
            room.putString("liveID", info.liveId);
            room.putString("programId", info.programId);
            // An empty or null title falls back to the content text.
            room.putString("room_title", TextUtils.isEmpty(info.title) ? info.content : info.title);
            room.putString("pusher_id", info.userId);
            room.putString("pusher_name", info.nickname);
            room.putString("pusher_avatar", info.avatar);
            // Stored as a string, because show() reads the "member_count" key with getString.
            room.putString("member_count", "" + info.viewerCount);
            room.putString("cover_pic", info.frontCover);
            room.putString("group_id", info.groupId);
            room.putString("shopId", info.shopId);
            room.putString("activity_status", info.activity_status);
            room.putString("activity_cycle", info.activity_cycle);
            room.putString("consulting_status", info.consulting_status);
            room.putString("consulting_fee", info.consulting_fee);
            rooms.add(room);
        }
        return rooms;
    }

    @Override
    protected int startAt() {
        // Without "pos" the first room is shown.
        return getIntent().getIntExtra("pos", 0);
    }
}
