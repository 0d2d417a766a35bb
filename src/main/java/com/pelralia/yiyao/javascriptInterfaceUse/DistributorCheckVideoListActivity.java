package com.pelralia.yiyao.javascriptInterfaceUse;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

/**
 * The distributor's screen for checking videos; its callers send nothing and name no list.
 */
public class DistributorCheckVideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_check_video_list);
    }
}
