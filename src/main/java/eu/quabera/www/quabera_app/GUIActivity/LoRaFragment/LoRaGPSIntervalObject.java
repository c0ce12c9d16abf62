/*
 * Holds the GPS interval entry for the LoRa list: the UUID tag it is written under, the byte array
 * itself (not a copy) and an int display value, which is set separately and not derived here from
 * the bytes.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

public class LoRaGPSIntervalObject {

    private UUID Tag;
    private byte[] bytes;

    public UUID getTag() {
        return Tag;
    }

    public void setTag(UUID Tag){
        this.Tag = Tag;
    }

    public void setBytes(byte[] bytes){
        this.bytes = bytes;
    }

    public void setLoRaGPSIntervalValue(int LoRaGPSIntervalValue) {
        this.LoRaGPSIntervalValue = LoRaGPSIntervalValue;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public int getLoRaGPSIntervalValue() {
        return LoRaGPSIntervalValue;
    }

    private int LoRaGPSIntervalValue;

}
