/*
 * Robolectric tests open the LoRa Parameters tab after DeviceScreens connects a tag from
 * Host.prepare, then read and edit its RecyclerView rows and press Apply. openTab sets the list
 * field that find and text read, so it must run before either. apply presses the button and waits
 * through DeviceScreens.runUntil until the tag has a write for a chosen characteristic and a
 * Configuration Updated notification exists. The assertions then compare the tag's last writes
 * with the bytes expected.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.GUIActivity.GUIActivity;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.host.QuaberaTag;

/**
 * The LoRa Parameters tab against the stand-in tag: its rows show what the probe read, edits
 * change the rows' bytes, and Apply writes every row to the tag.
 */
@RunWith(RobolectricTestRunner.class)
public class LoRaTest {

    /**
     * Set by openTab for the screen under test and null until then.
     */
    private RecyclerView list;

    @Test
    public void showsTheTagsSettingsAndApplyWritesTheEditedOnes() {
        QuaberaTag tag = Host.prepare();
        openTab(DeviceScreens.connect(tag));
        // Eleven rows when the tag has every LoRa characteristic; the test below without the GPS
        // interval sees ten.
        assertEquals(11, list.getAdapter().getItemCount());
        // Spreading factor: progress 4 shows SF9 here and progress 7 shows SF12 below, five apart
        // each time, and Apply writes the byte 12.
        assertEquals(4, this.<SeekBar>find(R.id.sf_value_seekBar).getProgress());
        assertEquals("SF9", text(R.id.sf_value_textView));
        // Addresses, EUIs and keys show as upper-case hex pairs joined by colons.
        assertEquals("26:01:1B:DA", text(R.id.lora_device_address));
        assertEquals("70:B3:D5:7E:D0:00:12:34", text(R.id.lora_device_eui));
        assertEquals("70:B3:D5:7E:D0:00:00:01", text(R.id.lora_app_eui));
        assertEquals("2B:7E:15:16:28:AE:D2:A6:AB:F7:15:88:09:CF:4F:3C", text(R.id.lora_network_SKey));
        assertEquals("3C:4F:CF:09:88:15:F7:AB:A6:D2:AE:28:16:15:7E:2B", text(R.id.lora_app_SKey));
        assertEquals("00:01:02:03:04:05:06:07:08:09:0A:0B:0C:0D:0E:0F", text(R.id.lora_app_key));
        assertEquals("hello", text(R.id.lora_payload));
        // The interval bars step through fixed values: payload progress 4 shows 10 Minutes and GPS
        // progress 6 shows 60 Minutes.
        assertEquals(4, this.<SeekBar>find(R.id.lora_payload_interval_value_seekBar).getProgress());
        assertEquals("10 Minutes", text(R.id.lora_payload_interval_value_textView));
        assertEquals("0201,0301", text(R.id.lora_payload_definition));
        assertEquals(6, this.<SeekBar>find(R.id.lora_gps_interval_value_seekBar).getProgress());
        assertEquals("60 Minutes", text(R.id.lora_gps_interval_value_textView));

        this.<SeekBar>find(R.id.sf_value_seekBar).setProgress(7);
        assertEquals("SF12", text(R.id.sf_value_textView));
        EditText address = find(R.id.lora_device_address);
        // The field is emptied first so the typed digits are the whole address; a colon follows
        // each pair, the last one too, giving AA:BB:CC:DD:.
        address.setText("");
        type(address, "AABBCCDD");
        assertEquals("AA:BB:CC:DD:", address.getText().toString());
        // Progress 0 turns the LoRa payload off, which Apply writes as {0, 0}.
        this.<SeekBar>find(R.id.lora_payload_interval_value_seekBar).setProgress(0);
        assertEquals("LoRa is OFF", text(R.id.lora_payload_interval_value_textView));
        // GPS progress 8 is 3 Hours, which Apply writes as {0, 180}: 180 minutes in the second
        // byte.
        this.<SeekBar>find(R.id.lora_gps_interval_value_seekBar).setProgress(8);
        assertEquals("3 Hours", text(R.id.lora_gps_interval_value_textView));

        // The EUIs and keys are not edited, so Apply must write back exactly the bytes the tag
        // held before.
        UUID[] unchanged = {UUIDList.LORA_DEVICE_EUI, UUIDList.LORA_APPLICATION_EUI, UUIDList.LORA_NETWORK_SESSION_KEY,
                UUIDList.LORA_APPLICATION_SESSION_KEY, UUIDList.LORA_APPLICATION_KEY};
        byte[][] before = new byte[unchanged.length][];
        for (int i = 0; i < unchanged.length; i++) {
            before[i] = tag.value(unchanged[i]);
        }
        // The GPS interval is the last row, so its write marks the end of Apply.
        apply(tag, UUIDList.LORA_GPS_INTERVAL);
        // The edited rows: SF12 as 12, the typed address as four bytes, payload off as two zero
        // bytes and three hours as 180.
        assertArrayEquals(new byte[]{12}, tag.lastWrite(UUIDList.LORA_SPREADING_FACTOR));
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD}, tag.lastWrite(UUIDList.LORA_DEVICE_ADDRESS));
        for (int i = 0; i < unchanged.length; i++) {
            assertArrayEquals(before[i], tag.lastWrite(unchanged[i]));
        }
        // The payload and the payload definition go out as their UTF-8 text.
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), tag.lastWrite(UUIDList.LORA_PAYLOAD));
        assertArrayEquals(new byte[]{0, 0}, tag.lastWrite(UUIDList.LORA_PAYLOAD_INTERVAL));
        assertArrayEquals("0201,0301".getBytes(StandardCharsets.UTF_8), tag.lastWrite(UUIDList.LORA_PAYLOAD_DEFINITION));
        assertArrayEquals(new byte[]{0, (byte) 180}, tag.lastWrite(UUIDList.LORA_GPS_INTERVAL));
    }

    @Test
    public void theTabBuiltAgainListsItsRowsAgain() {
        GUIActivity gui = DeviceScreens.connect();
        // rebuild builds the LoRa fragment again in the same screen, and its rows must come back
        // with the values read before.
        DeviceScreens.rebuild(gui, LoRaFragment.class);
        openTab(gui);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("SF9", text(R.id.sf_value_textView));
    }

    @Test
    public void intervalsOffOrBetweenHoursShowOnTheirStep() {
        QuaberaTag tag = Host.prepare();
        // These values are given to the tag before the connect, so they are what the tab shows:
        // payload interval 0 and GPS interval 90 minutes.
        tag.notify(UUIDList.LORA_PAYLOAD_INTERVAL, new byte[]{0, 0});
        tag.notify(UUIDList.LORA_GPS_INTERVAL, new byte[]{0, 90});
        openTab(DeviceScreens.connect(tag));
        assertEquals(0, this.<SeekBar>find(R.id.lora_payload_interval_value_seekBar).getProgress());
        assertEquals("LoRa is OFF", text(R.id.lora_payload_interval_value_textView));
        // 90 minutes lies between two hour steps; it sits on progress 7 and shows as 1 Hours, 30
        // Minutes.
        assertEquals(7, this.<SeekBar>find(R.id.lora_gps_interval_value_seekBar).getProgress());
        assertEquals("1 Hours, 30 Minutes", text(R.id.lora_gps_interval_value_textView));
    }

    @Test
    public void nonHexCharactersAndAnOddDigitLeaveTheBytesAsTheyWere() {
        QuaberaTag tag = Host.prepare();
        byte[] address = tag.value(UUIDList.LORA_DEVICE_ADDRESS);
        byte[] key = tag.value(UUIDList.LORA_APPLICATION_KEY);
        openTab(DeviceScreens.connect(tag));
        // XY are not hex digits and F is a lone digit, so neither field changes the bytes Apply
        // writes back.
        type(find(R.id.lora_device_address), "XY");
        type(find(R.id.lora_app_key), "F");

        apply(tag, UUIDList.LORA_GPS_INTERVAL);
        assertArrayEquals(address, tag.lastWrite(UUIDList.LORA_DEVICE_ADDRESS));
        assertArrayEquals(key, tag.lastWrite(UUIDList.LORA_APPLICATION_KEY));
    }

    @Test
    public void aTagWithoutGpsIntervalGetsNoGpsRowEvenAfterATagWithOne() {
        // The first tag leaves its GPS interval in the service's data.
        GUIActivity gui = DeviceScreens.connect();
        // Back leaves the first screen, and Host.idle(0) lets the work it posted run before the
        // second connect.
        gui.onBackPressed();
        Host.idle(0);

        QuaberaTag tag = Host.prepare().without(UUIDList.LORA_GPS_INTERVAL);
        openTab(DeviceScreens.connect(tag));
        // Ten rows, one fewer than for a tag with every LoRa characteristic.
        assertEquals(10, list.getAdapter().getItemCount());
        // Here the payload interval is the last row, so apply waits on it; afterwards the tag must
        // have no GPS interval write at all.
        apply(tag, UUIDList.LORA_PAYLOAD_INTERVAL);
        assertNull(tag.lastWrite(UUIDList.LORA_GPS_INTERVAL));
    }

    private void openTab(GUIActivity gui) {
        // Selects the tab by its title string and keeps its list for find and text.
        DeviceScreens.openTab(gui, R.string.lora_parameters);
        list = gui.findViewById(R.id.lora_recyclerView);
    }

    /** Taps Apply and waits until the tag has the last row's value and the app says so. */
    private void apply(QuaberaTag tag, UUID last) {
        ((View) list.getParent()).findViewById(R.id.lora_apply_button).performClick();
        // The wait ends only when both hold, so the checks run after the last row is written and
        // the update notification has been posted.
        DeviceScreens.runUntil(() -> tag.lastWrite(last) != null && updated());
    }

    /**
     * Looks through every posted notification for one whose EXTRA_TITLE is Configuration Updated.
     */
    private static boolean updated() {
        NotificationManager manager = (NotificationManager) Host.application().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            if ("Configuration Updated".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return true;
            }
        }
        return false;
    }

    /** The user types the characters one by one at the end of the field. */
    private static void type(EditText field, String characters) {
        // append adds each character on its own, so formatting done per keystroke runs after every
        // one, as when AABBCCDD gains its colons.
        for (char c : characters.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /**
     * Text of the view with this id in the list, after scrolling to it.
     */
    private String text(int id) {
        return this.<TextView>find(id).getText().toString();
    }

    /** The view with the id in the list, scrolled into sight as a user would. */
    private <T extends View> T find(int id) {
        // Delegates to DeviceScreens.find; the caller picks the type, as in this.<SeekBar>find.
        return DeviceScreens.find(list, id);
    }
}
