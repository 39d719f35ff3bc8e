/*
 * Shows a grid of up to nine shortcut functions read from the local LitePal database, plus a
 * button that plays a scale-and-rotate animation on entry. onCreate starts that animation, loads
 * every ModuleFunc row and keeps the first nine. It then hands that same list to both FuncAdapter
 * and NewBuiltItemClickListener, so a grid position indexes the same entry in both.
 * playCloseAnimation runs the closing animation on the same button.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridView;

import com.selvono.R;
import com.selvono.entity.ModuleFunc;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 快捷入口
 */
public class New_BuiltActivity extends Activity {

    private GridView gridView;

    private List<ModuleFunc> moduleFuncs;

    Context context;

    Button animatedButton;

    /** 按钮的关闭动画 */
    static void playCloseAnimation(New_BuiltActivity activity) {
        // Static, so it needs only a reference to the activity; the linear interpolator gives the
        // animation a constant speed.
        Animation anim = AnimationUtils.loadAnimation(activity, 2130968592);
        anim.setInterpolator(new LinearInterpolator());
        activity.animatedButton.startAnimation(anim);
        anim.setFillAfter(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_built_module);
        context = this;
        gridView = (GridView) findViewById(R.id.gridview);
        animatedButton = (Button) findViewById(R.id.button_animated);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_scale_large_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        animatedButton.startAnimation(anim);
        // Fill-after keeps the button at the animation's end state instead of snapping back to its
        // layout position.
        anim.setFillAfter(true);
        animatedButton.setOnClickListener(new NewBuiltCloseClickListener(this));
        List<ModuleFunc> list = DataSupport.findAll(ModuleFunc.class);
        moduleFuncs = new ArrayList<ModuleFunc>();
        // A null result leaves the grid empty; with 12 stored rows the first 9 are shown, with 4
        // rows all 4 are shown.
        if (list != null) {
            for (int i = 0; i < 9 && i < list.size(); i++) {
                moduleFuncs.add(list.get(i));
            }
        }
        adapter = new com.selvono.adapter.FuncAdapter(moduleFuncs, context, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new NewBuiltItemClickListener(this, moduleFuncs));
    }

    private com.selvono.adapter.FuncAdapter adapter;
}
