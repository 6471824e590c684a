/*
 * Defines key strings and dash-delimited suffixes, each assembled once by String.format when the
 * class loads.
 */
package com.fm.openinstall.util;

/**
 * @Description: 自定义渠道包键
 */
public final class ChannelKeys {

    public static final String PLATFORM_ID_KEY = String.format("plat%sId", "form");
    
    public static final String WECHAT_KEY = String.format("we%sat", "ch");

    public static final String QZONE_KEY = String.format("qz%s_m", "one");

    /**
     * Both suffixes begin and end with a dash around two segments.
     */
    public static final String PB_SUFFIX = String.format("-%s-%s-", "openinstall", "pb");

    public static final String YYB_SUFFIX = String.format("-%s-%s-", "openinstall", "yyb");
    
    
}
