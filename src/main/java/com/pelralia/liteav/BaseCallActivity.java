/*
 * An abstract call screen; each subclass fixes its caption and its call type through the
 * constructor. start puts the parties into the intent. onCreate reads them back, adds an avatar
 * and a name for each party, and calls each one through the shared TRTCCalling instance. The
 * hang-up button only finishes the activity, and the call is ended in onDestroy.
 */
package com.pelralia.liteav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.pelralia.liteav.login.UserModel;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.trtccalling.model.TRTCCalling;
import com.pelralia.yiyao.trtccalling.model.impl.TRTCCallingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A call screen: rings the callees through TRTCCalling and shows their avatars and names; the hang-up button (or
 * leaving the screen) ends the call.
 */
public abstract class BaseCallActivity extends AppCompatActivity {
    private static final String PARAM_USER_LIST = "user_list";
    /**
     * calling is the caption shown in tv_callee. type is passed unchanged to every call this
     * screen places.
     */
    private final String calling;
    private final int type;
    private TRTCCalling mTRTCCalling;

    protected BaseCallActivity(String calling, int type) {
        this.calling = calling;
        this.type = type;
    }

    protected static void start(Context context, Class<? extends BaseCallActivity> screen, List<UserModel> models) {
        Intent intent = new Intent(context, screen);
        // Copying the list into a new ArrayList makes the extra Serializable whatever List the
        // caller passes in. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start
        // the screen.
        intent.putExtra(PARAM_USER_LIST, new ArrayList<>(models));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_call);
        ((TextView) findViewById(R.id.tv_callee)).setText(calling);
        LinearLayout callees = findViewById(R.id.ll_callees);
        mTRTCCalling = TRTCCallingImpl.sharedInstance(this);
        // This reads back the ArrayList that start stored under PARAM_USER_LIST.
        List<UserModel> models = (List<UserModel>) getIntent().getSerializableExtra(PARAM_USER_LIST);
        for (UserModel model : models) {
            ImageView avatar = new ImageView(this);
            // Each avatar is a 64dp square, converted to pixels. The party's name is added as a
            // separate view after its avatar.
            callees.addView(avatar, new LinearLayout.LayoutParams(SizeUtils.dp2px(64), SizeUtils.dp2px(64)));
            Glide.with(this).load(model.userAvatar).placeholder(R.drawable.shop_headdef).into(avatar);
            TextView name = new TextView(this);
            name.setText(model.userName);
            callees.addView(name);
            // Each party gets its own call with the same type, placed in list order.
            mTRTCCalling.call(model.userId, type);
        }
        findViewById(R.id.btn_hangup).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTRTCCalling.hangup();
    }
}
