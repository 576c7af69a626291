/*
 * Holds app-wide mutable static settings and a connectivity check; AppDataLoader joins baseUrl, a
 * path and appVersion into request URLs, and a successful splash reply overwrites privacyLink and
 * acLink.
 */
package elvavex.video.guitarphotoeditor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import elvavex.video.guitarphotoeditor.model.AppItem;

public class AppConfig {
    /**
     * Used as the last URL segment of every list request, so changing it changes which server
     * resource each load fetches.
     */
    public static String appVersion = "38";
    public static String appName = "Guitar Photo Editor";

    public static String baseUrl = "https://service-host.example/dj/service/";
    public static String splashLinkPath = "app_link/inspiral_splash1/";
    public static String exitLinkPath = "app_link/inspiral_exit1/";
    public static String photoLinkPath = "app_link/inspiral_photo/";
    /**
     * Empty until a splash reply sets it from privacy_link; acLink is filled the same way from
     * ac_link.
     */
    public static String privacyLink = "";
    public static String acLink = "";
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";

    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    public static ArrayList<AppItem> photoApps = new ArrayList<>();

    /**
     * Returns true only when an active network is connected or connecting and so is the Wi-Fi or
     * mobile network; an active connection of another type, such as Ethernet, gives false.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }
}
