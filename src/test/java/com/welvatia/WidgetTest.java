/*
 * Checks that the home-screen widget follows the alarm state the controller reports and that
 * tapping it sends a request back. HomeScreen replaces the platform AppWidgetManager, so the views
 * a provider pushes for its whole component reach the widget this test creates. The test changes
 * zone 2 on the controller and polls the widget's image until it shows the matching drawable. It
 * then clicks the image, runs the main looper and waits for the controller to receive the request
 * line.
 */
package com.welvatia;

import static com.welvatia.TestHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.welvatia.widget.MyWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The home-screen widget. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {

    /** The home screen hosting the widget: an update by provider reaches that provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        /**
         * Looks up the ids of the widgets created for this provider and hands the views to the
         * per-id update, so an update pushed for the provider's component lands on the widget that
         * createWidget made.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void widgetShowsTheAlarmStateAndATapAsksForIt() throws Exception {
        try (TestHome home = new TestHome().connect()) {
            // Shadow.extract gives back a HomeScreen because the class-level @Config registers it
            // as the shadow for AppWidgetManager.
            HomeScreen widgets = Shadow.extract(AppWidgetManager.getInstance(home.app));
            int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_demo);
            // Zone 2 is made wireless before it is activated; each image change is polled for up
            // to 15 s because the widget is updated only after the controller reports the new
            // state.
            home.controller.setWireless(2, true);
            home.controller.setZone(2, true);
            waitFor(() -> picture(widgets, id) == R.drawable.alarm_active, 15000);
            home.controller.setZone(2, false);
            waitFor(() -> picture(widgets, id) == R.drawable.alarm_passive, 15000);

            // Running the main looper after the click lets the work the click queued actually send
            // its line before awaitLine waits up to 5 s for it.
            widgets.getViewFor(id).findViewById(R.id.widget_image).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("ALARM_ICON", home.controller.awaitLine("ALARM_ICON", 5000));
        }
    }

    /**
     * Returns the resource id the widget image was inflated from, or 0 while no drawable is set,
     * so the waits above can poll before the first update has arrived.
     */
    static int picture(HomeScreen widgets, int id) {
        ImageView image = widgets.getViewFor(id).findViewById(R.id.widget_image);
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
