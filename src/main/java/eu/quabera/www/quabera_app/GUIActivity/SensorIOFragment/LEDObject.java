/*
 * Plain holder for one LED row in the sensor list: a display name, two boolean flags, and a UUID
 * that the adapter uses to read and write the LED's value through the service and to pick the red,
 * green or blue switch look.
 */
package eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment;

import java.util.UUID;

public class LEDObject {

    String LEDName;
    boolean LEDSwitch;
    boolean LEDButton;
    UUID LEDTag;

    public void setLEDName(String LEDName) {
        this.LEDName = LEDName;
    }

    public void setLEDSwitch(boolean LEDSwitch) {
        this.LEDSwitch = LEDSwitch;
    }

    public void setLEDButton(boolean LEDButton) {
        this.LEDButton = LEDButton;
    }

    public void setLEDTag(UUID TAG) {
        this.LEDTag = TAG;
    }

    public UUID getLEDTag() {
        return LEDTag;
    }

    public String getLEDName() {
        return LEDName;
    }

    public boolean isLEDSwitch() {
        return LEDSwitch;
    }

    public boolean isLEDButton() {
        return LEDButton;
    }
}
