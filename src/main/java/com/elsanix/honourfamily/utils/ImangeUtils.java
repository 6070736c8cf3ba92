/*
 * Launches the system camera, gallery picker and crop screen for results, and provides permission
 * helpers and a storage path builder for their output files. Capture and crop write into a file
 * that is passed in or built by creatFile, and that File is returned so the caller can read it
 * after onActivityResult. Camera results arrive with request code 2, gallery with 4 and crop with
 * 3. Every launcher casts its Context to Activity, so it must be given one.
 */
package com.elsanix.honourfamily.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存放图像的工具类，包括打开相机，选择本地图片，裁剪图片和对应的回调码requestCode
 */
public class ImangeUtils {
    /**
     * These request codes are private, so the receiving onActivityResult has to compare against
     * the literal values 4, 2 and 3.
     */
    private static int REQUEST_CODE_LOCAL = 4;   // 从本地选择图片
    private static int REQUEST_CODE_CAMERA = 2;  // 照相
    private static int CROP = 3;              // 裁剪

    private ImangeUtils() {
    }

    static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns null for a null activity. Below API 23 the list is always empty, because permissions
     * are granted at install and no check is made.
     */
    static List<String> findDeniedPermissions(Activity activity, String... permission) {
        if (activity == null) {
            return null;
        }

        List<String> denyPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String value : permission) {
                if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(value);
                }
            }
        }
        return denyPermissions;
    }

    /**
     * Handles an Activity, a support Fragment and a framework Fragment. The framework Fragment
     * method exists only from API 23, so older versions and any other object type give false.
     */
    static boolean shouldShowRequestPermissionRationale(Object object, String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
            }
        }
        return false;
    }

    /**
     * Returns null for any object that is not an Activity or one of the two Fragment types.
     */
    static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        }
        return null;
    }

    static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * 存储目录
     */
    public static File getStorageDir(Context context) {
        // Recomputed on every call: external storage when it exists and is writable, otherwise the
        // app's internal files directory.
        File storageDir = null;
        if (storageDir == null) {
            // 首选内置SD卡或外置SD卡
            storageDir = Environment.getExternalStorageDirectory();

            if (!storageDir.exists() || !storageDir.canWrite()) {
                // 内置SD卡和外置SD卡都无效的情况下，使用手机内置存储空间
                storageDir = context.getFilesDir();
            }
        }
        return storageDir;
    }

    /**
     * 创建保存路径
     *
     * @param pathName 保存的路径名字
     * @return
     */
    public static File creatFile(Context context, String pathName, String fileName) {
        //storage/emulated/0/VZJ/路径名字
        File storageDir = getStorageDir(context);
        // pathName is appended directly after /VZJ, so it needs its own leading slash. For
        // example, "/head" with "a.jpg" gives <storage>/VZJ/head/a.jpg. Only the directory is
        // created, not the file.
        File fileroot = new File(storageDir.getPath() + "/VZJ" + pathName);
        if (!fileroot.exists()) {
            fileroot.mkdirs();
        }
        File file = new File(fileroot.getPath() + "/" + fileName);
        return file;
    }

    /**
     * 从相机中选择图片
     *
     * @param context
     */
    public static void selectPicFromCamera(Context context, File imageFile) {
        // The camera writes the full image to imageFile through the EXTRA_OUTPUT URI obtained from
        // FileProvider7, instead of putting image data in the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(context, imageFile));//拍照之后裁剪
        intent.putExtra("return-data", false);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 从本地相册读取照片
     *
     * @param context
     */
    public static void selectPicFromLocal(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType is used because setting the data and the type separately on an Intent
        // clears the other one.
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 裁剪图片
     *
     * @param context       当前上下文
     * @param pathName      保存的路径名字
     * @param fileName      保存的文件名字
     * @param uriImageData  要剪裁的图片地址
     * @return
     */
    public static File goCrop(Context context, String pathName, String fileName,
                              Uri uriImageData) {
        // 到系统裁图页面
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The File is returned at once, before the crop finishes. No output size or aspect is set,
        // so the crop screen chooses them.
        intent.setDataAndType(uriImageData, "image/*");
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);// 去黑边
        File imageFile = creatFile(context, pathName, fileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(context, imageFile));
        ((Activity) context).startActivityForResult(intent, CROP);
        return imageFile;
    }

    public static File goCrop(Context context, String pathName, String fileName, Uri uriImageData, int X, int Y,
                              String imgOrequipeId) {
        // 到系统裁图页面
        Intent intent = new Intent("com.android.camera.action.CROP");
        // X and Y set both the output size and the aspect ratio, so 300 and 200 give a 3:2 frame
        // and a 300x200 image. Unlike the FileProvider7 variants, the output URI here is a plain
        // file URI.
        intent.setDataAndType(uriImageData, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("return-data", false);
        intent.putExtra("outputX", X);//输出图片大小
        intent.putExtra("outputY", Y);
        intent.putExtra("aspectX", X);//裁剪框比例
        intent.putExtra("aspectY", Y);
        intent.putExtra("scale", true);// 去黑边
        File imageFile = creatFile(context, pathName, fileName);
        Uri uritempFile = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        // Any value other than "img" skips the launch, but the directory is still created and the
        // File is still returned.
        if ("img".equals(imgOrequipeId)) {
            ((Activity) context).startActivityForResult(intent, CROP);
        }
        return imageFile;
    }

    /**
     * Same as the sized goCrop with the "img" gate, but aspectX and aspectY are not set, so the
     * crop frame is not locked to the X:Y ratio.
     */
    public static File goCrops(Context context, String pathName, String fileName, Uri uriImageData, int X, int Y,
                               String imgOrequipeId) {
        // 到系统裁图页面
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriImageData, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("return-data", false);
        intent.putExtra("outputX", X);//输出图片大小
        intent.putExtra("outputY", Y);
        intent.putExtra("scale", true);// 去黑边
        File imageFile = creatFile(context, pathName, fileName);
        Uri uritempFile = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        if ("img".equals(imgOrequipeId)) {
            ((Activity) context).startActivityForResult(intent, CROP);
        }
        return imageFile;
    }

    /**
     * Sets only the output size, uses a FileProvider7 URI for the output, and always launches with
     * code 3.
     */
    public static File goCrop(Context context, String pathName, String fileName, Uri uriImageData, int X, int Y) {
        // 到系统裁图页面
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriImageData, "image/*");
        intent.putExtra("return-data", false);
        intent.putExtra("outputX", X);//输出图片大小
        intent.putExtra("outputY", Y);
        intent.putExtra("scale", true);// 去黑边
        File imageFile = creatFile(context, pathName, fileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(context, imageFile));
        ((Activity) context).startActivityForResult(intent, CROP);

        return imageFile;
    }

    /**
     * 从相机中选择图片
     *
     * @param context
     */
    public static void selectPicFromCamera(Context context, File imageFile, String imgOrequipeId) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(context, imageFile));//拍照之后裁剪
        intent.putExtra("return-data", false);
        // The capture starts only when imgOrequipeId is "img"; with any other value the call does
        // nothing.
        if ("img".equals(imgOrequipeId)) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }


}
