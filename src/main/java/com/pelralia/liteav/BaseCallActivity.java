package com.pelralia.liteav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.liteav.login.UserModel;
import com.pelralia.yiyao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A call screen: shows whom it calls; the hang-up button ends the call.
 */
public abstract class BaseCallActivity extends AppCompatActivity {
    private static final String PARAM_USER_LIST = "user_list";
    private final String calling;

    protected BaseCallActivity(String calling) {
        this.calling = calling;
    }

    protected static void start(Context context, Class<? extends BaseCallActivity> screen, List<UserModel> models) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(PARAM_USER_LIST, new ArrayList<>(models));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_call);
        List<UserModel> models = (List<UserModel>) getIntent().getSerializableExtra(PARAM_USER_LIST);
        StringBuilder names = new StringBuilder(calling);
        for (UserModel model : models) {
            names.append('\n').append(model.userName).append(" (").append(model.userId).append(')');
        }
        ((TextView) findViewById(R.id.tv_callee)).setText(names);
        findViewById(R.id.btn_hangup).setOnClickListener(v -> finish());
    }
}
