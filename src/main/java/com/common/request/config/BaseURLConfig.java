/*
 * Host addresses and fixed values for network calls; all fields are public static and not final,
 * so any code can repoint a host at runtime, and the change affects every request built after it.
 */
package com.common.request.config;

public class BaseURLConfig {

    static String debugURL = "http://itssy.company.example:8000";
    static String releaseURL = "http://int.service.example";


    /**
     * Every UserBiz request prefixes this value, so assigning debugURL here moves all of those
     * calls to the other host.
     */
    public static String BASE_URL = releaseURL;
    public static String HELP_URL = "http://help.example/static/userhelp.html";
    public static String BASE_AUTH = "http://int.company.example";
    public static String BASE_CRM_URL = "http://int.company.example";
    public static String BASE_PICTURE_URL = releaseURL;
    public static String BASE_PAYMENT_URL = releaseURL;
    public static String BASE_CHARGE = "https://ifee.company.example";
    public static String BASE_ACRMURL = "http://int4charge.service.example";

    /**
     * The getUserInfo token branch writes the same value as a literal instead of reading this
     * field.
     */
    public static String BASE_CALLSOURCE = "3";
    public static String ImLogin = "https://imsys.company.example:7773";
    public static String BASE_PIWIK_URL = "http://piwik.company.example/piwik/";
    public static int BASE_PIWIK_SITE = 5;
    public static String IM_TOKEN = "http://gw.company.example";

    public static String BASE_HAS_QUESTIONS = "http://imsys.company.example:8010";

    public static String AUTH= "http://h5.company.example";

    public static String TOKEN="http://gateway.company.example";
}
