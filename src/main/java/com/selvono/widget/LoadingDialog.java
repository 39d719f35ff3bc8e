/*
 * Keeps one loading dialog at a time in static fields, along with the task it covers and whether
 * back is disabled. The static show builds a fresh dialog, replaces the previous reference, and
 * returns it without displaying it. setMessage writes into the most recently built dialog, so it
 * must come after show. Back cancels the stored task and closes the dialog unless back was
 * disabled. Each window focus change restarts a spinning animation.
 */
package com.selvono.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.utils.AsyncTask;

/**
 * @ClassName: LoadingDialog Description: 用于耗时操作过程中的提示
 */
public final class LoadingDialog extends Dialog {
    private static LoadingDialog instance = null;
    private static boolean backDisabled = false;
    private static AsyncTask task;

    private LoadingDialog(Context paramContext) {
        super(paramContext, R.style.dialog_no_dim);
    }

    public static LoadingDialog show(Context context, AsyncTask asyncTask, boolean backDisabled) {
        task = asyncTask;
        instance = new LoadingDialog(context);
        instance.setContentView(R.layout.dialog_loading);
        instance.setCanceledOnTouchOutside(false);
        LoadingDialog.backDisabled = backDisabled;
        Window window = instance.getWindow();
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        layoutparams.gravity = 17;
        return instance;
    }

    public static LoadingDialog setMessage(String msgs) {
        // Throws NullPointerException if show has not been called yet, because instance is still
        // null.
        TextView tv = (TextView) instance.findViewById(R.id.tv);
        tv.setText(msgs);
        return instance;
    }

    @Override
    public void onBackPressed() {
        // With back disabled the press is swallowed: the task is not cancelled and the dialog
        // stays open.
        if (!backDisabled) {
            if(task != null)
                task.cancel(true);
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs on both gaining and losing focus. It animates the view of the static instance,
        // which is the latest dialog built and not necessarily this one.
        if (instance != null) {
            LinearInterpolator interpolator = new LinearInterpolator();
            // 10000 degrees over 20000 ms is half a degree per millisecond at constant speed, and
            // a repeat count of -1 repeats it indefinitely.
            Animation rotateAnimation = new RotateAnimation(0.0F, 10000.0F, 1, 0.5F, 1, 0.5F);
            rotateAnimation.setDuration(20000);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setInterpolator(interpolator);
            View iv = instance.findViewById(R.id.iv);
            iv.startAnimation(rotateAnimation);
        }
    }
}
