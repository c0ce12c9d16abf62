/*
 * Builds a list of device settings from mukhyaService's stored BLE bytes and status flags, shows
 * them in a RecyclerView through DeviceConfigurationAdapter, and queues the edited values for
 * writing when Apply is pressed. The device-name row is always present; the TX power,
 * advertisement interval, timestamp and logged-data rows are added only when their flag is set.
 * The adapter edits the same objects this activity keeps in its fields, so Apply reads the user's
 * changes straight from them. onResume reloads the objects from mukhyaService and registers a
 * receiver for timestamp and logged-data broadcasts, and onPause unregisters it.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.quabera.www.quabera_app.MukhyaService.MessageTAGs;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DeviceConfigurationActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    private final String RECYCLER_VIEW_STATE = "recyclerView_state";
    private static Bundle mBundleRecyclerViewState;

    private DeviceNameObject deviceNameObject;
    private TXPowerObject txPowerObject;
    private AdvertisementObject advertisementObject;
    private TimestampObject timestampObject;
    private LoggedDataObject loggedDataObject;

    private List<Object> objectList;

    private RecyclerView recyclerView;
    private DeviceConfigurationAdapter deviceConfigurationAdapter;

    private Button applyButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((quaberaApplication) getApplicationContext()).setActivityContext(this);
        setContentView(R.layout.activity_device_configuration);

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        final Toolbar toolbar = findViewById(R.id.device_configuration_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Insertion order here is the display order; the adapter picks each row's layout from the
        // object's class, not from its position.
        objectList = new ArrayList<>();

        deviceNameObject = new DeviceNameObject();
        deviceNameObject.setBytes(((quaberaApplication) getApplication()).mukhyaService.bleData.BYTES_DEVICE_NAME);
        deviceNameObject.setTag(UUIDList.DEVICE_NAME);
        objectList.add(deviceNameObject);

        // Optional objects are created only when the matching status flag is set and stay null
        // otherwise, which is why every later use of them checks the same flag first.
        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_TX_VALUE) {
            txPowerObject = new TXPowerObject();
            txPowerObject.setBytes(((quaberaApplication) getApplication()).mukhyaService.bleData.BYTES_TX_VALUE);
            txPowerObject.setTag(UUIDList.TX_VALUE);
            objectList.add(txPowerObject);
        }

        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_ADVERTISEMENT_INTERVAL_VALUE) {
            advertisementObject = new AdvertisementObject();
            advertisementObject.setBytes(((quaberaApplication) getApplication()).mukhyaService.bleData.BYTES_ADVERTISEMENT_INTERVAL_VALUE);
            advertisementObject.setTag(UUIDList.ADVERTISEMENT_INTERVAL_VALUE);
            objectList.add(advertisementObject);
        }

        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_TIMESTAMP_VALUE) {
            timestampObject = new TimestampObject();
            timestampObject.setTAG(UUIDList.TIMESTAMP_SERVICE);
            // Placeholder text shown until a timestamp broadcast arrives and replaces it.
            timestampObject.setTimestamp("no value yet");
            objectList.add(timestampObject);
        }

        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_READ_OUT_LOGGED_DATA){
            loggedDataObject = new LoggedDataObject();
            // Starts idle, so the adapter shows the read-out button instead of the progress bar.
            loggedDataObject.setStatus(false);
            loggedDataObject.setUUID(UUIDList.READ_OUT_LOGGED_DATA);
            objectList.add(loggedDataObject);
        }

        deviceConfigurationAdapter = new DeviceConfigurationAdapter(this, objectList);
        recyclerView = findViewById(R.id.device_conf_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5 px left and right and 15 px above each row, with nothing below.
                outRect.set(5, 15, 5, 0);
            }
        });
        recyclerView.setAdapter(deviceConfigurationAdapter);

        applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three results form a chain: a setting the device lacks copies the previous
                // step's result instead of writing.
                boolean nameWritten = false;
                boolean txPowerWritten = false;
                boolean advertisementWritten = false;

                // A name of zero bytes falls back to the connected device's current name, so a
                // name is always queued.
                if(deviceNameObject.getBytes().length > 0) {
                    nameWritten = ((quaberaApplication) getApplication()).mukhyaService.addtoWrite(UUIDList.DEVICE_NAME, deviceNameObject.getBytes());
                }else{
                    nameWritten = ((quaberaApplication) getApplication()).mukhyaService.addtoWrite(UUIDList.DEVICE_NAME, ((quaberaApplication) getApplication()).getDevice().getName().getBytes());
                }
                // Only the last supported write decides the outcome; e.g. with all three
                // supported, name false, TX true and advertisement true still closes the screen.
                if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_TX_VALUE) {
                    txPowerWritten = ((quaberaApplication) getApplication()).mukhyaService.addtoWrite(UUIDList.TX_VALUE, txPowerObject.getBytes());
                }else{
                    txPowerWritten = nameWritten;
                }
                if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_ADVERTISEMENT_INTERVAL_VALUE) {
                    advertisementWritten = ((quaberaApplication) getApplication()).mukhyaService.addtoWrite(UUIDList.ADVERTISEMENT_INTERVAL_VALUE, advertisementObject.getBytes());
                }else{
                    advertisementWritten = txPowerWritten;
                }

                // Leaves the screen only when the final queued write reports success; otherwise
                // the user stays here and can press Apply again.
                if(advertisementWritten){
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground resets the objects to mukhyaService's current bytes before
        // redrawing, so edits that were not applied are replaced.
        deviceNameObject.setBytes(((quaberaApplication) getApplication()).mukhyaService.bleData.BYTES_DEVICE_NAME);

        // Same flag checks as onCreate, because these objects are created there only when their
        // flag is set.
        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_TX_VALUE) {
            txPowerObject.setBytes(((quaberaApplication) getApplication()).mukhyaService.bleData.BYTES_TX_VALUE);
        }

        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_ADVERTISEMENT_INTERVAL_VALUE) {
            advertisementObject.setBytes(((quaberaApplication) getApplication()).mukhyaService.bleData.BYTES_ADVERTISEMENT_INTERVAL_VALUE);
        }

        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // activity is in the foreground.
        registerReceiver(broadcastReceiver, getIntentFilter());
        deviceConfigurationAdapter.notifyDataSetChanged();
    }

    /**
     * Matches exactly two actions: timestamp values and logged-data read-out frames.
     */
    private static IntentFilter getIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(MessageTAGs.TIMESTAMP_VALUE_MSG);
        intentFilter.addAction(MessageTAGs.READ_OUT_LOGGED_DATA_MSG);

        return intentFilter;
    }

    /**
     * Number of logged-data frames received in the current read-out; it goes back to 0 when the
     * stop frame arrives.
     */
    private int readings=0;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();

            if (MessageTAGs.TIMESTAMP_VALUE_MSG.equals(action)) {
                // The first eight payload bytes are read as a little-endian long of milliseconds
                // since the epoch and formatted with milliseconds; e.g. 0 becomes 01-01-1970
                // 00:00:00:000 in a UTC time zone.
                byte[] value = intent.getByteArrayExtra(MessageTAGs.TIMESTAMP_VALUE_MSG);
                timestampObject.setBytes(value);
                String dt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS").format(new Date(ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getLong()));
                timestampObject.setTimestamp(dt);
            } else if (MessageTAGs.READ_OUT_LOGGED_DATA_MSG.equals(action)){
                // Incremented before it is stored, so the first frame reports 1, and the stop
                // frame is counted and stored before the reset.
                readings++;
                byte[] value = intent.getByteArrayExtra(MessageTAGs.READ_OUT_LOGGED_DATA_MSG);

                loggedDataObject.setReadCounts(readings);
                // The device's "STOP" frame ends the read-out and resets the count. Any other
                // payload counts as one more reading.
                if(Arrays.equals(value, "STOP".getBytes())){
                    loggedDataObject.setStatus(false);
                    readings = 0;
                }else{
                    loggedDataObject.setStatus(true);
                }
            }
            // Redraws every row after either action so the timestamp text and read-out progress
            // reflect the updated objects.
            deviceConfigurationAdapter.notifyDataSetChanged();
        }

    };


    /**
     * Renders each byte as two lowercase hex digits, e.g. {0x0A, (byte) 0xFF} becomes "0aff"; an
     * empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }




    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with registerReceiver in onResume; each pause undoes exactly one registration.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
