/*
 * Storage contract for login: saved users, plus module and function records that a server sync
 * updates and that can be reported back as JSON.
 */
package com.selvono.app.login.store;

import com.selvono.app.login.session.ZipDownloadListener;
import com.selvono.app.login.bean.LoginUser;

import java.util.List;

import org.json.JSONObject;

public interface LoginStore {
    List<LoginUser> getUsers();
    void saveUser(LoginUser user);
    void removeUser(LoginUser user);
    void syncModules(JSONObject response, ZipDownloadListener callback);
    String getModulesJson();
}
