/*
 * Drives the device configuration screen end to end. setUp connects through DeviceScreens, clicks
 * the menu item and follows to the DeviceConfigurationActivity that the click started. Each test
 * reaches its row in the recycler list through find, which scrolls it into sight. It acts on the
 * row, waits with DeviceScreens.runUntil until the tag records the matching write, then compares
 * the bytes the tag received. The timestamp test also compares the tag's clock and the row's
 * parsed text with the phone's time.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.GUIActivity.GUIActivity;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.host.QuaberaTag;

/**
 * The device configuration screen, opened from the device screen's menu: name, TX power and
 * advertising interval, the clock sync and the logged-data read-out, against the stand-in tag.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigurationTest {

    private QuaberaTag tag;
    private DeviceConfigurationActivity screen;

    @Before
    public void setUp() {
        // The tag returned here is the one whose writes and clock the tests read, and it is
        // connected before the menu is used.
        tag = Host.prepare();
        GUIActivity gui = DeviceScreens.connect(tag);
        shadowOf(gui).clickMenuItem(R.id.device_configuration);
        screen = Host.follow();
    }

    @Test
    public void applyWritesNameTxPowerAndIntervalThenCloses() {
        EditText name = find(R.id.chane_device_name_editText);
        SeekBar tx = find(R.id.change_tx_seekBar);
        SeekBar interval = find(R.id.change_adv_seekBar);
        // Starting state: the name field's hint is the tag's name, progress 4 shows "4 dB", and
        // progress 400 shows "500 ms". So the interval label is progress plus 100.
        assertEquals(QuaberaTag.NAME, name.getHint().toString());
        assertEquals("4 dB", this.<TextView>find(R.id.change_tx_value_textView).getText().toString());
        assertEquals(4, tx.getProgress());
        assertEquals("500 ms", this.<TextView>find(R.id.change_adv_value_textView).getText().toString());
        assertEquals(400, interval.getProgress());

        name.setText("Kitchen");
        tx.setProgress(8);
        // Progress 900 gives 900 + 100 = 1000 ms, as the label check below shows.
        interval.setProgress(900);
        assertEquals("8 dB", this.<TextView>find(R.id.change_tx_value_textView).getText().toString());
        assertEquals("1000 ms", this.<TextView>find(R.id.change_adv_value_textView).getText().toString());
        // The tag's clock notifications redraw the rows meanwhile.
        Host.run(2500);

        screen.findViewById(R.id.apply_button).performClick();
        assertTrue(screen.isFinishing());
        // Only the interval write is waited for. The test relies on the name and TX writes having
        // arrived by then too.
        DeviceScreens.runUntil(() -> tag.lastWrite(UUIDList.ADVERTISEMENT_INTERVAL_VALUE) != null);
        assertArrayEquals("Kitchen".getBytes(StandardCharsets.UTF_8), tag.lastWrite(UUIDList.DEVICE_NAME));
        assertArrayEquals(new byte[]{8}, tag.lastWrite(UUIDList.TX_VALUE));
        // 1000 ms is 0x03E8, sent as two bytes with the high byte first.
        assertArrayEquals(new byte[]{0x03, (byte) 0xE8}, tag.lastWrite(UUIDList.ADVERTISEMENT_INTERVAL_VALUE));
    }

    @Test
    public void anEmptiedNameKeepsTheStoredOne() {
        EditText name = find(R.id.chane_device_name_editText);
        name.setText("Kitchen");
        // Emptying the field after typing must bring back the stored name rather than send an
        // empty one.
        name.setText("");
        screen.findViewById(R.id.apply_button).performClick();
        DeviceScreens.runUntil(() -> tag.lastWrite(UUIDList.ADVERTISEMENT_INTERVAL_VALUE) != null);
        assertArrayEquals(QuaberaTag.NAME.getBytes(StandardCharsets.UTF_8), tag.lastWrite(UUIDList.DEVICE_NAME));
    }

    @Test
    public void syncSetsTheTagsClockToThePhonesAndTheRowShowsIt() throws ParseException {
        // After a second of clock notifications, the row's time must be within 2 s of the tag's
        // clock.
        Host.idle(1000);
        assertTrue(Math.abs(shownTime() - tag.time()) < 2000);

        find(R.id.timestamp_button).performClick();
        DeviceScreens.runUntil(() -> tag.lastWrite(UUIDList.TIMESTAMP_VALUE) != null);
        // After the sync write, the tag's clock is within 1 s of the phone's. One second later the
        // row must show the phone's time within 2 s.
        assertTrue(Math.abs(tag.time() - System.currentTimeMillis()) < 1000);
        Host.idle(1000);
        assertTrue(Math.abs(shownTime() - System.currentTimeMillis()) < 2000);
    }

    @Test
    public void readOutCountsTheRecordsAcknowledgesEachAndEndsOnStop() {
        View button = find(R.id.read_out_button);
        SeekBar bar = find(R.id.read_out_seekBar);
        // Every count the row draws on its bar.
        List<Integer> counts = new ArrayList<>();
        // Replacing the bar's listener records every progress value the screen sets on it.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int count, boolean fromUser) {
                counts.add(count);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        button.performClick();
        // While the read-out runs, the button is hidden and the bar is shown in its place.
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The last acknowledgement brings STOP.
        DeviceScreens.runUntil(() -> tag.writes(UUIDList.READ_OUT_LOGGED_DATA).size() == 1 + QuaberaTag.LOGGED_RECORDS);
        Host.idle(100);
        // The bar counted one per acknowledged record, 1, 2, 3, and went back to 0 when STOP came,
        // after which the button returns.
        assertEquals(List.of(1, 2, 3, 0), counts);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        List<byte[]> writes = tag.writes(UUIDList.READ_OUT_LOGGED_DATA);
        assertEquals(1 + QuaberaTag.LOGGED_RECORDS, writes.size());
        // The first write, 0x00, starts the read-out, and each later write, 0x01, acknowledges one
        // record.
        assertArrayEquals(new byte[]{0x00}, writes.get(0));
        for (byte[] acknowledgement : writes.subList(1, writes.size())) {
            assertArrayEquals(new byte[]{0x01}, acknowledgement);
        }
    }

    /** The time the timestamp row shows, in ms since 1970. */
    private long shownTime() throws ParseException {
        String shown = this.<TextView>find(R.id.timestamp_textView).getText().toString();
        // The pattern matches the row's text, with milliseconds after a colon, and is parsed in
        // the default time zone.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS").parse(shown).getTime();
    }

    /** The view with the id in the list, scrolled into sight as a user would. */
    private <T extends View> T find(int id) {
        // DeviceScreens.find scrolls position by position until a laid-out row holds the id, and
        // fails if none does.
        return DeviceScreens.find((RecyclerView) screen.findViewById(R.id.device_conf_recyclerView), id);
    }
}
