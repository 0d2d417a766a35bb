package com.pelralia.yiyao.login.newlogin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

/**
 * The login screen: account, password and a login button.
 */
public class CodeLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
    }
}
