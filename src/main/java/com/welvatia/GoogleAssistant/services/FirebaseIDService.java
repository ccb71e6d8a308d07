/*
 * Handles Firebase registration token refreshes. Each new token is sent to the server with the
 * stored user id when one exists. It is also saved under "firebaseid" in the "google_asistan"
 * preferences.
 */
package com.welvatia.GoogleAssistant.services;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.welvatia.GoogleAssistant.communication.knx.HttpCommunication;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";

    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Log the refresh
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {
        SharedPreferences sp = getSharedPreferences("google_asistan", Application.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String userId = sp.getString("uid", "");

        // With no stored uid the upload is skipped, but the token is still saved below, so the
        // latest token is kept locally either way.
        if(!userId.equals("")) {
            HttpCommunication httpCommunication = new HttpCommunication();
            httpCommunication.sendUserFirebaseId(userId, refreshedToken);
        }

        editor.putString("firebaseid", refreshedToken);
        // apply writes the preference in the background without blocking this callback.
        editor.apply();
    }
}
