package com.raldator.security;

/**
 * Stand-in for the maker's licence check. There is no licence server: it always refuses.
 */
public class SecurityVerify {

    public static boolean securityPackageName(String packageName, String security) {
        return false;
    }
}
