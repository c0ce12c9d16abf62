/*
 * Holds a timestamp string, its raw bytes and a UUID tag, each set on its own: setBytes does not
 * change the string, and a null array is stored as given.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import java.util.UUID;

public class TimestampObject
{
    String Timestamp;
    byte[] bytes;
    UUID TAG;

    public void setTAG(UUID TAG) { this.TAG = TAG; }
    public void setBytes(byte[] bytes) { this.bytes = bytes; }
    public void setTimestamp(String Timestamp) {this.Timestamp = Timestamp; }

    public byte[] getBytes() {
        return bytes;
    }
    public String getTimestamp() {
        return Timestamp;
    }
    public UUID getTAG() {
        return TAG;
    }
}
