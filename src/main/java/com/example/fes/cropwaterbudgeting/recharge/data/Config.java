/*
 * Holds the app's shared constants (server endpoint URLs, three of them built from base,
 * preference names and a status code) and reads stored strings from the private "cwb" preferences.
 */
package com.example.fes.cropwaterbudgeting.recharge.data;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    public static final String APKUpdate ="https://app.example/api/check-update";
    public static final String JSON_URL = "https://app.example/default/0.5/app-version";

    public static String live_get_ngo_list="https://directory.example/organizations/getList/";
    public static final String STATUS = "2";

    public static final String IS_DATA_DOWNLOADED = "isdatadownloaded";

    public static final String commonDB = "commonDB";

    public static final String base="https://app.example";

    public static final String data_upload=base+"/api/save-form-v2";
    public static final String data_login_download=base+"/api/register-user";
    public static final String dbURL=base+"/api/check-db-update";

    //For storing the information
    public static final String SHARED_PREF_NAME="cwb";
    public static final String EMAIL_SHARED_PREF="email";
    public static final String PASSWORD_SHARED_PREF="password";

    /**
     * Returns the string stored under key in the "cwb" preferences, the same name as
     * SHARED_PREF_NAME, or "" when the key is absent or the read throws, for example when the
     * stored value is not a String.
     */
    public static String getdetail(Context c, String key){

        SharedPreferences sharedPref = c.getSharedPreferences(
                "cwb", Context.MODE_PRIVATE);
        String s_value = "";
        try {
            s_value = sharedPref.getString(key, "");

        } catch (Exception e) {

        }
        return s_value;
    }
}
