/*
 * Hosts three swipeable pages linked to action-bar tabs and keeps the action bar's colour and
 * subtitle matching the connection status. onCreate adds the activity to the shared
 * ActionBarListener.actionBarListener collection and paints the bar once from
 * MyApp.ACTION_BAR_STATUS. It then links the ViewPager and the tabs in both directions, so a swipe
 * selects the matching tab and a tab tap moves the pager. Later status changes come in through
 * actionBarChanged, which repaints on the main thread. onDestroy takes the activity back out of
 * the collection, so registration and removal must stay paired.
 */
package com.welvatia.phone;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.welvatia.R;
import com.welvatia.socketclient2.ActionBarListener;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.socketclient2.MyUncaughtExHandler;

public class PhoneFragmentActivity extends AppCompatActivity implements ActionBarListener {
    /**
     * Pager whose positions match the tab indices; the tab listeners and the page listener both
     * read or set it.
     */
    ViewPager Tab;
    TabPagerAdapter TabAdapter;
    String broadcast_intent_data = "";

    /**
     * Paints the bar from the status held in MyApp: -1 gives the plain gradient with the
     * not-connected subtitle, and 1 gives the green gradient with the connected subtitle. Any
     * other value leaves the bar as the theme draws it. actionBarChanged repeats the same mapping
     * for later updates, so the two must change together.
     */
    private void initActionBar() {
        if (MyApp.ACTION_BAR_STATUS == -1) {
            this.getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.action_bar_gradient_shape, null));
            this.getSupportActionBar().setSubtitle(this.getResources().getString(R.string.connected_not));
        }
        else if (MyApp.ACTION_BAR_STATUS == 1) {
            this.getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.action_bar_gradient_shape_green, null));
            this.getSupportActionBar().setSubtitle(this.getResources().getString(R.string.connected));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExHandler(PhoneFragmentActivity.this, MainActivity.class));
        setContentView(R.layout.phone_swipe);

        // Registering before the first paint means a status change reported after this point
        // reaches the activity; the matching removal is in onDestroy.
        ActionBarListener.actionBarListener.add(this);
        this.initActionBar();

        TabAdapter = new TabPagerAdapter(getSupportFragmentManager());

        Tab = (ViewPager) findViewById(R.id.pager);

        // Page position n selects tab n, which holds because the tabs below are added in pager
        // order 0, 1, 2.
        Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                PhoneFragmentActivity.this.getSupportActionBar().setSelectedNavigationItem(position);
            }
        });
        Tab.setAdapter(TabAdapter);
        // Tab navigation mode makes the tabs added below appear in the action bar.
        this.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        android.app.ActionBar.TabListener tabListener = new android.app.ActionBar.TabListener() {
            @Override
            public void onTabSelected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {
                // on tab selected
                // show respected fragment view
                Tab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabUnselected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };

        // Tab 0. Like the two tabs after it, selecting it moves the pager to the tab's own
        // position, and reselecting or leaving it does nothing.
        getSupportActionBar().addTab(getSupportActionBar().newTab().setText(String.format(this.getResources().getString(R.string.doorPanel_caps))).setTabListener(new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
                // on tab selected
                // show respected fragment view
                Tab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
            }
        }));
        getSupportActionBar().addTab(getSupportActionBar().newTab().setText(String.format(this.getResources().getString(R.string.neighbor_caps))).setTabListener(new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
                // on tab selected
                // show respected fragment view
                Tab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
            }
        }));
        getSupportActionBar().addTab(getSupportActionBar().newTab().setText(String.format(this.getResources().getString(R.string.security_caps))).setTabListener(new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
                // on tab selected
                // show respected fragment view
                Tab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, androidx.fragment.app.FragmentTransaction ft) {
            }
        }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passing 0 for both animations turns off the transition when the activity appears.
        overridePendingTransition(0, 0);
        // Shows the up arrow, whose press arrives as android.R.id.home and finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void filter(String message, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter(message);
        this.registerReceiver(br, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionBarListener.actionBarListener.remove(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home only closes this screen; every other item goes to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void actionBarChanged(final int data) {
        // Posting to the main looper makes the repaint run on the UI thread, whichever thread
        // calls this method.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                System.out.println(getClass() + " actionBarChanged data = " + data);

                // Only -1 and 1 repaint; any other value is printed and otherwise ignored.
                if (data == -1) {         //disconnected
                    PhoneFragmentActivity.this.getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(PhoneFragmentActivity.this.getResources(), R.drawable.action_bar_gradient_shape, null));
                    PhoneFragmentActivity.this.getSupportActionBar().setSubtitle(PhoneFragmentActivity.this.getResources().getString(R.string.connected_not));
                }
                else if (data == 1) {     //connected
                    PhoneFragmentActivity.this.getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(PhoneFragmentActivity.this.getResources(), R.drawable.action_bar_gradient_shape_green, null));
                    PhoneFragmentActivity.this.getSupportActionBar().setSubtitle(PhoneFragmentActivity.this.getResources().getString(R.string.connected));
                }
            }
        };
        mainHandler.post(myRunnable);
    }
}
