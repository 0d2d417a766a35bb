// Stand-in for hule's AppUpdate library (com.open.hule.library.utils.UpdateManager): asks to update, then downloads the APK with OkHttp.
package com.open.hule.library.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.open.hule.library.entity.AppUpdate;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class UpdateManager {
    public void startUpdate(final Context context, final AppUpdate appUpdate) {
        // A plain AlertDialog stands in for the library's own update dialog.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(appUpdate.getUpdateInfo())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> download(context, appUpdate.getNewVersionUrl()))
                .show();
    }

    private void download(final Context context, String url) {
        final File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                Uri.parse(url).getLastPathSegment());
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                        sink.writeAll(r.body().source());
                    }
                    // Only saves the APK and toasts, while the library's manager goes on to
                    // install the downloaded file.
                    main.post(() -> Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
