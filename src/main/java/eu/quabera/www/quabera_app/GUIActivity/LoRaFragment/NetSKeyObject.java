/*
 * Holds the NetSKey entry for the LoRa list: the UUID tag it is written under, the byte array
 * itself (not a copy) and a display string that is set separately from those bytes.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

public class NetSKeyObject {

    private byte[] bytes;
    private UUID Tag;

    public void setTag(UUID tag){
        this.Tag = tag;
    }

    public UUID getTag() {
        return Tag;
    }

    public void setBytes(byte[] bytes){
        this.bytes = bytes;
    }

    public void setNetSKey(String NetSKey) {
        this.NetSKey = NetSKey;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public String getNetSKey() {
        return NetSKey;
    }

    private String NetSKey;

}
