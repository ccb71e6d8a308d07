/*
 * Shows a help screen from the google_help layout and keeps its action bar colour and subtitle in
 * step with a connection status. onCreate installs a crash handler, sets the layout, adds the
 * activity to actionBarListener and paints the bar once from MyApp.ACTION_BAR_STATUS. Later status
 * changes arrive through actionBarChanged, which repaints on the main thread. onDestroy removes
 * the activity from actionBarListener again, and the up arrow or back key finishes it.
 */
package com.welvatia.GoogleAssistant.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;

import java.util.Objects;

public class GoogleAssistantHelpActivity extends AppCompatActivity implements ActionBarListener {


    private String TAG = "LoginActivity ";
    private String broadcast_intent_data = "", strName_alarmBilgisi = "";


    private String url = "https://assistant-login.example/login?client_id=YOUR_CLIENT_ID&redirect_uri=https%3A%2F%2Foauth-redirect.googleusercontent.com%2Fr%2FYOUR_PROJECT_ID&redirect=/oauth&state=CtQCQU1IRE5FSFJZeWZhUGgyOS1LbTBpb2NHM1RiT1oxZmQ5V3VtYTFQRUVFaDlRYW0xTk1JYmlpZGxuY0JOY1MtdlB6SS1OV2pneEVpQW9mMUZPSjBldkttTlhaVkQ0VVJyd0JRTVlBMURSZmpZSzNjMGJTal9oYWdBN3hJSjIzOFBsUGwwcU5Eak9hTWtGQW5kcFhYRDVDX3NROWFJQnhnVDN6R21XdXRMN1k3UFZUSWl0Q3VmQU9aRVJ3VkdyR0ZzaWVyQ0ZhQzBEM0piNnByX0RYLUU3Q1ZudE1OQzZTaTk5OTRoOE1zR2U0QTItalRibkJ2ejE0SEQ0dnRNWW80UXdHOS1wSVZxc21yVjEtU3pnS0dxUDNaaGtsejA5WUprYVpGOUROVGNXcElFWUFjSFFNbGw4TjQ5cXpzeUdIZnl5WDhPX09jaDNQUzA3QnMzX1E4WhIcYXNzaXN0YW50LWhhbmRvZmY6Ly9jb21wbGV0ZSJFaHR0cHM6Ly9vYXV0aC1yZWRpcmVjdC5nb29nbGV1c2VyY29udGVudC5jb20vci9heGlvbWF0aWMtZ3JvdmUtMjIwMjEyKhRHa2hhbmRpa2VyQGdtYWlsLmNvbTIaYXhpb21hdGljLWdyb3ZlLTIyMDIxMl9kZXY";


    /**
     * Maps the stored status onto the bar: -1 gives the plain gradient with the not-connected
     * subtitle, 1 gives the green gradient with the connected subtitle, and any other value leaves
     * the bar as it is. requireNonNull throws if the theme supplies no support action bar.
     */
    private void initActionBar(){
        if (MyApp.ACTION_BAR_STATUS == -1){
            Objects.requireNonNull(getSupportActionBar())
                    .setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.action_bar_gradient_shape,null));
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
        // Replaces the process-wide default handler for uncaught exceptions, built around this
        // activity and MainActivity.class, so it is reset each time this screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(this, MainActivity.class));
        setContentView(R.layout.google_help);
        // This add and the remove in onDestroy must stay paired, or the list keeps a reference to
        // a destroyed activity.
        actionBarListener.add(this);

        initActionBar();

        StrictMode.ThreadPolicy policy = new   StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    private void filter(String action, BroadcastReceiver broadcastReceiver){
        IntentFilter intentFilter = new IntentFilter(action);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is acted on here, and every item, including home, still goes on to
        // the superclass.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key, and finishing here takes the place of the default back
        // handling. Every key returns false and super is never called.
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

        // Posting to the main looper makes the bar change on the UI thread whichever thread calls
        // in. Values other than -1 and 1 change nothing, as in initActionBar.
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
