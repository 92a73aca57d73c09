/*
 * Each test opens LoginActivity, takes the object registered as wst and calls its methods the way
 * page script would. It then checks the effect: a javascript: URL loaded back into the WebView, a
 * toast, a started intent, stored preferences or a DownloadManager request.
 */
package com.solnedex.officer.webviewapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Plays the page's script: calls the object that the WebView holds as "wst". */
@RunWith(RobolectricTestRunner.class)
public class WstBridgeTest {
    LoginActivity activity;
    ShadowWebView webView;
    LoginActivity wst;
    WebView page;
    String loginPage;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page = activity.findViewById(R.id.webview);
        webView = shadowOf(page);
        wst = (LoginActivity) webView.getJavascriptInterface("wst");
        // The first URL is recorded before any bridge call, because later calls load javascript:
        // URLs into the same view and replace it as the last loaded URL.
        loginPage = webView.getLastLoadedUrl();
    }

    @Test
    public void startFunctionSendsTheVersionName() {
        wst.startFunction();
        // The no-argument call answers by loading a script call with the version name as a quoted
        // string argument.
        assertEquals("javascript:javacalljswithargs('1.0')", webView.getLastLoadedUrl());
    }

    @Test
    public void startFunctionWithTextShowsAToast() {
        wst.startFunction("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeCallOpensTheDialer() {
        wst.makeCall("110");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:110"), dial.getData());
    }

    @Test
    public void rememberedLoginFillsTheForm() {
        SharedPreferences sp = activity.getSharedPreferences("saveSWGBUserNamePwd", Context.MODE_PRIVATE);
        // The values include a quote and a backslash to test escaping. Storage keeps the raw text,
        // while in the script each quote gets a backslash before it and each backslash is doubled.
        wst.setUsernameNPassword("1", "li'ming", "pa'ss\\1");
        wst.saveUsernameNPassword();
        assertEquals("pa'ss\\1", sp.getString("password", null));
        wst.getUsernameNPassword();
        assertEquals("javascript:javacallFillLoginForm('1','li\\'ming','pa\\'ss\\\\1')", webView.getLastLoadedUrl());

        // After the view navigates away from the login page, the fill call loads nothing, so the
        // form is filled only while the login page is current.
        page.loadUrl("http://example.com/");
        wst.getUsernameNPassword();
        assertEquals("http://example.com/", webView.getLastLoadedUrl());

        // With a first argument of "0", the save stores an empty password, and the later fill
        // passes an empty password back to the page.
        wst.setUsernameNPassword("0", "wang", "secret");
        wst.saveUsernameNPassword();
        assertEquals("", sp.getString("password", null));
        page.loadUrl(loginPage);
        wst.getUsernameNPassword();
        assertEquals("javascript:javacallFillLoginForm('0','wang','')", webView.getLastLoadedUrl());
    }

    @Test
    public void downloadedApkOpensTheInstaller() {
        String apk = LoginActivityTest.APP_URL + "/xjds-officer.apk";
        wst.downloadApk(apk);
        // Only the app's own address creates a request. The other host is ignored, so the request
        // count is one.
        wst.downloadApk("http://example.com/xjds-officer.apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(Uri.parse(apk), shadowOf(shadowOf(manager).getRequest(0)).getUri());

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 5L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "xjds/xjds-officer.apk")),
                install.getData());
    }
}
