/*
 * Screen for attaching one spoken phrase to one relay action of one device. The intent's key
 * decides which on/off buttons show, and together with the checked button it gives the action
 * string. getCommandAction keeps that string in keyForEdit, and keyForEdit plus getCommandId
 * identifies the record in RelayVoiceControlDatabase for lookup, saving and deletion. Save rejects
 * phrases already stored and empty text, then edits or adds depending on isFilled, and a confirmed
 * delete removes the record. The activity joins ActionBarListener's list in onCreate and leaves it
 * in onDestroy, so its action bar tracks the connection state.
 */
package com.welvatia.voiceControl.relay;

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
import com.welvatia.voiceControlDatabase.relay.RelayVoiceControlDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class RelayEnterCommandsActivity extends AppCompatActivity implements ActionBarListener {

    private EditText firstCommand;
    private Button btnSave, btnSil;
    /**
     * True when the database holds a command for the current commandId and action. It decides edit
     * versus add on save, and whether the delete button shows.
     */
    private boolean isFilled = false;
    /**
     * keyForEdit holds the last action from getCommandAction and serves as the commandType for
     * lookup and delete. key is the screen mode from the intent and is only assigned in onCreate.
     */
    private String deviceName, deviceNumber, deviceType, command, roleChannel, scenaryNo, groupCode,
            nextGroupCode, selectedIndex, deviceStatus, keyForEdit, key;
    private RadioButton btn_on, btn_off;
    private String broadcast_intent_data = "";
    private ImageView img_icon;

    /**
     * Sets the bar from the status already held in MyApp when the screen opens, and later changes
     * arrive through actionBarChanged. Values other than -1 and 1 leave the bar as the theme draws
     * it.
     */
    private void initActionBar() {
        if (MyApp.ACTION_BAR_STATUS==-1){
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        } else
        if (MyApp.ACTION_BAR_STATUS==1){
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_commands);

        ActionBarListener.actionBarListener.add(this);
        initActionBar();

        // Views are bound here, ahead of the calls below that read or change btn_on, btn_off,
        // firstCommand and btnSil.
        findViewAndSet();

        Intent intent = getIntent();
        // key must be present, because onStart and every key check call equals on it.
        key = intent.getStringExtra("key");
        selectedIndex = intent.getStringExtra("selected_index");
        scenaryNo = intent.getStringExtra("scenaryNo");
        nextGroupCode = intent.getStringExtra("next_group_code");
        groupCode = intent.getStringExtra("group_code");
        deviceStatus = intent.getStringExtra("device_status");
        deviceType = intent.getStringExtra("device_type");
        deviceNumber = intent.getStringExtra("device_number");
        roleChannel = intent.getStringExtra("role_channel");
        deviceName = intent.getStringExtra("device_name");

        // Order matters. Visibility is set first because getCommandAction checks it.
        // getCommandAction then sets keyForEdit, the lookup uses keyForEdit and sets isFilled, and
        // only after that is the delete button shown or hidden.
        setVisibleOrInvisibleRadioButton();
        getCommandAction();
        fillTextViewIfCommandExist(keyForEdit);
        controlDeleteButtonVisibility();
    }

    //Eğer aygıt için sesli komut eklendiyse silme işlemi için buton görünürleşiyor.
    private void controlDeleteButtonVisibility() {
        if (!isFilled) {
            btnSil.setVisibility(View.GONE);
        } else {
            btnSil.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Passing 0, 0 turns off the enter and exit animations for this transition.
        overridePendingTransition(0, 0);

        // The up arrow is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The two presence keys get fixed titles, and any device key shows the device name from
        // the intent.
        if (key.equals(RelayControl.IN_HOME)) {
            getSupportActionBar().setTitle(getString(R.string.fav_in_home));
        } else if (key.equals(RelayControl.OUT_HOME)) {
            getSupportActionBar().setTitle(getString(R.string.fav_out_home));
        } else {
            getSupportActionBar().setTitle(deviceName);
        }

        // The icon follows the checked radio button on start.
        img_icon.setImageBitmap(btn_off.isChecked() && btn_off.getVisibility()==View.VISIBLE ? VoiceControlRelaySettingsActivity.relayImageOff : VoiceControlRelaySettingsActivity.relayImageOn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionBarListener.actionBarListener.remove(this);
        Log.d("KnxEnterActivity", "onDestroy()");
    }

    private void findViewAndSet(){

        img_icon = (ImageView) findViewById(R.id.imgView_device);

        btn_on = (RadioButton) findViewById(R.id.RadioBtn_on);
        // Each button click recomputes the action, reloads any stored phrase for it and refreshes
        // the icon and delete button. Switching between on and off therefore shows each action's
        // own phrase.
        btn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCommandAction();
                fillTextViewIfCommandExist(keyForEdit);
                img_icon.setImageBitmap(VoiceControlRelaySettingsActivity.relayImageOn);
                controlDeleteButtonVisibility();
            }
        });
        btn_off = (RadioButton) findViewById(R.id.RadioBtn_off);
        btn_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCommandAction();
                fillTextViewIfCommandExist(keyForEdit);
                img_icon.setImageBitmap(VoiceControlRelaySettingsActivity.relayImageOff);
                controlDeleteButtonVisibility();
            }
        });
        firstCommand = (EditText) findViewById(R.id.editTxt_komut);

        btnSave = (Button) findViewById(R.id.btn_kaydet);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Surrounding spaces are dropped before both the duplicate check and saving.
                command = firstCommand.getText().toString().trim();

                //Eğer girilen sesli komut zaten kayıtlıysa eklemiyor.
                if(isCommandExist()){
                    ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_registered));
                }
                else if (command.isEmpty()) {
                    ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_empty));
                } else if (save()) {
                    // isFilled still holds its value from before the save, so it picks the edited
                    // or added message. It is set to true afterwards, since a record now exists
                    // either way.
                    if (isFilled) {
                        ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_edited));
                    } else {
                        ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_added));
                    }
                    isFilled = true;
                    //Sesli komut eklendiği için Sesli Komut Silme butonu görünürleşiyor.
                    controlDeleteButtonVisibility();
                } else {
                    ShowAlert(getString(R.string.voice_command_info), getString(R.string.voice_command_added_failed));
                }
            }
        });

        btnSil = (Button) findViewById(R.id.btn_sil);
        btnSil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Silme etmek istediğinize eminmisiniz?
                showAlertOk(getString(R.string.voice_command_info), getString(R.string.voice_command_delete));
            }
        });
    }

    //SİLME ÖNCESİ EMİN MİSİN UYARISINI ÇIKARIYOR.
    private void showAlertOk(String baslik, String mesaj) {
        //EMİN MİSİN ALERT
        AlertDialog.Builder builder = new AlertDialog.Builder(RelayEnterCommandsActivity.this)
                .setTitle(baslik)
                .setMessage(mesaj)
                .setCancelable(true).setPositiveButton(getString(R.string.del_entry), new DialogInterface.OnClickListener() {
                    // Confirming removes the record keyed by getCommandId() and keyForEdit, the
                    // same pair that fillTextViewIfCommandExist matches on.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //EVET Yapılacak işlemler.
                        RelayVoiceControlDatabase db = new RelayVoiceControlDatabase(getApplicationContext());

                        db.deleteCommands(getCommandId(), keyForEdit);

                        // On success the text box is cleared, isFilled drops to false and the
                        // delete button is hidden. The database is closed either way.
                        if (db.deleteCommands(getCommandId(), keyForEdit)) {
                            firstCommand.setText("");
                            isFilled = false;
                            controlDeleteButtonVisibility();
                        }
                        db.close();
                    }

                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel only dismisses the dialog.
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });
        builder.show();
    }

    /**
     * One-button message dialog used for every save result. It takes no action on OK.
     */
    private void ShowAlert(String baslik, String mesaj) {

        AlertDialog.Builder builder = new AlertDialog.Builder(RelayEnterCommandsActivity.this)
                .setTitle(baslik)
                .setMessage(mesaj)
                .setCancelable(true).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    private boolean isFilled() {
        return isFilled;
    }

    /**
     * The key is the screen mode and the buttons refine it. On single_relay_on and light_on
     * screens, the checked, visible button picks the _ON or _OFF action, while blind, dual relay
     * and presence keys map to themselves. For example, key light_on with the off button checked
     * and visible gives light_off. On the first call keyForEdit is still null, so with no match
     * the result is null.
     */
    private String getCommandAction() {
        // Hiçbir koşul uymazsa önceki değer korunuyor.
        String commandAction = keyForEdit;

        if (btn_on.isChecked() && btn_on.getVisibility() == View.VISIBLE && key.equals(RelayControl.SINGLE_RELAY_ON)) {
            commandAction = RelayControl.SINGLE_RELAY_ON;
        } else if (btn_off.isChecked() && btn_off.getVisibility() == View.VISIBLE && key.equals(RelayControl.SINGLE_RELAY_ON)) {
            commandAction = RelayControl.SINGLE_RELAY_OFF;
        } else if (key.equals(RelayControl.BLIND_UP)){
            commandAction = RelayControl.BLIND_UP;
        } else if (key.equals(RelayControl.BLIND_DOWN)){
            commandAction = RelayControl.BLIND_DOWN;
        } else if (key.equals(RelayControl.BLIND_STOP)) {
            commandAction = RelayControl.BLIND_STOP;
        } else if  (key.equals(RelayControl.DUAL_RELAY_ON)) {
            commandAction = RelayControl.DUAL_RELAY_ON;
        } else if (key.equals(RelayControl.DUAL_RELAY_OFF)) {
            commandAction = RelayControl.DUAL_RELAY_OFF;
        } else if (key.equals(RelayControl.IN_HOME)){
            commandAction = RelayControl.IN_HOME;
        } else if (key.equals(RelayControl.OUT_HOME)) {
            commandAction = RelayControl.OUT_HOME;
        } else if (btn_on.isChecked() && btn_on.getVisibility() == View.VISIBLE && key.equals(RelayControl.LIGHT_ON)){
            commandAction = RelayControl.LIGHT_ON;
        } else if (btn_off.isChecked() && btn_off.getVisibility() == View.VISIBLE && key.equals(RelayControl.LIGHT_ON)) {
            commandAction = RelayControl.LIGHT_OFF;
        }

        // Stored as a side effect, so the lookup, save and delete all use the same action.
        keyForEdit = commandAction;

        return commandAction;
    }

    //Cihaz için kayıtlı sesli komut varsa metin kutusuna dolduruluyor.
    private void fillTextViewIfCommandExist(String commandType) {

        // Scans every stored row. The loop clears the box and isFilled on each mismatch, and stops
        // at the first row whose CommandId and commandType both match. With an empty table,
        // neither the box nor isFilled is touched.
        RelayVoiceControlDatabase db = new RelayVoiceControlDatabase(getApplicationContext());
        ArrayList<HashMap<String, String>> getAllData = db.getAllCommands();

        String command[] = new String[getAllData.size()];
        String commandId[] = new String[getAllData.size()];
        String commandType_[] = new String[getAllData.size()];

        for (int i = 0; i < getAllData.size(); i++) {

            command[i] = getAllData.get(i).get("command");
            commandId[i] = getAllData.get(i).get("CommandId");
            commandType_[i] = getAllData.get(i).get("commandType");

            // Rows are matched on both values. The same device with a different action, such as
            // single_relay_off instead of single_relay_on, counts as a mismatch.
            if (commandId[i].equals(getCommandId()) && commandType_[i].equals(commandType)) {
                firstCommand.setText(command[i]);
                isFilled = true;
                break;
            } else {
                firstCommand.setText("");
                isFilled = false;
            }
        }
        db.close();
    }

    private String getCommandId() {
        // The parts are joined with no separator. For example, type "relay", number "3" and
        // channel "2" give "relay32", and a null part becomes the text "null".
        return deviceType + deviceNumber + roleChannel;
    }

    private void setVisibleOrInvisibleRadioButton() {
        // These keys carry a fixed action, so the on/off buttons are hidden. INVISIBLE keeps their
        // space in the layout, and getCommandAction ignores hidden buttons.
        if (key.equals(RelayControl.BLIND_STOP) || key.equals(RelayControl.BLIND_DOWN)
                || key.equals(RelayControl.BLIND_UP) || key.equals(RelayControl.IN_HOME)
                || key.equals(RelayControl.OUT_HOME) || key.equals(RelayControl.DUAL_RELAY_ON)
                || key.equals(RelayControl.DUAL_RELAY_OFF)) {
            btn_on.setVisibility(View.INVISIBLE);
            btn_off.setVisibility(View.INVISIBLE);
        } else {
            btn_on.setVisibility(View.VISIBLE);
            btn_off.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the database result of saveOrEditCommand unchanged.
     */
    private boolean save() {
        if (saveOrEditCommand()) {
            return true;
        } else {
            return false;
        }
    }


    private boolean saveOrEditCommand() {
        RelayVoiceControlDatabase db = new RelayVoiceControlDatabase(getApplicationContext());

        // Every device field from the intent is copied in. The action is recomputed through
        // getCommandAction, so keyForEdit matches what is written.
        RelayControl dc = new RelayControl();

        dc.setCommandId(getCommandId());
        dc.setCommand(command);
        dc.setDeviceAd(deviceName);
        dc.setDeviceNumber(deviceNumber);
        dc.setDeviceStatus(deviceStatus);
        dc.setDeviceType(deviceType);
        dc.setSelectIndex(selectedIndex);
        dc.setGroupCode(groupCode);
        dc.setNextGroupCode(nextGroupCode);
        dc.setRoleChannel(roleChannel);
        dc.setCommandAction(getCommandAction());

        boolean response;

        // An existing record for this commandId and action is edited in place; otherwise a new one
        // is added.
        if (isFilled()) {
            response =db.editCommand(dc);
        } else {
            response =db.addCommand(dc);
        }
        db.close();
        return response;
    }

    //Eğer sesli komut daha önce girilmişse mükerrer komuta izin vermemek için bu metodu yazıyoruz.
    private boolean isCommandExist() {
        // Compares the typed phrase, trimmed and lower-cased, with every stored phrase in the
        // table, whatever device or action it belongs to. Re-saving the phrase already stored for
        // this same action therefore also counts as a match.
        RelayVoiceControlDatabase db = new RelayVoiceControlDatabase(getApplicationContext());
        ArrayList<HashMap<String, String>> getAllData = db.getAllCommands();

        String command_[] = new String[getAllData.size()];

        boolean isCommandExist = false;

        for (int i = 0; i < getAllData.size(); i++) {
            command_[i] = getAllData.get(i).get("command");
            if (command_[i].trim().toLowerCase().equals(command.trim().toLowerCase()))
                isCommandExist = true;
        }
        db.close();
        return isCommandExist;
    }

    @Override
    public void actionBarChanged(final int data) {
        // Posting to the main looper lets the status come from any thread while the action bar is
        // changed only on the UI thread. -1 and 1 are handled as in initActionBar, and other
        // values change nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(this.getClass() + " actionBarChanged data = " + data);
                if (data == -1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                } else if (data == 1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
