package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

/**
 * The spreading factor LoRa parameter: raw bytes, their UUID write tag, and an int display value
 * set independently of the bytes.
 */
public class SFObject {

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

    public void setSFValue(int SFValue) {
        this.SFValue = SFValue;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public int getSFValue() {
        return SFValue;
    }

    private int SFValue;

}
