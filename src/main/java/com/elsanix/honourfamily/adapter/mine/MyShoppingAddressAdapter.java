/*
 * Backs a list of shipping addresses. Each row shows the contact name, phone and full address,
 * plus an icon that marks the default address. Whether productid is empty decides the mode: with a
 * product id, the arrow is red and tapping edit hands the address back to the listener; without
 * one, tapping edit opens AddAddressUI directly. The adapter changes isDefault on the shared list
 * in place. It then reports the change through CollDataChangedListener, so the listener must be
 * set before the rows are first drawn.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.AddressListBean;
import com.elsanix.honourfamily.ui.mine.AddAddressUI;
import com.elsanix.honourfamily.utils.CommonViewHolder;

import java.util.List;

/**
 * 地址adapter
 */

public class MyShoppingAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddressListBean> list;
    private int uid;
    /**
     * One-shot flag that starts at 1 and becomes 2 once the single-address auto-default below has
     * fired, so the callback runs at most once per adapter, even though getView runs many times.
     */
    private int num = 1;
    private String productid;

    public MyShoppingAddressAdapter(Context context, List<AddressListBean> list, String productid) {
        this.list = list;
        mContext = context;
        this.productid = productid;
    }

    @Override
    public int getCount() {
        // Row count comes straight from the caller's list, which this adapter also mutates when
        // the default changes.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, parent, R.layout.item_shop_address);

        cvh.getTv(R.id.tv_address_name).setText(list.get(position).getName());
        cvh.getTv(R.id.tv_address_phone).setText(list.get(position).getTel());
        // The four address parts are joined with no separator, in the order province, city, area,
        // street address.
        cvh.getTv(R.id.tv_address_city).setText(list.get(position).getProvince() + list.get(position).getCity() + list.get(position).getArea() + list.get(position).getAddress());

        // A non-empty productid means the screen was opened from order submission, which also
        // changes what the edit button does below.
        if (!TextUtils.isEmpty(productid)) {
            //从提交订单跳转过来
            cvh.getIv(R.id.iv_home_page_type).setImageResource(R.drawable.item_home_page_type_more_red);

        } else {
            //从我的--》进入
            cvh.getIv(R.id.iv_home_page_type).setImageResource(R.drawable.item_home_page_type_more);

        }

        // Only 0 and 1 set an image, so any other isDefault value leaves the view's current image
        // in place.
        if (list.get(position).getIsDefault() == 0) {
            cvh.getIv(R.id.iv_isDefault).setImageResource(R.drawable.not_default_address);
        } else if (list.get(position).getIsDefault() == 1) {
            cvh.getIv(R.id.iv_isDefault).setImageResource(R.drawable.default_address);
        }

        //如果只有一条数据 默认是isDefault：0；那就设置一下默认
        if (num == 1) {
            // When the list holds exactly one address and it is not the default, the listener is
            // asked to make it the default (type 1). num is set to 2 even when no listener is
            // attached, so the request is never retried.
            if (list.size() == 1) {
                if (list.get(0).getIsDefault() == 0) {
                    num = 2;
                    if (dataChangedListener != null) {
                        dataChangedListener.onListChanged(list.get(0).getId(), list, 1);
                    }

                }
            }
        }


        // Tapping the icon of an address that is already the default does nothing. Example: if row
        // 0 is the default and row 2 is tapped, row 0 becomes 0 and row 2 becomes 1, then the
        // listener gets row 2's id with type 1. This adapter does not call notifyDataSetChanged
        // itself.
        cvh.getIv(R.id.iv_isDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = list.get(position).getId();

                //点击了非默认地址，把其他的默认地址变成非默认，然后把点击的地址变成默认的
                if (list.get(position).getIsDefault() == 0) {
                    // Every row currently marked 1 is cleared first, so at most one row is left as
                    // the default after the tap.
                    for (AddressListBean bean :
                            list) {
                        if (bean.getIsDefault() == 1) {
                            bean.setIsDefault(0);
                        }

                    }
                    list.get(position).setIsDefault(1);
                    if (dataChangedListener != null) {
                        dataChangedListener.onListChanged(uid, list, 1);
                    }
                }

            }
        });

        cvh.getll(R.id.ll_address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = String.valueOf(list.get(position).getId());
                String name = list.get(position).getName();
                String tel = list.get(position).getTel();
                String province = list.get(position).getProvince();
                String city = list.get(position).getCity();
                String area = list.get(position).getArea();
                String address = list.get(position).getAddress();

                // With no productid, the edit screen gets each field as a string, with the id
                // converted from int. In order mode, the listener receives the id with type 2
                // instead.
                if (TextUtils.isEmpty(productid)) {
                    //从我的--》进入
                    AddAddressUI.toActivity(v.getContext(), id, name, tel, province, city, area, address);
                } else {
                    //从提交订单跳转过来--》进行编辑
                    if (dataChangedListener != null) {
                        dataChangedListener.onListChanged(list.get(position).getId(), list, 2);
                    }
                }

            }
        });

        return cvh.convertView;
    }

    public CollDataChangedListener dataChangedListener;

    public void setDataChangedListener(CollDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public interface CollDataChangedListener {
        /**
         * type is 1 for a default-address change and 2 for an edit request from the order flow;
         * uid is the address id.
         */
        void onListChanged(int uid, List<AddressListBean> list, int type);
    }
}
