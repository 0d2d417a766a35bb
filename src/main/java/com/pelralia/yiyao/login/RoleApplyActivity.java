/*
 * Shared form for role applications. Each subclass fixes the title, hint, request key and endpoint
 * through its constructor, and onCreate wires the form to a single POST whose token header is read
 * from sp_token, where TCUserMgr's login stores it.
 */
package com.pelralia.yiyao.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.utils.FinishOnSuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Applies for a role: name, phone and one more field (sent as param) go to url; on code 1 the
 * screen closes.
 */
public abstract class RoleApplyActivity extends AppCompatActivity {

    private final String title;
    private final String hint;
    private final String param;
    private final String url;

    /**
     * Subclasses call this from public no-argument constructors, which the system needs to create
     * activities; the values are fixed before onCreate runs.
     */
    protected RoleApplyActivity(String title, String hint, String param, String url) {
        this.title = title;
        this.hint = hint;
        this.param = param;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_apply);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        EditText etName = findViewById(R.id.et_name);
        EditText etPhone = findViewById(R.id.et_phone);
        EditText etExtra = findViewById(R.id.et_extra);
        etExtra.setHint(hint);
        // The fields are read and trimmed at click time, and each tap sends a new request, so
        // repeated taps send the form again.
        findViewById(R.id.btn_submit).setOnClickListener(v -> OkHttpUtils.post()
                .url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("name", etName.getText().toString().trim())
                .addParams("mobile", etPhone.getText().toString().trim())
                .addParams(param, etExtra.getText().toString().trim())
                .build()
                .execute(new FinishOnSuccessCallback(this)));
    }
}
