/*
 * Turns the module-download result into zipDownloadState on the presenter. True sets it to 1 and
 * runs the shared completion check, which fires auto-login and onLoginSuccess once the simple and
 * CRM states are also 1. False sets it to -1, which always trips the failure check, so the panel
 * is hidden and a localized download-error toast is shown.
 */
package com.selvono.app.login.session;

import android.util.Log;

import com.selvono.AppContext;
import com.selvono.R;

final class ZipDownloadCallback implements ZipDownloadListener {
    final LoginPresenter presenter;

    ZipDownloadCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onZipDownloadResult(final boolean success) {
        Log.e("lx", "====PublicZipDwonloadListenner====callBack="
                + success);
        if (success) {
            presenter.zipDownloadState = 1;
            Log.e("lx", "=======checkSuccess=====mXsimpleLogin:"
                    + presenter.simpleLoginState + " mCRMLogin:"
                    + presenter.crmLoginState + " mMsgCenterLogin:"
                    + presenter.msgCenterLoginState
                    + " mPublicZipDownload:"
                    + presenter.zipDownloadState);
            if (presenter.simpleLoginState == 1
                    && presenter.crmLoginState == 1
                    && presenter.zipDownloadState == 1) {
                AppContext.getInstance().setIs_Auto_Login("true");
                presenter.view.onLoginSuccess();
            }
        } else {
            presenter.zipDownloadState = -1;
            String mStrMsg = presenter.view.getViewContext()
                    .getResources()
                    .getString(R.string.tip_zip_dwonl_error);
            Log.e("lx",
                    presenter.loginFailed
                            + "=======checkFailed=====mXsimpleLogin:"
                            + presenter.simpleLoginState + " mCRMLogin:"
                            + presenter.crmLoginState + " mMsgCenterLogin:"
                            + presenter.msgCenterLoginState
                            + " mPublicZipDownload:"
                            + presenter.zipDownloadState);
            // zipDownloadState was just set to -1, so this branch is always taken.
            if (presenter.simpleLoginState == -1
                    || presenter.crmLoginState == -1
                    || presenter.zipDownloadState == -1) {
                presenter.loginFailed = true;
                presenter.view.hideLoginPanel();
                // parseError returns text that is not a JSON object unchanged, because the parse
                // throws and the original is kept.
                mStrMsg = presenter.parseError(mStrMsg);
                presenter.view.showToast(mStrMsg);
            }
        }
    }

}
