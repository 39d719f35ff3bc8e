/*
 * Turns a location lookup into JSON for the page. Success sends status "true" plus coordinates and
 * address fields from BLocation to successCallbackId. Failure sends {"status":"error"} to
 * failCallbackId.
 */
package com.selvono.access.js;

import com.selvono.access.gaodemap.LocationCallBack;
import com.selvono.access.gaodemap.entity.BLocation;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationCallback implements LocationCallBack {
    private final String successCallbackId;
    private final String failCallbackId;
    final KndFunc owner;

    LocationCallback(KndFunc owner, String successCallbackId,
                     String failCallbackId) {
        this.owner = owner;
        this.successCallbackId = successCallbackId;
        this.failCallbackId = failCallbackId;
    }

    @Override
    public final void onLocationResult(boolean success, BLocation location) {
        // location is read only when success is true, so on failure it may be null without harm.
        try {
            JSONObject jsonObject = new JSONObject();
            if (success) {
                jsonObject.put("status", "true");
                // Keys map to BLocation fields as written. In particular, "address" comes from
                // addStrAll and "adcode" comes from streetNumber.
                jsonObject.put("latitude", location.lantitude);
                jsonObject.put("longitude", location.longitude);
                jsonObject.put("province", location.province);
                jsonObject.put("city", location.city);
                jsonObject.put("district", location.district);
                jsonObject.put("address", location.addStrAll);
                jsonObject.put("adcode", location.streetNumber);
                jsonObject.put("cityCode", location.citycode);
                // The callback sits inside the try, so it runs only if every put succeeds.
                owner.callBackHtml(successCallbackId, jsonObject.toString());
            } else {
                jsonObject.put("status", "error");
                owner.callBackHtml(failCallbackId, jsonObject.toString());
            }
        } catch (JSONException e) {
            // A JSONException during a put only prints the trace, and neither callback is made.
            e.printStackTrace();
        }
    }
}
