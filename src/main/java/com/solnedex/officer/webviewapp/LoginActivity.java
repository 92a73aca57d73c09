/*
 * Runs the app's web client in a WebView inside one activity. It loads the server's login page,
 * exposes itself to page scripts under the name wst, and shows or hides a native three-item bottom
 * bar as the page navigates. Page scripts can read the version name, open the dialer, stage and
 * persist login credentials in the app's private preferences, and request an installer download.
 * Navigation events and load errors reach the UI through a Handler with message codes 0 (show
 * bar), 1 (hide bar) and 2 (swap in an error layout). A download-complete receiver registered in
 * onCreate and unregistered in onDestroy launches the installer for the finished file.
 */
package com.solnedex.officer.webviewapp;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnedex.officer.webviewapp.view.TitleBarView;

import java.lang.ref.WeakReference;

/**
 * 登录页面
 *
 */
@SuppressLint("ResourceAsColor")
public class LoginActivity extends FragmentActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Base address of the server; every page the activity loads, and every URL accepted by
     * isAppServerUrl, is built on it.
     */
    private static final String APP_URL = "http://203.0.113.10:9300/xjdsto";

    private static final String APP_LOGIN_POST = "home";
    private static final String APP_LOGOUT_POST = "login";

    /**
     * Values of the remember-password flag as stored in preferences and exchanged with the page;
     * only YES keeps the password.
     */
    private static final String NO = "0";
    private static final String YES = "1";

    private TitleBarView mTitleBar;
    private CustomWebview mWebView;

    private LinearLayout LL_home;
    private LinearLayout LL_business;
    private LinearLayout LL_settings;

    //底部菜单的图标
    private ImageView img_home;
    private ImageView img_business;
    private ImageView img_settings;

    //底部菜单文字
    private TextView tv_home;
    private TextView tv_business;
    private TextView tv_settings;
    //底部菜单
    private LinearLayout bottom_bar;

    //下载APK
    private DownloadManager manager;
    private DownloadCompleteReceiver receiver;

    //服务器未连接时处理
    private Button exit_btn;
    private Handler mHandler;
    /**
     * The remember flag, name and password are staged in these fields by setUsernameNPassword and
     * written by saveUsernameNPassword, so the page must call the two in that order for its values
     * to be stored.
     */
    private String isMemory = ""; // 是否保存密码
    /**
     * Name of the private preferences file holding the keys name, password and isMemory.
     */
    private String FILE = "saveSWGBUserNamePwd";
    /**
     * Static, so name and password are shared by every instance of this activity.
     */
    static String name;
    static String password;
    private SharedPreferences sp = null;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        System.out.println("login:onCreate++++++++");
        mWebView = findViewById(R.id.webview);
        mTitleBar = findViewById(R.id.title_bar);

        img_home = findViewById(R.id.img_home);
        img_business = findViewById(R.id.img_business);
        img_settings = findViewById(R.id.img_settings);

        tv_home = findViewById(R.id.tv_home);
        tv_business = findViewById(R.id.tv_business);
        tv_settings = findViewById(R.id.tv_settings);

        LL_home = findViewById(R.id.ll_home);
        LL_business = findViewById(R.id.ll_business);
        LL_settings = findViewById(R.id.ll_settings);

        LL_home.setOnClickListener(onClickListener);
        LL_business.setOnClickListener(onClickListener);
        LL_settings.setOnClickListener(onClickListener);

        Log.d(TAG, "onCreateView");
        mTitleBar.setTitle(getResources().getString(R.string.my_service));//标题栏中间的名字
        mTitleBar.setTitleIconVisible(true);//标题栏中的图标显示

        // Starts at the login page; later navigations decide whether the bottom bar shows.
        mWebView.loadUrl(APP_URL + "/home/login");
        // Exposes the @JavascriptInterface methods of this activity to page scripts as the global
        // object wst.
        mWebView.addJavascriptInterface(this,"wst");

        sp = getSharedPreferences(FILE, MODE_PRIVATE);
        // Receives the navigation and error messages posted by the WebViewClient set up below.
        mHandler = new MyHandler(this);
        mWebView.setWebViewClient(new WebViewClient()
                                  {
                                      /**
                                       * 页面链接点击处理方法
                                       */
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                      // Both checks run on every link navigation, so one URL can
                                      // post 0 and then 1 and end with the bar hidden. A URL
                                      // ending in /home/login posts both; one ending in
                                      // /admin/main posts only 0 and shows the bar; one ending in
                                      // home posts nothing and leaves the bar as it was.
                                      if (!url.endsWith("home")){
                                          mHandler.sendEmptyMessage(0);
                                      }
                                          if (url.contains("login")){
                                              mHandler.sendEmptyMessage(1);
                                          }
                                          // Returning the superclass result leaves the WebView to
                                          // load the URL itself.
                                          return super.shouldOverrideUrlLoading(view, url);
                                      }

                                      // 处理错误页面
                                      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                          // Stops the failed load and blanks the view before
                                          // message 2 replaces the whole activity content with the
                                          // error layout.
                                          view.stopLoading();
                                          view.clearView();
                                          mHandler.sendEmptyMessage(2);
                                      }
                                  }

        );

        //初始化底部菜单
        bottom_bar = findViewById(R.id.bottom_bar);
        // Hidden at start; message 0 from a navigation shows it.
        bottom_bar.setVisibility(View.GONE);
        // Marks the home item as selected before any click.
        settingLayoutgb(R.id.ll_home);

        //下载完成监听器
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();
        //注册下载完成的广播监听器
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @JavascriptInterface
    public void startFunction() {
        // Bridge methods are not called on the main thread, so the WebView calls are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("startFunction()");
                String versionName=getVersionName();
                // Passes the version name to the page function javacalljswithargs, or the text
                // 'null' when the name could not be read or is empty.
                if (versionName!=null&&!versionName.equals("")){
                    mWebView.loadUrl("javascript:javacalljswithargs('"+versionName+"')");
                }else {
                    mWebView.loadUrl("javascript:javacalljswithargs('null')");
                }
            }
        });
    }

    @JavascriptInterface
    public void startFunction(final String str) {
        // Shows the page's text as a short toast; the posted runnable only logs it.
        Toast.makeText(this,str, Toast.LENGTH_SHORT).show();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("startFunction(): str="+str);
            }
        });
    }

    /**
     * 获取手机软件版本名
     *
     * @return
     */
    public String getVersionName() {
        // Returns null when the package lookup fails, which startFunction turns into the text
        // 'null'.
        String version=null;
        //根据包名，得到版本信息类
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            version=info.versionName;
            System.out.println("version=" + version + ",versionCode=" + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @JavascriptInterface
    public void makeCall(final String phoneNum){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

    /**
     * 转义字符串，使其可安全放入JS单引号字符串中
     */
    private static String escapeJs(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example, it's becomes it\'s and a line break becomes
        // backslash-n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 网址是否在本应用服务器的APP_URL之下
     */
    private static boolean isAppServerUrl(String url) {
        // The trailing slash keeps a URL that only continues the last path segment of the base,
        // such as the base followed by 2/page, from matching.
        return url.startsWith(APP_URL + "/");
    }

    /**
     * 获取保存的用户名密码
     */
    @JavascriptInterface
    public void getUsernameNPassword(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //只交给本应用服务器的页面
                if (!isAppServerUrl(mWebView.getUrl())) {
                    return;
                }
                // Missing keys default to NO and empty strings, so a first run fills the form with
                // an empty name and password.
                isMemory = sp.getString("isMemory", NO);
                name = sp.getString("name", "");
                password = "";
                // The password is sent only when remembering is on; otherwise an empty string is
                // passed even if one is stored.
                if (isMemory.equals(YES)) {
                    password = sp.getString("password", "");
                }
                // Each value is escaped before it is placed inside single quotes in the
                // javascript: URL, so a quote in it cannot end the argument early.
                mWebView.loadUrl("javascript:javacallFillLoginForm('" + escapeJs(isMemory) + "','"
                        + escapeJs(name) + "','" + escapeJs(password) + "')");
            }
        });
    }


    /**
     * 设置保存的用户名密码
     * @param userIsMemory //是否保存
     * @param username //用户名
     * @param userpassword //密码
     */
    @JavascriptInterface
    public void setUsernameNPassword(final String userIsMemory,final String username,final String userpassword){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only stages the values in fields; nothing is written until saveUsernameNPassword
                // runs.
                isMemory = userIsMemory;
                name = username;
                // When remembering is off, the staged password is cleared, so a later save
                // overwrites any stored password with an empty one.
                if (userIsMemory.equals(YES)){
                    password = userpassword;
                }else {
                    password = "";
                }
            }
        });
    }

    /**
     * 将用户名和密码存入本地
     */
    @JavascriptInterface
    public void saveUsernameNPassword(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("name", name);
                editor.putString("password", password);
                editor.putString("isMemory", isMemory);
                // commit writes synchronously, so the values are stored before the runnable
                // returns.
                editor.commit();
            }
        });
    }

    //底部点击事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Highlights the tapped item first, then loads that item's page; an id outside the
            // three cases changes neither.
            settingLayoutgb(v.getId());

            switch (v.getId()) {
                case R.id.ll_home:
                    mWebView.loadUrl(APP_URL + "/admin/main");
                    break;

                case R.id.ll_business:
                    mWebView.loadUrl(APP_URL + "/admin/main2");
                    break;

                case R.id.ll_settings:
                    mWebView.loadUrl(APP_URL + "/admin/main3");
                    break;

            }
        }

    };

    /**
     * 设置底部菜单的选中状态
     * @param index
     */
    public void settingLayoutgb(int index) {
        switch (index) {
            case R.id.ll_home:

                // Each case sets the tapped item's icon to its hover image and its text to the
                // selected colour, and resets the other two, so one item looks selected.
                img_home.setImageResource(R.drawable.swico_01_hover);
                img_business.setImageResource(R.drawable.swico_02);
                img_settings.setImageResource(R.drawable.swico_03);
                tv_home.setTextColor(getResources().
                        getColor(R.color.bottom_text_selected));
                tv_business.setTextColor(getResources().
                        getColor(R.color.bottom_text_no_selected));
                tv_settings.setTextColor(getResources().
                        getColor(R.color.bottom_text_no_selected));
                break;

            case R.id.ll_business:

                img_business.setImageResource(R.drawable.swico_02_hover);
                img_home.setImageResource(R.drawable.swico_01);
                img_settings.setImageResource(R.drawable.swico_03);
                tv_home.setTextColor(getResources().
                        getColor(R.color.bottom_text_no_selected));
                tv_business.setTextColor(getResources().
                        getColor(R.color.bottom_text_selected));
                tv_settings.setTextColor(getResources().
                        getColor(R.color.bottom_text_no_selected));
                break;

            case R.id.ll_settings:

                img_settings.setImageResource(R.drawable.swico_03_hover);
                img_home.setImageResource(R.drawable.swico_01);
                img_business.setImageResource(R.drawable.swico_02);
                tv_home.setTextColor(getResources().
                        getColor(R.color.bottom_text_no_selected));
                tv_business.setTextColor(getResources().
                        getColor(R.color.bottom_text_no_selected));
                tv_settings.setTextColor(getResources().
                        getColor(R.color.bottom_text_selected));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * 监听Back键按下事件，弹出退出确认对话框
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event opens the dialog, so holding Back does not stack dialogs.
            // Every Back event, down or up, returns true, so the default Back handling never runs
            // and the user can leave only through the dialog.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                final MyAlertDialog.Builder myBuilder = new MyAlertDialog.Builder(this);
                myBuilder.setTitle("信息");
                myBuilder.setMessage("确定退出客户端吗？");
                myBuilder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming finishes the activity.
                                finish();
                            }
                        });
                myBuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                myBuilder.create().show();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    //下载安装apk
    @JavascriptInterface
    public void downloadApk(String downUrl) {
        //只下载本应用服务器上的安装包
        if (!isAppServerUrl(downUrl)) {
            return;
        }
        DownloadManager.Request down = new DownloadManager.Request(
                Uri.parse(downUrl));
        // The download may run over mobile data or Wi-Fi.
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        down.setShowRunningNotification(true);
        down.setVisibleInDownloadsUi(true);
        //设置下载的路径
        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "xjds/xjds-officer.apk");
        manager.enqueue(down);
    }

    //下载Apk完毕执行安装

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果下载完成
            if (intent.getAction().equals(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                String downUri = "";
                DownloadManager.Query query = new DownloadManager.Query();
                // Looks up the finished download by the id carried in the broadcast, using -1 when
                // the extra is missing.
                query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                Cursor c = manager.query(query);
                // With no matching row, downUri stays empty and the method returns without
                // installing.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    downUri = c.getString(c
                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                c.close();
                //下载已被删除时不安装
                if (TextUtils.isEmpty(downUri)) {
                    return;
                }
                // Hands the local file to the package installer through a view intent with the APK
                // MIME type.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(downUri),
                        "application/vnd.android.package-archive");
                startActivity(i);
            }
        }
    }

    //处理底部菜单显示与网页加载失败的消息
    static class MyHandler extends Handler{
        /**
         * Weak reference, so a pending message does not keep a finished activity in memory.
         */
        WeakReference<LoginActivity> mActivity;

        MyHandler(LoginActivity activity){
            mActivity = new WeakReference<LoginActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg){
            final LoginActivity theActivity = mActivity.get();
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    //显示底部菜单
                    theActivity.bottom_bar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //隐藏底部菜单
                    theActivity.bottom_bar.setVisibility(View.GONE);
                    break;
                case 2:
                    //系统加载失败设置相应的布局
                    theActivity.setContentView(R.layout.activity_error);
                    theActivity.exit_btn = theActivity.findViewById(R.id.exit_btn);
                    theActivity.exit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ends the whole process, not only this activity.
                            System.exit(0);
                        }
                    });
                    break;
            }

        }
    }
}
