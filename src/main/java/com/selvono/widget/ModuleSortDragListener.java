/*
 * Handles a drop from the popup's full grid onto its selected grid. The dragged item and the item
 * under the drop point trade lists, and both grids refresh. A "2" event is then posted on the
 * default EventBus, and the whole selected list's fids are sent to the server as JSON. It reads
 * and writes the owner popup's package-private lists, adapters, grid and drag offsets directly.
 */
package com.selvono.widget;

import com.selvono.entity.ModuleFunc;
import com.selvono.net.OkHttpManager;
import com.selvono.net.RequestBuilder;
import com.selvono.net.library.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ModuleSortDragListener implements OnItemDragListener {
    final ModuleSortPopup owner;

    ModuleSortDragListener(ModuleSortPopup popup) {
        owner = popup;
    }

    @Override
    public final void onItemDrag(int i, int j, int k) {
        // Adds the owner's drag offsets to the reported point and maps it to a selected-grid cell.
        // For example, offsets (10, -300) with j=20, k=100 give point (30, 200). A result of -1
        // means no cell was hit, and the drop is ignored.
        int position = owner.selectedGrid.pointToPosition(owner.dragOffsetX + j, Math.abs(owner.dragOffsetY + k));
        if (position != -1) {
            ModuleFunc itemA = owner.allList.get(i);
            ModuleFunc itemB = owner.selectedList.get(position);
            // Swap: the dragged item takes the hit cell in the selected list, and the displaced
            // item takes the dragged item's slot in the full list, so both lists keep their sizes.
            owner.selectedList.set(position, itemA);
            owner.selectedAdapter.notifyDataSetChanged();
            owner.allList.set(i, itemB);
            owner.allAdapter.notifyDataSetChanged();
            EventBus.getDefault().post("2");
            JSONObject jsonParams = new JSONObject();
            try {
                JSONArray jSONArray = new JSONArray();
                // Sends the full selected order, not only the cell that changed.
                for (ModuleFunc item: owner.selectedList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fid", item.getFid());
                    jSONArray.put(jsonObject);
                }
                jsonParams.put("profileValue", jSONArray);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> header = new HashMap<>();
            header.put("content-Type",  "application/json");
            // The login session cookie is read from the shared OkHttpUtils instance each time a
            // drop is sent.
            header.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession); // 设置登录的cookie
            RequestBuilder builder = OkHttpManager.request(owner.context, OkHttpManager.REQUEST_TYPE.postString);
            builder.setUrl("https://api.example/xweb/v1/profiles/my_general_functions");
            builder.setBody(jsonParams.toString());
            builder.setParams(header);
            builder.execute(new EmptyResponseCallback(this));
        }
    }
}
