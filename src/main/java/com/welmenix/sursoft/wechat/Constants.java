package com.welmenix.sursoft.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat state shared by the screens: the api registered at start-up, the openId an
 * authorisation returned, and which screen asked for it ("set" for the settings screen).
 */
public class Constants {

    public static IWXAPI wx_api;
    public static String openId = "";
    public static String from = "";
}
