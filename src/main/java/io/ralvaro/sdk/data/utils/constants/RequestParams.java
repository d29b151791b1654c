/*
 * Each method adds fixed-name string fields to an Aliyun log. The first two read the context from
 * AppStart.mApp, so they work only after BaseApplication.onCreate has stored it.
 */
package io.ralvaro.sdk.data.utils.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.model.Log;
import com.common.utils.DLog;

import io.ralvaro.sdk.plugin.AppStart;

import java.util.Locale;

/** Puts the app, SIM/network and device fields into a statistics log. */
public class RequestParams {

    public static void setAppInfo(Log log) {
        Context context = AppStart.mApp;
        log.PutContent("_package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a missing versionName into the text "null"; a failed lookup is
            // logged and leaves both version fields out.
            log.PutContent("_version_name", String.valueOf(info.versionName));
            log.PutContent("_version_code", String.valueOf(info.versionCode));
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void setSIMNetInfo(Log log) {
        Context context = AppStart.mApp;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // TextUtils.isEmpty also covers null, so both fields are always present, as an empty
        // string at worst.
        log.PutContent("_operator", TextUtils.isEmpty(telephony.getSimOperatorName()) ? "" : telephony.getSimOperatorName());
        log.PutContent("_sim_country", TextUtils.isEmpty(telephony.getSimCountryIso()) ? "" : telephony.getSimCountryIso());
        String connection = "none";
        try {
            // Without network-state permission this throws SecurityException and the field stays
            // "none"; any connected type other than Wi-Fi, such as Ethernet, is reported as
            // "mobile".
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                connection = network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        } catch (SecurityException e) {
            DLog.e(e);
        }
        log.PutContent("_network", connection);
    }

    public static void setDeviceInfo(Log log) {
        log.PutContent("_model", Build.MODEL);
        log.PutContent("_brand", Build.BRAND);
        log.PutContent("_os_version", Build.VERSION.RELEASE);
        // Only the language code, such as "en", without the country.
        log.PutContent("_language", Locale.getDefault().getLanguage());
    }
}
