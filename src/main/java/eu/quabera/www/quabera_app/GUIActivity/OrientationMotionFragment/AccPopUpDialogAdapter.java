package eu.quabera.www.quabera_app.GUIActivity.OrientationMotionFragment;

import android.content.Context;

import eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment.PopUpDialogAdapter;
import eu.quabera.www.quabera_app.MukhyaService.BLEData;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The accelerometer's settings pop-up. Its rows work as a sensor's do (PopUpDialogAdapter); only
 * the thresholds differ: one per axis, each naming its axis and editing that axis' bleData array.
 * The interval and logging rows hold BYTES_ACCELEROMETER_INTERVAL and BYTES_ACCELEROMETER_LOGGING
 * themselves.
 */
public class AccPopUpDialogAdapter extends PopUpDialogAdapter {

    public AccPopUpDialogAdapter(Context context, ArrayList<Object> data) {
        super(context, data);
    }

    @Override
    protected byte[] getThresholdBytes(UUID tag) {
        BLEData bleData = ((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData;

        if (tag.equals(UUIDList.ACCELERATION_X_AXIS_THRESHOLD)) {
            return bleData.BYTES_ACCELERATION_X_AXIS_THRESHOLD;
        } else if (tag.equals(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD)) {
            return bleData.BYTES_ACCELERATION_Y_AXIS_THRESHOLD;
        } else if (tag.equals(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD)) {
            return bleData.BYTES_ACCELERATION_Z_AXIS_THRESHOLD;
        }
        return null;
    }

    @Override
    protected String getThresholdName(UUID tag) {
        if (tag.equals(UUIDList.ACCELERATION_X_AXIS_THRESHOLD)) {
            return context.getString(R.string.pop_up_x_axis_threshold);
        } else if (tag.equals(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD)) {
            return context.getString(R.string.pop_up_y_axis_threshold);
        }
        return context.getString(R.string.pop_up_z_axis_threshold);
    }
}
