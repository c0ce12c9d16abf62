/*
 * Keeps one transmit power setting in three forms, raw bytes, an int for a seek bar and display
 * text with a " dB" unit, plus a UUID tag; setBytes updates all three together.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import eu.quabera.www.quabera_app.ConvertXtoY;

import java.util.UUID;

public class TXPowerObject
{

    byte[] bytes;
    String TXPowerValue;
    int TXPowerValue_seekBar;
    UUID Tag;

    public TXPowerObject() {
        // Starts as one zero byte and setBytes ignores null, so getBytes never returns null.
        bytes = new byte[1];
    }

    /**
     * Setting the text or the seek bar value alone leaves the other two forms unchanged.
     */
    public void setTXPowerValue(String TXPowerValue)
    {
        this.TXPowerValue = TXPowerValue;
    }

    public void setTXPowerValue_seekBar(int TXPowerValue_seekBar) { this.TXPowerValue_seekBar = TXPowerValue_seekBar; }

    public void setBytes(byte[] bytes)
    {
        if( bytes!= null )
        {
            // Both forms come from the same int: a value of 4 gives seek bar 4 and text "4 dB".
            this.TXPowerValue_seekBar = ConvertXtoY.toInt32(bytes);
            this.TXPowerValue = TXPowerValue_seekBar + " dB";
            this.bytes = bytes;
        }
    }

    public void setTag(UUID tag) { this.Tag = tag; }

    public int getTXPowerValue_seekBar() { return TXPowerValue_seekBar; }
    public String getTXPowerValue()
    {
        return this.TXPowerValue;
    }
    public UUID getTag() { return Tag; }
    public byte[] getBytes() { return bytes; }
}
