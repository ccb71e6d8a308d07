/*
 * Shows a login screen with a username, a password and a primary and a secondary IP and port, each
 * prefilled from the "deviceInfo" preferences. Pressing login runs loginEvents, which checks the
 * fields in a fixed order and saves each one that passes. If all pass, reconnectServer starts or
 * resets the shared TCPClient on a background thread. After a fixed wait it shows a toast if the
 * connection state is 1. The focus listener records which field is being edited, so the
 * text-watcher callbacks know which field changed. The action bar's colour and subtitle follow the
 * connection status, both on creation and through actionBarChanged.
 */
package com.welvatia.settings;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;
import com.welvatia.socketclient2.TCPClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * One instance serves as the text watcher, focus listener and click listener for every input field
 * and the login button, so each callback works out the source itself: by view id for focus and
 * clicks, and by whoHasFocus for text changes.
 */
public class LoginActivity extends AppCompatActivity implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener, ActionBarListener {
    SharedPreferences sp;
    EditText eText_port1, eText_ip1, eText_ip2, eText_port2, eText_pw;
    public EditText eText_uName;
    Button  btn_login;
    SharedPreferences.Editor editor;
    ArrayList<HashMap<String, String>> list1, list2;
    String broadcast_intent_data = "";
    String strName_alarmBilgisi = "";
    /**
     * Code of the field that last received a focus event: 1 username, 2 password, 3 primary IP, 4
     * secondary IP, 5 primary port, 6 secondary port. It starts at 0, which matches no case in the
     * text callbacks, so text changes before any focus event are ignored.
     */
    private int whoHasFocus = 0;
    int control = 0;
    /**
     * Set to true by any edit in onTextChanged and back to false after a login attempt passes
     * validation.
     */
    boolean textIsChange = false;
    String TAG = "LoginActivity ";
    TextView txtPrimaryTitle, txtSecondaryTitle;
    /**
     * Character counts of the username and password fields, first read in onCreate and refreshed
     * in onTextChanged.
     */
    static int userName_;
    static int  password_;
    public View view;
    private ProgressDialog progress;
    /**
     * Guards the login button against overlapping attempts; it stays false from the click until
     * validation fails or the reconnect thread finishes.
     */
    private boolean isButtonEnable = true;
    AlertDialog alertDialog;
    public CheckBox cb1, cb2;
    DialogLoginEvents dialog;

    /**
     * Sets the starting action bar look from the status stored in MyApp: -1 gives the plain
     * gradient with the not-connected subtitle, 1 the green gradient with the connected subtitle,
     * and any other value leaves the bar unchanged.
     */
    private void initActionBar() {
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

        // Installs MyUncaughtExHandler as the default handler for uncaught exceptions on all
        // threads, passing this activity and MainActivity.class.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));

        setContentView(R.layout.login);
        // Registers for connection-status callbacks into actionBarChanged; onDestroy removes the
        // registration again.
        actionBarListener.add(this);

        initActionBar();

        // permitAll turns off every StrictMode check for the current thread, the main thread, so
        // disk and network calls made on it are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        sp = MyApp.getContext().getSharedPreferences("deviceInfo", MODE_PRIVATE);
        eText_ip1 = (EditText) findViewById(R.id.editPrimaryIp);
        eText_port1 = (EditText) findViewById(R.id.editPort1);
        eText_ip2 = (EditText) findViewById(R.id.editSecondaryIP);
        eText_port2 = (EditText) findViewById(R.id.editPort2);
        txtPrimaryTitle = (TextView) findViewById(R.id.txtPrimaryTitle);
        txtSecondaryTitle = (TextView) findViewById(R.id.txtSecondTitle);

        txtPrimaryTitle.setPaintFlags(txtPrimaryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtSecondaryTitle.setPaintFlags(txtSecondaryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The saved values are written before the text listeners are attached below, so restoring
        // them does not trigger onTextChanged.
        eText_ip1.setText(sp.getString("mIpAddr1", ""));
        eText_port1.setText(sp.getString("mPort1", ""));
        eText_ip2.setText(sp.getString("mIpAddr2", ""));
        eText_port2.setText(sp.getString("mPort2", ""));

        eText_ip1.setOnFocusChangeListener(this);
        eText_ip1.addTextChangedListener(this);
        eText_ip2.setOnFocusChangeListener(this);
        eText_ip2.addTextChangedListener(this);
        eText_port1.setOnFocusChangeListener(this);
        eText_port1.addTextChangedListener(this);
        eText_port2.setOnFocusChangeListener(this);
        eText_port2.addTextChangedListener(this);
        editor = sp.edit();


        eText_uName = (EditText) findViewById(R.id.etUserName);
        eText_pw = (EditText) findViewById(R.id.etPass);

        eText_uName.setText(sp.getString("username", ""));
        eText_pw.setText(sp.getString("password", ""));
        eText_uName.setOnFocusChangeListener(this);
        eText_uName.addTextChangedListener(this);
        eText_pw.addTextChangedListener(this);
        eText_pw.setOnFocusChangeListener(this);

        btn_login = (Button) findViewById(R.id.btnLogin);
        btn_login.setOnClickListener(this);


        // userName_ uses the EditText's own length, which is the same count as its text length
        // read for the password.
        userName_ = eText_uName.length();
        password_ = eText_pw.getText().length();

        // Puts the cursor after the restored text in both fields.
        eText_uName.setSelection(eText_uName.getText().toString().length());
        eText_pw.setSelection(eText_pw.getText().toString().length());

        fontSet();
    }

    public void fontSet() {
        // Loads the font from the app's assets on every call, so fontSet must run after the views
        // it styles have been found.
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto_Regular.ttf");
        eText_uName.setTypeface(font);
        eText_pw.setTypeface(font);
        btn_login.setTypeface(font);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow that onStart enables; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. The method returns false for every key, including back, so
        // the key event is never reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnLogin:
                // The flag is cleared before validation runs, so a second tap while validation or
                // a reconnect is pending does nothing. Old error marks are removed first, so only
                // problems from this attempt are shown.
                if (isButtonEnable) {
                    isButtonEnable = false;
                    eText_ip1.setError(null);
                    eText_ip2.setError(null);
                    eText_port1.setError(null);
                    eText_port2.setError(null);
                    eText_uName.setError(null);
                    eText_pw.setError(null);
                    InputMethodManager imm = (InputMethodManager) MyApp.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    boolean is = loginEvents();
                    // On success the flag stays false until the reconnect thread sets it back to
                    // true at its end.
                    if (is) {
                        isButtonEnable = false;
                        reconnectServer();
                        textIsChange = false;
                    } else {
                        isButtonEnable = true;
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when the network is up and all six fields hold non-blank text. Checks stop
     * at the first failure, in this order: network, username, password, primary IP, primary port,
     * secondary IP, secondary port. Each field that passes is saved before the next is checked, so
     * a failed attempt still keeps the earlier fields. Example: a filled username, password and
     * primary IP with an empty primary port saves the first three and only marks the port field,
     * with no dialog.
     */
    public boolean loginEvents() {
        boolean isAllOK = false;
        if (!getNetworkState()) {
            customDialog(String.format(MyApp.getContext().getResources().getString(R.string.message_open_connection)));
            return isAllOK;
        }
        // Blankness is tested on trimmed text, but the untrimmed text is what gets saved.
        if (eText_uName.getText().toString().trim().length() == 0) {
            eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
            customDialog(MyApp.getContext().getResources().getString(R.string.message_check_username));
        } else {
            sp.edit().putString("username", eText_uName.getText().toString()).apply();
            if (eText_pw.getText().toString().trim().length() == 0) {
                eText_pw.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
                customDialog(MyApp.getContext().getResources().getString(R.string.message_check_pass));
            } else {
                sp.edit().putString("password", eText_pw.getText().toString()).apply();
                if (eText_ip1.getText().toString().trim().length() > 0) {
                    sp.edit().putString("mIpAddr1", eText_ip1.getText().toString()).apply();
                    if (eText_port1.getText().toString().trim().length() > 0) {
                        sp.edit().putString("mPort1", eText_port1.getText().toString()).apply();
                        if (eText_ip2.getText().toString().trim().length() == 0) {
                            eText_ip2.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
                            customDialog(MyApp.getContext().getResources().getString(R.string.message_ip_port2));
                        } else {
                            sp.edit().putString("mIpAddr2", eText_ip2.getText().toString()).apply();
                            if (eText_port2.getText().toString().trim().length() == 0) {
                                eText_port2.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
                                customDialog(MyApp.getContext().getResources().getString(R.string.message_ip_port2));
                            } else {
                                sp.edit().putString("mPort2", eText_port2.getText().toString()).apply();
                                isAllOK = true;
                            }
                        }
                    } else {
                        eText_port1.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
                    }
                } else {
                    eText_ip1.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
                }
            }
        }
        return isAllOK;
    }

    /**
     * The message goes through the static DialogLoginEvents.dialog field, so it must be set before
     * show. The dialog is attached to whatever activity MyApp last recorded, which onStart sets to
     * this one.
     */
    void customDialog(String message) {
        dialog = new DialogLoginEvents();
        DialogLoginEvents.dialog = message;
        FragmentManager fm = MyApp.getmActivity().getFragmentManager();
        dialog.show(fm, "dialog");
    }

    /**
     * Opens a TCP connection to the host and port stored under probeHost and probePort, falling
     * back to the defaults in the code. It waits at most 1500 ms. Any IOException, including a
     * timeout or a refused connection, gives false.
     */
    public boolean isInternetAvailable() {
        try {
            Socket sock = new Socket();

            /**  Bir ip adresine tcp üzerinden 53 portuna 1,5 saniyeye kadar yanıtı bekliyoruz   */
            sock.connect(new InetSocketAddress(sp.getString("probeHost", "8.8.8.8"), sp.getInt("probePort", 53)), 1500);

            sock.close();
            Log.d(TAG, "isInternetAvailable() true");
            return true;

        } catch (IOException e) {
            Log.d(TAG, "isInternetAvailable() false");
            return false;
        }
    }

    /**
     * Blocks input with a non-cancellable progress dialog while a background thread works. The
     * thread clears the QUIT preference, then starts a new TCPClient if none exists or calls
     * closeConn on the existing one. It waits 5 seconds, dismisses the dialog, then waits another
     * 100 ms. It reads TCPClient.connState only after these waits, so the result depends on
     * whether the connection completed within that time.
     */
    public void reconnectServer() {
        control = 0;
        progress = new ProgressDialog(this);
        progress.setMessage("Wait for connection");
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        new Thread() {

            @Override
            public void run() {
                super.run();
                // run a background job and once complete
                // the background thread shut down automatically
                sp.edit().putBoolean("QUIT", false).apply();
                TCPClient obj_2nd_tcp = TCPClient.getInstanceX();
                if (obj_2nd_tcp==null){
                    obj_2nd_tcp = new TCPClient();
                    obj_2nd_tcp.start();
                }else {
                    obj_2nd_tcp.closeConn();
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                progress.dismiss();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The toast is posted to the main looper because this code runs on the worker
                // thread; a state other than 1 gives no message.
                if (TCPClient.connState==1){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),MyApp.getContext().getResources().getString(R.string.dialog_success_login),Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Re-enables the login button whatever the connection result was.
                isButtonEnable = true;
            }
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Records this activity in MyApp so customDialog can use its fragment manager. passing 0
        // and 0 to overridePendingTransition turns off the transition animation.
        MyApp.setmActivity(this);
        overridePendingTransition(0, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only the focus gain or loss of the four address fields is logged. whoHasFocus is updated
        // on both gain and loss, so after focus moves from one field to another it ends up holding
        // the code of whichever field's event arrived last.
        switch (v.getId()) {
            case R.id.editPrimaryIp:
                whoHasFocus = 3;
                if (!hasFocus) {
                    Log.d(TAG, "onFocusChange PRIMARY IP");
                }
                break;
            case R.id.editSecondaryIP:
                if (!hasFocus) {
                    Log.d(TAG, "onFocusChange SECONDARY IP");
                }
                whoHasFocus = 4;
                break;
            case R.id.editPort1:
                if (!hasFocus) {
                    Log.d(TAG, "onFocusChange PRIMARY PORT");
                }
                whoHasFocus = 5;
                break;
            case R.id.editPort2:
                if (!hasFocus) {
                    Log.d(TAG, "onFocusChange SECONDARY PORT");
                }
                whoHasFocus = 6;
                break;
            case R.id.etUserName:
                whoHasFocus = 1;
                break;
            case R.id.etPass:
                whoHasFocus = 2;
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Picks the field by whoHasFocus rather than by the changing text, relying on the edited
        // field being the one that last received a focus event.
        switch (whoHasFocus) {
            case 1:
                textIsChange = true;
                userName_ = eText_uName.getText().toString().length();
                // The error shows only when the length is exactly 20. The space or newline check
                // below runs afterwards, so when both apply its message replaces the length
                // message.
                if (userName_ == 20) {
                    eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_uName)));
                }
                if (s.toString().contains(" ") || s.toString().contains("\n")) {
                    eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.bosluk)));
                }
                break;
            case 2:
                textIsChange = true;
                password_ = eText_pw.getText().length();
                // The error shows only at a length of exactly 10.
                if (password_ == 10) {
                    eText_pw.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_pass)));
                }
                // Stores the password on every keystroke with commit, which writes synchronously
                // on the main thread. An empty field stores an empty string.
                if (eText_pw.getText().toString().equals("")) {
                    editor.putString("password", "").commit();
                } else {
                    editor.putString("password", "" + eText_pw.getText().toString()).commit();
                }
                break;
            case 3:
                textIsChange = true;
                Log.d(TAG, "onTextChanged PRIMARY IP");
                break;
            case 4:
                textIsChange = true;
                Log.d(TAG, "onTextChanged SECONDARY IP ");
                break;
            case 5:
                textIsChange = true;
                Log.d(TAG, "onTextChanged PRIMARY PORT ");
                break;
            case 6:
                textIsChange = true;
                Log.d(TAG, "onTextChanged SECONDARY PORT ");
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Repeats the limit errors for the username at length 20 and the password at length 10,
        // and schedules their removal after 2 seconds.
        switch (whoHasFocus) {
            case 1: //userName
                if (s.length() == 20) {
                    eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_uName)));
                    timerDelayRemoveDialog(2000, eText_uName);
                }
                break;
            case 2: //password
                if (eText_pw.getText().length() == 10) {
                    eText_pw.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_pass)));
                    timerDelayRemoveDialog(2000, eText_pw);
                }
                break;
        }

    }

    /**
     * Clears the error on the given field after time milliseconds. Handler() is tied to the
     * calling thread's looper, so this is meant to be called on the main thread, as the
     * text-watcher callbacks are.
     */
    public void timerDelayRemoveDialog(long time, final EditText txt) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                txt.setError(null);
            }
        }, time);
    }

    /**
     * Reports only whether an active network is connected or connecting, without reaching any
     * host. A missing network or any exception while asking gives false.
     */
    private boolean getNetworkState() {
        boolean netState = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            netState = networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "network isEnable " + netState);

        return netState;
    }

    @Override
    public void actionBarChanged(int data) {
        // The callback may arrive off the main thread, so the change is posted to the main looper,
        // where the action bar can be changed. The -1 and 1 values mean the same as in
        // initActionBar, and other values change nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);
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


}
