package com.pelralia.yiyao.login;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.model.BaseModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Applies for the teacher (讲师) role.
 * The form is sent to HttpUtils.TEACHER_REGISTER; on code 1 the screen closes.
 */
public class TeacherRegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_register);
        EditText etName = findViewById(R.id.et_name);
        EditText etPhone = findViewById(R.id.et_phone);
        EditText etIntro = findViewById(R.id.et_intro);
        findViewById(R.id.btn_submit).setOnClickListener(v -> OkHttpUtils.post()
                .url(HttpUtils.TEACHER_REGISTER)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("name", etName.getText().toString().trim())
                .addParams("mobile", etPhone.getText().toString().trim())
                .addParams("intro", etIntro.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("连接超时，稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModel model = new Gson().fromJson(response, BaseModel.class);
                        ToastUtils.showShort(model.getMsg());
                        if (model.getCode() == 1) {
                            finish();
                        }
                    }
                }));
    }
}
