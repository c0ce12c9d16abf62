/*
 * Holds an upper and a lower threshold as separate raw byte arrays, with a UUID tag. Both setters
 * store whatever they get, null included, and nothing here decodes or compares the two bounds.
 */
package eu.quabera.www.quabera_app.GUIActivity;

import java.util.UUID;

public class ThresholdObject
{
    private java.util.UUID TAG;

    private byte[] UpperThresholdBytes;
    private byte[] LowerThresholdBytes;

    public void setTAG(UUID TAG) { this.TAG = TAG; }

    public void setUpperThresholdBytes(byte[] UpperThresholdBytes)
    {
          this.UpperThresholdBytes = UpperThresholdBytes;
    }
    public void setLowerThresholdBytes(byte[] LowerThresholdBytes)
    {
          this.LowerThresholdBytes=LowerThresholdBytes;
    }

    public UUID getTAG() { return TAG; }

    public byte[] getLowerThresholdBytes() {
        return LowerThresholdBytes;
    }
    public byte[] getUpperThresholdBytes() {
        return UpperThresholdBytes;
    }
}
