/*
 * Plain stand-in for MuPDF's com.artifex.mupdfdemo.YNDMuPDFActivity (the viewer is not served).
 * Opens the file named by the intent's data (a path or a file: Uri) and shows its name, its size
 * and whether it could be read; it renders no pages.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class YNDMuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		Uri uri = getIntent().getData();
		String path = uri == null ? null : (uri.getPath() != null ? uri.getPath() : uri.toString());
		if (path == null) {
			view.setText("No file given");
		} else {
			File file = new File(path);
			setTitle(file.getName());
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				view.setText(file.getName() + "\n" + file.length() + " bytes\n(PDF pages are not rendered)");
			} catch (IOException e) {
				view.setText(file.getName() + "\ncannot be opened: " + e.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		setContentView(view);
	}
}
