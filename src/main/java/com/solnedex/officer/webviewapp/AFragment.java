/*
 * Supplies the A page of the main screen. The factory returns a new fragment each call, and each
 * time its view is built it is a single text label from string resources.
 */
package com.solnedex.officer.webviewapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 主页面中的A页
 */
public class AFragment extends Fragment {
    public static AFragment getInstance() {
        return new AFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The label is created in code from the host activity, so no layout file or container is
        // used.
        TextView page = new TextView(getActivity());
        page.setText(R.string.tab_a);
        return page;
    }
}
