/*
 * Lets the user enter a delivery address, or edit or delete an existing one, and sends it through
 * the add or update presenter. setControlBasis wires the click handlers and presenters, reads the
 * stored value under Login_ONLY_SIGN, and reads the intent extras before calling initData.
 * initData fills the form when a name extra is present, switching index from 2 (add) to 1 (edit).
 * It also loads the bundled province list from ChineseCities.json into the arrays and map that the
 * province, city and area dialogs share. On save, ischeck validates the form and copies its values
 * into fields before the matching presenter call runs.
 */
package com.elsanix.honourfamily.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.CityInfo;
import com.elsanix.honourfamily.presenter.mine.AddAddressP;
import com.elsanix.honourfamily.presenter.mine.UpdataAddressP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.FileUtils;
import com.elsanix.honourfamily.utils.PhoneFormatCheckUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加地址
 */
@ContentView(R.layout.ui_add_address)
public class AddAddressUI extends BaseUI implements View.OnClickListener, AddAddressP.AddAddressView, UpdataAddressP.UpdataAddressView {
    @ViewInject(R.id.et_add_name)
    EditText et_add_name;
    @ViewInject(R.id.et_add_phone)
    EditText et_add_phone;
    @ViewInject(R.id.et_add_address)
    EditText et_add_address;
    @ViewInject(R.id.rl_province)
    RelativeLayout rl_province;
    @ViewInject(R.id.rl_city)
    RelativeLayout rl_city;
    @ViewInject(R.id.rl_area)
    RelativeLayout rl_area;
    @ViewInject(R.id.tv_province)
    TextView tv_province;
    @ViewInject(R.id.tv_city)
    TextView tv_city;
    @ViewInject(R.id.tv_area)
    TextView tv_area;
    @ViewInject(R.id.bt_address)
    Button bt_address;
    /**
     * Parsed from ChineseCities.json in initData; each entry is one province carrying its list of
     * cities.
     */
    private List<CityInfo> mProvinceList = new ArrayList<>();
    // 省列表
    private String[] provinceArray;
    /**
     * Maps a province name to its cities; both the city and area dialogs look up the selected
     * province text here as the key.
     */
    private ArrayMap<String, List<CityInfo.CityBean>> mProvinceMap;
    // 省选择框
    private AlertDialog mProvinceDialog;

    private AddAddressP mAddAddressP;
    private UpdataAddressP mUpdataAddressP;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Mode flag read by onClick: 2 (default) saves through AddAddressP, and 1, set by initData
     * when a name extra exists, saves through UpdataAddressP.
     */
    private int index = 2;
    /**
     * Preference key; the value read under it in setControlBasis becomes the first argument of
     * every presenter call in this class.
     */
    private static final String Login_ONLY_SIGN = "c";
    private String c;
    @ViewInject(R.id.iv_right_title)
    TextView iv_right_title;

    @ViewInject(R.id.rl_right_title)
    RelativeLayout rl_right_title;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("添加地址");
        rl_province.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        bt_address.setOnClickListener(this);
        mAddAddressP = new AddAddressP(this);
        mUpdataAddressP = new UpdataAddressP(this);
        // The remaining extras are null when the screen is opened through toActivity(Context),
        // which puts none, so initData then stays in add mode.
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        et_id = getIntent().getStringExtra(Login_USER_ID);
        et_name = getIntent().getStringExtra(Login_USER_NAME);
        et_tel = getIntent().getStringExtra(Login_USER_TEL);
        et_province = getIntent().getStringExtra(Login_USER_PROVINCE);
        et_city = getIntent().getStringExtra(Login_USER_CITY);
        et_area = getIntent().getStringExtra(Login_USER_AREA);
        et_address = getIntent().getStringExtra(Login_USER_ADDRESS);
        initData();
    }

    private void initData() {
        // TextUtils.isEmpty treats null as empty, so only a non-empty name extra switches the
        // screen to edit mode and shows the delete action.
        if (!TextUtils.isEmpty(et_name)) {
            index = 1;
            rl_right_title.setVisibility(View.VISIBLE);
            iv_right_title.setText("删除");
            et_add_name.setText(et_name);
            et_add_phone.setText(et_tel);
            et_add_address.setText(et_address);
            tv_province.setText(et_province);
            tv_city.setText(et_city);
            tv_area.setText(et_area);
            iv_right_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete goes through the update presenter with operation "2" and blank
                    // fields; the id extra must parse as an int, or parseInt throws
                    // NumberFormatException.
                    mUpdataAddressP.UpdataAddress(c, "2", Integer.parseInt(et_id), "", "", "", "", "", "");
                }
            });
        }
        String jsonStr = FileUtils.readAssets(this, "ChineseCities.json");
        mProvinceList = new Gson().fromJson(jsonStr, new TypeToken<List<CityInfo>>() {
        }.getType());
        // 省列表
        provinceArray = new String[mProvinceList.size()];
        // The province names keep the JSON order, so a dialog position maps straight back to
        // mProvinceList.
        for (int i = 0; i < mProvinceList.size(); i++) {
            provinceArray[i] = mProvinceList.get(i).getName();
        }
        // 省-城市列表
        mProvinceMap = new ArrayMap<>();
        for (int i = 0; i < provinceArray.length; i++) {
            String province = provinceArray[i];
            // Each province name is matched against the whole list; if a name occurred twice, the
            // later entry's cities would overwrite the earlier ones in the map.
            for (CityInfo cityInfo : mProvinceList) {
                if (cityInfo.getName().equals(province)) {
                    mProvinceMap.put(provinceArray[i], cityInfo.getCity());
                }
            }
        }
        // 初始化省选择框
        mProvinceDialog = new AlertDialog.Builder(this).setTitle("选择省").setItems(provinceArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 获取用户准备选择的省的文字
                String province = provinceArray[which];
                // A different province invalidates the chosen city and area, so both are cleared;
                // picking the same province again keeps them.
                if (!province.equals(tv_province.getText().toString().trim())) {
                    tv_city.setText("");
                    tv_area.setText("");
                }
                tv_province.setText(province);
            }
        }).create();
    }

    private void showCityDialog() {
        if (tv_province.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(getResources().getString(R.string.choose_Province));
        } else {
            // The trimmed province text is the map key, so it must equal a province name exactly;
            // this holds for picks from the province dialog.
            String[] cityArray = new String[mProvinceMap.get(tv_province.getText().toString().trim()).size()];
            for (int j = 0; j < cityArray.length; j++) {
                cityArray[j] = mProvinceMap.get(tv_province.getText().toString().trim()).get(j).getName();
            }
            // 显示选择城市的对话框
            showItemsDialog(cityArray, "选择城市", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The city list is fetched again on click; its order matches cityArray, so
                    // `which` indexes the same city that was shown.
                    String city = mProvinceMap.get(tv_province.getText().toString().trim()).get(which).getName();
                    // Only a change of city clears the area, mirroring the province rule in
                    // initData.
                    if (!city.equals(tv_city.getText().toString().trim())) {
                        tv_area.setText("");
                    }
                    tv_city.setText(city);
                }
            });
        }
    }

    private void showItemsDialog(String[] cityArray, String tip, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setTitle(tip).setItems(cityArray, onClickListener).show();
    }

    private void showAreaDialog() {
        if (tv_city.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(getResources().getString(R.string.choose_City));
        } else {
            // Finds the CityBean whose name matches the selected city and offers its area strings;
            // the area is the last level, so picking one clears nothing.
            List<CityInfo.CityBean> list = mProvinceMap.get(tv_province.getText().toString().trim());
            for (CityInfo.CityBean bean : list) {
                if (bean.getName().equals(tv_city.getText().toString().trim())) {
                    showItemsDialog(bean.getArea().toArray(new String[bean.getArea().size()]), "选择区", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_area.setText(bean.getArea().get(which));
                        }
                    });
                }
            }
        }
    }


    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    public void setAddAddressView(String result) {
        ToastUtils.showToast("添加成功");
        finish();
    }

    /**
     * 用于判断输入内容是否合规
     */
    private boolean ischeck() {
        // Checks run in form order and stop at the first failure, with one toast for that field
        // only; true is returned only when every check passes.
        boolean isCheck = false;
        // These fields are written even when validation fails; the add branch of onClick sends
        // these same values.
        name = et_add_name.getText().toString().trim();
        phone = et_add_phone.getText().toString().trim();
        province = tv_province.getText().toString().trim();
        city = tv_city.getText().toString().trim();
        area = tv_area.getText().toString().trim();
        address = et_add_address.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.showToast(getResources().getString(R.string.inputName));
        } else {
            if (phone.isEmpty()) {
                ToastUtils.showToast(getResources().getString(R.string.inputTel));
            } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(et_add_phone.getText().toString())) {
                ToastUtils.showToast(getResources().getString(R.string.inputRightTel));
            } else {
                if (province.isEmpty()) {
                    ToastUtils.showToast(getResources().getString(R.string.choose_Province));
                } else {
                    if (city.isEmpty()) {
                        ToastUtils.showToast(getResources().getString(R.string.choose_City));
                    } else {
                        if (area.isEmpty()) {
                            ToastUtils.showToast(getResources().getString(R.string.choose_Area));
                        } else {
                            if (address.isEmpty()) {
                                ToastUtils.showToast(getResources().getString(R.string.input_address));
                            } else {
                                // The trimmed address must have at least 5 characters; for
                                // example, "Road" (4) is rejected and "Road1" (5) passes.
                                if (address.length() < 5) {
                                    ToastUtils.showToast(getResources().getString(R.string.input_address_least));
                                } else {
                                    isCheck = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isCheck;
    }


    @Override
    public void onClick(View v) {
        // The checks are independent ifs, but each view has its own id, so at most one branch runs
        // per click.
        if (v.getId() == R.id.rl_province) {
            mProvinceDialog.show();
        }
        if (v.getId() == R.id.rl_city) {
            showCityDialog();
        }
        if (v.getId() == R.id.rl_area) {
            showAreaDialog();
        }
        if (v.getId() == R.id.bt_address) {
            // 判断是添加还是修改
            if (index == 2) {
                if (ischeck()) {
                    mAddAddressP.AddAddress(c, name, phone, province, city, area, address);
                }
            }
            // Edit mode sends operation "1" with the trimmed form values and the id from the
            // intent, which must be numeric.
            if (index == 1) {
                if (ischeck()) {
                    String name = et_add_name.getText().toString().trim();
                    String phone = et_add_phone.getText().toString().trim();
                    String province = tv_province.getText().toString().trim();
                    String city = tv_city.getText().toString().trim();
                    String area = tv_area.getText().toString().trim();
                    String address = et_add_address.getText().toString().trim();
                    mUpdataAddressP.UpdataAddress(c, "1", Integer.parseInt(et_id), name, phone, province, city, area, address);
                }
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Opens the screen with no extras, so it starts in add mode.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, AddAddressUI.class);
        context.startActivity(intent);
    }

    /**
     * Extras read in setControlBasis; the string constants below are the keys that toActivity
     * writes under, and both sides must use the same ones.
     */
    private String et_id;
    private String et_name;
    private static final String Login_USER_ID = "id";
    private String et_tel;
    private static final String Login_USER_NAME = "name";
    private String et_province;
    private String et_city;
    private static final String Login_USER_TEL = "tel";
    private String et_area;
    private static final String Login_USER_CITY = "city";
    private static final String Login_USER_PROVINCE = "province";
    private String et_address;
    private static final String Login_USER_AREA = "area";
    private static final String Login_USER_ADDRESS = "address";

    /**
     * Opens the screen in edit mode as long as name is non-empty; id is later parsed as an int for
     * the update and delete calls.
     */
    public static void toActivity(Context context, String id, String name, String tel, String province, String city, String area, String address) {
        Intent intent = new Intent(context, AddAddressUI.class);
        intent.putExtra(Login_USER_ID, id);
        intent.putExtra(Login_USER_NAME, name);
        intent.putExtra(Login_USER_TEL, tel);
        intent.putExtra(Login_USER_PROVINCE, province);
        intent.putExtra(Login_USER_CITY, city);
        intent.putExtra(Login_USER_AREA, area);
        intent.putExtra(Login_USER_ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    public void setUpdataAddressView(String result) {
        finish();
    }
}
