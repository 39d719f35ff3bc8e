/*
 * Runs off the calling thread to apply the full user-info reply. A deviceType of device wipes the
 * local database, preferences and cached files, sets clear_client so the next LoginPresenter only
 * shows the exit prompt, and shows that prompt. The values dodelete, account and isdelete only
 * show the exit prompt. Any other value is a normal login: the emp object and first role fill the
 * local User and the AppContext profile, update info goes into MemoryCache, and simpleLoginState
 * becomes 1 before the shared completion check runs. The account name and optional password are
 * then saved to preferences.
 */
package com.selvono.app.login.session;

import android.util.Log;

import com.selvono.AppContext;
import com.selvono.data.MemoryCache;
import com.selvono.data.PreferenceUtils;
import com.selvono.data.db.AppDatabaseHelper;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.net.FilePathUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserInfoSaveThread extends Thread {
    final UserInfoCallback parent;
    private final JSONObject userInfo;
    private final boolean remember;
    private final String loginName;
    private final String password;

    UserInfoSaveThread(final UserInfoCallback parent, JSONObject userInfo, boolean remember, String loginName, String password) {
        this.parent = parent;
        this.userInfo = userInfo;
        this.remember = remember;
        this.loginName = loginName;
        this.password = password;
    }

    @Override
    public final void run() {
        String deviceType = userInfo
                .optString("deviceType");
        // optString returns an empty string for a missing key, so a reply without deviceType takes
        // the normal-login branch.
        if (deviceType.equals("device")) {
            AppDatabaseHelper.getInstance(parent.presenter.view.getViewContext());
            AppDatabaseHelper.dropAllTables();
            // Preferences are cleared before clear_client is written, so the flag survives the
            // wipe.
            PreferenceUtils.getInstance().clear();
            FilePathUtils.deleteAllCacel();
            PreferenceUtils.getInstance().putBoolen(
                    "clear_client", true);
            parent.presenter.view.showExitPrompt();
        } else if (deviceType.equals("dodelete")) {
            parent.presenter.view.showExitPrompt();
        } else if (deviceType.equals("account")) {
            parent.presenter.view.showExitPrompt();
        } else if (deviceType.equals("isdelete")) {
            parent.presenter.view.showExitPrompt();
        } else {
            // Any exception in the profile step, such as a missing emp or roles key leaving
            // employee or array null, is printed. The code after the try still runs, so
            // simpleLoginState still becomes 1.
            try {
                JSONObject employee = userInfo
                        .optJSONObject("emp");
                JSONArray array = userInfo.optJSONArray("roles");
                String userid = employee.optString("id");
                String empCode = "";
                User user = UserManager.getInstance(parent.presenter.view.getViewContext()).getUserById(
                        userid);
                String name = employee.optString("userName", "");
                user.setName(name.trim());
                String role = "";
                // Only the first role is used. With roles [{"roleName":"Sales","code":"S1"}, ...],
                // role becomes "Sales" and employeeType becomes "S1"; an empty array leaves both
                // as "".
                if (array.length() > 0) {
                    role = array.optJSONObject(0)
                            .optString("roleName");
                    empCode = array.optJSONObject(0)
                            .optString("code");
                }
                AppContext.getInstance().employeeType = empCode;

                user.mail = employee.optString("email");
                user.imgUrl = employee
                        .optString("imageAddress");
                user.phone = employee.optString("phone");
                user.telPhone = employee
                        .optString("telephone");
                UserManager.getInstance(parent.presenter.view.getViewContext()).saveUser(user);
                AppContext.getInstance().setUserIconImage(user.imgUrl);
                AppContext.getInstance().setUserName(user.getName());
                AppContext.getInstance().setUserRole(role);
                AppContext.getInstance().setUserId(userid);
                AppContext.getInstance().setUserEmail(
                        employee.optString("email"));
                AppContext.getInstance().setUserPhone(
                        employee.optString("phone"));
                MemoryCache.getInstance().put("user_info",
                        employee.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Missing url or vf keys are stored as empty strings.
            MemoryCache.getInstance().put("update_url", userInfo.optString("url", ""));
            MemoryCache.getInstance().put("Update_vf", userInfo.optString("vf", ""));
            PreferenceUtils.getInstance().putBoolen("isOutLogin", true);
            // Set only after the profile is written to AppContext, so onLoginSuccess never runs
            // before the profile data is in place.
            parent.presenter.simpleLoginState = 1;
            Log.e("lx",
                    "=======checkSuccess=====mXsimpleLogin:"
                            + parent.presenter.simpleLoginState
                            + " mCRMLogin:"
                            + parent.presenter.crmLoginState
                            + " mMsgCenterLogin:"
                            + parent.presenter.msgCenterLoginState
                            + " mPublicZipDownload:"
                            + parent.presenter.zipDownloadState);

            if (parent.presenter.simpleLoginState == 1
                    && parent.presenter.crmLoginState == 1
                    && parent.presenter.zipDownloadState == 1) {
                AppContext.getInstance()
                        .setIs_Auto_Login("true");
                parent.presenter.view.onLoginSuccess();
            }
            // Written whether or not the completion check fired; save_name holds the lowercased
            // login name.
            PreferenceUtils.getInstance().putBoolen(
                    "is_save_account", remember);
            PreferenceUtils.getInstance().putString(
                    "save_name", this.loginName);
            if (remember) {
                PreferenceUtils.getInstance().putString(
                        "save_pwd",
                        this.password);
            } else {
                // With remember false, any previously saved password is removed instead of being
                // overwritten.
                PreferenceUtils.getInstance().remove(
                        "save_pwd");
            }
        }
    }
}
