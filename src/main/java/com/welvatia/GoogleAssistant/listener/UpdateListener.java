/*
 * Callback that reports a room id together with its new version number.
 */
package com.welvatia.GoogleAssistant.listener;

public interface UpdateListener {
    void onUpdated(int roomId, int updatedVersion);
}
