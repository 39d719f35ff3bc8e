/*
 * JavaScript bridge that runs page-supplied SQL against the database from AppDatabaseHelper.
 * execute runs one statement without results. executeQuery returns rows as a JSON array of
 * objects. executeSqls runs a list of statements inside one transaction. Each method reads "sql",
 * "params", "sCallback" and "fCallback" from a JSON request and answers through callBackHtml,
 * which posts to mHandler.
 */
package com.selvono.access.js;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvono.R;
import com.selvono.data.db.AppDatabaseHelper;
import com.selvono.utils.AppUtils;
import com.selvono.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteFunc {
	private Context mContext;
	WebView mWebView;
	private Handler mHandler;
	private AppDatabaseHelper mDbOpenHelper;

	public SQLiteFunc(Context context, Handler handler, WebView webview) {
		mHandler = null;
		mWebView = null;
		mWebView = webview;
		mHandler = handler;
		mContext = context;
		mDbOpenHelper = AppDatabaseHelper.getInstance(mContext);
	}

	/**
	 * Posts a SQLiteJsRunnable so the WebView call happens on the handler's thread, not on the
	 * bridge thread.
	 */
	private void callBackHtml(final String funcName, final String value) {
		mHandler.post(new SQLiteJsRunnable(this, funcName, value));
	}

	/**
	 * 功能:执行不带返回值的sql语句，支持insert，delete，update，replace等 <br/>
	 */
	@JavascriptInterface
	public void execute(String json) {
		// Declared outside the try so the catch block can report to it. If parsing fails first,
		// the failure callback name is "".
		String fCallback = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String sql = jsonObject.optString("sql");
			String params = jsonObject.optString("params");
			String sCallback = jsonObject.optString("sCallback");
			fCallback = jsonObject.optString("fCallback");
			SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
			if (db.isOpen()) {
				String[] sql_args = new String[0];
				if (!AppUtils.isEmpty(params)) {
					// The params text is flattened into bind arguments. "[\"a\",\"b\"]" becomes
					// a,b, which becomes {"a","b"}. Every argument is a string, and a comma inside
					// a value splits it into two arguments.
					params = params.replace("[", "").replaceAll("]", "").replace("\"", "").replaceAll("\\\\/", "/");
					String[] sArray = params.split(",");
					sql_args = sArray;
				}
				// The number of arguments must match the placeholders in sql. Only JSONException
				// is caught here, so an SQL error leaves the method without any page callback.
				db.execSQL(sql, sql_args);
				callBackHtml(sCallback, "true");
			} else {// 数据库未打开
				callBackHtml(fCallback, "false");
			}
		} catch (JSONException e) {
			ToastUtils.showToast(mContext, R.string.data_format_error);
			e.printStackTrace();
			callBackHtml(fCallback, e.getMessage());
		}
	}

	/**
	 * 功能:查询带返回值的sql语句，例如select <br/>
	 */
	@JavascriptInterface
	public void executeQuery(String json) {
		String fCallback = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String sql = jsonObject.optString("sql");
			String params = jsonObject.optString("params");
			String sCallback = jsonObject.optString("sCallback");
			fCallback = jsonObject.optString("fCallback");
			SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
			if (db.isOpen()) {
				// With no params, null is passed to rawQuery instead of an empty array.
				String[] sql_args = null;
				if (!AppUtils.isEmpty(params)) {
					params = params.replace("[", "").replaceAll("]", "").replace("\"", "").replaceAll("\\\\/", "/");
					String[] sArray = params.split(",");
					sql_args = sArray;
				}
				Cursor cursor = db.rawQuery(sql, sql_args);
				JSONArray jArray = new JSONArray();
				// 需要遍历cursor对象的每一行
				while (cursor.moveToNext()) {
					// Each value is read with getString, so numbers come back as strings. A NULL
					// column gives null, and put with a null value leaves that key out of the row
					// object.
					String[] coloum = cursor.getColumnNames();
					JSONObject item = new JSONObject();
					for (int i = 0; i < coloum.length; i++) {
						item.put(coloum[i], cursor.getString(i));
					}
					jArray.put(item);
				}
				// The cursor is closed only after the loop finishes normally.
				cursor.close();
				callBackHtml(sCallback, jArray.toString());
			} else { // 数据库未打开
				// A closed database answers with an empty string instead of "false".
				callBackHtml(fCallback, "");
			}
		} catch (JSONException e) {
			ToastUtils.showToast(mContext, R.string.data_format_error);
			e.printStackTrace();
			callBackHtml(fCallback, e.getMessage());
		}
	}

	/**
	 * 从数组中，批量执行不带返回值的sql语句 <br/>
	 */
	@JavascriptInterface
	public void executeSqls(String json) {
		String fCallback = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray sql = jsonObject.optJSONArray("sql");
			JSONArray params = jsonObject.optJSONArray("params");
			String sCallback = jsonObject.optString("sCallback");
			fCallback = jsonObject.optString("fCallback");
			SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
			if (db.isOpen()) {
				// endTransaction in finally commits only if setTransactionSuccessful was reached.
				// A JSONException partway through the loop therefore rolls back every statement
				// already run, and fCallback receives the message.
				db.beginTransaction();
				try {
				if (sql != null) {
					for (int i = 0; i < sql.length(); i++) {
						String sql_value = sql.getString(i);
						String temp;
						// When params is absent, every statement runs without arguments. Otherwise
						// params must have an entry i for each statement i, or getJSONArray
						// throws.
						if (params == null)
							db.execSQL(sql_value);
						else {
							temp = params.getJSONArray(i).toString();
							// The "\/" escape is undone before brackets and quotes are removed.
							// Splitting on commas then gives the string arguments for this
							// statement.
							temp = temp.replaceAll("\\\\/", "/");
							temp = temp.replace("[", "");
							temp = temp.replace("]", "");
							temp = temp.replace("\"", "");
							String[] sArray = temp.split(",");
							String[] sql_args = sArray;
							db.execSQL(sql_value, sql_args);
						}
					}
				}
				db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				callBackHtml(sCallback, "true");
			} else {
				callBackHtml(fCallback, "false");// 数据库未打开
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callBackHtml(fCallback, e.getMessage());
		}
	}
}
