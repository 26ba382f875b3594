/*
 * Holds two mutable URL strings and four fixed key strings.
 */
package com.raldevel.snackyvideos.utils;

public class Constants {
    /**
     * Retrofit rejects a base URL that does not end in a slash.
     */
    public static String Live="https://videos.example/videoupload/";
    public static String SelVideoUrl="";

    public static final String categoryId = "categoryId";
    public static final String categoryName = "categoryName";
    public static final String arrayTransfer = "arraytransfer";
    public static final String ISLOGIN = "isLogin";
}
