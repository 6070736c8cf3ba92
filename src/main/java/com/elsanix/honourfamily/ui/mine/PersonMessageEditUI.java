/*
 * Android screen for editing the signed-in user's profile: it fills its fields from values stored
 * through SPUtils, then lets the user change nickname, sex, signature and avatar. The avatar path
 * runs from a popup choice of camera or gallery, through a 500×500 crop, to an upload by
 * UploadFileP whose callback keeps the returned url. Saving checks the inputs and sends them
 * through UpdateMyUserInfoP, whose callback writes them back to storage and closes the screen. The
 * fields sex, url, imageFile, name and person_signature carry state between the click handlers and
 * these asynchronous callbacks.
 */
package com.elsanix.honourfamily.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.lidroid.mutils.camera.ImgUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.UploadFileBean;
import com.elsanix.honourfamily.presenter.mine.UpdateMyUserInfoP;
import com.elsanix.honourfamily.presenter.mine.UploadFileP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.FileProvider7;
import com.elsanix.honourfamily.utils.ImangeUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.TextListener;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.io.File;

/**
 * 个人信息
 * 
 */
@ContentView(R.layout.ui_my_setting)
public class PersonMessageEditUI extends BaseUI implements View.OnClickListener, UpdateMyUserInfoP.updateMyUserInfoView,
		UploadFileP.uploadFileView {
	@ViewInject(R.id.et_name)
	EditText et_name;// 昵称
	@ViewInject(R.id.ll_sex_boy)
	LinearLayout ll_sex_boy;// 性别
	@ViewInject(R.id.ll_sex_girl)
	LinearLayout ll_sex_girl;// 性别
	@ViewInject(R.id.iv_boy)
	ImageView iv_boy;// 性别男选中状态
	@ViewInject(R.id.iv_girl)
	ImageView iv_girl;// 性别女选中状态
	@ViewInject(R.id.rl_change_photo)
	RelativeLayout rl_change_photo;// 头像
	@ViewInject(R.id.iv_headlc)
	ImageView iv_headlc;// 头像
	@ViewInject(R.id.tv_tel)
	TextView tv_tel;// 手机号
	@ViewInject(R.id.et_person_signature)
	EditText et_person_signature;// 个性签名
	@ViewInject(R.id.tv_words)
	TextView tv_words;// 字数
	@ViewInject(R.id.rl_right_title)
	RelativeLayout rl_right_title;// 保存
	@ViewInject(R.id.iv_right_title)
	TextView iv_right_title;
	@ViewInject(R.id.rl_mine_change_account)
	RelativeLayout rl_mine_change_account;

	/**
	 * Created in setControlBasis with this activity as their view, so upload and update results
	 * come back through setuploadFileView and setupdateMyUserInfoView.
	 */
	private UpdateMyUserInfoP mUpdateMyUserInfoP;
	private UploadFileP mUploadFileP;

	private String person_signature;
	private String sex;
	/**
	 * Sex codes kept in storage and sent to the server; prepareData treats any stored value other
	 * than "1", empty included, as the second code.
	 */
	private final static String IV_SEX_BOY = "1";
	private final static String IV_SEX_GIRL = "2";

	private String headlc;
	private String name;

	private String onlySign;
	private String url;
	private ImgUtils imgUtils;

	/**
	 * onActivityResult reacts only to these three request codes, so results that arrive under any
	 * other code are ignored.
	 */
	private final int CROP = 3;
	private final int REQUEST_CODE_LOCAL = 4;

	/**
	 * Holds the camera output file first, then is replaced by the crop output file, which is the
	 * one that gets uploaded.
	 */
	private File imageFile;
	private File file;
	private final int REQUEST_CODE_CAMERA = 2;
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 5;

	/**
	 * 登录信息
	 */
	private final static String Login_IS_LOGIN = "isLogin";// 是否登录
	private final static String Login_ONLY_SIGN = "c";// 用户唯一标识
	private final static String Login_USER_NICKNAME = "nickname";// 昵称
	private final static String Login_USER_SEX = "sex";// 性别
	private final static String Login_USER_TEL = "tel";// 电话
	private final static String Login_USER_SIGN = "sign";// 签名
	private final static String Login_USER_HEADLC = "headlc";// 头像
	private final static String Login_USER_ISTEACH = "isTeach";// 是否是老师
	private final static String Login_USER_REALNAME = "RealName";// 真实姓名

	/**
	 * 头像用到的东西
	 */
	private int width;

	@Override
	protected void back() {
		this.finish();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void setControlBasis() {
		setTitle("基本信息");
		rl_right_title.setVisibility(View.VISIBLE);
		iv_right_title.setText("保存");
		et_person_signature.addTextChangedListener(mTextWatcher);
		ll_sex_boy.setOnClickListener(this);
		ll_sex_girl.setOnClickListener(this);
		rl_change_photo.setOnClickListener(this);
		iv_right_title.setOnClickListener(this);
		rl_mine_change_account.setOnClickListener(this);
		/**
		 * p层
		 */
		mUpdateMyUserInfoP = new UpdateMyUserInfoP(this);
		mUploadFileP = new UploadFileP(this);
	}

	/**
	 * 刚进来准备数据
	 */
	@Override
	protected void prepareData() {
		// The identifier read here is sent with every profile update, so it must already be stored
		// from login.
		onlySign = SPUtils.getString(this, Login_ONLY_SIGN);
		String tel = SPUtils.getString(this, Login_USER_TEL);
		headlc = SPUtils.getString(this, Login_USER_HEADLC);

		String nickname = SPUtils.getString(this, Login_USER_NICKNAME);
		sex = SPUtils.getString(this, Login_USER_SEX);
		String sign = SPUtils.getString(this, Login_USER_SIGN);
		String realName = SPUtils.getString(this, Login_USER_REALNAME);

		// When the teacher flag is 1, the real name is shown and editing is locked; otherwise the
		// stored nickname is UTF-8 decoded and the cursor is placed at its end.
		if (SPUtils.getInt(this, Login_USER_ISTEACH) == 1) {
			et_name.setText(realName);
			et_name.setEnabled(false);
		} else {
			et_name.setText(EncodeUtils.uTF8Decode(nickname));
			et_name.setSelection(et_name.getText().length());
		}
		ImageLoaderUtils.getInstance().loadImage(iv_headlc, headlc, ImageLoaderOptions.createLoad2CircleImageViewOptions());
		tv_tel.setText(tel);
		et_person_signature.setText(EncodeUtils.uTF8Decode(sign));
		if (sex.equals(IV_SEX_BOY)) {
			iv_boy.setImageResource(R.drawable.pitch_on);
			iv_girl.setImageResource(R.drawable.not_pitch_on);
		} else {
			iv_girl.setImageResource(R.drawable.pitch_on);
			iv_boy.setImageResource(R.drawable.not_pitch_on);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_sex_boy) {
			sex = IV_SEX_BOY;
			iv_boy.setImageResource(R.drawable.pitch_on);
			iv_girl.setImageResource(R.drawable.not_pitch_on);
		}
		if (v.getId() == R.id.ll_sex_girl) {
			sex = IV_SEX_GIRL;
			iv_girl.setImageResource(R.drawable.pitch_on);
			iv_boy.setImageResource(R.drawable.not_pitch_on);
		}
		if (v.getId() == R.id.rl_change_photo) {
			initPhoto();
		}
		// Save needs a non-empty trimmed nickname and signature. url stays null unless an avatar
		// upload has finished, so the request then carries no new avatar.
		if (v.getId() == R.id.iv_right_title) {
			name = et_name.getText().toString().trim();
			person_signature = et_person_signature.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showToast("请输入昵称");
				return;
			}
			if (TextUtils.isEmpty(person_signature)) {
				ToastUtils.showToast("请输入个性签名");
				return;
			}
			mUpdateMyUserInfoP.updateMyUserInfo(onlySign, EncodeUtils.uTF8Encode(name), sex, EncodeUtils.uTF8Encode(person_signature),
					url, "", "");
		}
		if (v.getId() == R.id.rl_mine_change_account) {
			MyChangeAccountUI.toActivity(v.getContext());
		}
	}

	TextWatcher mTextWatcher = new TextListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			super.onTextChanged(s, start, before, count);
			// Counter text is computed from the current length, so with 5 characters typed it
			// shows "0/15".
			tv_words.setText("0/" + (20 - s.length()));
		}
	};

	/**
	 * 上传头像
	 */
	private void initPhoto() {
		// Builds a fresh popup on each tap, with choices for camera, gallery, or dismissing it.
		View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_change_photo, null);
		final PopupWindow popupWindow = new PopupWindow(popView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout popIcoPhoto = (LinearLayout) popView.findViewById(R.id.ll_pop_icon_photo);
		LinearLayout popIcoCamera = (LinearLayout) popView.findViewById(R.id.ll_pop_icon_camera);

		ImageView iv_pop_diss = (ImageView) popView.findViewById(R.id.iv_pop_diss);

		popIcoCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int hasCamera = ContextCompat.checkSelfPermission(PersonMessageEditUI.this, Manifest.permission.CAMERA);

				// Without camera permission the popup stays open and the request is made; the
				// camera is then opened from onRequestPermissionsResult if the user grants it.
				if (hasCamera != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(PersonMessageEditUI.this, new String[] { Manifest.permission.CAMERA },
							REQUEST_CODE_ASK_PERMISSIONS);
				} else {
					// Each capture goes to a new file under "/img", named by the current time in
					// milliseconds, which avoids overwriting earlier captures.
					imageFile = ImangeUtils.creatFile(PersonMessageEditUI.this, "/img", System.currentTimeMillis() + ".jpg");
					ImangeUtils.selectPicFromCamera(PersonMessageEditUI.this, imageFile, "img");
					popupWindow.dismiss();
				}

			}
		});
		popIcoPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImangeUtils.selectPicFromLocal(PersonMessageEditUI.this);
				popupWindow.dismiss();
			}
		});

		iv_pop_diss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Focusable lets the popup take key events, and turning off outside touch keeps taps on
		// the dimmed area from closing it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Dims the whole window to 30% while the popup is shown; the dismiss listener below sets
		// it back to full opacity.
		backgroundAlpha(0.3f);
		popupWindow.setAnimationStyle(R.style.PopupAnimaFade);

		popupWindow.showAtLocation((View) findViewById(R.id.ll_ui_my_setting), Gravity.CENTER, 0, 0);

		// 监听某个popupwindow的关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, not just one view, so it must be reset
		// when the popup closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			// An empty result array, as when the request is cancelled, is treated the same as a
			// denial and shows the toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				imageFile = ImangeUtils.creatFile(this, "/img", System.currentTimeMillis() + ".jpg");
				ImangeUtils.selectPicFromCamera(this, imageFile, "img");
			} else {
				ToastUtils.showToast(getResources().getString(R.string.open_camera_jurisdiction));
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. For a camera result the capture file is turned
		// into a content URI and sent to crop. A gallery result sends its returned URI to crop.
		// Either way, imageFile is then set to the crop output.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {// 拍照
				imageFile = ImangeUtils.goCrop(this, "/img", System.currentTimeMillis() + ".jpg", FileProvider7.getUriForFile(this, imageFile), 500, 500, "img");
			} else if (requestCode == REQUEST_CODE_LOCAL) {
				if (data != null) {
					Uri uri = data.getData();
					imageFile = ImangeUtils.goCrop(this, "/img", System.currentTimeMillis() + ".jpg", uri, 500, 500, "img");
				}
			} else if (requestCode == CROP) {
				if (data != null) {
					// Uploads the cropped file with type "1" only when the crop screen returned
					// data. The new avatar is shown once setuploadFileView receives the url.
					mUploadFileP.uploadFile("1", imageFile);
				}
			}
		}
	}

	@Override
	protected View getLoadingTargetView() {
		// Returning null means the base class is given no view to use as a loading target.
		return null;
	}

	/**
	 * 外部跳转本页面
	 * 
	 * @param context
	 */
	public static void toActivity(Context context) {
		// Starts the screen without extras; everything it shows is read from storage in
		// prepareData.
		Intent intent = new Intent(context, PersonMessageEditUI.class);
		context.startActivity(intent);
	}

	@Override
	protected void netWork() {

	}

	@Override
	public void setupdateMyUserInfoView(String result) {
		ToastUtils.showToast("修改成功");
		// 修改数据
		SPUtils.put(this, Login_USER_NICKNAME, name);
		SPUtils.put(this, Login_USER_SEX, sex);
		SPUtils.put(this, Login_USER_HEADLC, url == null ? headlc : url);
		SPUtils.put(this, Login_USER_SIGN, EncodeUtils.uTF8Encode(person_signature));
		finish();
	}

	@Override
	public void setuploadFileView(UploadFileBean result) {
		// The url is kept for the next save and shown at once, but it is not written to storage
		// until the update succeeds.
		url = result.getUrl();
		ImageLoaderUtils.getInstance().loadImage(iv_headlc, url, ImageLoaderOptions.createLoad2CircleImageViewOptions());
	}
}
