// Stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize.bean): the platforms this app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
