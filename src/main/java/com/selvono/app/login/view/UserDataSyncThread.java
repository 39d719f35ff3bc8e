/*
 * Applies a user-info response on a background thread, chosen by deviceType. device wipes local
 * data and forces logout, while dodelete, account and isdelete only force logout. Any other value
 * stores the employee profile, role, update URL and flags, marks userInfoState done and saves the
 * account name. It runs in parallel with LoginInfoThread, and whichever finishes last with the
 * other steps done opens the home screen.
 */
package com.selvono.app.login.view;

import android.app.Activity;

import com.selvono.AppContext;
import com.selvono.data.MemoryCache;
import com.selvono.data.PreferenceUtils;
import com.selvono.data.db.AppDatabaseHelper;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.net.FilePathUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserDataSyncThread extends Thread {
	final UserInfoCallback owner;
	private final JSONObject userInfo;
	private final boolean remember;
	private final String account;
	private final String password;

	UserDataSyncThread(UserInfoCallback owner, JSONObject userInfo, boolean remember, String account, String password) {
		this.owner = owner;
		this.userInfo = userInfo;
		this.remember = remember;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void run() {
		// optString returns an empty string when deviceType is missing, so a response without it
		// takes the normal path.
		String deviceType = userInfo.optString("deviceType");
		if (deviceType.equals("device")) {
			AppDatabaseHelper.getInstance(this.owner.presenter.context);
			AppDatabaseHelper.dropAllTables();
			PreferenceUtils.getInstance().clear();
			FilePathUtils.deleteAllCacel();
			// clear_client is written after the preferences are cleared so that it survives; the
			// next LoginPresenter sees it and shows only the force-logout dialog.
			PreferenceUtils.getInstance().putBoolen("clear_client", true);
			owner.presenter.showForceLogoutDialog();
		} else if (deviceType.equals("dodelete")
				|| deviceType.equals("account")
				|| deviceType.equals("isdelete")) {
			// These paths leave userInfoState at 0, so the home screen never opens for this
			// attempt.
			owner.presenter.showForceLogoutDialog();
		} else {
			// A missing emp object, roles array or stored user throws inside this try. The error
			// is printed, profile fields set so far stay, and the update URL, flags and step state
			// below still run.
			try {
				JSONObject jobjEmp = userInfo.optJSONObject("emp");
				JSONArray jsonRoles = userInfo.optJSONArray("roles");
				String empid = jobjEmp.optString("id");
				User userTemp = UserManager.getInstance(
						owner.presenter.context).getUserById(empid);
				userTemp.setName(jobjEmp.optString("userName", "").trim());

				String roleName = "";
				String mRoleCode = "";
				// Only the first role is used: roles [{roleName: Sales, code: S1}, ...] gives role
				// Sales and employeeType S1, and an empty array leaves both as empty strings.
				if (jsonRoles.length() > 0) {
					roleName = jsonRoles.optJSONObject(0).optString("roleName");
					mRoleCode = jsonRoles.optJSONObject(0).optString("code");
				}
				AppContext.getInstance().employeeType = mRoleCode;
				userTemp.mail = jobjEmp.optString("email");
				userTemp.imgUrl = jobjEmp.optString("imageAddress");
				userTemp.phone = jobjEmp.optString("phone");
				userTemp.telPhone = jobjEmp.optString("telephone");
				UserManager.getInstance(owner.presenter.context)
						.saveUser(userTemp);
				AppContext.getInstance()
						.setUserIconImage(userTemp.imgUrl);
				AppContext.getInstance().setUserName(
						userTemp.getName());
				AppContext.getInstance().setUserRole(roleName);
				AppContext.getInstance().setUserId(empid);
				AppContext.getInstance().setUserEmail(
						jobjEmp.optString("email"));
				AppContext.getInstance().setUserPhone(
						jobjEmp.optString("phone"));

				MemoryCache.getInstance();
				MemoryCache.put("user_info", jobjEmp.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			MemoryCache.getInstance();
			MemoryCache.put("update_url",
					userInfo.optString("url", ""));
			MemoryCache.getInstance();
			MemoryCache.put("Update_vf",
					userInfo.optString("vf", ""));
			PreferenceUtils.getInstance().putBoolen("isOutLogin",
					true);
			// Set before the check so that this thread can itself be the last step.
			owner.presenter.userInfoState = 1;
			if ((owner.presenter.userInfoState == 1)
					&& (owner.presenter.loginState == 1)
					&& (owner.presenter.msgLoginState == 1)
					&& (owner.presenter.imLoginState == 1)) {
				((Activity) owner.presenter.context).runOnUiThread(new OpenHomeRunnable(owner.presenter));
			}
			// Written after the home check, so these run even when the home screen is already
			// posted; the password is kept only when remember is true.
			PreferenceUtils.getInstance().putBoolen("is_save_account",
					this.remember);
			PreferenceUtils.getInstance().putString("save_name",
					this.account);
			PreferenceUtils.getInstance().putString(
					"save_pwd", this.remember ? this.password : "");
		}
	}
}
