/*
 * Turns a location lookup result into JSON for the page. Success sends status "true" with
 * coordinates and address parts to successCallback. Failure sends only status "error" to
 * failCallback.
 */
package com.selvono.app.other.X5WebView;

import com.selvono.access.gaodemap.LocationCallBack;
import com.selvono.access.gaodemap.entity.BLocation;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationCallback implements LocationCallBack {
    final KndFunc kndFunc;
    private final String successCallback;
    private final String failCallback;

    LocationCallback(KndFunc kndFunc, String successCallback, String failCallback) {
        this.kndFunc = kndFunc;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void onLocationResult(boolean isSuccess, BLocation location) {
        try {
            JSONObject backJson = new JSONObject();
            // location is read only when isSuccess is true, so the failure path never touches it.
            if (isSuccess) {
                backJson.put("status", "true");
                // Field and key names differ: lantitude feeds latitude, addStrAll feeds address,
                // streetNumber feeds adcode and citycode feeds cityCode. The page reads the keys,
                // so they must stay as they are.
                backJson.put("latitude", location.lantitude);
                backJson.put("longitude", location.longitude);
                backJson.put("province", location.province);
                backJson.put("city", location.city);
                backJson.put("district", location.district);
                backJson.put("address", location.addStrAll);
                backJson.put("adcode", location.streetNumber);
                backJson.put("cityCode", location.citycode);
                this.kndFunc.callBackHtml(this.successCallback, backJson.toString());
                return;
            }
            backJson.put("status", "error");
            this.kndFunc.callBackHtml(this.failCallback, backJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
