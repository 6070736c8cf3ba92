/*
 * Decides what one-tap go-live does for an authentication status. A verified status opens
 * StartLiveUI; any other status may toast a hint from sNotAuthenticationHint and may open
 * NameAuthenTicationUI.
 */
package com.elsanix.honourfamily.utils.typeutils;

import android.content.Context;

import com.elsanix.honourfamily.ui.live.StartLiveUI;
import com.elsanix.honourfamily.ui.mine.NameAuthenTicationUI;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.HashMap;

/**
 * 说明:认证的状态
 */

public class AuthenticationStatusUtils {
    public static HashMap<Integer,String> sNotAuthenticationHint;
    static {
        sNotAuthenticationHint = new HashMap<>();

        sNotAuthenticationHint.put(Constant.HomePage.USER_NOT_AUTHENTICATION,"");
        sNotAuthenticationHint.put(Constant.HomePage.USER_AUTHENTICATIONING,"实名认证审核中");
        sNotAuthenticationHint.put(2,"实名认证未通过，请重新提交");
    }

    /**
     * 判断主播是否已经认证过了
     * @param authentication 认证状态
     * @return true为已经认证过，false为未认证
     */
    public static boolean isAuthentication(int authentication) {
        return authentication == Constant.HomePage.USER_ALREADY_AUTHENTICATION;
    }

    /**
     * 一键开播的状态
     * @param authentication 认证的状态
     */
    public static void handleAuthenticationStastus(Context context,int authentication){
        // Not-authenticated gives no toast and opens the authentication screen. In-review toasts
        // its hint but opens nothing. Key 2 toasts the resubmit hint and also opens the screen.
        if (!isAuthentication(authentication)){//未认证
            if(authentication != Constant.HomePage.USER_NOT_AUTHENTICATION){
                ToastUtils.showToast(sNotAuthenticationHint.get(authentication));
            }
            if(authentication != Constant.HomePage.USER_AUTHENTICATIONING){
                NameAuthenTicationUI.toActivity(context);
            }
        }else{//已通过认证
            StartLiveUI.toActivity(context);
        }
    }
}
