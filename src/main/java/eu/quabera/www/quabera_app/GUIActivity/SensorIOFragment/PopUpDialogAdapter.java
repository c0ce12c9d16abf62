package eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import eu.quabera.www.quabera_app.ConvertXtoY;
import eu.quabera.www.quabera_app.GUIActivity.IntervalObject;
import eu.quabera.www.quabera_app.GUIActivity.LoggingObject;
import eu.quabera.www.quabera_app.GUIActivity.ThresholdObject;
import eu.quabera.www.quabera_app.MukhyaService.BLEData;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Rows of a sensor's settings pop-up: one per ThresholdObject, IntervalObject, LoggingObject and
 * SensorPFObject in data. Each row shows its value and writes an edit straight into the bytes that
 * the fragment's writePopUpData sends: the service's bleData array for threshold, interval and
 * logging, and the SensorPFObject's own [size][type][value...] array for a P/F parameter.
 * Values are unsigned and big-endian over the whole array (after size and type for P/F), read
 * back with ConvertXtoY.toInt32 as the rest of the app reads the tag's values.
 */
public class PopUpDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VALUE_VIEW = 0;
    private static final int LOGGING_VIEW = 1;

    /**
     * The list is stored, not copied, so rows the fragment appends show after a notify call.
     */
    private final List<Object> data;
    protected Context context;

    public PopUpDialogAdapter(Context context, List<Object> data) {
        this.data = data;
        this.context = context;
    }

    /**
     * The bleData array a threshold row's tag names. A ThresholdObject holds only copies of it,
     * while writePopUpData sends the array itself, so a threshold edit goes here.
     */
    protected byte[] getThresholdBytes(UUID tag) {
        BLEData bleData = ((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData;

        if (tag.equals(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD)) {
            return bleData.BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD;
        } else if (tag.equals(UUIDList.TEMPERATURE_SENSOR_THRESHOLD)) {
            return bleData.BYTES_TEMPERATURE_SENSOR_THRESHOLD;
        } else if (tag.equals(UUIDList.HUMIDITY_SENSOR_THRESHOLD)) {
            return bleData.BYTES_HUMIDITY_SENSOR_THRESHOLD;
        } else if (tag.equals(UUIDList.PROXIMITY_SENSOR_THRESHOLD)) {
            return bleData.BYTES_PROXIMITY_SENSOR_THRESHOLD;
        }
        return null;
    }

    protected String getThresholdName(UUID tag) {
        return context.getString(R.string.pop_up_threshold);
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof LoggingObject) {
            return LOGGING_VIEW;
        }
        return VALUE_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent's context picks up the RecyclerView's theme.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == LOGGING_VIEW) {
            return new LoggingViewHolder(layoutInflater.inflate(R.layout.pop_up_logging_row, parent, false));
        }
        return new ValueViewHolder(layoutInflater.inflate(R.layout.pop_up_value_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = data.get(position);

        if (object instanceof ThresholdObject) {
            UUID tag = ((ThresholdObject) object).getTAG();
            ((ValueViewHolder) holder).bind(getThresholdName(tag), getThresholdBytes(tag), 0);
        } else if (object instanceof IntervalObject) {
            // The row holds bleData's own array, so the edit lands there in place.
            ((ValueViewHolder) holder).bind(context.getString(R.string.pop_up_interval), ((IntervalObject) object).getBytes(), 0);
        } else if (object instanceof SensorPFObject) {
            // Value bytes start after the size and type bytes, which stay as they are.
            ((ValueViewHolder) holder).bind(getPFName((SensorPFObject) object), ((SensorPFObject) object).getBytes(), 2);
        } else if (object instanceof LoggingObject) {
            ((LoggingViewHolder) holder).bind(((LoggingObject) object).getBytes());
        }
    }

    private String getPFName(SensorPFObject sensorPFObject) {
        if (sensorPFObject.isHasReadingInterval()) {
            return context.getString(R.string.pop_up_reading_interval);
        } else if (sensorPFObject.isHasAveragingCount()) {
            return context.getString(R.string.pop_up_averaging_count);
        } else if (sensorPFObject.isHasDeviation()) {
            return context.getString(R.string.pop_up_deviation);
        } else if (sensorPFObject.isHasScaling()) {
            return context.getString(R.string.pop_up_scaling);
        } else if (sensorPFObject.isHasBurstPeriod()) {
            return context.getString(R.string.pop_up_burst_period);
        } else if (sensorPFObject.isHasGain()) {
            return context.getString(R.string.pop_up_gain);
        }
        return context.getString(R.string.pop_up_current);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Writes value big-endian into bytes from offset to the end, the lowest byte last, so that
     * ConvertXtoY.toInt32 reads it back. Bits that do not fit are dropped.
     */
    private static void putValue(byte[] bytes, int offset, int value) {
        for (int i = bytes.length - 1; i >= offset; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
    }

    private static int getValue(byte[] bytes, int offset) {
        return ConvertXtoY.toInt32(Arrays.copyOfRange(bytes, offset, bytes.length));
    }

    /**
     * A name and a number field. The one listener writes into whatever array the row is bound
     * to; bind detaches the array while it sets the text, so showing a value never writes it.
     */
    class ValueViewHolder extends RecyclerView.ViewHolder {
        private TextView valueName;
        private EditText valueEditText;
        private byte[] bytes;
        private int offset;

        ValueViewHolder(View itemView) {
            super(itemView);
            valueName = itemView.findViewById(R.id.pop_up_value_name_textView);
            valueEditText = itemView.findViewById(R.id.pop_up_value_editText);
            valueEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field leaves the last value in place.
                    if (bytes != null && s.length() > 0) {
                        putValue(bytes, offset, Integer.parseInt(s.toString()));
                    }
                }
            });
        }

        void bind(String name, byte[] bytes, int offset) {
            this.bytes = null;
            valueName.setText(name);
            valueEditText.setText(String.valueOf(getValue(bytes, offset)));
            this.offset = offset;
            this.bytes = bytes;
        }
    }

    /**
     * Logging on or off: checked while the value is not 0; checking writes 1, unchecking 0.
     */
    class LoggingViewHolder extends RecyclerView.ViewHolder {
        private CheckBox loggingCheckBox;
        private byte[] bytes;

        LoggingViewHolder(View itemView) {
            super(itemView);
            loggingCheckBox = itemView.findViewById(R.id.pop_up_logging_checkBox);
            loggingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (bytes != null) {
                        putValue(bytes, 0, isChecked ? 1 : 0);
                    }
                }
            });
        }

        void bind(byte[] bytes) {
            this.bytes = null;
            loggingCheckBox.setChecked(getValue(bytes, 0) != 0);
            this.bytes = bytes;
        }
    }
}
