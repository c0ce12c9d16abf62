/*
 * Pairs a calendar string with the UUID that tags it, through plain setters and getters with no
 * logic of their own.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import java.util.UUID;

public class CalendarObject {

    String Calendar;
    UUID TAG;

    public void setCalendar(String calendar) {
        Calendar = calendar;
    }

    public void setTAG(UUID TAG) {
        this.TAG = TAG;
    }

    public String getCalendar() {
        return Calendar;
    }

    public UUID getTAG() {
        return TAG;
    }
}
