/*
 * Wraps the platform AlertDialog builder under the app's own name. The nested Builder only passes
 * the context to the superclass.
 */
package com.solnedex.officer.webviewapp;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 应用的提示对话框，Builder 生成系统的 AlertDialog
 */
public class MyAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
