/*
 * Holds the device address entry for the LoRa list: the UUID tag it is written under, the byte
 * array itself (not a copy) and an address string set separately, so nothing here keeps the two in
 * step.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import java.util.UUID;

public class DeviceAddressObject {

    private byte[] bytes;
    private UUID Tag;

    public void setBytes(byte[] bytes){
        this.bytes = bytes;
    }

    public void setAddressValue(String AddressValue) {
        this.AddressValue = AddressValue;
    }

    public byte[] getBytes(){
        return bytes;
    }

    public String getAddressValue() {
        return AddressValue;
    }

    private String AddressValue;

    public void setTag(UUID tag){
        this.Tag = tag;
    }

    public UUID getTag() {
        return Tag;
    }

}
