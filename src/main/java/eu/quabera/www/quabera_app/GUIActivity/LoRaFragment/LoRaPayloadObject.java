/*
 * Holds the payload entry for the LoRa list: the UUID tag it is written under, the byte array
 * itself (not a copy) and a display string that is set separately from those bytes.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

public class LoRaPayloadObject {

    private UUID Tag;
    private byte[] bytes;

    public void setBytes(byte[] bytes){
        this.bytes = bytes;
    }

    public void setLoRaPayload(String LoRaPayload) {
        this.LoRaPayload = LoRaPayload;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public String getLoRaPayload() {
        return LoRaPayload;
    }

    private String LoRaPayload;

    public void setTag(UUID tag){
        this.Tag = tag;
    }

    public UUID getTag() {
        return Tag;
    }
}
