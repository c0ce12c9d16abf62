/*
 * Shows live accelerometer readings from broadcasts as a three-line chart, text values and tilt
 * angles, and offers a dialog for the accelerometer settings. While the fragment is resumed, the
 * receiver decodes each axis message into a two-byte signed little-endian value and stores it in
 * acc_values. The arrival of z triggers updateGraph, which appends one point to each line and
 * turns the latest three values into angles for the seek bars. A chart click fills accArrayList
 * once from the flags and byte buffers of mukhyaService, then shows the dialog if configuration is
 * supported. The dialog button queues one write per row.
 */
package eu.quabera.www.quabera_app.GUIActivity.OrientationMotionFragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import eu.quabera.www.quabera_app.ConvertXtoY;
import eu.quabera.www.quabera_app.GUIActivity.IntervalObject;
import eu.quabera.www.quabera_app.GUIActivity.LoggingObject;
import eu.quabera.www.quabera_app.GUIActivity.ThresholdObject;
import eu.quabera.www.quabera_app.MukhyaService.MessageTAGs;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

/**
 * State is shared in two places: the receiver writes acc_values and updateGraph reads it, while
 * setPopUpData fills accArrayList and both the adapter and writePopUpData read it.
 */
public class OrientationMotionFragment extends Fragment {
    private RelativeLayout relativeLayout; // relative layout
    private LineChart lineChart;
    private TextView x_acceleration,y_acceleration,z_acceleration; // acceleration value
    private TextView x_orientation,y_orientation,z_orientation; // orientation value
    private SeekBar x_orientation_seekBar,y_orientation_seekBar,z_orientation_seekBar;
    private Button popUpButton;
    private Dialog popUpDialog;

    /**
     * Index 0 is x, 1 is y and 2 is z. A slot keeps its last decoded value when a later message
     * fails to decode.
     */
    private float[] acc_values = new float[3]; // raw acceleration values for x, y, z (without filter)
    private LineDataSet x_lineDataSet,y_lineDataSet,z_lineDataSet;

    private RecyclerView popUpRecyclerView;
    private AccPopUpDialogAdapter popUpDialogAdapter;

    /**
     * Declared final so the adapter created in onCreateView keeps the same list that setPopUpData
     * fills later. It holds mixed ThresholdObject, IntervalObject and LoggingObject rows, hence
     * the Object element type.
     */
    private final ArrayList<Object> accArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orientation_motion, container, false);

        //popUP
        popUpDialog = new Dialog(getActivity());

        // Inflated with no parent because the dialog's window becomes the parent through
        // setContentView below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_up_acc_configuration,null);

        popUpRecyclerView = view.findViewById(R.id.pop_up_acc_recyclerView);
        popUpButton = view.findViewById(R.id.pop_up_acc_button);

        popUpRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on an empty list, which is filled on the first chart click before the
        // dialog is shown.
        popUpDialogAdapter = new AccPopUpDialogAdapter(getActivity(),accArrayList);
        popUpDialog.setContentView(view);

        popUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writePopUpData();  // write input data to the device
                // hide keeps the dialog and its views for the next PopUP call instead of
                // rebuilding them; onDestroy dismisses it.
                popUpDialog.hide();
            }
        });

        // UI
        relativeLayout = rootView.findViewById(R.id.acceleration_relativeLayout);
        lineChart = rootView.findViewById(R.id.acceleration_graphView);
        lineChart.setClickable(false); //disable click
        x_acceleration = rootView.findViewById(R.id.x_acceleration_textView);
        y_acceleration = rootView.findViewById(R.id.y_acceleration_textView);
        z_acceleration = rootView.findViewById(R.id.z_acceleration_textView);
        x_orientation = rootView.findViewById(R.id.x_orientation_textView);
        y_orientation = rootView.findViewById(R.id.y_orientation_textView);
        z_orientation = rootView.findViewById(R.id.z_orientation_textView);
        x_orientation_seekBar = rootView.findViewById(R.id.acceleration_x_seekBar);
        y_orientation_seekBar = rootView.findViewById(R.id.acceleration_y_seekBar);
        z_orientation_seekBar = rootView.findViewById(R.id.acceleration_z_seekBar);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //seek bar
        this.x_orientation_seekBar.setEnabled(false);
        this.y_orientation_seekBar.setEnabled(false);
        this.z_orientation_seekBar.setEnabled(false);

        // line chart
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(Color.WHITE); //set background color as white

        // line data set
        this.x_lineDataSet = new LineDataSet(new ArrayList<>(),getString(R.string.x));
        {
            this.x_lineDataSet.setDrawCircles(false);
            this.x_lineDataSet.setDrawValues(false);
            this.x_lineDataSet.setColor(Color.RED); //x set as red color
            // Each line starts with a point at (0,0). Because updateGraph uses the entry count as
            // the next x, the first sample lands at x=1, the second at x=2, and so on.
            this.x_lineDataSet.addEntry(new Entry(0,0));
        }
        this.y_lineDataSet = new LineDataSet(new ArrayList<>(),getString(R.string.y));
        {
            this.y_lineDataSet.setDrawCircles(false);
            this.y_lineDataSet.setDrawValues(false);
            this.y_lineDataSet.setColor(Color.GREEN); //y set as green color
            this.y_lineDataSet.addEntry(new Entry(0,0));
        }
        this.z_lineDataSet = new LineDataSet(new ArrayList<>(),getString(R.string.z));
        {
            this.z_lineDataSet.setDrawCircles(false);
            this.z_lineDataSet.setDrawValues(false);
            this.z_lineDataSet.setColor(Color.BLUE); //z set as blue color
            this.z_lineDataSet.addEntry(new Entry(0,0));
        }

        // The order x, y, z at indices 0 to 2 must match the getDataSetByIndex calls in
        // updateGraph, or values would be plotted on the wrong coloured line.
        final ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(0,x_lineDataSet);
        iLineDataSets.add(1,y_lineDataSet);
        iLineDataSets.add(2,z_lineDataSet);
        final LineData lineData = new LineData(iLineDataSets); // combine the x, y, z data sets

        lineChart.setData(lineData); // line data

        final Legend legend = lineChart.getLegend();
        legend.setEnabled(false); // hide the legend

        final XAxis xAxis = lineChart.getXAxis();
        {
            xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setEnabled(true);
        }

        final YAxis yAxis = lineChart.getAxisLeft();
        {
            yAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
            // The chart shows only raw values between -8000 and 8000 of the signed 16-bit range
            // that the receiver decodes.
            yAxis.setAxisMaximum(8000); // set y axis max
            yAxis.setAxisMinimum(-8000); //set y axis min // default range : -32768 ~ 32767
            yAxis.setDrawGridLines(false);
        }

        final YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);

        // A click on the chart opens the accelerometer settings pop-up; its rows are built once.
        lineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are built only on the first click, so they capture the service's flags and
                // bytes as they were at that moment.
                if (accArrayList.isEmpty()) {
                    setPopUpData();
                }
                PopUP();
            }
        });
    }

    /**
     * Called from the receiver once per z message, after x and y have been stored. Each line grows
     * by one point per call.
     */
    private void updateGraph() { // update the x, y, z graph

        final LineData data = lineChart.getData();
        if (data != null) {
            ILineDataSet iLineDataSet = data.getDataSetByIndex(0); //0 for x acceleration values,
            // The new x is the entry count before adding. A set holding 5 entries gets its next
            // point at x=5, which keeps x values consecutive from 0.
            data.addEntry(new Entry(iLineDataSet.getEntryCount(), acc_values[0]), 0); // acceleration data in x

            iLineDataSet = data.getDataSetByIndex(1); //1 for y acceleration values
            data.addEntry(new Entry(iLineDataSet.getEntryCount(), acc_values[1]), 1); // acceleration data in y

            iLineDataSet = data.getDataSetByIndex(2); //2 for z acceleration values
            data.addEntry(new Entry(iLineDataSet.getEntryCount(), acc_values[2]), 2); // acceleration data in z

            data.notifyDataChanged();
            // Only 100 points fit in view, and moveViewToX scrolls the window toward the newest
            // samples as they arrive.
            lineChart.setVisibleXRangeMaximum(100); // range of axis x
            lineChart.moveViewToX(data.getEntryCount());

        } // graph update
        // Keeps each line's entries in ascending x order, which the chart library relies on when
        // it draws and looks up entries.
        Collections.sort(x_lineDataSet.getValues(),new EntryXComparator());
        Collections.sort(y_lineDataSet.getValues(),new EntryXComparator());
        Collections.sort(z_lineDataSet.getValues(),new EntryXComparator());

        lineChart.notifyDataSetChanged();

        // Each angle depends only on ratios between the components, so this common scale does not
        // change the result.
        float x = acc_values[0]/1000;
        float y = acc_values[1]/1000;
        float z = acc_values[2]/1000;

        // Each angle is the arctangent of one component over the magnitude of the other two, which
        // gives a value from -90 to 90 degrees. Example: x=1, y=0, z=1 gives atan(1/1)=45. If y
        // and z are both 0 and x is positive, the quotient is +Infinity and the angle is 90. If
        // all three are 0, NaN rounds to 0.
        int x_axis = (int) Math.round(Math.toDegrees(Math.atan(x/(Math.sqrt( Math.pow(y,2.0) + Math.pow(z,2.0))))));
        int y_axis = (int) Math.round(Math.toDegrees(Math.atan(y/(Math.sqrt( Math.pow(z,2.0) + Math.pow(x,2.0))))));
        int z_axis = (int) Math.round(Math.toDegrees(Math.atan(z/(Math.sqrt( Math.pow(x,2.0) + Math.pow(y,2.0))))));

        // Adding 90 shifts the angle range from -90..90 to 0..180, because seek bar progress
        // starts at 0. A 45 degree tilt sets progress to 135.
        x_orientation_seekBar.setProgress(x_axis + 90); // align the x axis to display in seek bar properly
        x_orientation.setText(" "+ x_axis + "\u00B0"); // degree sign

        y_orientation_seekBar.setProgress(y_axis + 90);
        y_orientation.setText(" "+ y_axis + "\u00B0");

        z_orientation_seekBar.setProgress(z_axis + 90);
        z_orientation.setText(" "+ z_axis + "\u00B0");
    }

    /**
     * Subscribes only to the three per-axis acceleration actions that onReceive handles.
     */
    private static IntentFilter getIntentFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageTAGs.ACCELERATION_VALUE_X_MSG);
        filter.addAction(MessageTAGs.ACCELERATION_VALUE_Y_MSG);
        filter.addAction(MessageTAGs.ACCELERATION_VALUE_Z_MSG);
        return filter;
    }

    /**
     * Registered through the activity without a handler, so onReceive runs on the main thread and
     * can update views directly.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) { // read notification

            final String action = intent.getAction();
            if(MessageTAGs.ACCELERATION_VALUE_X_MSG.equals(action)){

                float value;
                try {
                    // converting byte to float :
                    Timber.e(ConvertXtoY.bytesToHex(intent.getByteArrayExtra(MessageTAGs.ACCELERATION_VALUE_X_MSG)));
                    // getShort reads the first two bytes as a signed little-endian 16-bit value
                    // and ignores any further bytes. For example, bytes 0x10 0x27 give 0x2710 =
                    // 10000. A missing extra or an array shorter than two bytes throws, and the
                    // catch then keeps the previous x value.
                    value = ByteBuffer.wrap(intent.getByteArrayExtra(MessageTAGs.ACCELERATION_VALUE_X_MSG)).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    //ByteOrder.LITTLE_ENDIAN means - least significant byte to the lower address of that memory location
                }
                catch (Exception e){
                    e.printStackTrace();
                    value = acc_values[0];
                }
                acc_values [0] = value;
                x_acceleration.setText(" "+ value); // acceleration text value for x axis
            }
            else if(MessageTAGs.ACCELERATION_VALUE_Y_MSG.equals(action)){
                float value;
                try {
                    // Decoded the same way as x: two signed little-endian bytes, falling back to
                    // the last y value on any exception.
                    value = ByteBuffer.wrap(intent.getByteArrayExtra(MessageTAGs.ACCELERATION_VALUE_Y_MSG)).order(ByteOrder.LITTLE_ENDIAN).getShort();
                }
                catch (Exception e){
                    e.printStackTrace();
                    value = acc_values[1];
                }
                acc_values [1] = value; // acceleration value for y axis
                y_acceleration.setText(" "+ value);
            }
            else if(MessageTAGs.ACCELERATION_VALUE_Z_MSG.equals(action)){
                float value;
                try {
                    // Decoded the same way as x and y. Whether decoding succeeds or falls back,
                    // the graph below is still redrawn.
                    value = ByteBuffer.wrap(intent.getByteArrayExtra(MessageTAGs.ACCELERATION_VALUE_Z_MSG)).order(ByteOrder.LITTLE_ENDIAN).getShort();
                }
                catch (Exception e){
                    e.printStackTrace();
                    value = acc_values[2];
                }
                acc_values [2] = value;
                z_acceleration.setText(" "+ value);

                // Only z triggers a redraw, so a point pairs the newest z with whatever x and y
                // were last stored. If an x or y message is lost, the previous value is reused.
                updateGraph(); // redraw once the z value of a sample has arrived
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the calls paired. Unregistering a
        // receiver that was never registered throws IllegalArgumentException, and the pairing also
        // stops updates to views while the fragment is paused.
        getActivity().registerReceiver(broadcastReceiver,getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is only hidden after use, so it is dismissed here so that its window does not
        // outlive the fragment.
        popUpDialog.dismiss();
    }

    /**
     * The dialog opens only if the service reports isHas_ACCELERATION_CONF; otherwise a click does
     * nothing. Setting the adapter and notifying on each call redraws the rows from accArrayList.
     */
    public void PopUP(){

        if(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_ACCELERATION_CONF){
            popUpRecyclerView.setAdapter(popUpDialogAdapter);
            popUpDialogAdapter.notifyDataSetChanged();
            popUpDialog.show();
        }
    }

    /**
     * For each row whose type and tag match one of the five acceleration UUIDs, this queues a
     * write of that characteristic through addtoWrite. The bytes sent come from the service's
     * bleData arrays, not from the row object, and rows with other tags are skipped. The order of
     * writes follows the order of the list.
     */
    private void writePopUpData(){
        for(int iter = 0; iter <accArrayList.size(); iter++){
            if(accArrayList.get(iter) instanceof ThresholdObject){
                if(((ThresholdObject) accArrayList.get(iter)).getTAG().equals(UUIDList.ACCELERATION_X_AXIS_THRESHOLD)){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(UUIDList.ACCELERATION_X_AXIS_THRESHOLD,((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_X_AXIS_THRESHOLD);
                }
                else if(((ThresholdObject) accArrayList.get(iter)).getTAG().equals(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD)){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD,((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Y_AXIS_THRESHOLD);
                }
                else if(((ThresholdObject) accArrayList.get(iter)).getTAG().equals(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD)){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD,((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Z_AXIS_THRESHOLD);
                }
            }
            else if(accArrayList.get(iter) instanceof IntervalObject){
                if(((IntervalObject) accArrayList.get(iter)).getTAG().equals(UUIDList.ACCELERATION_INTERVAL)){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(UUIDList.ACCELERATION_INTERVAL,((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELEROMETER_INTERVAL);
                }
            }
            else if(accArrayList.get(iter) instanceof LoggingObject){
                if(((LoggingObject) accArrayList.get(iter)).getTAG().equals(UUIDList.ACCELERATION_LOGGING)){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(UUIDList.ACCELERATION_LOGGING,((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELEROMETER_LOGGING);
                }
            }
        }
    }
    /**
     * Adds rows in a fixed order (x, y and z thresholds, then interval, then logging), each only
     * if the service's flag for it is set. With no flags set the list stays empty, so the next
     * click runs this again.
     */
    private void setPopUpData(){
        if(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_ACCELERATION_X_AXIS_THRESHOLD) {
            ThresholdObject thresholdObject = new ThresholdObject();
            thresholdObject.setTAG(UUIDList.ACCELERATION_X_AXIS_THRESHOLD);
            // Lower and upper each get a new two-byte array copied from bytes 0 and 1 of the
            // service buffer. The rows therefore do not share the service's array, and the buffer
            // must hold at least two bytes or indexing throws.
            thresholdObject.setLowerThresholdBytes(new byte[]{((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_X_AXIS_THRESHOLD[0], ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_X_AXIS_THRESHOLD[1]});
            thresholdObject.setUpperThresholdBytes(new byte[]{((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_X_AXIS_THRESHOLD[0], ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_X_AXIS_THRESHOLD[1]});
            accArrayList.add(thresholdObject);
        }
        if(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_ACCELERATION_Y_AXIS_THRESHOLD) {
            ThresholdObject thresholdObject = new ThresholdObject();
            thresholdObject.setTAG(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD);
            thresholdObject.setLowerThresholdBytes(new byte[]{((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Y_AXIS_THRESHOLD[0], ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Y_AXIS_THRESHOLD[1]});
            thresholdObject.setUpperThresholdBytes(new byte[]{((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Y_AXIS_THRESHOLD[0], ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Y_AXIS_THRESHOLD[1]});
            accArrayList.add(thresholdObject);
        }
        if(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_ACCELERATION_Z_AXIS_THRESHOLD) {
            ThresholdObject thresholdObject = new ThresholdObject();
            thresholdObject.setTAG(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD);
            thresholdObject.setLowerThresholdBytes(new byte[]{((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Z_AXIS_THRESHOLD[0], ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Z_AXIS_THRESHOLD[1]});
            thresholdObject.setUpperThresholdBytes(new byte[]{((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Z_AXIS_THRESHOLD[0], ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELERATION_Z_AXIS_THRESHOLD[1]});
            accArrayList.add(thresholdObject);
        }
        if(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_ACCELERATION_INTERVAL){
            IntervalObject intervalObject = new IntervalObject();
            intervalObject.setTAG(UUIDList.ACCELERATION_INTERVAL);
            // Unlike the threshold rows, the interval row receives the service's array itself
            // rather than a new copy.
            intervalObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELEROMETER_INTERVAL);
            accArrayList.add(intervalObject);
        }
        if(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_ACCELERATION_LOGGING){
            LoggingObject loggingObject = new LoggingObject();
            loggingObject.setTAG(UUIDList.ACCELERATION_LOGGING);
            // The logging row also receives the service's array directly, the same way as the
            // interval row.
            loggingObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_ACCELEROMETER_LOGGING);
            accArrayList.add(loggingObject);
        }
    }
}
