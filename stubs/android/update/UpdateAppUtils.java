// Stand-in for UpdateAppUtils (update.UpdateAppUtils): shows the update dialog from the custom layout and downloads the APK with OkHttp.
package update;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private CharSequence updateTitle;
    private CharSequence updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private OnBtnClickListener cancelBtnClickListener;
    private UpdateDownloadListener updateDownloadListener;

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) {
        this.cancelBtnClickListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.updateDownloadListener = listener;
        return this;
    }

    /**
     * Shows the dialog over the top activity. Its layout names the views tv_update_title, tv_update_content,
     * btn_update_sure and btn_update_cancel. A forced update has no cancel and cannot be dismissed.
     */
    public void update() {
        Activity activity = ActivityUtils.getTopActivity();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(uiConfig.getCustomLayoutId());
        dialog.setCancelable(!updateConfig.isForce());
        String pkg = activity.getPackageName();
        Resources res = activity.getResources();
        TextView title = dialog.findViewById(res.getIdentifier("tv_update_title", "id", pkg));
        TextView content = dialog.findViewById(res.getIdentifier("tv_update_content", "id", pkg));
        final TextView sure = dialog.findViewById(res.getIdentifier("btn_update_sure", "id", pkg));
        View cancel = dialog.findViewById(res.getIdentifier("btn_update_cancel", "id", pkg));
        title.setText(updateTitle);
        content.setText(updateContent);
        cancel.setVisibility(updateConfig.isForce() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> {
            // Both listeners must be set before update(), since cancel and download call them with
            // no null check, where UpdateAppUtils lets them be left unset.
            if (!cancelBtnClickListener.onClick()) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(v -> {
            sure.setEnabled(false);
            download(sure);
        });
        dialog.show();
    }

    private void download(final TextView button) {
        final UpdateDownloadListener downloadListener = updateDownloadListener;
        button.setText("下载中 0%");
        downloadListener.onStart();
        Request request = new Request.Builder().url(apkUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + apkUrl);
                    }
                    File dir = new File(updateConfig.getApkSavePath());
                    dir.mkdirs();
                    File apk = new File(dir, updateConfig.getApkSaveName() + ".apk");
                    long total = r.body().contentLength();
                    long done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                main.post(() -> {
                                    button.setText("下载中 " + progress + "%");
                                    downloadListener.onDownload(progress);
                                });
                            }
                        }
                    }
                    // Nothing installs the written file: the button text changes and onFinish
                    // runs, where UpdateAppUtils goes on to open the package installer.
                    main.post(() -> {
                        button.setText("下载完成");
                        downloadListener.onFinish();
                    });
                } catch (IOException e) {
                    failed(e);
                }
            }

            private void failed(final IOException e) {
                main.post(() -> {
                    button.setText("下载失败，点击重试");
                    button.setEnabled(true);
                    downloadListener.onError(e);
                });
            }
        });
    }
}
