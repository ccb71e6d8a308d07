/*
 * Shows four alarm zones as lock icons, lets the user toggle them and saves the result as a bit
 * mask pushed onto SocketSendQueue. list holds the on/off state of zones 1 to 4 and is loaded from
 * the "deviceInfo" keys zone1 to zone4. A tap flips an entry and redraws its icon, and save writes
 * every entry back and sends "ZONE_INFO:" plus the hex mask. Two receivers registered in onCreate
 * keep the screen current: one reloads from preferences, the other switches the delayed zones on
 * or off from an alarm icon colour. The action bar follows connection status through
 * ActionBarListener.
 */
package com.welvatia.alarm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import checkmarkanimation.CheckMarkView;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;
import com.welvatia.socketclient2.SocketSendQueue;

import java.util.ArrayList;
import java.util.Objects;

public class ZoneActivity extends AppCompatActivity implements View.OnClickListener, ActionBarListener {
	CheckMarkView zone1, zone2, zone3, zone4, save, unsave;
	TextView tv_zone1, tv_zone2, tv_zone3, tv_zone4;

	/**
	 * The capacity argument creates no elements; onCreate adds four false entries before any set
	 * call.
	 */
	ArrayList<Boolean> list = new ArrayList<>(4);
	SharedPreferences sp;
	/**
	 * Zone mask built on save, one bit per enabled zone.
	 */
	int sendDate = 0;
	String broadcast_intent_data = "";

	private BroadcastReceiver alarmIcon = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The colour is the first ':'-separated field of the extra; a value with no ':' gives
			// a one-element array holding the whole string.
			String icon_values = intent.getStringExtra("alarm_icon");
			String[] parses = icon_values.split(":");
			// "FF0000" turns off, and "00FF00" turns on, only the zones whose zoneForDelay flag is
			// true. Both list and the stored key are updated, so a later save or initList sees the
			// same state. Any other colour changes nothing.
			if (parses[0].equals("FF0000")) {
				for (int a = 0; a < 4; a++) {
					if (sp.getBoolean("zoneForDelay" + (a + 1), false)) {
						list.set(a, false);
						sp.edit().putBoolean("zone" + (a + 1), false).commit();
						switch (a) {
							case 0:
								zone1.setBackgroundResource(R.drawable.lock_icon);
								break;
							case 1:
								zone2.setBackgroundResource(R.drawable.lock_icon);
								break;
							case 2:
								zone3.setBackgroundResource(R.drawable.lock_icon);
								break;
							case 3:
								zone4.setBackgroundResource(R.drawable.lock_icon);
								break;
						}
					}
				}
			} else if (parses[0].equals("00FF00")) {
				for (int a = 0; a < 4; a++) {
					if (sp.getBoolean("zoneForDelay" + (a + 1), false)) {
						list.set(a, true);
						sp.edit().putBoolean("zone" + (a + 1), true).commit();
						switch (a) {
							case 0:
								zone1.setBackgroundResource(R.drawable.green_lock_icon);
								break;
							case 1:
								zone2.setBackgroundResource(R.drawable.green_lock_icon);
								break;
							case 2:
								zone3.setBackgroundResource(R.drawable.green_lock_icon);
								break;
							case 3:
								zone4.setBackgroundResource(R.drawable.green_lock_icon);
								break;
						}
					}
				}
			}

		}
    };
    /**
     * Reloads every zone from preferences, discarding taps that have not been saved.
     */
    private BroadcastReceiver zoneInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initList();
        }
    };

    private void initActionBar() {
		// Only -1 and 1 restyle the bar; any other status keeps the layout's default look.
		if (MyApp.ACTION_BAR_STATUS == -1) {
			Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
			getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
		} else if (MyApp.ACTION_BAR_STATUS == 1) {
			Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
			getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide uncaught-exception handler with one built from this activity
        // and MainActivity.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));
        setContentView(R.layout.security_zones);
		// Adds this activity to the shared connection listeners; onDestroy removes it.
		ActionBarListener.actionBarListener.add(this);
		initActionBar();
        findView();
        sp = getSharedPreferences("deviceInfo", MODE_PRIVATE);
        // The four entries must exist before initList, because List.set on an empty list throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 4; i++)
            list.add(i, false);
        // Depends on findView and sp being set first, since it reads preferences and redraws the
        // zone views.
        initList();
        filter("FOR_ZONE_ACTIVITY_IN", zoneInfo);
        // Both receivers are registered as not exported, so broadcasts from other apps do not
        // reach them.
        filter("com.welvero.androidsocketfiletransferclient.alarm_icon", alarmIcon);
        cancelAlarmNotification();
    }

    private void cancelAlarmNotification() {
        // The same fixed set of notification ids is cleared when the screen opens and again when
        // it closes.
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(2);
        nMgr.cancel(4);
        nMgr.cancel(5);
        nMgr.cancel(6);
        nMgr.cancel(7);
        nMgr.cancel(8);
        nMgr.cancel(9);
        nMgr.cancel(10);
        nMgr.cancel(11);
    }

    private void filter(String name, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(name);
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
		return false;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.zone_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh: {
                // Only queues a request; the icons change later, when a broadcast arrives.
                SocketSendQueue.push("ALARM_ICON");
            }
            break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
	        ActionBarListener.actionBarListener.remove(this);
            if (alarmIcon != null) unregisterReceiver(alarmIcon);
            if (zoneInfo != null) unregisterReceiver(zoneInfo);
        } catch (Exception ex) {
            Log.e("ZoneActivity ", "ondestroy exception1 = " + ex.getMessage());
        }
        cancelAlarmNotification();
    }

    /**
     * Index i maps to zone i+1; a missing key reads as false, shown as the plain lock.
     */
    private void initList() {
        for (int i = 0; i < 4; i++) {
            list.set(i, sp.getBoolean("zone" + (i + 1), false));
            switch (i) {
                case 0:
                    setTextDrawTop(zone1, list.get(i));
                    break;
                case 1:
                    setTextDrawTop(zone2, list.get(i));
                    break;
                case 2:
                    setTextDrawTop(zone3, list.get(i));
                    break;
                case 3:
                    setTextDrawTop(zone4, list.get(i));
                    break;
            }
        }
    }

    private void findView() {
        zone1 = findViewById(R.id.zone1);
        zone2 = findViewById(R.id.zone2);
        zone3 = findViewById(R.id.zone3);
        zone4 = findViewById(R.id.zone4);
        save = findViewById(R.id.save);
        unsave = findViewById(R.id.unsave);
        tv_zone1 = findViewById(R.id.tv1);
        tv_zone2 = findViewById(R.id.tv2);
        tv_zone3 = findViewById(R.id.tv3);
        tv_zone4 = findViewById(R.id.tv4);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto_Regular.ttf");
        tv_zone1.setTypeface(tf);
        tv_zone2.setTypeface(tf);
        tv_zone3.setTypeface(tf);
        tv_zone4.setTypeface(tf);
        zone1.setOnClickListener(this);
        zone2.setOnClickListener(this);
        zone3.setOnClickListener(this);
        zone4.setOnClickListener(this);
        save.setOnClickListener(this);
        unsave.setOnClickListener(this);
    }

    private void setTextDrawTop(CheckMarkView drawTopView, boolean hasTopDraw) {
        if (hasTopDraw)
            drawTopView.setBackgroundResource(R.drawable.green_lock_icon);
        else
            drawTopView.setBackgroundResource(R.drawable.lock_icon);
    }

    @Override
    public void onClick(View v) {
        // Zone taps only change list and the icon; nothing is stored until save.
        switch (v.getId()) {
            case R.id.zone1:
                list.set(0, !list.get(0));
                setTextDrawTop(zone1, list.get(0));
                break;
            case R.id.zone2:
                list.set(1, !list.get(1));
                setTextDrawTop(zone2, list.get(1));
                break;
            case R.id.zone3:
                list.set(2, !list.get(2));
                setTextDrawTop(zone3, list.get(2));
                break;
            case R.id.zone4:
                list.set(3, !list.get(3));
                setTextDrawTop(zone4, list.get(3));
                break;
            case R.id.save:
                SharedPreferences.Editor editor = sp.edit();
                // Each enabled zone sets one bit of the mask sent to the device
                sendDate = 0;
                // Example: zones 1 and 3 on gives 1 | 4 = 5 and sends "ZONE_INFO:5"; all four on
                // gives 15, sent as "f".
                for (int i = 0, size = list.size(); i < size; i++) {
                    editor.putBoolean("zone" + (i + 1), list.get(i));
                    if (list.get(i))
                        switch (i) {
                            case 0:
                                sendDate = sendDate | 1;
                                break;
                            case 1:
                                sendDate = sendDate | 2;
                                break;
                            case 2:
                                sendDate = sendDate | 4;
                                break;
                            case 3:
                                sendDate = sendDate | 8;
                                break;
                        }
                }
                editor.commit();
                // The byte cast plus the 255 mask keep the low eight bits as a non-negative value;
                // masks up to 15 pass through unchanged.
                sendDate = (byte) sendDate;
                sendDate = sendDate & 255;
                // toHexString gives lowercase text with no leading zero, so 10 is sent as "a".
                SocketSendQueue.push("ZONE_INFO:" + Integer.toHexString(sendDate));
                finish();
                break;
            // Leaves without saving, so toggled zones are discarded.
            case R.id.unsave:
                finish();
                break;
        }
    }

    @Override
	public void actionBarChanged(int data) {
		// The callback can come from any thread, so the action bar changes are posted to the main
		// looper.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				System.out.println(getClass() + " actionBarChanged data = " + data);
				if (data == -1) {
					Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
					getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
				}
				else if (data == 1) {
					Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
					getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
				}
			}
		});
	}
}
