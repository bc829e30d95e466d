package com.raldator.zh.bafenyilib.util;

/**
 * Stand-in for the maker's SDK enums: the web pages it opens and the update kinds it reports.
 */
public class Enum {

    public enum UrlType {
        UrlTypePrivacy,
        UrlTypeUserAgreement,
        UrlTypeFeedBack,
        UrlTypeMoreApp
    }

    public enum ShowUpdateType {
        ShowUpdateTypeNone
    }
}
