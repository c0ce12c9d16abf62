/*
 * One Robolectric test connects a tag, opens the location tab, feeds a GPS fix through the shadow
 * LocationManager and checks that the tab shows the fix's latitude and longitude.
 */
package eu.quabera.www.quabera_app.GUIActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;

/**
 * The location tab shows the phone's GPS fixes while a tag is connected.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTabTest {

    @Test
    public void aGpsFixShowsAsLatitudeAndLongitudeOnTheLocationTab() {
        GUIActivity gui = DeviceScreens.connect();
        DeviceScreens.openTab(gui, R.string.location);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.520008);
        fix.setLongitude(13.404954);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) Host.application().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to listeners registered with the LocationManager;
        // Host.idle(0) then lets posted work run before the labels are read.
        shadowOf(locationManager).simulateLocation(fix);
        Host.idle(0);

        // Both values show with the six decimals they were set with, unrounded.
        assertEquals("52.520008", ((TextView) gui.findViewById(R.id.location_latitude_textView)).getText().toString());
        assertEquals("13.404954", ((TextView) gui.findViewById(R.id.location_longitude_textView)).getText().toString());
    }
}
