/*
 * Backs an expandable settings list whose groups are named by position strings "group-0" to
 * "group-5": each header gets a localized title and each child row inflates a panel of buttons for
 * login, alarm, smart home, voice control, Google Assistant linking or version info. The button
 * handlers read the "deviceInfo" preferences, and "google_asistan" for linking, to choose between
 * starting an activity, showing a dialog fragment through the host activity's FragmentManager, or
 * showing a toast. Several paths compare the version read from the local SmartHome SQLite database
 * by getDbVersion with the databaseVersion preference, and stop on a mismatch. The Google login
 * and register paths first need a host lookup to finish within 400 ms and the database file to
 * exist, checked in that order.
 */
package com.welvatia.settings;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatia.GoogleAssistant.AskQuestion;
import com.welvatia.GoogleAssistant.activities.GoogleChangeLink;
import com.welvatia.GoogleAssistant.activities.GoogleLoginActivity;
import com.welvatia.GoogleAssistant.activities.GoogleRegisterActivity;
import com.welvatia.GoogleAssistant.listener.AnswerListener;
import com.welvatia.R;
import com.welvatia.smarthome.ChooseRoomIconActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.voiceControl.knx.VoiceControlKNXSettingsActivity;
import com.welvatia.voiceControl.relay.VoiceControlRelaySettingsActivity;
import com.welvatia.voiceControl.rf.VoiceControlRFSettingsActivity;
import com.welvatia.voiceControlDatabase.knx.VoiceControlDatabase;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Groups and children come from a two-dimensional string array, and the group's position string
 * picks which layout and handlers a row gets.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private static final int GROUP_ITEM_RESOURCE = R.layout.list_item_expand;
    /**
     * Context used to start activities and build toasts; every start adds FLAG_ACTIVITY_NEW_TASK
     * because this context need not be an Activity.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Outer index is the group, inner index the child; the outer length sets the group count and
     * each inner length sets that group's child count.
     */
    private String[][] data;

    /**
     * Set and closed only inside the smart home room check handlers; getDbVersion uses its own
     * local database and cursor with the same names.
     */
    SQLiteDatabase db;
    Cursor cursor;
    /**
     * Host activity whose FragmentManager shows every dialog fragment this adapter opens.
     */
    Activity activity;

    /**
     * sp holds the "deviceInfo" preferences and is shared by all handlers; google_sp is assigned
     * only when a Google Assistant row is built, and the disconnect handler reads it from this
     * field.
     */
    SharedPreferences sp,google_sp;

    /**
     * The inflater comes from the activity, while the preferences come from the application
     * context so they do not depend on the activity's lifetime.
     */
    public ExpandableListAdapter(Context mContext, Activity activity, String[][] data) {
        this.mContext = mContext;
        this.data = data;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
    }

    @Override
    public int getGroupCount() {
        return data.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws ArrayIndexOutOfBoundsException if the position is outside the outer array.
        return data[groupPosition].length;
    }

    @Override
    public String getGroup(int groupPosition) {
        // The returned string is the key that getGroupView and getChildView compare against, so
        // the two views must use the same "group-N" spelling.
        return "group-" + groupPosition;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return data[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group, so children of different groups can share an
        // id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // getGroup never returns null, so the null check below always passes.
        String group = getGroup(groupPosition);

        if (group != null) {
            // A fresh header is inflated on each call instead of reusing convertView, so a
            // recycled view is discarded.
            convertView = inflater.inflate(R.layout.list_item_expand, null);

            TextView txtTitle = (TextView) convertView
                    .findViewById(R.id.tv_ip);
            // The font is loaded from assets each time a header is built.
            txtTitle.setTypeface(Typeface.createFromAsset(MyApp.getContext().getAssets(), "Roboto_Regular.ttf"));
            // Positions 0 to 5 each map to one title resource; a group at any other position keeps
            // the layout's default text.
            if(group.equals("group-0"))
                txtTitle.setText((String.format(MyApp.getContext().getResources().getString(R.string.login_settings))));

            if(group.equals("group-1"))
                txtTitle.setText((String.format(MyApp.getContext().getResources().getString(R.string.alarm_settings))));

            if(group.equals("group-5"))
                txtTitle.setText(String.format(MyApp.getContext().getResources().getString(R.string.about)));

            if(group.equals("group-4"))
                txtTitle.setText(String.format(MyApp.getContext().getResources().getString(R.string.list_google)));

            if(group.equals("group-2"))
                txtTitle.setText((String.format(MyApp.getContext().getResources().getString(R.string.smartHome_settings))));

            if(group.equals("group-3"))
                txtTitle.setText((String.format(MyApp.getContext().getResources().getString(R.string.voice_command_list_title))));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The child text itself is never displayed; it only gates the first two groups' panels,
        // and groups 2 to 5 build their panels whether or not it is null.
        final String child = getChild(groupPosition, childPosition);
        final String group = getGroup(groupPosition);
        if (child != null) {
            if(group.equals("group-0"))
            {
                // Group 0 panel: the first button opens LoginActivity, the second asks through
                // AskGetDatabase with the "KILL" mode, and the fourth opens QRCode.
                convertView = inflater.inflate(R.layout.ip_settings,null);
                final Button btnLargin = (Button) convertView.findViewById(R.id.button1);
                final Button btnDisconnect = (Button) convertView.findViewById(R.id.button2);
                Button btnKnxSettings = (Button) convertView.findViewById(R.id.button3);
                Button btnRSSISettings = (Button) convertView.findViewById(R.id.button4);
                // One Typeface instance from assets is shared by all four buttons of this panel.
                Typeface roboto_black = Typeface.createFromAsset(MyApp.getContext().getAssets(), "Roboto_Regular.ttf");
                btnLargin.setTypeface(roboto_black);
                btnDisconnect.setTypeface(roboto_black);
                btnKnxSettings.setTypeface(roboto_black);
                btnRSSISettings.setTypeface(roboto_black);

                btnLargin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });

                btnDisconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fm = activity.getFragmentManager();
                        AskGetDatabase dialogFragment = new AskGetDatabase();
                        // The dialog is given the host activity and the "KILL" mode before show,
                        // so both are set when the fragment starts.
                        dialogFragment.activity = activity;
                        dialogFragment.what = "KILL";
                        dialogFragment.show(fm, "askdatabase");
                    }
                });

                btnRSSISettings.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, QRCode.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                });
            }
            // Group 1 panel: each of its three buttons acts only when the isAlarm preference is 1,
            // and otherwise shows the not_supported toast.
            if(group.equals("group-1"))
            {
                convertView = inflater.inflate(R.layout.alarm_settings,null);

                final Button btnAlarmSettings = (Button) convertView.findViewById(R.id.button1);
                final Button btnRemote = (Button) convertView.findViewById(R.id.button2);
                final Button btnTestAlarm = (Button) convertView.findViewById(R.id.button3);
                Typeface roboto_black = Typeface.createFromAsset(MyApp.getContext().getAssets(), "Roboto_Regular.ttf");
                btnAlarmSettings.setTypeface(roboto_black);
                btnRemote.setTypeface(roboto_black);
                btnTestAlarm.setTypeface(roboto_black);


                btnAlarmSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preference is read on each click, not when the row is built, so a
                        // change made later takes effect without rebuilding the list.
                        if(sp.getInt("isAlarm",0) == 1)
                        {
                            Intent i = new Intent(mContext,AlarmInformationActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                        }
                        else
                        {
                            Toast.makeText(MyApp.getContext(),MyApp.getContext().getResources().getString(R.string.not_supported),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btnRemote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sp.getInt("isAlarm",0) == 1)
                        {
                            FragmentManager fm = activity.getFragmentManager();
                            // A new dialog fragment is created on each click and shown under the
                            // "Dialogf" tag.
                            RemoteZoneDialog dialogFragment = new RemoteZoneDialog ();
                            dialogFragment.show(fm, "Dialogf");
                        }
                        else
                        {
                            Toast.makeText(MyApp.getContext(),MyApp.getContext().getResources().getString(R.string.not_supported),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btnTestAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sp.getInt("isAlarm",0) == 1)
                        {
                            FragmentManager fm = activity.getFragmentManager();
                            SoundDialogFragment dialogFragment = new SoundDialogFragment ();
                            dialogFragment.show(fm, "SoundDialogFragment");
                        }
                        else
                        {
                            Toast.makeText(MyApp.getContext(),MyApp.getContext().getResources().getString(R.string.not_supported),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // Group 3 panel: one button that chooses a voice control settings screen from the
        // connection state and the automation_type preference.
        if(group.equals("group-3")){
            convertView = inflater.inflate(R.layout.voice_settings_layout,null);
            Button btnVoiceControlSettings = (Button) convertView.findViewById(R.id.btn_voice_settings);
            // Reloads the same "deviceInfo" preferences into the shared field before the handler
            // is set.
            sp = (MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE));
            btnVoiceControlSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three intents are built up front, and at most one of them is started
                    // depending on the branch taken below.
                    Intent i = new Intent(mContext, VoiceControlKNXSettingsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Intent i2 = new Intent(mContext, VoiceControlRelaySettingsActivity.class);
                    i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Intent i3 = new Intent(mContext, VoiceControlRFSettingsActivity.class);
                    i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // ACTION_BAR_STATUS must be 1, otherwise the not_connect toast is shown and no
                    // type is checked.
                    if (MyApp.ACTION_BAR_STATUS == 1) {
                        // "bos" is only the fallback when no type is stored, and it matches none
                        // of the branches, so it ends in the not_supported toast.
                        String automation_type = sp.getString("automation_type", "bos");
                        // KNX also needs isSmartHome set to 1, while the ROLE and RF branches
                        // below do not check it.
                        if (sp.getInt("isSmartHome", 0) == 1 && automation_type.equals("KNX")) {
                            VoiceControlDatabase voiceControlDatabase = new VoiceControlDatabase(mContext);
                            // For example, a stored databaseVersion of 3 against a database that
                            // reports 4 shows the relay_activity_db_changed toast instead of
                            // opening settings.
                            if (voiceControlDatabase.getDbVersion() == sp.getInt("databaseVersion", 0)) {
                                voiceControlDatabase = new VoiceControlDatabase(mContext);
                                // The KNX screen opens only when this check passes; otherwise the
                                // empty_room toast is centered on screen.
                                if (voiceControlDatabase.getDbCount())
                                    mContext.startActivity(i);
                                else{
                                    Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.empty_room), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                            else{
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
                            }

                        } else if (automation_type.equals("ROLE")) {
                            VoiceControlDatabase voiceControlDatabase = new VoiceControlDatabase(mContext);
                            if (voiceControlDatabase.getDbVersion() == sp.getInt("databaseVersion", 0)) {
                                mContext.startActivity(i2);
                            }
                            else{
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
                            }
                        }else if(automation_type.equals("RF")){
                            VoiceControlDatabase voiceControlDatabase = new VoiceControlDatabase(mContext);
                            if (voiceControlDatabase.getDbVersion() == sp.getInt("databaseVersion", 0)) {
                                mContext.startActivity(i3);
                            }
                            else{
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.not_supported), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.not_connect), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        if(group.equals("group-4")){
            // Group 4 panel: Google Assistant login, register, disconnect and link settings, with
            // visibility chosen by whether a uid is stored.
            convertView = inflater.inflate(R.layout.google_assistant_settings_layout,null);

            Button btnGoogleLogin = (Button) convertView.findViewById(R.id.btn_google_login);
            Button btnGoggleRegister = (Button) convertView.findViewById(R.id.btn_google_register);
            Button btnGoogleDisconnect = (Button) convertView.findViewById(R.id.btn_google_disconnect);
            Button btnGoogleSettings = (Button) convertView.findViewById(R.id.btn_google_settings);

            google_sp = (MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE));
            sp = (MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE));

            // With no stored uid (empty string by default) only login and register are offered;
            // with a uid only disconnect is offered, and the settings button is shown in both
            // cases.
            if(google_sp.getString("uid","").equals(""))
                btnGoogleDisconnect.setVisibility(View.GONE);
            else
            {
                btnGoogleLogin.setVisibility(View.GONE);
                btnGoggleRegister.setVisibility(View.GONE);
            }

            btnGoogleSettings.setOnClickListener(v -> {
                Intent intent = new Intent(mContext,GoogleChangeLink.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });

            btnGoogleLogin.setOnClickListener(view -> {
                // The lookup blocks this click handler on the UI thread for up to 400 ms while it
                // waits.
                if(internetConnectionAvailable(400)){
                    // isDbExist must come before getDbVersion, because getDbVersion opens the
                    // database with openOrCreateDatabase and would create the file; a missing file
                    // shows its own toast and nothing else happens here.
                    if(isDbExist()){
                        // getDbVersion returns -1 for an empty version table and the preference
                        // defaults to 0, so an empty table never matches even when no version was
                        // ever stored.
                        if(getDbVersion() == sp.getInt("databaseVersion",0)){
                            Intent intent = new Intent(mContext, GoogleLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else{
                            Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
                        }
                    }
                }else{
                    Toast toast = Toast.makeText(MyApp.getContext(),MyApp.getContext().getString(R.string.check_internet_connection),Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM,0,0);
                    toast.show();
                }
            });

            // Register follows the same three checks as login, in the same order, and differs only
            // in the activity it starts.
            btnGoggleRegister.setOnClickListener(view -> {
                if(internetConnectionAvailable(400)){
                    if(isDbExist()){
                        if(getDbVersion() == sp.getInt("databaseVersion",0)){
                            Intent intent = new Intent(mContext, GoogleRegisterActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else{
                            Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
                        }
                    }
                }else{
                    Toast toast = Toast.makeText(MyApp.getContext(),MyApp.getContext().getString(R.string.check_internet_connection),Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM,0,0);
                    toast.show();
                }
            });

            // The confirmation dialog is shown first and its listener attached right after, so the
            // listener is in place before the user can answer.
            btnGoogleDisconnect.setOnClickListener(v -> {
                FragmentManager fm = activity.getFragmentManager();
                AskQuestion askQuestion = new AskQuestion();
                askQuestion.show(fm,"askquestion");
                askQuestion.setOnAnswerListener(new AnswerListener() {
                    @Override
                    public void onAnswer(boolean answer) {
                        // Forget the linked account and show the login/register buttons again
                        google_sp.edit().remove("uid").apply();
                        Toast toast = Toast.makeText(MyApp.getContext(),MyApp.getContext().getString(R.string.google_exit_info),Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM,0,0);
                        toast.show();
                        // Visibility is switched on the views captured when this row was built, so
                        // the change shows without rebuilding the list.
                        btnGoogleDisconnect.setVisibility(View.GONE);
                        btnGoogleLogin.setVisibility(View.VISIBLE);
                        btnGoggleRegister.setVisibility(View.VISIBLE);
                    }
                });
            });
        }

        // Group 5 panel: a version line built from the AppVersionName preference, which defaults
        // to empty and then reads just "V" followed by the rest of the text.
        if(group.equals("group-5")){
            convertView = inflater.inflate(R.layout.about,null);
            TextView versionTextView = (TextView) convertView.findViewById(R.id.tv_version);
            versionTextView.setText("V"+ sp.getString("AppVersionName","") +" Copyright \u00a9 Example Company");
            versionTextView.setTypeface(Typeface.createFromAsset(MyApp.getContext().getAssets(), "Roboto_Regular.ttf"));
        }

        // Group 2 panel: one button asks to download the smart home database, and the other opens
        // the room and icon chooser once rooms exist.
        if(group.equals("group-2")){
            sp = (MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE));
            convertView = inflater.inflate(R.layout.smarthome_settings,null);
            Button btnGetDatabase = (Button) convertView.findViewById(R.id.btn_get_database);
            Button btnChooseRoomAndIcon = (Button) convertView.findViewById(R.id.btn_choose_room_icon);

            btnGetDatabase.setOnClickListener(view -> {

                String automation_type = sp.getString("automation_type", "bos");
                // A KNX smart home shows AskGetDatabase without a mode; the next branch shows the
                // same dialog for any device with isSmartHome 1 or type ROLE.
                if (sp.getInt("isSmartHome", 0) == 1 && automation_type.equals("KNX")) {
                    FragmentManager fm = activity.getFragmentManager();
                    AskGetDatabase dialogFragment = new AskGetDatabase();
                    dialogFragment.show(fm, "askdatabase");
                }else if(sp.getInt("isSmartHome", 0) == 1 || automation_type.equals("ROLE")){
                    FragmentManager fm = activity.getFragmentManager();
                    AskGetDatabase dialogFragment = new AskGetDatabase();
                    dialogFragment.show(fm, "askdatabase");
                }
                else
                    Toast.makeText(MyApp.getContext(),MyApp.getContext().getResources().getString(R.string.not_supported),Toast.LENGTH_SHORT).show();
            });

            btnChooseRoomAndIcon.setOnClickListener(v -> {
                // The file is checked before anything opens the database, because
                // openOrCreateDatabase would create an empty SmartHome file.
                File f = MyApp.getContext().getDatabasePath("SmartHome");
                // Only a missing file leads to the get_database toast; an existing file then goes
                // through the type, version and room checks.
                boolean exist = f.exists();
                if (!exist){
                    Toast toast = Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.get_database), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else {
                    String automation_type = sp.getString("automation_type", "bos");
                    // KNX rooms are counted from tblRoom and RF rooms from tblRFRoom; any other
                    // type shows the not_supported toast.
                    if (sp.getInt("isSmartHome", 0) == 1 && automation_type.equals("KNX")){
                        // The version is compared before the room table is opened, so a mismatch
                        // shows relay_activity_db_changed and never touches the room data.
                        if(getDbVersion() == sp.getInt("databaseVersion",0)){
                            db = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
                            cursor = db.rawQuery("SELECT * FROM tblRoom ", null);
                            int count = 0;
                            // Counts rows by stepping the cursor, so a table with 5 rooms gives 5
                            // and an empty table gives 0.
                            if (cursor != null && cursor.moveToFirst())
                                do {
                                    count++;
                                } while (cursor.moveToNext());
                            // The cursor and database are closed before the activity starts, so
                            // the chooser can open the same file itself.
                            cursor.close();
                            db.close();
                            if(count == 0){
                                Toast toast = Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.empty_room), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            else
                            {
                                Intent intent = new Intent(mContext, ChooseRoomIconActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }else{
                            Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
                        }
                    }else if(automation_type.equals("RF")){
                        // Same sequence as the KNX branch, but without the isSmartHome check and
                        // reading the RF room table.
                        if(getDbVersion() == sp.getInt("databaseVersion",0)){
                            db = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
                            cursor = db.rawQuery("SELECT * FROM tblRFRoom ", null);
                            int count = 0;
                            if (cursor != null && cursor.moveToFirst())
                                do {
                                    count++;
                                } while (cursor.moveToNext());
                            cursor.close();
                            db.close();
                            if(count == 0){
                                Toast toast = Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.empty_room), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            else
                            {
                                Intent intent = new Intent(mContext, ChooseRoomIconActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }else{
                            Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.relay_activity_db_changed), Toast.LENGTH_LONG).show();
                        }

                    }
                    else
                        Toast.makeText(MyApp.getContext(),MyApp.getContext().getResources().getString(R.string.not_supported),Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Returns the panel of the last matching group, or the unchanged convertView when no group
        // matched.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // Treats the device as online if a public host name resolves within the timeout
    private boolean internetConnectionAvailable(int timeOut) {
        // Stays null when the lookup fails, throws or does not finish in time, which makes the
        // method return false.
        InetAddress inetAddress = null;
        try {
            // A new single-thread executor is made per call so the blocking DNS lookup runs off
            // the calling thread and can be waited on with a time limit.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<InetAddress> future = executor.submit(new Callable<InetAddress>() {
                @Override
                public InetAddress call() {
                    try {
                        // An unresolvable host is turned into null, so a lookup that fails and a
                        // lookup that times out both end as false.
                        return InetAddress.getByName("google.com");
                    } catch (UnknownHostException e) {
                        return null;
                    }
                }
            });
            // shutdown lets the submitted lookup finish but accepts no new tasks, so the worker
            // thread ends after this one call.
            executor.shutdown();
            // Waits at most timeOut milliseconds; for example, with 400 a lookup taking 150 ms
            // yields its address and true, while one taking 600 ms throws TimeoutException and
            // yields false.
            inetAddress = future.get(timeOut, TimeUnit.MILLISECONDS);
            // Only reached after a result arrived in time, so the task is already done here.
            future.cancel(true);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
        }
        return inetAddress!=null && !inetAddress.equals("");
    }

    /**
     * Blocks for up to 400 ms on the lookup, then posts the toast through runOnUiThread on MyApp's
     * current activity, so it can also be called from a background thread.
     */
    public void checkConnection() {
        boolean connect = internetConnectionAvailable(400);
        if(connect) {
            MyApp.getmActivity().runOnUiThread(() -> Toast.makeText(MyApp.getContext(), "You are connected to Internet", Toast.LENGTH_SHORT).show());
        }else {
            MyApp.getmActivity().runOnUiThread(() -> Toast.makeText(MyApp.getContext(), "You are not connected to Internet", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Checks for the file without opening it, and shows the get_database toast itself when the
     * file is missing, so callers only branch on the result.
     */
    private boolean isDbExist(){
        File f = MyApp.getContext().getDatabasePath("SmartHome");
        boolean exist = f.exists();
        if (!exist){
            Toast toast = Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.get_database), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }else
        {
            return true;
        }
    }

    /**
     * Opens or creates SmartHome, so the file exists after any call; callers that must not create
     * it check the file first.
     */
    public int getDbVersion(){
        SQLiteDatabase db = MyApp.getContext().openOrCreateDatabase("SmartHome", Context.MODE_PRIVATE, null);
        // Creates the version table when missing, so a database without it reads as version -1
        // instead of failing the query.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblDatabaseVersion(id INTEGER,version INTEGER);");
        Cursor cursor = db.rawQuery("SELECT * FROM tblDatabaseVersion ", null);
        int versionNumber=-1;
        if (cursor != null && cursor.moveToFirst())
            do {
                // Each row overwrites the previous value, so the last row returned decides the
                // version; with rows of versions 2 and 5 in that order the result is 5.
                versionNumber = cursor.getInt(cursor.getColumnIndex("version"));

            } while (cursor.moveToNext());
        cursor.close();
        db.close();
        // -1 means the table has no rows, which never equals the default databaseVersion
        // preference of 0.
        return versionNumber;
    }
}
