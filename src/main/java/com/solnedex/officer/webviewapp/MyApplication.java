/*
 * Keeps app-wide boolean settings in one private preferences file, read with a caller-supplied
 * default and written with commit; SplashActivity uses it for its first-launch flag.
 */
package com.solnedex.officer.webviewapp;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    /**是否显示欢迎界面的键名*/
    public static final String SETTING_WELCOME_NAME = "settingwelcomename";
    /**设置项所在的Pref文件名*/
    public static final String WEBVIEW_SETTING = "webviewsetting";
    /**从Pref中获得Boolean值*/
    public boolean getBoolean(String key, boolean defBool){
        SharedPreferences sp = getSharedPreferences(WEBVIEW_SETTING, MODE_PRIVATE);
        return sp.getBoolean(key,defBool);
    }
    public void putBoolean(String key, boolean value){
        SharedPreferences sp = getSharedPreferences(WEBVIEW_SETTING, MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before putBoolean returns.
        sp.edit().putBoolean(key,value).commit();
    }
    @Override
    public void onCreate() {
        super.onCreate();

    }
}
