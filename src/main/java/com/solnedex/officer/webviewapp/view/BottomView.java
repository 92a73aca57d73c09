/*
 * Builds a four-tab bottom bar from a layout and marks one tab as selected by state and text
 * color. Each tab tap goes to one listener method chosen by the tab's position. The constructor
 * inflates the layout, makes this view the click handler of every tab and selects tab 0. onClick
 * does not change the selection, so a caller that wants the highlight to follow taps must call
 * setCurrentTab itself.
 */
package com.solnedex.officer.webviewapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnedex.officer.webviewapp.R;

/**
 * 主页面底部的四个tab
 */
public class BottomView extends LinearLayout implements View.OnClickListener {
    /**
     * These are the tab ids in position order. An index into this array is the index setCurrentTab
     * takes, so 2 means lly_center_right.
     */
    private static final int[] TAB_IDS = {R.id.lly_left, R.id.lly_center_left,
            R.id.lly_center_right, R.id.lly_right};

    private OnBottomBarClickListener mListener;

    public interface OnBottomBarClickListener {
        void onLeftClicked(View v);

        void onCenterLeftClicked(View v);

        void onCenterRightClicked(View v);

        void onRightClicked(View v);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bottom_view, this);
        // Every tab shares this view as its click listener, and onClick tells the tabs apart by
        // view id.
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The layout is inflated before this call, because setCurrentTab looks up each tab by id.
        setCurrentTab(0);
    }

    public void setOnBottomBarClickListener(OnBottomBarClickListener listener) {
        mListener = listener;
    }

    /**
     * 标记选中的tab（0到3）
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // The result is assigned to a TextView, so each tab id must name a TextView in the
            // inflated layout, or the assignment fails at runtime.
            TextView tab = findViewById(TAB_IDS[i]);
            // An index outside 0 to 3 matches no tab, so every tab ends up unselected with the
            // normal color.
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index
                    ? R.color.bottom_text_selected : R.color.bottom_text_no_selected));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        // An id that is not one of the four tab ids matches no case, so no listener method is
        // called.
        switch (v.getId()) {
            case R.id.lly_left:
                mListener.onLeftClicked(v);
                break;
            case R.id.lly_center_left:
                mListener.onCenterLeftClicked(v);
                break;
            case R.id.lly_center_right:
                mListener.onCenterRightClicked(v);
                break;
            case R.id.lly_right:
                mListener.onRightClicked(v);
                break;
        }
    }
}
