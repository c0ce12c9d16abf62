/*
 * Turns the activity's list of setting objects into RecyclerView rows, choosing each row's layout
 * from the object's class and binding its current value. User input flows straight back into the
 * same objects: the name field and both seek bars pass their input through getBytes, which falls
 * back to mukhyaService's stored bytes when the input is empty or has zero bytes where it is read.
 * The timestamp button asks mukhyaService to sync its calendar, and the read-out button queues the
 * write that starts a logged-data read-out; the activity's broadcast handling then updates the
 * objects and redraws the rows.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public class DeviceConfigurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Replaced by the caller's list in the constructor; the reference is kept as is, so changes
     * the activity makes to the objects show after notifyDataSetChanged.
     */
    private List<Object> data = Collections.emptyList();
    private Context context;

    /**
     * View-type codes returned by getItemViewType; each one selects a single layout and
     * view-holder class in onCreateViewHolder and onBindViewHolder.
     */
    private static final int TX_POWER_VIEW = 1;
    private static final int ADVERTISEMENT_VIEW = 2;
    private static final int TIMESTAMP_VIEW = 3;
    private static final int LOGGED_DATA = 4;
    private static final int DEVICE_NAME_VIEW = 0;

    DeviceConfigurationAdapter(Context context, List<Object> data){
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    /**
     * Renders each byte as two lowercase hex digits, e.g. {0x01, 0x2C} becomes "012c".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Caches the seek bar and value label of a TX power row so binding does not look them up
     * again.
     */
    class TXPowerViewHolder extends RecyclerView.ViewHolder{

        TextView TXPower_textView;
        SeekBar TXPower_seekBar;

        public TXPowerViewHolder(View itemView) {
            super(itemView);
            TXPower_seekBar = itemView.findViewById(R.id.change_tx_seekBar);
            TXPower_textView = itemView.findViewById(R.id.change_tx_value_textView);
        }
    }

    class AdvertisementViewHolder extends RecyclerView.ViewHolder{

        SeekBar advertisement_seekBar;
        TextView advertisement_textView;

        public AdvertisementViewHolder(View itemView) {
            super(itemView);
            advertisement_seekBar = itemView.findViewById(R.id.change_adv_seekBar);
            advertisement_textView = itemView.findViewById(R.id.change_adv_value_textView);
        }
    }

    class TimestampViewHolder extends RecyclerView.ViewHolder{

        Button timestamp_button;
        TextView timestamp_textView;

        public TimestampViewHolder(View itemView) {
            super(itemView);
            timestamp_textView = itemView.findViewById(R.id.timestamp_textView);
            timestamp_button = itemView.findViewById(R.id.timestamp_button);

            // Set once when the holder is created rather than on each bind, because the click uses
            // only the adapter's context and no row data.
            timestamp_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((quaberaApplication) context.getApplicationContext()).mukhyaService.syncCalendar();
                }
            });
        }
    }


    class DeviceNameViewHolder extends RecyclerView.ViewHolder{

        EditText deviceName_editText;

        public DeviceNameViewHolder(View itemView) {
            super(itemView);
            deviceName_editText = itemView.findViewById(R.id.chane_device_name_editText);
        }
    }

    class LoggedDataViewHolder extends RecyclerView.ViewHolder{

        Button logged_data_button;
        SeekBar read_out_seekbar;

        public LoggedDataViewHolder(View itemView) {
            super(itemView);
            logged_data_button = itemView.findViewById(R.id.read_out_button);
            read_out_seekbar = itemView.findViewById(R.id.read_out_seekBar);

            // Queues a single zero byte to the read-out characteristic and swaps the button for
            // the progress bar at once, before any broadcast reports progress.
            logged_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((quaberaApplication) context.getApplicationContext()).mukhyaService.addtoWrite(UUIDList.READ_OUT_LOGGED_DATA, new byte[]{0x00});
                    logged_data_button.setVisibility(View.INVISIBLE);
                    read_out_seekbar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, replacing the inflater made in the constructor.
        layoutInflater = LayoutInflater.from(parent.getContext());
        // A view type with no case, such as -1 from getItemViewType, returns this null holder.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            case DEVICE_NAME_VIEW:
                View deviceNameView = layoutInflater.inflate(R.layout.device_name_layout,
                        parent,
                        false);
                holder = new DeviceNameViewHolder(deviceNameView);
                break;
            case TX_POWER_VIEW:
                View txPowerView = layoutInflater.inflate(R.layout.tx_power_layout,
                        parent,
                        false);
                holder = new TXPowerViewHolder(txPowerView);
                break;
            case ADVERTISEMENT_VIEW:
                View advertisementView = layoutInflater.inflate(R.layout.advertisement_layout,
                        parent,
                        false);
                holder = new AdvertisementViewHolder(advertisementView);
                break;
            case TIMESTAMP_VIEW:
                View timestampView = layoutInflater.inflate(R.layout.timestamp_layout,
                        parent,
                        false);
                holder = new TimestampViewHolder(timestampView);
                break;
            case LOGGED_DATA:
                View logged_data_view = layoutInflater.inflate(R.layout.logged_data_layout,
                        parent,
                        false);
                holder = new LoggedDataViewHolder(logged_data_view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below hold because getItemViewType gives each code only to its matching object
        // class.
        switch (holder.getItemViewType()){
            case DEVICE_NAME_VIEW:
                configureDeviceNameViewHolder((DeviceNameViewHolder) holder, position);
                break;
            case TX_POWER_VIEW:
                configureTXPowerViewHolder((TXPowerViewHolder) holder, position);
                break;
            case ADVERTISEMENT_VIEW:
                configureAdvertisementViewHolder((AdvertisementViewHolder) holder, position);
                break;
            case TIMESTAMP_VIEW:
                configureTimestampViewHolder((TimestampViewHolder) holder, position);
                break;
            case LOGGED_DATA:
                configureLoggeDataViewHolder((LoggedDataViewHolder) holder, position);
                break;
        }
    }

    private void configureDeviceNameViewHolder(final DeviceNameViewHolder deviceNameViewHolder, int position){

        // Safe cast only because this method is reached for DEVICE_NAME_VIEW, which
        // getItemViewType returns only for a DeviceNameObject.
        final DeviceNameObject deviceNameObject = (DeviceNameObject) data.get(position);

        if(deviceNameObject != null){
            // Shows the current name as a hint decoded with the platform default charset, so the
            // field itself starts empty until the user types.
            deviceNameViewHolder.deviceName_editText.setHint(new String(deviceNameObject.getBytes()));
            deviceNameViewHolder.deviceName_editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit replaces the object's bytes; clearing the field makes getBytes
                    // fall back to mukhyaService's stored name.
                    deviceNameObject.setBytes(getBytes(DEVICE_NAME_VIEW, deviceNameViewHolder.deviceName_editText.getText().toString().getBytes()));
                }
            });
        }
    }

    private void configureTXPowerViewHolder(final TXPowerViewHolder txPowerViewHolder, int position){

        final TXPowerObject txPowerObject = (TXPowerObject) data.get(position);

        if(txPowerObject != null){
            // The label and seek bar are set from the object before the listener is attached, so
            // this initial setProgress does not reach the new listener.
            txPowerViewHolder.TXPower_textView.setText(txPowerObject.getTXPowerValue());
            txPowerViewHolder.TXPower_seekBar.setProgress(txPowerObject.getTXPowerValue_seekBar());
            txPowerViewHolder.TXPower_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label shows the raw progress in dB, and the value is packed big-endian
                    // into four bytes so getBytes can take the lowest byte at index 3; e.g.
                    // progress 4 gives {0, 0, 0, 4}.
                    txPowerViewHolder.TXPower_textView.setText(progress + " dB");
                    byte[] value= ByteBuffer.allocate(4).putInt(progress).array();
                    txPowerObject.setBytes(getBytes(TX_POWER_VIEW, value));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    private void configureAdvertisementViewHolder(final AdvertisementViewHolder advertisementViewHolder, int position){

        final AdvertisementObject advertisementObject = (AdvertisementObject) data.get(position);

        if(advertisementObject != null){
            advertisementViewHolder.advertisement_textView.setText(advertisementObject.getAdvertisementValue());
            // Seek-bar position 0 stands for 100 ms, so the position is the interval minus 100;
            // e.g. 300 ms sets progress 200.
            advertisementViewHolder.advertisement_seekBar.setProgress(advertisementObject.getAdvertisementValue_seekBar() - 100);

            advertisementViewHolder.advertisement_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Adds the 100 ms offset back, e.g. progress 200 becomes 300 ms, packed
                    // big-endian as {0x00, 0x00, 0x01, 0x2C} for getBytes.
                    progress = progress+100;

                    advertisementViewHolder.advertisement_textView.setText(progress + " ms");
                    byte[] value= ByteBuffer.allocate(4).putInt(progress).array();
                    advertisementObject.setBytes(getBytes(ADVERTISEMENT_VIEW, value));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    private void configureTimestampViewHolder(TimestampViewHolder timestampViewHolder, int position){

        TimestampObject timestampObject = (TimestampObject) data.get(position);

        if(timestampObject != null){
            // Shows whatever text the activity last stored, the placeholder until a timestamp
            // broadcast arrives.
            timestampViewHolder.timestamp_textView.setText(timestampObject.getTimestamp());
        }
    }

    private void configureLoggeDataViewHolder(LoggedDataViewHolder loggedDataViewHolder, int position){

        LoggedDataObject loggedDataObject = (LoggedDataObject) data.get(position);

        if(loggedDataObject != null){
            // While a read-out runs, the progress bar replaces the button and shows the frame
            // count; when idle, the button returns and the bar is reset to 0.
            if(loggedDataObject.isStatus()){
                loggedDataViewHolder.read_out_seekbar.setVisibility(View.VISIBLE);
                loggedDataViewHolder.logged_data_button.setVisibility(View.INVISIBLE);
                loggedDataViewHolder.read_out_seekbar.setProgress(loggedDataObject.getReadCounts());
            }else{
                loggedDataViewHolder.read_out_seekbar.setVisibility(View.INVISIBLE);
                loggedDataViewHolder.logged_data_button.setVisibility(View.VISIBLE);
                loggedDataViewHolder.read_out_seekbar.setProgress(0);
            }
        }
    }

    // Builds the bytes to write for the given view type, falling back to the device's current value.
    private byte[] getBytes(int viewType, byte[] bytes){
        // Any view type without a case returns null.
        byte[] value = null;
        switch (viewType){
            case DEVICE_NAME_VIEW:
                // Empty input falls back to the name stored in mukhyaService; any other input is
                // used unchanged.
                if(bytes.length > 0){
                    value = bytes;
                }else{
                    value = ((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData.BYTES_DEVICE_NAME;
                }
                break;
            case TX_POWER_VIEW:
                // Keeps only the lowest byte of the big-endian int as a one-byte value, e.g. {0,
                // 0, 0, 4} gives {4}; a zero lowest byte falls back to mukhyaService's stored TX
                // bytes.
                if(bytes[3] != 0) {
                    value = new byte[]{bytes[3]};
                }else{
                    value = ((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData.BYTES_TX_VALUE;
                }
                break;
            case ADVERTISEMENT_VIEW:
                // Keeps the two low bytes in big-endian order, e.g. 300 packed as {0x00, 0x00,
                // 0x01, 0x2C} gives {0x01, 0x2C}; if either of them is zero, the stored interval
                // bytes are used instead.
                if(bytes[2] == 0 || bytes[3] == 0){
                    value = ((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData.BYTES_ADVERTISEMENT_INTERVAL_VALUE;
                }else{
                    value = new byte[]{bytes[2], bytes[3]};
                }
                break;
        }
        return value;
    }



    @Override
    public int getItemCount() {
        // One row per object in the shared list.
        return data.size();
    }

    /**
     * Maps each object's class to its view-type code, checked in the order shown; an object of any
     * other class gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        if(data.get(position) instanceof TXPowerObject){
            return TX_POWER_VIEW;
        }else if(data.get(position) instanceof AdvertisementObject){
            return ADVERTISEMENT_VIEW;
        }else if(data.get(position) instanceof DeviceNameObject){
            return DEVICE_NAME_VIEW;
        }else if(data.get(position) instanceof TimestampObject){
            return TIMESTAMP_VIEW;
        }else if (data.get(position) instanceof LoggedDataObject){
            return LOGGED_DATA;
        }
        return -1;
    }
}
