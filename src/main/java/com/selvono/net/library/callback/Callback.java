package com.selvono.net.library.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 回调接口
 */
public abstract class Callback<T> {
    
    /**
     * Shared instance whose methods do nothing and whose parse result is null.
     */
    public static Callback CALLBACK_DEFAULT = new EmptyCallback();
    
    /**
     * content starts to request
     */
    public void onBefore(final Request request, final int id) {
    
    }
    
    /**
     * the content's request is end
     */
    public void onAfter(final int id) {
    
    }
    
    /**
     * the content's request is in progressing
     */
    public void inProgress(final long progress, final long total, final int id) {
    
    }
    
    /**
     * from response get user-level valid result
     *
     * @return true if the result is valid, otherwise false
     */
    public boolean validateReponse(final Response response, final int id) {
        // Default rule; subclasses override this to apply their own check for a valid result.
        return response.isSuccessful();
    }
    
    /**
     * Turns the raw response into the value later passed to onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws IOException;
    
    /**
     * the content request is error
     */
    public abstract void onError(Call call, Exception e, int id);

    
    /**
     * the content request is success
     */
    public abstract void onResponse(T response, int id);
    
}
