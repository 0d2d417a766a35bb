package com.pelralia.yiyao.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

/**
 * The main screen. MsgFragmentTC reads msgHeader (the latest system notice) and unSystemReadCount.
 */
public class NewMainActivity extends AppCompatActivity {

    public String msgHeader;
    public int unSystemReadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
    }
}
