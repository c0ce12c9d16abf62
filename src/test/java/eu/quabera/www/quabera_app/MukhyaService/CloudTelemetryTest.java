package eu.quabera.www.quabera_app.MukhyaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;

import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.GUIActivity.GUIActivity;
import eu.quabera.www.quabera_app.MainActivity.MainActivity;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.host.QuaberaTag;
import eu.quabera.www.quabera_app.quaberaApplication;

/**
 * While synced, a connected tag's attributes, readings, the phone's GPS fixes and the tag's logged
 * records reach the local broker.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTelemetryTest {

    /**
     * The tag's ADDRESS without colons, which is what QuaberaTag serves as its serial number;
     * every message keys its data by it.
     */
    private static final String SERIAL = "C0FFEE000001";
    private CloudSubscriber cloud;

    @Before
    public void setUp() throws Exception {
        // The phone is set to German, which writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        // Sets the mqtt.host property to Host.BROKER and puts a fresh tag in range, both before
        // the sync menu is tapped.
        Host.prepare();
        // Returns at once if something already answers on port 8883; otherwise it starts mosquitto
        // and polls up to 50 times, 100 ms apart.
        Host.startBroker();
        cloud = new CloudSubscriber();
        // The user saved a name in the cloud sync screen, syncs, then connects to the tag.
        Host.application().getSharedPreferences(Host.application().getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("eu.quabera_app.www.quabera_app.MukhyaService.SHARED_PREFERENCES_NAME", "Ada").commit();
        MainActivity main = DeviceScreens.scan();
        shadowOf(main).clickMenuItem(R.id.sync);
        MQTT mqtt = ((quaberaApplication) Host.application()).mukhyaService.mqtt;
        // Connecting to the tag only after the MQTT client reports a connection puts the tag's
        // attributes behind a live link.
        DeviceScreens.runUntil(() -> mqtt.isHas_MQTT_CONNECTED);
        gui = DeviceScreens.connect(main);
    }

    private GUIActivity gui;
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(locale);
        cloud.close();
    }

    private static JSONObject values(List<JSONObject> messages) throws Exception {
        // Messages have the shape {SERIAL: [{ts, values: {...}}]}; only the first message and its
        // first entry are read.
        return messages.get(0).getJSONArray(SERIAL).getJSONObject(0).getJSONObject("values");
    }

    @Test
    public void attributesReadingsAndGpsFixesReachTheBroker() throws Exception {
        List<JSONObject> attributes = cloud.await("v1/gateway/attributes", "User Name", 10000);
        assertFalse(attributes.isEmpty());
        JSONObject device = attributes.get(0).getJSONObject(SERIAL);
        assertEquals("Ada", device.getString("User Name"));
        assertEquals(QuaberaTag.NAME, device.getString("Device Name"));
        assertEquals("B200R", device.getString("Model Number"));

        // The shadow GATT answers the RSSI poll with QuaberaTag.RSSI, -62.
        assertEquals(QuaberaTag.RSSI, values(cloud.await("v1/gateway/telemetry", "rssi", 5000)).getInt("rssi"));

        // The tag notifies only while the app is connected and subscribed. Double.parseDouble
        // ignores the locale, so a value written as "21,25" would throw here.
        QuaberaTag.current().notify(UUIDList.TEMPERATURE_SENSOR_VALUE, ByteBuffer.allocate(4).putFloat(21.25f).array());
        assertEquals(21.25, Double.parseDouble(values(cloud.await("v1/gateway/telemetry", "Temperature", 5000)).getString("Temperature")), 0.001);

        // Little-endian signed 16-bit: 0xFC18 is 64536, minus 65536 gives -1000 mg.
        QuaberaTag.current().notify(UUIDList.ACCELERATION_X_AXIS, new byte[]{(byte) 0x18, (byte) 0xFC});
        assertEquals(-1000, values(cloud.await("v1/gateway/telemetry", "Acceleration X", 5000)).getInt("Acceleration X"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) Host.application().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertEquals(52.52, values(cloud.await("v1/gateway/telemetry", "latitude", 5000)).getDouble("latitude"), 1e-9);
        assertEquals(13.405, values(cloud.await("v1/gateway/telemetry", "longitude", 5000)).getDouble("longitude"), 1e-9);
    }

    @Test
    public void loggedRecordsReachTheBrokerWithTheTagsTimeStamps() throws Exception {
        shadowOf(gui).clickMenuItem(R.id.device_configuration);
        android.app.Activity configuration = Host.follow();
        RecyclerView rows = configuration.findViewById(R.id.device_conf_recyclerView);
        // Scrolls to the last row, which holds the read-out button, and idles so it is laid out
        // before findViewById.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Host.idle(100);
        // The tag answers a write of {0} with its first record and each {1} acknowledgement with
        // the next, then sends STOP.
        configuration.findViewById(R.id.read_out_button).performClick();

        List<JSONObject> records = cloud.await("v1/gateway/telemetry", "Temperature", 10000);
        // Keeps polling in 100 ms waits, at most 50 times, until all three records have arrived.
        for (int i = 0; i < 50 && records.size() < QuaberaTag.LOGGED_RECORDS; i++) {
            records = cloud.await("v1/gateway/telemetry", "Temperature", 100);
        }
        assertEquals(QuaberaTag.LOGGED_RECORDS, records.size());
        // The records carry the tag's own time stamps, a minute apart, not the phone's clock.
        long first = records.get(0).getJSONArray(SERIAL).getJSONObject(0).getLong("ts");
        long second = records.get(1).getJSONArray(SERIAL).getJSONObject(0).getLong("ts");
        // The tag stamps its records now-180000, now-120000 and now-60000 from a single clock
        // reading, so neighbours differ by exactly 60000.
        assertEquals(60000, second - first);
        assertEquals("22.5", values(records).getString("Temperature"));
    }
}
