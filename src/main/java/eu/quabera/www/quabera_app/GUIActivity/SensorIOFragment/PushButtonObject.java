/*
 * Holds a push button's label and pressed state; the adapter shows the pushed image when the value
 * is true and the released one otherwise.
 */
package eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment;

public class PushButtonObject {

    String pushButtonName;
    /**
     * Starts false, so a new button is shown released until its value is set.
     */
    boolean pushButtonValue = false;

    public void setPushButtonName(String pushButtonName) {
        this.pushButtonName = pushButtonName;
    }

    public void setPushButtonValue(boolean pushButtonValue) {
        this.pushButtonValue = pushButtonValue;
    }

    public String getPushButtonName() {
        return pushButtonName;
    }

    public boolean getPushButtonValue() {
        return pushButtonValue;
    }
}
