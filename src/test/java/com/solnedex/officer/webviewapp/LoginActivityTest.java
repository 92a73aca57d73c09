/*
 * Robolectric tests of LoginActivity's web screen. Each test builds a new activity and reaches its
 * WebView through Robolectric's shadow. The shadow records the last loaded URL, the registered
 * JavaScript objects and the WebViewClient, so a test can simulate page events by calling the
 * client directly. The tests cover the first page, the title bar, the three bottom tabs, showing
 * or hiding the bottom menu by link, the error screen and the Back key confirmation.
 */
package com.solnedex.officer.webviewapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * This is the base address for every expected page URL. WstBridgeTest reuses it.
     */
    static final String APP_URL = "http://203.0.113.10:9300/xjdsto";

    LoginActivity activity;
    ShadowWebView webView;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        webView = shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private View bottomBar() {
        return activity.findViewById(R.id.bottom_bar);
    }

    private void assertTabSelected(int selected) {
        // Each row holds the image id, label id, normal icon and selected icon. Column 3 is read
        // for the selected row and column 2 for the others, so for selected = 1, img_business must
        // show swico_02_hover.
        int[][] tabs = {{R.id.img_home, R.id.tv_home, R.drawable.swico_01, R.drawable.swico_01_hover},
                {R.id.img_business, R.id.tv_business, R.drawable.swico_02, R.drawable.swico_02_hover},
                {R.id.img_settings, R.id.tv_settings, R.drawable.swico_03, R.drawable.swico_03_hover}};
        for (int i = 0; i < tabs.length; i++) {
            ImageView img = activity.findViewById(tabs[i][0]);
            TextView tv = activity.findViewById(tabs[i][1]);
            // The check compares the resource id the drawable was created from, so icons must be
            // set by resource id for it to match.
            assertEquals(tabs[i][i == selected ? 3 : 2], shadowOf(img.getDrawable()).getCreatedFromResId());
            // The selected label must be blue and every other label gray, compared as parsed ARGB
            // ints.
            assertEquals(i == selected ? Color.parseColor("#1E6FD9") : Color.parseColor("#666666"), tv.getCurrentTextColor());
        }
    }

    @Test
    public void opensTheLoginPageWithTitleAndNoBottomMenu() {
        assertEquals(APP_URL + "/home/login", webView.getLastLoadedUrl());
        // The activity itself is registered under the name wst, the name page script calls.
        assertSame(activity, webView.getJavascriptInterface("wst"));
        assertTrue(((WebView) activity.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
        ViewGroup titleBar = activity.findViewById(R.id.title_bar);
        // The title bar's children are read by position: 0 is the icon and 1 is the title text.
        assertEquals(View.VISIBLE, titleBar.getChildAt(0).getVisibility());
        assertEquals("我的服务", ((TextView) titleBar.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, bottomBar().getVisibility());
        // The first tab counts as selected even while the bottom bar is hidden.
        assertTabSelected(0);
    }

    @Test
    public void bottomMenuLoadsItsPageAndMarksItsTab() {
        int[] items = {R.id.ll_home, R.id.ll_business, R.id.ll_settings};
        String[] pages = {"/admin/main", "/admin/main2", "/admin/main3"};
        // Going from 2 down to 0 means each click moves the selection from a different tab, and
        // the last click returns to the default tab.
        for (int i : new int[] {2, 1, 0}) {
            activity.findViewById(items[i]).performClick();
            assertEquals(APP_URL + pages[i], webView.getLastLoadedUrl());
            assertTabSelected(i);
        }
    }

    @Test
    public void pageLinksShowOrHideTheBottomMenu() {
        WebView view = activity.findViewById(R.id.webview);
        // This calls the client as if the page had followed a link, then idles the looper so that
        // posted UI changes run. An /admin path shows the bar, a plain /home keeps it shown, and
        // /home/login hides it again.
        webView.getWebViewClient().shouldOverrideUrlLoading(view, APP_URL + "/admin/main");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bottomBar().getVisibility());
        webView.getWebViewClient().shouldOverrideUrlLoading(view, APP_URL + "/home");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bottomBar().getVisibility());
        webView.getWebViewClient().shouldOverrideUrlLoading(view, APP_URL + "/home/login");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bottomBar().getVisibility());
    }

    @Test
    public void loadErrorShowsTheErrorScreen() {
        WebView view = activity.findViewById(R.id.webview);
        // This reports a load failure for the login page. The activity must then replace its
        // content, so the WebView can no longer be found and an exit button with a click listener
        // is shown.
        webView.getWebViewClient().onReceivedError(view, -2, "host lookup", APP_URL + "/home/login");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.webview));
        assertTrue(activity.findViewById(R.id.exit_btn).hasOnClickListeners());
    }

    private AlertDialog pressBack() {
        // Only a key-down event is sent, so the dialog must appear on key-down alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // getLatestDialog returns the most recent dialog shown, which is the one the Back key just
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出客户端吗？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void backKeyAsksBeforeClosing() {
        AlertDialog dialog = pressBack();
        // The negative button only closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = pressBack();
        // The positive button closes the dialog and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
