/*
 * Displays the activity_search layout and does nothing else.
 */
package com.selvono.app.other;

import android.os.Bundle;
import com.selvono.R;

public class SearchActivity extends BaseActivity {

    /** ----------------- activity声明周期方法 --------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
