/*
 * Downloads ad videos in the background: dowload packs a list of ADBean into an Intent and starts
 * this IntentService, which handles each intent on its worker thread. For each entry it fetches
 * the URL over HTTP and writes the body to the ADManager video path for that id. Only after a
 * complete write does it record the entry through ADManager.saveADBean2Local. Failures are printed
 * and skipped per entry, so the remaining entries still download.
 */
package com.elsanix.honourfamily.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.elsanix.honourfamily.beans.homepage.ADBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc 下载广告视频后台服务
 */

public class DownLoadADService extends IntentService {

    public DownLoadADService() {
        super("DownLoadADService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extra is cast to ArrayList, so the list passed to dowload must be an ArrayList, as
        // the one built in ADManager is.
        ArrayList<ADBean> adBeanArrayList = (ArrayList<ADBean>) intent.getSerializableExtra("ADList");
        // Entries are downloaded one after another within a single intent.
        for (ADBean bean : adBeanArrayList) {
            downADVideo(bean);
        }
    }

    /**
     * 下载视频
     */
    private void downADVideo(ADBean adBean) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(adBean.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Reads that stall for more than 60 seconds fail and are caught below.
            conn.setReadTimeout(60000);
            // Any non-200 response skips the entry without recording it, so the next update check
            // queues it again.
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                // An existing video for the same id is truncated and overwritten by the stream
                // below.
                File vidoeFile = new File(ADManager.getADLocalPath(adBean.getId()));
                if (!vidoeFile.exists()) {
                    vidoeFile.createNewFile();
                }
                out = new FileOutputStream(vidoeFile);
                byte[] b = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at the end of the body.
                while ((len = in.read(b)) != -1) {
                    out.write(b, 0, len);
                }
                out.flush();
                // The entry is stored only after the whole video is written, so the saved list
                // never names a video that was not completely downloaded.
                ADManager.saveADBean2Local(adBean);
            }
        } catch (Exception e) {
            // This catches any failure, including errors from the list merge, so one bad entry
            // does not stop the loop.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始下载
     */
    public static void dowload(Context context, List<ADBean> adBeanArrayList) {
        Intent intent = new Intent(context, DownLoadADService.class);
        // The list is passed as a Serializable extra and read back by the getSerializableExtra
        // call in onHandleIntent.
        intent.putExtra("ADList", (Serializable) adBeanArrayList);
        context.startService(intent);
    }
}
