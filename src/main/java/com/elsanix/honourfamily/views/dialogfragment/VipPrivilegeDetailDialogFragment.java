/*
 * Shows one VIP privilege in a dialog. newInstance puts the VipPrivilegeBean into the arguments
 * under vip_privilege, and onViewCreated reads it back and fills the icon, name and description
 * views in one pass.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.vip.VipListBean;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

public class VipPrivilegeDetailDialogFragment extends BaseDialogFragment {

    VipListBean.VipPrivilegeBean mVipPrivilegeBean;
    ImageView iv_vip_privilege_icon;
    TextView tv_vip_privilege_detail_title;
    TextView tv_vip_privilege_detail_content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_vip_privilege_detail,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Uses the same key and type that newInstance stores. The views are filled only once here,
        // so later changes to the bean are not shown.
        mVipPrivilegeBean = (VipListBean.VipPrivilegeBean) arguments.getSerializable("vip_privilege");
        iv_vip_privilege_icon = (ImageView) view.findViewById(R.id.iv_vip_privilege_icon);
        tv_vip_privilege_detail_title = (TextView) view.findViewById(R.id.tv_vip_privilege_detail_title);
        tv_vip_privilege_detail_content = (TextView) view.findViewById(R.id.tv_vip_privilege_detail_content);
        // Loads the privilege icon through the shared image loader, using its circle-image
        // options.
        ImageLoaderUtils.getInstance().loadImage(iv_vip_privilege_icon,mVipPrivilegeBean.getPrivilegeIIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        tv_vip_privilege_detail_title.setText(mVipPrivilegeBean.getPrivilegeName());
        tv_vip_privilege_detail_content.setText(mVipPrivilegeBean.getPrivilegeDesc());
    }

    /**
     * Passing the bean through the arguments Bundle rather than a field lets the dialog be rebuilt
     * with the same privilege. This relies on VipPrivilegeBean being Serializable.
     */
    public static VipPrivilegeDetailDialogFragment newInstance( VipListBean.VipPrivilegeBean vipPrivilegeBean ){
        Bundle bundle = new Bundle();
        bundle.putSerializable("vip_privilege",vipPrivilegeBean);
        VipPrivilegeDetailDialogFragment vipPrivilegeDetailDialogFragment = new VipPrivilegeDetailDialogFragment();
        vipPrivilegeDetailDialogFragment.setArguments(bundle);
        return vipPrivilegeDetailDialogFragment;
    }
}
