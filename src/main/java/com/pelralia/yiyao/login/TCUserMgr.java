/*
 * Keeps no fields of its own: the session lives in SPStaticUtils and a second preference store,
 * and saved accounts live in the AutoLoginDao table. Every request goes through request, which
 * posts a form with OkHttpUtils and maps the reply to onSuccess or onFailure. login wraps the
 * caller's callback so that it stores the session and the account before passing the answer on,
 * and autoLogin only looks up saved credentials and calls login. Local failures use code -1.
 */
package com.pelralia.yiyao.login;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.GsonBuilder;
import com.pelralia.yiyao.SampleApplicationLike;
import com.pelralia.yiyao.common.net.TCHTTPMgr;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.login.model.LoginNewModel;
import com.pelralia.yiyao.utils.richtext.util.CommonUtil;
import com.pelralia.yiyao.utils.sqlUtils.AutoLoginDao;
import com.pelralia.yiyao.utils.sqlUtils.AutoLoginModel;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.Date;

import okhttp3.Call;

/**
 * The logged-in user's session: logs in (LOGIN_URL) and stores the answer in SPStaticUtils under
 * the same keys as the page bridge's changeLoginUser, saves the account for autoLogin, registers
 * and uploads the profile. Answers reach the callback on the main thread; code 1 is success.
 */
public class TCUserMgr {

    /**
     * Created eagerly; since all state lives outside the object, the singleton only provides one
     * entry point.
     */
    private static final TCUserMgr instance = new TCUserMgr();

    public static TCUserMgr getInstance() {
        return instance;
    }

    public String getUserToken() {
        return SPStaticUtils.getString("sp_token");
    }

    public void login(String username, String password, TCHTTPMgr.Callback callback) {
        request(OkHttpUtils.post().url(HttpUtils.LOGIN_URL)
                .addParams("account", username).addParams("password", password), true, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The adapter factory turns null strings into empty strings, so the string keys
                // saved below hold an empty string rather than null when the server sends null.
                LoginNewModel model = new GsonBuilder().registerTypeAdapterFactory(
                        new NullStringToEmptyAdapterFactory<LoginNewModel>()).create()
                        .fromJson(data.toString(), LoginNewModel.class);
                // The session is stored before the caller's callback runs, so the callback can
                // already read sp_token. Any exception here or in the caller's onSuccess is caught
                // in request and arrives as onFailure(-1, message).
                saveSession(model.getData());
                saveAccount(username, password, model.getData());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Logs in again with the saved account of the last user (saved under its user name or mobile).
     */
    public void autoLogin(TCHTTPMgr.Callback callback) {
        AutoLoginDao dao = new AutoLoginDao(SampleApplicationLike.getInstance());
        // saveAccount keys entries by the account as typed, so a saved entry is found only when
        // that text equals the stored user name or mobile.
        AutoLoginModel saved = dao.querAutoLoginModelByName(SPStaticUtils.getString("sp_userName"));
        if (saved == null) {
            saved = dao.querAutoLoginModelByName(SPStaticUtils.getString("sp_mobile"));
        }
        if (saved == null) {
            if (callback != null) {
                callback.onFailure(-1, "没有保存的账号");
            }
            return;
        }
        // Logging in again stores a fresh session and leaves the saved entry as it is.
        login(saved.getAccount(), saved.getPwd(), callback);
    }

    /**
     * The whole answer goes to onSuccess, whatever its code.
     */
    public void register(String username, String password, TCHTTPMgr.Callback callback) {
        request(OkHttpUtils.post().url(HttpUtils.REGISTER_URL)
                .addParams("account", username).addParams("password", password), false, callback);
    }

    public void uploadUserInfo(TCHTTPMgr.Callback callback, String avatar, String nickname) {
        // The token header is read at call time, so it carries whatever sp_token holds at that
        // moment.
        request(OkHttpUtils.post().url(HttpUtils.UPLOADUSERINFO).addHeader("token", getUserToken())
                .addParams("avatar", avatar).addParams("nickname", nickname), true, callback);
    }

    private void request(PostFormBuilder builder, boolean checkCode, TCHTTPMgr.Callback callback) {
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    // Transport errors report -1 with the exception's message, which may be null.
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // With no callback, the answer is ignored entirely.
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 when code is missing or not a number, so such an answer fails
                    // with code 0 and optString's msg, which is an empty string when absent.
                    if (!checkCode || json.optInt("code") == 1) {
                        callback.onSuccess(json);
                    } else {
                        callback.onFailure(json.optInt("code"), json.optString("msg"));
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object ends up here with -1.
                    callback.onFailure(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * Writes the user under the keys that other screens read: the id three times (sp_id,
     * sp_userId, uid), most number fields as decimal strings through + "", and sp_loadType as the
     * int 1.
     */
    private void saveSession(LoginNewModel.DataBean data) {
        SPStaticUtils.put("sp_loadType", 1);
        SPStaticUtils.put("sp_reload_or_firstIn", "2");
        SPStaticUtils.put("sp_id", data.getId() + "");
        SPStaticUtils.put("sp_userName", data.getUsername());
        SPStaticUtils.put("sp_nickName", data.getNickname());
        SPStaticUtils.put("sp_mobile", data.getMobile());
        SPStaticUtils.put("sp_avatar", data.getAvatar());
        SPStaticUtils.put("sp_userId", String.valueOf(data.getId()));
        SPStaticUtils.put("uid", String.valueOf(data.getId()));
        SPStaticUtils.put("sp_token", data.getToken());
        SPStaticUtils.put("sp_groupId", data.getGroup_id() + "");
        SPStaticUtils.put("sp_shopId", data.getShop_id() + "");
        SPStaticUtils.put("sp_agentId", data.getAgent_id() + "");
        SPStaticUtils.put("sp_liveId", data.getLive_id() + "");
        SPStaticUtils.put("sp_liveAuth", data.getLive_auth() + "");
        SPStaticUtils.put("sp_uploadAuth", data.getUpload_auth() + "");
        SPStaticUtils.put("sp_shopauth", data.getShop_auth());
        SPStaticUtils.put("sp_code", data.getOnlycode());
        SPStaticUtils.put("virtualmoney", data.getVirtualmoney());
        SPStaticUtils.put("auth_status", data.getAuth_status());
        SPStaticUtils.put("checkstatus", data.getCheckstatus());
        SPStaticUtils.put("commitInfoStatus", data.getCommitInfoStatus());
        SPStaticUtils.put("lng", data.getLng());
        SPStaticUtils.put("lat", data.getLat());
        SPStaticUtils.put("organ_id", data.getOrgan_id() + "");
        SPStaticUtils.put("topshop_id", data.getTopshop_id() + "");
        SPStaticUtils.put("chat_role", data.getChat_role() + "");
        // A missing shop object throws here after the earlier keys are written; the second store
        // below is then skipped, and login reports onFailure(-1).
        SPStaticUtils.put("shop_type", data.getShop().getType() + "");
        // The same user is mirrored into SharePreferenceUtils under its own key names; for
        // example, the invite code is stored as recommed.
        SharePreferenceUtils preferenceUtils = new SharePreferenceUtils(SampleApplicationLike.getInstance());
        preferenceUtils.updateValue("user_id", String.valueOf(data.getId()));
        preferenceUtils.updateValue("nickname", data.getNickname());
        preferenceUtils.updateValue("avatar", data.getAvatar());
        preferenceUtils.updateValue("money", data.getVirtualmoney() + "");
        preferenceUtils.updateValue("recommed", data.getOnlycode());
    }

    private void saveAccount(String account, String password, LoginNewModel.DataBean data) {
        AutoLoginDao dao = new AutoLoginDao(SampleApplicationLike.getInstance());
        // An account already in the table is left untouched, so its stored password and token stay
        // those of its first save.
        if (dao.querAutoLoginModelByName(account) == null) {
            AutoLoginModel model = new AutoLoginModel();
            model.setNickName(data.getNickname());
            model.setIsEncrypt(0);
            model.setAccount(account);
            model.setToken(data.getToken());
            model.setPwd(password);
            model.setHeadimg(data.getAvatar());
            model.setCreateTime(CommonUtil.date2string(new Date()));
            model.setUpdateTime(CommonUtil.date2string(new Date()));
            dao.insertAutoLoginModel(model);
        }
    }
}
