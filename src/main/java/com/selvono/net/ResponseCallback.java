/*
 * Result sink for RequestBuilder requests: a parsed JSON object on success, a message string
 * otherwise.
 */
package com.selvono.net;

import org.json.JSONObject;

public interface ResponseCallback
{
    void onFailure(final String message);
    
    void onSuccess(final JSONObject response);
}
