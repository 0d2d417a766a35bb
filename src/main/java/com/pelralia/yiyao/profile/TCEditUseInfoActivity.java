package com.pelralia.yiyao.profile;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.TCUserMgr;

/**
 * Edits the user's nickname and saves it with the current avatar.
 */
public class TCEditUseInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_edit_use_info);
        EditText etNickname = findViewById(R.id.et_nickname);
        etNickname.setText(SPStaticUtils.getString("sp_nickName"));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            String nickname = etNickname.getText().toString();
            SPStaticUtils.put("sp_nickName", nickname);
            TCUserMgr.getInstance().uploadUserInfo(null, HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"), nickname);
            finish();
        });
    }
}
