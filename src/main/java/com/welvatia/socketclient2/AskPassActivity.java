/*
 * Shows the alarm screen: it plays a looping alarm sound, marks the zones named in the start
 * intent and takes a code typed on its own keypad. Pressing Ok sends the code as a STOP_ALARM
 * message through SocketSendQueue. The reply arrives as a broadcast whose code decides what
 * happens next: return to MainActivity after a short delay, or clear the entry for another try.
 * The activity also joins the shared ActionBarListener list so status changes restyle its action
 * bar. It undoes that registration, its two receivers and the player in onDestroy.
 */
package com.welvatia.socketclient2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Objects;

public class AskPassActivity extends AppCompatActivity implements View.OnTouchListener, ActionBarListener {
	
	/**
	 * Preferences file "deviceInfo", read for the alarmSound choice and written with zone1 to
	 * zone4 flags in setDataInfo.
	 */
	SharedPreferences sp;
	public TextView text_guvenlik;
	public TextView zoneText;
	Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btnOk,btnDel,btnStar,btnSquare;
	EditText edit_pass;
	MediaPlayer mp_alarm;
	/**
	 * First holds the zone string from the start intent, then is overwritten with each reply code
	 * that receiverActionBar gets.
	 */
	String broadcast_intent_data = "";
	/**
	 * One flag per zone 1 to 4; the constructor argument is only a capacity, so onCreate must add
	 * the four entries before setDataInfo calls set on them.
	 */
	ArrayList<Boolean> listIptal = new ArrayList<>(4);
	/**
	 * Raw resource id of the chosen alarm sound.
	 */
	int music;

	Functions func= new Functions();
	String TAG= "AskPassActivity ";


	/**
	 * Status -1 gives action_bar_gradient_shape with the connected_not subtitle, 1 gives the green
	 * shape with the connected subtitle, and any other value leaves the bar as the theme set it.
	 */
	private void initActionBar() {
		if(MyApp.ACTION_BAR_STATUS==-1)
		{
			Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
			getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
		}else if(MyApp.ACTION_BAR_STATUS==1)
		{
			Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
			getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view work, so crashes from here on go to MyUncaughtExHandler, which is
		// given MainActivity.class.
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(AskPassActivity.this, MainActivity.class));
		setContentView(R.layout.ask_pass);
		Log.d(TAG, "onCreate");
		// The start intent must carry extras with a STRING_I_NEED string; it lists the alarmed
		// zones and is passed to setDataInfo below.
		broadcast_intent_data = getIntent().getExtras().getString("STRING_I_NEED");
		sp = getSharedPreferences("deviceInfo", 0);
		// Added before initActionBar so later status changes sent through the shared list also
		// reach this screen; removed again in onDestroy.
		ActionBarListener.actionBarListener.add(this);
		initActionBar();
		// ring_10 is the default and is kept when alarmSound is missing or holds anything other
		// than alarm1, alarm2 or alarm3.
		music = R.raw.ring_10;
		if(sp.getString("alarmSound", "").equals("alarm1")){
			music = R.raw.ring_10;
		}
		else if(sp.getString("alarmSound", "").equals("alarm2")){
			music = R.raw.ring_11;

		}
		else if(sp.getString("alarmSound", "").equals("alarm3")){
			music = R.raw.ring_12;
		}
		// The sound loops until reply code 01 or onDestroy stops it.
		mp_alarm = MediaPlayer.create(this, music);
		mp_alarm.setLooping(true);
		mp_alarm.start();
		
		edit_pass = findViewById(R.id.pass_enter);
		text_guvenlik = findViewById(R.id.guvenlik_text);
		zoneText = findViewById(R.id.zone_text);
		btn0 = findViewById(R.id.btn0);
		btn1 = findViewById(R.id.btn1);
		btn2 = findViewById(R.id.btn2);
		btn3 = findViewById(R.id.btn3);
		btn4 = findViewById(R.id.btn4);
		btn5 = findViewById(R.id.btn5);
		btn6 = findViewById(R.id.btn6);
		btn7 = findViewById(R.id.btn7);
		btn8 = findViewById(R.id.btn8);
		btn9 = findViewById(R.id.btn9);
		btnDel = findViewById(R.id.btnSil);
		btnStar = findViewById(R.id.btnStar);
		btnSquare = findViewById(R.id.btnSquare);
		btnOk = findViewById(R.id.btnOk);

		// All fourteen keys share onTouch, which dispatches on the view id.
		btn0.setOnTouchListener(this);
		btn1.setOnTouchListener(this);
		btn2.setOnTouchListener(this);
		btn3.setOnTouchListener(this);
		btn4.setOnTouchListener(this);
		btn5.setOnTouchListener(this);
		btn6.setOnTouchListener(this);
		btn7.setOnTouchListener(this);
		btn8.setOnTouchListener(this);
		btn9.setOnTouchListener(this);
		btnDel.setOnTouchListener(this);
		btnStar.setOnTouchListener(this);
		btnSquare.setOnTouchListener(this);
		btnOk.setOnTouchListener(this);
		
		hideSoftKeyboard();
		// The on-screen keypad is used instead of the soft keyboard
		edit_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		       
		    }
		});
	
		edit_pass.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		       
		    }
		});

		// Places the cursor after any existing text so appended keys land at the end.
		edit_pass.setSelection(edit_pass.getText().toString().length());

		// Fills the four zone slots with false, since set() in setDataInfo would throw on an empty
		// list.
		for (int i = 0; i < 4; i++) {	
			listIptal.add(i, false);
		}	
		setDataInfo(broadcast_intent_data);

		// Both receivers are registered as not exported, so only broadcasts from within this app
		// reach them; the first carries replies to the sent code, the second zone updates.
		filter("com.welvero.androidsocketfiletransferclient.sifreKontrol",receiverActionBar);
		filter("ZoneGivingChange",receiverZoneChange);
	}
	
	/**
	 * Flags each zone whose digit 1 to 4 appears anywhere in data, stores false under its zoneN
	 * preference, logs it and shows data in the zone text. For example "13" flags zones 1 and 3,
	 * sets zone1 and zone3 to false and writes two log entries. data must be non-null because
	 * contains is called on it.
	 */
	public void setDataInfo (String data){

		Log.d(TAG, "setDataInfo()_data= "+data);
		String all = "";
		all += data;
		if(data.contains("1"))
			listIptal.set(0, true);

		if(data.contains("2"))
			listIptal.set(1, true);

		if(data.contains("3"))
			listIptal.set(2, true);

		if(data.contains("4"))
			listIptal.set(3, true);

		// Flags are only ever set to true, so a zone marked earlier stays marked: a "2" arriving
		// after "13" writes and logs zones 1, 2 and 3 again.
		for (int i = 0; i < 4; i++) {
			if (listIptal.get(i)) {
				SharedPreferences.Editor editor = sp.edit();
				// commit writes synchronously on the calling thread.
				editor.putBoolean("zone" + (i+1), false).commit();
				func.writeLog(String.format(getResources().getString(R.string.zone))+" "+(i+1)," "+ String.format(getResources().getString(R.string.alarm_ver)));
			}
		}

		// The raw data string, not the flag list, is what appears between the two labels.
		zoneText.setText(String.format(getResources().getString(R.string.alarm))+" "+all+" "+ String.format(getResources().getString(R.string.olustu)));

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Zero resources for both enter and exit animations, so the screen appears without a
		// transition.
		overridePendingTransition(0, 0);
	}
	public void hideSoftKeyboard() {
	    // With no focused view there is no window token to hide from, so nothing happens.
	    if(getCurrentFocus()!=null) {
	      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	    }
	}
	private void filter(String str,BroadcastReceiver receiver)
	{
		IntentFilter filter = new IntentFilter(str);
		ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	private BroadcastReceiver receiverActionBar = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Only 01, 00 and 02 are handled; any other code leaves the screen unchanged.
			broadcast_intent_data = intent.getStringExtra("password");
			Log.d(TAG,"receiverActionBar_data= "+broadcast_intent_data);

			if (broadcast_intent_data.equals("01")) {
				// Releases the Ok key, which onTouch leaves pressed after sending the code until a
				// reply arrives.
				btnOk.setPressed(false);
				text_guvenlik.setText(String.format(getResources().getString(R.string.sifre_dogru)));
				text_guvenlik.setTextColor(Color.parseColor("#00ff00"));

				// The sound stops at once, while the move back to MainActivity waits one second on
				// a separate thread so the message stays visible.
				mp_alarm.stop();
				new Thread(){
					public void run(){
						try {
							sleep(1000);
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
						finally
						{
							// Runs in finally, so it happens even if the sleep is interrupted;
							// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward
							// and drops activities above it.
							startActivity(new Intent(AskPassActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
							finish();
						}
					}
				}.start();
			}
			if (broadcast_intent_data.equals("00")) {

				btnOk.setPressed(false);
				text_guvenlik.setText(String.format(getResources().getString(R.string.sifre_yanlis)));

				Animation shake = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake);
				text_guvenlik.setTextColor(Color.parseColor("#ff0000"));
				text_guvenlik.startAnimation(shake);
				// Clears the entry so the next attempt starts empty.
				edit_pass.setText("");

			}
			if (broadcast_intent_data.equals("02")) {	
				btnOk.setPressed(false);
				// The alarm sound is not stopped here; it keeps playing until onDestroy runs after
				// the two-second delay and finish.
				edit_pass.setVisibility(View.INVISIBLE);
				text_guvenlik.setText(String.format(getResources().getString(R.string.sifre_iptal)));
				text_guvenlik.setTextColor(Color.parseColor("#e6e600"));		
				new Thread(){																							
					public void run(){
						try {
							sleep(2000);
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
						finally
						{
							startActivity(new Intent(AskPassActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
							finish();
						}
					}
				}.start();

			}
		}
	};
	private BroadcastReceiver receiverZoneChange = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// The data extra goes through setDataInfo like the start intent, adding to the zones
			// already flagged.
			Log.d(TAG,"receiverZoneChange_data="+intent.getStringExtra("data"));
			setDataInfo(intent.getStringExtra("data"));
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Taken off the shared list first so actionBarChanged is not posted to a destroyed
		// activity.
		ActionBarListener.actionBarListener.remove(this);

        try {

			// Each field is nulled after unregistering so a repeat pass skips it; an exception
			// from unregister is only logged, and the player below is still released.
			if(receiverActionBar!=null) {
				unregisterReceiver(receiverActionBar);
				receiverActionBar = null;
			}
			if(receiverZoneChange!=null) {
				unregisterReceiver(receiverZoneChange);
				receiverZoneChange = null;
			}

        } catch(Exception e) {
        	Log.e(TAG,"ondestroy exception1 = " + e.getMessage());
        }

		// After release the player cannot be used again.
		mp_alarm.stop();
		mp_alarm.release();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,"onPause");
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.btn1:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn1.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn1.setPressed(false);
				edit_pass.append(btn1.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn1.setPressed(false);
				edit_pass.append(btn1.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn2:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn2.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn2.setPressed(false);
				edit_pass.append(btn2.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn2.setPressed(false);
				edit_pass.append(btn2.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn3:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn3.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn3.setPressed(false);
				edit_pass.append(btn3.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn3.setPressed(false);
				edit_pass.append(btn3.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn4:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn4.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn4.setPressed(false);
				edit_pass.append(btn4.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn4.setPressed(false);
				edit_pass.append(btn4.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn5:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn5.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn5.setPressed(false);
				edit_pass.append(btn5.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn5.setPressed(false);
				edit_pass.append(btn5.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn6:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn6.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn6.setPressed(false);
				edit_pass.append(btn6.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn6.setPressed(false);
				edit_pass.append(btn6.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn7:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn7.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn7.setPressed(false);
				edit_pass.append(btn7.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn7.setPressed(false);
				edit_pass.append(btn7.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn8:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn8.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn8.setPressed(false);
				edit_pass.append(btn8.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn8.setPressed(false);
				edit_pass.append(btn8.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn9:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn9.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn9.setPressed(false);
				edit_pass.append(btn9.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn9.setPressed(false);
				edit_pass.append(btn9.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btn0:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn0.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btn0.setPressed(false);
				edit_pass.append(btn0.getText());
				break;
			case MotionEvent.ACTION_CANCEL:
				btn0.setPressed(false);
				edit_pass.append(btn0.getText());
				break;
			default:
				break;
			}

			break;
		case R.id.btnOk:
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btnOk.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				// Sends the typed entry with a STOP_ALARM: prefix, so 1234 becomes
				// "STOP_ALARM:1234"; the key stays pressed until a reply broadcast resets it.
				SocketSendQueue.push("STOP_ALARM:"+edit_pass.getText().toString());
				break;
			case MotionEvent.ACTION_CANCEL:
				SocketSendQueue.push("STOP_ALARM:"+edit_pass.getText().toString());
				break;
			default:
				break;
			}
			
			break;
		case R.id.btnSil:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btnDel.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btnDel.setPressed(false);
				// Removes the last character and moves the cursor to the end; an empty entry is
				// left as it is.
				if(edit_pass.getText().toString().length()>0){
					
					edit_pass.setText(edit_pass.getText().toString().substring(0,	edit_pass.getText().toString().length()-1));
					edit_pass.setSelection(edit_pass.getText().toString().length());
					
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				btnDel.setPressed(false);
				if(edit_pass.getText().toString().length()>0){
					
					edit_pass.setText(edit_pass.getText().toString().substring(0,	edit_pass.getText().toString().length()-1));
					edit_pass.setSelection(edit_pass.getText().toString().length());
					
				}
				break;
			default:
				break;
			}
			
			
			break;
		case R.id.btnStar:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btnStar.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btnStar.setPressed(false);
				// Star and square append their labels like the digit keys, so the sent code may
				// contain them.
				edit_pass.append(btnStar.getText());	
				break;
			case MotionEvent.ACTION_CANCEL:
				btnStar.setPressed(false);
				edit_pass.append(btnStar.getText());		
				break;
			default:
				break;
			}
			
			
			
			break;
		case R.id.btnSquare:
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btnSquare.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				btnSquare.setPressed(false);
				edit_pass.append(btnSquare.getText());	
				break;
			case MotionEvent.ACTION_CANCEL:
				btnSquare.setPressed(false);
				edit_pass.append(btnSquare.getText());		
				break;
			default:
				break;
			}
			
			
			break;

		default:
			break;
		}

		
		
		
		return true;
	}
	@Override
	public void actionBarChanged(int color)
	{
		// Posted to the main looper so the bar is changed on the UI thread whichever thread calls
		// this; the colour mapping matches initActionBar.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				System.out.println(getClass()+" actionBarChanged data = "+color);
				if(color==-1)
				{
					Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
					getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
				}else if(color==1)
				{
					Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
					getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
				}
			}
		});

	}

}
