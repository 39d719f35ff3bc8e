/*
 * Activity that sets its layout and then finishes inside onCreate, so it closes as soon as it is
 * created.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.os.Bundle;
import com.selvono.R;

public class restartActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        finish();
    }
}
