package com.raldator.zh.bafenyilib.util;

/**
 * Stand-in for the maker's SDK enums: the web pages it opens and the update kinds it reports.
 */
public class Enum {

    public enum UrlType {
        UrlTypePrivacy("隐私政策"),
        UrlTypeUserAgreement("用户协议"),
        UrlTypeFeedBack("意见反馈"),
        UrlTypeMoreApp("更多应用");

        /** The page's name, as the user knows it. */
        public final String title;

        UrlType(String title) {
            this.title = title;
        }
    }

    public enum ShowUpdateType {
        ShowUpdateTypeNone
    }
}
