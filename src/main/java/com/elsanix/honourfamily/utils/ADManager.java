/*
 * Keeps a local cache of ad entries and their videos under the app cache directory's "AD" folder,
 * with the entry list stored as one Java-serialized List<ADBean> in ADList.data. checkADListUpdate
 * compares the list from the app with that file and hands new or changed entries to
 * DownLoadADService. After each video is fully downloaded, the service calls
 * saveADBean2Local(ADBean), which merges that entry back into the file. An entry therefore lands
 * in the list only after its video is written, so a failed download is queued again on the next
 * check.
 */
package com.elsanix.honourfamily.utils;

import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.beans.homepage.ADBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc 广告管理工具类
 */

public class ADManager {

    /**
     * Both paths are resolved when the class loads, so MyApplication.getInstance() must already
     * return the application by then.
     */
    public static File sADDirFile = new File(MyApplication.getInstance().getCacheDir(), "AD");
    public static File sADListFile = new File(sADDirFile, "ADList.data");

    /**
     * 检查广告列表
     *
     * @param adList app传过来的广告列表
     */
    public static void checkADListUpdate(List<ADBean> adList) throws IOException, ClassNotFoundException {
        // An entry is queued only if the local list has no equal entry (by ADBean.equals) or holds
        // one with a different operate time.
        boolean isNeedUpdateADFile = false;
        List<ADBean> needUpdateADList = new ArrayList<>();
        if (!sADDirFile.exists()) {
            sADDirFile.mkdir();
        }

        if (!sADListFile.exists()) {
            sADDirFile.createNewFile();
            // Writing an empty list creates ADList.data, so the read in the else branch and the
            // merge in saveADBean2Local can open it later; with no file, every incoming entry is
            // queued.
            saveADBean2Local(new ArrayList<ADBean>());
            needUpdateADList.addAll(adList);
            isNeedUpdateADFile = true;
        } else {
            List<ADBean> localADList = readADList2Local();
            for (ADBean bean : adList) {
                // The short-circuit means indexOf runs only when contains found the entry. For
                // example, local [A(t1)] and incoming [A(t2), B] queue both: A because t1 differs
                // from t2, and B because it is absent.
                if (!localADList.contains(bean) || !localADList.get(localADList.indexOf(bean)).getOperateTime().equals(bean.getOperateTime())) {
                    isNeedUpdateADFile = true;
                    needUpdateADList.add(bean);
                }
            }
        }

        if (isNeedUpdateADFile) {
            // Downloading is asynchronous, so this returns before any video is saved.
            updateLocalADList(needUpdateADList);
        }
    }

    /**
     * 更新本地广告列表
     */
    private static void updateLocalADList(List<ADBean> needUpdateADList) {
        DownLoadADService.dowload(MyApplication.getInstance(), needUpdateADList);
    }

    /**
     * 将adBean对象写入本地文件
     */
    public static void saveADBean2Local(List<ADBean> adList) throws IOException, ClassNotFoundException {
        // A non-empty list is merged into the stored one: equal entries are replaced in place and
        // others are appended. For example, stored [A(t1), B] plus [A(t2), C] gives [A(t2), B, C].
        // An empty list instead overwrites the file with an empty list.
        List<ADBean> localADList = null;
        if (!adList.isEmpty()) {
            localADList = readADList2Local();
            for (ADBean bean : adList) {
                if (localADList.contains(bean)) {
                    localADList.set(localADList.indexOf(bean), bean);
                } else {
                    localADList.add(bean);
                }
            }
        }
        FileOutputStream fos = new FileOutputStream(sADListFile);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(adList.isEmpty() ? adList : localADList);
            oos.close();
        } finally {
            fos.close();
        }
    }

    /**
     * 将adBean对象写入本地文件
     */
    public static void saveADBean2Local(ADBean adBean) throws IOException, ClassNotFoundException {
        List<ADBean> adBeanList = new ArrayList<>();
        adBeanList.add(adBean);
        saveADBean2Local(adBeanList);
    }

    /**
     * 从本地读出已有的广告列表
     */
    public static List<ADBean> readADList2Local() throws IOException, ClassNotFoundException {
        // This resolves the same path as sADListFile. FileInputStream throws FileNotFoundException
        // when the file is absent, so callers must create it first.
        File file = new File(new File(MyApplication.getInstance().getCacheDir(), "AD"), "ADList.data");
        FileInputStream fis = new FileInputStream(file);
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            List<ADBean> result = (List<ADBean>) ois.readObject();
            ois.close();
            return result;
        } finally {
            fis.close();
        }
    }

    /**
     * 获取本地广告视频绝对路径
     */
    public static String getADLocalPath(int id) {
        // Videos are named by ad id, so id 7 maps to ".../AD/7.mp4"; the file may not exist yet.
        File file = new File(sADDirFile, id + ".mp4");
        return file.getAbsolutePath();
    }
}
