/*
 * Handles a tap on a PoiListAdapter row, but only while the adapter's enabled flag is set. Rows
 * whose JSON has "isture" true open a local HTML page in WebViewActivity, aimed at the row's id.
 * Other rows open a call dialog showing the owner staff's mobile, the title and the staff name.
 * That dialog's cancel view uses DismissDialogListener and its call button uses DialPhoneListener.
 */
package com.selvono.adapter;

import com.selvono.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvono.app.other.WebViewActivity;
import com.selvono.net.FilePathUtils;
import com.selvono.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

final class PoiItemClickListener implements View.OnClickListener {
	PoiItemClickListener(PoiListAdapter adapter,
			JSONObject poi) {
		this.owner = adapter;
		this.poi = poi;
	}

	final PoiListAdapter owner;
	private final JSONObject poi;

	public final void onClick(View v) {
		if (owner.enabled) {
			// optBoolean returns false for a missing key, so records without "isture" get the call
			// dialog.
			if (this.poi.optBoolean("isture")) {
				String indexPath = FilePathUtils.getInstance()
						.getDefaultUnzipFile() + "/" + "customer" + "/"
						+ "index.html";
				// The page is expected at customer/index.html under the default unzip folder. If
				// that file is absent, only a toast is shown.
				if (!new File(indexPath).exists()) {
					ToastUtils.show(
							owner.context,
							owner.context.getResources().getString(
									R.string.no_html_file));
				} else {
					Intent intent = new Intent(owner.context,
							WebViewActivity.class);
					intent.putExtra("htmlPath", "file://" + indexPath + "#!"
							+ "/nativeDetail/" + this.poi.optString("id"));
					intent.putExtra("sCallback", "toDetail(" + this.poi + ")");
					owner.context.startActivity(intent);
				}
			} else {
				View dialogView = View.inflate(owner.context,
						R.layout.dialog_call, null);
				TextView phoneView = (TextView) dialogView
						.findViewById(R.id.textView_phone);
				TextView titleView = (TextView) dialogView
						.findViewById(R.id.textView4);
				TextView nameView = (TextView) dialogView
						.findViewById(R.id.textView5);
				phoneView.setText(this.poi.optString("ownerStaffMobile"));
				titleView.setText(this.poi.optString("title"));
				nameView.setText(this.poi.optString("ownerStaffName"));

				final AlertDialog dialog = new AlertDialog.Builder(
						owner.context).create();
				// The dialog is shown before setContentView installs the inflated call layout. The
				// listeners below attach to views of that same layout.
				dialog.show();
				dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
						-2, -2));

				dialogView.findViewById(R.id.call_layout_cancel)
						.setOnClickListener(
								new DismissDialogListener(this,
										dialog));
				// The phone view is handed over, not its text, so DialPhoneListener reads whatever
				// number it shows when the button is tapped.
				dialogView.findViewById(R.id.button_call).setOnClickListener(
						new DialPhoneListener(this, phoneView));
			}
		}
	}
}
