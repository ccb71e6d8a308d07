/*
 * Registration screen for an assistant account: the user types a username, a password and a
 * confirmation, loginEvents checks them, and download sends the registration request from a worker
 * thread. On HTTP 200 it stores the returned uid, name, password and tokens in the
 * "google_asistan" preferences, sends the uid with the stored "firebaseid", logs in with the same
 * credentials, runs UpdateGoogle and then shows a success dialog that closes the screen. While the
 * user types, a shared TextWatcher gives length and space warnings, routed by whoHasFocus. The
 * activity also registers in ActionBarListener so connection-state changes recolour its action
 * bar. Every dialog is shown through MyApp.getmActivity(), which onStart sets to this activity.
 */
package com.welvatia.GoogleAssistant.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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

import com.welvatia.GoogleAssistant.communication.knx.HttpCommunication;
import com.welvatia.GoogleAssistant.listener.ResponseListener;
import com.welvatia.GoogleAssistant.update.UpdateGoogle;
import com.welvatia.R;
import com.welvatia.settings.DialogLoginEvents;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

    public class GoogleRegisterActivity extends AppCompatActivity implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener, ActionBarListener {

        /**
         * Holds the most recently created dialog; customDialog replaces it on every call.
         */
        DialogLoginEvents dialog;
        AlertDialog alertDialog;
        String broadcast_intent_data = "";
        public View view;
        EditText eText_pw,eText_pwControl;
        /**
         * Static, so these last-seen lengths are shared by every instance of this activity.
         */
        static int password_, userName_;
        TextView txtPrimaryTitle,txtSecondaryTitle;
        public EditText eText_uName;
        private SharedPreferences sp;
        private SharedPreferences google_sp;
        SharedPreferences.Editor editor;
        String strName_alarmBilgisi = "";
        private ProgressDialog barProgressDialog;
        private ProgressDialog progress;
        /**
         * Set when a field gains focus and also when it loses focus, so it holds whichever field
         * last reported a focus change.
         */
        private int whoHasFocus = 0; // 1 => kullanıcı adı, 2 => şifre, 3-6 => IP/port alanları
        private HttpCommunication httpCommunication;
        Button btn_login;
        int control = 0;
        public CheckBox cb1, cb2;
        ArrayList<HashMap<String, String>> list1, list2;
        /**
         * Set true by any watched text change and reset to false once a registration request has
         * been started.
         */
        boolean textIsChange = false;
        String TAG = "LoginActivity ";
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Any uncaught exception on a thread without its own handler now goes to
            // MyUncaughtExHandler, which is given this activity and MainActivity.class.
            Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));
            setContentView(R.layout.google_register);
            // Adds this activity to the static listener collection so actionBarChanged can reach
            // it; onDestroy removes it again, and the collection keeps a reference until then.
            ActionBarListener.actionBarListener.add(this);
            initActionBar();
            // Lifts all StrictMode thread-policy checks for the thread running onCreate.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            google_sp = MyApp.getContext().getSharedPreferences("google_asistan" , Context.MODE_PRIVATE);
            sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
            txtPrimaryTitle = findViewById(R.id.txtPrimaryTitle);
            txtSecondaryTitle = findViewById(R.id.txtSecondTitle);
            txtPrimaryTitle.setPaintFlags(txtPrimaryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtSecondaryTitle.setPaintFlags(txtSecondaryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // One editor is shared by onTextChanged and both response handlers, so changes put by
            // one of them are written by whichever later call to apply or commit comes first.
            editor =  google_sp.edit();
            eText_uName   =  findViewById(R.id.etUserName);
            eText_pw      =  findViewById(R.id.etPass);
            eText_pwControl      =  findViewById(R.id.etPassControl);
            // Prefills the username with the "name" last stored after a registration or login, or
            // with an empty string the first time.
            eText_uName.setText(google_sp.getString("name", ""));
            // Only the username and password fields get the focus and text listeners; the
            // confirmation field gets neither, so typing there triggers no warnings.
            eText_uName.setOnFocusChangeListener(this);
            eText_uName.addTextChangedListener(this);
            eText_pw.addTextChangedListener(this);
            eText_pw.setOnFocusChangeListener(this);
            btn_login     =  findViewById(R.id.btnLogin);
            btn_login.setOnClickListener(this);
            fontSet();
        }
        /**
         * Loads the Roboto asset again on every call and applies it to the username, the password
         * and the button, but not to the confirmation field.
         */
        public void fontSet() {
            Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto_Regular.ttf");
            eText_uName.setTypeface(tf);
            eText_pw.setTypeface(tf);
            btn_login.setTypeface(tf);
        }
        /**
         * Builds a filter that matches a single action string and registers the receiver against
         * this activity.
         */
        private void filter(String intent,BroadcastReceiver receiver) {
            IntentFilter filter = new IntentFilter(intent);
            registerReceiver(receiver, filter );
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
            int id = item.getItemId();
            // The action-bar home arrow closes the screen, and the item is still passed on to the
            // superclass.
            if (id == android.R.id.home) {
                finish();
            }
            return super.onOptionsItemSelected(item);
        }
        @Override
        protected void onDestroy() {
            super.onDestroy();

            ActionBarListener.actionBarListener.remove(this);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back finishes the activity, yet the method returns false for every key, back
            // included.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return false;
        } //end onKeyDown
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnLogin:
                    // Debounce flag: it is cleared before validation and set again right away if
                    // validation fails. After a successful check it stays false until the worker
                    // thread in download sets it back at the end of run, which is after the
                    // request is issued, not after the reply arrives.
                    if(isButtonEnable) {
                        isButtonEnable = false;
                        eText_pw.setError(null);
                        eText_uName.setError(null);
                        // Hides the soft keyboard with the clicked button's window token before
                        // any dialog can appear.
                        InputMethodManager imm = (InputMethodManager) MyApp.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        if (loginEvents()) {
                            isButtonEnable = false;
                            download();
                            textIsChange = false;

                        }
                        else isButtonEnable = true;
                    }
            }
        }
        /**
         * Checks the fields in a fixed order and stops at the first failure, so only one dialog
         * appears. For example, a username of "  " trims to length 0, gets eText_bos as its field
         * error and shows message_check_username. An empty confirmation reuses the password
         * message.
         */
        public boolean loginEvents() {
            if(eText_uName.getText().toString().trim().length() == 0 ){
                eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
                customDialog(MyApp.getContext().getResources().getString(R.string.message_check_username),false);
                return false;
            }
            else if(eText_pw.getText().toString().trim().length() == 0){
                eText_pw.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
                customDialog(MyApp.getContext().getResources().getString(R.string.message_check_pass),false);
                return false;
            }
            else if(eText_pwControl.getText().toString().trim().length() == 0){
                eText_pwControl.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_bos)));
                customDialog(MyApp.getContext().getResources().getString(R.string.message_check_pass),false);
                return false;
            }
            // Compares the trimmed values, so "abc " and "abc" count as equal. A mismatch puts the
            // same warning on both password fields.
            if(!eText_pw.getText().toString().trim().equals(eText_pwControl.getText().toString().trim())){
                eText_pw.setError(String.format(MyApp.getContext().getResources().getString(R.string.google_register_warning)));
                eText_pwControl.setError(String.format(MyApp.getContext().getResources().getString(R.string.google_register_warning)));
                customDialog(MyApp.getContext().getResources().getString(R.string.google_register_warning),false);
                return false;
            }
            else{
                return true;
            }
        }
        /**
         * Passes the message through the static DialogLoginEvents.dialog field before showing the
         * dialog, so it has to be set before show. The dialog cannot be cancelled, and closing it
         * ends this activity only when finishOnClose is true.
         */
        void customDialog(String message, boolean finishOnClose) {
            dialog = new DialogLoginEvents();
            dialog.setOnAnswerListener(ans -> {
                if(finishOnClose) {
                    finish();
                }
            });
            DialogLoginEvents.dialog = message;
            // Uses the fragment manager of the activity stored in MyApp, which onStart sets to
            // this screen.
            FragmentManager fm = MyApp.getmActivity().getFragmentManager();
            dialog.setCancelable(false);
            dialog.show(fm, "dialog");
        }
        /**
         * Shows a progress dialog that cannot be cancelled and then does the network calls on a
         * new thread. Every outcome branch dismisses the progress dialog.
         */
        public void download() {
            control = 0;
            progress = new ProgressDialog(this);
            progress.setMessage(MyApp.getContext().getResources().getString(R.string.google_register_wait));
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    httpCommunication = new HttpCommunication();

                    // Sends the trimmed username and password. The reply is handled by the
                    // listener attached right after this call.
                    httpCommunication.registerUser(eText_uName.getText().toString().trim(),eText_pw.getText().toString().trim());
                    httpCommunication.setOnResponseListener(new ResponseListener()
                    {
                        @Override
                        public void onResponse(HttpResponse response, JSONObject obj)
                        {
                            // Only the status code chooses the branch: 200 is success, 404 is read
                            // for an "error" field, and any other code shows the generic
                            // registration error.
                            int responseCode = response.getStatusLine().getStatusCode();
                            switch (responseCode) {
                                case 200:
                                    try {
                                        // The progress dialog is dismissed before the body is
                                        // parsed. If any of the four keys is missing, the
                                        // JSONException skips to the catch block, so no dialog and
                                        // no further request follow.
                                        progress.dismiss();
                                        editor.putString("uid", obj.getString("uid"));
                                        editor.putString("name", obj.getString("name"));
                                        editor.putString("password", obj.getString("password"));
                                        editor.putString("tokens", obj.getString("tokens"));
                                        editor.apply();

                                        HttpCommunication hc = new HttpCommunication();
                                        // Sends the new uid with the stored "firebaseid", or with
                                        // "none" when none was ever stored.
                                        hc.sendUserFirebaseId(obj.getString("uid"), google_sp.getString("firebaseid","none"));
                                        HttpCommunication httphc = new HttpCommunication();
                                        // Logs in straight away with the same trimmed credentials.
                                        // A 200 reply overwrites the same four keys that were just
                                        // saved from the registration reply.
                                        httphc.loginUser(eText_uName.getText().toString().trim(),eText_pw.getText().toString().trim());
                                        httphc.setOnResponseListener(new ResponseListener() {
                                            @Override
                                            public void onResponse(HttpResponse _response, JSONObject json)
                                            {
                                                Toast mToast;
                                                int responseCode = _response.getStatusLine().getStatusCode();
                                                switch (responseCode) {
                                                    case 200:
                                                        try {
                                                            editor.putString("uid", json.getString("uid"));
                                                            editor.putString("name", json.getString("name"));
                                                            editor.putString("password", json.getString("password"));
                                                            editor.putString("tokens", json.getString("tokens"));
                                                            // If a key is missing here, the exception is only
                                                            // printed, and the success toast and the update
                                                            // below still run.
                                                            editor.apply();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        mToast = Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.google_login_success), Toast.LENGTH_LONG);
                                                        mToast.setGravity(Gravity.BOTTOM, 0, 0);
                                                        mToast.show();
                                                        // Once UpdateGoogle reports it has finished, the
                                                        // combined success and info message is shown, and
                                                        // closing that dialog finishes the activity.
                                                        UpdateGoogle updateGoogle = new UpdateGoogle(GoogleRegisterActivity.this);
                                                        updateGoogle.setOnUpdateFinish(() -> {
                                                            customDialog(MyApp.getContext().getResources().getString(R.string.google_register_success) + " " + getString(R.string.google_info_login), true);
                                                        });
                                                        break;
                                                    // 403 and 404 only show a toast and leave the screen
                                                    // open; any other login status shows nothing.
                                                    case 403:
                                                        mToast = Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.google_login_fail_auth), Toast.LENGTH_LONG);
                                                        mToast.setGravity(Gravity.BOTTOM, 0, 0);
                                                        mToast.show();
                                                        break;
                                                    case 404:
                                                        mToast = Toast.makeText(MyApp.getContext(), MyApp.getContext().getResources().getString(R.string.google_login_incorrect), Toast.LENGTH_LONG);
                                                        mToast.setGravity(Gravity.BOTTOM, 0, 0);
                                                        mToast.show();
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onFail()
                                            {
                                                // The progress dialog was already dismissed on the
                                                // registration 200 path, so this second dismiss has
                                                // nothing to hide. The dialog that follows closes
                                                // the screen.
                                                progress.dismiss();
                                                customDialog(MyApp.getContext().getResources().getString(R.string.server_not_accessible),true);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 404:
                                    progress.dismiss();
                                    try {
                                        // Only the exact error text "used username" gives the
                                        // taken-name dialog and the field hint; any other value
                                        // gives the generic error. If the "error" key is missing,
                                        // the exception is printed and no dialog is shown.
                                        if(obj.getString("error").equals("used username")) {
                                            customDialog(MyApp.getContext().getResources().getString(R.string.google_register_username_used),false);
                                            eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.google_register_create_diff_username)));

                                        }
                                        else {
                                            customDialog(MyApp.getContext().getResources().getString(R.string.google_register_error),false);

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    progress.dismiss();
                                    customDialog(MyApp.getContext().getResources().getString(R.string.google_register_error),false);
                                    break;

                            }
                        }

                        @Override
                        public void onFail()
                        {
                            // A failed registration request shows the server-not-accessible
                            // dialog, and closing it finishes the activity.
                            progress.dismiss();
                            customDialog(MyApp.getContext().getResources().getString(R.string.server_not_accessible),true);
                        }
                    });
                    // Runs as soon as the request has been issued and the listener attached, so
                    // the button can be pressed again while the reply is still pending.
                    isButtonEnable = true;
                }
            }.start();
        }
        @Override
        protected void onStart() {
            super.onStart();
            // Passing 0 for both animations turns off the transition animation when the screen
            // appears.
            overridePendingTransition(0, 0);
            // customDialog shows its dialogs through the activity stored here.
            MyApp.setmActivity(this);


        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The IP and port cases match views that onCreate never gives this listener, so in the
            // code shown only values 1 and 2 are reached.
            switch (v.getId()){
                case R.id.etUserName:
                    whoHasFocus = 1;
                    break;
                case R.id.etPass:
                    whoHasFocus = 2;
                    break;
                case R.id.editPrimaryIp:
                    whoHasFocus = 3;
                    if(!hasFocus){
                        Log.d(TAG, "onFocusChange PRIMARY IP");
                    }
                    break;
                case R.id.editSecondaryIP:
                    if(!hasFocus){
                        Log.d(TAG, "onFocusChange SECONDARY IP");
                    }
                    whoHasFocus = 4;

                    break;
                case R.id.editPort1:
                    if(!hasFocus){
                        Log.d(TAG, "onFocusChange PRIMARY PORT");
                    }
                    whoHasFocus = 5;
                    break;
                case R.id.editPort2:
                    if(!hasFocus){
                        Log.d(TAG, "onFocusChange SECONDARY PORT");
                    }
                    whoHasFocus = 6;

                    break;


            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The branch follows the field that last reported a focus change, not the field that
            // sent the event.
            switch (whoHasFocus){
                case 1:
                    textIsChange = true;
                    userName_ = eText_uName.getText().toString().length();
                    // An error appears only when the length is exactly 20. The space/newline check
                    // runs after it, so "ab c" shows R.string.bosluk, and this later error
                    // replaces an earlier one.
                    if(userName_ == 20){
                        eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_uName)));
                    }
                    if(s.toString().contains(" ") || s.toString().contains("\n")){
                        eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.bosluk)));
                    }
                    break;
                case 2:
                    textIsChange = true;
                    password_ = eText_pw.getText().length();
                    if(password_ == 10){
                        eText_pw.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_pass)));
                    }
                    // Both branches store the current field text, so on every keystroke the
                    // "password" key is written at once and always matches the field.
                    if(eText_pw.getText().toString().equals(""))
                        editor.putString("password", "").commit();
                    else
                        editor.putString("password", ""+eText_pw.getText().toString()).commit();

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
            // At the limit lengths, 20 for the username and 10 for the password, the error is set
            // again and then cleared 2000 ms later.
            switch (whoHasFocus){
                case 1:
                    if(s.length() == 20) {
                        eText_uName.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_uName)));
                        timerDelayRemoveDialog(2000, eText_uName);
                    }
                    break;
                case 2:
                    if(eText_pw .getText().length() == 10) {
                        eText_pw.setError(String.format(MyApp.getContext().getResources().getString(R.string.eText_pass)));
                        timerDelayRemoveDialog(2000, eText_pw);
                    }
                    break;
            }

        }
        /**
         * Uses a Handler bound to the calling thread's looper. Here that is the UI thread of the
         * text watcher, so the error is cleared on the UI thread.
         */
        public void timerDelayRemoveDialog(long time, final EditText editText) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    editText.setError(null);
                }
            }, time);
        }

        private void initActionBar()
        {
            // Reads the shared status once when the screen is built. Values other than -1 and 1
            // leave the default action bar as it is, and later changes arrive through
            // actionBarChanged.
            if(MyApp.ACTION_BAR_STATUS == -1 ) // Bağlantı yok
            {
                ActionBar actionBar = getSupportActionBar();
                Objects.requireNonNull(actionBar);
                actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
            }
            else
            if(MyApp.ACTION_BAR_STATUS==1) // Bağlı
            {
                ActionBar actionBar = getSupportActionBar();
                Objects.requireNonNull(actionBar);
                actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
            }


        }
        /**
         * Uses the same -1/1 mapping as initActionBar. The change is posted to the main looper
         * because the caller may be on another thread and action-bar views must be changed on the
         * UI thread.
         */
        @Override
        public void actionBarChanged(int data)
        {
            final int mData = data;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println(getClass() + " actionBarChanged data = " + mData );
                    if(mData == -1)
                    {
                        ActionBar actionBar = getSupportActionBar();
                        Objects.requireNonNull(actionBar);
                        actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape, null));
                        getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));
                    }
                    else
                    if(mData == 1)
                    {
                        ActionBar actionBar = getSupportActionBar();
                        Objects.requireNonNull(actionBar);
                        actionBar.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.action_bar_gradient_shape_green, null));
                        getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
                    }


                }
            });



        }
        /**
         * Read and written by onClick on the UI thread and also by the worker thread in download.
         */
        private boolean isButtonEnable = true;
    }
