/*
 * Holds the payload interval entry for the LoRa list: the UUID tag it is written under, the byte
 * array itself (not a copy) and an int display value that is set separately from those bytes.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

public class LoRaPayloadIntervalObject {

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

    public void setIntervalValue(int IntervalValue) {
        this.IntervalValue = IntervalValue;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public int getIntervalValue() {
        return IntervalValue;
    }

    private int IntervalValue;

}
