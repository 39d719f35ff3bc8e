/*
 * Reads the task and audit counts from the reply and passes them to the view; a failure shows its
 * message as a short toast.
 */
package com.selvono.app.main.presenter;

import android.widget.Toast;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class TaskCountCallback implements ResponseCallback {
    final MainPresenter presenter;

    TaskCountCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(String errorMsg) {
        Toast.makeText(presenter.view.getHostContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject data) {
        try {
            // Counts arrive as strings. For example, data with taskCount 3 and auditCount 0 gives
            // setSelectedTab(3) and then showTabBadge(0). A missing data object or a non-numeric
            // count throws, and the remaining steps are skipped.
            String taskCount = data.optJSONObject("data").optString("taskCount");
            int countVal = Integer.parseInt(taskCount);
            presenter.view.setSelectedTab(countVal);

            taskCount = data.optJSONObject("data").optString("auditCount");
            countVal = Integer.parseInt(taskCount);
            presenter.view.showTabBadge(countVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
