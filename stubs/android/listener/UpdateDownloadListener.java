// Stand-in for UpdateAppUtils (listener.UpdateDownloadListener): the APK download's start, progress (0-100), end and failure.
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
