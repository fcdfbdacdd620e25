/*
 * Shared constants: integer result codes for download, upload and ping completion, plus connection
 * error text; both strings hold the same message.
 */
package com.lorvarix.master.mvp.internettesttingactivity;

public class Const {
    public static final int DOWNLOADCOMPLETED=111112;
    public static final int UPLOADCOMPLETED=111113;
    public static final String CHECKYOURCONNECTION="Please check your network connection";
    public static final String NOHOST="Please check your network connection";
    public static final int PINGCOMPLETED=12121212;

}
