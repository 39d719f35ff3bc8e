/*
 * Runs the module sync for the full user-info reply on its own thread. The presenter's shared zip
 * listener receives the result.
 */
package com.selvono.app.login.session;

import org.json.JSONObject;

final class UserModuleThread extends Thread {
    final UserInfoCallback parent;
    private final JSONObject userInfo;

    UserModuleThread(UserInfoCallback parent, JSONObject userInfo) {
        this.parent = parent;
        this.userInfo = userInfo;
    }

    @Override
    public final void run() {
        parent.presenter.loginModel.syncModules(userInfo, parent.presenter.zipListener);
    }
}
