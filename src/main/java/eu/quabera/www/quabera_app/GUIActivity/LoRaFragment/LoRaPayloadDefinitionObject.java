/*
 * Holds the payload definition entry for the LoRa list: the UUID tag it is written under, the byte
 * array itself (not a copy) and a display string, which is set separately and not derived here
 * from the bytes.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

public class LoRaPayloadDefinitionObject {

    private UUID Tag;
    private byte[] bytes;

    public void setBytes(byte[] bytes){
        this.bytes = bytes;
    }

    public void setLoRaPayloadDefinition(String LoRaPayloadDefinition) {
        this.LoRaPayloadDefinition = LoRaPayloadDefinition;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public String getLoRaPayloadDefinition() {
        return LoRaPayloadDefinition;
    }

    private String LoRaPayloadDefinition;

    public void setTag(UUID tag){
        this.Tag = tag;
    }

    public UUID getTag() {
        return Tag;
    }
}
