/*
 * A button asks for the camera permission and, once granted, hands recording to the system camera
 * app. The answer comes back in onActivityResult, which copies the video from the returned content
 * address into an mp4 in the external cache and sets the result before closing.
 */
package com.pelralia.yiyao.uploadvideo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pelralia.yiyao.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Records a video with the camera (once the camera permission is granted) and returns RESULT_OK with
 * the video file's path (String extra "path"); it returns RESULT_CANCELED when nothing was recorded.
 */
public class ChatRecorderActivity extends AppCompatActivity {
    private static final int REQUEST_VIDEO_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_recorder);
        // The permission request runs on each tap; a refusal only shows a toast and leaves the
        // page open.
        findViewById(R.id.btn_record).setOnClickListener(v -> new RxPermissions(this)
                .request(Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO_CAPTURE);
                    } else {
                        ToastUtils.showShort("请打开相机权限");
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the camera answers, the page finishes below; without a setResult call the
        // caller gets RESULT_CANCELED.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            // Named by the current time in ms, so each recording gets its own file.
            File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".mp4");
            try {
                if (FileIOUtils.writeFileFromIS(file, getContentResolver().openInputStream(data.getData()))) {
                    setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
                }
            } catch (FileNotFoundException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
