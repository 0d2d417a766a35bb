/*
 * Streams a URL into a named file under the app's external downloads folder on a new background
 * thread, and hands whole-number percentages to one listener on the main thread. downloadAPK
 * starts the work and returns at once. report posts each value through a main-looper Handler, and
 * the listener field is read only when the post runs, so a listener set after the download started
 * still gets the later values.
 */
package com.pelralia.yiyao.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an APK into the app's download folder and reports the progress (0-100) on the main
 * thread.
 */
public class Downloader {

    public interface OnProgressListener {
        void onProgressListenered(int progress);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;

    public Downloader(Context context) {
        this.context = context;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void downloadAPK(String url, String name) {
        // The file is opened with FileOutputStream, so an existing file of the same name is
        // overwritten.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                int last = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // With a 2,000,000-byte body, 1,000,000 bytes done gives 1,000,000 * 100 /
                        // 2,000,000 = 50. When the length is unknown (not above 0), every chunk
                        // gives 0, so 0 is reported once.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only changes are posted, and 100 is held back here so that it is sent
                        // once, after the copy ends and both streams have closed.
                        if (progress != last && progress < 100) {
                            last = progress;
                            report(progress);
                        }
                    }
                }
                report(100);
            } catch (IOException e) {
                // On failure the listener hears nothing; the error goes only to the log.
                Log.e("Downloader", "download failed: " + url, e);
            }
        }).start();
    }

    private void report(int progress) {
        handler.post(() -> {
            if (onProgressListener != null) {
                onProgressListener.onProgressListenered(progress);
            }
        });
    }
}
