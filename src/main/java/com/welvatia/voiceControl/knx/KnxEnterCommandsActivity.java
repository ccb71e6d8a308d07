/*
 * Lets the user type a spoken phrase for one action of one KNX room device, and saves, edits or
 * deletes that phrase in VoiceControlDatabase. The device comes from a static field of
 * VoiceControlKNXSettingsActivity and the action comes from the "key" intent extra.
 * getCommandAction turns these, plus the on/off radio buttons, into keyForEdit. A stored row is
 * matched by the id from getCommandId together with keyForEdit. fillTextViewIfCommandExist loads
 * that row's phrase and sets isFilled, which decides whether Save edits or adds and whether Delete
 * is shown. The action bar colour and subtitle follow the connection status, read from MyApp at
 * start and from ActionBarListener callbacks later.
 */
package com.welvatia.voiceControl.knx;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.R;
import com.welvatia.smarthome.RoomDevice;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.voiceControlDatabase.knx.VoiceControlDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ActionBarListener so that connection status changes reach this screen while it is
 * registered.
 */
public class KnxEnterCommandsActivity extends AppCompatActivity implements ActionBarListener{

    /**
     * Taken once in onCreate. Every id, device type and group code used on this screen is read
     * from this object.
     */
    private RoomDevice roomDevice;
    private EditText firstCommand;
    private Button btnSave,btnSil;
    private RadioButton btn_off,btn_on;
    private ImageView img_icon;
    /**
     * True when a stored phrase exists for the current command id and keyForEdit. It makes each
     * saveOrEdit method edit instead of add, and it controls whether the Delete button is shown.
     */
    private boolean isFilled=false;
    /**
     * key is the action passed in by the caller, and keyForEdit is the action that is stored and
     * matched, set by getCommandAction. scenaryNo is appended to the command id for the
     * TV_OUT_HOME key. command holds the trimmed text from the last Save.
     */
    private String command, key,scenaryNo, keyForEdit;
    private String broadcast_intent_data = "";

    @SuppressWarnings("ConstantConditions")
    private void initActionBar() {
        // A status of -1 means not connected and 1 means connected. Any other value leaves the
        // action bar as it is.
        if (MyApp.ACTION_BAR_STATUS == -1) {
            getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        } else if (MyApp.ACTION_BAR_STATUS == 1) {
            getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_commands);
        
        // Added here and removed in onDestroy, so status callbacks arrive only while this activity
        // exists.
        ActionBarListener.actionBarListener.add(this);
        initActionBar();

        // The settings screen must set this static before starting the activity. A null device
        // fails at the first getDeviceType call.
        roomDevice = VoiceControlKNXSettingsActivity.voiceCommandDevice;
        findViewAndSet();
        Intent i = getIntent();
        // This extra must be present, because getCommandAction and getCommandId call key.equals on
        // it without a null check.
        key = i.getStringExtra("key");
        scenaryNo= i.getStringExtra("scenaryNo");

        // Visibility must be set before getCommandAction, which reads it. For climate types,
        // hidden buttons make the choice fall through to the mode named by key.
        setVisibleOrInvisibleRadioButton();
        // The type is turned into text because getCommandAction and findDeviceForSave switch on
        // strings; for example, type 3 becomes "3".
        String temp = roomDevice.getDeviceType() + "";
        getCommandAction(temp);
        // Loads any stored phrase for the resolved action and sets isFilled before the Delete
        // button's visibility is decided.
        fillTextViewIfCommandExist(keyForEdit);
        controlDeleteButtonVisibility();
    }

    /**
     * Delete is offered only when a phrase is stored. GONE also removes the button's space from
     * the layout.
     */
    private void controlDeleteButtonVisibility(){
        if (!isFilled)
            btnSil.setVisibility(View.GONE);
        else
            btnSil.setVisibility(View.VISIBLE);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// Passing zero for both animations shows the screen without a transition.
		overridePendingTransition(0, 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The off image is shown only when the off button is both checked and visible. Every other
		// state, including hidden buttons, shows the on image.
		if (btn_off.isChecked() && btn_off.getVisibility() == View.VISIBLE)
			img_icon.setImageBitmap(VoiceControlKNXSettingsActivity.bImageOff);
		else
			img_icon.setImageBitmap(VoiceControlKNXSettingsActivity.bImageOn);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		ActionBarListener.actionBarListener.remove(this);
        Log.d("EnterCommandsActivity", "onDestroy()");
    }

    private void findViewAndSet(){
        img_icon=(ImageView)findViewById(R.id.imgView_device);

        btn_on=(RadioButton)findViewById(R.id.RadioBtn_on);
        // Switching between on and off resolves keyForEdit again and reloads the phrase stored for
        // that action, so one screen handles both the on phrase and the off phrase of a device.
        btn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = roomDevice.getDeviceType() + "";
                getCommandAction(temp);
                fillTextViewIfCommandExist(keyForEdit);
                img_icon.setImageBitmap(VoiceControlKNXSettingsActivity.bImageOn);
                controlDeleteButtonVisibility();
            }
        });

        btn_off=(RadioButton)findViewById(R.id.RadioBtn_off);
        // Does the same refresh as the on button, but shows the off image.
        btn_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = roomDevice.getDeviceType() + "";
                getCommandAction(temp);
                fillTextViewIfCommandExist(keyForEdit);
                img_icon.setImageBitmap(VoiceControlKNXSettingsActivity.bImageOff);
                controlDeleteButtonVisibility();
            }
        });

        firstCommand=(EditText)findViewById(R.id.editTxt_komut);

        btnSave=(Button)findViewById(R.id.btn_kaydet);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Trimming means leading or trailing spaces neither create a different phrase nor
            	// hide a duplicate.
            	command = firstCommand.getText().toString().trim();
                // The duplicate check runs before the empty check, so an empty entry is reported
                // as registered if any stored phrase is blank after trimming.
                if (isCommandExist(command)){
                    ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_registered));
                }
                else if (!command.isEmpty()){
                    String dType=roomDevice.getDeviceType()+"";

                    // A device type with no case in findDeviceForSave returns false, which shows
                    // the failure message.
                    boolean result = findDeviceForSave(dType);
                    if (result){
                        // isFilled is read before it is set, so the message tells whether this
                        // save edited an existing row or added a new one.
                        if (isFilled)
                            ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_edited));
                        else
                            ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_added));

                        // After a successful add, the next Save edits the same row.
                        isFilled = true;
                        controlDeleteButtonVisibility();
                    }
                    else{
                        ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_added_failed));
                    }
                }
                else{
                    ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_empty));
                }
            }
        });
        btnSil=(Button)findViewById(R.id.btn_sil);
        btnSil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here. Deletion happens only after the user confirms in
                // showAlertOk.
                showAlertOk(getString(R.string.voice_command_info), getString(R.string.voice_command_delete));
            }
        });
    }
    /**
     * Shows an information dialog whose single OK button only closes it.
     */
    private void ShowAlert(String title, String msg) {
        new AlertDialog.Builder(KnxEnterCommandsActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface,
                                        int paramAnonymousInt) {
                    }
                }).show();
    }

    private void showAlertOk(String title, String msg) {
        new AlertDialog.Builder(KnxEnterCommandsActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.del_entry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface,
                                        int paramAnonymousInt) {
                        VoiceControlDatabase db = new VoiceControlDatabase(getApplicationContext());
                        // The row is found by this device's command id and the current keyForEdit,
                        // so only the phrase for the selected action is removed.
                        boolean isDelete = db.deleteCommands(getCommandId(), keyForEdit);
                        db.close();
                        // If the delete fails, the text field and isFilled keep their values, so
                        // the phrase stays on screen.
                        if (isDelete) {
                            firstCommand.setText("");
                            isFilled = false;
                            controlDeleteButtonVisibility();
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface,
                                int paramAnonymousInt) {
            }
        }).show();
    }
    private boolean isFilled(){
        return isFilled;
    }

    /**
     * Maps the device type, the key extra and, for switchable devices, the radio buttons to the
     * action string stored with a phrase, and keeps the result in keyForEdit. Types 0 and 1 accept
     * only their listed keys. For any other key, keyForEdit keeps its earlier value, which is null
     * on the first call.
     */
    private String getCommandAction(String deviceType){
        switch (deviceType){
            case "0":
                if (key.equals("in_home"))
                    keyForEdit="in_home";
                else if (key.equals("out_home"))
                    keyForEdit="out_home";
                else if (key.equals("tv_out_home"))
                    keyForEdit="tv_out_home";
                break;
            case "1":
                if (key.equals("blindUp"))
                    keyForEdit="blindUp";
                else if (key.equals("blindStop"))
                    keyForEdit="blindStop";
                else if (key.equals("blindDown"))
                    keyForEdit="blindDown";
                break;
            case "2":
                // For example, a type 2 device with the on button checked and visible gives
                // "open_the_dimmer". Any other state, including hidden buttons, gives
                // "close_the_dimmer".
                if ((btn_on.isChecked()) && btn_on.getVisibility() == View.VISIBLE)
                    keyForEdit="open_the_dimmer";
                else
                    keyForEdit="close_the_dimmer";
                break;
            case "3":
                if ((btn_on.isChecked()) && btn_on.getVisibility() == View.VISIBLE)
                    keyForEdit="open_the_light";
                else
                    keyForEdit="close_the_light";
                break;
            case "4":
            case "7":
                // The on/off buttons are checked first. The climate mode is taken from key only
                // when neither button branch applies.
                if (btn_on.isChecked() && btn_on.getVisibility() == View.VISIBLE)
                    keyForEdit = "open_the_climate";
                else if (btn_off.isChecked() && btn_on.getVisibility() == View.VISIBLE)
                    keyForEdit = "close_the_climate";
                else if (key.equals("climate_cooling_mod"))
                    keyForEdit = "climate_cooling_mod";
                else if (key.equals("climate_heating_mod"))
                    keyForEdit = "climate_heating_mod";
                else if (key.equals("climate_auto_mod"))
                    keyForEdit = "climate_auto_mod";
                else if (key.equals("climate_huminity_mod"))
                    keyForEdit = "climate_huminity_mod";
                else if (key.equals("climate_fan_mod"))
                    keyForEdit = "climate_fan_mod";
                else if (key.equals("economic_mode") || key.equals("standby_mode")
                        || key.equals("protect_mode") || key.equals("confort_mode"))
                    keyForEdit = key;
                break;
            case "5":
                if ((btn_on.isChecked()) && btn_on.getVisibility() == View.VISIBLE)
                    keyForEdit="plug_open";
                else
                    keyForEdit="plug_close";
                break;
            case "6":
                if ((btn_on.isChecked()) && btn_on.getVisibility() == View.VISIBLE)
                    keyForEdit="state_open";
                else
                    keyForEdit="state_closed";
                break;
        }
        return keyForEdit;
    }


    /**
     * Scans all stored commands and stops at the first row whose CommandId equals this device's id
     * and whose deviceOnOffCode equals the given action. That row's phrase fills the field and
     * isFilled is set to true. Each non-matching row clears the field and isFilled, so without a
     * match both end up cleared.
     */
    private void fillTextViewIfCommandExist(String key){
        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        ArrayList<HashMap<String, String>> devcodes = db.getAllCommands();
        String[] cmd=new String[devcodes.size()];
        String[] commandId=new String[devcodes.size()];
        String[] onoffCode=new String[devcodes.size()];

        // With no stored commands the loop never runs, so the field text and isFilled keep their
        // previous values.
        for(int i=0; i<devcodes.size(); i++) {
            cmd[i]=devcodes.get(i).get("command");
            commandId[i]=devcodes.get(i).get("CommandId");
            onoffCode[i]=devcodes.get(i).get("deviceOnOffCode");

            if(commandId[i].equals(getCommandId()) && onoffCode[i].equals(key)){
                firstCommand.setText(cmd[i]);
                isFilled=true;
                break;
            }else {
                firstCommand.setText("");
                isFilled = false;
            }
        }
        db.close();
    }

    /**
     * Joins the decimal text of the room id, device type and device number; for example, room 2,
     * type 3 and number 1 give "231".
     */
    private String getCommandId(){
        String room=roomDevice.getRoomId()+"";
        String devType =roomDevice.getDeviceType()+"";
        String devNum=roomDevice.getDeviceNum()+"";

        String commandId=room+devType+devNum;
        // A controller scenario adds its number ("000" and 5 give "0005"), so each scenario keeps
        // its own phrase.
        if (key.equals(ScenaryControl.TV_OUT_HOME))
            commandId += scenaryNo;
        return commandId;
    }

    private void setVisibleOrInvisibleRadioButton(){
        // Types 2, 3, 5 and 6 are switched on or off, so both buttons are shown for them. Other
        // types show the buttons only for the open_close_climate key. INVISIBLE hides the buttons
        // but keeps their layout space.
        if((roomDevice.getDeviceType()==2 || roomDevice.getDeviceType()==3 ||
                roomDevice.getDeviceType()==5 || roomDevice.getDeviceType()==6)){
            btn_off.setVisibility(View.VISIBLE);
            btn_on.setVisibility(View.VISIBLE);
        }else if (key.equals("open_close_climate")){
            btn_off.setVisibility(View.VISIBLE);
            btn_on.setVisibility(View.VISIBLE);
        } else {
            btn_off.setVisibility(View.INVISIBLE);
            btn_on.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the save to the method for this device type, using the same cases as getCommandAction.
     * Types 4 and 7 both go to the climate method.
     */
    private boolean findDeviceForSave(String dType){
        boolean result=false;
        
        switch (dType){
            case "0":
                result=saveOrEditScenaryCommand();
                break; 
            case "1":
                result=saveOrEditBlindCommand();
                break;
            case "2":
                result=saveOrEditDimmerCommand();
                break;
            case "3":
                result=saveOrEditLightCommand();
                break;
            case "4":
            case "7":
                result=saveOrEditClimateCommand();
                break;
            case "5":
            	result=saveOrEditPlugCommand();
            	break;
            case "6":
            	result=saveOrEditOnOffCommand();
            	break;
        }
        return result;
    }

    /**
     * Scenario rows use the device status as their group code and carry scenaryNo. Like every
     * saver here, it edits when isFilled is true, adds otherwise, and closes the database before
     * returning its result.
     */
    private boolean saveOrEditScenaryCommand(){
        boolean result;
        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        
        ScenaryControl scenaryControl=new ScenaryControl();
        scenaryControl.setCommandId(getCommandId());
        scenaryControl.setCommand(command);
        scenaryControl.setDeviceStatus(roomDevice.getDeviceStatus());
        scenaryControl.setDeviceType(roomDevice.getDeviceType()+"");
        scenaryControl.setScenaryGroupCode(roomDevice.getDeviceStatus());
        scenaryControl.setScenaryNo(scenaryNo);
        // The action is computed again at save time, so it matches the radio state at the moment
        // Save is pressed.
        scenaryControl.setCommandAction(getCommandAction(roomDevice.getDeviceType()+""));

        if (isFilled()) {
            result = db.editScenaryCommand(scenaryControl);
        }else
            result= db.addScenaryCommand(scenaryControl);
        db.close();
        return result;
    }

    /**
     * Copies all climate group codes and mode data from the device into one ClimateControl,
     * including the heating/cooling status and mode values.
     */
    private boolean saveOrEditClimateCommand(){
        boolean result;
        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        
        ClimateControl climateControl=new ClimateControl();
        climateControl.setCommandId(getCommandId());
        climateControl.setCommand(command);
        climateControl.setDeviceStatus(roomDevice.getDeviceStatus());
        climateControl.setClimateOnOffGroupCode(roomDevice.getClimateOnOffGroupCode());
        climateControl.setClimateTurnOffBit(roomDevice.getClimateTurnOffBit());
        climateControl.setClimateTurnOnBit(roomDevice.getClimateTurnOnBit());

        climateControl.setDeviceType(roomDevice.getDeviceType()+"");
        climateControl.setClimateModeGroupCode(roomDevice.getClimateModeGroupCode());
        climateControl.setClimateWinterData(roomDevice.getClimateWinterData());
        climateControl.setClimateSunData(roomDevice.getClimateSunData());
        climateControl.setClimateAutomaticData(roomDevice.getClimateAutomaticData());
        climateControl.setClimateFanData(roomDevice.getClimateFanData());
        climateControl.setClimateNemlendirmeData(roomDevice.getClimateNemlendirmeData());
        // The shared status group field receives the climate on/off status.
        climateControl.setLightOnOffStatusGroupCode(roomDevice.getClimateOnOffStatus());

        climateControl.setHcHeatingStatusData(roomDevice.getHCHeatingStatusData());
        climateControl.setHeatingCoolingGroupCode(roomDevice.getHeatingCoolingGroupCode());
        climateControl.setHeatingCoolingStatus(roomDevice.getHeatingCoolingStatus());
        climateControl.setHcEconomicModeData(roomDevice.getHCEconomicModeData());
        climateControl.setHcStandByModeData(roomDevice.getHCStandbyModeData());
        climateControl.setHcBuildProtectModeData(roomDevice.getHCBuildProtectModeData());
        climateControl.setHcConfortModeData(roomDevice.getHCConfortModeData());
        climateControl.setHcCoolingStatusData(roomDevice.getHCCoolingStatusData());
        climateControl.setCommandAction(getCommandAction(roomDevice.getDeviceType()+""));

        if (isFilled()) {
            result = db.editClimateCommand(climateControl);
        }else
            result= db.addClimateCommand(climateControl);
        db.close();
        return result;
    }
    
    /**
     * Saver for type 6. It copies the on/off settings group code, the on and off bits, and the
     * status group.
     */
    private boolean saveOrEditOnOffCommand(){
        boolean result;
        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        
        OnOffControl onOffControl=new OnOffControl();
        onOffControl.setCommandId(getCommandId());
        onOffControl.setCommand(command);
        onOffControl.setDeviceStatus(roomDevice.getDeviceStatus());
        onOffControl.setOnOffSettingsGroupCode(roomDevice.getOnOffSettingsGroupCode());
        onOffControl.setOnOffSettingsTurnOffBit(roomDevice.getOnOffSettingsTurnOffBit());
        onOffControl.setOnOffSettingsTurnOnBit(roomDevice.getOnOffSettingsTurnOnBit());
        onOffControl.setDeviceType(roomDevice.getDeviceType()+"");
        onOffControl.setLightOnOffStatusGroupCode(roomDevice.getOnOffSettingsStatusGroupCode());
        onOffControl.setCommandAction(getCommandAction(roomDevice.getDeviceType()+""));

        if (isFilled()) {
            result = db.editOnOffCommand(onOffControl);
        }else
            result= db.addOnOffCommand(onOffControl);
        db.close();
        return result;
    }

    /**
     * Blind rows keep separate group codes for up/down and for stop. The status field receives the
     * blind height status info.
     */
    private boolean saveOrEditBlindCommand(){
        boolean result;
        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        
        BlindControl blindControl=new BlindControl();
        blindControl.setCommandId(getCommandId());
        blindControl.setCommand(command);
        blindControl.setDeviceStatus(roomDevice.getDeviceStatus());
        blindControl.setBlindUpDownGroupCode(roomDevice.getBlindUpDownGroupCode());
        blindControl.setBlindUpBit(roomDevice.getBlindUpBit());
        blindControl.setBlindDownBit(roomDevice.getBlindDownBit());
        blindControl.setBlindStopGroupCode(roomDevice.getBlindStopGroupCode());
        blindControl.setDeviceType(roomDevice.getDeviceType()+"");
        blindControl.setCommandAction(getCommandAction(roomDevice.getDeviceType()+""));
        blindControl.setLightOnOffStatusGroupCode(roomDevice.getBlindHighStatusInfo());

        if (isFilled()){
            result = db.editBlindCommand(blindControl);
        }else
            result= db.addBlindCommand(blindControl);
        db.close();
        return result;
    }

    /**
     * Saver for type 5. It copies the plug group code, the on and off bits, and the plug status
     * group.
     */
    private boolean saveOrEditPlugCommand(){
        boolean result;
        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        
        PlugControl plugControl=new PlugControl();
        plugControl.setCommandId(getCommandId());
        plugControl.setCommand(command);
        plugControl.setDeviceStatus(roomDevice.getDeviceStatus());
        plugControl.setPlugsGroupCode(roomDevice.getPlugsGroupCode());
        plugControl.setPlugsTurnOnBit(roomDevice.getPlugsTurnOnBit());
        plugControl.setPlugsTurnOffBit(roomDevice.getPlugsTurnOffBit());
        plugControl.setDeviceType(roomDevice.getDeviceType()+"");
        plugControl.setCommandAction(getCommandAction(roomDevice.getDeviceType()+""));
        plugControl.setLightOnOffStatusGroupCode(roomDevice.getPlugsStatusGroupCode());

        if (isFilled()){
            result = db.editPlugCommand(plugControl);
        }else
            result= db.addPlugCommand(plugControl);
        db.close();
        return result;
    }

    /**
     * Saver for type 2. It copies the dimmer on/off group code, the on and off bits, and the
     * dimmer on/off status.
     */
    private boolean saveOrEditDimmerCommand(){
        boolean result;
        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        
        DimmerControl dimmerControl=new DimmerControl();
        dimmerControl.setCommandId(getCommandId());
        dimmerControl.setCommand(command);
        dimmerControl.setDeviceStatus(roomDevice.getDeviceStatus());
        dimmerControl.setDimmerOnOffGroupCode(roomDevice.getDimmerOnOffGroupCode());
        dimmerControl.setDimmerTurnOnBit(roomDevice.getDimmerTurnOnBit());
        dimmerControl.setDimmerTurnOffBit(roomDevice.getDimmerTurnOffBit());
        dimmerControl.setDeviceType(roomDevice.getDeviceType()+"");
        dimmerControl.setCommandAction(getCommandAction(roomDevice.getDeviceType()+""));
        dimmerControl.setLightOnOffStatusGroupCode(roomDevice.getDimmerOnOffStatus());

        if (isFilled()) {
            result = db.editDimmerCommand(dimmerControl);
        }else
            result= db.addDimmerCommand(dimmerControl);
        db.close();
        return result;
    }
    
    /**
     * Saver for type 3. It copies the light on/off group code, the on and off bits, and the light
     * status group.
     */
    private boolean saveOrEditLightCommand(){
        boolean result;
        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        
        LightControl lightControl=new LightControl();
        lightControl.setCommandId(getCommandId());
        lightControl.setCommand(command);
        lightControl.setDeviceStatus(roomDevice.getDeviceStatus());
        lightControl.setLightOnOffGroupCode(roomDevice.getLightOnOffGroupCode());
        lightControl.setLightTurnOnBit(roomDevice.getLightTurnOnBit());
        lightControl.setLightTurnOffBit(roomDevice.getLightTurnOffBit());
        lightControl.setDeviceType(roomDevice.getDeviceType()+"");
        lightControl.setCommandAction(getCommandAction(roomDevice.getDeviceType()+""));
        lightControl.setLightOnOffStatusGroupCode(roomDevice.getLightOnOffStatusGroupCode());

        if (isFilled()) {
            result = db.editLightCommand(lightControl);
        }else
            result= db.addLightCommand(lightControl);
        db.close();
        return result;
    }
    
    /**
     * Compares the trimmed, lower-cased phrase against every stored phrase of every device,
     * including the row being edited. Saving an unchanged phrase is therefore reported as already
     * registered. For example, " Lights On" matches a stored "lights on".
     */
    private boolean isCommandExist(String command){
        boolean isExist=false;

        VoiceControlDatabase db=new VoiceControlDatabase(getApplicationContext());
        ArrayList<HashMap<String, String>> devcodes = db.getAllCommands();
        String[] cmd=new String[devcodes.size()];

        for(int i=0; i<devcodes.size(); i++) {
            cmd[i] = devcodes.get(i).get("command");
            // The loop continues after a match, and the flag only ever changes from false to true.
            if (cmd[i].trim().toLowerCase().equals(command.trim().toLowerCase())) {
                isExist = true;
            }
        }
        db.close();
        return isExist;
    }

	@Override
	public void actionBarChanged(int data) {
		
		// Posting to the main looper lets this callback arrive on any thread while the action bar
		// is changed only on the UI thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run()            
            {
        		// Inside the Runnable, this refers to the anonymous Runnable, so the printed class
        		// is that inner class.
        		System.out.println(this.getClass() + " actionBarChanged data = " + data);
				if(data == -1){
                    //noinspection ConstantConditions
                    getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));

				}else if(data == 1){
                    //noinspection ConstantConditions
                    getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
				}
            }
        });
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		 // The up arrow enabled in onStart closes this screen instead of navigating to a parent
		 // screen.
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	            return true;
	    }
		return super.onOptionsItemSelected(item);
	}
}
