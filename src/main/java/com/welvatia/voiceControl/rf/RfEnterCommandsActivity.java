/*
 * Lets the user type, save, edit and delete the voice command for one RF device action, stored
 * through RfVoiceControlDatabase. onCreate reads the device fields and action key from the intent
 * and shows or hides the on/off radio buttons. It then maps the key and radio state to the stored
 * action (keyForEdit) and loads any command already saved for that device and action. Radio clicks
 * repeat that lookup, and save either adds or edits depending on isFilled, which the lookup, save
 * and delete all update. The action bar colour and subtitle follow the connection status reported
 * through ActionBarListener.
 */
package com.welvatia.voiceControl.rf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.voiceControlDatabase.rf.RfVoiceControlDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class RfEnterCommandsActivity extends AppCompatActivity implements ActionBarListener 
{
	private EditText firstCommand;
	private Button btnSave;
	private Button btnSil;
	private RadioButton btn_on;
	private RadioButton btn_off;
	private ImageView img_icon;
	
	private String command;
	/**
	 * Action key read from the intent extra "key". It is dereferenced without a null check, so the
	 * extra must be present.
	 */
	private String key;
	/**
	 * The action actually stored and looked up, derived from key and the radio state by
	 * getCommandAction().
	 */
	private String keyForEdit;
	private String roomId;
	private String deviceId;
	private String deviceNum;
	private String data;
	private String time;
	private String devicePairing;
	private String deviceGroupCode;
	private String type;
	private String groupCode2;
	private String groupCode3;
	private String groupCode4;
	private String deviceName;

	/**
	 * True when a command is stored for the current device id and keyForEdit. It selects edit over
	 * add on save and shows the delete button.
	 */
	private boolean isFilled = false;
	private String broadcast_intent_data = "";
	
	private void initActionBar()
	{
		// -1 shows the gradient background with the "not connected" subtitle, and 1 the green one
		// with "connected". Any other value leaves the bar as the theme draws it.
		if(MyApp.ACTION_BAR_STATUS==-1)
		{
			ActionBar supportActionBar = getSupportActionBar();
			Objects.requireNonNull(supportActionBar);
			supportActionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
			getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
		}
		else if(MyApp.ACTION_BAR_STATUS==1)
		{
			ActionBar supportActionBar = getSupportActionBar();
			Objects.requireNonNull(supportActionBar);
			supportActionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
			getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_commands);
		// Registered here and removed in onDestroy, so status changes reach this screen only while
		// it exists.
		ActionBarListener.actionBarListener.add(this);
		initActionBar();
		
		findViewAndSet();
		
		Intent intent = getIntent();
		key=intent.getStringExtra("key");
		roomId=intent.getStringExtra("room_id");
		deviceId=intent.getStringExtra("device_id");
		deviceNum=intent.getStringExtra("device_num");
		data=intent.getStringExtra("data");
		time=intent.getStringExtra("time");
		devicePairing=intent.getStringExtra("device_pairing");
		deviceGroupCode=intent.getStringExtra("device_group_code");
		type=intent.getStringExtra("type");
		groupCode2=intent.getStringExtra("group_code_2");
		groupCode3=intent.getStringExtra("group_code_3");
		groupCode4=intent.getStringExtra("group_code_4");
		deviceName=intent.getStringExtra("device_name");
		
		// The order matters. Visibility must be set before getCommandAction, which checks it.
		// keyForEdit must exist before the lookup. The lookup sets isFilled, which the delete
		// button then reflects.
		setVisibleOrInvisibleRadioButton();
		
		getCommandAction();
		fillTextViewIfCommandExist(keyForEdit);
		controlDeleteButtonVisibility();
	}

	private void controlDeleteButtonVisibility()
	{
		// Hides delete when nothing is stored for the current action.
		if(!isFilled)
            btnSil.setVisibility(View.GONE);
		else
            btnSil.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		overridePendingTransition(0, 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The icon follows the checked radio button on start.
		img_icon.setImageBitmap(btn_off.isChecked() && btn_off.getVisibility()==View.VISIBLE ? VoiceControlRFSettingsActivity.relayImageOff : VoiceControlRFSettingsActivity.relayImageOn);  
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		ActionBarListener.actionBarListener.remove(this);		
		Log.d("KnxEnterActivity", "onDestroy()");
	} 
	
	private void findViewAndSet()
	{
		img_icon = (ImageView)findViewById(R.id.imgView_device);
		
		btn_on=(RadioButton)findViewById(R.id.RadioBtn_on);
		// Each radio click re-derives keyForEdit and reloads the text for the new variant.
		// Switching from on to off therefore shows the command stored for the off action, or an
		// empty box.
		btn_on.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				getCommandAction();
				fillTextViewIfCommandExist(keyForEdit);
				img_icon.setImageBitmap(VoiceControlRFSettingsActivity.relayImageOn);
				controlDeleteButtonVisibility();
			}
		});
		btn_off=(RadioButton)findViewById(R.id.RadioBtn_off);
		btn_off.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				getCommandAction();
				fillTextViewIfCommandExist(keyForEdit);
				img_icon.setImageBitmap(VoiceControlRFSettingsActivity.relayImageOff);
				controlDeleteButtonVisibility();
			}
		});
		firstCommand = (EditText) findViewById(R.id.editTxt_komut);
		btnSave = (Button) findViewById(R.id.btn_kaydet);
		btnSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The duplicate check runs before the empty check. It compares against every
				// stored command of every device, case-insensitively.
				command = firstCommand.getText().toString().trim();

				if(isCommandExist())
				{
					ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_registered));
					return;
				}
				
				if(!command.isEmpty())
				{
					if(save())
					{
						// isFilled still reflects the state before this save, so it picks the
						// "edited" or "added" message.
						if(isFilled)
						{
							ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_edited));
						}
						else
						{
							ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_added));
						}
						// Later saves on this action now edit the row instead of adding another.
						isFilled = true;
						controlDeleteButtonVisibility();
					}
					else
					{
						// Reached when the database add or edit returns false; isFilled and the
						// delete button stay unchanged.
						ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_added_failed));
					}
				}
				else
				{
					ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_empty));
				}
			}
		});
		
		btnSil = (Button)findViewById(R.id.btn_sil);
		btnSil.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// Deletion happens only after the user confirms in showAlertOk.
				showAlertOk(getString(R.string.voice_command_info), getString(R.string.voice_command_delete));
			}
		});
	}

	private void showAlertOk(String title, String message)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(RfEnterCommandsActivity.this);
		alertDialog.setTitle(title).setMessage(message).setCancelable(true)
		.setPositiveButton(getString(R.string.del_entry), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				RfVoiceControlDatabase db = new RfVoiceControlDatabase(getApplicationContext());
				// Deletes the row for this device id and the current keyForEdit. The text box and
				// isFilled are reset only when the database reports success.
				boolean deleted = db.deleteCommands(getCommandId(), keyForEdit);
				db.close();
				if(deleted)
				{
					firstCommand.setText("");
					isFilled = false;
					controlDeleteButtonVisibility();
				}
			}
		})
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		alertDialog.show();
	}

	private void ShowAlert(String title, String message)
	{
		// Single OK button; the dialog closes with no other effect.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(RfEnterCommandsActivity.this);
		alertDialog.setTitle(title).setMessage(message).setCancelable(true)
		.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		
		alertDialog.show();
	}
	
	private boolean isFilled()
	{
		return isFilled;
	}
	
	/**
	 * Maps the intent key and radio state to the stored action. Blind and home keys ignore the
	 * radios. For a light, dimmer or on/off key, the "off" radio selects the CLOSED/OFF variant. If no
	 * branch matches, keyForEdit keeps its previous value (null on the first call).
	 */
	private String getCommandAction()
	{
		// key must be non-null. The five single-action keys are tested first, so they win
		// regardless of radio state.
		if(key.equals(RfControl.BLIND_UP))
		{
			keyForEdit = RfControl.BLIND_UP;
		}
		else if(key.equals(RfControl.BLIND_DOWN))
		{
			keyForEdit = RfControl.BLIND_DOWN;
		}
		else if (key.equals(RfControl.BLIND_STOP))
		{
			keyForEdit = RfControl.BLIND_STOP;
		}
		else if (key.equals(RfControl.IN_HOME))
		{
			keyForEdit = RfControl.IN_HOME;
		}
		else if (key.equals(RfControl.OUT_HOME))
		{
			keyForEdit = RfControl.OUT_HOME;
		}	
		else if(btn_on.isChecked() && btn_on.getVisibility()==View.VISIBLE && key.equals(RfControl.LIGHT_ON))
		{
			keyForEdit = RfControl.LIGHT_ON;
		}
		else if(btn_off.isChecked() && btn_off.getVisibility()==View.VISIBLE && key.equals(RfControl.LIGHT_ON))
		{
			keyForEdit = RfControl.LIGHT_OFF;
		}
		else if(btn_on.isChecked() && btn_on.getVisibility()==View.VISIBLE && key.equals(RfControl.OPEN_THE_DIMMER))
		{
			keyForEdit = RfControl.OPEN_THE_DIMMER;
		}
		else if(btn_off.isChecked() && btn_off.getVisibility()==View.VISIBLE && key.equals(RfControl.OPEN_THE_DIMMER))
		{
			keyForEdit = RfControl.CLOSE_THE_DIMMER;
		}
		else if(btn_on.isChecked() && btn_on.getVisibility()==View.VISIBLE && key.equals(RfControl.ONOFF_OPEN))
		{
			keyForEdit = RfControl.ONOFF_OPEN;
			
		}
		else if(btn_off.isChecked() && btn_off.getVisibility()==View.VISIBLE && key.equals(RfControl.ONOFF_OPEN))
		{
			keyForEdit = RfControl.ONOFF_CLOSED;
		}
		else if(btn_on.isChecked() && btn_on.getVisibility()==View.VISIBLE && key.equals(RfControl.ONOFF2_OPEN))
		{
			keyForEdit = RfControl.ONOFF2_OPEN;
			
		}
		else if(btn_off.isChecked() && btn_off.getVisibility()==View.VISIBLE && key.equals(RfControl.ONOFF2_OPEN))
		{
			keyForEdit = RfControl.ONOFF2_CLOSED;
		}
		else if(btn_on.isChecked() && btn_on.getVisibility()==View.VISIBLE && key.equals(RfControl.ONOFF3_OPEN))
		{
			keyForEdit = RfControl.ONOFF3_OPEN;
			
		}
		else if(btn_off.isChecked() && btn_off.getVisibility()==View.VISIBLE && key.equals(RfControl.ONOFF3_OPEN))
		{
			keyForEdit = RfControl.ONOFF3_CLOSED;
		}
		else if(btn_on.isChecked() && btn_on.getVisibility()==View.VISIBLE && key.equals(RfControl.ONOFF4_OPEN))
		{
			keyForEdit = RfControl.ONOFF4_OPEN;
			
		}
		else if(btn_off.isChecked() && btn_off.getVisibility()==View.VISIBLE && key.equals(RfControl.ONOFF4_OPEN))
		{
			keyForEdit = RfControl.ONOFF4_CLOSED;
		}
		return keyForEdit;
	}
	
	private void fillTextViewIfCommandExist(String commandTypeWhenUserClick)
	{
		// Loads every stored command and scans for the first row whose CommandId equals this
		// device's id and whose commandType equals the given action.
		RfVoiceControlDatabase db = new  RfVoiceControlDatabase(getApplicationContext());
		ArrayList<HashMap<String, String>> allCommands = db.getAllCommands();
		String[] commandsDb = new String[allCommands.size()];
		String[] commandIds = new String[allCommands.size()];
		String[] commandTypes = new String[allCommands.size()];

		for (int i = 0; i < allCommands.size(); i++)
		{
			commandsDb[i] = allCommands.get(i).get("command");
			commandIds[i] = allCommands.get(i).get("CommandId");
			commandTypes[i] = allCommands.get(i).get("commandType");
			
			// commandId is roomId + deviceId + deviceNum
			if(commandIds[i].equals(getCommandId()) && commandTypes[i].equals(commandTypeWhenUserClick))
			{
				firstCommand.setText(commandsDb[i]);
				isFilled = true;

				break;
			}
			// Each non-matching row clears the box and isFilled before the next row is tried. The
			// result is therefore that of the first match, or cleared if none matches. With no
			// rows at all, the loop never runs and both keep their previous values.
			firstCommand.setText("");
			isFilled = false;
		}
		db.close();
	}
	
	private String getCommandId()
	{
		// Plain concatenation without separators. For example, roomId "3", deviceId "10" and
		// deviceNum "2" give "3102", and a missing extra appears as the text "null".
		return (roomId+deviceId+deviceNum); 
	}
	
	private void setVisibleOrInvisibleRadioButton()
	{
		// Blind and home keys are single actions, so both radio buttons are hidden; INVISIBLE
		// keeps their layout space.
		if(key.equals(RfControl.BLIND_STOP) || key.equals(RfControl.BLIND_DOWN) || key.equals(RfControl.IN_HOME) || key.equals(RfControl.OUT_HOME) || key.equals(RfControl.BLIND_UP))
		{
			btn_on.setVisibility(View.INVISIBLE);
			btn_off.setVisibility(View.INVISIBLE);
		}
		else
		{
			btn_on.setVisibility(View.VISIBLE);
			btn_off.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean save()
	{
		return saveOrEditCommand();
	}
	
	private boolean saveOrEditCommand()
	{
		// Copies all intent fields into an RfControl, along with the trimmed command, the derived
		// id and the current action.
		boolean saveOrEdit = false;
		RfVoiceControlDatabase db = new  RfVoiceControlDatabase(getApplicationContext());
		RfControl control = new RfControl();
		control.setCommandId(getCommandId());
		control.setCommand(command);
		
		control.setRoomId(roomId);
		control.setDeviceId(deviceId);
		control.setDeviceNum(deviceNum);
		control.setData(data);
		control.setTime(time);
		control.setDevicePairing(devicePairing);
		control.setDeviceGroupCode(deviceGroupCode);
		control.setType(type);
		control.setGroupCode2(groupCode2);
		control.setGroupCode3(groupCode3);
		control.setGroupCode4(groupCode4);
		control.setDeviceName(deviceName);
		// getCommandAction() is run again so the stored action matches the radio state at the
		// moment of saving.
		control.setCommandAction(getCommandAction());
		
		getIntent();
		
		// isFilled chooses editCommand for an existing row and addCommand otherwise. The database
		// result is returned as the save outcome.
		if(isFilled())
			saveOrEdit = db.editCommand(control);
		else
			saveOrEdit = db.addCommand(control);
		
		db.close();
		
		return saveOrEdit;
	}
	
	private boolean isCommandExist()
	{
		RfVoiceControlDatabase db = new  RfVoiceControlDatabase(getApplicationContext());
		ArrayList<HashMap<String, String>> allCommands = db.getAllCommands();
		String[] commandsDb = new String[allCommands.size()];
		
		boolean isExist = false;

		// The loop does not stop at a match, so every row is read. Leading and trailing spaces and
		// case are ignored on both sides.
		for (int i = 0; i < allCommands.size(); i++)
		{
			commandsDb[i] = allCommands.get(i).get("command");
			
			if(commandsDb[i].trim().toLowerCase().equals(command.trim().toLowerCase()))
			{
				isExist = true;
			}
		}
		db.close();
		return isExist;
	}

	@Override
	public void actionBarChanged(final int data)
	{
		// The callback is posted to the main Looper so the action bar is changed on the UI thread.
		// Its mapping of -1 and 1 matches initActionBar.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			
			@Override
			public void run() {
				System.out.println(getClass() + " actionBarChanged data = "+data);
				if(data==-1)
				{
					ActionBar supportActionBar = getSupportActionBar();
					Objects.requireNonNull(supportActionBar);
					supportActionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
					getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
				}
				else if(data==1)
				{
					ActionBar supportActionBar = getSupportActionBar();
					Objects.requireNonNull(supportActionBar);
					supportActionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
					getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// The up arrow enabled in onStart simply finishes this screen.
			case android.R.id.home:
				finish();

				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
