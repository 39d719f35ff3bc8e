/*
 * Each time the timer runs, it sends a broadcast with a fixed action and puts the host app's
 * package name in the package extra.
 */
package com.selvono.app.main.presenter;

import android.content.Intent;

import java.util.TimerTask;

final class PushTimerTask extends TimerTask {
    final MainPresenter presenter;

    PushTimerTask(MainPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        Intent serviceIntent = new Intent("com.selvono.xsimple.pushmsg_crm");
        serviceIntent.putExtra("package", presenter.view.getHostContext().getPackageName());
        presenter.view.getHostContext().sendBroadcast(serviceIntent);

    }

}
