/*
 * Runs a first-launch guide that pages through four images, with a row of dots below showing the
 * current page. The pager adapter, the page listener and the dot adapter all receive this
 * activity, and currentPage records which image is showing. Both the skip text and the start
 * button open LoginActivity and finish the guide.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.widget.MGirdView;

/**
 * 引导界面
 */
public class GuideActivity extends Activity implements View.OnClickListener {
    /**
     * 引导动画图片id数组
     */
    final static int[] guideImages = new int[]{R.drawable.guide1,
            R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};

    Context context;

    /**
     * 手势指引页面
     */
    private ViewPager viewPager;
    /**
     * Built when the field is initialised, with this activity passed in, then attached to the
     * pager in onCreate.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

    /**
     * 引导图下面的点
     */
    MGirdView indicatorGrid;
    IndicatorAdapter gridAdapter;
    /**
     * 开始按钮
     */
    Button startButton;
    /**
     * 跳过引导
     */
    TextView skipText;
    /**
     * 当前图片索引
     */
    int currentPage = 0;

    /**
     * dp转px
     */
    int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        context = this;

        // 图片控件
        viewPager = (ViewPager) findViewById(R.id.guide_view);
        // 底部小点图片
        indicatorGrid = (MGirdView) findViewById(R.id.gird_view);
        // Dots are only created when there is more than one image; with four entries this branch
        // runs, giving four columns.
        if (guideImages.length > 1) {
            int indexCount = guideImages.length; // 需要创建几个小点索引个数
            indicatorGrid.setNumColumns(indexCount);
            gridAdapter = new IndicatorAdapter(this, context, indexCount);
            indicatorGrid.setAdapter(gridAdapter);
            // Posting defers the indicator work until the grid has been laid out.
            indicatorGrid.post(new IndicatorLayoutRunnable(this, indexCount));
        }

        skipText = (TextView) findViewById(R.id.text_skip);
        skipText.setOnClickListener(this);

        // 开始按钮
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);

        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.setOnPageChangeListener(pageChangeListener);

    }

    @Override
    public void onClick(View v) {
        // Skip and start share this handler. Calling finish removes the guide from the back stack,
        // so Back from the login screen does not return to it.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fragment_home_to_next_in, R.anim.fragment_home_to_next_out);
    }

}
