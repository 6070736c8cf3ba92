// Stand-in for okhttputils (com.zhy.http.okhttp): a callback that saves the reply to a file, with download progress.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Writes the body to destFileDir/destFileName, posting inProgress as it goes.
     */
    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        Handler delivery = OkHttpUtils.getInstance().getDelivery();
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // An unknown body length (-1) reports progress 0 here, whereas okhttputils divides
                // by the length regardless.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
