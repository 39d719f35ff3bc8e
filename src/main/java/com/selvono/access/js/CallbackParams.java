/*
 * Holds the name, URL and callback id of one page request, together with the KndFunc that made it.
 * Only owner is final, so the other fields can be reassigned after construction.
 */
package com.selvono.access.js;

final class CallbackParams {
    final KndFunc owner;
    String name;
    String callbackId;
    String url;

    public CallbackParams(KndFunc owner,String name, String url, String callbackId) {
        this.owner = owner;
        this.name = name;
        this.url = url;
        this.callbackId = callbackId;
    }
}
