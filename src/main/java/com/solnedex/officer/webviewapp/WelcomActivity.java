/*
 * Shows the guide layout. Its start button opens the login web screen and closes the guide.
 */
package com.solnedex.officer.webviewapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 描述：功能引导页，首次启动时显示
 */
public class WelcomActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomActivity.this, LoginActivity.class));
                // LaunchTest checks that the guide is finishing right after the tap.
                finish();
            }
        });
    }
}
