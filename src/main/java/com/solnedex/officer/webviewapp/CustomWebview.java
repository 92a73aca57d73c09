/*
 * A WebView, built from layout attributes, that enables JavaScript in its constructor.
 */
package com.solnedex.officer.webviewapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示网页应用的WebView，开启JavaScript以便页面调用wst接口
 */
public class CustomWebview extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is set before any page loads, so script on the first page can run and call objects
        // the host registers.
        getSettings().setJavaScriptEnabled(true);
    }
}
