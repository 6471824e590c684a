// Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA (served by no registry): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
