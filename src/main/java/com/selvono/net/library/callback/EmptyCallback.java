/*
 * A do-nothing Callback used as the shared default: parsing yields null, and the error and
 * response hooks ignore their arguments.
 */
package com.selvono.net.library.callback;

import okhttp3.Call;
import okhttp3.Response;

final class EmptyCallback extends Callback {

    @Override
    public Object parseNetworkResponse(Response response, int id) {
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(Object response, int id) {
    }
}
