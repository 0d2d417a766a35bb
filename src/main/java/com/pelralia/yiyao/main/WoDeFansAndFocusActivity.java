package com.pelralia.yiyao.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.main.otherfragment.FansFragment;
import com.pelralia.yiyao.main.otherfragment.FocusFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own follows and fans; "jump" 1 opens on the fans.
 */
public class WoDeFansAndFocusActivity extends AppCompatActivity {

    private final List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_fans_and_focus);
        int jump = getIntent().getIntExtra("jump", 0);
        String userId = SPStaticUtils.getString("sp_userId");
        mFragments.add(FocusFragment.newInstance(userId, jump));
        mFragments.add(FansFragment.newInstance(userId, jump));
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.fl_content, jump == 1 ? 1 : 0);
        findViewById(R.id.tv_focus).setOnClickListener(v -> FragmentUtils.showHide(0, mFragments));
        findViewById(R.id.tv_fans).setOnClickListener(v -> FragmentUtils.showHide(1, mFragments));
    }
}
