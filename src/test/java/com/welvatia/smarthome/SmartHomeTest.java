/*
 * Covers the KNX room screen, the relay panel and the room-icon setting end to end: each test lets
 * the controller report an automation type, downloads its database and polls until the app has
 * stored that type and the database version. From there the tests open screens through
 * MainActivity, press controls with real touch events and read back the line the controller
 * receives and the drawable each control shows. tap waits on the activity's private button lock
 * before each press. idle moves the main looper's clock so that delayed sends happen. execSql
 * edits the downloaded SmartHome database directly, which lets a test add, copy or delete rows
 * before a screen is opened again.
 */
package com.welvatia.smarthome;

import static com.welvatia.TestHome.click;
import static com.welvatia.TestHome.next;
import static com.welvatia.TestHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvatia.R;
import com.welvatia.TestHome;
import com.welvatia.settings.ExpandableActivity;
import com.welvatia.socketclient2.MyApp;
import com.welvatia.voiceControlDatabase.knx.VoiceControlDatabase;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Smart-home (KNX) rooms and devices, relay panel and room icons, run from MainActivity against
 * the controller stand-in after the database download.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {

    @Test
    public void roomsShowTheStatusListsAndAnEmptyRoomNoDevice() throws Exception {
        try (TestHome home = new TestHome()) {
            home.controller.knxStatus("1/2/2-1-129"); // the first light was switched on since the file was made
            // Adding a room with no devices makes four list entries with the scenarios entry last,
            // at position 3; the Hall room sits at position 2, which is where the scenarios test
            // finds scenarios when no extra room is added.
            download(home, "KNX");
            execSql(home, "INSERT INTO tblRoom(ad) VALUES ('Hall')");
            SmartHomeActivity sh = openSmartHome(home);
            ListView rooms = sh.findViewById(R.id.lv_room);
            assertEquals(4, rooms.getAdapter().getCount());
            assertEquals("Bedroom", roomName(rooms, 1));
            assertEquals(sh.getString(R.string.scenarios), roomName(rooms, 3));

            openRoom(sh, 0);
            // The second light's icon reflects the 129 status set on 1/2/2 before the download,
            // not the database content alone.
            assertEquals(R.drawable.light_on_icon, icon(sh.imgLight[0]));
            assertEquals(R.drawable.light_on_icon, icon(sh.imgLight[1]));
            assertEquals(sh.getString(R.string.ambient_temperature) + " 21.5", sh.tvAmbientTemperature.getText().toString());

            // Position 2 is the added Hall room: it shows the no-device text and hides the device
            // grid.
            openRoom(sh, 2);
            assertEquals(View.VISIBLE, sh.tv_roomdevice.getVisibility());
            assertEquals(sh.getString(R.string.no_device), sh.tv_roomdevice.getText().toString());
            assertEquals(View.INVISIBLE, sh.gridLayout.getVisibility());
        }
    }

    @Test
    public void lightSwitchesAndFollowsTheStatus() throws Exception {
        try (TestHome home = new TestHome()) {
            SmartHomeActivity sh = openRoom(openSmartHome(download(home, "KNX")), 0);
            // a scroll that takes the touch over cancels it, and nothing is switched
            touch(sh.imgLight[0], MotionEvent.ACTION_DOWN, 1);
            touch(sh.imgLight[0], MotionEvent.ACTION_CANCEL, 1);
            // A null result means no KNX_TOUCH line reached the controller within 1 s.
            assertNull(home.controller.awaitLine("KNX_TOUCH", 1000));
            tap(sh, sh.imgLight[0]);
            // Tapping a light that is off sends 129 on its group 1/2/1 and tapping it once it
            // shows on sends 128; the icon is polled because it changes only when the new status
            // comes back.
            assertEquals("KNX_TOUCH:1/2/1:1:129:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgLight[0]) == R.drawable.light_on_icon, 5000);
            tap(sh, sh.imgLight[0]);
            assertEquals("KNX_TOUCH:1/2/1:1:128:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgLight[0]) == R.drawable.light_off_icon, 5000);
        }
    }

    @Test
    public void dimmerSwitchesAndSlides() throws Exception {
        try (TestHome home = new TestHome()) {
            SmartHomeActivity sh = openRoom(openSmartHome(download(home, "KNX")), 0);
            tap(sh, sh.imgDimmer[0]);
            assertEquals("KNX_TOUCH:1/1/1:1:129:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            // Switching the dimmer on also moves its bar to 255, the top of the range that slide
            // keeps away from.
            waitFor(() -> sh.seekBarDimmer[0].getProgress() == 255 && icon(sh.imgDimmer[0]) == R.drawable.light_on_100_20px, 5000);

            // The slid value goes out on the separate group 1/1/2 with a 2 in the second field,
            // unlike the switch press on 1/1/1, and a middle value shows the 10px icon.
            int value = slide(sh.seekBarDimmer[0]);
            assertEquals("KNX_TOUCH:1/1/2:2:" + value + ":0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgDimmer[0]) == R.drawable.light_on_100_10px, 5000);

            tap(sh, sh.imgDimmer[0]);
            assertEquals("KNX_TOUCH:1/1/1:1:128:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> sh.seekBarDimmer[0].getProgress() == 0 && icon(sh.imgDimmer[0]) == R.drawable.light_off_icon, 5000);
        }
    }

    @Test
    public void plugSwitches() throws Exception {
        try (TestHome home = new TestHome()) {
            SmartHomeActivity sh = openRoom(openSmartHome(download(home, "KNX")), 1);
            tap(sh, sh.imgPlug[0]);
            assertEquals("KNX_TOUCH:2/5/1:1:129:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgPlug[0]) == R.drawable.toggle_on_filled, 5000);
            tap(sh, sh.imgPlug[0]);
            assertEquals("KNX_TOUCH:2/5/1:1:128:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgPlug[0]) == R.drawable.toggle_off, 5000);
        }
    }

    @Test
    public void blindMovesStopsAndTakesAPosition() throws Exception {
        try (TestHome home = new TestHome()) {
            SmartHomeActivity sh = openRoom(openSmartHome(download(home, "KNX")), 0);
            tap(sh, sh.imgBlindDown[0]);
            assertEquals("KNX_TOUCH:1/0/1:1:129:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            // Moving down sends 129 on 1/0/1 and the bar follows to 255; moving up sends 128 on
            // the same group and the bar returns to 0, while stop uses its own group 1/0/2.
            waitFor(() -> sh.seekBarBlind[0].getProgress() == 255, 5000);
            tap(sh, sh.imgBlindStop[0]);
            assertEquals("KNX_TOUCH:1/0/2:1:129:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            tap(sh, sh.imgBlindUp[0]);
            assertEquals("KNX_TOUCH:1/0/1:1:128:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> sh.seekBarBlind[0].getProgress() == 0, 5000);

            int value = slide(sh.seekBarBlind[0]);
            // A slid position goes out on 1/0/4, and the controller then holds the same value as
            // the status of 1/0/3.
            assertEquals("KNX_TOUCH:1/0/4:2:" + value + ":0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            assertEquals(String.valueOf(value), home.controller.status("1/0/3"));
        }
    }

    @Test
    public void onOffSwitches() throws Exception {
        try (TestHome home = new TestHome()) {
            SmartHomeActivity sh = openRoom(openSmartHome(download(home, "KNX")), 1);
            tap(sh, sh.imgOnOff[0]);
            assertEquals("KNX_TOUCH:2/6/1:1:129:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgOnOff[0]) == R.drawable.toggle_on_filled, 5000);
            tap(sh, sh.imgOnOff[0]);
            assertEquals("KNX_TOUCH:2/6/1:1:128:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgOnOff[0]) == R.drawable.toggle_off, 5000);
        }
    }

    @Test
    public void airConditionerPowerModesSetPointAndFan() throws Exception {
        try (TestHome home = new TestHome()) {
            SmartHomeActivity sh = openRoom(openSmartHome(download(home, "KNX")), 0);
            tap(sh, sh.imgACPower[0]);
            assertEquals("KNX_TOUCH:1/3/1:1:129:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgACPower[0]) == R.drawable.shutdown_filled_green, 5000);

            // Each row holds a mode button array, the value expected on 1/3/5 and the icon that
            // button should then show; imgACMod3 comes last so that imgACMod1 is checked
            // afterwards in its grey, unselected form.
            Object[][] modes = {{sh.imgACMod1, 1, R.drawable.winter}, {sh.imgACMod2, 3, R.drawable.sun},
                    {sh.imgACMod4, 14, R.drawable.water}, {sh.imgACMod5, 9, R.drawable.fan}, {sh.imgACMod3, 0, R.drawable.refresh_a}};
            for (Object[] mode : modes) {
                View button = ((View[]) mode[0])[0];
                tap(sh, button);
                assertEquals("KNX_TOUCH:1/3/5:2:" + mode[1] + ":0:", home.controller.awaitLine("KNX_TOUCH", 5000));
                waitFor(() -> icon(button) == (int) mode[2], 5000);
            }
            assertEquals(R.drawable.winter_grey, icon(sh.imgACMod1[0]));

            // the set point goes out 3 s after the last press
            tap(sh, sh.imgACTempaturePlus[0]);
            // Timeline on the looper clock: plus at 0 s and 2 s shows 23.0 at once, the fan press
            // at 4 s is sent immediately, and at 5 s, 3 s after the second plus, the set point
            // goes out on 1/3/7.
            idle(2000);
            tap(sh, sh.imgACTempaturePlus[0]);
            assertEquals("23.0", sh.tvClimateTemperature.getText().toString());
            idle(2000);
            tap(sh, sh.imgACFanPlus[0]);
            assertEquals("KNX_TOUCH:1/3/3:2:63:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            assertEquals(64, sh.progressFanSpeed.getProgress());
            idle(1000);
            assertEquals("KNX_TOUCH:1/3/7:3:12:126:", home.controller.awaitLine("KNX_TOUCH", 5000));
            // The shown text changes from the local 23.0 to 23 only when the reported status comes
            // back.
            waitFor(() -> sh.tvClimateTemperature.getText().toString().equals("23"), 5000);

            // minus maps the bar as plus does: 128 down to 64 sends 63
            tap(sh, sh.imgACFanPlus[0]);
            assertEquals("KNX_TOUCH:1/3/3:2:127:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            tap(sh, sh.imgACFanMinus[0]);
            assertEquals("KNX_TOUCH:1/3/3:2:63:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            assertEquals(64, sh.progressFanSpeed.getProgress());
        }
    }

    /**
     * tvClimateTemperature and progressFanSpeed belong to the air conditioner built last; pressing
     * the first device's buttons must still send its fan line but leave those views unchanged.
     */
    @Test
    public void climateButtonsDriveTheirOwnDevice() throws Exception {
        try (TestHome home = new TestHome()) {
            download(home, "KNX");
            // a second air conditioner in the same room, built after the first
            for (String sql : new String[]{"CREATE TABLE copy AS SELECT * FROM tblRoomDevice WHERE id = 5",
                    "UPDATE copy SET id = 50, deviceNumber = 2", "INSERT INTO tblRoomDevice SELECT * FROM copy", "DROP TABLE copy"})
                execSql(home, sql);
            SmartHomeActivity sh = openRoom(openSmartHome(home), 0);
            String lastShown = sh.tvClimateTemperature.getText().toString();
            tap(sh, sh.imgACTempaturePlus[0]);
            tap(sh, sh.imgACFanPlus[0]);
            assertEquals("KNX_TOUCH:1/3/3:2:63:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            assertEquals(lastShown, sh.tvClimateTemperature.getText().toString());
            assertEquals(0, sh.progressFanSpeed.getProgress());
        }
    }

    @Test
    public void heatingCoolingPowerModesSetPointAndFan() throws Exception {
        try (TestHome home = new TestHome()) {
            SmartHomeActivity sh = openRoom(openSmartHome(download(home, "KNX")), 1);
            tap(sh, sh.imgHCPower[0]);
            assertEquals("KNX_TOUCH:2/7/1:1:129:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgHCPower[0]) == R.drawable.shutdown_filled_green, 5000);

            // Mode 1 toggles between sun and winter with 128 on its own group 2/7/8, while the
            // other modes send their value on 2/7/3.
            assertEquals(R.drawable.sun, icon(sh.imgHCMod1[0]));
            tap(sh, sh.imgHCMod1[0]);
            assertEquals("KNX_TOUCH:2/7/8:1:128:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            waitFor(() -> icon(sh.imgHCMod1[0]) == R.drawable.winter, 5000);

            Object[][] modes = {{sh.imgHCMod2, 3, R.drawable.rect_e}, {sh.imgHCMod3, 2, R.drawable.home_filled_nodoor},
                    {sh.imgHCMod4, 4, R.drawable.shield_white}, {sh.imgHCMod5, 1, R.drawable.home_person}};
            for (Object[] mode : modes) {
                View button = ((View[]) mode[0])[0];
                tap(sh, button);
                assertEquals("KNX_TOUCH:2/7/3:2:" + mode[1] + ":0:", home.controller.awaitLine("KNX_TOUCH", 5000));
                waitFor(() -> icon(button) == (int) mode[2], 5000);
            }
            assertEquals(R.drawable.rect_e_grey, icon(sh.imgHCMod2[0]));

            tap(sh, sh.imgHCTempaturePlus[0]);
            // One plus press moves the desired temperature to 21.5 locally; the set point goes out
            // on 2/7/5 only after 3 s, and the controller then reports 21.5 on 2/7/6.
            assertEquals("21.5", sh.tvHCDesiredTemperature.getText().toString());
            idle(3000);
            assertEquals("KNX_TOUCH:2/7/5:3:12:51:", home.controller.awaitLine("KNX_TOUCH", 5000));
            assertEquals("21.5", home.controller.status("2/7/6"));

            tap(sh, sh.imgHCFanPlus[0]);
            // Each fan press sends the mapped value at once on 2/7/10: 63 for a bar of 64, then
            // 127, then 63 again after minus.
            assertEquals("KNX_TOUCH:2/7/10:2:63:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            assertEquals(64, sh.progressHCFanSpeed.getProgress());
            tap(sh, sh.imgHCFanPlus[0]);
            assertEquals("KNX_TOUCH:2/7/10:2:127:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            tap(sh, sh.imgHCFanMinus[0]);
            assertEquals("KNX_TOUCH:2/7/10:2:63:0:", home.controller.awaitLine("KNX_TOUCH", 5000));
            assertEquals(64, sh.progressHCFanSpeed.getProgress());
        }
    }

    @Test
    public void scenariosSendTheirLines() throws Exception {
        try (TestHome home = new TestHome()) {
            SmartHomeActivity sh = openRoom(openSmartHome(download(home, "KNX")), 2);
            assertEquals(View.VISIBLE, sh.gridLayoutScen.getVisibility());
            String[] lines = {"SCENARIOS_TOUCH:0", "SCENARIOS_TOUCH:1", "KNX_TOUCH:4/0/1:2:1:0", "KNX_TOUCH:4/0/1:2:2:0",
                    "SCENARIOS_TOUCH_SPEC:3:1", "SCENARIOS_TOUCH_SPEC:4:2"};
            for (int i = 0; i < lines.length; i++) {
                tap(sh, sh.scenImage[i]);
                // The key awaitLine looks for is the text before the first colon; for example,
                // SCENARIOS_TOUCH_SPEC:3:1 waits for SCENARIOS_TOUCH_SPEC.
                assertEquals(lines[i], home.controller.awaitLine(lines[i].substring(0, lines[i].indexOf(':')), 5000));
            }
            // The screen builds exactly six scenario images, so the slot after the last expected
            // line stays null.
            assertNull(sh.scenImage[lines.length]);
        }
    }

    @Test
    public void relayPanelShowsRelayStatusOrTheEmptyLayout() throws Exception {
        try (TestHome home = new TestHome()) {
            RelayActivity relay = openRelay(download(home, "ROLE"));
            // Opening the panel asks the controller for RELAY_STATUS, and the reply sets the
            // initial icons checked below.
            assertEquals("RELAY_STATUS", home.controller.awaitLine("RELAY_STATUS", 5000));
            assertEquals("Shutter", ((TextView) relay.gridLayout.getChildAt(1)).getText().toString());
            assertEquals(R.drawable.water_green, icon(relay.imageViewSingleRelay[0]));
            assertTrue(relay.imageViewSingleRelay[0].getLayoutParams().width > 0);
            assertEquals(R.drawable.btn_relay_off_red, icon(relay.imageViewDualRelayOff[1]));
            // The broadcast turns the single relay's icon white and the second dual relay's on
            // button green, while the first dual relay keeps its plain on icon.
            home.controller.broadcast("RELAY_STATUS:32:0:relay_one");
            waitFor(() -> icon(relay.imageViewSingleRelay[0]) == R.drawable.water_white
                    && icon(relay.imageViewDualRelayOn[1]) == R.drawable.btn_relay_on_green, 5000);
            assertEquals(R.drawable.btn_relay_on, icon(relay.imageViewDualRelayOn[0]));

            // With every relay row deleted, a newly opened panel shows the empty layout instead of
            // the relay grid.
            execSql(home, "DELETE FROM tblRelay");
            RelayActivity empty = openRelay(home);
            assertEquals(View.VISIBLE, empty.emptyLinear.getVisibility());
            assertEquals(View.INVISIBLE, empty.relayLinear.getVisibility());
        }
    }

    @Test
    public void relayBlindMovesUpStopsAndDown() throws Exception {
        try (TestHome home = new TestHome()) {
            RelayActivity relay = openRelay(download(home, "ROLE"));
            tap(relay, relay.imageViewBlindUp[0]);
            // Up drives relay 0 and stop releases it; down drives relay 1; each line names both
            // groups of the blind in a different order.
            assertEquals("RELAY_TOUCH:1.1.1:1:129:1:0:1.1.2:0", home.controller.awaitLine("RELAY_TOUCH", 5000));
            assertEquals(1, home.controller.relay(0));
            tap(relay, relay.imageViewBlindStop[0]);
            assertEquals("RELAY_TOUCH:1.1.1:1:128:11:1.1.2", home.controller.awaitLine("RELAY_TOUCH", 5000));
            assertEquals(0, home.controller.relay(0));
            tap(relay, relay.imageViewBlindDown[0]);
            assertEquals("RELAY_TOUCH:1.1.2:1:129:1:0:1.1.1:1", home.controller.awaitLine("RELAY_TOUCH", 5000));
            assertEquals(1, home.controller.relay(1));
        }
    }

    @Test
    public void relayLightPulses() throws Exception {
        try (TestHome home = new TestHome()) {
            RelayActivity relay = openRelay(download(home, "ROLE"));
            tap(relay, relay.imageViewLight[0]);
            // The light shows on at once after the tap and falls back to off after 1 s of looper
            // time, without any status from the controller.
            assertEquals(R.drawable.light_on_icon, icon(relay.imageViewLight[0]));
            assertEquals("RELAY_TOUCH:1.1.3:1:129:2:2", home.controller.awaitLine("RELAY_TOUCH", 5000));
            idle(1000);
            assertEquals(R.drawable.light_off_icon, icon(relay.imageViewLight[0]));
        }
    }

    @Test
    public void singleRelayToggles() throws Exception {
        try (TestHome home = new TestHome()) {
            RelayActivity relay = openRelay(download(home, "ROLE"));
            // The status broadcast follows the reply to RELAY_STATUS, so once it shows, that reply
            // can no longer overwrite a tap.
            assertEquals("RELAY_STATUS", home.controller.awaitLine("RELAY_STATUS", 5000));
            home.controller.broadcast("RELAY_STATUS:0:0:relay_one");
            waitFor(() -> icon(relay.imageViewSingleRelay[0]) == R.drawable.water_white, 5000);
            tap(relay, relay.imageViewSingleRelay[0]);
            // The icon flips on the tap itself, before any reply; relay 3 is then on, and a second
            // tap sends 128 with a trailing 0 and turns it off.
            assertEquals(R.drawable.water_green, icon(relay.imageViewSingleRelay[0]));
            assertEquals("RELAY_TOUCH:1.1.4:1:129:3:3:1", home.controller.awaitLine("RELAY_TOUCH", 5000));
            assertEquals(1, home.controller.relay(3));
            tap(relay, relay.imageViewSingleRelay[0]);
            assertEquals("RELAY_TOUCH:1.1.4:1:128:3:3:0", home.controller.awaitLine("RELAY_TOUCH", 5000));
            assertEquals(0, home.controller.relay(3));
            waitFor(() -> icon(relay.imageViewSingleRelay[0]) == R.drawable.water_white, 5000);
        }
    }

    @Test
    public void dualRelaySwitchesOnAndOff() throws Exception {
        try (TestHome home = new TestHome()) {
            RelayActivity relay = openRelay(download(home, "ROLE"));
            tap(relay, relay.imageViewDualRelayOn[0]);
            assertEquals("RELAY_TOUCH:1.1.5:1:129:4:4:1", home.controller.awaitLine("RELAY_TOUCH", 5000));
            // The on and off buttons of a dual relay are checked together, because each press
            // changes the icons of both.
            waitFor(() -> icon(relay.imageViewDualRelayOn[0]) == R.drawable.btn_relay_on_green
                    && icon(relay.imageViewDualRelayOff[0]) == R.drawable.btn_relay_off, 5000);
            tap(relay, relay.imageViewDualRelayOff[0]);
            assertEquals("RELAY_TOUCH:1.1.5:1:128:4:4:0", home.controller.awaitLine("RELAY_TOUCH", 5000));
            waitFor(() -> icon(relay.imageViewDualRelayOn[0]) == R.drawable.btn_relay_on
                    && icon(relay.imageViewDualRelayOff[0]) == R.drawable.btn_relay_off_red, 5000);
        }
    }

    @Test
    public void relayMenuSendsInHomeAndOutOfHome() throws Exception {
        try (TestHome home = new TestHome()) {
            RelayActivity relay = openRelay(download(home, "ROLE"));
            // The in-home and out-of-home menu items send the same SCENARIOS_TOUCH lines, 0 and 1,
            // as the first two scenario images.
            assertEquals(relay.getString(R.string.fav_in_home), shadowOf(relay).getOptionsMenu().findItem(R.id.inhome).getTitle().toString());
            assertTrue(shadowOf(relay).clickMenuItem(R.id.inhome));
            assertEquals("SCENARIOS_TOUCH:0", home.controller.awaitLine("SCENARIOS_TOUCH", 5000));
            assertTrue(shadowOf(relay).clickMenuItem(R.id.outhome));
            assertEquals("SCENARIOS_TOUCH:1", home.controller.awaitLine("SCENARIOS_TOUCH", 5000));
        }
    }

    @Test
    public void roomIconIsStoredAndShownOrEmptyRoom() throws Exception {
        try (TestHome home = new TestHome()) {
            download(home, "KNX");
            click(home.main, R.id.btn_settings);
            ExpandableActivity settings = next(home.main, ExpandableActivity.class);
            ExpandableListView list = settings.findViewById(R.id.expandableListView1);
            // The room-icon button lives in child 0 of settings group 2; the wait for layout lets
            // the expanded child exist before its button is clicked.
            assertTrue(list.expandGroup(2));
            assertTrue(list.setSelectedChild(2, 0, true));
            waitFor(() -> !list.isLayoutRequested(), 5000);
            click(settings, R.id.btn_choose_room_icon);
            ChooseRoomIconActivity choose = next(settings, ChooseRoomIconActivity.class);
            ListView rooms = choose.findViewById(R.id.listView_rooms);
            // Position 1 is Bedroom, whose key "1" in the RoomImage preferences then stores 7, the
            // index of the grid button pressed; the default of 1000 makes a missing entry fail the
            // check.
            rooms.performItemClick(rooms.getAdapter().getView(1, null, rooms), 1, 1);
            ImageButton kitchen = (ImageButton) ((ViewGroup) choose.findViewById(R.id.GridLayout1)).getChildAt(7);
            assertTrue(kitchen.performClick());
            assertEquals(7, home.app.getSharedPreferences("RoomImage", 0).getInt("1", 1000));
            assertEquals(R.drawable.btn_default_focused_holo_dark, icon(kitchen));

            SmartHomeActivity sh = openSmartHome(home);
            TextView bedroom = sh.lv_room.getAdapter().getView(1, null, sh.lv_room).findViewById(R.id.tv_room);
            // The room list shows the chosen image as the top compound drawable of the room's
            // text, from the same resource as the pressed button.
            assertEquals(shadowOf(kitchen.getDrawable()).getCreatedFromResId(), shadowOf(bedroom.getCompoundDrawables()[1]).getCreatedFromResId());

            // With no rooms left, the same button shows the empty-room toast instead of opening
            // the chooser.
            execSql(home, "DELETE FROM tblRoom");
            click(settings, R.id.btn_choose_room_icon);
            assertEquals(settings.getString(R.string.empty_room), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Connects as the given kind of home and downloads the controller's database as AskGetDatabase does. */
    private static TestHome download(TestHome home, String type) {
        home.controller.setAutomationType(type);
        // mapStatusKNX is static on MyApp and outlives a test, so it is cleared to make the key
        // check below pass only on statuses received after this download.
        MyApp.mapStatusKNX.clear();
        home.connect().download();
        // the smart-home button also needs the type and version that the next GENERAL_INFO poll stores
        waitFor(() -> type.equals(home.deviceInfo.getString("automation_type", ""))
                && home.deviceInfo.getInt("databaseVersion", 0) == VoiceControlDatabase.getDbVersion()
                && (type.equals("ROLE") || MyApp.mapStatusKNX.containsKey("2")), 20000);
        return home;
    }

    private static SmartHomeActivity openSmartHome(TestHome home) {
        // One button serves both screens; the tests pair openSmartHome with a KNX download and
        // openRelay with a ROLE download.
        click(home.main, R.id.btn_smart_home);
        return next(home.main, SmartHomeActivity.class);
    }

    private static RelayActivity openRelay(TestHome home) {
        click(home.main, R.id.btn_smart_home);
        return next(home.main, RelayActivity.class);
    }

    private static SmartHomeActivity openRoom(SmartHomeActivity sh, int position) {
        // The row view comes from the adapter itself, because the list may not have laid out its
        // children; the always-true wait then follows the click as it does in tap.
        sh.lv_room.performItemClick(sh.lv_room.getAdapter().getView(position, null, sh.lv_room), position, position);
        waitFor(() -> true, 0);
        return sh;
    }

    private static String roomName(ListView rooms, int position) {
        return ((TextView) rooms.getAdapter().getView(position, null, rooms).findViewById(R.id.tv_room)).getText().toString();
    }

    /** Presses and releases a control once the screen's 100 ms lock from the last press is off. */
    private static void tap(Activity activity, View view) throws Exception {
        // getDeclaredField looks only at fields declared by the activity's own class, so the lock
        // must sit there under exactly this name.
        Field enabled = activity.getClass().getDeclaredField("isButonEnable");
        enabled.setAccessible(true);
        waitFor(() -> {
            try {
                return enabled.getBoolean(activity);
            } catch (IllegalAccessException e) {
                // The checked exception is wrapped because the lambda cannot throw it.
                throw new AssertionError(e);
            }
        }, 5000);
        // Down and up at x = 1 make one press inside the control's left edge.
        touch(view, MotionEvent.ACTION_DOWN, 1);
        touch(view, MotionEvent.ACTION_UP, 1);
        waitFor(() -> true, 0);
    }

    /** Touches the middle of a seek bar; returns the position it took. */
    private static int slide(SeekBar bar) {
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        // Rejecting 0 and 255, the values the switch presses produce, shows that the slide set a
        // value of its own; a bar with no width would put the touch at 0 and fail here.
        assertFalse(bar.getProgress() == 0 || bar.getProgress() == 255);
        return bar.getProgress();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, y is 1 and no meta keys are set; the event is
        // recycled after it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the given time pass on the main looper's clock. */
    private static void idle(long ms) {
        // Robolectric advances the paused main looper's clock by the given time and runs every
        // task that falls due, which is what makes the delayed sends and the light pulse happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int icon(View view) {
        // Reads the background drawable, not the image source as the widget test does, because
        // these controls show their state there.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void execSql(TestHome home, String sql) {
        // The app's SmartHome database file is opened read-write for each statement and closed
        // again, and screens opened afterwards read the changed rows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(home.app.getDatabasePath("SmartHome").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql);
        db.close();
    }
}
