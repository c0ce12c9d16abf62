/*
 * Hosts the main screen: a toolbar, a navigation drawer and a frame that swaps among scan,
 * tutorial, about and cloud sync fragments. CURRENT_VIEW records which of these is shown. onCreate
 * builds the views and fragments, brings back the shown screen, requests nine permissions under
 * code 8291 and makes a "quabera" folder on external storage. onRequestPermissionsResult either
 * makes the folder or asks again. While resumed, the activity asks once for Bluetooth and listens
 * for MQTT connect and disconnect broadcasts that swap the toolbar's sync icon. The sync item
 * toggles the link through the service held by the application object.
 */
package eu.quabera.www.quabera_app.MainActivity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import eu.quabera.www.quabera_app.MainActivity.AboutFragment.AboutFragment;
import eu.quabera.www.quabera_app.MainActivity.ScanDevicesFragment.ScanDevicesFragment;
import eu.quabera.www.quabera_app.MukhyaService.MessageTAGs;
import eu.quabera.www.quabera_app.MukhyaService.MukhyaService;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.io.File;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Created in onCreate with retained instance set. The drawer's filter checkbox forwards its
     * state to this fragment.
     */
    public ScanDevicesFragment scanDevicesFragment;
    private CloudSyncFragment cloudSyncFragment;
    private TutorialFragment tutorialFragment;
    private AboutFragment aboutFragment;

    private Toolbar toolbar;
    private Menu menu;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set by a first back press on the scan screen, and cleared after 1000 ms or once the app is
     * left.
     */
    private boolean exit = false;
    /**
     * Index of the shown screen: 0 scan, 1 tutorial, 2 about, 3 cloud sync. It is saved across
     * recreation and drives onBackPressed.
     */
    private int CURRENT_VIEW = 0;

    private SharedPreferences sharedPreferences;
    // Set once this screen has asked for Bluetooth: a refusal resumes the screen, and asking on
    // every resume would never end.
    private boolean bluetoothAsked = false;


    /*
     Broadcast Receiver to check if MQTT is connected or disconnected
  */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // Only swaps the sync icon. Until onCreateOptionsMenu has stored the menu, it leaves
            // the icon to onCreateOptionsMenu, which shows the link's state.
            if (menu == null) {
                return;
            } else if (MessageTAGs.MQTT_CONNECTED.equals(action)) {
                menu.findItem(R.id.sync).setIcon(R.drawable.cloud_sync_icon);
            } else if (MessageTAGs.MQTT_DISCONNECTED.equals(action)) {
                menu.findItem(R.id.sync).setIcon(R.drawable.cloud_icon);
            }
        }
    };


    /**
     * A new filter is built on every onResume and covers only the two MQTT actions that the
     * receiver handles.
     */
    private static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        /*
         Service connectivity
       */
        intentFilter.addAction(MessageTAGs.MQTT_CONNECTED);
        intentFilter.addAction(MessageTAGs.MQTT_DISCONNECTED);

        return intentFilter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        ((quaberaApplication) getApplicationContext()).setActivityContext(this);
        // The screen stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.scan_devices_toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Invalidating the menu on drawer open and close runs onCreateOptionsMenu again. That
        // re-inflates the menu, stores it for the receiver and sets the sync icon from the
        // service's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        navigationView = findViewById(R.id.navigationView);

        navigationView.setNavigationItemSelectedListener(this);
        // A null tint keeps the drawer icons in their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setCheckedItem(R.id.filter_nav);

        // The filter item's action view is a checkbox, and toggling it forwards the state to
        // scanDevicesFragment.show_quabera.
        final CheckBox checkBox = (CheckBox) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.filter_nav));

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The listener is only called on a user toggle after onCreate ends, so
                // scanDevicesFragment, assigned further down, is set by then.
                scanDevicesFragment.show_quabera(isChecked);
            }
        });

        final BluetoothManager bluetoothManager = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE));
        // getAdapter returns null on a device without Bluetooth; onResume checks for this.
        bluetoothAdapter = bluetoothManager.getAdapter();

        scanDevicesFragment = new ScanDevicesFragment();
        scanDevicesFragment.setRetainInstance(true);

        tutorialFragment = new TutorialFragment();
        aboutFragment = new AboutFragment();
        cloudSyncFragment = new CloudSyncFragment();

        // The saved CURRENT_VIEW is used as a menu position. The drawer's first four items must
        // therefore be scan, tutorial, about and cloud sync, in that order, for the same screen to
        // come back.
        if (savedInstanceState != null) {
            // onNavigationItemSelected swaps the fragment and sets CURRENT_VIEW again. For
            // example, a saved value of 2 selects item 2, which is about, and CURRENT_VIEW becomes
            // 2.
            onNavigationItemSelected((navigationView.getMenu()).getItem(savedInstanceState.getInt("CURRENT_VIEW")));
        } else {
            onNavigationItemSelected((navigationView.getMenu()).getItem(0));
        }

        /*
         Ask permissions
        */
        getPermissions();

        /*
         Create quabera folder
       */
        quaberaFolder();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check if Bluetooth is enabled. A phone without Bluetooth has no adapter, and nothing
        // that could answer the prompt.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled() && !bluetoothAsked) {
            bluetoothAsked = true;
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        }

        // Registered here and unregistered in onPause, so icon swaps happen only while the screen
        // is resumed. The two calls must stay paired, because unregistering a receiver that is not
        // registered throws.
        registerReceiver(broadcastReceiver, getIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already restored the screen, so this writes back the same index.
        CURRENT_VIEW = savedInstanceState.getInt("CURRENT_VIEW");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate and onRestoreInstanceState read.
        outState.putInt("CURRENT_VIEW", CURRENT_VIEW);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept for the broadcast receiver, which changes the sync item's icon. The
        // icon starts at the link's state, which may have come up before this screen; the service
        // is null until it is bound.
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        this.menu = menu;
        final MukhyaService mukhyaService = ((quaberaApplication) getApplicationContext()).mukhyaService;
        if (mukhyaService != null && mukhyaService.mqtt.isHas_MQTT_CONNECTED) {
            menu.findItem(R.id.sync).setIcon(R.drawable.cloud_sync_icon);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        if (id == R.id.sync) {
            // Connected means disconnect; anything else means sync. The icon is not changed here,
            // only when the receiver gets one of the two MQTT broadcasts.
            if (((quaberaApplication) getApplicationContext()).mukhyaService.mqtt.isHas_MQTT_CONNECTED) {
                ((quaberaApplication) getApplicationContext()).mukhyaService.mqtt.disconnectMQTT();
            } else {
                ((quaberaApplication) getApplicationContext()).mukhyaService.mqtt.syncMQTT();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Every branch closes the drawer and returns true. The version item only shows a toast and
        // leaves both the frame and CURRENT_VIEW as they were.
        final int id = item.getItemId();
        if (id == R.id.filter_nav) {
            fragmentManager.beginTransaction().replace(R.id.scan_devices_frameLayout, scanDevicesFragment, getString(R.string.scan_devices)).commit();
            toolbar.setSubtitle(getString(R.string.scan_devices));
            CURRENT_VIEW = 0;
        } else if (id == R.id.tutorial_nav) {
            fragmentManager.beginTransaction().replace(R.id.scan_devices_frameLayout, tutorialFragment, getString(R.string.tutorial)).commit();
            CURRENT_VIEW = 1;
            toolbar.setSubtitle(getString(R.string.tutorial));
        } else if (id == R.id.about_nav) {
            fragmentManager.beginTransaction().replace(R.id.scan_devices_frameLayout, aboutFragment, getString(R.string.about)).commit();
            CURRENT_VIEW = 2;
            toolbar.setSubtitle(getString(R.string.about));
        } else if (id == R.id.cloud_sync_nav) {
            fragmentManager.beginTransaction().replace(R.id.scan_devices_frameLayout, cloudSyncFragment, getString(R.string.cloud_sync)).commit();
            CURRENT_VIEW = 3;
            toolbar.setSubtitle(getString(R.string.cloud_sync));
        } else if (id == R.id.version_nav) {
            Toast.makeText(getApplicationContext(), getString(R.string.version), Toast.LENGTH_SHORT).show();
        }

        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public void onBackPressed() {

        // Any screen other than scan returns to item 0, which sets CURRENT_VIEW back to 0.
        if (CURRENT_VIEW > 0) {
            onNavigationItemSelected(navigationView.getMenu().getItem(0));

        } else if (CURRENT_VIEW == 0) {

            // A first press shows a toast and sets exit. A second press within 1000 ms reaches the
            // default back handling, which leaves the activity.
            if (exit) {
                super.onBackPressed();
                exit = false;

            } else {
                Toast.makeText(getApplicationContext(), "Press back button to exit quabera_app app !!", Toast.LENGTH_SHORT).show();
                exit = true;

                try {
                    // onBackPressed runs on the main thread, so this Handler posts the reset to
                    // the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exit = false;
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 8291) {
            // Needs exactly nine results, one per entry in getPermissions, all granted. A denial
            // shows a toast and requests again while the system can still ask for a denied
            // permission; one denied for good is refused at once, so asking again would never
            // end. An empty answer is a request cancelled while another was pending, whose own
            // answer still comes: it asks nothing. The folder is made once storage is granted.
            if (grantResults.length == 9 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED && grantResults[5] == PackageManager.PERMISSION_GRANTED && grantResults[6] == PackageManager.PERMISSION_GRANTED && grantResults[7] == PackageManager.PERMISSION_GRANTED && grantResults[8] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "All permissions granted", Toast.LENGTH_SHORT).show();
                quaberaFolder();
            } else if (grantResults.length > 0) {
                Toast.makeText(getApplicationContext(), "Please allow all permissions", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < grantResults.length; i++) {
                    // It asks again only when at least one refused permission can still show a
                    // prompt, and it stops after the first such permission, so there is one
                    // request per answer.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        getPermissions();
                        break;
                    }
                }
            }
        }
    }

    public void getPermissions() {

        // The result check counts these nine and needs all of them granted, so adding or removing
        // an entry means changing the length test and the index checks.
        final String permissions[] = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK};

        // Both branches use code 8291, which is the only code onRequestPermissionsResult acts on.
        // The Activity method exists only from API 23, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(permissions, 8291);
        } else {
            ActivityCompat.requestPermissions(this, permissions, 8291);
        }
    }

    public void quaberaFolder() {

        // The path is the external storage root plus "/quabera".
        final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "quabera");
        // Before storage is granted this attempt fails; the folder is then made from
        // onRequestPermissionsResult once all nine permissions come back granted.
        file.mkdirs();

        // the permission request is asynchronous, so retrying right away could never succeed
        if (!file.exists() && !file.mkdirs()) {
            getPermissions();
        }
    }

}
