/*
 * Full-screen popup with two grids: selected modules on top and the remaining modules below. The
 * lower list is loaded once from the local LitePal store, excluding status PUBLICPACKAGE and
 * ordered by fsid. show takes the selected modules out of that list, fills the upper grid,
 * displays the popup and animates it open. Clicking the line3 view calls collapse, which animates
 * it closed. Drops are handled by ModuleSortDragListener, which uses the package-private fields
 * here directly.
 */
package com.selvono.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selvono.R;
import com.selvono.app.main.view.ModuleFuncAdapter;
import com.selvono.entity.ModuleFunc;
import com.selvono.im.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class ModuleSortPopup extends PopupWindow implements View.OnClickListener {

    private Button toggleButton;
    YiDongGridview allGrid;
    private LinearLayout gridContainer;
    Context context;
    /**
     * ModuleSortDragListener adds these offsets to drag coordinates to map them onto the selected
     * grid.
     */
    int dragOffsetX;
    int dragOffsetY;
    List<ModuleFunc> allList;
    public List<ModuleFunc> selectedList;
    ModuleFuncAdapter allAdapter;
    ModuleFuncAdapter selectedAdapter;
    YiDongGridview selectedGrid;
    boolean expanded = false;
    int expandedHeight;
    private int collapsedHeight;

    public ModuleSortPopup(Context context) {
        this.context = context;
        selectedList = new ArrayList<>();
        allList = new ArrayList<>();

        // Toggle-button heights in pixels for the two states, for example 300 and 900 px at
        // density 2.0.
        collapsedHeight = dpToPx(this.context, 150);
        expandedHeight = dpToPx(this.context, 450);

        View view = View.inflate(context, R.layout.view_module_sort, null);
        selectedGrid = (YiDongGridview) view.findViewById(R.id.selected_grid);
        selectedGrid.setYidongEnnable(false);
        allGrid = (YiDongGridview) view.findViewById(R.id.all_grid);
        gridContainer = (LinearLayout) view.findViewById(R.id.grid_container);
        toggleButton = (Button) view.findViewById(R.id.expand_button);
        view.findViewById(R.id.line3).setOnClickListener(this);

        setContentView(view);
        // -1 is MATCH_PARENT, so the popup spans the full width and height.
        setWidth(-1);
        setHeight(-1);
        setFocusable(false);
        // With outside touch off, touching outside does not dismiss the popup.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.VisitRecordPopupAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        allList = DataSupport.where("status != ?", "PUBLICPACKAGE").order("fsid asc").find(ModuleFunc.class);
        selectedAdapter = new ModuleFuncAdapter(context, selectedList);
        selectedGrid.setAdapter(selectedAdapter);
        // Created after allList is reassigned from the query, since creating it earlier would hand
        // it the empty initial list.
        allAdapter = new ModuleFuncAdapter(context, allList);
        allGrid.setAdapter(allAdapter);
        initGrid();
        allGrid.setOnYiDongListenner(new ModuleSortDragListener(this));
    }

    private static int dpToPx(Context context, float dp) {
        // Scales dp by display density and truncates, for example 150 dp at density 1.5 gives 225
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Sets the whole window's opacity, from 0 (transparent) to 1 (opaque). The attributes must be
     * written back for the change to take effect.
     */
    public static void setWindowAlpha(Window window, float alpha) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    final void initGrid() {
        // Posted to the grid's message queue, so it runs later on the UI thread instead of inside
        // the constructor.
        selectedGrid.post(new PositionAdjustRunnable(this));
    }

    public final void collapse() {
        if (!expanded) {
            expanded = true;
            selectedAdapter.setShaking(false);
            Window window = ((Activity) context).getWindow();
            ObjectAnimator fade = ObjectAnimator.ofFloat(gridContainer, "a", new float[]{0.5F, 1.0F}).setDuration(300L);
            fade.addUpdateListener(new DismissAnimationListener(this, window));

            // With a single value, the animator starts from the container's current y and ends at
            // 150 dp above its parent's top.
            ObjectAnimator translate = ObjectAnimator.ofFloat(gridContainer, "y", new float[]{-Util.dip2px(context, 150f)}).setDuration(1000L);
            // Shrinks the toggle button from the expanded height to the collapsed height.
            ObjectAnimator resize = ObjectAnimator.ofInt(toggleButton, "height", new int[]{expandedHeight, collapsedHeight}).setDuration(1000L);

            AnimatorSet set = new AnimatorSet();
            // Translate and resize run together for 1000 ms, then the 300 ms fade starts, so
            // collapse takes about 1.3 s.
            set.play(translate).with(resize).before(fade);
            set.start();
        }
    }

    public final void show(View view,List<ModuleFunc> list) {
        if(allList != null && allList.size() > 0){
               // For each module in list, drops full-list entries with the same fid, taking
               // selected modules out of the lower grid. list must not be null.
               for(int i = 0; i < list.size() ; i++){
                   for(int t = 0 ; t < allList.size() ; t++ ){
                       if(list.get(i).getFid().equals(allList.get(t).getFid()) ){
                           allList.remove(t);
                       }
                   }
               }
        }
        selectedList.clear();
        // The caller's elements are copied in, so later changes to the caller's list do not reach
        // the popup.
        selectedList.addAll(list);
        allAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        // The popup is shown, anchored below the given view, before the opening animations start.
        showAsDropDown(view);
        expanded = true;
        selectedAdapter.setShaking(false);

        Window window = ((Activity) context).getWindow();
        ObjectAnimator fade = ObjectAnimator.ofFloat(allGrid, "a", new float[]{1.0F, 0.5F}).setDuration(500L);
        fade.addUpdateListener(new WindowAlphaListener(this, window));
        int offset = Util.dip2px(context, 150f);
        // The container slides from offset above to offset below its parent's top over one second.
        ObjectAnimator translate = ObjectAnimator.ofFloat(gridContainer, "y", new float[]{-offset, offset}).setDuration(1000L);
        // Grows the toggle button from the collapsed height to the expanded height.
        ObjectAnimator resize = ObjectAnimator.ofInt(toggleButton, "height", new int[]{collapsedHeight, expandedHeight}).setDuration(1000L);
        resize.addUpdateListener(new ShowAnimationListener(this));

        AnimatorSet set = new AnimatorSet();
        // All three start together: the fade runs for 500 ms, while the movement and the resize
        // take 1000 ms.
        set.play(fade).with(translate).with(resize);
        set.start();
    }

    public final void onClick(View v) {
        collapse();
    }

}
