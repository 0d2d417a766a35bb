/*
 * Hosts a focus-list fragment and a fans-list fragment for the author id in the intent, with two
 * tab buttons to switch between them. initView binds the views before initData adds both fragments
 * and picks the first tab from the "jump" extra: 1 opens fans, and any other value opens focus.
 * Each tab method colours both labels, shows one underline, hides the other and shows the fragment
 * at its index in mFragments.
 */
package com.pelralia.yiyao.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.main.otherfragment.FansFragment;
import com.pelralia.yiyao.main.otherfragment.FocusFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表  粉丝列表
 */
public class FansAndFocusActivity extends AppCompatActivity {

    private TextView tv, focusText1, focusText2;
    private LinearLayout focusLinear1, focusLinear2;
    private View fansFocusLine1, fansFocusLine2;
    /**
     * Index 0 is the focus fragment and index 1 the fans fragment. The showHide calls and the jump
     * value depend on this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_and_focus);

        // Must come before initData, whose tab methods use tv and the tab views bound here.
        initView();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        String authorID = intent.getStringExtra("authorID");
        int jump = intent.getIntExtra("jump", 0);

        // Both fragments get the same author id and jump value.
        mFragments.add(FocusFragment.newInstance(authorID,jump));
        mFragments.add(FansFragment.newInstance(authorID,jump));

        // Adds both fragments to the container; jump is passed as the index of the fragment shown
        // first.
        FragmentUtils.add(getSupportFragmentManager(),
                mFragments,
                R.id.fans_focus_frame_layout,
                jump);

        // The tab method fixes the title and tab styling for the fragment that starts visible.
        if (jump == 1) {
            fansButton();
        } else {
            focusButton();
        }

    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv = toolbar.findViewById(R.id.toolbar_title);

        focusLinear1 = findViewById(R.id.focus_linear1);
        focusLinear2 = findViewById(R.id.focus_linear2);
        focusText1 = findViewById(R.id.focus_text1);
        focusText2 = findViewById(R.id.focus_text2);
        fansFocusLine1 = findViewById(R.id.fans_focus_line1);
        fansFocusLine2 = findViewById(R.id.fans_focus_line2);

        // Focus-list title, replaced by whichever tab method runs from initData.
        tv.setText("关注列表");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Debounced listeners, so quick repeated taps do not run the switch again and again.
        focusLinear1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                focusButton();
            }
        });

        focusLinear2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                fansButton();
            }
        });
    }

    private void fansButton() {
        tv.setText("粉丝列表");

        focusText2.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine2.setVisibility(View.VISIBLE);

        focusText1.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine1.setVisibility(View.GONE);

        // Shows the fans fragment at index 1 and hides the other.
        FragmentUtils.showHide(1, mFragments);
    }

    private void focusButton() {
        tv.setText("关注列表");

        focusText1.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine1.setVisibility(View.VISIBLE);

        focusText2.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine2.setVisibility(View.GONE);

        // Shows the focus fragment at index 0 and hides the other.
        FragmentUtils.showHide(0, mFragments);
    }
}
