/*
 * Holds a logging status flag, a read count and a UUID, each set and read through plain accessors
 * with no checks.
 */
package eu.quabera.www.quabera_app.DeviceConfigurationActivity;

import java.util.UUID;

public class LoggedDataObject
{

    /**
     * Status starts false and the read count at 0 until they are set.
     */
    private boolean Status =false;
    private int ReadCounts;
    private UUID UUID;

    public void setStatus(boolean status) { Status = status; }
    public void setReadCounts(int readCounts) { ReadCounts = readCounts; }
    public void setUUID(java.util.UUID UUID) { this.UUID = UUID; }

    public boolean isStatus() {
        return Status;
    }
    public int getReadCounts() {
        return ReadCounts;
    }
    public java.util.UUID getUUID() {
        return UUID;
    }
}
