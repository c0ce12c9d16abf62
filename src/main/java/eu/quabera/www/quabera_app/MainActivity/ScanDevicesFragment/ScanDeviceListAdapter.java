package eu.quabera.www.quabera_app.MainActivity.ScanDevicesFragment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.quabera.www.quabera_app.GUIActivity.GUIActivity;
import eu.quabera.www.quabera_app.MainActivity.MainActivity;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An adapter used to populate a listview that shows all devices around.
 */

public class ScanDeviceListAdapter extends RecyclerView.Adapter<ScanDeviceListViewHolder> {

    public ArrayList<ScanDeviceObject> scanDeviceObjectArrayList; //array list to add scan objects
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * These three structures are kept in step. The object list gives row order, the address list
     * answers whether a device was seen before, and the map finds the stored object by address.
     * Each address appears at most once.
     */
    public ArrayList<String> bluetoothDeviceMACArrayList; //array list to add addresses of scan objects
    private HashMap<String,ScanDeviceObject> stringScanDeviceObjectHashMap;


    public ScanDeviceListAdapter(Context context) {
        super();
        this.context=context;
        scanDeviceObjectArrayList = new ArrayList<ScanDeviceObject>();
        bluetoothDeviceMACArrayList = new ArrayList<String>();
        stringScanDeviceObjectHashMap = new HashMap<String, ScanDeviceObject>();
        layoutInflater = LayoutInflater.from(context);
    }

    //add a scan object to the arrya list and hashmap
    public void addDevice(ScanDeviceObject scanDeviceObject) {
        // A new address is appended at the end, so rows keep first-seen order and existing
        // positions never shift. contains is a linear search over all addresses. Neither branch
        // notifies the adapter, so the caller must refresh the list after adding.
        if(!bluetoothDeviceMACArrayList.contains(scanDeviceObject.getBluetoothDevice().getAddress())) {
            stringScanDeviceObjectHashMap.put(scanDeviceObject.getBluetoothDevice().getAddress(),scanDeviceObject);
            bluetoothDeviceMACArrayList.add(scanDeviceObject.getBluetoothDevice().getAddress());
            scanDeviceObjectArrayList.add(scanDeviceObject);
        }
        else if(bluetoothDeviceMACArrayList.contains(scanDeviceObject.getBluetoothDevice().getAddress())) {
            // For a known address the incoming object is not stored. Its expanded flag is copied
            // from the stored object first, because updateValues receives isExpanded() and would
            // otherwise collapse an open row on every new advertisement.
            scanDeviceObject.setExpanded(stringScanDeviceObjectHashMap.get(scanDeviceObject.getBluetoothDevice().getAddress()).isExpanded()); //keep expand/collapse state of current view if old object get overwritten
            stringScanDeviceObjectHashMap.get(scanDeviceObject.getBluetoothDevice().getAddress()).updateValues(scanDeviceObject.getRSSI(),scanDeviceObject.getTimeStamp(),scanDeviceObject.isExpanded(),scanDeviceObject.getBytes());
        }
    }


    @Override
    public ScanDeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built from the constructor's context.
        View view = layoutInflater.inflate(R.layout.device_list_adapter_layout,parent,false);
        return new ScanDeviceListViewHolder(context,view);
    }

    @Override
    public void onBindViewHolder(final ScanDeviceListViewHolder scanDeviceListViewHolder, int position) {
        final ScanDeviceObject scanDeviceObject = scanDeviceObjectArrayList.get(position);
        // Every optional view is set both VISIBLE and GONE here because holders are recycled.
        // Otherwise a view shown or hidden for an earlier device would carry over to this one.
        if(scanDeviceObject.isExpanded()) {
            scanDeviceListViewHolder.linearLayout.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.linearLayout.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isConnectable()) {
            scanDeviceListViewHolder.connectButton.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.connectButton.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasAmbientLightSensor()) {
            // Each sensor string is HTML, and the text is set only when its has-flag is true.
            scanDeviceListViewHolder.advAmbientLight.setText(Html.fromHtml(scanDeviceObject.getAmbientLightSensor())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advAmbientLight.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advAmbientLight.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasTemperatureSensor()) {
            scanDeviceListViewHolder.advTemperature.setText(Html.fromHtml(scanDeviceObject.getTemperatureSensor())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advTemperature.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advTemperature.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasHumiditySensor()) {
            scanDeviceListViewHolder.advHumidity.setText(Html.fromHtml(scanDeviceObject.getHumiditySensor())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advHumidity.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advHumidity.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasAccelerometerX()) {
            scanDeviceListViewHolder.advAccX.setText(Html.fromHtml(scanDeviceObject.getAccelerometerX())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advAccX.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advAccX.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasAccelerometerY()) {
            scanDeviceListViewHolder.advAccY.setText(Html.fromHtml(scanDeviceObject.getAccelerometerY())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advAccY.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advAccY.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasAccelerometerZ()) {
            scanDeviceListViewHolder.advAccZ.setText(Html.fromHtml(scanDeviceObject.getAccelerometerZ())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advAccZ.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advAccZ.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasPushButton()) {
            scanDeviceListViewHolder.advPushButton.setText(Html.fromHtml(scanDeviceObject.getPushButton())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advPushButton.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advPushButton.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasProximitySensor()) {
            scanDeviceListViewHolder.advProximity.setText(Html.fromHtml(scanDeviceObject.getProximitySensor())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advProximity.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advProximity.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasLocationId()) {
            scanDeviceListViewHolder.advLoactionID.setText(Html.fromHtml(scanDeviceObject.getLocationId())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advLoactionID.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advLoactionID.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasGPSLatitute()) {
            scanDeviceListViewHolder.advGPSLatitude.setText(Html.fromHtml(scanDeviceObject.getGPSLatitute())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advGPSLatitude.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advGPSLatitude.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasGPSLongitude()) {
            scanDeviceListViewHolder.advGPSLongitude.setText(Html.fromHtml(scanDeviceObject.getGPSLongitude())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advGPSLongitude.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advGPSLongitude.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasBatteryVoltage()) {
            scanDeviceListViewHolder.advBatteryVoltage.setText(Html.fromHtml(scanDeviceObject.getBatteryVoltage())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advBatteryVoltage.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advBatteryVoltage.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasBatteryIndicator()) {
            scanDeviceListViewHolder.advBatteryState.setText(Html.fromHtml(scanDeviceObject.getBatteryIndicator())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advBatteryState.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advBatteryState.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasSerialNumber()) {
            scanDeviceListViewHolder.deviceSerialNumber.setText(Html.fromHtml(scanDeviceObject.getSerialNumber())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.deviceSerialNumber.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.deviceSerialNumber.setVisibility(View.GONE);
        }

        if(scanDeviceObject.isHasUnknownData()) {
            scanDeviceListViewHolder.advUnknownData.setText(Html.fromHtml(scanDeviceObject.getUnknownData())); //parse html text to show bold and color code data biased to text title
            scanDeviceListViewHolder.advUnknownData.setVisibility(View.VISIBLE);
        }
        else {
            scanDeviceListViewHolder.advUnknownData.setVisibility(View.GONE);
        }

        // Sets the click adapter for the view
        scanDeviceListViewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int clickedPosition, boolean isLongClick) {
                // Toggles the expanded details of the item on the main thread
                Handler myHandler = new Handler(context.getMainLooper());
                // The toggle reads the view's current visibility and writes both the view and the
                // object's flag, so the state survives rebinding. The listener is replaced on
                // every bind, so it always acts on the device now shown.
                myHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // INVISIBLE is treated as collapsed, the same as GONE.
                        if (scanDeviceListViewHolder.linearLayout.getVisibility() == View.INVISIBLE || scanDeviceListViewHolder.linearLayout.getVisibility() == View.GONE ){
                            scanDeviceListViewHolder.linearLayout.setVisibility(View.VISIBLE);
                            scanDeviceObject.setExpanded(true);
                        } else {
                            scanDeviceListViewHolder.linearLayout.setVisibility(View.GONE);
                            scanDeviceObject.setExpanded(false);
                        }
                    }
                });
            }
        });

        //set a click listener on the connect button to connect to the device on user action
        scanDeviceListViewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs a handler to handle the event to launch a new intent for the GUI activity
                Handler myHandler = new Handler(context.getMainLooper());
                // Connects, records the device, stops scanning, then opens GUIActivity, in that
                // order. The cast requires this adapter to be built with the MainActivity
                // instance, not another context.
                myHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ((quaberaApplication)context.getApplicationContext()).mukhyaService.connectDevice(scanDeviceObject.getBluetoothDevice());
                        ((quaberaApplication)context.getApplicationContext()).setDevice(scanDeviceObject.getBluetoothDevice());
                        ((MainActivity)context).scanDevicesFragment.scanLeDevices(false);
                        Intent intent = new Intent(context, GUIActivity.class);
                        // BluetoothDevice is Parcelable, so it travels as an extra. The receiver
                        // must read it under the same "bluetoothDevice" key.
                        intent.putExtra("bluetoothDevice",scanDeviceObject.getBluetoothDevice());
                        context.startActivity(intent);
                    }
                });
            }
        });



        if(scanDeviceObject.isQuaberaDevice())
        {
            scanDeviceListViewHolder.deviceIcon.setImageResource(R.mipmap.ic_launcher_inverted);   //set icon to the company's tag
        }
        else {
            scanDeviceListViewHolder.deviceIcon.setImageResource(R.drawable.bluetooth_icon);  //set icon to generic BLE device
        }

        scanDeviceListViewHolder.deviceName.setText(scanDeviceObject.getDeviceName());  //set name of the beacon
        scanDeviceListViewHolder.deviceAddress.setText(scanDeviceObject.getBluetoothDevice().getAddress()); //set MAC address of the device
        // For example, an RSSI of -67 shows as " -67 dBm", with a leading space.
        scanDeviceListViewHolder.deviceRSSI.setText(" " + scanDeviceObject.getRSSI() + " dBm");  //set RSSI value for the beacon
        // For example, an interval of 100 shows as " 100 ms".
        scanDeviceListViewHolder.deviceAdvInt.setText(" " +  scanDeviceObject.getAdvertisementInterval() + " ms");

        if(scanDeviceObject.isHasSerialNumber())
        {
            scanDeviceListViewHolder.deviceSerialNumber.setText(scanDeviceObject.getSerialNumber());
        }
        else {
            scanDeviceListViewHolder.deviceSerialNumber.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return scanDeviceObjectArrayList.size();
    }


    /**
     * A getter method to return an {@link ArrayList<ScanDeviceObject>} that contains all the devices
     * @return - Returns an {@link ArrayList<ScanDeviceObject>} that contains all the devices
     */
    public ArrayList<ScanDeviceObject> getScanDeviceObjectArrayList() {
        // Returns the live list, so changes made by the caller bypass the address list and map.
        return scanDeviceObjectArrayList;
    }

    /**
     * A method to clear all the devices from the list
     */
    public void clear() {
        // All three structures are cleared together to keep them in step. The adapter is not
        // notified, so the caller must refresh the list.
        scanDeviceObjectArrayList.clear();
        bluetoothDeviceMACArrayList.clear();
        stringScanDeviceObjectHashMap.clear();
    }

    /**
     * A method to return the bluetooth device
     * @param i - Represents the position that holds the device of interest
     * @return - Returns the bluetooth device
     */
    public BluetoothDevice getItem(int i) {
        // Throws IndexOutOfBoundsException for i outside 0 to size-1.
        return scanDeviceObjectArrayList.get(i).getBluetoothDevice();
    }

    /**
     * An interface class used to determine if an item in the list view has been clicked or not
     */
    public interface ItemClickListener {
        /**
         * The holder always passes isLongClick as false. clickedPosition comes from
         * getAdapterPosition and can be RecyclerView.NO_POSITION (-1).
         */
        void onClick(View view,int clickedPosition, boolean isLongClick);
    }



}
