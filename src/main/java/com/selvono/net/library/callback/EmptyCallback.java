package com.selvono.net.library.callback;

import okhttp3.an;
import okhttp3.e;

/**
 * No-op callback: parsing yields null, and errors and results are dropped.
 */
final class EmptyCallback extends Callback {

    @Override
    public Object parseNetworkResponse(an response, int id) {
        return null;
    }

    @Override
    public void onError(e call, Exception e, int id) {
    }

    @Override
    public void onResponse(Object response, int id) {
    }
}
