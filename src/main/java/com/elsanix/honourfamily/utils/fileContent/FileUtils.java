/*
 * Static helpers for local files: text for byte counts and durations, a read of the phone's
 * contact numbers, and a view intent for a file. The methods share no state, and each works only
 * on its own arguments. Reading contacts needs the READ_CONTACTS permission to have been granted.
 */
package com.elsanix.honourfamily.utils.fileContent;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.webkit.MimeTypeMap;

import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.utils.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地文件：大小和时长的显示、通讯录、打开文件
 */
public class FileUtils {

    /**
     * 字节数 → MB 数（两位小数），如 1572864 → "1.50"
     */
    public static String FormetFileSize(long size) {
        // The result carries no unit; formatGBForMB can take this text and add one.
        return String.format(Locale.CHINA, "%.2f", size / 1024f / 1024f);
    }

    /**
     * 毫秒 → 时:分:秒，如 3725000 → "01:02:05"
     */
    public static String formatDurationForHMS(long duration) {
        // Integer division drops the milliseconds, and hours are not capped at 24, so 90000000 ms
        // gives "25:00:00".
        long second = duration / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * MB 数 → 带单位的大小：不足 1024M 显示 M，否则换算成 G，如 "1.50" → "1.50M"，"2048" → "2.00G"。
     * Text that is not a number is returned unchanged.
     */
    public static String formatGBForMB(String size) {
        try {
            // A null size makes parseFloat throw NullPointerException, which is caught, so null
            // comes back as null.
            float mb = Float.parseFloat(size);
            if (mb < 1024) {
                return String.format(Locale.CHINA, "%.2fM", mb);
            }
            return String.format(Locale.CHINA, "%.2fG", mb / 1024);
        } catch (NumberFormatException | NullPointerException e) {
            return size;
        }
    }

    /**
     * 读取手机通讯录：联系人 id、姓名、号码（去掉空格和横线），每个号码一条
     */
    public static List<AddressBookBean> getContactInfo(Context context) {
        List<AddressBookBean> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Indexes 0, 1 and 2 used below follow this projection's order; with no selection, every
        // phone row is returned, in the provider's default order.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // ContentResolver.query can return null, for example when the provider is unavailable; the
        // result is then an empty list.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(2);
                // Rows without a number are skipped instead of giving a bean with a null number.
                if (number == null) {
                    continue;
                }
                AddressBookBean bean = new AddressBookBean();
                bean.setId(cursor.getInt(0));
                bean.setName(cursor.getString(1));
                bean.setPhonenumber(number.replace(" ", "").replace("-", ""));
                list.add(bean);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 用系统中能处理该类型的应用打开文件，类型按扩展名判断
     */
    public static Intent openFile(String filePath) {
        File file = new File(filePath);
        int dot = filePath.lastIndexOf('.');
        String extension = dot < 0 ? "" : filePath.substring(dot + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets the intent be started from a non-activity context, and the read-grant flag
        // gives the receiving app access to this content URI.
        intent.setDataAndType(FileProvider7.getUriForFile(MyApplication.getInstance(), file), type == null ? "*/*" : type);
        return intent;
    }
}
