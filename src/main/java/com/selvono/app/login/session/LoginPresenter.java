/*
 * Drives the login screen. It fills saved credentials into the view, configures the encryption and
 * message-center clients, and on login posts the credentials; callbacks then fan out into parallel
 * steps. Progress is kept in package-visible int fields shared with those callbacks: 0 means
 * pending, 1 done and -1 failed. Each callback updates its own field and then repeats the same
 * check. It calls view.onLoginSuccess when the simple, CRM and zip states are all 1, and hides the
 * panel with an error toast when any of them is -1. parseError turns a server error body into a
 * display message.
 */
package com.selvono.app.login.session;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.RequestConfig.GetCookie;
import com.selvono.RequestConfig.GetUserInfo;
import com.selvono.app.login.bean.LoginUser;
import com.selvono.app.login.store.LoginStore;
import com.selvono.app.login.store.ModuleSyncManager;
import com.selvono.app.login.view.LoginView;
import com.selvono.data.PreferenceUtils;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.msgsync.EncryptCenter;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.RequestBuilder;
import com.selvono.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginPresenter {
	LoginView view;
    /**
     * Set only by ImLoginCallback; login() does not reset it and the success check does not read
     * it.
     */
    int msgCenterLoginState;
    /**
     * Reset to 0 by login(), set to -1 by a failed credential or user-info request, and set to 1
     * by UserInfoSaveThread after a normal account is stored.
     */
    int simpleLoginState;
    /**
     * login() sets this to 1 at once, so the CRM step never holds back success or triggers
     * failure.
     */
    int crmLoginState;
    /**
     * Set to true when a failure check trips and reset by login(); the callbacks include it in
     * their log lines.
     */
    boolean loginFailed;
    /**
     * Reset to 0 by login() and set by ZipDownloadCallback: 1 when the module download succeeds,
     * -1 when it fails.
     */
    int zipDownloadState;
    private boolean loggingIn;
    String loginName;

    /**
     * Read in the constructor and sent both to the message-center config and as a user-info
     * header; it stays null when the clear_client branch runs.
     */
    private String token;
    private String version;
    private String phone;

    /**
     * Snapshot of loginModel.getModulesJson(), taken at each login and sent with the full
     * user-info request.
     */
    private String moduleList;
    /**
     * Holds the most recent UserInfoSaveThread; each successful user-info reply replaces it.
     */
    Thread syncThread;
    LoginStore loginModel;
    public LoginPresenter(LoginView loginView) {
        view = loginView;
        loginModel = new ModuleSyncManager();
        // clear_client is written by UserInfoSaveThread after a device wipe; in that case the view
        // only shows the exit prompt, and token, version, phone and the client configs are left
        // unset.
        if (PreferenceUtils.getInstance().getBoolean(
                "clear_client", false)) {// 网络缓存清除
            view.showExitPrompt();
        } else {
            String strName = PreferenceUtils.getInstance().getString(
                    "save_name", "");
            String strPassword = PreferenceUtils.getInstance().getString(
                    "save_pwd", "");
            boolean isSaveAccount = PreferenceUtils.getInstance().getBoolean(
                    "is_save_account", false);// 是否记住密码

            view.fillAccount(strName, strPassword, isSaveAccount);

            // Encrypted Center
            EncryptCenter.getInstance().setAppHost(
                    AppContext.getInstance().getAppHost());
            EncryptCenter.getInstance().setMchlHost(
                    "https://drp.server.example/mchl/jsse");

            // Message Center:
            token = AppUtils.getToken(view.getViewContext());
            IMMsgCenter.initConfig(view.getViewContext(),
                    "https://drp.server.example/mchl/jsse", "test.im.example",
                    5230, token, "111111",
                    "tcp://drp.server.example:6000", token,
                    "YOUR_IM_APP_KEY");

            IMMsgCenter.setEmpImageAdressPath(AppContext.getInstance().getAppHost());

            // version and phone feed the user-info request headers.
            version = AppUtils.getVersionName();
            phone = AppUtils.getPhone(view.getViewContext());
        }
    }

    /**
     * A field initializer, so this single listener exists before the constructor body runs and is
     * reused by every module sync that UserModuleThread starts.
     */
    ZipDownloadListener zipListener = new ZipDownloadCallback(this);

    /**
     * Returns the input unchanged when it is empty or not a JSON object, because the parse
     * exception is swallowed before any reassignment. Otherwise it returns errorMessage (an empty
     * string if absent), replaced by a localized string for the codes unknown, disabled and
     * authentication, or by message when the body has both status and message. Example:
     * {"errorCode":"disabled"} yields R.string.error_disabled, and {"status":500,"message":"x"}
     * yields "x".
     */
    final String parseError(String result) {
        String mStrMsg = result;
        try {
            Log.e("lx", "=======parseErr=====" + mStrMsg);
            if (!TextUtils.isEmpty(mStrMsg)) {
                JSONObject object = new JSONObject(mStrMsg);
                mStrMsg = object.optString("errorMessage");
                String errorCode = object.optString("errorCode");
                if ("unknown".equals(errorCode))
                    mStrMsg = view.getViewContext().getResources()
                            .getString(R.string.error_unknown);
                else if ("disabled".equals(errorCode))
                    mStrMsg = view.getViewContext().getResources()
                            .getString(R.string.error_disabled);
                else if ("authentication".equals(errorCode))
                    mStrMsg = view.getViewContext().getResources()
                            .getString(R.string.error_authentication);
                else if (object.has("status") && object.has("message")) {
                    mStrMsg = object.optString("message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStrMsg;
    }

    public final void cacheUser(String loginName) {
        // Builds a LoginUser with an empty password to remove that login name's entry from the
        // store.
        loginModel.removeUser(new LoginUser(loginName, ""));
    }

    // 请求登陆接口
    @SuppressLint("DefaultLocale")
    public final void login(String loginName, String password) {
        // Empty input shows a toast and returns before any state field is reset.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            view.showToast(view.getViewContext().getResources()
                    .getString(R.string.tst_input_account));
            return;
        }
        if (!AppUtils.isNetworkAvailable(view.getViewContext())) {
            view.showNetworkPrompt();
            return;
        }
        view.showLoginPanel();
        // Taken before the request so getUserInfo later sends the module list as it was at login
        // time.
        moduleList = loginModel.getModulesJson();

        loggingIn = true;
        crmLoginState = 1;

        // Lowercased with the default locale, hence the lint suppression; this lowercased name is
        // the one sent, saved and used by every later callback.
        final String loginNameLower = loginName.toLowerCase();
        // Resets the per-attempt flags so a retry starts from pending; msgCenterLoginState is not
        // reset here.
        loginFailed = false;
        simpleLoginState = 0;
        zipDownloadState = 0;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(GetCookie.user.toString(), loginNameLower);
        headers.put(GetCookie.password.toString(), password);
        headers.put(GetCookie.remember.toString(), GetCookie.remember.getValue());
        RequestBuilder builder = OkHttpManager.request(view.getViewContext(), REQUEST_TYPE.post);
        builder.setUrl(GetCookie.url.getValue());
        builder.setHeaders(headers);
        // LoginRequestCallback receives the lowercased name and the password it needs to start the
        // follow-up requests.
        builder.execute(new LoginRequestCallback(this, loginNameLower, password));
    }

    /**
     * Sends the full user-info request with device and app headers plus the modules snapshot;
     * UserInfoCallback handles the reply.
     */
    protected final void getUserInfo(final String name, final String pwd, final boolean save) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(GetUserInfo.key.toString(), GetUserInfo.key.getValue());
        headers.put(GetUserInfo.token.toString(), token);
        headers.put(GetUserInfo.plat.toString(), GetUserInfo.plat.getValue());
        headers.put(GetUserInfo.ver.toString(), version);
        headers.put(GetUserInfo.tname.toString(), GetUserInfo.tname.getValue());
        headers.put(GetUserInfo.vtype.toString(), GetUserInfo.vtype.getValue());
        headers.put(GetUserInfo.phone.toString(), phone);
        headers.put(GetUserInfo.from.toString(), GetUserInfo.from.getValue());
        headers.put(GetUserInfo.login.toString(), name);
        headers.put(GetUserInfo.modules.toString(), moduleList);
        RequestBuilder builder = OkHttpManager.request(view.getViewContext(), REQUEST_TYPE.post);
        builder.setUrl(GetUserInfo.url.getValue());
        builder.setHeaders(headers);
        builder.execute(new UserInfoCallback(this, name, save, pwd));
    }

    protected final void fetchBasicUserInfo(String loginName) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(GetUserInfo.key.toString(), GetUserInfo.key.getValue());
        headers.put(GetUserInfo.token.toString(), token);
        headers.put(GetUserInfo.plat.toString(), GetUserInfo.plat.getValue());
        headers.put(GetUserInfo.ver.toString(), version);
        headers.put(GetUserInfo.tname.toString(), GetUserInfo.tname.getValue());
        headers.put(GetUserInfo.vtype.toString(), GetUserInfo.vtype.getValue());
        headers.put(GetUserInfo.phone.toString(), phone);
        headers.put(GetUserInfo.from.toString(), GetUserInfo.from.getValue());
        headers.put(GetUserInfo.login.toString(), loginName);
        // Same headers as getUserInfo, but the modules header is an empty JSON array "[]";
        // NullUserInfoCallback stores the reply and ignores failures.
        headers.put(GetUserInfo.modules.toString(), new JSONArray().toString());
        RequestBuilder builder = OkHttpManager.request(view.getViewContext(), REQUEST_TYPE.post);
        builder.setUrl(GetUserInfo.url.getValue());
        builder.setHeaders(headers);
        builder.execute(new NullUserInfoCallback(this));
    }

    /**
     * 显示已保存的登录用户列表
     * @return 有已保存用户时返回 true
     */
    public final boolean hasSavedUsers() {
        // getUsers is called twice, once to fill the list and once to count it.
        view.setUserList(loginModel.getUsers());
        return loginModel.getUsers().size() > 0;
    }

}
