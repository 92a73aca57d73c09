/*
 * Hosts four tab fragments stacked in one content container and shows one of them at a time by
 * hiding the others, driven by clicks on a bottom bar. Every bottom bar callback goes to
 * switchOrRefreshView, which maps the clicked view id to a tab flag and calls swichFragment only
 * when that tab's fragment is not already visible. The current tab flag is saved with the instance
 * state. After recreation, the restored fragments are found again by tag and the saved tab is
 * shown again.
 */
package com.solnedex.officer.webviewapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.solnedex.officer.webviewapp.view.BottomView;

/**
 * 主页面
 *
 */
public class HomeActivity extends FragmentActivity implements BottomView.OnBottomBarClickListener {

    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Bundle key under which tab_flag is saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String TAB_INDEX = "tab_index";

    /**
     * Tab flags 0 to 3, left to right; swichFragment and switchOrRefreshView switch on these
     * values, and the same number is passed to the bottom bar as its current tab.
     */
    private static final int FLAG_SWITCH_LEFT = 0;
    private static final int FLAG_SWITCH_CENTER_LEFT = 1;
    private static final int FLAG_SWITCH_CENTER_RIGHT = 2;
    private static final int FLAG_SWITCH_RIGHT = 3;

    /**
     * These tags are used both when the fragments are first added and when they are looked up
     * after recreation, so the two uses must stay identical or the lookups return null.
     */
    private static final String FRAGMENT_TAG_A = "AFragment";
    private static final String FRAGMENT_TAG_B = "BFragment";
    private static final String FRAGMENT_TAG_C = "CFragment";
    private static final String FRAGMENT_TAG_SETTINGS = "SettingsFragment";

    private AFragment aFragment;//fragment对象
    private BFragment bFragment;
    private CFragment cFragment;

    private SettingsFragment mSettingsFragment;

    private WebView mWebView;

    private FragmentManager mFragmentManager;
    private BottomView mBottomView;

    /**
     * Index of the selected tab; it starts at the left tab, which matches the fragment left
     * visible on a fresh start.
     */
    public int tab_flag = FLAG_SWITCH_LEFT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        System.out.println("Home:onCreate++++++++");
        // 底部tab点击监听
        mBottomView = findViewById(R.id.bottom_bar);
        // The activity itself receives the four bottom bar callbacks.
        mBottomView.setOnBottomBarClickListener(this);

        mFragmentManager = getSupportFragmentManager();

        // On a fresh start the four fragments are created and added; on recreation the fragment
        // manager has already restored them, so adding new ones would stack extra fragments in the
        // container.
        if (savedInstanceState == null) {
            aFragment = AFragment.getInstance();
            bFragment = BFragment.getInstance();
            cFragment = CFragment.getInstance();
            mSettingsFragment = SettingsFragment.getInstance();
            FragmentTransaction mFragmentTransaction = mFragmentManager
                    .beginTransaction();
            mFragmentTransaction.add(R.id.lly_content, aFragment,
                    FRAGMENT_TAG_A);
            mFragmentTransaction.add(R.id.lly_content, bFragment,
                    FRAGMENT_TAG_B);
            mFragmentTransaction.add(R.id.lly_content, cFragment,
                    FRAGMENT_TAG_C);
            mFragmentTransaction.add(R.id.lly_content, mSettingsFragment,
                    FRAGMENT_TAG_SETTINGS);
            // All four fragments share the container, so every one except the left tab's is hidden
            // to leave only that tab on screen.
            mFragmentTransaction.hide(bFragment);
            mFragmentTransaction.hide(cFragment);
            mFragmentTransaction.hide(mSettingsFragment);
            // commitAllowingStateLoss lets the commit go through even if state has already been
            // saved, at the cost of the transaction possibly being lost.
            mFragmentTransaction.commitAllowingStateLoss();
        } else {
            // Rebinds the fields to the instances the fragment manager restored, using the same
            // tags as when they were added.
            aFragment = (AFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_A);
            bFragment = (BFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_B);
            cFragment = (CFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_C);
            mSettingsFragment = (SettingsFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_SETTINGS);

            // 取出保存的tab_index，然后恢复对应的Fragment
            tab_flag = savedInstanceState.getInt(TAB_INDEX);
            Log.d(TAG,"TAB_INDEX = " + tab_flag);
            // Reapplies fragment visibility and the bottom bar highlight for the restored tab; for
            // example, a saved value of 2 shows the C fragment.
            swichFragment(tab_flag);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can reselect the same tab after the activity is recreated, for
        // example on rotation.
        outState.putInt(TAB_INDEX, tab_flag);
    }

    /**
     * Builds one transaction that hides three fragments and shows the one for the flag, commits
     * it, then tells the bottom bar which tab is current so the bar and the content stay in step.
     * A flag outside 0 to 3 commits an empty transaction but is still passed to the bar.
     */
    private void swichFragment(int flag) {
        Log.e(TAG, " flag is : " + flag);
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        switch (flag) {
            case FLAG_SWITCH_LEFT:
                mFragmentTransaction.hide(bFragment);
                mFragmentTransaction.hide(cFragment);
                mFragmentTransaction.hide(mSettingsFragment);
                mFragmentTransaction.show(aFragment);
                break;

            case FLAG_SWITCH_CENTER_LEFT:
                mFragmentTransaction.hide(aFragment);
                mFragmentTransaction.hide(cFragment);
                mFragmentTransaction.hide(mSettingsFragment);
                mFragmentTransaction.show(bFragment);
                break;

            case FLAG_SWITCH_CENTER_RIGHT:
                mFragmentTransaction.hide(aFragment);
                mFragmentTransaction.hide(bFragment);
                mFragmentTransaction.hide(mSettingsFragment);
                mFragmentTransaction.show(cFragment);
                break;

            case FLAG_SWITCH_RIGHT:
                mFragmentTransaction.hide(aFragment);
                mFragmentTransaction.hide(bFragment);
                mFragmentTransaction.hide(cFragment);
                mFragmentTransaction.show(mSettingsFragment);

            default:
                break;
        }
        mFragmentTransaction.commit();

        mBottomView.setCurrentTab(flag);
    }

    @Override
    public void onLeftClicked(View v) {
        // All four callbacks share one handler that tells the tabs apart by the clicked view's id.
        switchOrRefreshView(v);
    }

    @Override
    public void onCenterLeftClicked(View v) {
        switchOrRefreshView(v);
    }

    @Override
    public void onCenterRightClicked(View v) {
        switchOrRefreshView(v);
    }

    @Override
    public void onRightClicked(View v) {
        switchOrRefreshView(v);
    }


    /**
     * 点击不同的Tab时不同的切换不同的Fragment
     * @param v
     */
    private void switchOrRefreshView(View v) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.lly_left:
                // tab_flag is updated before the visibility check, so it matches the tapped tab
                // even when no switch happens.
                tab_flag = FLAG_SWITCH_LEFT;
                // Tapping the tab already on screen skips the switch; the same check guards each
                // case.
                if (!aFragment.isVisible()) {
                    swichFragment(tab_flag);
                }
                break;
            case R.id.lly_center_left:
                tab_flag = FLAG_SWITCH_CENTER_LEFT;
                if (!bFragment.isVisible()) {
                    swichFragment(tab_flag);
                }
                break;
            case R.id.lly_center_right:
                tab_flag = FLAG_SWITCH_CENTER_RIGHT;
                if (!cFragment.isVisible()) {
                    swichFragment(tab_flag);
                }
                break;
            case R.id.lly_right:
                tab_flag = FLAG_SWITCH_RIGHT;
                if (!mSettingsFragment.isVisible()) {
                    swichFragment(tab_flag);
                }
                break;
            default:
                break;
        }
        mFragmentTransaction.commit();
    }

}
