package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

/**
 * Holds raw bytes with their UUID tag; setAppKey sets the AppKey text, which is never derived
 * from bytes.
 */
public class AppKeyObject {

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

    public void setAppKey(String AppKey) {
        this.AppKey = AppKey;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public String getAppKey() {
        return AppKey;
    }

    private String AppKey;

}
