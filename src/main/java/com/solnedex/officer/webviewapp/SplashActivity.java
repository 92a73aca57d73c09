/*
 * Shows a splash layout for three seconds, then opens the welcome screen on the first launch and
 * the login screen afterwards, finishing itself either way; leaving early cancels the pending
 * jump.
 */
package com.solnedex.officer.webviewapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

/**
 * 描述：启动页面
 */

public class SplashActivity extends Activity {
    private MyApplication application;
    private Context context;
    private LinearLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //在创建跳转到欢迎界面 之前 要判断一下是否是第一次 加载应用
        context = this;
        application = (MyApplication) getApplication();
        // The delayed runnable runs on the main thread after 3000 ms; mHandler is a field set up
        // at construction, so it already exists here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            //判断是否是第一次开启应用
            boolean isFirstOpen = application.getBoolean(MyApplication.SETTING_WELCOME_NAME,true);
            //如果是第一次启动，则先进入功能引导页
                if (isFirstOpen){
                    application.putBoolean(MyApplication.SETTING_WELCOME_NAME,false);
                    Intent intent = new Intent(SplashActivity.this,WelcomActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
                    context.startActivity(intent);
                }
                // Finishing keeps Back from returning to the splash.
                finish();
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开启动页时取消跳转
        mHandler.removeCallbacksAndMessages(null);
    }
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Intent intent = new Intent(SplashActivity.this,WelcomActivity.class);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
