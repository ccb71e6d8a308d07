/*
 * Callback interface run after a device upload to the assistant server completes.
 */
package com.welvatia.GoogleAssistant.update;

public interface OnUpdateFinish {
	void onfinish();
}
