/*
 * Friend-search screen that shows a paged RecyclerView of users filled by FamilyAddFriendP.
 * Pull-to-refresh, load-more and keyboard search all query with the trimmed text in etSearch. The
 * presenter answers through getAllUsersList, which replaces the list on page 1 and appends
 * otherwise, and through updateFriend after an add request. Tapping the address-book row opens
 * FamilyAddressBookUI only once the contacts and phone-state permissions are both granted, and
 * requests them first if needed.
 */
package com.elsanix.honourfamily.ui.family;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyAddFriendBean;
import com.elsanix.honourfamily.presenter.family.FamilyAddFriendP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.mutiltype.family.FamilyAddFriendViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 添加好友首界面
 */

@ContentView(R.layout.ui_family_add_friends)
public class FamilyAddFriendsUI extends BaseUI implements View.OnClickListener, MyRefreshLayoutListener, FamilyAddFriendP.FamilyAddFriendView, TextView.OnEditorActionListener {

    @ViewInject(R.id.rl_add_friend)
    MyRefreshLayout rlAddFriend;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.rv_add_friend)
    RecyclerView rvAddFriend;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.rl_address_book)
    RelativeLayout rlAddressBook;

    //界面加载第一页
    int mPage = 1;
    /**
     * The presenter and binder are created in setControlBasis, and prepareData uses both, so that
     * setup must have run before prepareData.
     */
    private FamilyAddFriendP familyAddFriendP;
    /**
     * mDatas is the adapter's backing list. It is set once and changed in place afterwards, so
     * each change needs a notify call to redraw.
     */
    private Items mDatas;
    private MultiTypeAdapter mAdapter;
    private FamilyAddFriendViewBinder familyAddFriendViewBinder;

    @Override
    protected void back() {
        this.finish();
    }

    @Override
    protected void setControlBasis() {
        familyAddFriendP = new FamilyAddFriendP(this);
        rlAddFriend.setMyRefreshLayoutListener(this);
        rvAddFriend.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mAdapter = new MultiTypeAdapter();
        familyAddFriendViewBinder = new FamilyAddFriendViewBinder();
        mAdapter.register(FamilyAddFriendBean.class, familyAddFriendViewBinder);
        mDatas = new Items();
        mAdapter.setItems(mDatas);
        rvAddFriend.setAdapter(mAdapter);
        rlAddressBook.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a query; returning true consumes it, and other
        // actions return false to keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getFriendList();
            return true;
        }
        return false;
    }

    @Override
    protected void prepareData() {
        // The first load asks for page 1 with an empty search string and is the only request here
        // that passes true; every later one passes false.
        familyAddFriendP.getAllUsersList(mPage, "", true);
        //添加好友
        familyAddFriendViewBinder.setAddFriendClickListener(new FamilyAddFriendViewBinder.AddFriendClickListener() {
            @Override
            public void onAddFriend(String item, int positon) {
                // The row position travels with the request and comes back in updateFriend, so the
                // reply can mark that same row.
                familyAddFriendP.updateFriend("1", item, positon);
            }
        });

    }

    /**
     * A search always asks for page 1 and resets mPage to 1.
     */
    private void getFriendList() {
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        mDatas.addAll(mDatas);
        mAdapter.notifyDataSetChanged();
        String trim = etSearch.getText().toString().trim();
        mPage = 1;
        if (!TextUtils.isEmpty(trim)) {
            familyAddFriendP.getAllUsersList(1, trim, false);
        } else {
            familyAddFriendP.getAllUsersList(1, "", false);
        }
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rvAddFriend;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_address_book:
                // Both permissions are needed to open the address book; if either is missing, both
                // are requested together under request code 1.
                int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                int checkPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                if (checkPermission != PackageManager.PERMISSION_GRANTED || checkPhoneState != PackageManager.PERMISSION_GRANTED) {
                    Log.d("TAG", "权限申请");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE}, 1);
                } else {
                    Log.d("TAG", "通过");
                    Intent intent = new Intent(getBaseContext(), FamilyAddressBookUI.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Results follow the requested order, so index 0 is contacts and index 1 is phone
            // state. The length check guards against an empty array, which Android returns when
            // the request is interrupted.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //权限被通过申请
                Log.d("TAG", "权限通过申请");
                Intent intent = new Intent(getBaseContext(), FamilyAddressBookUI.class);
                startActivity(intent);
            } else {
                //权限被拒绝
                Log.d("TAG", "权限被拒绝");
                ToastUtils.showToast("没有开启通讯录/获取手机状态的权限");
            }
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(View view) {
        // A refresh restarts at page 1 but keeps the current search text, so pulling down reloads
        // the filtered list.
        mPage = 1;
        String search = etSearch.getText().toString().trim();
        familyAddFriendP.getAllUsersList(mPage, search, false);
    }

    //上拉加载更多
    @Override
    public void onLoadMore(View view) {
        // mPage advances before the request; from page 1 it asks for page 2, and the reply is
        // appended.
        mPage++;
        String search = etSearch.getText().toString().trim();
        familyAddFriendP.getAllUsersList(mPage, search, false);
    }

    /**
     * 返回全局用户列表
     */
    @Override
    public void getAllUsersList(List<FamilyAddFriendBean> allUsersList, int mPage) {
        // The mPage parameter is the page the presenter reports, not the field. Page 1 replaces
        // the list and any other page appends; for example, 10 users on page 1 plus a page-2 reply
        // of 10 leaves 20 rows.
        if (mPage == 1) {
            mDatas.clear();
        }
        mDatas.addAll(allUsersList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 开始添加好友
     */
    @Override
    public void updateFriend(String result, int postion) {
        // Status 2 is written locally instead of reloading the list, and the row is redrawn so the
        // binder shows the new status.
        FamilyAddFriendBean item = (FamilyAddFriendBean) mDatas.get(postion);
        item.setStatus(2);
        mAdapter.notifyItemChanged(postion);
        mAdapter.notifyDataSetChanged();
        ToastUtils.showToast("请求成功,等待通过");
    }

    @Override
    public void refreshComplete() {
        // These three forward to the refresh layout, so callers holding this view can end its
        // refresh and load-more states and switch load-more off.
        rlAddFriend.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rlAddFriend.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rlAddFriend.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, FamilyAddFriendsUI.class);
        context.startActivity(intent);
    }
}
