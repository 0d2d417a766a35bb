package com.pelralia.yiyao.unused;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

/**
 * A placeholder screen, opened from the category strip's list icon.
 */
public class Aaaaaa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aaaaaa);
    }
}
