/*
 * Caches the views of one scan result row so the adapter in this package can fill them directly
 * through the package-private fields. A click anywhere on the row reaches this holder and is
 * passed to the ItemClickListener from setClickListener, with the row's current adapter position
 * and false as the long-click flag. The adapter sets a new listener on each bind, so it follows
 * the item most recently bound to this holder.
 */
package eu.quabera.www.quabera_app.MainActivity.ScanDevicesFragment;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.quabera.www.quabera_app.R;

public class ScanDeviceListViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
    private Context context;
    private CardView cardView;
    RelativeLayout relativeLayout;
    ImageView deviceIcon;
    TextView deviceName;
    TextView deviceAddress;
    Button connectButton;
    TextView deviceSerialNumber;
    /**
     * The expandable detail section; the adapter shows or hides it from the item's expanded flag
     * and toggles it on a row click.
     */
    LinearLayout linearLayout;
    TextView deviceRSSI;
    TextView deviceAdvInt;
    TextView advAmbientLight;
    TextView advTemperature;
    TextView advHumidity;
    TextView advAccX;
    TextView advAccY;
    TextView advAccZ;
    TextView advPushButton;
    TextView advProximity;
    TextView advLoactionID;
    TextView advGPSLatitude;
    TextView advGPSLongitude;
    TextView advBatteryVoltage;
    TextView advBatteryState;
    TextView advUnknownData;

    private ScanDeviceListAdapter.ItemClickListener itemClickListener; //on click listener interface

    public ScanDeviceListViewHolder(Context context, View view){
        super(view);
        this.context=context;
        // Registered before the field lookups; a click only works once setClickListener has run,
        // otherwise itemClickListener is null.
        view.setOnClickListener(this);
        cardView = view.findViewById(R.id.ble_list_item);
        relativeLayout = view.findViewById(R.id.device_relativeLayout);
        deviceIcon = view.findViewById(R.id.device_icon);
        deviceName = view.findViewById(R.id.device_name);
        deviceAddress = view.findViewById(R.id.device_address);
        connectButton = view.findViewById(R.id.connect_button);
        deviceSerialNumber = view.findViewById(R.id.device_serial_number);
        linearLayout = view.findViewById(R.id.device_linearLayout);
        deviceRSSI = view.findViewById(R.id.adv_rssi_value);
        deviceAdvInt = view.findViewById(R.id.adv_interval_value);
        advAmbientLight = view.findViewById(R.id.adv_ambient_light_value);
        advTemperature = view.findViewById(R.id.adv_temperature_value);
        advHumidity = view.findViewById(R.id.adv_humidity_value);
        advAccX = view.findViewById(R.id.adv_acceleration_x_value);
        advAccY = view.findViewById(R.id.adv_acceleration_y_value);
        advAccZ = view.findViewById(R.id.adv_acceleration_z_value);
        advPushButton = view.findViewById(R.id.adv_push_button_value);
        advProximity = view.findViewById(R.id.adv_proximity_value);
        advLoactionID = view.findViewById(R.id.adv_location_id_value);
        advGPSLatitude = view.findViewById(R.id.adv_gps_latitude_value);
        advGPSLongitude = view.findViewById(R.id.adv_gps_longitude_value);
        advBatteryVoltage = view.findViewById(R.id.adv_battery_v_value);
        advBatteryState = view.findViewById(R.id.adv_battery_charge_value);
        advUnknownData = view.findViewById(R.id.unknown_adv_data_value);
    }

    public void setClickListener(ScanDeviceListAdapter.ItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    /**
     * Sets the visibility of the card view from both ends
     * @param value - Element that determines the visibility of the view
     */
    public void setVisibility(boolean value) {
        // Uses GONE rather than INVISIBLE, so a hidden card takes no space in the list.
        if(value) {
            // Sets the card view to visible
            cardView.setVisibility(View.VISIBLE);
        } else {
            // Sets the cardview to gone (not visible)
            cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
        // removed or before a pending layout pass.
        itemClickListener.onClick(view,getAdapterPosition(),false);
    }
}
