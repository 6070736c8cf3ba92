/*
 * Gathers a real name and three identity-card photos, uploads each photo as it is chosen, and
 * submits the name with the three returned URLs. A tap on a photo slot records the slot in type
 * and opens a popup offering the camera or local pictures. Camera and local results are cropped,
 * and the crop result is shown in the slot and uploaded, with uploadType copied from type
 * beforehand. setuploadFileView stores the returned URL in url1, url2 or url3. The submit button
 * runs checked, which requires the name and all three URLs, and then calls GetMyAuthenticationP.
 * Success is reported in setMyAuthenticationView.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.UploadFileBean;
import com.elsanix.honourfamily.presenter.mine.GetMyAuthenticationP;
import com.elsanix.honourfamily.presenter.mine.UploadFileP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ImageLoader;
import com.elsanix.honourfamily.utils.FileProvider7;
import com.elsanix.honourfamily.utils.ImangeUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.io.File;

/**
 * 实名认证
 */
@ContentView(R.layout.ui_real_name_authentication)
public class NameAuthenTicationUI extends BaseUI implements GetMyAuthenticationP.getMyAuthenticationView, View.OnClickListener, UploadFileP.uploadFileView {
    /**
     * SharedPreferences key whose value, loaded in prepareData, is sent as the first argument of
     * the authentication request.
     */
    private static final String Login_ONLY_SIGN = "c";
    @ViewInject(R.id.rl_idCardUp)
    RelativeLayout rl_idCardUp;
    @ViewInject(R.id.rl_idCardDown)
    RelativeLayout rl_idCardDown;
    @ViewInject(R.id.rl_holdIdCard)
    RelativeLayout rl_holdIdCard;
    @ViewInject(R.id.iv_idCardUp)
    ImageView iv_idCardUp;
    @ViewInject(R.id.iv_holdIdCard)
    ImageView iv_holdIdCard;
    @ViewInject(R.id.iv_idCardDown)
    ImageView iv_idCardDown;
    @ViewInject(R.id.et_authentication_name)
    EditText et_authentication_name;
    @ViewInject(R.id.bt_real_name_on)
    Button bt_real_name_on;
    /**
     * Slot tags stored in type and uploadType; they decide which image view shows a crop and which
     * URL field an upload fills.
     */
    private static final String ID_CARD_UP = "idCardUp";
    private static final String ID_CARD_DOWN = "idCardDown";
    private static final String ID_HOLEID_CARD = "holdIdCard";
    private String c;
    private String name;
    private GetMyAuthenticationP mGetMyAuthenticationP;
    /**
     * type records which of the three photo slots the current pick is for. It is set before the
     * picker opens and read again when the crop returns, and copied to uploadType when the upload
     * starts, so the answer goes to the slot the uploaded photo was picked for.
     */
    private String type;
    private String uploadType;
    private UploadFileP mUploadFileP;
    /**
     * Holds the camera target file first and then the file returned by the crop step; the CROP
     * branch displays and uploads whatever it holds at that point.
     */
    private File imageFile;
    /**
     * Upload URLs for the front, back and hand-held photos; each stays null until its upload
     * answers, which blocks submission in checked.
     */
    private String url1;
    private String url2;
    private String url3;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult match results against.
     */
    private final int CROP = 3;
    private final int REQUEST_CODE_LOCAL = 4;
    private final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 5;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("实名认证");
        bt_real_name_on.setOnClickListener(this);
        rl_idCardUp.setOnClickListener(this);
        rl_idCardDown.setOnClickListener(this);
        rl_holdIdCard.setOnClickListener(this);
        et_authentication_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // Strips every space as it is typed: splitting "ab c" on spaces gives "ab" and
                // "c", joined as "abc". The setText call fires this callback again, but the new
                // text has no space, so it runs only once more.
                if (charSequence.toString().contains(" ")) {
                    String[] name = charSequence.toString().split(" ");
                    String s = "";
                    for (int i = 0; i < name.length; i++) {
                        s+=name[i];
                    }
                    et_authentication_name.setText(s);
                    // Puts the cursor at the position where the change began; typing a space after
                    // "ab" (start 2) leaves "ab" with the cursor at 2.
                    et_authentication_name.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Checks in a fixed order and reports only the first gap: name, then front, back and hand-held
     * URL. It returns true only when all four are present, and leaves the trimmed name in name for
     * the request.
     */
    private boolean checked(){
        boolean b=false;
       name = et_authentication_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            ToastUtils.showToast(getResources().getString(R.string.input_name));
        }else {
            if (TextUtils.isEmpty(url1)){
                ToastUtils.showToast("请选择身份证正面照");
            }else if (TextUtils.isEmpty(url2)){
                ToastUtils.showToast("请选择身份证反面照");
            }else if (TextUtils.isEmpty(url3)){
                ToastUtils.showToast("请选择身份证手持照");
            }else {
                b=true;
            }
        }
        return b;
    }

    @Override
    protected void prepareData() {
        // The presenters and the stored value are ready before any click can use them.
        c=SPUtils.getString(this,Login_ONLY_SIGN);
        mGetMyAuthenticationP = new GetMyAuthenticationP(this);
        mUploadFileP = new UploadFileP(this);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
    public static void toActivity(Context context){
        Intent intent = new Intent(context, NameAuthenTicationUI.class);
        context.startActivity(intent);
    }

    @Override
    public void setMyAuthenticationView(String result) {
        ToastUtils.showToast("上传成功...等待审核");
        finish();
    }

    @Override
    public void onClick(View view) {
        // Submission sends the name and the three URLs; the reply comes to
        // setMyAuthenticationView.
        if (view.getId()==R.id.bt_real_name_on){
            boolean b = checked();
            if (b){
                mGetMyAuthenticationP.getMyAuthentication(c,name,url1,url2,url3);
            }
        }
        if (view.getId()==R.id.rl_idCardUp){
            // type must be set before the picker opens, because the CROP branch reads it to pick
            // the image view.
            type=ID_CARD_UP;
            initPhoto();
        }
        if (view.getId()==R.id.rl_idCardDown){
            type=ID_CARD_DOWN;
            initPhoto();
        }
        if (view.getId()==R.id.rl_holdIdCard){
            type=ID_HOLEID_CARD;
            initPhoto();
        }
    }

    /**
     * Builds the camera/album popup for the slot just chosen; the slot itself is read from type,
     * not passed in.
     */
    private void initPhoto() {
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_change_photo, null);
        final PopupWindow popupWindow=new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout popIcoPhoto = (LinearLayout) inflate.findViewById(R.id.ll_pop_icon_photo);
        LinearLayout popIcoCamera = (LinearLayout) inflate.findViewById(R.id.ll_pop_icon_camera);
        ImageView iv_pop_diss = (ImageView) inflate.findViewById(R.id.iv_pop_diss);
        popIcoCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission it only requests it, and the camera is then started
                // from onRequestPermissionsResult with request code 5.
                int hasCamera = ContextCompat.checkSelfPermission(NameAuthenTicationUI.this, Manifest.permission.CAMERA);
                if (hasCamera != PackageManager.PERMISSION_GRANTED) {
                    // 请求用户打开摄像头
                    ActivityCompat.requestPermissions(NameAuthenTicationUI.this, new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_ASK_PERMISSIONS);
                } else {
                    // Creates a new timestamp-named .jpg under "/img" for the camera to write
                    // into; onActivityResult later builds a URI for this same imageFile.
                    imageFile = ImangeUtils.creatFile(NameAuthenTicationUI.this, "/img", System.currentTimeMillis() + ".jpg");
                    ImangeUtils.selectPicFromCamera(NameAuthenTicationUI.this, imageFile, "img");
                    popupWindow.dismiss();
                }
            }
        });
        // Local pictures need no permission check here; the result returns with
        // REQUEST_CODE_LOCAL.
        popIcoPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImangeUtils.selectPicFromLocal(NameAuthenTicationUI.this);
                popupWindow.dismiss();
            }
        });
        iv_pop_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.3f);
        popupWindow.setAnimationStyle(R.style.PopupAnimaFade);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_real_name), Gravity.CENTER, 0, 0);
        // Restores full window opacity on dismissal, whichever button or action dismissed the
        // popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Handles only the camera request; any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A grant value of 0 is PackageManager.PERMISSION_GRANTED; the camera then starts
                // the same way as in the popup, with a fresh file.
                if (grantResults.length > 0 && grantResults[0] == 0) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a slot keeps its earlier image and URL.
        if (resultCode== Activity.RESULT_OK){
            // The camera result carries no URI, so the crop input is built from imageFile. The
            // crop's return value replaces imageFile, and the CROP branch later displays and
            // uploads it.
            if (requestCode == REQUEST_CODE_CAMERA) {
                //相机返回，调用裁剪功能
                imageFile = ImangeUtils.goCrops(this, "/img", System.currentTimeMillis() + ".jpg", FileProvider7.getUriForFile(this, imageFile), 800, 500, "img");
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                //相册返回，调用裁剪功能
                if (data != null) {
                    Uri uri = data.getData();
                    // For local picks, the crop input is the content URI in the returned intent; a
                    // null intent skips cropping.
                    imageFile = ImangeUtils.goCrops(this, "/img", System.currentTimeMillis() + ".jpg", uri, 800, 500, "img");
                }
            } else if (requestCode == CROP) {
                //裁剪返回，显示图片、调用上传接口
                if (data != null) {
                    // type still holds the slot chosen before picking, so the crop is shown in
                    // that slot only.
                    if (type.equals(ID_CARD_UP)){
                        ImageLoader.GlideCommonImg(this,imageFile,R.drawable.common_load_error,iv_idCardUp);
                    }
                    if (type.equals(ID_CARD_DOWN)){
                        ImageLoader.GlideCommonImg(this,imageFile,R.drawable.common_load_error,iv_idCardDown);
                    }
                    if (type.equals(ID_HOLEID_CARD)){
                        ImageLoader.GlideCommonImg(this,imageFile,R.drawable.common_load_error,iv_holdIdCard);
                    }
                    // uploadType is copied here so the URL answer is stored for this slot even if
                    // type changes before the answer arrives.
                    uploadType = type;
                    // Uploads the cropped file with category "1"; the URL answer arrives in
                    // setuploadFileView.
                    mUploadFileP.uploadFile("1", imageFile);
                }
            }
        }
    }

    @Override
    public void setuploadFileView(UploadFileBean result) {
        // The returned URL is stored for the slot in uploadType, recorded when the upload started.
        if (uploadType.equals(ID_CARD_UP)){
            url1 = result.getUrl();
        }
        if (uploadType.equals(ID_CARD_DOWN)){
            url2 = result.getUrl();
        }
        if (uploadType.equals(ID_HOLEID_CARD)){
            url3 = result.getUrl();
        }
    }
}
