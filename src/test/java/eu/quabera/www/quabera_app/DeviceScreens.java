package eu.quabera.www.quabera_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import eu.quabera.www.quabera_app.GUIActivity.GUIActivity;
import eu.quabera.www.quabera_app.MainActivity.MainActivity;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.host.QuaberaTag;

/**
 * Test helper shared by the device-screen tests: runs the app from the start as a user does
 * (launch, grant the permissions, scan, tap "connect" on the tag's row) and hands back the device
 * screen once the probe is done and its progress dialog has gone.
 */
public final class DeviceScreens {

    private DeviceScreens() {
    }

    /** Puts a fresh tag in range and connects to it. */
    public static GUIActivity connect() {
        return connect(Host.prepare());
    }

    /**
     * Connects to a tag put in range by Host.prepare() and set up before connecting (setPin,
     * without, ...). Returns the GUIActivity with its probe done and its tabs set up.
     */
    public static GUIActivity connect(QuaberaTag tag) {
        return connect(scan());
    }

    /** Taps "connect" on the tag's row of a main screen that has scanned. */
    public static GUIActivity connect(MainActivity main) {
        shadowOf(Host.application()).clearNextStartedActivities();
        row(main, QuaberaTag.ADDRESS).findViewById(R.id.connect_button).performClick();
        // The tap's task calls connectDevice and starts the device screen; the tag answers the
        // connection on a later task, so the screen comes up first, as the radio's delay makes it
        // on a phone.
        while (shadowOf(Host.application()).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        GUIActivity gui = Host.follow();
        // The probe runs as the connection comes up; "Done" follows 500 ms after it, the dialog
        // goes 500 ms later.
        Host.idle(1000);
        return gui;
    }

    /** Launches the app, grants its permissions and scans until the rows of both devices show. */
    public static MainActivity scan() {
        MainActivity main = (MainActivity) Host.launch();
        Host.grantAll(main);
        main.findViewById(R.id.scan_imageView).performClick();
        rowsShown(main);
        return main;
    }

    /**
     * Waits until the "all devices" list shows both devices: the lists are redrawn once a second
     * of real time, by a thread of their own.
     */
    public static void rowsShown(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.all_ble_list);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Host.run(100);
        }
    }

    /** The row of the "all devices" list that shows the address. */
    public static View row(MainActivity main, String address) {
        RecyclerView list = main.findViewById(R.id.all_ble_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (address.equals(((TextView) row.findViewById(R.id.device_address)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + address + " children " + list.getChildCount() + " items " + list.getAdapter().getItemCount() + " " + ((TextView) main.findViewById(R.id.total_devices_textView)).getText());
    }

    /** The view with the id in a list, scrolled into sight as a user would. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(RecyclerView list, int id) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            Host.idle(0);
            View row = list.getLayoutManager().findViewByPosition(position);
            if (row != null && row.findViewById(id) != null) {
                return (T) row.findViewById(id);
            }
        }
        throw new AssertionError("no row holds " + list.getResources().getResourceEntryName(id));
    }

    /** Lets real time pass (writes go out one per 250 ms RSSI tick) until the condition holds. */
    public static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Host.run(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The row at the position of a pop-up's list, scrolled into sight. */
    public static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        Host.idle(100);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /** The name a pop-up row shows. */
    public static String name(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.pop_up_value_name_textView)).getText().toString();
    }

    /** The value field of a pop-up row. */
    public static EditText field(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.pop_up_value_editText);
    }

    /** Destroys the view of the tab's fragment and builds it again, as a pager does with a page it drops and brings back. */
    public static void rebuild(GUIActivity gui, Class<? extends Fragment> tab) {
        FragmentManager fragments = gui.getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            if (tab.isInstance(fragment)) {
                fragments.beginTransaction().detach(fragment).commitNow();
                fragments.beginTransaction().attach(fragment).commitNow();
            }
        }
        Host.idle(100);
    }

    /** Taps the device screen's tab with the title. */
    public static void openTab(GUIActivity gui, int title) {
        TabLayout tabs = gui.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (gui.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        Host.idle(100);
    }
}
