package com.pelralia.yiyao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.Screens;
import com.pelralia.yiyao.ServerTest;
import com.pelralia.yiyao.main.fragment.MineFragment;
import com.pelralia.yiyao.main.fragment.ShopCooperateFragment;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentAgent;
import com.pelralia.yiyao.main.videolist.ui.TCVideoListFragmentDoctor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest extends ServerTest {

    private NewMainActivity start(String groupId) {
        SPStaticUtils.put("sp_token", "tok-10003-long");
        SPStaticUtils.put("sp_userId", "10003");
        SPStaticUtils.put("sp_groupId", groupId);
        return Screens.start(NewMainActivity.class, new Intent());
    }

    private <T extends Fragment> T find(NewMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private void tap(NewMainActivity main, String tab) {
        ViewGroup tabs = main.findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView view = (TextView) tabs.getChildAt(i);
            if (tab.equals(view.getText().toString())) view.performClick();
        }
    }

    @Test
    public void agentSeesItsHomeTabAndTheMineTabSwitches() throws Exception {
        NewMainActivity main = start("4");
        Fragment home = find(main, TCVideoListFragmentAgent.class);
        MineFragment mine = find(main, MineFragment.class);
        assertTrue(home.isVisible());
        assertTrue(mine.isHidden());
        assertTrue(Screens.texts(main).contains("下线"));

        tap(main, "我的");
        assertTrue(Screens.waitFor(() -> mine.isVisible()));
        assertTrue(home.isHidden());
        assertEquals(View.VISIBLE, mine.getView().getVisibility());
        assertNotEquals(View.VISIBLE, home.getView().getVisibility());
    }

    @Test
    public void doctorGetsItsHomeTabAndShopCooperation() throws Exception {
        NewMainActivity main = start("9");
        assertTrue(find(main, TCVideoListFragmentDoctor.class).isVisible());
        assertTrue(find(main, ShopCooperateFragment.class).isHidden());
        assertNull(find(main, TCVideoListFragmentAgent.class));
    }
}
