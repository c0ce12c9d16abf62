/*
 * Holds a device name with its raw bytes and a UUID tag; setBytes fills both the bytes and the
 * name, while setDeviceName changes only the name.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import java.util.UUID;

public class DeviceNameObject
{
    String deviceName;
    byte[] bytes;
    UUID Tag;

    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceName()                { return this.deviceName; }

    public void setBytes(byte[] bytes)
    {
        if(bytes != null)
        {
            // Decoded with the platform default charset; a null array leaves both name and bytes
            // unchanged.
            this.deviceName = new String(bytes);
            this.bytes = bytes;
        }
    }

    public void setTag(UUID tag) { this.Tag = tag; }
    public UUID getTag() { return Tag; }


    public byte[] getBytes() { return bytes; }
}
