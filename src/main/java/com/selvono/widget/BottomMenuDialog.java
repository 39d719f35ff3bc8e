/*
 * Shows a dialog pinned to the bottom of the window with two menu items and a cancel entry. Clicks
 * on both items go to the caller's listener. The dialog handles cancel itself by dismissing, so
 * closing after an item click is left to the caller's listener.
 */
package com.selvono.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selvono.R;

/**
 * @ClassName: BottomMenuDialog
 * @Description:底部菜单Dialog
 */
public final class BottomMenuDialog extends Dialog implements android.view.View.OnClickListener {

    public BottomMenuDialog(Context context, android.view.View.OnClickListener listener) {
        super(context, R.style.dialog_full_screen);
        View view = View.inflate(context, R.layout.dialog_bottom_menu, null);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_bottom_menu_style);
        // Both items share one caller listener, which has to tell them apart by view id.
        view.findViewById(R.id.tv_item1).setOnClickListener(listener);
        view.findViewById(R.id.tv_item2).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel view is wired to this listener, and its click closes the dialog.
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
