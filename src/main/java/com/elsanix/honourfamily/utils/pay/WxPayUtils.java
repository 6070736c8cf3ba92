/*
 * Reports whether WeChat is installed by walking the list of installed packages until one has its
 * package name; an empty list gives false.
 */
package com.elsanix.honourfamily.utils.pay;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 微信支付工具
 */
public class WxPayUtils {

    /**
     * Whether WeChat (package com.tencent.mm) is installed on this device.
     */
    public static boolean isWeixinAvilible(Context context) {
        // Flags of 0 are enough, since only the package name is compared.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
