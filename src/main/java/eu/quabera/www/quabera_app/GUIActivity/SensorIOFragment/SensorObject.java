/*
 * Holds one sensor row's data: an icon drawable resource id, a display name, the value already
 * formatted as text, and a UUID that the adapter matches against known service UUIDs to choose the
 * settings popup a tap opens.
 */
package eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment;

import java.util.UUID;

public class SensorObject {

    private int sensorIcon;
    private String sensorName;
    private String sensorValue;
    private UUID TAG;

    public void setSensorIcon(int sensorIcon) {
        this.sensorIcon = sensorIcon;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setTAG(UUID TAG) {
        this.TAG = TAG;
    }

    public void setSensorValue(String sensorValue) {
        this.sensorValue = sensorValue;
    }

    public UUID getTAG() {
        return TAG;
    }

    public String getSensorName() {
        return sensorName;
    }

    public String getSensorValue() {
        return sensorValue;
    }

    public int getSensorIcon() {
        return sensorIcon;
    }
}
