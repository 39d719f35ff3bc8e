/*
 * Shows a single text field on a screen whose status and navigation bars are tinted, with the
 * content root padded so the layout clears those bars. Taps on the surrounding container go to a
 * TextInputCancelListener, and editor actions on the field go to a TextInputEditorActionListener;
 * both are given this activity. The name passed in the launching intent's "sCallback" extra is
 * kept in a package-visible field. Pressing back finishes the activity.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvono.R;
import com.selvono.app.main.view.MainFragmentActivity;
import com.selvono.utils.SystemBarConfig;
import com.selvono.utils.SystemBarTintManager;

public class InPutTextActivity extends Activity {

    EditText inputEditText;
    /**
     * Holds the launching intent's "sCallback" extra, or null when the extra is absent; it is
     * package-visible, so classes in this package that hold the activity can read it.
     */
    String callbackName;
    private LinearLayout containerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // On API 19 and later the translucent status flag is OR-ed into the existing window flags,
        // so other flags are kept and content can draw beneath the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
        }
        SystemBarTintManager window1 = new SystemBarTintManager(this);
        window1.setStatusBarTintEnabled(true);
        window1.setStatusBarTintResource(0);//通知栏所需颜色
        window1.setStatusBarTintResource(R.color.main_tab_selected);//通知栏所需颜色
        window1.setNavigationBarTintResource(R.color.main_tab_selected);//通知栏所需颜色

        SystemBarConfig tintConfig = window1.getConfig();
        // 给xml设定状态栏的高度
        View root = findViewById(android.R.id.content);
        if(root!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                // 根布局增加相应的高度的 paddingTop
                if (((Object) this) instanceof MainFragmentActivity) {
                    //忽略直接下面菜单的设置
                }else if(((Object) this) instanceof WebViewActivity){
                    root.setPadding(0, 0, 0, 0);
                }else {
                    // Pads the content root by the status bar height on top and the navigation bar
                    // height at the bottom, so views are not hidden under the translucent bars;
                    // the WebViewActivity branch clears the padding instead.
                    root.setPadding(0, tintConfig.getStatusBarHeight(), 0, tintConfig.getNavigationBarHeight());
                }
            }
        }

    	// The layout is inflated into the content root that was padded above.
    	setContentView(R.layout.activity_input_text);
    	inputEditText=(EditText) findViewById(R.id.inputEditText_InPutTextActivity);
    	containerLayout=(LinearLayout) findViewById(R.id.containerLayout_InPutTextActivity);
    	
    	containerLayout.setOnClickListener(new TextInputCancelListener(this));
    	
		/*按下键盘上返回按钮*/
    	callbackName=getIntent().getStringExtra("sCallback");
    	inputEditText.setOnEditorActionListener(new TextInputEditorActionListener(this));
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//按后退键
		// Back finishes the activity, and the key event is still passed on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
