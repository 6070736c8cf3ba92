/*
 * Hands QR scanning to an external scanner app as soon as the screen is created, then reads the
 * decoded text back in onActivityResult. The last run of digits in that text becomes the "gid"
 * extra for FamilyGroupQRCodeUI, and text without digits shows a toast. The screen finishes after
 * any result for its request, and also when no scanner app exists, so it lives for one scan only.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫一扫：由扫码程序用相机扫群二维码，扫出的群 id 交给群二维码页（FamilyGroupQRCodeUI）去加群
 */
@ContentView(R.layout.ui_family_scan)
public class FamilyScanUI extends BaseUI {

    /**
     * The camera is driven by a scanner app through its scan intent; it returns the decoded text.
     */
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    /**
     * Matched in onActivityResult, so results for other request codes are ignored.
     */
    private static final int REQUEST_SCAN = 1;
    /**
     * A group code ends with the group id, e.g. "12" or ".../group?gid=12".
     */
    private static final Pattern GROUP_ID = Pattern.compile("(\\d+)\\D*$");

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("扫一扫");
    }

    @Override
    protected void prepareData() {
        Intent intent = new Intent(ACTION_SCAN);
        // Asks the scanner to decode QR codes only.
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            // Started from prepareData, which runs during onCreate, so the scanner opens right
            // away.
            startActivityForResult(intent, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("未找到扫码程序");
            // With no app that handles the scan action, the screen closes instead of staying
            // empty.
            finish();
        }
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        // Cancelled scans just close the screen.
        if (resultCode == RESULT_OK && data != null) {
            String gid = getGroupId(data.getStringExtra(EXTRA_SCAN_RESULT));
            if (gid == null) {
                ToastUtils.showToast("不是有效的群二维码");
            } else {
                Intent intent = new Intent(this, FamilyGroupQRCodeUI.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        }
        // Reached for every result with this request code, including cancelled scans and text that
        // is not a group code.
        finish();
    }

    private String getGroupId(String text) {
        if (text == null) {
            return null;
        }
        // Finds the last run of digits followed only by non-digits up to the end. Example:
        // "gid=12" gives "12", "12/34" gives "34", "a7b" gives "7", and text with no digit gives
        // null.
        Matcher matcher = GROUP_ID.matcher(text.trim());
        return matcher.find() ? matcher.group(1) : null;
    }
}
