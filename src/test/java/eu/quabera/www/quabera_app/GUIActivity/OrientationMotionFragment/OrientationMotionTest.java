/*
 * Robolectric tests connect a tag, open the Orientation & Motion tab and drive its accelerometer
 * chart and settings pop-up. setUp keeps the tag, the screen and the chart in fields every test
 * uses. Axis values reach the tab through tag.notify, and the tests check the chart's three data
 * sets, the value and tilt labels and the tilt seek bars. The pop-up tests edit its rows, press OK
 * and check the bytes the tag received.
 */
package eu.quabera.www.quabera_app.GUIActivity.OrientationMotionFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.GUIActivity.GUIActivity;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.host.QuaberaTag;

/**
 * The Orientation & Motion tab: the live accelerometer chart and tilt bars, and the accelerometer
 * settings pop-up, run from the start with the stand-in tag connected.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationMotionTest {

    private QuaberaTag tag;
    private GUIActivity gui;
    private LineChart chart;

    @Before
    public void setUp() {
        tag = Host.prepare();
        gui = DeviceScreens.connect(tag);
        DeviceScreens.openTab(gui, R.string.orientation_motion);
        chart = gui.findViewById(R.id.acceleration_graphView);
    }

    @Test
    public void axisNotificationsDrawOnTheChartAndShowAsValuesAndTilts() {
        // Entry count before the notifications; a full set of three axes adds one point per line,
        // at x equal to this count.
        int entries = chart.getData().getDataSetByIndex(0).getEntryCount();

        // Tilted by 30 degrees about Y, X pointing down: (-500, 0, 866) mg, little-endian.
        tag.notify(UUIDList.ACCELERATION_X_AXIS, new byte[]{0x0C, (byte) 0xFE});
        // Low byte first: X 0x0C, 0xFE is 0xFE0C, which as signed 16 bits is 65036 - 65536 = -500,
        // and Z 0x62, 0x03 is 0x0362 = 866.
        tag.notify(UUIDList.ACCELERATION_Y_AXIS, new byte[]{0x00, 0x00});
        tag.notify(UUIDList.ACCELERATION_Z_AXIS, new byte[]{0x62, 0x03});
        Host.idle(100);

        float[] drawn = new float[3];
        for (int axis = 0; axis < 3; axis++) {
            ILineDataSet line = chart.getData().getDataSetByIndex(axis);
            // One new point per axis, at x = entries, with the milli-g value as y.
            assertEquals(entries + 1, line.getEntryCount());
            Entry last = line.getEntryForIndex(line.getEntryCount() - 1);
            assertEquals(entries, last.getX(), 0);
            drawn[axis] = last.getY();
        }
        assertArrayEquals(new float[]{-500, 0, 866}, drawn, 0);

        assertEquals(" -500.0", text(R.id.x_acceleration_textView));
        assertEquals(" 0.0", text(R.id.y_acceleration_textView));
        assertEquals(" 866.0", text(R.id.z_acceleration_textView));
        // Tilts are X -30°, Y 0° and Z 60°; each tilt bar's progress is the angle plus 90, giving
        // 60, 90 and 150.
        assertEquals(" -30°", text(R.id.x_orientation_textView));
        assertEquals(" 0°", text(R.id.y_orientation_textView));
        assertEquals(" 60°", text(R.id.z_orientation_textView));
        assertEquals(60, ((SeekBar) gui.findViewById(R.id.acceleration_x_seekBar)).getProgress());
        assertEquals(90, ((SeekBar) gui.findViewById(R.id.acceleration_y_seekBar)).getProgress());
        assertEquals(150, ((SeekBar) gui.findViewById(R.id.acceleration_z_seekBar)).getProgress());
    }

    @Test
    public void chartClickOpensThePopUpAndOkWritesThresholdsIntervalAndLoggingToTheTag() {
        // A click on the chart opens the pop-up, whose rows are the three thresholds, the interval
        // and, in row 4, the logging box.
        chart.performClick();
        Host.idle(100);
        Dialog popUp = ShadowDialog.getLatestDialog();
        RecyclerView rows = popUp.findViewById(R.id.pop_up_acc_recyclerView);
        assertEquals("X Axis Threshold", DeviceScreens.name(rows, 0));
        assertEquals("500", DeviceScreens.field(rows, 0).getText().toString());
        assertEquals("Interval", DeviceScreens.name(rows, 3));
        assertEquals("100", DeviceScreens.field(rows, 3).getText().toString());

        // Values go out as two bytes, high byte first: 600 = 0x0258, 700 = 0x02BC, 800 = 0x0320
        // and 50 = 0x0032; the logging box clicked on goes out as 0x01.
        DeviceScreens.field(rows, 0).setText("600");
        DeviceScreens.field(rows, 1).setText("700");
        DeviceScreens.field(rows, 2).setText("800");
        DeviceScreens.field(rows, 3).setText("50");
        ((CheckBox) DeviceScreens.row(rows, 4).findViewById(R.id.pop_up_logging_checkBox)).performClick();
        popUp.findViewById(R.id.pop_up_acc_button).performClick();
        Host.run(1700);

        assertFalse(popUp.isShowing());
        assertArrayEquals(new byte[]{0x02, 0x58}, tag.lastWrite(UUIDList.ACCELERATION_X_AXIS_THRESHOLD));
        assertArrayEquals(new byte[]{0x02, (byte) 0xBC}, tag.lastWrite(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD));
        assertArrayEquals(new byte[]{0x03, 0x20}, tag.lastWrite(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD));
        assertArrayEquals(new byte[]{0x00, 0x32}, tag.lastWrite(UUIDList.ACCELERATION_INTERVAL));
        assertArrayEquals(new byte[]{0x01}, tag.lastWrite(UUIDList.ACCELERATION_LOGGING));
    }

    @Test
    public void xAndYShowAtOnceAndAreDrawnWithTheNextZ() {
        ILineDataSet x = chart.getData().getDataSetByIndex(0);
        int entries = x.getEntryCount();

        // 0xF4, 0x01 low byte first is 0x01F4 = 500, for both X and Y; without Z the label updates
        // but the chart keeps its count.
        tag.notify(UUIDList.ACCELERATION_X_AXIS, new byte[]{(byte) 0xF4, 0x01});
        tag.notify(UUIDList.ACCELERATION_Y_AXIS, new byte[]{(byte) 0xF4, 0x01});
        Host.idle(100);
        assertEquals(" 500.0", text(R.id.x_acceleration_textView));
        assertEquals(entries, x.getEntryCount());

        // Z = 0 completes the set: one point is added at index entries with y 500, and with X and
        // Y equal the X tilt shows 45°.
        tag.notify(UUIDList.ACCELERATION_Z_AXIS, new byte[]{0x00, 0x00});
        Host.idle(100);
        assertEquals(entries + 1, x.getEntryCount());
        assertEquals(500, x.getEntryForIndex(entries).getY(), 0);
        assertEquals(" 45°", text(R.id.x_orientation_textView));
    }

    @Test
    public void reopeningThePopUpKeepsOneRowPerSetting() {
        // The pop-up is opened, closed with OK and opened again; it must list five rows, not ten,
        // and each OK writes once, so two writes per setting in all.
        chart.performClick();
        Host.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_acc_button).performClick();
        chart.performClick();
        Host.idle(100);
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals(5, ((RecyclerView) popUp.findViewById(R.id.pop_up_acc_recyclerView)).getAdapter().getItemCount());
        popUp.findViewById(R.id.pop_up_acc_button).performClick();
        Host.run(3000);

        assertEquals(2, tag.writes(UUIDList.ACCELERATION_X_AXIS_THRESHOLD).size());
        assertEquals(2, tag.writes(UUIDList.ACCELERATION_LOGGING).size());
    }

    private String text(int id) {
        return ((TextView) gui.findViewById(id)).getText().toString();
    }
}
