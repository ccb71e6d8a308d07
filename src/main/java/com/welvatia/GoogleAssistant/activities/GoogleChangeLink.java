/*
 * Lets the user view and change an address kept in the google_asistan shared preferences, and
 * keeps the action bar colour and subtitle in step with a connection status. onCreate installs a
 * crash handler, sets the layout, adds the activity to actionBarListener, paints the bar from
 * MyApp.ACTION_BAR_STATUS, underlines the two titles and fills the text field from the key
 * asistan_link. Pressing the button writes the trimmed text back under the same key.
 * actionBarChanged repaints the bar on the main thread, and onDestroy removes the activity from
 * actionBarListener.
 */
package com.welvatia.GoogleAssistant.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;

import java.util.Objects;

public class GoogleChangeLink extends AppCompatActivity implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener, ActionBarListener {

    private EditText etLink;
    private Button btnChange;
    private String broadcast_intent_data = "", strName_alarmBilgisi="", link;
    private SharedPreferences sp;
    private TextView txtPrimaryTitle, txtSecondaryTitle;

    /**
     * Same mapping as the status callback: -1 gives the plain gradient and not-connected subtitle,
     * 1 gives the green gradient and connected subtitle, and anything else leaves the bar alone.
     * requireNonNull throws when the theme supplies no support action bar.
     */
    private void initActionBar(){
        if (MyApp.ACTION_BAR_STATUS == -1){
            Objects.requireNonNull(getSupportActionBar())
                    .setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape,null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
        }else if (MyApp.ACTION_BAR_STATUS == 1){
            Objects.requireNonNull(getSupportActionBar())
                    .setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.action_bar_gradient_shape_green,null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the process-wide uncaught exception handler each time this screen is created,
        // pointing it at this activity and MainActivity.class.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));
        setContentView(R.layout.activity_google_asistan_settings);
        // Paired with the remove in onDestroy, so the list does not keep this activity after it is
        // destroyed.
        actionBarListener.add(this);

        initActionBar();

        StrictMode.ThreadPolicy policy = new   StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The button writes through sp, and the setText call below reads the same file name and
        // key, so a saved address is what the field shows the next time the screen opens.
        sp = getSharedPreferences("google_asistan", Context.MODE_PRIVATE);

        etLink = findViewById(R.id.txtChangeLink);


        txtPrimaryTitle = findViewById(R.id.txtPrimaryTitle);
        txtSecondaryTitle = findViewById(R.id.txtSecondTitle);
        // OR-ing in the underline flag keeps whatever paint flags each view already had.
        txtPrimaryTitle.setPaintFlags(txtPrimaryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtSecondaryTitle.setPaintFlags(txtSecondaryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        btnChange = findViewById(R.id.btnLogin);
        btnChange.setOnClickListener(view -> {
            // The text is read at click time, so it holds the user's edit. Trimming drops outer
            // spaces, and an empty field stores an empty string, which the next load shows instead
            // of the default because the key now exists.
            link = etLink.getText().toString().trim();

            // commit writes to storage before returning, on the main thread, and the toast is
            // shown whatever commit returns.
            sp.edit().putString("asistan_link", link).commit();
            Toast.makeText(GoogleChangeLink.this, getString(R.string.address_changed), Toast.LENGTH_SHORT).show();

        });

        // Shows the stored address, or the built-in default when asistan_link has never been
        // saved. This runs after the listener is attached, which is harmless because the listener
        // reads the field only when clicked.
        etLink.setText(MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE).getString("asistan_link", "https://assistant-cloud.example:3636"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionBarListener.remove(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void filter(String action, BroadcastReceiver broadcastReceiver){
        IntentFilter intentFilter = new IntentFilter(action);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key, which finishes the screen. Every key returns false and super
        // is not called.
        if(keyCode == 4){
            finish();
        }
        return false;
    }




    @Override
    protected void onStart() {
        super.onStart();
        // Zero for both resource ids turns off the enter and exit animation.
        overridePendingTransition(0,0);
        MyApp.setmActivity(this);
    }

    @Override
    public void actionBarChanged(int data) {

        // Runs the repaint on the UI thread whichever thread reports the status. Only -1 and 1
        // change the bar.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);
                if (data == -1){
                    Objects.requireNonNull(getSupportActionBar())
                            .setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.action_bar_gradient_shape,null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                }else if (data == 1){
                    Objects.requireNonNull(getSupportActionBar())
                            .setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.action_bar_gradient_shape_green,null));
                    getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                }
            }
        });

    }
}
