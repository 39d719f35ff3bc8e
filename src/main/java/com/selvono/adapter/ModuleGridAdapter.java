/*
 * Shows one row per Module, each with its title and an inner grid of the module's functions.
 * setShowFuncs lets a caller drop the inner grids while scrolling and rebinds when they come back.
 * Taps on any inner item go through ModuleItemClickListener to the shared presenter.
 */
package com.selvono.adapter;

import android.content.Context;
import android.widget.GridView;

import com.selvono.R;
import com.selvono.adapter.base.CommonAdapter;
import com.selvono.adapter.base.ViewHolder;
import com.selvono.app.main.presenter.MainPresenter;
import com.selvono.app.main.view.ModuleFuncAdapter;
import com.selvono.entity.Module;

import java.util.List;

public final class ModuleGridAdapter extends CommonAdapter {
    private boolean showFuncs = true;
    /**
     * One presenter, built with a null argument, serves every click from every row.
     */
    MainPresenter presenter = new MainPresenter(null);

    public ModuleGridAdapter(final Context context, final List<Module> data) {
        super(context, data, R.layout.layout_module_func_grid);
    }

    /**
     * While scrolling, rows are bound without their functions; when scrolling stops, the rows
     * shown are bound again with them.
     */
    public final void setShowFuncs(final boolean showFuncs) {
        // Only a change from hidden to shown triggers a rebind; hiding waits for the next ordinary
        // bind.
        final boolean refresh = showFuncs && !this.showFuncs;
        this.showFuncs = showFuncs;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void convert(final ViewHolder holder, final Object item) {
        final Module module = (Module) item;
        holder.setText2(R.id.item_modulefunc_name, module.getMtitle());
        final GridView gridView = (GridView) holder.getView(R.id.modulefunc_grid);
        if (showFuncs) {
            gridView.setAdapter(new ModuleFuncAdapter(context, module.getFuncs()));
        } else {
            gridView.setAdapter(null);
        }
        gridView.setOnItemClickListener(new ModuleItemClickListener(this));
    }
}
