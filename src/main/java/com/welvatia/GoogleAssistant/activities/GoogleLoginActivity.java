/*
 * Runs a login screen that checks a username and password, sends them to the server through
 * HttpCommunication on a worker thread, and reacts to the HTTP status of the reply. On status 200
 * the returned uid, name, password and tokens go into the "google_asistan" preferences and the
 * Firebase id is sent. Then either a success dialog closes the screen, or UpdateGoogle starts when
 * the stored database version differs. Every outcome is shown through customDialog, which relies
 * on MyApp's current activity set in onStart. One shared TextWatcher and focus listener use
 * whoHasFocus to tell the fields apart, and the action bar follows connection state pushed through
 * ActionBarListener.
 */
package com.welvatia.GoogleAssistant.activities;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.Objects;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class GoogleLoginActivity extends AppCompatActivity implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener, ActionBarListener {

    // Username field; it is prefilled in onCreate from the "name" preference that a successful
    // login stores.
    private EditText eText_uName;

    // Password field; login validation and the request both use its trimmed text.
    private EditText eText_pw;

    private String broadcast_intent_data = "";
    private String strName_alarmBilgisi = "";

    // hangi editext'e focuslandığını bulmak icin kullanıyoruz.
    private int whoHasFocus = 0;

    private int control = 0;

    // Eğer herhangi bir text değişimi olmuş ise 'true' değeri alır.
    private boolean textIsChange = false;


    // Log için kullanıyoruz.
    private String TAG = "LoginActivity ";


    // Giriş işlemi sürerken butona tekrar basılmasını engellemek için kullanıyoruz.
    private boolean isButtonEnable = true;

    private int counts = 0;

    private Button btn_login;
    private ProgressDialog progress;
    private SharedPreferences google_sp;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private static int userName_;
    private static int password_;
    private TextView txtPrimaryTitle;
    private TextView txtSecondaryTitle;
    private DialogLoginEvents dialog;

    // Client for the login request, created anew inside each download thread.
    private HttpCommunication httpCommunicationLogin;

    // Colours the action bar from the connection state MyApp holds when the screen opens: -1 gives
    // the plain gradient with the "not connected" subtitle, 1 the green one with "connected". Any
    // other value leaves the bar as it is until actionBarChanged reports a change.
    private void initActionBar() {
        if (MyApp.ACTION_BAR_STATUS == -1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.action_bar_gradient_shape, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected_not));

        } else if (MyApp.ACTION_BAR_STATUS == 1) {
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.action_bar_gradient_shape_green, null));
            getSupportActionBar().setSubtitle(getResources().getString(R.string.connected));
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a process-wide default handler for uncaught exceptions, given this activity and
        // MainActivity.class.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));
        setContentView(R.layout.google_login);

        // Registers this screen in the shared listener list so actionBarChanged receives
        // connection updates; onDestroy removes it again.
        ActionBarListener.actionBarListener.add(this);

        initActionBar();

        // Turns off every StrictMode thread check for the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

        // google_sp holds the login results; the editor made from it below writes only to this
        // file, never to the "deviceInfo" preferences.
        google_sp = MyApp.getContext().getSharedPreferences("google_asistan", Context.MODE_PRIVATE);
        sp = MyApp.getContext().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);

        txtPrimaryTitle = findViewById(R.id.txtPrimaryTitle);
        txtSecondaryTitle = findViewById(R.id.txtSecondTitle);
        txtPrimaryTitle.setPaintFlags(txtPrimaryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtSecondaryTitle.setPaintFlags(txtSecondaryTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        editor = google_sp.edit();

        eText_uName = (EditText) findViewById(R.id.etUserName);
        eText_pw = (EditText) findViewById(R.id.etPass);

        eText_uName.setText(google_sp.getString("name", ""));

        // Both fields share this activity as focus and text listener; the focus callback sets
        // whoHasFocus, which the text callbacks then use to tell which field changed.
        eText_uName.setOnFocusChangeListener(this);
        eText_uName.addTextChangedListener(this);
        eText_pw.addTextChangedListener(this);
        eText_pw.setOnFocusChangeListener(this);

        btn_login = (Button) findViewById(R.id.btnLogin);
        btn_login.setOnClickListener(this);

        fontSet();
    }

    public void fontSet() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto_Regular.ttf");
        eText_uName.setTypeface(typeface);
        eText_pw.setTypeface(typeface);
        btn_login.setTypeface(typeface);
    }

    private void filter(String action, BroadcastReceiver receiver) {
        IntentFilter foundFilter = new IntentFilter(action);
        registerReceiver(receiver, foundFilter);
    }

    // Action bar'daki geri (home) butonuna basınca sayfayı kapatır.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar home item closes the screen; every item is still passed on to the
        // superclass, which decides the return value.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate; without it the shared list would keep calling a
        // destroyed activity.
        ActionBarListener.actionBarListener.remove(this);
    }

    // Cihaz tuşları için işlemler buraya yapılıyor. Örnek; cihazın built-in back tuşuna basılmasının işlemleri.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. Every key, back included, is reported as not handled by
        // returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // The flag drops to false before validation, so a second tap during the same login is
        // ignored. If validation fails it goes back to true so the user can retry.
        if (v.getId() == R.id.btnLogin && isButtonEnable) {
                isButtonEnable = false;
                eText_pw.setError(null);
                eText_uName.setError(null);

                // Hides the soft keyboard so the dialogs that follow are not covered.
                InputMethodManager imm = (InputMethodManager) MyApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                if (loginEvents()) {
                    isButtonEnable = false;
                    download();
                    textIsChange = false;
                } else {
                    isButtonEnable = true;
                }
        }
    }


    // Kullanıcı adı ve şifre alanlarının boş olup olmadığını kontrol eder.
    public boolean loginEvents() {
        // Fields are checked in order and only the first empty one is flagged, so a username of
        // only spaces, such as "   ", trims to length 0 and blocks the password check.
        if (eText_uName.getText().toString().trim().length() == 0) {
            eText_uName.setError(
                    String.format(
                            MyApp.getContext().getResources().getString(R.string.eText_bos)
                    )
            );
            customDialog(MyApp.getContext().getResources().getString(R.string.message_check_username), false);
            return false;
        } else if (eText_pw.getText().toString().trim().length() == 0) {
            eText_pw.setError(
                    String.format(
                            MyApp.getContext().getResources().getString(R.string.eText_bos)
                    )
            );
            customDialog(MyApp.getContext().getResources().getString(R.string.message_check_pass), false);
            return false;
        } else {
            return true;
        }
    }


    // Shows a DialogLoginEvents with the given text. When isSuccess is true, answering the dialog
    // finishes this activity; otherwise the screen stays open.
    @SuppressLint("ValidFragment")
    void customDialog(String description, boolean isSuccess) {
        dialog = new DialogLoginEvents();
        dialog.setOnAnswerListener(isClicked -> {
            if (isSuccess) {
                finish();
            }
        });
        // The text goes through a static field of the dialog class, so it must be set before show
        // is called.
        DialogLoginEvents.dialog = description;
        // Uses the fragment manager of MyApp's current activity, which onStart sets to this
        // screen.
        FragmentManager fm = MyApp.getmActivity().getFragmentManager();
        dialog.show(fm, "dialog");
    }

    public void download() {
        control = 0;

        // A modal progress dialog that cannot be cancelled by back or by touching outside; each
        // response branch and onFail dismiss it.
        progress = new ProgressDialog(this);
        progress.setMessage(MyApp.getContext().getString(R.string.google_register_wait));
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        new Thread() {
            @Override
            public void run() {
                super.run();
                httpCommunicationLogin = new HttpCommunication();
                // Sends the same trimmed values that loginEvents validated.
                httpCommunicationLogin.loginUser(eText_uName.getText().toString().trim(), eText_pw.getText().toString().trim());

                httpCommunicationLogin.setOnResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(HttpResponse response, JSONObject jsonAnswer) {

                        int statusCode = response.getStatusLine().getStatusCode();

                        // Maps the HTTP status to an outcome: 200 stores the session, while 404,
                        // 403, 500 and any other status only dismiss the progress dialog and show
                        // an error that leaves the screen open.
                        switch (statusCode) {
                            case 200:
                                try {
                                    progress.dismiss();
                                    // Each of the four keys must be present, or getString throws
                                    // JSONException and none of the values are applied.
                                    editor.putString("uid", jsonAnswer.getString("uid"));
                                    editor.putString("name", jsonAnswer.getString("name"));
                                    editor.putString("password", jsonAnswer.getString("password"));
                                    editor.putString("tokens", jsonAnswer.getString("tokens"));
                                    editor.apply();

                                    // Reads the uid back from google_sp right after apply, which
                                    // works because apply updates the in-memory preferences at
                                    // once. The Firebase id falls back to "none" when none was
                                    // stored.
                                    new HttpCommunication().sendUserFirebaseId(google_sp.getString("uid", ""),google_sp.getString("firebaseid", "none"));

                                    String uid = google_sp.getString("uid", "");
                                    // The database version is stored per user under a key that
                                    // includes the uid. A missing entry reads as "-1", so it never
                                    // matches the server version and forces an update.
                                    String dbVersion = google_sp.getString("googleUserDatabaseVersion:" + uid, "-1");

                                    // Example: uid "7" with stored "googleUserDatabaseVersion:7" =
                                    // "3" and a server version of 3 compares "3" with "3" and
                                    // shows the success dialog. A stored "2" instead runs
                                    // UpdateGoogle with an empty finish callback.
                                    if (uid.equals("") || dbVersion.equals("" + HttpCommunication.getDbVersion())) {
                                        customDialog(MyApp.getContext().getResources().getString(R.string.google_login_success), true);
                                    } else {
                                        new UpdateGoogle(GoogleLoginActivity.this).setOnUpdateFinish(() -> {

                                        });
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 404:   // Kullanıcı bulunamadı veya kullanıcı adı / şifre yanlış.
                                progress.dismiss();
                                customDialog(MyApp.getContext().getString(R.string.google_login_incorrect), false);
                                break;
                            case 403:   // Kimlik doğrulama başarısız.
                                progress.dismiss();
                                customDialog(MyApp.getContext().getString(R.string.google_login_fail_auth), false);
                                break;
                            case 500:   // Kullanıcı adı veya parola hatalı kabul edilir.
                                progress.dismiss();
                                customDialog(MyApp.getContext().getString(R.string.google_login_incorrect), false);
                                break;
                            // Any other status, for example 401 or 502, is reported as the server
                            // being unreachable.
                            default:
                                progress.dismiss();
                                customDialog(MyApp.getContext().getResources().getString(R.string.server_not_accessible), false);
                                break;
                        }

                    }

                    @Override
                    public void onFail() {
                        progress.dismiss();
                        // Unlike the HTTP error branches, a failed connection passes true, so
                        // answering the dialog closes this screen.
                        customDialog(MyApp.getContext().getResources().getString(R.string.server_not_accessible), true);
                    }
                });

                isButtonEnable = true;
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passing 0 for both animations removes the transition effect when the screen appears.
        overridePendingTransition(0, 0); // Activity geçiş animasyon iptali.
        // Makes this activity MyApp's current one, which customDialog needs for its fragment
        // manager.
        MyApp.setmActivity(this);
    }


    // Records which field last gained or lost focus as a code from 1 to 6. Losing focus still sets
    // the code; codes 3 to 6 also log when their view loses focus.
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etUserName:
                whoHasFocus = 1;
                break;
            case R.id.etPass:
                whoHasFocus = 2;
                break;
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

            default:
                break;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Dispatches on the field that last had focus, not on the text object passed in, because
        // both fields share this watcher.
        switch (whoHasFocus) {
            case 1:
                textIsChange = true;
                // The username error appears only when the length is exactly 20, so it shows on
                // reaching 20 characters and not beyond.
                userName_ = eText_uName.getText().toString().length();
                if (userName_ == 20) {
                    eText_uName.setError(
                            String.format(
                                    MyApp.getContext().getResources().getString(R.string.eText_uName)
                            )
                    );
                }

                // Any space or line break anywhere in the username sets the R.string.bosluk error,
                // and it replaces the length error when both apply.
                if (s.toString().contains(" ") || s.toString().contains("\n"))
                    eText_uName.setError(
                            String.format(
                                    MyApp.getContext().getResources().getString(R.string.bosluk)
                            )
                    );

                break;
            case 2:
                textIsChange = true;
                password_ = eText_pw.getText().length();
                // The password warning appears only at exactly 10 characters, as with the
                // 20-character username rule.
                if (password_ == 10) {
                    eText_pw.setError(
                            String.format(
                                    MyApp.getContext().getResources().getString(R.string.eText_pass)
                            )
                    );
                }

                if (eText_pw.getText().toString().equals("")) {
                    editor.putString("password", "").commit();
                } else {
                    editor.putString("password", eText_pw.getText().toString() + "").commit();
                }


                break;
            // Codes 3 to 6 only mark the text as changed and write a log line.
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

            default:
                break;
        }


    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Shows the length warnings again after the edit and clears them after 2000 ms, so a field at
    // exactly 20 or 10 characters gets a short-lived error.
    public void afterTextChanged(Editable s) {


        switch (whoHasFocus) {
            case 1:

                if (s.length() == 20) {
                    eText_uName.setError(
                            String.format(
                                    MyApp.getContext().getResources().getString(R.string.eText_uName)
                            )
                    );

                    timerDelayRemoveDialog(2000, eText_uName);
                }
                break;

            case 2:

                if (eText_pw.getText().length() == 10) {
                    eText_pw.setError(
                            String.format(
                                    MyApp.getContext().getResources().getString(R.string.eText_pass)
                            )
                    );
                    timerDelayRemoveDialog(2000, eText_pw);
                }
                break;


            default:
                break;
        }
    }


    // Hata mesajını bir süre gösterip sonra kaldırmak için...
    public void timerDelayRemoveDialog(long time, final EditText txt) {
        // The Handler is bound to the calling thread's looper, here the main thread, since the
        // text watcher calls this. The error is cleared even if it has been replaced in the
        // meantime.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                txt.setError(null);
            }
        }, time);
    }

    @Override
    public void actionBarChanged(final int data) {
        /**
         * -1 offline
         * 1 online
         */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println(this.getClass() + " actionBarChanged data = " + data);
                if (data == -1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(GoogleLoginActivity.this.getResources(), R.drawable.action_bar_gradient_shape, null));
                    getSupportActionBar().setSubtitle(GoogleLoginActivity.this.getResources().getString(R.string.connected_not));
                } else if (data == 1) {
                    Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ResourcesCompat.getDrawable(GoogleLoginActivity.this.getResources(), R.drawable.action_bar_gradient_shape_green, null));
                    getSupportActionBar().setSubtitle(GoogleLoginActivity.this.getResources().getString(R.string.connected));
                }
            }
        });
    }
}
