/*
 * Edits the user's avatar and nickname, starting from the stored sp_avatar and sp_nickName.
 * Tapping a grid cell calls onClick, which records the index in picked and previews that bundled
 * picture. Saving with no pick keeps the stored avatar path. With a pick, the drawable is copied
 * to a cache file and uploaded, and the path the server returns is used instead. Either way
 * saveUserInfo sends the full address and the nickname; only on success does it write the relative
 * path and nickname back to the stored values and close the screen.
 */
package com.pelralia.yiyao.profile;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonParser;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.adapter.ItemMainAdapter;
import com.pelralia.yiyao.common.net.TCHTTPMgr;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.TCUserMgr;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * The user's avatar and nickname: a tap on a picture of the grid (ItemMainAdapter) picks a new avatar,
 * which is uploaded (H5_UPLOAD) on saving; both are then saved through TCUserMgr.uploadUserInfo and kept
 * as the session's sp_avatar and sp_nickName.
 */
public class TCEditUseInfoActivity extends AppCompatActivity implements MainInfoAdapterInterface {

    /**
     * Grid positions index this list, and position p is saved as the file avatar_(p+1).png, so the
     * order must match the grid.
     */
    private static final List<Integer> AVATARS = Arrays.asList(R.drawable.avatar_1, R.drawable.avatar_2,
            R.drawable.avatar_3, R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6);
    private ImageView ivAvatar;
    /**
     * -1 means no avatar has been picked, so saving keeps the current one.
     */
    private int picked = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_edit_use_info);
        ivAvatar = findViewById(R.id.iv_avatar);
        // sp_avatar holds a path relative to BASE_URL, the form saveUserInfo stores.
        Glide.with(this).load(HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar")).into(ivAvatar);
        EditText etNickname = findViewById(R.id.et_nickname);
        etNickname.setText(SPStaticUtils.getString("sp_nickName"));
        GridView gvAvatar = findViewById(R.id.gv_avatar);
        ItemMainAdapter adapter = new ItemMainAdapter(this, AVATARS, gvAvatar);
        adapter.setMainInfoAdapterInterface(this);
        gvAvatar.setAdapter(adapter);
        findViewById(R.id.btn_save).setOnClickListener(v -> save(etNickname.getText().toString().trim()));
    }

    @Override
    public void onClick(int position) {
        picked = position;
        ivAvatar.setImageResource(AVATARS.get(position));
    }

    private void save(String nickname) {
        if (picked < 0) {
            saveUserInfo(SPStaticUtils.getString("sp_avatar"), nickname);
            return;
        }
        // Copies the raw bytes of the picked drawable into the cache; for example, the third
        // picture (picked 2) becomes avatar_3.png.
        File file = new File(getCacheDir(), "avatar_" + (picked + 1) + ".png");
        FileIOUtils.writeFileFromIS(file, getResources().openRawResource(AVATARS.get(picked)));
        OkHttpUtils.post().url(HttpUtils.H5_UPLOAD)
                .addFile("file", file.getName(), file)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed upload nothing is saved and the screen stays open.
                ToastUtils.showShort("头像上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is read as a JSON array whose first element is the uploaded file's
                // path relative to BASE_URL.
                saveUserInfo(JsonParser.parseString(response).getAsJsonArray().get(0).getAsString(), nickname);
            }
        });
    }

    /** picurl is the avatar's address relative to BASE_URL. */
    private void saveUserInfo(String picurl, String nickname) {
        // The server receives the full address, while the stored value keeps the relative path.
        TCUserMgr.getInstance().uploadUserInfo(new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Stored values change only after the server accepts, so a failure leaves the old
                // avatar and nickname in place.
                SPStaticUtils.put("sp_avatar", picurl);
                SPStaticUtils.put("sp_nickName", nickname);
                ToastUtils.showShort(data.optString("msg"));
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        }, HttpUtils.BASE_URL + picurl, nickname);
    }
}
