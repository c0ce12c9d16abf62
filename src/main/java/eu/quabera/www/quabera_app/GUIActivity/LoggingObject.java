/*
 * Holds logging raw bytes and a UUID tag; a null passed to setBytes is ignored, so the previous
 * array is kept.
 */
package eu.quabera.www.quabera_app.GUIActivity;

import java.util.UUID;

public class LoggingObject
{
    private byte[] bytes;
    private java.util.UUID TAG;

    public void setBytes(byte[] bytes)
    {
        if(bytes != null) {
            this.bytes = bytes;
        }
    }
    public void setTAG(java.util.UUID TAG) { this.TAG = TAG; }

    public byte[] getBytes() { return bytes; }
    public java.util.UUID getTAG() { return TAG; }

}
