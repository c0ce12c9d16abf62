/*
 * Robolectric tests connect a tag, open the Sensor I/O tab and work its grid of tiles by position:
 * reading sensor values and push-button images, tapping LED switches and opening the sensors'
 * settings pop-ups. setUp keeps the tag, the screen and the grid. tile scrolls the grid to a
 * position and returns the view laid out there, and value, buttonImage and popUp build on it.
 * Values reach the tiles through tag.notify, writes are checked with tag.lastWrite, and drawables
 * are compared by the resource id they were created from.
 */
package eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.util.UUID;

import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.GUIActivity.GUIActivity;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.host.QuaberaTag;

/**
 * The Sensor I/O tab: live tiles, push buttons, LED switches and the sensors' settings pop-ups,
 * run from the start with the stand-in tag connected.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorIOTest {

    // Grid order (SensorIOFragment.setupGUI): sensors, push buttons, then the red, green and blue LEDs.
    private static final int AMBIENT_LIGHT = 0, HUMIDITY = 1, TEMPERATURE = 2, PROXIMITY = 3;
    /**
     * The green and blue LEDs follow red, so the LED test reaches them as LED_R + 1 and LED_R + 2.
     */
    private static final int PUSH_BUTTON_1 = 4, PUSH_BUTTON_2 = 5, LED_R = 6;

    private QuaberaTag tag;
    private GUIActivity gui;
    private RecyclerView grid;

    @Before
    public void setUp() {
        tag = Host.prepare();
        gui = DeviceScreens.connect(tag);
        DeviceScreens.openTab(gui, R.string.sensor_ios);
        grid = gui.findViewById(R.id.sensor_io_recyclerView);
    }

    @Test
    public void tilesShowTheTagsNotifiedValuesAndButtonsTheirState() {
        // Ambient light 0x01, 0x90 is 0x0190 = 400, high byte first; the temperature is a
        // big-endian float from ByteBuffer, the humidity a single byte, and proximity 0x001E = 30.
        tag.notify(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE, new byte[]{0x01, (byte) 0x90});
        tag.notify(UUIDList.TEMPERATURE_SENSOR_VALUE, ByteBuffer.allocate(4).putFloat(21.5f).array());
        tag.notify(UUIDList.HUMIDITY_SENSOR_VALUE, new byte[]{52});
        tag.notify(UUIDList.PROXIMITY_SENSOR_VALUE, new byte[]{0x00, 0x1E});
        tag.notify(UUIDList.PUSH_BUTTON_1, new byte[]{0x01});
        Host.idle(100);

        assertEquals("400 lm", value(AMBIENT_LIGHT));
        assertEquals("21.5 °C", value(TEMPERATURE));
        assertEquals("52.0 %", value(HUMIDITY));
        assertEquals("30 cm", value(PROXIMITY));
        // Button 1, notified as 1, shows the pushed image; button 2, not yet notified, shows
        // released.
        assertEquals(R.drawable.push_button_pushed, resource(buttonImage(PUSH_BUTTON_1)));
        assertEquals(R.drawable.push_button_released, resource(buttonImage(PUSH_BUTTON_2)));

        tag.notify(UUIDList.PUSH_BUTTON_1, new byte[]{0x00});
        tag.notify(UUIDList.PUSH_BUTTON_2, new byte[]{0x01});
        Host.idle(100);
        assertEquals(R.drawable.push_button_released, resource(buttonImage(PUSH_BUTTON_1)));
        assertEquals(R.drawable.push_button_pushed, resource(buttonImage(PUSH_BUTTON_2)));
    }

    @Test
    public void ledSwitchesWriteToTheTagAtOnceAndShowTheirColour() {
        UUID[] leds = {UUIDList.LED_R, UUIDList.LED_G, UUIDList.LED_B};
        int[][] looks = {
                {R.drawable.led_switch_thumb_red, R.drawable.led_switch_background_red},
                {R.drawable.led_switch_thumb_green, R.drawable.led_switch_background_green},
                {R.drawable.led_switch_thumb_blue, R.drawable.led_switch_background_blue}};
        for (int i = 0; i < leds.length; i++) {
            // The three LED tiles sit in order, so LED_R + i reaches red, green and blue in turn.
            SeekBar led = tile(LED_R + i).findViewById(R.id.led_switch);

            // A tap at the switch's right edge turns it on and writes 1 at once; a tap at x = 0
            // turns it off, writes 0 and brings back the plain drawables.
            tap(led, led.getWidth() - 1);
            assertArrayEquals(new byte[]{1}, tag.lastWrite(leds[i]));
            assertEquals(looks[i][0], resource(led.getThumb()));
            assertEquals(looks[i][1], resource(led.getBackground()));

            tap(led, 0);
            assertArrayEquals(new byte[]{0}, tag.lastWrite(leds[i]));
            assertEquals(R.drawable.led_switch_thumb, resource(led.getThumb()));
            assertEquals(R.drawable.led_switch_background, resource(led.getBackground()));
        }
    }

    @Test
    public void sensorPopUpWritesTheEditedSettingsToTheTagAndReportsTheUpdate() {
        // Clicks the ambient light tile and takes the rows of the dialog it opens.
        RecyclerView rows = popUp(AMBIENT_LIGHT);
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.ambient_light_icon, resource(((ImageView) popUp.findViewById(R.id.pop_up_sensor_imageView)).getDrawable()));
        assertEquals("Ambient Light", ((TextView) popUp.findViewById(R.id.pop_up_sensor_textView)).getText().toString());
        // The grid was set up several times (view, resume, end of the probe); the rows only once.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Threshold", DeviceScreens.name(rows, 0));
        assertEquals("500", DeviceScreens.field(rows, 0).getText().toString());
        assertEquals("Interval", DeviceScreens.name(rows, 1));

        // Threshold 600 goes out as 0x0258, interval 20 as 0x0014, and the logging box clicked on
        // as 0x01.
        DeviceScreens.field(rows, 0).setText("600");
        DeviceScreens.field(rows, 1).setText("20");
        ((CheckBox) DeviceScreens.row(rows, 2).findViewById(R.id.pop_up_logging_checkBox)).performClick();
        ok();
        Host.run(1200);

        assertFalse(popUp.isShowing());
        assertArrayEquals(new byte[]{0x02, 0x58}, tag.lastWrite(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD));
        assertArrayEquals(new byte[]{0x00, 0x14}, tag.lastWrite(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL));
        assertArrayEquals(new byte[]{0x01}, tag.lastWrite(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING));
        NotificationManager notifications = (NotificationManager) gui.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted must be the update report.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Configuration Updated", shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void eachSensorsPopUpWritesItsOwnSettingsAndProximityItsParametersAsOneValue() {
        // Pop-ups are opened and closed one after another, and every write is checked together
        // after a single run.
        RecyclerView rows = popUp(TEMPERATURE);
        assertEquals("30", DeviceScreens.field(rows, 0).getText().toString());
        DeviceScreens.field(rows, 0).setText("35");
        ok();
        rows = popUp(HUMIDITY);
        assertEquals("70", DeviceScreens.field(rows, 0).getText().toString());
        DeviceScreens.field(rows, 0).setText("80");
        DeviceScreens.field(rows, 1).setText("30");
        ok();
        rows = popUp(PROXIMITY);
        // Ten rows for proximity, against three for ambient light.
        assertEquals(10, rows.getAdapter().getItemCount());
        // The rows scroll inside the pop-up, and its OK button stays whole on the screen.
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_sensor_button);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The OK button must be at least its minimum height, and its bottom must not pass the
        // display's height.
        assertTrue(button.getHeight() >= button.getMinimumHeight() && at[1] + button.getHeight() <= gui.getResources().getDisplayMetrics().heightPixels);
        assertEquals("Gain", DeviceScreens.name(rows, 8));
        DeviceScreens.field(rows, 0).setText("40");
        // Row 8 is Gain; it and the threshold are the only proximity rows edited.
        DeviceScreens.field(rows, 8).setText("3");
        ok();
        Host.run(3000);

        // Temperature threshold 35 = 0x0023; its interval and logging rows were not edited and
        // still go out.
        assertArrayEquals(new byte[]{0x00, 0x23}, tag.lastWrite(UUIDList.TEMPERATURE_SENSOR_THRESHOLD));
        assertArrayEquals(new byte[]{0x00, 0x0A}, tag.lastWrite(UUIDList.TEMPERATURE_SENSOR_INTERVAL));
        assertArrayEquals(new byte[]{0x01}, tag.lastWrite(UUIDList.TEMPERATURE_SENSOR_LOGGING));
        // Humidity's threshold is one byte, 80, unlike the two-byte thresholds; its interval 30
        // goes out as 0x001E.
        assertArrayEquals(new byte[]{80}, tag.lastWrite(UUIDList.HUMIDITY_SENSOR_THRESHOLD));
        assertArrayEquals(new byte[]{0x00, 0x1E}, tag.lastWrite(UUIDList.HUMIDITY_SENSOR_INTERVAL));
        assertArrayEquals(new byte[]{0x00}, tag.lastWrite(UUIDList.HUMIDITY_SENSOR_LOGGING));
        assertArrayEquals(new byte[]{0x00, 0x28}, tag.lastWrite(UUIDList.PROXIMITY_SENSOR_THRESHOLD));
        assertArrayEquals(new byte[]{0x00, 0x0A}, tag.lastWrite(UUIDList.PROXIMITY_SENSOR_INTERVAL));
        assertArrayEquals(new byte[]{0x00}, tag.lastWrite(UUIDList.PROXIMITY_SENSOR_LOGGING));
        // The parameter rows go out together as one value, compared with a byte string built by
        // hex(), while the threshold 40 = 0x0028 is written on its own.
        assertArrayEquals(hex("03010064" + "020204" + "020305" + "0304000A" + "02050A" + "020603" + "020714"),
                tag.lastWrite(UUIDList.PROXIMITY_P_F_PARAMETERS));
    }

    @Test
    public void proximityOfOneOrZeroShowsInOrOutOfRange() {
        // Proximity 1 and 0 are not distances: 1 shows < Range and 0 shows > Range.
        tag.notify(UUIDList.PROXIMITY_SENSOR_VALUE, new byte[]{0x00, 0x01});
        Host.idle(100);
        assertEquals("< Range ", value(PROXIMITY));
        tag.notify(UUIDList.PROXIMITY_SENSOR_VALUE, new byte[]{0x00, 0x00});
        Host.idle(100);
        assertEquals("> Range", value(PROXIMITY));
    }

    @Test
    public void ledKeepsItsStateWhenTheGridIsRedrawn() {
        SeekBar red = tile(LED_R).findViewById(R.id.led_switch);
        // Red is switched on before an ambient light value redraws the grid.
        tap(red, red.getWidth() - 1);
        // Every live value redraws the whole grid.
        tag.notify(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE, new byte[]{0x01, (byte) 0x90});
        Host.idle(100);

        // The tile is looked up again since the redraw can give it a new view; progress 1 and the
        // red thumb show the state was kept.
        red = tile(LED_R).findViewById(R.id.led_switch);
        assertEquals(1, red.getProgress());
        assertEquals(R.drawable.led_switch_thumb_red, resource(red.getThumb()));
        assertArrayEquals(new byte[]{1}, tag.lastWrite(UUIDList.LED_R));

        // Scrolling through a redrawn grid hands the LED rows' holders round; showing one LED
        // writes nothing to another.
        tile(LED_R + 2);
        tile(AMBIENT_LIGHT);
        tag.notify(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE, new byte[]{0x01, (byte) 0x90});
        Host.idle(100);
        tile(LED_R);
        // Green and blue must have no writes at all, and red still has only its own 1.
        assertNull(tag.lastWrite(UUIDList.LED_G));
        assertNull(tag.lastWrite(UUIDList.LED_B));
        assertArrayEquals(new byte[]{1}, tag.lastWrite(UUIDList.LED_R));
    }

    @Test
    public void theTabBuiltAgainShowsItsTilesAndTheirValues() {
        // rebuild recreates the tab's fragment, so the grid is looked up again; it must still hold
        // nine tiles and show a new humidity value.
        DeviceScreens.rebuild(gui, SensorIOFragment.class);
        grid = gui.findViewById(R.id.sensor_io_recyclerView);
        tag.notify(UUIDList.HUMIDITY_SENSOR_VALUE, new byte[]{52});
        Host.idle(100);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("52.0 %", value(HUMIDITY));
    }

    /** Taps the sensor's tile and returns the rows of the pop-up it opens. */
    private RecyclerView popUp(int position) {
        // Clicks the tile, then reads the rows from the latest dialog after a short idle.
        tile(position).performClick();
        Host.idle(100);
        return ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_sensor_recyclerView_1);
    }

    /**
     * Presses OK on whichever dialog was shown last, so it must follow its popUp call directly.
     */
    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_sensor_button).performClick();
        Host.idle(0);
    }

    /**
     * Two hex digits per byte, e.g. "0A" gives 10; with an odd length the last digit is dropped by
     * the integer division.
     */
    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private View tile(int position) {
        // The grid only has views for laid-out positions, so it is scrolled and idled first;
        // findViewByPosition gives null for a position still not laid out.
        grid.scrollToPosition(position);
        Host.idle(100);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    private String value(int position) {
        return ((TextView) tile(position).findViewById(R.id.sensor_value_textView)).getText().toString();
    }

    private Drawable buttonImage(int position) {
        return ((ImageView) tile(position).findViewById(R.id.push_button)).getDrawable();
    }


    /**
     * Robolectric's shadow records the resource id a drawable was loaded from, so the tests
     * compare ids rather than images.
     */
    private static int resource(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** A finger put down and lifted at x on the switch. */
    private static void tap(View view, float x) {
        // Both events share one down time; the up comes 50 ms later at the same point at
        // mid-height, so the switch sees a single tap at x.
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(100);
    }
}
