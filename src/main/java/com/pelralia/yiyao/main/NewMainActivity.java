/*
 * Builds the main screen as a row of tabs over one container, with one fragment per tab. The role
 * in sp_groupId decides the first one or two tabs, and the seven that follow are the same for
 * every role. All fragments are added and hidden once, and select then shows one and hides the one
 * before, so each keeps its state. A local broadcast sets the unread count on the 消息 tab. Each
 * onResume fetches the newest system notice for the message fragment. Activity results and key
 * presses are passed on to the fragments that take them.
 */
package com.pelralia.yiyao.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.fragment.AgentDownlistFragment;
import com.pelralia.yiyao.main.fragment.DoctorCooperateFragment;
import com.pelralia.yiyao.main.fragment.HeadlinesFragment;
import com.pelralia.yiyao.main.fragment.MineFragment;
import com.pelralia.yiyao.main.fragment.MsgFragmentTC;
import com.pelralia.yiyao.main.fragment.ProductFragment;
import com.pelralia.yiyao.main.fragment.ShopCooperateFragment;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentAgent;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentDefult;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentDoctor;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentOperater;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.TikTokGuanFragment;
import com.pelralia.yiyao.utils.SuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部一排标签，首页和自己的标签按角色（sp_groupId）而定，其余标签人人都有。
 */
public class NewMainActivity extends AppCompatActivity {

    /**
     * Set by the notice request in onResume; stays null and 0 until the first answer arrives.
     */
    public String msgHeader;
    public int unSystemReadCount;

    /**
     * Order here is tab order: addTab appends the fragment and its TextView together, so index i
     * in this list is child i of llTabs.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private LinearLayout llTabs;
    /**
     * The fragment shown now; null only before the first select.
     */
    private Fragment current;
    private MsgFragmentTC msgFragment;
    private MineFragment mineFragment;
    // 网页（injectedObject.chatUnreadCount）告知的未读私信数，显示在消息标签上
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message tab's place depends on the role, so it is found with indexOf; for group
            // "4" the tabs run 首页, 下线, 推荐, 关注, 消息, which puts it at index 4, and for the default
            // role at index 3. A count of 0 or a missing extra shows plain 消息.
            int count = intent.getIntExtra("unreadnums", 0);
            ((TextView) llTabs.getChildAt(fragments.indexOf(msgFragment))).setText(count > 0 ? "消息(" + count + ")" : "消息");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        llTabs = findViewById(R.id.ll_tabs);

        // "4" and "9" each add two tabs and "1" or any other value adds one, so the total is eight
        // or nine.
        String groupId = SPStaticUtils.getString("sp_groupId");
        if ("4".equals(groupId)) {
            addTab("首页", new TCVideoListFragmentAgent());
            addTab("下线", AgentDownlistFragment.newInstance(1));
        } else if ("1".equals(groupId)) {
            addTab("首页", new TCVideoListFragmentOperater());
        } else if ("9".equals(groupId)) {
            addTab("首页", new TCVideoListFragmentDoctor());
            addTab("店铺合作", ShopCooperateFragment.newInstance(1));
        } else {
            addTab("首页", new TCVideoListFragmentDefult());
        }
        addTab("推荐", new TikTok2Fragment());
        addTab("关注", new TikTokGuanFragment());
        msgFragment = MsgFragmentTC.newInstance("", "");
        addTab("消息", msgFragment);
        addTab("合作", DoctorCooperateFragment.newInstance(1));
        // withKey hands each fragment its "key" argument: "1" for the income tab, and for the mall
        // tab the full page address.
        addTab("收益", withKey(new ProductFragment(), "1"));
        addTab("商城", withKey(new HeadlinesFragment(), HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MALL_INDEXS));
        mineFragment = new MineFragment();
        addTab("我的", mineFragment);

        // Every fragment is added hidden in one transaction, so select only toggles visibility and
        // no fragment is rebuilt when its tab is chosen again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_main, fragment).hide(fragment);
        }
        transaction.commit();
        select(0);
        // Registered after the tabs exist, because onReceive reads llTabs and msgFragment; not
        // exported, so only broadcasts from this app with this action arrive. It is unregistered
        // in onDestroy.
        ContextCompat.registerReceiver(this, unreadReceiver, new IntentFilter("com.pelralia.yiyao"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(unreadReceiver);
    }

    /**
     * Replaces any arguments the fragment already had.
     */
    private Fragment withKey(Fragment fragment, String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    private void addTab(String name, Fragment fragment) {
        // The index is taken before the add, so the listener selects this very fragment; width 0
        // with weight 1 makes all tabs share the row equally.
        final int index = fragments.size();
        fragments.add(fragment);
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        llTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Hides the previous fragment and shows the new one in one transaction, then colours the
     * chosen tab red and every other tab grey.
     */
    private void select(int index) {
        Fragment fragment = fragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.show(fragment).commit();
        current = fragment;
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            ((TextView) llTabs.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#FF5A5F") : Color.parseColor("#666666"));
        }
    }

    /**
     * 系统通知：最新一条的内容做消息页的头部，未读条数做角标；从通知列表回来时再取一次。
     */
    @Override
    protected void onResume() {
        super.onResume();
        OkHttpUtils.post().url(HttpUtils.NOTICE_LIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", "1")
                .addParams("size", "1")
                .build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                // Asks for page 1 with size 1, so at most the newest notice comes back. An empty
                // rows array gives an empty header, and "unread" gives the badge count. It runs on
                // each resume, so coming back from the notice list refreshes both.
                JsonObject data = new Gson().fromJson(response, JsonObject.class).getAsJsonObject("data");
                JsonArray rows = data.getAsJsonArray("rows");
                msgHeader = rows.size() > 0 ? rows.get(0).getAsJsonObject().get("content").getAsString() : "";
                unSystemReadCount = data.get("unread").getAsInt();
                msgFragment.changeMsgTitle(msgHeader);
                msgFragment.changeNoticMsgNoReadNum(unSystemReadCount);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both fragments whatever the request code; each one decides whether
        // the result is its own.
        mineFragment.handlerActivityResult(requestCode, resultCode, data);
        msgFragment.handlerActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so each fragment gets the key only while it is the one shown.
        // A true from it consumes the key, and otherwise the default handling runs, such as back
        // closing the activity.
        if (current instanceof MineFragment && ((MineFragment) current).onKeyDown(keyCode, event)
                || current instanceof ProductFragment && ((ProductFragment) current).onKeyDown(keyCode, event)
                || current instanceof HeadlinesFragment && ((HeadlinesFragment) current).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
