/*
 * Shows a local text file. onCreate takes the path and title from the intent and starts a
 * TextLoadTask. That task calls readTextFile off the main thread and puts the returned string into
 * contentView.
 */
package com.selvono.access.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.app.other.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AccessLookTXTActivity extends BaseActivity {

	/**
	 * 读取txt文件
	 * 
	 * @param filePath
	 * @return String
	 */
	public String readTextFile(String filePath) {
		// Decodes the file as GBK and joins its lines without separators, so line breaks are
		// dropped. If the path is not an existing regular file it returns one resource string, and
		// if reading throws it returns another.
		try {

			String encoding = "GBK";
			String content = getResources().getString(2131165685);
			File file = new File(filePath);
			// 判断文件是否存在
			if (file.isFile() && file.exists()) {
				InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = "";
				StringBuffer buffer = new StringBuffer();
				while ((lineTxt = bufferedReader.readLine()) != null) {
					buffer.append(lineTxt);
				}

				read.close();
				content = buffer.toString();
			}

			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getResources().getString(2131165686);
	}

	/**
	 * Filled by TextLoadTask.onPostExecute on the UI thread.
	 */
	TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selvono_looklocaltxt);
		this.contentView = (TextView) findViewById(R.id.access_table_contents);
		this.initHeader(2131427589, getIntent().getStringExtra("title"));
		String content = getIntent().getStringExtra("path");// 文件路径
		new TextLoadTask(this, content).execute();
	}
}
