/*
 * Checks the main screen in two states. After launch alone, the five main buttons, the settings
 * label and an action bar must be present. After connect, TCPClient.connState must be 1 and the
 * action-bar subtitle must be R.string.connected.
 */
package com.welvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.TCPClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheButtons() throws Exception {
        // launch suffices for the layout checks; the connection state is checked only in the test
        // below, which uses connect.
        try (TestHome home = new TestHome().launch()) {
            MainActivity main = home.main;
            for (int id : new int[]{R.id.btn_smart_home, R.id.btn_zones, R.id.btn_phone, R.id.btn_settings, R.id.btn_google_help})
                assertNotNull(main.findViewById(id));
            assertEquals(main.getString(R.string.main_settings), ((Button) main.findViewById(R.id.btn_settings)).getText().toString());
            assertNotNull(main.getSupportActionBar());
        }
    }

    @Test
    public void connectsWithTheStoredUser() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            assertEquals(1, TCPClient.connState);
            assertEquals(home.main.getString(R.string.connected), home.main.getSupportActionBar().getSubtitle());
        }
    }
}
