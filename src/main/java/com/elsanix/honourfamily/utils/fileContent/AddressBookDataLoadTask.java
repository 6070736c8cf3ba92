/*
 * Reads the phone's contacts off the UI thread and hands the list to a listener: onPreExecute
 * fires onStartLoad, doInBackground calls FileUtils.getContactInfo, and onPostExecute or
 * onCancelled fires onFinishLoad with the result. The listener has to be set through the setter
 * before execute, because each callback checks it for null and does nothing without it.
 */
package com.elsanix.honourfamily.utils.fileContent;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class AddressBookDataLoadTask extends AsyncTask<Void, Void, List<AddressBookBean>> {

    private final Context mContext;

    public void setmOnAddressBookDataLoadListener(OnAddressBookDataLoadListener mOnAddressBookDataLoadListener) {
        this.mOnAddressBookDataLoadListener = mOnAddressBookDataLoadListener;
    }

    private OnAddressBookDataLoadListener mOnAddressBookDataLoadListener;

    public AddressBookDataLoadTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected List<AddressBookBean> doInBackground(Void... params) {

        //查询手机联系人
        List<AddressBookBean> contactInfo = FileUtils.getContactInfo(mContext);

        return contactInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mOnAddressBookDataLoadListener != null) {
            mOnAddressBookDataLoadListener.onStartLoad();
        }
    }

    @Override
    protected void onPostExecute(List<AddressBookBean> addressBookBeen) {
        super.onPostExecute(addressBookBeen);
        if (mOnAddressBookDataLoadListener != null) {
            mOnAddressBookDataLoadListener.onFinishLoad(addressBookBeen);
            if (!isCancelled()) {
                cancel(true);
            }
        }
    }

    /**
     * AsyncTask runs this instead of onPostExecute when the task is cancelled, and it still
     * reports finish, so the listener gets one onFinishLoad either way. The list it passes may be
     * null if cancellation came before the query returned.
     */
    @Override
    protected void onCancelled(List<AddressBookBean> addressBookBeen) {
        super.onCancelled(addressBookBeen);
        if (mOnAddressBookDataLoadListener != null) {
            mOnAddressBookDataLoadListener.onFinishLoad(addressBookBeen);
            if (!isCancelled()) {
                cancel(true);
            }
        }
    }

    //回调接口
    public interface OnAddressBookDataLoadListener {

        public void onStartLoad();

        public void onFinishLoad(List<AddressBookBean> cacheData);
    }
}
