package com.selvono.app.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.RequestConfig.UpdateEmpInfo;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.UserManager;
import com.selvono.msgsync.SyncCenter;
import com.selvono.net.FilePathUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.net.library.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：修改头像（拍照或相册）、手机号、邮箱。头像上传成功后返回结果码1002。
 */
public class EditpeopleActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	ImageView avatarView;
	private TextView nameView, phoneView, mailView;
	// 选择拍照或相册的对话框
	Dialog photoDialog;
	// 拍照保存的图片，也是上传的头像文件
	File newImageFile;
	// 头像显示地址
	String imageUrl;
	// 当前用户
	User user;
	private String userId;
	// 修改手机号或邮箱的请求码
	private final int editRequestCode = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpeople_activity);
		context = this;
		initHeaderBack(R.id.editpeople_header, getString(R.string.edit_people_title));
		// 没有传id时编辑的是登录用户本人
		userId = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(userId)) {
			userId = SyncCenter.getInstance(context).getLoginName();
		}
		user = UserManager.getInstance(context).getUserById(userId);
		newImageFile = new File(FilePathUtils.getInstance().getDefaultImagePath(), "head_" + System.currentTimeMillis() + ".jpg");

		avatarView = (ImageView) findViewById(R.id.editpeople_avatar);
		nameView = (TextView) findViewById(R.id.editpeople_name);
		phoneView = (TextView) findViewById(R.id.editpeople_phone);
		mailView = (TextView) findViewById(R.id.editpeople_mail);
		findViewById(R.id.editpeople_avatar_layout).setOnClickListener(this);
		findViewById(R.id.editpeople_phone_layout).setOnClickListener(this);
		findViewById(R.id.editpeople_mail_layout).setOnClickListener(this);

		// 从详细资料页进入时带着显示的内容，否则取本地用户
		Intent intent = getIntent();
		nameView.setText(intent.hasExtra("name") ? intent.getStringExtra("name") : user.getName());
		phoneView.setText(intent.hasExtra("phone") ? intent.getStringExtra("phone") : user.phone);
		mailView.setText(intent.hasExtra("mail") ? intent.getStringExtra("mail") : user.mail);
		if (intent.hasExtra("iconUrl")) {
			imageUrl = intent.getStringExtra("iconUrl");
		} else if (user.imgUrl != null && user.imgUrl.indexOf("http://") == -1) {
			imageUrl = IMMsgCenter.empImgAddrPath + user.imgUrl;
		} else {
			imageUrl = user.imgUrl;
		}
		ImageLoader.getInstance().displayImage(imageUrl, avatarView,
				AppContext.getInstance().getOptions(R.drawable.headicon_default));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.editpeople_avatar_layout) {
			// 拍照或从相册选择
			photoDialog = new Dialog(context);
			photoDialog.setContentView(R.layout.dialog_pick_photo);
			View.OnClickListener listener = new AvatarPickClickListener(this);
			photoDialog.findViewById(R.id.btn_picture).setOnClickListener(listener);
			photoDialog.findViewById(R.id.btn_photo).setOnClickListener(listener);
			photoDialog.show();
		} else if (id == R.id.editpeople_phone_layout) {
			openEditPage(getString(R.string.mobile), phoneView.getText().toString());
		} else if (id == R.id.editpeople_mail_layout) {
			openEditPage(getString(R.string.email), mailView.getText().toString());
		}
	}

	// 打开修改手机号或邮箱的页面，title决定修改哪一项
	private void openEditPage(String title, String value) {
		Intent intent = new Intent(context, EditpeopleActivity_next.class);
		intent.putExtra("title", title);
		intent.putExtra("id", userId);
		intent.putExtra("value", value);
		startActivityForResult(intent, editRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == editRequestCode) {
			// 结果码1为手机号，2为邮箱
			if (resultCode == 1 && data != null) {
				phoneView.setText(data.getStringExtra("data"));
			} else if (resultCode == 2 && data != null) {
				mailView.setText(data.getStringExtra("data"));
			}
		} else if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// 拍照已写入newImageFile
				uploadHeadPhoto();
			} else if ((requestCode == 101 || requestCode == 102) && data != null && data.getData() != null) {
				// 相册选中的图片先复制到newImageFile再上传
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					newImageFile.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(newImageFile);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					uploadHeadPhoto();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 上传头像，结果交给AvatarUploadResponseListener
	 */
	private void uploadHeadPhoto() {
		String url = UpdateEmpInfo.url.getValue() + "?" + UpdateEmpInfo.id.toString() + "=" + userId;
		OkHttpManager.upload(context, OkHttpManager.UPLOAD_TYPE.form).withProgress().setUrl(url)
				.addFile(UpdateEmpInfo.imageAddress.toString(), newImageFile)
				.execute(new AvatarUploadResponseListener(this));
	}

	/**
	 * 把新头像地址同步到CRM
	 */
	final void uploadHeadPhotoToCrm() {
		JSONObject body = new JSONObject();
		try {
			body.put("imageAddress", user.imgUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("content-Type", "application/json");
		headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession);
		OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.put)
				.setUrl("https://api.example/xweb/v1/staffs/update-staff")
				.setHeaders(headers).setBody(body.toString())
				.execute(new AvatarCrmLogResponseListener(this));
	}
}
