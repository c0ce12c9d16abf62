/*
 * Checks the scan screen on a launched MainActivity with every permission granted. A scan starts
 * either by a simulated pull-down or by the scan icon; DeviceScreens.rowsShown then waits until
 * rows appear, and the all-devices list and its count show both advertised devices while the
 * Quabera list shows only the tag. Opening the tag's row shows its decoded advertisement values.
 * The second test also checks that pausing the activity stops the BLE scan and resuming starts
 * exactly one again, and that tapping the spinner ends it.
 */
package eu.quabera.www.quabera_app.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.host.QuaberaTag;

/**
 * The scan screen: a pull-down or the scan icon starts a scan, both lists and their counts fill,
 * a row opens to the decoded advertisement, and the spinner stops the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Host.prepare();
        main = (MainActivity) Host.launch();
        Host.grantAll(main);
    }

    /**
     * Reads a view anywhere in the activity; the overload below searches one row, since every row
     * reuses the same view ids.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The user pulls the list down: SwipeRefreshLayout calls its refresh listener once the spinner
     * has animated into place, an animation end that Robolectric, drawing no frames, never
     * reaches; the test makes that call.
     */
    private void pullDown() {
        SwipeRefreshLayout layout = main.findViewById(R.id.swipe_refresh_layout);
        // Turning refreshing on first, as the pull would, lets the test see the listener turn it
        // off again.
        layout.setRefreshing(true);
        // The listener is a private field of the support library's SwipeRefreshLayout, read by
        // reflection, so this depends on that field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        Host.idle(0);
    }

    @Test
    public void pullDownListsBothDevicesTheTagAsQuaberaAndARowOpensToItsAdvertisement() {
        pullDown();
        // After the refresh the pull spinner is off, and the scan progress bar shows the scan is
        // still running.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scan_progressBar).getVisibility());
        DeviceScreens.rowsShown(main);

        // Each count text is the label string, a space and the number: 2 for all devices, 1 for
        // Quabera devices.
        assertEquals(main.getString(R.string.all_devices) + " 2", text(R.id.total_devices_textView));
        assertEquals(main.getString(R.string.quabera_devices) + " 1", text(R.id.quabera_devices_texView));
        RecyclerView all = main.findViewById(R.id.all_ble_list);
        RecyclerView quabera = main.findViewById(R.id.quabera_ble_list);
        assertEquals(2, all.getChildCount());
        assertEquals(1, quabera.getChildCount());
        assertEquals(QuaberaTag.ADDRESS, text(quabera.getChildAt(0), R.id.device_address));
        // The plain device is listed under all devices only and has no connect button.
        View beacon = DeviceScreens.row(main, QuaberaTag.PLAIN_ADDRESS);
        assertEquals(QuaberaTag.PLAIN_NAME, text(beacon, R.id.device_name));
        assertEquals(View.GONE, beacon.findViewById(R.id.connect_button).getVisibility());

        View tag = DeviceScreens.row(main, QuaberaTag.ADDRESS);
        // The advertisement details stay collapsed until the row is clicked.
        assertEquals(View.GONE, tag.findViewById(R.id.device_linearLayout).getVisibility());
        tag.performClick();
        Host.idle(0);
        assertEquals(View.VISIBLE, tag.findViewById(R.id.device_linearLayout).getVisibility());
        // Each value is a label, the decoded number from the tag's advertisement and its unit.
        assertEquals("Ambient Light: 350 lm", text(tag, R.id.adv_ambient_light_value));
        assertEquals("Temperature: 23.5°C", text(tag, R.id.adv_temperature_value));
        assertEquals("Humidity: 45%", text(tag, R.id.adv_humidity_value));
        assertEquals("Latitude: 48.137154", text(tag, R.id.adv_gps_latitude_value));
        assertEquals("Longitude: 11.576124", text(tag, R.id.adv_gps_longitude_value));
        assertEquals("Battery Voltage: 3 V", text(tag, R.id.adv_battery_v_value));
        assertEquals("Battery State: Fresh", text(tag, R.id.adv_battery_charge_value));
        assertEquals("Sr. no.: C0FFEE000001", text(tag, R.id.device_serial_number));
    }

    @Test
    public void scanIconStartsAScanAndTheSpinnerStopsIt() {
        View icon = main.findViewById(R.id.scan_imageView);
        View spinner = main.findViewById(R.id.scan_progressBar);
        // The icon click starts the scan and swaps the icon for the spinner.
        icon.performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.INVISIBLE, icon.getVisibility());
        DeviceScreens.rowsShown(main);
        assertEquals(main.getString(R.string.all_devices) + " 2", text(R.id.total_devices_textView));

        // The scan stops while the screen is away, and runs again when it is back.
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        Host.controller(main).pause();
        // Pausing leaves the scanner with no active scans.
        assertTrue(scanner.getActiveScans().isEmpty());
        Host.controller(main).resume();
        assertEquals(1, scanner.getActiveScans().size());
        // After resuming, the test waits until the all-devices count reads 2 again before stopping
        // the scan.
        DeviceScreens.runUntil(() -> text(R.id.total_devices_textView).equals(main.getString(R.string.all_devices) + " 2"));

        // The spinner click ends the scan, shows the icon again and leaves no active scans.
        spinner.performClick();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }
}
