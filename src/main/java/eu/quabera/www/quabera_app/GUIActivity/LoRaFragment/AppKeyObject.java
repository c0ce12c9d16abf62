package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

/**
 * Holds raw bytes with their UUID tag; setAppSKey sets the AppKey text, which is never derived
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

    public void setAppSKey(String AppKey) {
        this.AppKey = AppKey;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public String getAppSKey() {
        return AppKey;
    }

    private String AppKey;

}
