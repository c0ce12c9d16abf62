package eu.quabera.www.quabera_app.MainActivity.ScanDevicesFragment;

import android.bluetooth.BluetoothDevice;

import eu.quabera.www.quabera_app.ConvertXtoY;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * One scanned BLE device with its latest RSSI and timing, plus display strings decoded from its
 * advertisement. The sensor strings carry HTML markup such as <u> and <br/>. Each has-flag turns
 * true once its property has been decoded, and no code in this class resets it.
 */
public class ScanDeviceObject {

    // bluetoothdevice
    private BluetoothDevice bluetoothDevice = null;

    // device name
    private String deviceName = "NULL";

    // device address (MAC)
    private String deviceAddress = "";

    // device rssi strength
    private int RSSI = 0;

    // boolean that indicates if device can be connected
    private boolean isConnectable = false;

    // boolean that indicates if it is a Quabera device
    private boolean quaberaDevice = false;

    // boolean to show if device_layout needs to be expanded (save state)
    private boolean isExpanded = false;

    // last received bytes
    private byte[] bytes = {0};

    // advertisement interval of device (is based on last two packages)
    private long AdvertisementInterval = 0;

    // last received timestamp of the deviceobject
    private long TimeStamp = 0;

     /*
     * As soon as Ambient sensor is available
     * */
    // ambient light sensor value
    private String AmbientLightSensor = "";

    // boolean -> if Ambient light sensor found
    private boolean hasAmbientLightSensor = false;

    /*
    * As soon as temperature sensor is available
    * */

    // temperature sensor value
    private String TemperatureSensor = "";

    // boolean -> if temperature sensor found
    private boolean hasTemperatureSensor = false;

    /*
    * As soon as humidity sensor is available
    * */
    // humidity sensor value
    private String HumiditySensor = "";
    private boolean hasHumiditySensor = false;

    /* As soon as Accelerometer X is available*/
    // acceleration X sensor value
    private String AccelerometerX = "";
    private boolean hasAccelerometerX = false;

    /* As soon as Accelerometer Y is available*/
    // acceleration Y sensor value
    private String AccelerometerY = "";
    private boolean hasAccelerometerY = false;

    /* As soon as Accelerometer Z is available*/
    // acceleration Z sensor value
    private String AccelerometerZ = "";
    private boolean hasAccelerometerZ = false;

    /* As soon as push button is avaialble*/
    // push button value
    private String PushButton = "";
    private boolean hasPushButton = false;

    /* As soon as proximity is avaialble*/
    // proximity sensor value
    private String ProximitySensor = "";
    private boolean hasProximitySensor = false;

    /* As soon as location is available */
    // location ID
    private String LocationId = "";
    private boolean hasLocationId = false;

    // GPS lat/long
    private String GPSLatitute = "";
    private boolean hasGPSLatitute = false;

    private String GPSLongitude = "";
    private boolean hasGPSLongitude = false;

    /* As soon as power sensor is available */
    // battery voltage
    private String BatteryVoltage = "";
    private boolean hasBatteryVoltage = false;

    // battery state
    private String BatteryIndicator = "";
    private boolean hasBatteryIndicator = false;

    /* As soon as Serial number is available*/
    private String SerialNumber = "";
    private boolean hasSerialNumber = false;

    /* As soon as Unknown Data is available*/
    // unknown data
    private String UnknownData = "";
    private boolean hasUnknownData = false;

    /**
     * Only the constructor that takes advertisement data creates this list. handleUnKnownData
     * reads it on every call, so parsing must only run on an object built by that constructor.
     */
    private ArrayList<String> unKnownDataList;


    // constructor without advertisement data
    ScanDeviceObject(BluetoothDevice myBluetoothDevice, int rssi, long timeStamp, boolean connectable, boolean isQuaberaDevice) {
        this.bluetoothDevice = myBluetoothDevice;
        this.RSSI = rssi;
        this.quaberaDevice = isQuaberaDevice;
        this.isConnectable = connectable;
        this.TimeStamp = timeStamp;
        // BluetoothDevice.getName can return null when no name is known; the name then stays
        // "NULL".
        if(myBluetoothDevice.getName() != null) {
            this.deviceName = myBluetoothDevice.getName();
        }
    }

    // constructor with advertisement data
    ScanDeviceObject(BluetoothDevice myBluetoothDevice, int rssi, byte[] bytes, long timeStamp, boolean connectable, boolean isQuaberaDevice) {
        this.bluetoothDevice = myBluetoothDevice;
        this.RSSI = rssi;
        this.quaberaDevice = isQuaberaDevice;
        this.bytes = bytes;
        this.isConnectable = connectable;
        this.bytes = bytes;
        this.TimeStamp = timeStamp;
        // The list must exist before setParameters below, which may add unknown records to it.
        unKnownDataList = new ArrayList<>();
        if(myBluetoothDevice.getName() != null) {
            this.deviceName = myBluetoothDevice.getName();
        }

        this.deviceAddress = myBluetoothDevice.getAddress();

        // Parsing runs last so that bluetoothDevice, used in the temperature log, and the unknown
        // list are already set.
        setParameters(bytes);

    }

    /*
    * Parses the advertisement data and sets the sensor values found in it
    */
    private void setParameters(final byte[] scanRecord) {

        /*
         DecimalFormat is used for showing X decimals after a period
         */
        DecimalFormat precision = new DecimalFormat("###.##");

        // Walks length-prefixed records: one length byte, then that many bytes, the first two of
        // which name the property. An empty array skips the loop, and a final lone byte can't
        // start a record with content.
        for (int i = 0; i < scanRecord.length - 1; ) {
            // length of data (unsigned byte)
            int length = scanRecord[i++] & 0xFF;

            // if length == 0 or the record runs past the end of the data we can break out of the loop
            if(length == 0 || length > scanRecord.length - i) {
                break;
            }

            // create bytearrayoutputstream to store next length bytes
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

            // fill stream with length bytes
            for(int l = 0; l < length; l++) {
                // ByteArrayOutputStream.write keeps only the low eight bits, so the sign extension
                // of negative bytes here does no harm.
                int data = scanRecord[i++];
                byteStream.write(data);
            }

            // store stream in byte array
            byte[] recordBytes = byteStream.toByteArray();

            // a record needs at least two bytes to identify the property
            if(recordBytes.length < 2) {
                handleUnKnownData(recordBytes);
                continue;
            }

            // the first two bytes identify the property
            byte[] twoLSBrecordBytes = {recordBytes[0], recordBytes[1]};
            int currentDeviceProperty = ConvertXtoY.toInt32(twoLSBrecordBytes);

            switch (currentDeviceProperty) {
                // 01 01 -> AmbientLightSensor
                case 0x0101: if(recordBytes.length == 5) {
                                hasAmbientLightSensor = true;
                                AmbientLightSensor = "<u>Ambient Light</u>: " + ConvertXtoY.toInt32(new byte[] {recordBytes[3], recordBytes[4]}) + " lm";
                             }  else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 02 01 -> TemperatureSensor (float)
                case 0x0201: if(recordBytes.length == 6) {
                                hasTemperatureSensor = true;
                                // ByteBuffer reads big-endian by default, so bytes 2 to 5 are
                                // taken most significant first as an IEEE 754 float. The "###.##"
                                // format prints at most two decimals and drops trailing zeros,
                                // e.g. 21.456 becomes "21.46" and 20.0 becomes "20". The decimal
                                // separator follows the default locale.
                                TemperatureSensor = "<u>Temperature</u>: " + precision.format(ByteBuffer.wrap(new byte[] {recordBytes[2], recordBytes[3], recordBytes[4], recordBytes[5]}).getFloat()) + "°C";
                             } else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 02 04 -> TemperatureSensor (signed 16 bit, hundredths of a degree)
                case 0x0204: if(recordBytes.length == 4) {
                                hasTemperatureSensor = true;
                                // The raw value is in hundredths of a degree: -250 gives -2.5,
                                // shown as "-2.5°C".
                                float temperature = ConvertXtoY.toSInt16(new byte[] {recordBytes[2], recordBytes[3]}) / 100.0F;
                                TemperatureSensor = "<u>Temperature</u>: " + precision.format(temperature) + "°C";
                                // Every decoded reading is logged at error level, including each
                                // repeat parsed by updateValues.
                                Timber.e("DEVICE: " + bluetoothDevice.getName() + "DATA: " + ConvertXtoY.bytesToHex(new byte[] {recordBytes[2], recordBytes[3]}) + " Temp: " + temperature);
                             } else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 03 01 -> HumiditySensor
                case 0x0301: if(recordBytes.length == 3) {
                                hasHumiditySensor = true;
                                HumiditySensor = "<u>Humidity</u>: " + ConvertXtoY.toInt32(new byte[] {recordBytes[2]}) + "%";
                             } else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 04 01 -> Accelerometer X
                case 0x0401: if(recordBytes.length == 4) {
                                hasAccelerometerX = true;
                                AccelerometerX = "<u>Acceleration X</u>: " + ConvertXtoY.toInt32(new byte[] {recordBytes[2], recordBytes[3]}) + " mg";
                             } else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 04 02 -> Accelerometer Y
                case 0x0402: if(recordBytes.length == 4) {
                                hasAccelerometerY = true;
                                AccelerometerY = "<u>Acceleration Y</u>: " + ConvertXtoY.toInt32(new byte[] {recordBytes[2], recordBytes[3]}) + " mg";
                             } else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 04 03 -> Accelerometer Z
                case 0x0403: if(recordBytes.length == 4) {
                                hasAccelerometerZ = true;
                                AccelerometerZ = "<u>Acceleration Z</u>: " + ConvertXtoY.toInt32(new byte[] {recordBytes[2], recordBytes[3]}) + " mg";
                             } else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 05 01 -> pushButton
                case 0x0501: if(recordBytes.length == 3) {
                                hasPushButton = true;
                                PushButton = "<u>Push Button</u>: " + ConvertXtoY.toInt32(new byte[] {recordBytes[2]});
                             } else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 0B 01 -> proxmity
                case 0x0b01: if(recordBytes.length == 4) {
                                hasProximitySensor = true;
                                ProximitySensor = "<u>Proximity</u>: " + ConvertXtoY.toInt32(new byte[] {recordBytes[2], recordBytes[3]}) + " mm";
                             } else { // length is not correct -> so it is unknown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 0F 01 -> Location ID
                case 0x0f01: if(recordBytes.length == 4) {
                                hasLocationId = true;
                                LocationId = "<u>Location ID</u>: " + ConvertXtoY.toInt32(new byte[] {recordBytes[2], recordBytes[3]});
                             } else { // length is not correct -> so it is unkown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 2A 25 -> Serial Number
                case 0x2a25: if(recordBytes.length == 8) {
                                hasSerialNumber = true;
                                // The serial number is exactly six bytes after the id, shown as
                                // hex.
                                SerialNumber = "Sr. no.: " + ConvertXtoY.bytesToHex(new byte[] {recordBytes[2], recordBytes[3], recordBytes[4], recordBytes[5], recordBytes[6], recordBytes[7]});
                             } else { // length is not correct -> so it is unkown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 50 01: GPS latitude
                case 0x5001: if(recordBytes.length == 6) {
                                hasGPSLatitute = true;
                                // This is fixed point with six decimals: 52123456 gives about
                                // 52.123456. The value is cast to float before dividing, so only
                                // about seven significant digits survive and the last printed
                                // digit may differ.
                                GPSLatitute = "<u>Latitude</u>: " +  ((float)ConvertXtoY.toInt32(new byte[] {recordBytes[2], recordBytes[3], recordBytes[4], recordBytes[5]}) / 1000000F);
                             } else { // length is not correct -> so it is unkown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 50 02: GPS longitude
                case 0x5002: if(recordBytes.length == 6) {
                                hasGPSLongitude = true;
                                GPSLongitude = "<u>Longitude</u>: " +  ((float)ConvertXtoY.toInt32(new byte[] {recordBytes[2], recordBytes[3], recordBytes[4], recordBytes[5]}) / 1000000F);
                             } else { // length is not correct -> so it is unkown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 51 01 -> BatteryVoltage
                case 0x5101: if(recordBytes.length == 3) {
                                hasBatteryVoltage = true;
                                BatteryVoltage = "<u>Battery Voltage</u>: " +  ConvertXtoY.toInt32(new byte[] {recordBytes[2]}) + " V";
                             } else { // length is not correct -> so it is unkown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // 51 02 -> BatteryIndicator (battery state)
                case 0x5102: if(recordBytes.length == 3) {
                                hasBatteryIndicator = true;
                                int batteryIndicator = ConvertXtoY.toInt32(new byte[] {recordBytes[2]});
                                // Only the values 1 to 4 set the text. Any other value still sets
                                // the flag but leaves the previous text, which is "" until a known
                                // state has arrived.
                                if( batteryIndicator == 1 )
                                    BatteryIndicator = "<u>Battery State</u>: Fresh";
                                else if( batteryIndicator == 2)
                                    BatteryIndicator = "<u>Battery State</u>: Fit";
                                else if( batteryIndicator == 3)
                                    BatteryIndicator = "<u>Battery State</u>: Usable";
                                else if( batteryIndicator == 4)
                                    BatteryIndicator = "<u>Battery State</u>: Replace";
                             } else { // length is not correct -> so it is unkown data
                                handleUnKnownData(recordBytes);
                             }
                             break;
                // Unknown Data
                default: handleUnKnownData(recordBytes);
                         break;
            }
        }
    }

    /**
     * Handle the unknown data by adding it to list, so later can be shows to user
     */

    private void handleUnKnownData(byte[] recordBytes) {
        // This is set before the duplicate check, so the flag is true even when nothing new is
        // appended.
        hasUnknownData = true;
        String unknownRecordBytes = ConvertXtoY.bytesToHex(recordBytes);

        // Duplicates are detected by their hex string, so a record repeated in later packets is
        // listed once. Neither the list nor UnknownData is ever cleared, so distinct unknown
        // records keep accumulating across updates.
        if(!unKnownDataList.contains(unknownRecordBytes)) {
            StringBuilder sb = new StringBuilder();
            sb.append("<u>Unknown Data</u>: ");
            sb.append(unknownRecordBytes);
            sb.append("<br/>");

            if(this.UnknownData.equals("")) {
                this.UnknownData = sb.toString();
            } else {
                this.UnknownData += sb.toString();
            }

            unKnownDataList.add(unknownRecordBytes);
        }
    }

    // BLUETOOTH DEVICE NAME
    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName= deviceName;
    }

    // BLUETOOTH DEVICE MAC ADDRESS/ DEVICE UNIQUE IDENTIFIER
    public String getDeviceAddress() { return this.deviceAddress; }

    public void setDeviceAddress(String address) { this.deviceAddress = address; }



    // BLUETOOTH DEVICE ADVERTIZEMENT DATA (BYTES)
    public byte[] getBytes() {
        return this.bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Merges a newer advertisement into this object. setParameters only fills fields for records
     * it finds and never clears them, so values and has-flags from earlier packets stay. The bytes
     * field is not replaced here.
     */
    public void updateValues(int RSSI, long timeStamp, boolean isExpanded, byte[] bytes) {
        // The interval must be taken before setTimeStamp below overwrites the previous timestamp.
        // It is in the unit of the caller's timestamps, e.g. 1500 then 2600 gives 1100.
        this.setAdvertisementInterval(timeStamp - this.getTimeStamp());
        this.setRSSI(RSSI);
        // isExpanded is passed in so the caller can carry the row's open state across updates.
        this.setExpanded(isExpanded);
        this.setParameters(bytes);
        this.setTimeStamp(timeStamp);
    }

    // BLUETOOTHDEVICE
    public BluetoothDevice getBluetoothDevice() {
        return this.bluetoothDevice;
    }

    // EXPANDED
    public boolean isExpanded() {
        return this.isExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
    }

    // CONNECTABLE Y/N
    public boolean isConnectable() {
        return this.isConnectable;
    }

    // RSSI
    public int getRSSI() {
        return this.RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    // QUABERA DEVICE Y / N
    public boolean isQuaberaDevice() {
        return this.quaberaDevice;
    }

    // ADVERTIZEMENT INTERVAL
    public long getAdvertisementInterval() {
        return this.AdvertisementInterval;
    }

    public void setAdvertisementInterval(long interval) {
        AdvertisementInterval = interval;
    }

    public long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.TimeStamp = timeStamp;
    }
    // ambient light sensor value
    public String getAmbientLightSensor() {
        return this.AmbientLightSensor;
    }

    public void setAmbientLightSensor(String ambientLightSensor) {
        AmbientLightSensor = ambientLightSensor;
    }

    public boolean isHasAmbientLightSensor() {
        return this.hasAmbientLightSensor;
    }

    // temperature sensor value
    public String getTemperatureSensor() {
        return this.TemperatureSensor;
    }

    public boolean isHasTemperatureSensor() {
        return this.hasTemperatureSensor;
    }

    // humidity sensor
    public String getHumiditySensor() { return this.HumiditySensor; }

    public void setHumiditySensor(String humiditySensor) { this.HumiditySensor = humiditySensor; }

    public boolean isHasHumiditySensor() { return this.hasHumiditySensor; }

    // acceleration X
    public String getAccelerometerX() {
        return AccelerometerX;
    }

    public void setAccelerometerX(String accelerometerX) {
        AccelerometerX = accelerometerX;
    }

    public boolean isHasAccelerometerX() {
        return hasAccelerometerX;
    }

    // acceleration Y
    public String getAccelerometerY() {
        return AccelerometerY;
    }

    public void setAccelerometerY(String accelerometerY) {
        AccelerometerY = accelerometerY;
    }

    public boolean isHasAccelerometerY() {
        return hasAccelerometerY;
    }

    // acceleration Z
    public String getAccelerometerZ() {
        return AccelerometerZ;
    }

    public void setAccelerometerZ(String accelerometerZ) {
        AccelerometerZ = accelerometerZ;
    }

    public boolean isHasAccelerometerZ() {
        return hasAccelerometerZ;
    }

    // pushButton
    public String getPushButton() {
        return PushButton;
    }

    public void setPushButton(String pushButton) {
        PushButton = pushButton;
    }

    public boolean isHasPushButton() {
        return hasPushButton;
    }

    // proximitySensor
    public String getProximitySensor() {
        return ProximitySensor;
    }

    public void setProximitySensor(String proximitySensor) {
        ProximitySensor = proximitySensor;
    }

    public boolean isHasProximitySensor() {
        return hasProximitySensor;
    }

    // locationId
    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public boolean isHasLocationId() {
        return hasLocationId;
    }

    // gps latitude
    public String getGPSLatitute() {
        return GPSLatitute;
    }

    public void setGPSLatitute(String GPSLatitute) {
        this.GPSLatitute = GPSLatitute;
    }

    public boolean isHasGPSLatitute() {
        return hasGPSLatitute;
    }

    // gps longitude
    public String getGPSLongitude() {
        return GPSLongitude;
    }

    public void setGPSLongitude(String GPSLongitude) {
        this.GPSLongitude = GPSLongitude;
    }

    public boolean isHasGPSLongitude() {
        return hasGPSLongitude;
    }

    // Battery Voltage
    public String getBatteryVoltage() {
        return BatteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        BatteryVoltage = batteryVoltage;
    }

    public boolean isHasBatteryVoltage() {
        return hasBatteryVoltage;
    }

    // Battery State
    public String getBatteryIndicator() {
        return BatteryIndicator;
    }

    public void setBatteryIndicator(String batteryIndicator) {
        BatteryIndicator = batteryIndicator;
    }

    public boolean isHasBatteryIndicator() {
        return hasBatteryIndicator;
    }

    // Serial Number
    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public boolean isHasSerialNumber() {
        return hasSerialNumber;
    }

    public String getUnknownData() {
        return UnknownData;
    }

    public boolean isHasUnknownData() {
        return hasUnknownData;
    }
}
