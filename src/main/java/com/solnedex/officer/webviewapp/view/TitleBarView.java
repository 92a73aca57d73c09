/*
 * A centred horizontal bar built in code rather than from a layout. The icon is added first, as
 * child 0, and stays hidden until setTitleIconVisible(true). The title text is added second, as
 * child 1. Code that reads the bar's children by position depends on this order.
 */
package com.solnedex.officer.webviewapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnedex.officer.webviewapp.R;

/**
 * 标题栏：图标和标题
 */
public class TitleBarView extends LinearLayout {
    private ImageView mTitleIcon;
    private TextView mTitle;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTitleIcon = new ImageView(context);
        mTitleIcon.setImageResource(R.drawable.ic_launcher);
        // GONE, unlike INVISIBLE, takes no layout space, so the title alone stays centred while
        // the icon is hidden.
        mTitleIcon.setVisibility(GONE);
        addView(mTitleIcon);
        mTitle = new TextView(context);
        // The title starts empty until setTitle is called.
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleIconVisible(boolean visible) {
        mTitleIcon.setVisibility(visible ? VISIBLE : GONE);
    }
}
