package com.raldetor.jainsadhuvihar;

/**
 * Values shared between screens for the life of the process.
 */
public class Global {

    public static String SERVER_URL;
    /**
     * The news id a notification opened DispNewsActivity with.
     */
    public static String NEWS_ID;
    /**
     * "1" once CreateRoute opens DispFacility from a marker of a route.
     */
    public static String CHECK_ID = "0";
}
