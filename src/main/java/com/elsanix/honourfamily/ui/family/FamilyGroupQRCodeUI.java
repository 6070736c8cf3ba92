/*
 * Shows a group's member count and avatar grid and lets the user ask to join it. The gid comes
 * from the intent. prepareData fetches the group through the presenter, and getGroupMes fills the
 * views and keeps is_private and uid for the join button. The confirm button refuses private
 * groups. Otherwise it sends a join request, and setGroupMember shows the result toast.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.presenter.family.FamilyGroupQRCodeP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.groupimageview.NineGridImageView;
import com.elsanix.honourfamily.views.groupimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:群二维码页面
 */
@ContentView(R.layout.ui_family_group_qrcode)
public class FamilyGroupQRCodeUI extends BaseUI implements View.OnClickListener, FamilyGroupQRCodeP.FamilyGroupQRCodeView {
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.iv_add_group_head_icon)
    NineGridImageView ivAddGroupHeadIcon;
    @ViewInject(R.id.tv_group_number)
    TextView tvGroupNumber;
    @ViewInject(R.id.ll_content)
    LinearLayout llContent;
    @ViewInject(R.id.bt_confirm)
    Button btComfirm;

    /**
     * Read from the "gid" extra in setControlBasis; prepareData and the join request both depend
     * on it.
     */
    private String gid;
    private FamilyGroupQRCodeP familyGroupQRCodeP;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        familyGroupQRCodeP = new FamilyGroupQRCodeP(this);
        gid = getIntent().getStringExtra("gid");
        ivBack.setOnClickListener(this);
        btComfirm.setOnClickListener(this);
    }

    @Override
    protected void prepareData() {
        familyGroupQRCodeP.getFamilyGroupByGid(gid);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View getLoadingTargetView() {
        return llContent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_confirm:
                String c = MyApplication.getInstance().getC();
                // is_private == 1 blocks the join with a toast and any other value sends the
                // request; until getGroupMes runs, is_private is 0 and uid is null, so an early
                // tap sends a null uid.
                if (is_private == 1){
                    ToastUtils.showToast("不能加入私有群");
                }else{
                    // The c value from MyApplication is read fresh on each tap and passed with
                    // uid, the literal "1" and gid.
                    familyGroupQRCodeP.setGroupMember(uid, "1", gid, c);
                }
                break;
            default:
                break;
        }
    }

    private String uid;
    private String imId;
    private String name;
    private int is_private;
    private FamilyGetGroupByGidBean familyGetGroupByGidBeans;

    @Override
    public void getGroupMes(FamilyGetGroupByGidBean familyGetGroupByGidBean) {
        familyGetGroupByGidBeans = familyGetGroupByGidBean;
        is_private = familyGetGroupByGidBean.getIs_private();
        // getUid is numeric, so it is turned into a String because setGroupMember takes String
        // arguments.
        uid = String.valueOf(familyGetGroupByGidBean.getUid());
        imId = familyGetGroupByGidBean.getIm_id();
        name = familyGetGroupByGidBean.getName();

        int people_max = familyGetGroupByGidBean.getPeople_max();
        int people_num = familyGetGroupByGidBean.getPeople_num();
        // With people_num 5 and people_max 200 this reads "(共5/200人)".
        tvGroupNumber.setText("(" + "共" + people_num + "/" + people_max + "人" + ")");
        List<FamilyGetGroupByGidBean.MemberBean> member = familyGetGroupByGidBean.getMember();
        List<String> imgPath = new ArrayList<>();
        // One avatar url per member in the order received; no members gives an empty grid.
        for (int i = 0; i < member.size(); i++) {
            imgPath.add(member.get(i).getUserIcon());
        }
        // Cells load their urls through ImageLoaderUtils; generateImageView keeps the default cell
        // view.
        NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                ImageLoaderUtils.getInstance().loadImage(imageView, s);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }
        };
        ivAddGroupHeadIcon.setAdapter(mAdapter);
        ivAddGroupHeadIcon.setImagesData(imgPath);
    }

    @Override
    public void setGroupMember(String result) {
        // The result string is not inspected; reaching this callback alone shows the success
        // toast.
        ToastUtils.showToast("加入成功");
    }
}
