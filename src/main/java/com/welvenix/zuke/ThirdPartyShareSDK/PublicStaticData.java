package com.welvenix.zuke.ThirdPartyShareSDK;

import cn.sharesdk.framework.ShareSDK;

/**
 * Shared state and constants of the ShareSDK code.
 */
public class PublicStaticData {
    /** Set by BindAccountActivity before a WeChat login. */
    public static ShareSDK myShareSDK;

    /** The link shared when no goods link is given: the app's download page. */
    public static final String SHARE_APP_URL = "http://www.rental.example/html/download.html";
}
