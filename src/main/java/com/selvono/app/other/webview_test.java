/*
 * Test screen that loads a web page in a WebView and watches the root layout to detect when the
 * soft keyboard opens or closes. onCreate sets up the views, posts a runnable that receives this
 * activity, and fixes the threshold at a third of the screen height. onResume registers the layout
 * listener. On a large shrink it toasts and shows a tip; on a large growth it hides the tip and
 * resets the WebView's size.
 */
package com.selvono.app.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selvono.R;

@SuppressLint("NewApi")
public class webview_test extends Activity implements android.view.View.OnLayoutChangeListener {
    int layoutHeight;
    private View layoutRoot;
    private TextView tipView;
    WebView webView;
    private int screenHeight = 0;
    private int keyboardThreshold = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_test);
        this.webView = ((WebView) findViewById(R.id.d));
        this.webView.post(new WebViewTestHeightRunnable(this));
        this.tipView = ((TextView) findViewById(R.id.tip));
        this.webView.loadUrl("http://hao123.com");
        this.webView.setWebViewClient(new WebViewTestClient(this));
        this.layoutRoot = findViewById(R.id.root);
        this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For example, a display 1920 pixels high gives a threshold of 640, so the bottom edge
        // must move by more than 640 pixels to count.
        this.keyboardThreshold = (this.screenHeight / 3);
        // The window's soft input mode is checked once at creation: mode 0 shows the first toast,
        // and any other mode shows the second.
        if (getWindow().getAttributes().softInputMode == 0)
            Toast.makeText(this, "aaaaaaa监听到软键盘弹起...", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "bbbbbbbb监听到软键盘关闭...", Toast.LENGTH_SHORT).show();
    }

    // A layout shrink or growth larger than a third of the screen is taken as the soft keyboard opening or closing.
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be nonzero so the first layout pass, where the old bottom is 0, is not
        // taken for a keyboard change.
        if ((oldBottom != 0) && (bottom != 0) && (oldBottom - bottom > this.keyboardThreshold)) {
            Toast.makeText(this, "监听到软键盘弹起...", Toast.LENGTH_SHORT).show();
            this.tipView.setVisibility(View.VISIBLE);
        } else if ((oldBottom != 0) && (bottom != 0) && (bottom - oldBottom > this.keyboardThreshold)) {
            Toast.makeText(this, "监听到软件盘关闭...", Toast.LENGTH_SHORT).show();
            this.tipView.setVisibility(View.GONE);
            // -1 is MATCH_PARENT, so the WebView gets full width, the stored layoutHeight and
            // weight 1.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, this.layoutHeight);
            params.weight = 1.0F;
            this.webView.setLayoutParams(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.layoutRoot.addOnLayoutChangeListener(this);
    }
}
