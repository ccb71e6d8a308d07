/*
 * Checks the door phone screen: PhoneFragmentActivity has three action-bar tabs over a ViewPager
 * holding the door panel, neighbour and security fragments. Calls enter through home.controller or
 * by seeding files under Welvero in external storage. doorUnanswered.txt holds door calls with
 * their pictures, and otherUnanswered.txt holds both neighbour and security calls, one
 * '#'-separated line per call. Tests check those files, the notifications that open the phone
 * screen, the missed-call counts and the list rows, and that deleting a row updates both the list
 * and the file. Helpers find a fragment's view by its type and build list rows through the adapter
 * to read and delete them.
 */
package com.welvatia;

import static com.welvatia.AlarmTest.notification;
import static com.welvatia.AlarmTest.openedBy;
import static com.welvatia.TestHome.click;
import static com.welvatia.TestHome.next;
import static com.welvatia.TestHome.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvatia.phone.DoorPanelFragment;
import com.welvatia.phone.NeighborFragment;
import com.welvatia.phone.PhoneFragmentActivity;
import com.welvatia.phone.SecurityFragment;
import com.welvatia.phone.TabPagerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The door phone: its screen, door-panel, neighbour and security calls. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    @Test
    public void phoneScreenHasThreeTabs() throws Exception {
        // a line without a picture is not a missed picture call
        welvero("").mkdirs();
        // Door-call lines are picture#block#number, as the next test shows with a .jpeg first
        // field; this line has an empty first field for block 3, number 12.
        Files.write(welvero("doorUnanswered.txt").toPath(), List.of("20261218101010#3#12"));
        try (TestHome home = new TestHome().launch()) {
            click(home.main, R.id.btn_phone);
            PhoneFragmentActivity phone = next(home.main, PhoneFragmentActivity.class);
            assertEquals(3, phone.getSupportActionBar().getTabCount());
            assertEquals(phone.getString(R.string.neighbor_caps), phone.getSupportActionBar().getTabAt(1).getText().toString());
            ViewPager pager = phone.findViewById(R.id.pager);
            assertTrue(pager.getAdapter() instanceof TabPagerAdapter);
            // Selecting the third tab moves the pager to item 2, and idling the looper lets
            // pending fragment views be created before page looks them up.
            phone.getSupportActionBar().selectTab(phone.getSupportActionBar().getTabAt(2));
            assertEquals(2, pager.getCurrentItem());
            ShadowLooper.idleMainLooper();
            // With only the picture-less line on file, the door panel still shows its empty view.
            assertEquals(View.VISIBLE, page(phone, DoorPanelFragment.class).findViewById(R.id.empty).getVisibility());
            assertEquals("No calls from neighbours", text(page(phone, NeighborFragment.class), R.id.tvEmpty));
            assertEquals("No calls from security", text(page(phone, SecurityFragment.class), R.id.tvEmpty));
        }
    }

    @Test
    public void doorCallsArriveWithTheirPictures() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            byte[] jpeg = jpeg();
            // The notification names the call's block and number, and tapping it opens the phone
            // screen.
            home.controller.addDoorCall("3", "12", jpeg);
            openedBy(notification("Block:3 No:12"), PhoneFragmentActivity.class);
            List<String> lines = Files.readAllLines(welvero("doorUnanswered.txt").toPath());
            assertEquals(1, lines.size());
            // The first field names the saved picture file, which must hold exactly the bytes that
            // were sent.
            assertTrue(lines.get(0).endsWith(".jpeg#3#12"));
            assertArrayEquals(jpeg, Files.readAllBytes(welvero(lines.get(0).split("#")[0]).toPath()));

            click(home.main, R.id.btn_phone);
            PhoneFragmentActivity phone = next(home.main, PhoneFragmentActivity.class);
            // door is looked up once and reused, so the second call must update this same view,
            // hence the wait for "Missed calls (2)".
            View door = page(phone, DoorPanelFragment.class);
            assertEquals("Missed calls (1)", text(door, R.id.missedText));
            assertTrue(((ImageView) door.findViewById(R.id.image)).getDrawable() != null);
            assertEquals(1, ((ListView) door.findViewById(R.id.listView)).getAdapter().getCount());

            home.controller.addDoorCall("4", "5", jpeg);
            waitFor(() -> text(door, R.id.missedText).equals("Missed calls (2)"), 10000);
            assertEquals(2, ((ListView) door.findViewById(R.id.listView)).getAdapter().getCount());
        }
    }

    @Test
    public void neighbourAndSecurityCallsAreListedAndDeleted() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            // Block 99 ends up on the security page and blocks 5 and 6 on the neighbour page,
            // while all three lines are stored in otherUnanswered.txt.
            home.controller.addOtherCall("5", "7");
            home.controller.addOtherCall("99", "1");
            home.controller.addOtherCall("6", "8");
            openedBy(notification("Block:99 No:1"), PhoneFragmentActivity.class);
            // Only the presence of the 5/7 notification is checked, not its tap.
            notification("Block:5 No:7");
            assertEquals(3, Files.readAllLines(welvero("otherUnanswered.txt").toPath()).size());

            click(home.main, R.id.btn_phone);
            PhoneFragmentActivity phone = next(home.main, PhoneFragmentActivity.class);
            View neighbors = page(phone, NeighborFragment.class);
            assertEquals("Missed calls (2)", text(neighbors, R.id.missed));
            ListView list = neighbors.findViewById(R.id.listView);
            // The newest neighbour call, 6/8, is row 0. Deleting it moves 5/7 up and lowers the
            // count to one, and deleting that row shows the empty view.
            assertEquals("Block:6 No:8", rowText(list, 0));
            deleteRow(list, 0);
            assertEquals("Missed calls (1)", text(neighbors, R.id.missed));
            assertEquals("Block:5 No:7", rowText(list, 0));
            deleteRow(list, 0);
            assertEquals(View.VISIBLE, neighbors.findViewById(R.id.empty).getVisibility());

            phone.getSupportActionBar().selectTab(phone.getSupportActionBar().getTabAt(2));
            ShadowLooper.idleMainLooper();
            View security = page(phone, SecurityFragment.class);
            ListView securityList = security.findViewById(R.id.listView);
            assertEquals("Block:99 No:1", rowText(securityList, 0));
            deleteRow(securityList, 0);
            assertEquals(View.VISIBLE, security.findViewById(R.id.empty).getVisibility());
            // After all three deletions the shared file must be empty.
            assertEquals(List.of(), Files.readAllLines(welvero("otherUnanswered.txt").toPath()));
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static File welvero(String name) {
        // Resolves a name under Welvero/ in external storage; the empty name gives the folder
        // itself, which is how it gets created with mkdirs.
        return new File(Environment.getExternalStorageDirectory(), "Welvero/" + name);
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The picture is an 8x8 bitmap compressed as JPEG at quality 90, and the saved file is
        // compared byte for byte with this array.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static View page(PhoneFragmentActivity phone, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the type; a page not yet created is
        // not found and raises AssertionError.
        for (Fragment f : phone.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** A row as the list builds it for display. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row view, separate from the rows shown
        // on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.who_call)).getText().toString();
    }

    static void deleteRow(ListView list, int position) {
        // The delete button's click must be handled (performClick returns true), and idling the
        // main looper lets the list and the count refresh before the next check.
        assertTrue(row(list, position).findViewById(R.id.btn_delete).performClick());
        ShadowLooper.idleMainLooper();
    }
}
