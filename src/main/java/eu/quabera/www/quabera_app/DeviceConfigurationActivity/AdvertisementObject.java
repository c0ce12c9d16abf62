/*
 * Holds one advertisement-interval setting in three linked forms (raw bytes to write, an integer
 * for a seek bar and a text label ending in " ms") together with the UUID that tags it.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import eu.quabera.www.quabera_app.ConvertXtoY;

import java.util.UUID;

public class AdvertisementObject {

    UUID Tag;

    String advertisementValue;
    int advertisementValue_seekBar;
    /**
     * Two-byte default, returned by getBytes until setBytes is given a non-null array.
     */
    byte[] bytes = new byte[2];

    public void setAdvertisementValue(String advertisementValue){
        this.advertisementValue = advertisementValue;
    }

    public void setAdvertisementValue_seekBar(int advertisementValue_seekBar) {
        this.advertisementValue_seekBar = advertisementValue_seekBar;
    }

    /**
     * Non-null bytes update all three forms in one step, so the label and seek-bar value match the
     * new bytes; null leaves every field as it was.
     */
    public void setBytes(byte[] bytes) {
        if(bytes != null) {
            advertisementValue_seekBar = ConvertXtoY.toInt32(bytes);
            advertisementValue = String.valueOf(advertisementValue_seekBar) + " ms";
            this.bytes = bytes;
        }
    }

    public void setTag(UUID tag){
        this.Tag = tag;
    }

    public int getAdvertisementValue_seekBar() {
        return advertisementValue_seekBar;
    }

    public String getAdvertisementValue(){
        return advertisementValue;
    }

    public UUID getTag() {
        return Tag;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
