/*
 * Pairs a UUID tag with a byte array as one mutable value; only code in this package can construct
 * it.
 */
package eu.quabera.www.quabera_app.MukhyaService;

import java.util.UUID;

public class WriteDataObject {
    private UUID Tag;
    private byte[] bytes;

    WriteDataObject(UUID Tag, byte[] bytes){
        this.Tag = Tag;
        this.bytes = bytes;
    }

    public UUID getTag() {
        return Tag;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setTag(UUID tag) {
        Tag = tag;
    }
}
