// Stand-in for UpdateAppUtils (model.UpdateConfig): where the APK is saved and whether the update is forced.
package model;

public class UpdateConfig {
    private String apkSaveName;
    private String apkSavePath;
    private boolean force;
    /**
     * This field, alwaysShowDownLoadDialog and notifyImgRes are stored but never read, so there is
     * no Wi-Fi check and no notification, unlike UpdateAppUtils.
     */
    private boolean checkWifi;
    private boolean alwaysShowDownLoadDialog;
    private int notifyImgRes;

    public void setApkSaveName(String apkSaveName) {
        this.apkSaveName = apkSaveName;
    }

    public void setApkSavePath(String apkSavePath) {
        this.apkSavePath = apkSavePath;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public String getApkSaveName() {
        return apkSaveName;
    }

    public String getApkSavePath() {
        return apkSavePath;
    }

    public boolean isForce() {
        return force;
    }
}
