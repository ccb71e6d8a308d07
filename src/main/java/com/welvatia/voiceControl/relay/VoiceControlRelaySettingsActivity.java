/*
 * Shows the devices stored in the SmartHome SQLite table tblRelay as a grid of buttons in blind,
 * light, single-relay and dual-relay sections, and opens RelayEnterCommandsActivity with the
 * chosen device and action when a button is tapped. onCreate loads the rows into relayList,
 * devices() sorts their positions into per-type index lists, and the four AddView methods then
 * build a name row and a button row for each device while advancing grid_row. Live on/off states
 * arrive through two app-local broadcasts. get_relay_status carries bitmasks that are decoded into
 * relay[] and applied by changeStatus, while change_status_relay updates a single device.
 * dbSetStatus writes the statuses back to tblRelay by channel when the screen is left.
 */
package com.welvatia.voiceControl.relay;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import checkmarkanimation.CheckMarkView;

import com.welvatia.R;
import com.welvatia.smarthome.Relay;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;
import com.welvatia.socketclient2.SocketSendQueue;

import java.util.ArrayList;
import java.util.Objects;

public class VoiceControlRelaySettingsActivity extends AppCompatActivity implements ActionBarListener
{
	/**
	 * Root frame whose measured width replaces the display width once layout has run.
	 */
	FrameLayout	relayLayout;
	GridLayout	gridLayout;
	/**
	 * relayLinear holds the grid and emptyLinear the empty-table message; onCreate makes exactly
	 * one of them visible.
	 */
	LinearLayout relayLinear, emptyLinear;
	/**
	 * Pixel width that every button cell is sized from, as width/3 or width/2 minus a few dp.
	 */
	int width;
	
	/**
	 * One entry per tblRelay row, in query order; list positions are the selectIndex values used
	 * by click handlers, broadcasts and dbSetStatus.
	 */
	final ArrayList<Relay>	relayList	= new ArrayList<>();
	ProgressDialog	ringProgressDialog;
	
	/**
	 * Shared database handle and cursor fields; each method that opens the database closes it
	 * before returning.
	 */
	ContentValues	updateValues;
	SQLiteDatabase	db;
	Cursor			c;
	String broadcast_intent_data = "";
	/**
	 * Per-type device counts filled by devices(); each one equals the size of the matching index_
	 * list and bounds the loops in the AddView methods and findIndex.
	 */
	int blind_count = 0,light_count = 0,single_relay_count = 0,dual_relay_count = 0;
	/**
	 * Button arrays are indexed by a device's position within its own type (0, 1, 2, ...), not by
	 * its relayList position; findIndex converts from one to the other.
	 */
	CheckMarkView imageViewBlindUp[] = new CheckMarkView[1000];
	CheckMarkView imageViewBlindDown[] = new CheckMarkView[1000];
	CheckMarkView imageViewBlindStop[] = new CheckMarkView[1000];
	CheckMarkView imageViewLight[] = new CheckMarkView[1000];
	CheckMarkView imageViewSingleRelay[] = new CheckMarkView[1000];
	CheckMarkView imageViewDualRelayOn[] = new CheckMarkView[1000];
	CheckMarkView imageViewDualRelayOff[] = new CheckMarkView[1000];
	
	/**
	 * Each list holds the relayList positions of one device type, in list order.
	 */
	ArrayList<Integer> index_blind = new ArrayList<Integer>();
	ArrayList<Integer> index_light = new ArrayList<Integer>();
	ArrayList<Integer> index_single_relay = new ArrayList<Integer>();
	ArrayList<Integer> index_dual_relay = new ArrayList<Integer>();
	
    /**
     * Public statics set just before or after a command page is opened, holding the on and off
     * images for the chosen action.
     */
    public static Bitmap relayImageOn;
    public static Bitmap relayImageOff;
    /**
     * Next free GridLayout row; every added row increments it, so the views stack in the order
     * they are created.
     */
    private int grid_row;
    private FragmentStatus fragmentStatusReciver;
    private VoiceControlRelaySettingsActivity.RelayBaseStatus relayStatusReciver;
    /**
     * One on/off flag per relayList position, rebuilt from the status bitmasks; positions 0-7 come
     * from data1 and 8-15 from data2 for relay_one boards.
     */
    private int[] relay = new int[16];
    /**
     * Becomes true once the first section header is placed, so later headers get a 40 dp top
     * margin instead of 0.
     */
    private boolean firstDevice = false;
    private boolean isButonEnable = true;
	
    ///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  -  OnCreate  -  //////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Installs a default handler for uncaught exceptions on any thread, built with this
		// activity and MainActivity.class.
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));

		setContentView(R.layout.relay);
		// Registers with the shared listener list so connection changes reach actionBarChanged;
		// onDestroy removes the entry.
		ActionBarListener.actionBarListener.add(this);
		initActionBar();
		
		relayLinear		= (LinearLayout) findViewById(R.id.relayLinearLayout);
		emptyLinear		= (LinearLayout) findViewById(R.id.emptyRelay);
		gridLayout		= (GridLayout) findViewById(R.id.glayoutRelay);
		relayLayout		= (FrameLayout) findViewById(R.id.relay_layout);

		// width starts as the screen width and is replaced by the measured width when this
		// runnable runs after the first layout pass. Every cell size below is derived from it as
		// width/3 or width/2.
		width = getResources().getDisplayMetrics().widthPixels;
		// The AddView calls later in onCreate run before this posted runnable, so the buttons they
		// create are sized from the display width.
		relayLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				width = relayLayout.getMeasuredWidth();
				Log.d("RelayActivity ","width= "+width);
			}
		});

		// The lists, counts and grid start from a known empty state before anything is built.
		index_blind.clear();
		index_light.clear();
		index_single_relay.clear();
		index_dual_relay.clear();
		
		relayList.clear();
		grid_row = 0;
		gridLayout.removeAllViews();
		// With no rows the grid is hidden and neither receiver is registered nor status requested,
		// which is why onDestroy null-checks the receivers.
		if(isRelayEmpty())
		{

			emptyLinear.setVisibility(View.VISIBLE);
			relayLinear.setVisibility(View.INVISIBLE);
		}
		else
		{
			emptyLinear.setVisibility(View.INVISIBLE);
			relayLinear.setVisibility(View.VISIBLE);
			// Must run before the AddView calls because it fills relayList, the counts and the
			// index lists they read.
			createRelayList();
			
			//wait for response
			ringProgressDialog = ProgressDialog.show(VoiceControlRelaySettingsActivity.this, this.getResources().getString(R.string.relay_activity_start_tittle), this.getResources().getString(R.string.relay_activity_start_message), true);
			ringProgressDialog.setCanceledOnTouchOutside(false);
			ringProgressDialog.setCancelable(false);
			// The dialog is closed after a fixed 3.5 s sleep whether or not a status reply has
			// come in; the sleep only blocks this worker thread.
			Thread T = new Thread()
			{
				public void run()
				{
					Thread.currentThread().setName("WaitForRelayStatus");
					Log.d("RelayActivity ", "Thread()_WaitForRelayStatus TID = " + android.os.Process.myTid());
					try
					{
						Thread.sleep(3500);
					}
					catch (Exception ignored)
					{
					}
					ringProgressDialog.dismiss();
				}
			};
			T.start();

			// Section order on screen is blinds, lights, single relays, dual relays, each section
			// continuing from the grid_row the previous one left.
			blindAddView();
			lightAddView();
			singleRelayAddView();
			dualRelayAddView();
			
			// Adds an invisible 20 dp spacer in the row after the last device, leaving space below
			// the final button row.
			GridLayout.LayoutParams param = new GridLayout.LayoutParams();
			param.height = dpToPixel(20);
			param.width = GridLayout.LayoutParams.FILL_PARENT;
			param.rowSpec = GridLayout.spec(grid_row);
			param.columnSpec = GridLayout.spec(0);
			TextView textViewLight = new TextView(this);
			textViewLight.setVisibility(View.INVISIBLE);
			gridLayout.addView(textViewLight,param);
			
			// Both receivers are created and registered before RELAY_STATUS is queued, so a reply
			// cannot arrive before anything is listening; neither is exported outside the app.
			fragmentStatusReciver = new FragmentStatus();
			IntentFilter intentFilter = new IntentFilter("change_status_relay");
			ContextCompat.registerReceiver(this, fragmentStatusReciver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

			relayStatusReciver = new RelayBaseStatus();
			IntentFilter intentFilter1 = new IntentFilter("get_relay_status");
			ContextCompat.registerReceiver(this, relayStatusReciver, intentFilter1, ContextCompat.RECEIVER_NOT_EXPORTED);

			// Queues the status request; the reply is handled in RelayBaseStatus.
			SocketSendQueue.push("RELAY_STATUS");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Passing 0 for both animations turns off the transition animation for this screen.
		overridePendingTransition(0, 0);

		//Enable the up button on the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
    
	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  -  onCreateOptionsMenu  //////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.relay_scenary, menu);
		// Lets the superclass add its own items and returns its result, which controls whether the
		// menu is shown.
		return super.onCreateOptionsMenu(menu);
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  -  onOptionsItemSelected  ////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The in-home and out-home items open the command page with device number, type and
		// channel all set to "0", so no single device is targeted; the home (up) item saves
		// statuses before closing.
		switch (item.getItemId()) {
			case R.id.inhome:
				RelayControl obj2 = new RelayControl();
				obj2.setDeviceNumber("0");
				obj2.setDeviceType("0");
				obj2.setRoleChannel("0");
				goToSaveCommandPage("in_home", obj2);
				// Set after startActivity, which only queues the launch, so the new screen is
				// created after this handler has returned and the static is already assigned.
				relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.in_home);
				return true;
			case R.id.outhome:
				RelayControl obj3 = new RelayControl();
				obj3.setDeviceNumber("0");
				obj3.setDeviceType("0");
				obj3.setRoleChannel("0");
				goToSaveCommandPage("out_home", obj3);
				relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.out_home);
				return true;
			case android.R.id.home:
				// Writes statuses before finish(); onDestroy calls dbSetStatus again, so the same
				// values are written twice on this path.
				dbSetStatus();
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
	
	private Boolean isRelayEmpty()
	{
		// count(*) always returns exactly one row, so moveToFirst succeeds and getInt(0) is the
		// number of rows, 0 for an empty table.
		db = this.openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE,null);
		Cursor cur = db.rawQuery("SELECT count(*) FROM tblRelay", null);
	    cur.moveToFirst();

	    Boolean bool = true;
	    if ( cur.getInt(0) > 0)
	    	bool=false;
	    
	    cur.close();
	    db.close();
	    return bool;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  -  createRelayList  //////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private void createRelayList() {

		// tblRelayEx is created if it is missing so the per-device icon lookup below can query it
		// even when it has never been written.
		db = this.openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE,null);
		String CREATE_Command_TABLE = "CREATE TABLE IF NOT EXISTS tblRelayEx(" +
									  "id INTEGER," +
									  "deviceId INTEGER," +
									  "deviceNumber INTEGER," +
									  "iconNum INTEGER,"+
									  "deviceTime INTEGER);";
		// IF NOT EXISTS leaves an existing table and its data untouched.
		db.execSQL(CREATE_Command_TABLE);
		
		Cursor c1;
		String str = "SELECT * FROM tblRelay";
		c = db.rawQuery(str, null);
		if(c != null && c.moveToFirst())
		{
			do
			{
				Relay obj = new Relay();
				// A blank name is replaced by the channel label followed by the channel number,
				// for example "<label> 3" for relayChannel 3.
				if(c.getString(c.getColumnIndex("deviceName")).equals(""))
					obj.setDeviceAd((MyApp.getContext().getResources().getString(R.string.channell)+" "+c.getInt(c.getColumnIndex("relayChannel"))));
				else
					obj.setDeviceAd(c.getString(c.getColumnIndex("deviceName")));
				
				obj.setDeviceType(c.getInt(c.getColumnIndex("deviceId")));
				obj.setDeviceNumber(c.getInt(c.getColumnIndex("deviceNumber")));
				obj.setDeviceStatus(c.getInt(c.getColumnIndex("deviceStatus")));
				obj.setGroupCode(c.getString(c.getColumnIndex("deviceGroupCode")));
				obj.setRoleChannel(c.getInt(c.getColumnIndex("relayChannel")));
				// Finds icon rows for the same deviceId and deviceNumber; with several matches the
				// last one read wins, and with none setIconNum is not called and iconNum keeps its
				// initial value.
				c1 = db.rawQuery("SELECT * FROM tblRelayEx WHERE deviceId="+c.getInt(c.getColumnIndex("deviceId"))+" AND deviceNumber="+c.getInt(c.getColumnIndex("deviceNumber")), null);
				if(c1 != null && c1.moveToFirst())
				{
					do
					{
						obj.setIconNum(c1.getInt(c1.getColumnIndex("iconNum")));
					}
					while(c1.moveToNext());
				}
				c1.close();
				relayList.add(obj);
			}
			while(c.moveToNext());
		}
		c.close();
		db.close();
		// Sorting by type happens only after every row has been loaded, because it uses the final
		// list positions.
		devices();
    }
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  -  devices  //////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private void devices()
	{
		// Places each list position into the index list for its device type; types other than 1-4
		// are not listed and get no button.
		for(int i=0;i<relayList.size();i++)
		{
			switch (relayList.get(i).getDeviceType()) {
				case 1:
					// Blinds are handled as pairs of consecutive entries: only even positions are
					// listed, and the blind click handlers read the next entry's group code. For
					// types 1,1,2 at positions 0-2, only position 0 becomes a blind.
					if(i%2 == 0){
						blind_count++;
						index_blind.add(i);
					}
					break;
				case 2:
					light_count++;
					index_light.add(i);
					break;
				case 3:
					single_relay_count++;
					index_single_relay.add(i);
					break;
				case 4:
					dual_relay_count++;
					index_dual_relay.add(i);
					break;
			}
		}
		Log.d("RelayActivity ","relayList.size() = "+relayList.size());
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
	
 	///////////////////////////////////////////////////////////////////////////////////////////////
 	///////////////////////////////////// - dpToPixel  //////////////////////////////////////////////
 	///////////////////////////////////////////////////////////////////////////////////////////////	
	public int dpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
	
 	///////////////////////////////////////////////////////////////////////////////////////////////
 	///////////////////////////////////// - deviceNameAddView  ////////////////////////////////////
 	///////////////////////////////////////////////////////////////////////////////////////////////	
	public void deviceNameAddView(String deviceName,int text_size,Boolean have_line,int height,int margin) {

		GridLayout.LayoutParams param = new GridLayout.LayoutParams();
		param.height = dpToPixel(height);		
		param.width = GridLayout.LayoutParams.FILL_PARENT;		
		param.rowSpec = GridLayout.spec(grid_row);		
		param.columnSpec = GridLayout.spec( 0);	
		param.topMargin = dpToPixel(margin);
		param.setGravity(Gravity.CENTER);
		 
		TextView textViewDevice = new TextView(this);
		textViewDevice.setText(deviceName);
		textViewDevice.setTextSize(text_size);
		textViewDevice.setGravity(Gravity.CENTER);
		// The divider background is used only for section headers, which pass true.
		if (have_line)
			textViewDevice.setBackgroundResource(R.drawable.listview_divider);
		textViewDevice.setTypeface(null,Typeface.NORMAL);
		textViewDevice.setTextColor(this.getResources().getColor(R.color.White));
		gridLayout.addView(textViewDevice,param);		
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////  -  goToSaveCommandPage  ///////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	private void goToSaveCommandPage(String key,RelayControl model) {
 
		// Every field is passed as an extra, including ones the caller never set, so the command
		// page receives whatever RelayControl returns for unset fields. selected_index is sent as
		// a string.
		Intent intent = new Intent(getApplicationContext(), RelayEnterCommandsActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("selected_index", model.getSelectIndex()+"");
		intent.putExtra("next_group_code", model.getNextGroupCode());
		intent.putExtra("group_code", model.getGroupCode());
		intent.putExtra("device_status", model.getDeviceStatus());
		intent.putExtra("device_type", model.getDeviceType());
		intent.putExtra("device_number", model.getDeviceNumber());
		intent.putExtra("role_channel", model.getRoleChannel());
		intent.putExtra("device_name", model.getDeviceAd());
		startActivity(intent);
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
	 
	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  -  blindAddView  /////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
 	private void blindAddView() {
 		int device_name_text_size  =  (int)getResources().getDimension(R.dimen.devices_name);
		int channel_name_text_size  =  (int)getResources().getDimension(R.dimen.device_name);
		int channel_name_size  =  35;
		// Each blind adds two rows: a name row (5 dp top margin for the first, 20 dp for later
		// ones) and a row of up, stop and down buttons.
		if(blind_count > 0) 
		{  
			firstDevice = true;
			deviceNameAddView(getResources().getString(R.string.blind), device_name_text_size, true,45,0);
			grid_row ++;
			for(int i=0;i<blind_count;i++){
				if (i > 0) {
					deviceNameAddView(relayList.get(index_blind.get(i)).getDeviceAd(), channel_name_text_size, false,channel_name_size,20);
				}else {
					deviceNameAddView(relayList.get(index_blind.get(i)).getDeviceAd(), channel_name_text_size, false,channel_name_size,5);
				}
				grid_row ++;
				// selectIndex is the relayList position captured for the listeners, while i
				// indexes the blind button arrays.
				final int selectIndex = index_blind.get(i);
				// Each button gets its own selectable-background drawable from the theme, giving
				// it the standard touch ripple as a foreground.
				TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
				Drawable mSelectableItemBackground = typedArray.getDrawable(0);
				typedArray.recycle();
				imageViewBlindUp[i] = new CheckMarkView(this);
				imageViewBlindUp[i].setForeground(mSelectableItemBackground);
				imageViewBlindUp[i].setBackgroundResource(R.drawable.blind_up_white);
				imageViewBlindUp[i].setPadding(dpToPixel(5),dpToPixel(5),dpToPixel(5),dpToPixel(5));
				final int finalI = i;
				imageViewBlindUp[finalI].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RelayControl obj = new RelayControl();
						obj.setSelectIndex(selectIndex +"");
						obj.setGroupCode(relayList.get(selectIndex).getGroupCode());
						// The next entry in relayList is the second half of the blind pair, and
						// its group code is sent as next_group_code.
						obj.setNextGroupCode(relayList.get(selectIndex+1).getGroupCode());
						obj.setDeviceAd(relayList.get(selectIndex).getDeviceAd());
						obj.setDeviceNumber(relayList.get(selectIndex).getDeviceNumber()+"");
						obj.setDeviceType(relayList.get(selectIndex).getDeviceType()+"");
						obj.setRoleChannel(relayList.get(selectIndex).getRoleChannel()+"");
						goToSaveCommandPage("blindUp", obj);
						relayImageOn = BitmapFactory.decodeResource(getResources(),R.drawable.blind_up_white);
					}
				});

				GridLayout.LayoutParams param = new GridLayout.LayoutParams();
				// Cell size is a third of the width minus 5 dp; for width 1080 px at density 3
				// this is 360 - 15 = 345 px.
				param.height = (width/3)-dpToPixel(5);
				param.width = (width/3)-dpToPixel(5);
				param.topMargin = dpToPixel(10);
				param.bottomMargin = (int)getResources().getDimension(R.dimen.smart_bottom_margin);
				param.setGravity(Gravity.LEFT);
				// Up, stop and down share the same grid row and are told apart only by their LEFT,
				// CENTER_HORIZONTAL and RIGHT gravity.
				param.rowSpec = GridLayout.spec(grid_row);
				gridLayout.addView(imageViewBlindUp[finalI],param);
				TypedArray typedArray1 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
				Drawable mSelectableItemBackground1 = typedArray1.getDrawable(0);
				typedArray1.recycle();
				imageViewBlindStop[i] = new CheckMarkView(this);
				imageViewBlindStop[i].setForeground(mSelectableItemBackground1);
				imageViewBlindStop[i].setBackgroundResource(R.drawable.stop);
				imageViewBlindStop[i].setPadding(dpToPixel(5),dpToPixel(5),dpToPixel(5),dpToPixel(5));
				imageViewBlindStop[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RelayControl obj = new RelayControl();
						obj.setSelectIndex(selectIndex +"");
						obj.setGroupCode(relayList.get(selectIndex).getGroupCode());
						obj.setNextGroupCode(relayList.get(selectIndex+1).getGroupCode());
						obj.setDeviceAd(relayList.get(selectIndex).getDeviceAd());
						obj.setDeviceNumber(relayList.get(selectIndex).getDeviceNumber()+"");
						obj.setDeviceType(relayList.get(selectIndex).getDeviceType()+"");
						obj.setRoleChannel(relayList.get(selectIndex).getRoleChannel()+"");
						goToSaveCommandPage("blindStop", obj);
						relayImageOn = BitmapFactory.decodeResource(getResources(),R.drawable.stop);
					}
				});

				GridLayout.LayoutParams param1 = new GridLayout.LayoutParams();
				param1.height = (width/3)-dpToPixel(5);
				param1.width = (width/3)-dpToPixel(5);
				param1.rowSpec = GridLayout.spec(grid_row);
				param1.columnSpec = GridLayout.spec(0);
				param1.setGravity(Gravity.CENTER_HORIZONTAL);
				param1.topMargin = dpToPixel(10);
				gridLayout.addView(imageViewBlindStop[finalI],param1);
				TypedArray typedArray2 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
				Drawable mSelectableItemBackground2 = typedArray2.getDrawable(0);
				typedArray2.recycle();
				imageViewBlindDown[i] = new CheckMarkView(this);
				imageViewBlindDown[i].setForeground(mSelectableItemBackground2);
				imageViewBlindDown[i].setBackgroundResource(R.drawable.blind_down_white);
				imageViewBlindDown[i].setPadding(dpToPixel(5),dpToPixel(5),dpToPixel(5),dpToPixel(5));
				imageViewBlindDown[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RelayControl obj = new RelayControl();
						obj.setSelectIndex(selectIndex +"");
						obj.setGroupCode(relayList.get(selectIndex).getGroupCode());
						obj.setNextGroupCode(relayList.get(selectIndex+1).getGroupCode());
						obj.setDeviceAd(relayList.get(selectIndex).getDeviceAd());
						obj.setDeviceNumber(relayList.get(selectIndex).getDeviceNumber()+"");
						obj.setDeviceType(relayList.get(selectIndex).getDeviceType()+"");
						obj.setRoleChannel(relayList.get(selectIndex).getRoleChannel()+"");
						goToSaveCommandPage("blindDown", obj);
						relayImageOn = BitmapFactory.decodeResource(getResources(),R.drawable.blind_down_white);
					}
				});

				GridLayout.LayoutParams param2 = new GridLayout.LayoutParams();
				param2.height = (width/3)-dpToPixel(5);
				param2.width = (width/3)-dpToPixel(5);
				param2.rowSpec = GridLayout.spec(grid_row);
				param2.columnSpec = GridLayout.spec(0);
				param2.setGravity(Gravity.RIGHT);
				param2.topMargin = dpToPixel(10);
				gridLayout.addView(imageViewBlindDown[finalI],param2);
			
				// Moves past the button row so the next blind's name row starts below it.
				grid_row ++;
			}		
		}
		
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
  
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////  -  lightAddView  ////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
 	private void lightAddView() {
 		int device_name_text_size  =  (int)getResources().getDimension(R.dimen.devices_name);
		int channel_name_text_size  =  (int)getResources().getDimension(R.dimen.device_name);
		int channel_name_size  =  35;
		if(light_count > 0) 
		{   
			// The first section on screen gets no top margin; any later section header is pushed
			// down 40 dp.
			if(firstDevice)
				deviceNameAddView(getResources().getString(R.string.light), device_name_text_size, true,45,40);
			else {
				deviceNameAddView(getResources().getString(R.string.light), device_name_text_size, true,45,0);
				firstDevice = true;
			}
			grid_row ++;
			for(int i=0;i<light_count;i++){
				deviceNameAddView(relayList.get(index_light.get(i)).getDeviceAd(), channel_name_text_size, false,channel_name_size,5);
				grid_row ++;
				final int selectIndex = index_light.get(i);

				// Light cells are a third of the width minus 1 dp, centred in the row.
				GridLayout.LayoutParams param = new GridLayout.LayoutParams();
				param.height = (width/3)-dpToPixel(1);
				param.width = (width/3)-dpToPixel(1);
				param.rowSpec = GridLayout.spec(grid_row);
				param.columnSpec = GridLayout.spec(0);
				param.topMargin = dpToPixel(10);
				param.setGravity(Gravity.CENTER);
				imageViewLight[i] = new CheckMarkView(this);

				TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
				Drawable mSelectableItemBackground = typedArray.getDrawable(0);
				typedArray.recycle();
				imageViewLight[i].setForeground(mSelectableItemBackground);
				// Lights always start with the off icon; no status is read for them here or in
				// changeStatus.
				imageViewLight[i].setBackgroundResource(R.drawable.light_off_icon);

				final int index=i;
				imageViewLight[index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RelayControl obj = new RelayControl();
						obj.setSelectIndex(selectIndex +"");
						obj.setGroupCode(relayList.get(selectIndex).getGroupCode());
						obj.setDeviceAd(relayList.get(selectIndex).getDeviceAd());
						obj.setDeviceNumber(relayList.get(selectIndex).getDeviceNumber()+"");
						obj.setDeviceType(relayList.get(selectIndex).getDeviceType()+"");
						obj.setRoleChannel(relayList.get(selectIndex).getRoleChannel()+"");
						// The command page is always opened with the light_on key, and both the on
						// and off images are provided.
						goToSaveCommandPage("light_on", obj);
						relayImageOn = BitmapFactory.decodeResource(getResources(),R.drawable.light_on_icon);
						relayImageOff = BitmapFactory.decodeResource(getResources(),R.drawable.light_off_icon);
					}
				});

				gridLayout.addView(imageViewLight[index],param);
				grid_row ++;
			}		
		}
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
  


	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  -  singleRelayAddView  ///////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
 	private void singleRelayAddView() {
 		int device_name_text_size  =  (int)getResources().getDimension(R.dimen.devices_name);
		int channel_name_text_size  =  (int)getResources().getDimension(R.dimen.device_name);
		int channel_name_size  =  35;
		if(single_relay_count > 0)
		{
			if(firstDevice)
				deviceNameAddView(getResources().getString(R.string.single_relay), device_name_text_size, true,45,40);
			else {
				deviceNameAddView(getResources().getString(R.string.single_relay), device_name_text_size, true,45,0);
				firstDevice = true;
			}
			grid_row ++;
			for(int i=0;i<single_relay_count;i++){
				deviceNameAddView(relayList.get(index_single_relay.get(i)).getDeviceAd(), channel_name_text_size, false,channel_name_size,5);
				grid_row ++;
				final int selectIndex = index_single_relay.get(i);

				GridLayout.LayoutParams param = new GridLayout.LayoutParams();
				param.height = (width/3)-dpToPixel(5);
				param.width = (width/3)-dpToPixel(5);
				param.rowSpec = GridLayout.spec(grid_row);
				param.columnSpec = GridLayout.spec(0);
				param.topMargin = dpToPixel(10);
				param.setGravity(Gravity.CENTER);
				imageViewSingleRelay[i] = new CheckMarkView(this);
				TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
				Drawable mSelectableItemBackground = typedArray.getDrawable(0);
				typedArray.recycle();
				imageViewSingleRelay[i].setForeground(mSelectableItemBackground);

				// Picks the starting icon from the device's stored status and iconNum before the
				// button is added.
				setIconToStatus(selectIndex,i);

				final int index = i;
				imageViewSingleRelay[index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RelayControl obj = new RelayControl();
						obj.setSelectIndex(selectIndex +"");
						obj.setGroupCode(relayList.get(selectIndex).getGroupCode());
						obj.setDeviceStatus(relayList.get(selectIndex).getDeviceStatus()+"");
						obj.setDeviceAd(relayList.get(selectIndex).getDeviceAd());
						obj.setDeviceNumber(relayList.get(selectIndex).getDeviceNumber()+"");
						obj.setDeviceType(relayList.get(selectIndex).getDeviceType()+"");
						obj.setRoleChannel(relayList.get(selectIndex).getRoleChannel()+"");
						goToSaveCommandPage("single_relay_on", obj);
						relayImageOn = BitmapFactory.decodeResource(getResources(),R.drawable.btn_relay_on_off_green);
						relayImageOff = BitmapFactory.decodeResource(getResources(),R.drawable.btn_relay_on_off);

						// Overrides the default pair set just above with images chosen by iconNum:
						// 0 default, 1 gas, 2 water, 3 electric, 4 plug, and any other value falls
						// back to the default.
						int iconNum = relayList.get(selectIndex).getIconNum();
							switch (iconNum) {
								case 0:
									relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_relay_on_off_green);
									relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.btn_relay_on_off);
									break;
								case 1:
									relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.gas_green);
									relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.gas_white);
									break;
								case 2:
									relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.water_green);
									relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.water_white);
									break;
								case 3:
									relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.electric_green);
									relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.electric_white);
									break;
								case 4:
									relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.plug_green);
									relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.plug_white);
									break;
								default:
									relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_relay_on_off_green);
									relayImageOff = BitmapFactory.decodeResource(getResources(), R.drawable.btn_relay_on_off);
									break;
							}
					}
				});

				gridLayout.addView(imageViewSingleRelay[index],param);
				grid_row ++;
			}		
		}
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  -  dualRelayAddView  /////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
 	private void dualRelayAddView() {
 		int device_name_text_size  =  (int)getResources().getDimension(R.dimen.devices_name );
		int channel_name_text_size  =  (int)getResources().getDimension(R.dimen.device_name);
		int channel_name_size  =  35;

		if(dual_relay_count > 0)
		{  
			if(firstDevice)
				deviceNameAddView(getResources().getString(R.string.dual_relay), device_name_text_size, true,45,40);
			else {
				deviceNameAddView(getResources().getString(R.string.dual_relay), device_name_text_size, true,45,0);
				firstDevice = true;
			}
			grid_row ++;
			for(int i=0;i<dual_relay_count;i++){
				deviceNameAddView(relayList.get(index_dual_relay.get(i)).getDeviceAd(), channel_name_text_size, false,channel_name_size,5);
				grid_row ++;
				final int selectIndex = index_dual_relay.get(i);
			
				// Each dual relay gets an on and an off button side by side in one horizontal
				// LinearLayout, which fills one grid cell.
				imageViewDualRelayOn[i] = new CheckMarkView(this);
				TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
				Drawable mSelectableItemBackground = typedArray.getDrawable(0);
				typedArray.recycle();
				imageViewDualRelayOn[i].setForeground(mSelectableItemBackground);

				// Status 0 shows a plain on button and a red off button; any other status shows a
				// green on button and a plain off button. FragmentStatus and changeStatus repeat
				// the same rule.
				if (relayList.get(selectIndex).getDeviceStatus() == 0) {
					imageViewDualRelayOn[i].setBackgroundResource(R.drawable.btn_relay_on);
				}else {
					imageViewDualRelayOn[i].setBackgroundResource(R.drawable.btn_relay_on_green);
				}
				final int index=i;
				imageViewDualRelayOn[index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RelayControl obj = new RelayControl();
						obj.setSelectIndex(selectIndex +"");
						obj.setGroupCode(relayList.get(selectIndex).getGroupCode());
						obj.setDeviceAd(relayList.get(selectIndex).getDeviceAd());
						obj.setDeviceNumber(relayList.get(selectIndex).getDeviceNumber()+"");
						obj.setDeviceType(relayList.get(selectIndex).getDeviceType()+"");
						obj.setRoleChannel(relayList.get(selectIndex).getRoleChannel()+"");
						goToSaveCommandPage("dual_relay_on", obj);
						relayImageOn = BitmapFactory.decodeResource(getResources(),R.drawable.btn_relay_on_green);
					}
				});

				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.addView(imageViewDualRelayOn[i]);

				TypedArray typedArray1 = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
				Drawable mSelectableItemBackground1 = typedArray1.getDrawable(0);
				typedArray1.recycle();
				imageViewDualRelayOff[i] = new CheckMarkView(this);
				imageViewDualRelayOff[i].setForeground(mSelectableItemBackground1);
				if (relayList.get(selectIndex).getDeviceStatus() == 0){
					imageViewDualRelayOff[i].setBackgroundResource(R.drawable.btn_relay_off_red);
				}else {
					imageViewDualRelayOff[i].setBackgroundResource(R.drawable.btn_relay_off);
				}
				imageViewDualRelayOff[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RelayControl obj = new RelayControl();
						obj.setSelectIndex(selectIndex +"");
						obj.setGroupCode(relayList.get(selectIndex).getGroupCode());
						obj.setDeviceAd(relayList.get(selectIndex).getDeviceAd());
						obj.setDeviceNumber(relayList.get(selectIndex).getDeviceNumber()+"");
						obj.setDeviceType(relayList.get(selectIndex).getDeviceType()+"");
						obj.setRoleChannel(relayList.get(selectIndex).getRoleChannel()+"");
						goToSaveCommandPage("dual_relay_off", obj);
						relayImageOn = BitmapFactory.decodeResource(getResources(),R.drawable.btn_relay_on_off_red);
					}
				});
				linearLayout.addView(imageViewDualRelayOff[i]);

				GridLayout.LayoutParams param1 = new GridLayout.LayoutParams();
				param1.height = (width/3)-dpToPixel(5);
				// The pair cell is half the width minus 1 dp wide but only one third of the width
				// tall.
				param1.width = ((width/2))-dpToPixel(1);
				param1.rowSpec = GridLayout.spec(grid_row);
				param1.columnSpec = GridLayout.spec(0);
				param1.setGravity(Gravity.CENTER);
				param1.topMargin = dpToPixel(10);

				gridLayout.addView(linearLayout,param1);

				grid_row ++;
			}		
		}
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void setIconToStatus(int selectIndex,int index) {
		// Status 1 shows the green variant of the device's icon and also stores it in
		// relayImageOn; any other status shows the white variant and leaves relayImageOn
		// unchanged. The index parameter is the single-relay button position, not the relayList
		// position.
		if (relayList.get(selectIndex).getDeviceStatus()==1) {
			int iconNum1 = relayList.get(selectIndex).getIconNum();
			switch (iconNum1) {
				case 0:
					relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_relay_on_off_green);
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.btn_relay_on_off_green);
					break;
				case 1:
					relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.gas_green);
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.gas_green);
					break;
				case 2:
					relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.water_green);
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.water_green);
					break;
				case 3:
					relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.electric_green);
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.electric_green);
					break;
				case 4:
					relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.plug_green);
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.plug_green);
					break;
				default:
					relayImageOn = BitmapFactory.decodeResource(getResources(), R.drawable.btn_relay_on_off_green);
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.btn_relay_on_off_green);
					break;
			}
		}else {
			int iconNum2 = relayList.get(selectIndex).getIconNum();
			switch (iconNum2) {
				case 0:
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.btn_relay_on_off);
					break;
				case 1:
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.gas_white);
					break;
				case 2:
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.water_white);
					break;
				case 3:
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.electric_white);
					break;
				case 4:
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.plug_white);
					break;
				default:
					imageViewSingleRelay[index].setBackgroundResource(R.drawable.btn_relay_on_off);
					break;
			}
		}
	}
	
	private void filter(String action,BroadcastReceiver broadcastReceiver){
		// Registers the receiver for one action, not exported outside the app.
		ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
	}
   
	///////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////// -  onDestroy  //////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d("RelayActivity ","ondestroy ");
		try 
		{
			// Each step sits in one try block, so the first failure skips the rest. With an empty
			// table no dialog was created, so dismiss throws before dbSetStatus, which would have
			// had nothing to write anyway.
			ActionBarListener.actionBarListener.remove(this);
			if(fragmentStatusReciver != null)
				unregisterReceiver(fragmentStatusReciver);
			
			if(relayStatusReciver != null)
				unregisterReceiver(relayStatusReciver);
	        ringProgressDialog.dismiss();
	        
dbSetStatus();
		} 
		catch (Exception e) {Log.d("RelayActivity ","ondestroy exception1 = "+e.getMessage());}
		
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////


	private void initActionBar() {
		// -1 gives the not-connected background and subtitle and 1 the connected ones; any other
		// value leaves the action bar as it is.
		if (MyApp.ACTION_BAR_STATUS == -1) {
			ActionBar actionBar = getSupportActionBar();
			Objects.requireNonNull(actionBar);
			actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
			getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
		} else if (MyApp.ACTION_BAR_STATUS == 1) {
			ActionBar actionBar = getSupportActionBar();
			Objects.requireNonNull(actionBar);
			actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
			getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
		}
	}

	@Override
	public void actionBarChanged(final int data) {
		// Posts to the main looper so the action bar is changed on the UI thread whatever thread
		// reports the connection change.
		Handler handlerCounter = new Handler(Looper.getMainLooper());
		handlerCounter.post(new Runnable() {
			@Override
			public void run() {
				System.out.println(getClass() + " actionBarChanged data = " + data);
				if (data == -1) {
					ActionBar actionBar = getSupportActionBar();
					Objects.requireNonNull(actionBar);
					actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
					getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
				} else if (data == 1) {
					ActionBar actionBar = getSupportActionBar();
					Objects.requireNonNull(actionBar);
					actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
					getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
				}

			}
		});
	}

	public class RelayBaseStatus extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the get_relay_status action is handled; other actions reaching this receiver
			// are ignored.
			if(intent.getAction().equals("get_relay_status"))
			{
				String data1 = intent.getStringExtra("data1");
				String data2 = intent.getStringExtra("data2");
				String relay_type = intent.getStringExtra("relay_type");
				Log.d("RelayActivity ","RelayBaseStatus()_status_received,data1= "+data1 +" - data2= "+ data2 +" - relay_type= "+ relay_type);
				// Clears the flags for every listed position first, because decimalToBinary only
				// sets flags to 1 and never clears them.
				for(int i=0;i<relayList.size();i++)
					relay[i] = 0;

				// data1 fills relay[0..7] and data2 fills relay[8..15] for relay_one boards; for
				// other types both write into relay[0..3]. Both extras must parse as integers or
				// parseInt throws.
				decimalToBinary(Integer.parseInt(data1),3,relay_type);
				decimalToBinary(Integer.parseInt(data2),4,relay_type);

				// Applies the rebuilt flags to relayList and refreshes the single- and dual-relay
				// buttons.
				changeStatus();
			}
		}
	}



	public class FragmentStatus extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras are decimal strings: index is a relayList position, id is the device type
			// and status the new state.
			if(intent.getAction().equals("change_status_relay"))
			{
				String id = intent.getStringExtra("id");
				String status = intent.getStringExtra("status");
				String index = intent.getStringExtra("index");

				Log.d("RelayActivity ","status= "+status);
				Log.d("RelayActivity ","id= "+id);
				Log.d("RelayActivity ","index= "+index);

				// The status is stored for any id, but only ids 3 and 4 change a button; for other
				// types only the value in relayList changes.
				relayList.get(Integer.parseInt(index)).setDeviceStatus(Integer.parseInt(status));

				if (Integer.parseInt(id) == 3 ) {
					// Converts the relayList position into the single-relay button position before
					// setting the icon.
					int im_index = findIndex(Integer.parseInt(index), Integer.parseInt(id));
					setIconToStatus(Integer.parseInt(index), im_index);
				}
				if(Integer.parseInt(id) == 4){
					// For id 4, status 0 shows plain on and red off, and other values show green
					// on and plain off.
					int im_index = findIndex(Integer.parseInt(index),Integer.parseInt(id));
					if (Integer.parseInt(status) == 0) {
						imageViewDualRelayOn[im_index].setBackgroundResource(R.drawable.btn_relay_on);
						imageViewDualRelayOff[im_index].setBackgroundResource(R.drawable.btn_relay_off_red);
					}else {
						imageViewDualRelayOn[im_index].setBackgroundResource(R.drawable.btn_relay_on_green);
						imageViewDualRelayOff[im_index].setBackgroundResource(R.drawable.btn_relay_off);
					}
				}

			}
		}
	}

	/**
	 * Returns the position of relayList entry A within the single-relay index list when B is 3,
	 * and within the dual-relay list otherwise. For index_single_relay [2, 5, 7] and A = 5 it
	 * returns 1. If A is not found it returns 0, which is the same answer as a match at the first
	 * position.
	 */
	public int findIndex(int A, int B){
		int i,j;
		if(B == 3){
			j = 0;
			for (i=0;i<single_relay_count;i++){
				if (index_single_relay.get(i) == A ){
					j = i;
				}
			}
		}else {
			j = 0;
			for (i=0;i<dual_relay_count;i++){
				if (index_dual_relay.get(i) == A ){
					j = i;
				}
			}
		}
		return j;
	}

	private void changeStatus(){

		// Copies relay[i] into every relayList entry and then updates the buttons for types 3 and
		// 4; blinds and lights keep only the new status value.
		for(int i=0;i<relayList.size();i++) {
			relayList.get(i).setDeviceStatus(relay[i]);
			if(relayList.get(i).getDeviceType() == 3){
				int im_index = findIndex(i,3);
				setIconToStatus(i,im_index);
			}
			if(relayList.get(i).getDeviceType() == 4){
				int im_index = findIndex(i,4);
				if (relayList.get(i).getDeviceStatus() == 0) {
					imageViewDualRelayOn[im_index].setBackgroundResource(R.drawable.btn_relay_on);
					imageViewDualRelayOff[im_index].setBackgroundResource(R.drawable.btn_relay_off_red);
				}else {
					imageViewDualRelayOn[im_index].setBackgroundResource(R.drawable.btn_relay_on_green);
					imageViewDualRelayOff[im_index].setBackgroundResource(R.drawable.btn_relay_off);
				}
			}
		}
	}

	// Sets the relay[] flags for each bit set in relay_status
	private void decimalToBinary(int relay_status,int j,String relay_type){
		// For relay_one, each pass tests the place values 128 down to 1, setting a flag and
		// subtracting the value wherever it fits. For 5 with j = 3, 4 fits first, so relay[2] = 1
		// and 1 remains; then relay[0] = 1 and the value reaches 0. Values from 0 to 255 are
		// cleared in one pass.
		int relay_status1 = relay_status;
		if (relay_type.equals("relay_one")) {
			while (relay_status1 != 0) {

				if (relay_status1 / 128 != 0) {
					// j is 3 for data1, which maps bits to relay[0..7], and any other value (4 for
					// data2) maps them to relay[8..15].
					if (j == 3) {
						relay[7] = 1;
					}else {
						relay[15] = 1;
					}
					relay_status1 = relay_status1 - 128;
				}
				if (relay_status1 / 64 != 0) {
					if (j == 3) {
						relay[6] = 1;
					}else {
						relay[14] = 1;
					}
					relay_status1 = relay_status1 - 64;
				}
				if (relay_status1 / 32 != 0) {
					if (j == 3) {
						relay[5] = 1;
					}else {
						relay[13] = 1;
					}
					relay_status1 = relay_status1 - 32;
				}
				if (relay_status1 / 16 != 0) {
					if (j == 3) {
						relay[4] = 1;
					}else {
						relay[12] = 1;
					}
					relay_status1 = relay_status1 - 16;
				}
				if (relay_status1 / 8 != 0) {
					if (j == 3) {
						relay[3] = 1;
					}else {
						relay[11] = 1;
					}
					relay_status1 = relay_status1 - 8;
				}
				if (relay_status1 / 4 != 0) {
					if (j == 3) {
						relay[2] = 1;
					}else {
						relay[10] = 1;
					}
					relay_status1 = relay_status1 - 4;
				}
				if (relay_status1 / 2 != 0) {
					if (j == 3) {
						relay[1] = 1;
					}else {
						relay[9] = 1;
					}
					relay_status1 = relay_status1 - 2;
				}
				if (relay_status1 / 1 != 0) {
					if (j == 3) {
						relay[0] = 1;
					}else {
						relay[8] = 1;
					}
					relay_status1 = relay_status1 - 1;
				}
			}
		}else {
			// Other board types use only the low four bits, mapped to relay[0..3] whatever j is;
			// 10 sets relay[3] and relay[1].
			while (relay_status1 != 0) {
				if (relay_status1 / 8 != 0) {
					relay[3] = 1;
					relay_status1 = relay_status1 - 8;
				}
				if (relay_status1 / 4 != 0) {
					relay[2] = 1;
					relay_status1 = relay_status1 - 4;
				}
				if (relay_status1 / 2 != 0) {
					relay[1] = 1;
					relay_status1 = relay_status1 - 2;
				}
				if (relay_status1 / 1 != 0) {
					relay[0] = 1;
					relay_status1 = relay_status1 - 1;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen, and statuses are then written by onDestroy. Returning false for
		// every key, including back, means this method never reports a key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();

		return false;
	}

	private void dbSetStatus(){
		int index = 0;
		updateValues = new ContentValues();
		// Opens and closes the database once before checking the list, so the database file exists
		// even when nothing is written.
		db = this.openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
		db.close();
		if (relayList.size() != 0) {
			db = this.openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
			updateValues = new ContentValues();
			// The row for list position i is matched by relayChannel = i + 1, so the first entry
			// updates channel 1 and the second channel 2; this relies on the list order matching
			// channels 1..n.
			for (int i = 0; i < relayList.size(); i++) {
				updateValues.put("deviceStatus", relayList.get(i).getDeviceStatus());
				db.update("tblRelay", updateValues, "relayChannel=" + (++index), null);
			}
			db.close();
		}
	}
}
