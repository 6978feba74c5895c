/*
 * Holds app-wide static state: ad switches, the image server's base address with three endpoint
 * addresses derived from it, and a shared list for popular pictures. It also provides two helpers,
 * one for network availability and one for encoding form bodies. The endpoint fields change only
 * through setServerUrl, which the static initializer runs once, so the fields are never null.
 */
package com.sysatia.dpstatus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sysatia.dpstatus.bean.ImageItem;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings: the image server's addresses, the ad switches and the shared popular list.
 */
public class Constants {

    public static boolean ADS_STATUS = true;
    public static String ADS_TYPE = "facebook";

    /**
     * The image server. It is this machine unless the system property dpstatus.server names
     * another, and setServerUrl changes it at run time.
     */
    public static String SERVER_URL;
    public static String CATEGORIES_URL, CATEGORIES_IMAGEURL, POPULER_IMAGEURL;

    static {
        // Runs when the class first loads, so a test can change the address afterwards through
        // setServerUrl.
        setServerUrl(System.getProperty("dpstatus.server", "http://localhost:8080/"));
    }

    public static void setServerUrl(String serverUrl) {
        SERVER_URL = serverUrl;
        CATEGORIES_URL = serverUrl + "categories";
        CATEGORIES_IMAGEURL = serverUrl + "category_images";
        POPULER_IMAGEURL = serverUrl + "popular_images";
    }

    /**
     * A single mutable list shared by every screen through the static field.
     */
    public static ArrayList<ImageItem> populerImageList = new ArrayList<ImageItem>();

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Returns false when there is no active network or it is not yet connected.
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * Builds a URL-encoded form body such as "category_id=1&name=a+b".
     */
    public static String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (NameValuePair pair : params) {
            // Adds "&" only between pairs, so an empty list gives an empty string.
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            // Encodes both name and value as UTF-8, with spaces written as "+".
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
