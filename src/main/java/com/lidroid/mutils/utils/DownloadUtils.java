/*
 * Streams a URL's body into a file on a background thread and posts every callback through the
 * MUtils handler. download() starts the thread and sends any IOException to onCancel.
 * downloadFile() copies in 1024-byte reads, posting onSize first and then, about once a second, a
 * progress snapshot. The download field keeps the loop running and is read again by the final
 * posted runnable to choose onResult or onCancel.
 */
package com.lidroid.mutils.utils;

import com.lidroid.mutils.MUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载文件，并通过 OnDownloadBack 在主线程回调文件大小、进度、完成与取消
 */
public class DownloadUtils {

	/**
	 * The loop runs only while this is true, and its value when the final runnable runs picks
	 * onResult or onCancel.
	 */
	private boolean download;

	/**
	 * Returns a new instance on each call, so each download has its own download flag.
	 */
	public static DownloadUtils getDownloadUtils() {
		return new DownloadUtils();
	}

	/**
	 * Runs on a new thread. An IOException is printed and reported through onCancel.
	 */
	public void download(final String url, final String path, final String name, final OnDownloadBack onDownloadBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					downloadFile(url, path, name, onDownloadBack);
				} catch (IOException e) {
					e.printStackTrace();
					MUtils.getMUtils().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (onDownloadBack != null) onDownloadBack.onCancel();
						}
					});
				}
			}
		}.start();
	}

	private void downloadFile(String url, String path, String name, OnDownloadBack onDownloadBack) throws IOException {
		URL Url = new URL(url);
		URLConnection conn = Url.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		final int fileSize = conn.getContentLength();
		// getContentLength() gives -1 when the size is unknown; this IOException goes to the
		// handler in download().
		if (fileSize <= 0) {
			is.close();
			throw new IOException("无法获知文件大小 ");
		}
		if (is == null) throw new RuntimeException("stream is null");
		File file = new File(path, name);// 希望保存的文件名
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (IOException e) {
			// Closes the input stream before rethrowing when the file cannot be opened, for
			// example when the path directory is missing.
			is.close();
			throw e;
		}
		byte[] buf = new byte[1024];
		int downLoadFileSize = 0;
		Long startMillis = System.currentTimeMillis();
		Long lastReportMillis = System.currentTimeMillis();
		// Posted before the loop starts, so onSize is queued ahead of any onLoading.
		MUtils.getMUtils().getHandler().post(new Runnable() {
			@Override
			public void run() {
				String fileSizeStr = String.format("%.2f", fileSize / 1048575.0) + "M";
				Log.e("文件大小 fileSize = " + fileSize + " fileSizeStr =" + fileSizeStr);
				if (onDownloadBack != null) onDownloadBack.onSize(fileSize, fileSizeStr);
			}
		});
		// 开始循环下载
		int speed = 0;
		download = true;
		do {
			final int numread;
			try {
				numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				fos.write(buf, 0, numread);
			} catch (IOException e) {
				closeStreams(fos, is);
				throw e;
			}
			downLoadFileSize += numread;
			// Counts reads, not bytes, and is reset after each report, so it holds the reads made
			// in the last window.
			speed++;
			Long nowMillis = System.currentTimeMillis();
			if (nowMillis - lastReportMillis > 1000) {
				lastReportMillis = nowMillis;
				// Widened to long before multiplying so large sizes don't overflow int; 512000 of
				// 1024000 bytes gives 51200000 / 1024000 = 50 percent.
				final long sizeTimes100 = downLoadFileSize * 100L;
				final int result = (int) (sizeTimes100 / fileSize);
				final long startTime = (nowMillis - startMillis) / 1000;
				final int speedTem = speed;
				// Remaining bytes shifted right by 10, divided by the reads in the last window;
				// 102400 bytes left and 50 reads give 100 / 50 = 2. speed is at least 1 here.
				final long endTime = ((fileSize - downLoadFileSize) >> 10) / speed;
				// Copied into finals because the runnable runs later while the loop keeps changing
				// these values.
				final int loadFile = downLoadFileSize;
				MUtils.getMUtils().getHandler().post(new Runnable() {
					@Override
					public void run() {
						String fileSizeStr = String.format("%.2f", fileSize / 1048575.0) + "M";
						String loadFileStr = String.format("%.2f", loadFile / 1048575.0) + "M";
						String startTimeStr = getTimeFormat(startTime);
						String endTimeStr = getTimeFormat(endTime);
						Log.e("文件大小" +
								"\nfileSize = " + fileSize +
								"\nloadFile = " + loadFile +
								"\nspeedTem = " + speedTem +
								"\nresult = " + result +
								"\nstartTime = " + startTime +
								"\nendTime = " + endTime +
								"\nfileSizeStr = " + fileSizeStr +
								"\ndownLoadFileSizeStr = " + loadFileStr +
								"\nstartTimeStr = " + startTimeStr +
								"\nendTimeStr = " + endTimeStr);
						if (onDownloadBack != null) onDownloadBack.onLoading(fileSize, loadFile, speedTem, result, startTime, endTime, fileSizeStr, loadFileStr, startTimeStr, endTimeStr);
					}
				});
				speed = 0;
			}
		} while (download);
		MUtils.getMUtils().getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (download) {
					Log.e("下载完成");
					if (onDownloadBack != null) onDownloadBack.onResult();
				} else {
					Log.e("取消下载");
					if (onDownloadBack != null) onDownloadBack.onCancel();
				}
			}
		});
		try {
			fos.close();
			is.close();
		} catch (Exception ex) {
			Log.e("error: " + ex.getMessage());
		}
	}

	/**
	 * Each close has its own try, so a failure closing fos still lets is be closed.
	 */
	private void closeStreams(FileOutputStream fos, InputStream is) {
		try {
			fos.close();
		} catch (IOException ignored) {
		}
		try {
			is.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Formats seconds as ss, mm:ss or h:mm:ss with unpadded hours; 3725 gives "05", then "02:05",
	 * then "1:02:05", while 45 stays "45".
	 */
	private String getTimeFormat(long time) {
		String timeFormat = "";
		long part = time % 60;
		if (part < 10) {
			timeFormat += "0";
		}
		timeFormat += part;
		time /= 60;
		if (time > 0) {
			part = time % 60;
			if (part < 10) {
				timeFormat = "0" + part + ":" + timeFormat;
			} else {
				timeFormat = part + ":" + timeFormat;
			}
			time /= 60;
		}
		if (time > 0) {
			timeFormat = time + ":" + timeFormat;
		}
		return timeFormat;
	}

	public interface OnDownloadBack {
		void onSize(int fileSize, String fileSizeStr);

		void onLoading(int fileSize, int loadFile, int speedTem, int result, long startTime, long endTime, String fileSizeStr, String downLoadFileSizeStr, String startTimeStr, String endTimeStr);

		void onResult();

		void onCancel();
	}
}
