/*
 * Shows the live screen for one connected Bluetooth device: a progress dialog tracks the
 * connection, tabs are added for each capability the service's status flags report, and an
 * optional PIN dialog gates use. Broadcasts from the service drive it: CONNECTED updates the
 * dialog, ALL_SERVICE_READ_MSG builds the tabs, REMOTE_RSSI_MSG updates the signal readout and
 * PASSWORD_VALUE_MSG reports the PIN check. The receiver is registered only between onResume and
 * onPause. A 30-second timer started in onCreate either builds the tabs or leaves when no
 * connection came up, and leaving goes through onBackPressed, which asks the service to disconnect
 * and clears the tabs.
 */
package eu.quabera.www.quabera_app.GUIActivity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.quabera.www.quabera_app.DeviceConfigurationActivity.DeviceConfigurationActivity;
import eu.quabera.www.quabera_app.GUIActivity.LoRaFragment.LoRaFragment;
import eu.quabera.www.quabera_app.GUIActivity.LocationFragment.LocationFragment;
import eu.quabera.www.quabera_app.GUIActivity.OrientationMotionFragment.OrientationMotionFragment;
import eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment.SensorIOFragment;
import eu.quabera.www.quabera_app.MukhyaService.MessageTAGs;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GUIActivity extends AppCompatActivity
{
    private TextView device_rssi_textView;
    private TabLayout tabLayout;
    private GUIViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    public OrientationMotionFragment orientationMotionFragment;
    public SensorIOFragment sensorIOFragment;
    private LoRaFragment loRaFragment;
    private LocationFragment locationFragment;
    
    /**
     * Offscreen page limit for the pager; onCreate resets it to 0 and addTab raises it by one per
     * tab, so after three tabs it is 3 and the pager keeps every tab alive rather than recreating
     * off-screen fragments.
     */
    private int VIEWPAGER_LIMIT = 1;
    /**
     * Index of the shown tab, taken from onPageScrolled, saved across recreation and applied by
     * setupGUI.
     */
    private int current_page = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog progressDialog;
    private AlertDialog passwordDialog;
    private EditText password_editText;
    private Button password_button;
    /**
     * PIN state for the current connection: once verified, setupGUI no longer opens the dialog,
     * and the count of tries left falls on each refused PIN; onBackPressed resets both.
     */
    private boolean password_verified = false;
    private int password_attempt = 3;
    /**
     * Device taken from the starting intent; its name and address fill every progress message.
     */
    private BluetoothDevice bluetoothDevice = null;
    // Runs this screen's delayed steps, so that onDestroy can cancel those still pending.
    private final Handler handler = new Handler();

    private void addTab(Fragment fragment, String title)
    {
        // The containment check lets setupGUI run many times, from onCreate, ALL_SERVICE_READ_MSG
        // and the 30-second timer, while each fragment is still added only once.
        if(!viewPagerAdapter.getFragmentList().contains(fragment)) {
            VIEWPAGER_LIMIT++;
            viewPager.setOffscreenPageLimit(VIEWPAGER_LIMIT);
            viewPagerAdapter.addFragment(fragment, title);
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only these five service actions reach the receiver; DISCONNECTED is listened for, but its
     * case does nothing.
     */
    private static IntentFilter getIntentFilter()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageTAGs.CONNECTED);
        filter.addAction(MessageTAGs.DISCONNECTED);
        filter.addAction(MessageTAGs.REMOTE_RSSI_MSG);
        filter.addAction(MessageTAGs.PASSWORD_VALUE_MSG);
        filter.addAction(MessageTAGs.ALL_SERVICE_READ_MSG);
        return filter;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            switch (action)
            {
                case MessageTAGs.CONNECTED:
                {
                    // The dialog is shown first so the message is visible, then 500 ms later the
                    // text turns to the data-collecting stage.
                    progressDialog.show();
                    progressDialog.setMessage("Connected: "+ bluetoothDevice.getName() +" (" + bluetoothDevice.getAddress() + ")" );
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setMessage("Collecting Data: "+ bluetoothDevice.getName() +" (" + bluetoothDevice.getAddress() + ")" );
                        }
                    }, 500);
                }
                break;

                case MessageTAGs.DISCONNECTED:
                break;

                case MessageTAGs.REMOTE_RSSI_MSG:
                {
                    int rssi=0;

                    byte[] bytes = intent.getByteArrayExtra(MessageTAGs.REMOTE_RSSI_MSG); /* rssi(bytes[], int 32bit) data */

                    // The extra is read as a 4-byte big-endian int, ByteBuffer's default order;
                    // bytes FF FF FF C4 give -60, shown as "-60" above "dBm".
                    rssi = ByteBuffer.wrap(bytes).getInt();
                    device_rssi_textView.setText(rssi + "\ndBm");
                }
                break;

                case MessageTAGs.ALL_SERVICE_READ_MSG:
                {
                    // Tabs are built at once for the capabilities the service has read; the two
                    // timed steps then show "Done" at 500 ms and hide the dialog at 1000 ms,
                    // refreshing the adapter each time so newly added tabs appear.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupGUI();
                        }
                    });

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setMessage("Done");
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                    }, 500);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.hide();
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                }
                break;

                case MessageTAGs.PASSWORD_VALUE_MSG:
                {
                    byte[] bytes = intent.getByteArrayExtra(MessageTAGs.PASSWORD_VALUE_MSG);
                    // The reply is a 2-byte big-endian short: 1 means the device accepted the PIN,
                    // 0 means it refused it, and any other value is ignored.
                    short data_short = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getShort();

                    if(data_short == 1)
                    {
                        Toast.makeText(getApplicationContext(), "Correct PIN", Toast.LENGTH_SHORT).show();
                        passwordDialog.hide();
                        password_verified = true;
                    }
                    else if(data_short == 0)
                    {
                        // Tries start at 3, so three refusals leave 2, then 1, then 0, and the
                        // third closes the dialog and disconnects through onBackPressed.
                        password_attempt--;
                        if(password_attempt > 0) {
                            Toast.makeText(getApplicationContext(), "Incorrect PIN, Try Again !!", Toast.LENGTH_SHORT).show();
                            Toast.makeText(getApplicationContext(), "Attempt Left : " + password_attempt, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Disconnecting", Toast.LENGTH_SHORT).show();
                            passwordDialog.hide();
                            onBackPressed();
                        }

                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ((quaberaApplication)getApplicationContext()).setActivityContext(this);
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_gui);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        Toolbar toolbar = findViewById(R.id.gui_toolbar);


       // The title falls back to the text "NULL" for a device with no name; the subtitle is always
       // the address.
       if(((quaberaApplication)getApplicationContext()).getDevice().getName() != null) {
           toolbar.setTitle(((quaberaApplication)getApplicationContext()).getDevice().getName());
       } else {
           toolbar.setTitle("NULL");
       }
        toolbar.setSubtitle(((quaberaApplication)getApplicationContext()).getDevice().getAddress());
        // Set after the title, so that the action bar keeps it instead of the activity's label.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The pager starts with no pages; tabs come only from setupGUI through addTab, and the
        // TabLayout mirrors them through setupWithViewPager.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewPager);
        viewPager.setSwipeable(false);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(VIEWPAGER_LIMIT);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position is recorded on every scroll callback, so current_page follows the
                // page in view when state is saved.
                current_page = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        device_rssi_textView  = findViewById(R.id.device_rssi_textView);

        /* initialize fragments */
        orientationMotionFragment = new OrientationMotionFragment();
        sensorIOFragment          = new SensorIOFragment();
        locationFragment          = new LocationFragment();
        loRaFragment              = new LoRaFragment();

        // Reset to 0 so the first added tab brings the limit to 1, and each later tab adds one
        // more.
        VIEWPAGER_LIMIT   = 0;

        // Restores the tab index saved by onSaveInstanceState; setupGUI moves the pager to it.
        if(savedInstanceState != null) {
            current_page = savedInstanceState.getInt("current_page");
        }

        // The starting intent must carry the device under the extra "bluetoothDevice", because
        // getExtras() is dereferenced here and the device is used in every dialog message.
        bluetoothDevice = (BluetoothDevice) getIntent().getExtras().get("bluetoothDevice");

        progressDialog = new ProgressDialog(GUIActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Connection Status");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIcon(R.mipmap.ic_launcher_inverted);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        // Indeterminate and not cancelable, so the user cannot close it; only this class's own
        // code hides or dismisses it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Connecting: "+ bluetoothDevice.getName() +" (" + bluetoothDevice.getAddress() + ")" );
        // The dialog is only shown while the service is not yet connected, so opening this screen
        // for a device that is already connected skips it.
        if(!((quaberaApplication)getApplicationContext()).mukhyaService.statusFlags.isConnected) {
            progressDialog.show();
        }
        // After 30 s, if the device is still not connected the screen leaves through
        // onBackPressed; if it is connected, the dialog is hidden and the tabs are built, and
        // addTab skips any already present. Exceptions in either branch are only printed.
        handler.postDelayed(new Runnable() {
            public void run()
            {
                if(!((quaberaApplication)getApplication()).mukhyaService.statusFlags.isConnected)
                {
                    try
                    {
                        if(progressDialog.isShowing()) {
                            progressDialog.hide();
                        }
                        onBackPressed();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        if(progressDialog.isShowing()) {
                            progressDialog.hide();
                        }
                        setupGUI();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }, 30 * 1000);


        // Must run before the receiver can get PASSWORD_VALUE_MSG, since that case and setupGUI
        // use the passwordDialog it creates; the receiver is only registered later, in onResume.
        setupSecurity();
        ((quaberaApplication)getApplicationContext()).setActivityContext(this);
    }

    /**
     * Builds the PIN dialog from security_dialog_layout and then calls setupGUI, which shows the
     * dialog if the device has a PIN characteristic.
     */
    void setupSecurity()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(GUIActivity.this);
        View password_alertDialog_layout = layoutInflater.inflate(R.layout.security_dialog_layout,null);
        AlertDialog.Builder password_alertDialog_builder = new AlertDialog.Builder(GUIActivity.this);
        password_alertDialog_builder.setView(password_alertDialog_layout);

        password_editText = (EditText)password_alertDialog_layout.findViewById(R.id.password_editText);
        password_button   = (Button)password_alertDialog_layout.findViewById(R.id.password_button);
        password_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)

            {
                // Empty input and numbers outside 1000 to 9999 only show a toast; the field is
                // cleared in every case.
                if(password_editText.getText().length() > 0)
                {
                    int pin = Integer.parseInt(String.valueOf(password_editText.getText()));
                    if(pin > 999 && pin < 10000)
                    {
                        // putInt writes in the buffer's default big-endian order, because the
                        // order change comes after it, so 1234 (0x04D2) gives 00 00 04 D2.
                        byte[] pinIntBytes = ByteBuffer.allocate(4).putInt(pin).order(ByteOrder.LITTLE_ENDIAN).array();
                        byte[] bytes =new byte[2];
                        // Taking bytes 3 then 2 sends D2 04, low byte first; the write is queued
                        // under UUIDList.PASSWORD_VALUE, and the device's answer comes back later
                        // as PASSWORD_VALUE_MSG.
                        bytes[0] = pinIntBytes[3];
                        bytes[1] = pinIntBytes[2];
                        ((quaberaApplication) getApplicationContext()).mukhyaService.addtoWrite(UUIDList.PASSWORD_VALUE, bytes);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Enter 4 digit PIN", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Enter 4 digit PIN", Toast.LENGTH_SHORT).show();
                }

                password_editText.setText("");
            }
        });
        // Not cancelable, so the dialog closes only on a correct PIN, after the third refusal, or
        // in onDestroy.
        password_alertDialog_builder.setCancelable(false);
        passwordDialog = password_alertDialog_builder.create();

        setupGUI();
    }

    /**
     * Adds a tab for each capability flag set in the service, in the fixed order orientation,
     * sensor I/O, LoRa, location, then restores the saved page and opens the PIN dialog when the
     * device needs a PIN that is not yet verified. It can be called many times, because addTab
     * skips fragments already present.
     */
    void setupGUI()
    {
        // adds tab
        if (((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_Accelerometer)
        {
            addTab(orientationMotionFragment, getString(R.string.orientation_motion));
        }

        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_Sensor_IO)
        {
            addTab(sensorIOFragment, getString(R.string.sensor_ios));
        }

        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_LoRa)
        {
            addTab(loRaFragment, getString(R.string.lora_parameters));
        }

        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_LOCATION_NAVIGATION_SERVICE)
        {
            addTab(locationFragment,getString(R.string.location));
        }


        // Set after the tabs exist, since ViewPager clamps the index to the pages it has.
        viewPager.setCurrentItem(current_page);
        viewPagerAdapter.notifyDataSetChanged();

        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isHas_PASSWORD_VALUE)
        {
            if(!password_verified)
            {
                passwordDialog.show();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Tab gravity and mode are applied again on each resume; the receiver registered here is
        // removed in onPause, so broadcasts sent while the screen is paused are not seen.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        registerReceiver(broadcastReceiver, getIntentFilter());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("current_page", current_page);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // A dialog still on screen is dismissed when the activity pauses, together with
        // unregistering the receiver.
        if(progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.activity_gui_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.device_configuration)
        {
            // The configuration screen opens only while the service reports a connection;
            // otherwise the tap has no effect.
            if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isConnected) {
                startActivity(new Intent(this, DeviceConfigurationActivity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops every pending delayed step, including the 30-second timeout, so none of them
        // touches the dialogs after destruction.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        passwordDialog.dismiss();
    }


    @Override
    public void onBackPressed()
    {
        // Password state is reset before disconnecting, so the next connection asks for the PIN
        // again with three tries.
        password_attempt = 3;
        password_verified = false;

        // The disconnecting message is queued on the main looper, so it runs after the current
        // main-thread work and not within this call.
        if(((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isConnected)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    progressDialog.setMessage("Disconnecting From: " + bluetoothDevice.getName() + " (" + bluetoothDevice.getAddress() + ")");
                    progressDialog.show();
                }
            });
        }

        // The screen leaves only when the service reports a successful disconnect: the tabs are
        // cleared, the limit goes back to 1, the connection flag is cleared and the activity
        // closes; otherwise it stays open.
        if (((quaberaApplication) getApplicationContext()).mukhyaService.disconnectDevice())
        {
            /* removing all tabs */
            viewPagerAdapter.clear();
            VIEWPAGER_LIMIT = 1;
            tabLayout.removeAllTabs();

            progressDialog.hide();
            ((quaberaApplication) getApplicationContext()).mukhyaService.statusFlags.isConnected = false;
            super.onBackPressed();
        }

    }
}
