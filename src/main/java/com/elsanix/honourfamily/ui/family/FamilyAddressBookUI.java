/*
 * Phone-contacts screen for adding or inviting friends. AddressBookDataLoadTask reads local
 * contacts in the background. onFinishLoad normalises their numbers and sends the ones that pass a
 * format check to FamilyAddressBookP as one comma-separated string, and getAddressBook turns the
 * server's answer into EaseUser rows. Rows are sorted by initial letter into a PickContactAdapter
 * with an alphabet sidebar. A row's add button invites or sends a request depending on its state,
 * and the presenter's replies update that row in alluserList.
 */
package com.elsanix.honourfamily.ui.family;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.family.PickContactAdapter;
import com.elsanix.honourfamily.beans.family.FamilyAddressBookBean;
import com.elsanix.honourfamily.presenter.family.FamilyAddressBookP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.PhoneFormatCheckUtils;
import com.elsanix.honourfamily.utils.fileContent.AddressBookBean;
import com.elsanix.honourfamily.utils.fileContent.AddressBookDataLoadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录加好友
 */

@ContentView(R.layout.ui_family_address_book)
public class FamilyAddressBookUI extends BaseUI implements View.OnClickListener, AddressBookDataLoadTask.OnAddressBookDataLoadListener, FamilyAddressBookP.FamilyAddressBookView, TextView.OnEditorActionListener {

    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.lv_list)
    ListView lvList;
    @ViewInject(R.id.sidebar)
    EaseSidebar sidebar;

    private FamilyAddressBookP familyAddressBookP;
    /**
     * Holds the rows currently on screen in display order; updateFriend and getFamilyInviteFriend
     * index into it by adapter position.
     */
    private List<EaseUser> alluserList = new ArrayList<>();
    /**
     * Keeps every user built from the server reply and is the source that getAddressBookList
     * searches.
     */
    private Set<EaseUser> setList = new HashSet<>();
    private ProgressDialog mProgressDialog;
    /**
     * Scratch list for search results, cleared at the start of each search.
     */
    private List<EaseUser> searchList = new ArrayList<>();
    private PickContactAdapter contactAdapter;

    // 本地通讯录中所有号码
    private List<AddressBookBean> addressBookList = new ArrayList<>();
    // 本地通讯录中 所有合法号码
    List<String> addressBookPhoneNumber = new ArrayList<>();


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        familyAddressBookP = new FamilyAddressBookP(this);
        // Without both permissions the screen finishes at once instead of loading contacts;
        // FamilyAddFriendsUI asks for the same pair before opening it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            initAddressBook();
        } else {
            finish();
        }
        etSearch.setOnEditorActionListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initAddressBook() {
        // The task reports back through onStartLoad and onFinishLoad, so this activity registers
        // as its listener before execute.
        AddressBookDataLoadTask addressBookDataLoadTask = new AddressBookDataLoadTask(this);
        addressBookDataLoadTask.setmOnAddressBookDataLoadListener(this);
        addressBookDataLoadTask.execute();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getAddressBookList();
            return true;
        }
        return false;
    }

    private void getAddressBookList() {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }
        if (!setList.isEmpty()) {
            String trim = etSearch.getText().toString().trim();
            // This is a case-sensitive substring match on username, and an empty query matches
            // everyone. Every search looks through all loaded users in setList, and alluserList
            // then holds the sorted results shown on screen.
            for (EaseUser user : setList) {
                if (user.getUsername().contains(trim)) {
                    searchList.add(user);
                }
            }
            initListData(searchList);
            alluserList.clear();
            alluserList.addAll(searchList);
        }
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return lvList;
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
    public void onStartLoad() {
        // The dialog is created on the first load and reused afterwards.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    @Override
    public void onFinishLoad(List<AddressBookBean> contactInfo) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // An empty contact list skips the server request entirely and leaves the screen empty.
        if (!contactInfo.isEmpty()) {
            if (!addressBookList.isEmpty()) {
                addressBookList.clear();
            }
            addressBookList.addAll(contactInfo);
            for (int i = 0; i < addressBookList.size(); i++) {
                if (!TextUtils.isEmpty(addressBookList.get(i).getPhonenumber())) {
                    // A leading +86 is cut off, and the shortened form is stored back into the
                    // contact so getAddressBook compares against it; for example, "+8612345678901"
                    // becomes "12345678901".
                    if (addressBookList.get(i).getPhonenumber().startsWith("+86")) {
                        String phoneNumber = addressBookList.get(i).getPhonenumber().substring(3);
                        addressBookList.get(i).setPhonenumber(phoneNumber);
                        setVerifyPhoneNumber(phoneNumber);
                    } else {
                        setVerifyPhoneNumber(addressBookList.get(i).getPhonenumber());
                    }
                }
            }

            StringBuilder sb = new StringBuilder();

            if (addressBookPhoneNumber != null && addressBookPhoneNumber.size() > 0) {
                // Joins the accepted numbers with commas and no trailing comma:
                // ["111","222","333"] gives "111,222,333".
                for (int i = 0; i < addressBookPhoneNumber.size(); i++) {
                    if (i < addressBookPhoneNumber.size() - 1) {
                        sb.append(addressBookPhoneNumber.get(i) + ",");
                    } else {
                        sb.append(addressBookPhoneNumber.get(i));
                    }
                }
            }
            String TEL = sb.toString();
            // All numbers go in one request, and the reply arrives in getAddressBook.
            familyAddressBookP.getAddressBook(TEL, true);
            Log.d("TAG", "TEL" + TEL);
            Log.d("TAG", "address" + addressBookPhoneNumber.size());
        }
    }


    //判断是否是合法的电话号码
    private void setVerifyPhoneNumber(String phoneNumber) {
        // Only numbers that pass isChinaPhoneLegal are queried; the others stay in addressBookList
        // but are never sent.
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber)) {
            Log.d("TAG", phoneNumber);
            addressBookPhoneNumber.add(phoneNumber);
        }
    }

    @Override
    public void getAddressBook(List<FamilyAddressBookBean> familyAddressBookBeanList) {
        // If an entry's nickname is blank, its row comes from the local contact whose stored
        // number equals the returned tel, using that contact's id and name. Otherwise the row uses
        // the server uid and the UTF-8-decoded nickname. Both keep the server's icon, status and
        // tel.
        for (int i = 0; i < familyAddressBookBeanList.size(); i++) {
            String nickname = familyAddressBookBeanList.get(i).getNickname();
            if (TextUtils.isEmpty(nickname)) {
                // Every matching contact gets a row, so a number saved under two contacts yields
                // two rows.
                for (int j = 0; j < addressBookList.size(); j++) {
                    if (addressBookList.get(j).getPhonenumber().equals(familyAddressBookBeanList.get(i).getTel())) {
                        EaseUser easeUser = new EaseUser(String.valueOf(addressBookList.get(j).getId()),
                                addressBookList.get(j).getName(),
                                IconUtils.getPicUrl(getBaseContext(), familyAddressBookBeanList.get(i).getUserIcon()),
                                String.valueOf(familyAddressBookBeanList.get(i).getStatus()),
                                familyAddressBookBeanList.get(i).getTel());
                        setList.add(easeUser);
                    }
                }
            } else {
                EaseUser easeUser = new EaseUser(String.valueOf(familyAddressBookBeanList.get(i).getUid()),
                        EncodeUtils.uTF8Decode(familyAddressBookBeanList.get(i).getNickname()),
                        IconUtils.getPicUrl(getBaseContext(), familyAddressBookBeanList.get(i).getUserIcon()),
                        String.valueOf(familyAddressBookBeanList.get(i).getStatus()),
                        familyAddressBookBeanList.get(i).getTel());
                setList.add(easeUser);
            }
        }

        // Rows are copied out of the HashSet, whose iteration order is arbitrary, and initListData
        // sorts this copy before display.
        List<EaseUser> sortList = new ArrayList<>(setList);
        Log.d("TAG", setList.toString());
        // When there are rows, this makes alluserList non-empty, so initListData then replaces its
        // contents with the sorted order.
        alluserList.addAll(sortList);

        initListData(sortList);
    }

    /**
     * 添加好友
     */
    @Override
    public void updateFriend(String result, int position) {
        // position comes from the click in initListData and lines up with alluserList because both
        // hold the same sorted order; the new state is written locally and the adapter redraws.
        alluserList.get(position).setState("3");
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * 邀请好友
     */
    @Override
    public void getFamilyInviteFriend(String result, int position) {
        alluserList.get(position).setState("1");
        contactAdapter.notifyDataSetChanged();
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

    /**
     * Sorts the given list in place and mirrors it into alluserList when that list already has
     * items. It builds a fresh adapter on the list each call, so the click listener reads the same
     * list the adapter shows.
     */
    private void initListData(final List<EaseUser> alluserLists) {
        Collections.sort(alluserLists, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Equal initials order by nick, "#" always sorts last, and other initials compare
                // as strings. For example, initials A, #, B sort as A, B, #, and two "A" users
                // order by nick.
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNick().compareTo(rhs.getNick());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }

            }
        });
        // When alluserList is empty nothing is copied here; getAddressBookList covers that case by
        // copying the search results itself afterwards.
        if (!alluserList.isEmpty()) {
            alluserList.clear();
            alluserList.addAll(alluserLists);
        }
        contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with, alluserLists);
        lvList.setAdapter(contactAdapter);
        sidebar.setListView(lvList);
        contactAdapter.setAddFriendClickListener(new EaseContactAdapter.AddFriendClickListener() {
            @Override
            public void onAddFriendClickListener(int position) {
                EaseUser easeUser = alluserLists.get(position);
                String state = easeUser.getState();
                String uid = easeUser.getUid();
                String tel = easeUser.getTel();
                //邀请好友
                if ("0".equals(state)) {
                    familyAddressBookP.getFamilyInviteFriend(tel, position);
                } else if ("4".equals(state)) {
                    //添加好友
                    if (!TextUtils.isEmpty(uid)) {
                        familyAddressBookP.updateFriend("1",uid,position);
                    }
                }
            }
        });
    }
}
