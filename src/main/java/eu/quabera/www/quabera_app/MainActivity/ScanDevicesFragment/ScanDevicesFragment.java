package eu.quabera.www.quabera_app.MainActivity.ScanDevicesFragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.quabera.www.quabera_app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Scans for BLE devices and shows every result in one list and the quabera devices in a second
 * list, with a counter for each.
 */
public class ScanDevicesFragment extends Fragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView all_devices_recyclerView;

    private ScanDeviceListAdapter all_devices_list;           //all ble devices

    private RecyclerView quabera_devices_recyclerView;

    private ScanDeviceListAdapter quabera_devices_list;      //quabera ble devices

    private TextView all_devices_textView;
    private TextView quabera_devices_textView;

    private ProgressBar progressBar;
    private ImageView imageView;

    private boolean is_scanning;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;

    private List<ScanFilter> filters;
    private ScanSettings settings;


    private ScheduledExecutorService scheduledExecutorService;
    // Set once this fragment has asked for Bluetooth: a refusal resumes it, and asking on every
    // resume would never end.
    private boolean bluetoothAsked = false;

    /**
     * The advertised service UUIDs are compared against these as strings. A match marks the device
     * as a quabera device, and the last three also set its model name.
     */
    private final static UUID BASE_UUID = UUID.fromString("00005453-0000-1000-8000-00805f9b34fb");
    private final static UUID B200_BASE_UUID = UUID.fromString("00003242-0000-1000-8000-00805f9b34fb");
    private final static UUID B400_BASE_UUID = UUID.fromString("00003442-0000-1000-8000-00805f9b34fb");
    private final static UUID QUABERA_COASTER_BASE_UUID = UUID.fromString("00004343-0000-1000-8000-00805f9b34fb");

    public ScanDevicesFragment() {
        //empty constructor
    }

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null){
            // Only the scanning flag is read back here. The scan is restarted later, in onResume.
            is_scanning = savedInstanceState.getBoolean("is_scanning");
            Timber.e("I am restoring ");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scan_devices, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        all_devices_recyclerView = view.findViewById(R.id.all_ble_list);
        // With nested scrolling off, the list does not pass its scroll to the surrounding
        // SwipeRefreshLayout.
        all_devices_recyclerView.setNestedScrollingEnabled(false);

        quabera_devices_recyclerView = view.findViewById(R.id.quabera_ble_list);
        quabera_devices_recyclerView.setNestedScrollingEnabled(false);

        all_devices_textView = view.findViewById(R.id.total_devices_textView);
        quabera_devices_textView = view.findViewById(R.id.quabera_devices_texView);

        progressBar = view.findViewById(R.id.scan_progressBar);
        imageView = view.findViewById(R.id.scan_imageView);

        scheduledExecutorService = Executors.newScheduledThreadPool(5);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setColorSchemeResources(R.color.primary);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //turn off refresh animation
                swipeRefreshLayout.setRefreshing(false);

                //start a new scan
                scanLeDevices(true);
            }
        });

        //initialize the progressbar visibilty, set it not visible for starting
        progressBar.setVisibility(View.INVISIBLE);

        //add onclicklistener for the progressbar, to stop the scan
        progressBar.setOnClickListener(new View.OnClickListener() {
            // Tapping the spinner, which is shown only while scanning, stops the scan.
            @Override
            public void onClick(View view) {
                scanLeDevices(false);
            }
        });

        //initialize the image visibility, set visible for starting
        imageView.setVisibility(View.VISIBLE);

        //add an onclicklistener for starting a new scan
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //start a new scan
                scanLeDevices(true);
            }
        });

        //initialize the list of all found devices
        all_devices_list = new ScanDeviceListAdapter(getActivity());
        all_devices_recyclerView.setAdapter(all_devices_list);

        if(all_devices_recyclerView.getLayoutManager() == null){
            all_devices_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        all_devices_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) all_devices_recyclerView.getLayoutManager();

                int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                // Pull-to-refresh is allowed only while the first row is fully visible, so
                // scrolling back up inside the list does not start a new scan.
                if(position == 0){
                    //enable swipe refresh
                    swipeRefreshLayout.setEnabled(true);
                }else{
                    //disable swipe refresh
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        //initialize the list of found quabera devices
        quabera_devices_list = new ScanDeviceListAdapter(getActivity());
        quabera_devices_recyclerView.setAdapter(quabera_devices_list);

        if(quabera_devices_recyclerView.getLayoutManager() == null){
            quabera_devices_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        quabera_devices_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) quabera_devices_recyclerView.getLayoutManager();

                int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                // Same rule as the all-devices list: the refresh gesture is enabled only at the
                // top of the list.
                if(position == 0){
                    //enable swipe refresh
                    swipeRefreshLayout.setEnabled(true);
                }else{
                    //disable swipe refresh
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        //get bluetooth adapter
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(getActivity().BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Both lists are redrawn every 1000 ms, starting immediately. notifyDataSetChanged must
        // run on the UI thread, so each tick posts to it.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        quabera_devices_list.notifyDataSetChanged();
                        all_devices_list.notifyDataSetChanged();
                    }
                });
            }
        },0,1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onResume() {
        super.onResume();

        //if bluetooth is off, issue activity. Without an adapter nothing could answer it.
        if(bluetoothAdapter != null && !bluetoothAdapter.isEnabled() && !bluetoothAsked){
            bluetoothAsked = true;
            Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBluetoothIntent);
        }

        if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
            //get bluetoothLE Scanner
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

            //create SCanSettings
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                // setPhy and setLegacy need API 26 and the match mode and callback type need API
                // 23, so each branch sets only what its level supports. setLegacy(true) limits the
                // scan to legacy advertisements.
                settings = new ScanSettings.Builder()
                        .setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED)
                        .setLegacy(true)
                        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                settings = new ScanSettings.Builder()
                        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
            }else{
                settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
            }

            //create empty ScanFilter list
            filters = new ArrayList<>();
        }

        //if we were scanning before, and lost our scan due to activity restart, then restore it!
        if(is_scanning && bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
            scanLeDevices(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running scan stops with the screen; is_scanning stays set, so onResume starts it again.
        // With Bluetooth gone off the system has ended the scan already, and stopScan would throw.
        if(is_scanning && bluetoothLeScanner != null && bluetoothAdapter.isEnabled()){
            bluetoothLeScanner.stopScan(scanCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The redraw task belongs to this view; onCreateView makes the next view its own.
        scheduledExecutorService.shutdownNow();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the one read in onCreate.
        outState.putBoolean("is_scanning", this.is_scanning);

        //save the recycler view state
        outState.putParcelable("all_devices_recyclerView",all_devices_recyclerView.getLayoutManager().onSaveInstanceState());
        outState.putParcelable("quabera_devices_recyclerView",quabera_devices_recyclerView.getLayoutManager().onSaveInstanceState());

        Timber.e("I am saving");
    }

    /**
     * Starts and stops a BLE Scan
     * @param enable true if scan should be started, false if it should be stopped
     */
    public void scanLeDevices(boolean enable){
        // Bluetooth was off and the user declined to turn it on, so there is no scanner.
        if(bluetoothLeScanner == null){
            return;
        }
        //check if scanning should be started
        if(enable){
            //reset the list of all shown devices
            all_devices_list.clear();

            //hide the search button
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);

            //reset list of quabera devices
            quabera_devices_list.clear();

            // Stopping first means a repeated refresh never registers the same callback twice,
            // which Android would reject as a scan that is already started.
            bluetoothLeScanner.stopScan(scanCallback);

            all_devices_list.notifyDataSetChanged();
            quabera_devices_list.notifyDataSetChanged();
            // The counters are rewritten right after clearing, so they show the emptied lists
            // until new results arrive.
            all_devices_textView.setText(getString(R.string.all_devices) + " " + all_devices_list.getItemCount());
            quabera_devices_textView.setText(getString(R.string.quabera_devices) + " " + quabera_devices_list.getItemCount());

            //start scan
            bluetoothLeScanner.startScan(filters,settings,scanCallback);

            is_scanning = true;
        }else{
            //stop scan
            bluetoothLeScanner.stopScan(scanCallback);

            //show the search button
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            is_scanning = false;
        }
    }

    //get scan callback
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            int rssi = result.getRssi();

            boolean connectable;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                connectable = result.isConnectable();
            }else{
                // On releases before O, isConnectable() is not available, so connectability is
                // taken from bit 0x02 of the advertise flags. requireNonNull throws if the
                // advertisement has no scan record.
                int advertiseFlag = Objects.requireNonNull(result.getScanRecord()).getAdvertiseFlags();

                if((advertiseFlag & 0x02) == 0x02 ){
                    connectable = true;
                }else{
                    connectable = false;
                }
            }

            ScanDeviceObject scanDeviceObject;

            try{
                scanDeviceObject = null;
                // Each advertised service UUID is checked in turn. A missing scan record or UUID
                // list throws, and the outer catch then records the device as a plain non-quabera
                // entry.
                for(int i = 0; i < result.getScanRecord().getServiceUuids().size(); i++){
                    if(result.getScanRecord().getServiceUuids().get(i).toString().equals(BASE_UUID.toString())
                            || result.getScanRecord().getServiceUuids().get(i).toString().equals(B200_BASE_UUID.toString())
                            || result.getScanRecord().getServiceUuids().get(i).toString().equals(B400_BASE_UUID.toString())
                            || result.getScanRecord().getServiceUuids().get(i).toString().equals(QUABERA_COASTER_BASE_UUID.toString())){
                        ScanDeviceObject quaberaDevice;

                        try{
                            // Any failure while reading the manufacturer payload falls back to the
                            // constructor without payload, so the device is still listed as a
                            // quabera device.
                            byte[] data = result.getScanRecord().getManufacturerSpecificData().get(0xFFFF);
                            quaberaDevice = new ScanDeviceObject(device,rssi,data,System.currentTimeMillis(),connectable,true);
                            // Two separate objects are built from the same data so the quabera list
                            // and the all-devices list each hold their own instance.
                            scanDeviceObject = new ScanDeviceObject(device,rssi,data,System.currentTimeMillis(),connectable,true);

                            if(result.getScanRecord().getServiceUuids().get(i).toString().equals(B200_BASE_UUID.toString())){
                                quaberaDevice.setDeviceName("B200R");
                                scanDeviceObject.setDeviceName("B200R");
                            }else if(result.getScanRecord().getServiceUuids().get(i).toString().equals(B400_BASE_UUID.toString())){
                                quaberaDevice.setDeviceName("B400R");
                                scanDeviceObject.setDeviceName("B400R");
                            }else if(result.getScanRecord().getServiceUuids().get(i).toString().equals(QUABERA_COASTER_BASE_UUID.toString())){
                                quaberaDevice.setDeviceName("quaberaCoaster");
                                scanDeviceObject.setDeviceName("quaberaCoaster");
                            }
                        }catch(Exception e){
                            quaberaDevice = new ScanDeviceObject(device,rssi, System.currentTimeMillis(), connectable, true);
                            scanDeviceObject = new ScanDeviceObject(device,rssi, System.currentTimeMillis(), connectable, true);
                        }

                        quabera_devices_list.addDevice(quaberaDevice);

                        // The counter is updated per result so it always equals the number of
                        // entries in the quabera list.
                        quabera_devices_textView.setText(getString(R.string.quabera_devices) + " " + quabera_devices_list.getItemCount());
                        // One match makes the device a quabera one; later UUIDs change nothing.
                        break;
                    }else{
                        scanDeviceObject = new ScanDeviceObject(device,rssi, System.currentTimeMillis(), connectable, false);
                    }
                }
            }catch(Exception e){
                scanDeviceObject = new ScanDeviceObject(device,rssi, System.currentTimeMillis(), connectable, false);
            }

            all_devices_list.addDevice(scanDeviceObject);

            try{
                // Results can arrive while the fragment is no longer attached, and getString would
                // then throw. The failure is only logged.
                all_devices_textView.setText(getString(R.string.all_devices) + " " + all_devices_list.getItemCount());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the list of found quabera devices or all devices
     * @param show_quabera_list true if quabera list should be shown, false to show all devices list
     */
    public void show_quabera(boolean show_quabera_list){
        // May be called before onCreateView or after the views are gone. In that case it does
        // nothing.
        if(quabera_devices_recyclerView == null || all_devices_recyclerView == null){
            return;
        }

        if(show_quabera_list){
            quabera_devices_recyclerView.setVisibility(View.VISIBLE);
            all_devices_recyclerView.setVisibility(View.INVISIBLE);
        }else{
            quabera_devices_recyclerView.setVisibility(View.INVISIBLE);
            all_devices_recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
