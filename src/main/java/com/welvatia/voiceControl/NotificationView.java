/*
 * An Activity that shows the notification layout and passes zero to overridePendingTransition on
 * every start, so no transition animation plays.
 */
package com.welvatia.voiceControl;

import android.app.Activity;
import android.os.Bundle;

import com.welvatia.R;

public class NotificationView extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(0, 0);
	}
	
}
