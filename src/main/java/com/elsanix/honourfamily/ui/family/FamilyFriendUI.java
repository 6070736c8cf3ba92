/*
 * Shows the user's friend list, or the friends that match a search term, in a ListView with a
 * letter sidebar. FamilyFriendP is asked for page 1 with a limit of 1000, or for a name search
 * when the keyboard search action is used on a non-blank term. Both kinds of results go through
 * setList, which turns the beans into EaseUser rows, sorts them by initial letter and nickname,
 * and builds a new adapter. Tapping a row opens a private chat if the row has an IM id, and coming
 * back from the new-friend screen reloads the list.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.PickContactAdapter;
import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.presenter.family.FamilyFriendP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout comes from the xUtils ContentView annotation, and the fields below are injected from
 * it.
 */
@ContentView(R.layout.ui_family_friend)
public class FamilyFriendUI extends BaseUI implements View.OnClickListener, AdapterView.OnItemClickListener, FamilyFriendP.FamilyFriendView, TextView.OnEditorActionListener, OnCheckListener {
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.iv_right_title)
    ImageView ivRightTitle;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.lv_list)
    ListView lvList;
    @ViewInject(R.id.sidebar)
    EaseSidebar sidebar;
    @ViewInject(R.id.rl_new_friend)
    RelativeLayout rlNewFriend;
    private FamilyFriendP familyFriendP;
    private CheckClickListener checkClickListener;

    /**
     * Backs the adapter and is indexed by position in onItemClick, so it must stay in the same
     * sorted order the adapter shows.
     */
    private List<EaseUser> allUserList = new ArrayList<>();
    private PickContactAdapter contactAdapter;

    /**
     * No paging is done: every full load asks for this one page with MY_FRIEND_LIMIT.
     */
    private static final int MY_FRIEND_PAGE = 1;//接口 page
    private static final int MY_FRIEND_LIMIT = 1000;//接口 limit

    @Override
    protected void back() {
        finish();
    }


    @Override
    protected void setControlBasis() {
        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the activity.
        EventBus.getDefault().register(this);

        familyFriendP = new FamilyFriendP(this);
        checkClickListener = new CheckClickListener(this);

        rlNewFriend.setOnClickListener(checkClickListener);
        ivRightTitle.setOnClickListener(checkClickListener);
        //点击事件
        ivBack.setOnClickListener(this);
        //edittextListener
        etSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void prepareData() {
           // The first load passes true as the presenter's show flag; the reload after the
           // new-friend screen passes false.
           familyFriendP.getMyFriend(MY_FRIEND_PAGE, MY_FRIEND_LIMIT, true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false; //默认返回FALSE
        //捕获回车事件
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 搜索的动作
            getFriendNetWork();
            result = true;
        }
        return result;
    }


    private void getFriendNetWork() {
        // The text is trimmed first, so "  Ann " searches for "Ann" and a field of only spaces
        // reloads the full list.
        String name = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            familyFriendP.getFamilySearchFriends(name, true);
        } else {
            familyFriendP.getMyFriend(MY_FRIEND_PAGE, MY_FRIEND_LIMIT, true);
        }
    }

    //结束聊天
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishChat(String finishChat) {
        if ("family_finish_chat".equals(finishChat)) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return lvList;
    }

    /**
     * 跳入页面
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, FamilyFriendUI.class);
        context.startActivity(intent);

    }

    /**
     * Dispatched by CheckClickListener for the two header views it was attached to.
     */
    @Override
    public void onAllChekSuccess(View v) {
        switch (v.getId()) {
            case R.id.iv_right_title:
                //添加好友
                Intent intentAF = new Intent(getBaseContext(), FamilyAddFriendsUI.class);
                startActivity(intentAF);
                break;
            case R.id.rl_new_friend:
                Intent intentNF = new Intent(getBaseContext(), FamilyNewFriendUI.class);
                // Request code 1 is matched in onActivityResult, which reloads the friends
                // whatever result code is returned.
                startActivityForResult(intentNF, 1);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into allUserList because the list has no header rows and the
        // adapter is built from the same list.
        EaseUser easeUser = allUserList.get(position);
        String nickname = easeUser.getNickname();
        String username = easeUser.getUid();
        String imid = easeUser.getImid();
        String avatar = easeUser.getAvatar();
        // Without an IM id the chat screen cannot be opened, so only a toast is shown.
        if (!TextUtils.isEmpty(imid)) {
            FamilyChatUI.toActivity(getBaseContext(), "private_chat", imid, nickname, username, avatar);
        } else {
            ToastUtils.showToast("环信id为空");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            familyFriendP.getMyFriend(MY_FRIEND_PAGE, MY_FRIEND_LIMIT, false);
        }
    }

    @Override
    public void getMyFriend(List<FamilyMyFriendListBean> familyMyFriendListBeen) {
        setList(familyMyFriendListBeen);
    }

    /**
     * Rebuilds the list on every call: it clears old rows, maps each bean's id, its UTF-8-decoded
     * nickname, an icon URL from IconUtils and its IM id into an EaseUser, then sorts.
     */
    private void setList(List<FamilyMyFriendListBean> familyMyFriendListBeen) {
        if (!allUserList.isEmpty()) {
            allUserList.clear();
        }
        for (int i = 0; i < familyMyFriendListBeen.size(); i++) {
            allUserList.add(new EaseUser(String.valueOf(familyMyFriendListBeen.get(i).getId()), EncodeUtils.uTF8Decode(familyMyFriendListBeen.get(i).getNickname()),
                    IconUtils.getPicUrl(getBaseContext(), familyMyFriendListBeen.get(i).getUserIcon()),
                    familyMyFriendListBeen.get(i).getImId()));
        }
        // sort the usernames
        Collections.sort(allUserList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                return lhs.getInitialLetter().equals(rhs.getInitialLetter())
                        ? lhs.getNick().compareTo(rhs.getNick()) : "#".equals(lhs.getInitialLetter())
                        ? 1 : "#".equals(rhs.getInitialLetter())
                        ? -1 : lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
            }

        });
        // A new adapter is made on each load instead of updating the old one, and the sidebar is
        // rebound to the list each time.
        contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with, allUserList);
        lvList.setAdapter(contactAdapter);
        sidebar.setListView(lvList);
        lvList.setOnItemClickListener(this);
    }

    @Override
    public void getFamilySearchFriends(List<FamilyMyFriendListBean> familyMyFriendListBeen) {
        setList(familyMyFriendListBeen);
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void loadMoreComplete() {

    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {

    }
}
