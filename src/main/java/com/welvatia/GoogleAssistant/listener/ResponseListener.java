/*
 * Callback for an HTTP request, with separate success and failure paths.
 */
package com.welvatia.GoogleAssistant.listener;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(HttpResponse response, JSONObject jsonObject);

    void onFail();
}
