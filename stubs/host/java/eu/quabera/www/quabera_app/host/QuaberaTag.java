package eu.quabera.www.quabera_app.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import eu.quabera.www.quabera_app.MukhyaService.UUIDList;

/**
 * A stand-in for a quabera B200R BLE tag, since no BLE device exists here. It plays the tag on
 * Robolectric's Bluetooth shadows, written from what the app reads and writes (MukhyaService's
 * probe and writeData, ScanDeviceObject's advertisement decoding, the screens' decoders):
 * <ul>
 * <li>it advertises, with its sensor records under manufacturer id 0xFFFF, to every scan the app
 * has running, at its own advertising interval; a plain BLE beacon that is no quabera tag
 * advertises beside it. ShadowBluetoothLeScanner.addScanResult only hands stored results to a
 * scan at startScan, and there only when a filter matches, so a scan with the app's empty filter
 * list would get nothing; the tag therefore delivers to the active scans itself;</li>
 * <li>on connectGatt it connects and serves the services and characteristics of UUIDList that the
 * probe looks for, each read answered with its current value, each write kept (and logged), each
 * subscription accepted; the RSSI poll is answered with its RSSI;</li>
 * <li>it checks a PIN written to PASSWORD_VALUE, reads its temperature log out one record per
 * acknowledgement on READ_OUT_LOGGED_DATA, keeps a clock that TIMESTAMP_VALUE sets and that it
 * notifies once a second, and can change any value and notify it (a reading, a button press).</li>
 * </ul>
 * The shadows answer each GATT request at once, on the caller's thread: the app's RSSI timer
 * thread reaches the tag as well as the main thread, so the tag's state is guarded by its lock.
 */
public final class QuaberaTag {

    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final String NAME = "B200R";
    public static final int RSSI = -62;
    /** The plain BLE device in range: a beacon that advertises no quabera data and takes no connection. */
    public static final String PLAIN_ADDRESS = "D0:0D:00:00:00:02";
    public static final String PLAIN_NAME = "BLE Beacon";
    public static final int PLAIN_RSSI = -80;
    /** Temperature records held in the tag's log (22.5, 23.0 and 23.5 °C, a minute apart). */
    public static final int LOGGED_RECORDS = 3;

    // The 16-bit service UUID a B200R advertises (ScanDevicesFragment's B200_BASE_UUID).
    private static final byte[] B200_SERVICE_UUID_16 = {0x42, 0x32};
    private static final int MANUFACTURER_ID = 0xFFFF;
    // Sensor id of a temperature record in the log (MukhyaService.STR_TEMPERATURE, 258).
    private static final short TEMPERATURE_SENSOR_ID = 0x0102;
    // The clock of a tag that has not been synchronised yet: 2020-01-01 00:00:00 UTC.
    private static final long UNSET_CLOCK = 1577836800000L;
    private static final int LATITUDE = 48137154;    // millionths of a degree
    private static final int LONGITUDE = 11576124;
    private static final byte LOCATION_ID = 7;
    private static final byte BATTERY_VOLTS = 3;
    private static final byte BATTERY_FRESH = 1;

    private static final int READ = BluetoothGattCharacteristic.PROPERTY_READ;
    private static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE;
    private static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    private static final int INDICATE = BluetoothGattCharacteristic.PROPERTY_INDICATE;

    private static volatile QuaberaTag current;

    // Characteristic -> its service, properties and value, in the order the probe reads them.
    private final Map<UUID, UUID> serviceOf = new LinkedHashMap<>();
    private final Map<UUID, Integer> properties = new HashMap<>();
    private final Map<UUID, byte[]> values = new HashMap<>();
    private final Map<UUID, List<byte[]>> writes = new HashMap<>();
    private final Set<UUID> absent = new HashSet<>();
    private final List<byte[]> log = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String pin;
    private long clockOffset;
    // The connection in use, null while none is up.
    private Connection connection;
    // Index of the log record sent last in a read-out, -1 while no read-out runs.
    private int readOut = -1;

    private QuaberaTag() {
        clockOffset = UNSET_CLOCK - System.currentTimeMillis();

        add(UUIDList.GENERIC_ACCESS_SERVICE, UUIDList.DEVICE_NAME, READ | WRITE, NAME.getBytes(StandardCharsets.UTF_8));

        add(UUIDList.DEVICE_INFORMATION_SERVICE, UUIDList.MANUFACTURER_NAME_STRING, READ, "quabera".getBytes(StandardCharsets.UTF_8));
        add(UUIDList.DEVICE_INFORMATION_SERVICE, UUIDList.MODEL_NUMBER_STRING, READ, NAME.getBytes(StandardCharsets.UTF_8));
        add(UUIDList.DEVICE_INFORMATION_SERVICE, UUIDList.HARDWARE_REVISION_STRING, READ, "1.0".getBytes(StandardCharsets.UTF_8));
        add(UUIDList.DEVICE_INFORMATION_SERVICE, UUIDList.SERIAL_NUMBER_STRING, READ, ADDRESS.replace(":", "").getBytes(StandardCharsets.UTF_8));
        add(UUIDList.DEVICE_INFORMATION_SERVICE, UUIDList.FIRMWARE_REVISION_STRING, READ, "1.0.0".getBytes(StandardCharsets.UTF_8));

        // Sensor values as the screens decode them: light, humidity and proximity unsigned
        // big-endian (ConvertXtoY.toInt32), temperature a big-endian float.
        add(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE, UUIDList.AMBIENT_LIGHT_SENSOR_VALUE, READ | NOTIFY, new byte[]{0x01, 0x5E});    // 350 lm
        add(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE, UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD, READ | WRITE, new byte[]{0x01, (byte) 0xF4});
        add(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE, UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL, READ | WRITE, new byte[]{0x00, 0x0A});
        add(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE, UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING, READ | WRITE, new byte[]{0x00});

        add(UUIDList.TEMPERATURE_SENSOR_SERVICE, UUIDList.TEMPERATURE_SENSOR_VALUE, READ | NOTIFY, ByteBuffer.allocate(4).putFloat(23.5f).array());
        add(UUIDList.TEMPERATURE_SENSOR_SERVICE, UUIDList.TEMPERATURE_SENSOR_THRESHOLD, READ | WRITE, new byte[]{0x00, 0x1E});
        add(UUIDList.TEMPERATURE_SENSOR_SERVICE, UUIDList.TEMPERATURE_SENSOR_INTERVAL, READ | WRITE, new byte[]{0x00, 0x0A});
        add(UUIDList.TEMPERATURE_SENSOR_SERVICE, UUIDList.TEMPERATURE_SENSOR_LOGGING, READ | WRITE, new byte[]{0x01});

        add(UUIDList.HUMIDITY_SENSOR_SERVICE, UUIDList.HUMIDITY_SENSOR_VALUE, READ | NOTIFY, new byte[]{45});
        add(UUIDList.HUMIDITY_SENSOR_SERVICE, UUIDList.HUMIDITY_SENSOR_THRESHOLD, READ | WRITE, new byte[]{70});
        add(UUIDList.HUMIDITY_SENSOR_SERVICE, UUIDList.HUMIDITY_SENSOR_INTERVAL, READ | WRITE, new byte[]{0x00, 0x0A});
        add(UUIDList.HUMIDITY_SENSOR_SERVICE, UUIDList.HUMIDITY_SENSOR_LOGGING, READ | WRITE, new byte[]{0x00});

        // Axes in mg as signed 16-bit little-endian, as OrientationMotionFragment reads them: a tag
        // lying flat.
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_X_AXIS, READ | NOTIFY, new byte[]{0x0C, 0x00});
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_Y_AXIS, READ | NOTIFY, new byte[]{0x14, 0x00});
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_Z_AXIS, READ | NOTIFY, new byte[]{(byte) 0xE8, 0x03});
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_SENSITIVITY, READ | WRITE, new byte[]{0x02});
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_X_AXIS_THRESHOLD, READ | WRITE, new byte[]{0x01, (byte) 0xF4});
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_Y_AXIS_THRESHOLD, READ | WRITE, new byte[]{0x01, (byte) 0xF4});
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_Z_AXIS_THRESHOLD, READ | WRITE, new byte[]{0x01, (byte) 0xF4});
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_INTERVAL, READ | WRITE, new byte[]{0x00, 0x64});
        add(UUIDList.ACCELEROMETER_SERVICE, UUIDList.ACCELERATION_LOGGING, READ | WRITE, new byte[]{0x00});

        // 1 pressed, 0 released.
        add(UUIDList.PUSH_BUTTONS, UUIDList.PUSH_BUTTON_1, READ | NOTIFY, new byte[]{0x00});
        add(UUIDList.PUSH_BUTTONS, UUIDList.PUSH_BUTTON_2, READ | NOTIFY, new byte[]{0x00});

        // 1 on, 0 off.
        add(UUIDList.LEDS, UUIDList.LED_R, READ | WRITE, new byte[]{0x00});
        add(UUIDList.LEDS, UUIDList.LED_G, READ | WRITE, new byte[]{0x00});
        add(UUIDList.LEDS, UUIDList.LED_B, READ | WRITE, new byte[]{0x00});

        // One byte of dB; two bytes of ms, big-endian.
        add(UUIDList.TX_POWER, UUIDList.TX_VALUE, READ | WRITE, new byte[]{0x04});
        add(UUIDList.ADVERTISEMENT_INTERVAL_SERVICE, UUIDList.ADVERTISEMENT_INTERVAL_VALUE, READ | WRITE, new byte[]{0x01, (byte) 0xF4});

        // Spreading factor: 0 for ADR, else 6 to 12. Intervals in minutes, big-endian.
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_SPREADING_FACTOR, READ | WRITE, new byte[]{9});
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_DEVICE_ADDRESS, READ | WRITE, hex("26011BDA"));
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_DEVICE_EUI, READ | WRITE, hex("70B3D57ED0001234"));
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_APPLICATION_EUI, READ | WRITE, hex("70B3D57ED0000001"));
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_NETWORK_SESSION_KEY, READ | WRITE, hex("2B7E151628AED2A6ABF7158809CF4F3C"));
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_APPLICATION_SESSION_KEY, READ | WRITE, hex("3C4FCF098815F7ABA6D2AE2816157E2B"));
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_APPLICATION_KEY, READ | WRITE, hex("000102030405060708090A0B0C0D0E0F"));
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_PAYLOAD, READ | WRITE, "hello".getBytes(StandardCharsets.UTF_8));
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_PAYLOAD_INTERVAL, READ | WRITE, new byte[]{0x00, 0x0A});
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_PAYLOAD_DEFINITION, READ | WRITE, "0201,0301".getBytes(StandardCharsets.UTF_8));
        add(UUIDList.LORA_PARAMETERS_SERVICE, UUIDList.LORA_GPS_INTERVAL, READ | WRITE, new byte[]{0x00, 0x3C});

        // Proximity in cm; P/F parameters as [size][type][value...] entries of types 1 to 7.
        add(UUIDList.PROXIMITY_SENSOR_SERVICE, UUIDList.PROXIMITY_SENSOR_VALUE, READ | NOTIFY, new byte[]{0x00, 0x0C});
        add(UUIDList.PROXIMITY_SENSOR_SERVICE, UUIDList.PROXIMITY_SENSOR_THRESHOLD, READ | WRITE, new byte[]{0x00, 0x32});
        add(UUIDList.PROXIMITY_SENSOR_SERVICE, UUIDList.PROXIMITY_SENSOR_INTERVAL, READ | WRITE, new byte[]{0x00, 0x0A});
        add(UUIDList.PROXIMITY_SENSOR_SERVICE, UUIDList.PROXIMITY_SENSOR_LOGGING, READ | WRITE, new byte[]{0x00});
        add(UUIDList.PROXIMITY_SENSOR_SERVICE, UUIDList.PROXIMITY_P_F_PARAMETERS, READ | WRITE, hex("03010064" + "020204" + "020305" + "0304000A" + "02050A" + "020602" + "020714"));

        // The read-out is indicated; starting the log is write-only; the overflow flag is read by
        // the probe's step 55 and notified.
        add(UUIDList.DATA_LOGGING_SERVICE, UUIDList.READ_OUT_LOGGED_DATA, READ | WRITE | INDICATE, new byte[]{0x00});
        add(UUIDList.DATA_LOGGING_SERVICE, UUIDList.START_LOGGING_SENSOR_DATA, WRITE, new byte[]{0x00});
        add(UUIDList.DATA_LOGGING_SERVICE, UUIDList.DATA_OVERFLOW, READ | NOTIFY, new byte[]{0x00});

        // The clock is 8 bytes of ms since 1970, little-endian; its value is read from the clock.
        add(UUIDList.TIMESTAMP_SERVICE, UUIDList.TIMESTAMP_VALUE, READ | WRITE | NOTIFY, new byte[8]);

        // Offered only once a PIN is set. The answer to a PIN is notified as a big-endian short,
        // 1 right and 0 wrong, the way GUIActivity reads it.
        add(UUIDList.SECURITY_SERVICE, UUIDList.PASSWORD_VALUE, READ | WRITE | NOTIFY, new byte[]{0x00, 0x00});

        float[] temperatures = {22.5f, 23.0f, 23.5f};
        // One reading of the clock, so that the records lie exactly a minute apart.
        long now = time();
        for (int i = 0; i < LOGGED_RECORDS; i++) {
            log.add(ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(now - (LOGGED_RECORDS - i) * 60000L)
                    .putShort(TEMPERATURE_SENSOR_ID)
                    .putFloat(temperatures[i]).array());
        }
    }

    /**
     * Puts a new tag and the plain device in range: both advertise from now on, and a connection
     * to the tag's address reaches this tag. Called at the start of each test or start, after
     * Robolectric has reset its shadows; a tag put in range before goes out of range.
     */
    public static QuaberaTag putInRange() {
        QuaberaTag tag = new QuaberaTag();
        current = tag;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getRemoteDevice(ADDRESS)).setName(NAME);
        shadowOf(adapter.getRemoteDevice(ADDRESS)).setGattConnectionInterceptor(tag::serve);
        shadowOf(adapter.getRemoteDevice(PLAIN_ADDRESS)).setName(PLAIN_NAME);
        tag.handler.post(tag.advertising);
        tag.handler.post(tag.clock);
        return tag;
    }

    /** The tag last put in range. */
    public static QuaberaTag current() {
        return current;
    }

    /**
     * Leaves the service out of what the tag offers (and advertises), or, given a characteristic,
     * only that characteristic out of its service; call before connecting.
     */
    public synchronized QuaberaTag without(UUID serviceOrCharacteristic) {
        absent.add(serviceOrCharacteristic);
        return this;
    }

    /** Gives the tag a 4-digit PIN and with it the security service; call before connecting. */
    public synchronized QuaberaTag setPin(String pin) {
        this.pin = pin;
        return this;
    }

    public synchronized boolean isConnected() {
        return connection != null && connection.connected;
    }

    /** The tag's clock, in ms since 1970. */
    public synchronized long time() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The characteristic's current value. */
    public synchronized byte[] value(UUID characteristic) {
        if (characteristic.equals(UUIDList.TIMESTAMP_VALUE)) {
            return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(time()).array();
        }
        byte[] value = values.get(characteristic);
        return value == null ? null : value.clone();
    }

    /** Every value the app wrote to the characteristic, oldest first. */
    public synchronized List<byte[]> writes(UUID characteristic) {
        List<byte[]> written = writes.get(characteristic);
        return written == null ? new ArrayList<byte[]>() : new ArrayList<>(written);
    }

    /** The value the app wrote last to the characteristic, or null. */
    public synchronized byte[] lastWrite(UUID characteristic) {
        List<byte[]> written = writes.get(characteristic);
        return written == null ? null : written.get(written.size() - 1).clone();
    }

    /**
     * Sets the characteristic's value and notifies (or indicates) it, as the tag does when a
     * reading changes or a button is pressed. Returns whether it reached the app, which needs a
     * connection and the app's subscription to the characteristic. TIMESTAMP_VALUE is sent as
     * given and leaves the clock alone; the tag itself notifies its time once a second.
     */
    public synchronized boolean notify(UUID characteristic, byte[] value) {
        if (!characteristic.equals(UUIDList.TIMESTAMP_VALUE)) {
            values.put(characteristic, value.clone());
        }
        if (!isConnected() || !connection.subscribed.contains(characteristic)) {
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = connection.characteristics.get(characteristic);
        gattCharacteristic.setValue(value.clone());
        // On Android 13 and later the stack calls the overload with the value; its default passes
        // the call on to the older two-argument one, which the app overrides.
        connection.app.onCharacteristicChanged(connection.gatt, gattCharacteristic, value.clone());
        return true;
    }

    private void add(UUID service, UUID characteristic, int properties, byte[] value) {
        serviceOf.put(characteristic, service);
        this.properties.put(characteristic, properties);
        values.put(characteristic, value);
    }

    private boolean offers(UUID service) {
        return !absent.contains(service) && (pin != null || !service.equals(UUIDList.SECURITY_SERVICE));
    }

    /**
     * Takes a connection the app opens to the tag's address: builds the services it offers on the
     * new BluetoothGatt, stands between the shadow and the app's callback, and connects once
     * connectGatt has returned (the app keeps the BluetoothGatt it returns before the first
     * callback uses it).
     */
    private synchronized void serve(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        Connection link = new Connection(gatt, shadowGatt.getGattCallback());
        Map<UUID, BluetoothGattService> services = new LinkedHashMap<>();
        for (Map.Entry<UUID, UUID> entry : serviceOf.entrySet()) {
            if (!offers(entry.getValue()) || absent.contains(entry.getKey())) {
                continue;
            }
            BluetoothGattService service = services.get(entry.getValue());
            if (service == null) {
                service = new BluetoothGattService(entry.getValue(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                services.put(entry.getValue(), service);
            }
            int characteristicProperties = properties.get(entry.getKey());
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(entry.getKey(), characteristicProperties,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.setValue(value(entry.getKey()));
            if ((characteristicProperties & (NOTIFY | INDICATE)) != 0) {
                characteristic.addDescriptor(new BluetoothGattDescriptor(UUIDList.Client_Characteristic_Configuration,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            }
            service.addCharacteristic(characteristic);
            link.characteristics.put(entry.getKey(), characteristic);
        }
        for (BluetoothGattService service : services.values()) {
            shadowGatt.addDiscoverableService(service);
        }
        shadowGatt.setRssi(RSSI);
        shadowGatt.setGattCallback(link);
        connection = link;
        readOut = -1;
        handler.post(() -> shadowGatt.notifyConnection(ADDRESS));
    }

    /** Keeps a value the app wrote and does what the tag does on it. */
    private void written(UUID characteristic, byte[] value) {
        List<byte[]> written = writes.get(characteristic);
        if (written == null) {
            written = new ArrayList<>();
            writes.put(characteristic, written);
        }
        written.add(value.clone());
        values.put(characteristic, value.clone());

        if (characteristic.equals(UUIDList.TIMESTAMP_VALUE) && value.length == 8) {
            clockOffset = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getLong() - System.currentTimeMillis();
        } else if (characteristic.equals(UUIDList.DEVICE_NAME)) {
            shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).setName(new String(value, StandardCharsets.UTF_8));
        } else if (characteristic.equals(UUIDList.PASSWORD_VALUE)) {
            // GUIActivity writes the PIN as a little-endian number.
            int entered = 0;
            for (int i = value.length - 1; i >= 0; i--) {
                entered = (entered << 8) | (value[i] & 0xFF);
            }
            boolean right = pin != null && entered == Integer.parseInt(pin);
            notify(UUIDList.PASSWORD_VALUE, new byte[]{0x00, (byte) (right ? 1 : 0)});
        } else if (characteristic.equals(UUIDList.READ_OUT_LOGGED_DATA)) {
            // {0} starts a read-out, {1} acknowledges a record and asks for the next; after the
            // last record comes the end frame "STOP".
            if (value.length == 1 && value[0] == 0x00) {
                readOut = 0;
            } else if (value.length == 1 && value[0] == 0x01 && readOut >= 0) {
                readOut++;
            } else {
                return;
            }
            if (readOut < log.size()) {
                notify(UUIDList.READ_OUT_LOGGED_DATA, log.get(readOut));
            } else {
                readOut = -1;
                notify(UUIDList.READ_OUT_LOGGED_DATA, "STOP".getBytes(StandardCharsets.US_ASCII));
            }
        }
    }

    /** The advertising packet: flags, the B200R's service UUID, the name and the sensor records. */
    private synchronized byte[] advertisement() {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // Each record is [length][id high][id low][data], decoded by ScanDeviceObject.
        if (offers(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE)) {
            byte[] light = values.get(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE);
            record(records, 0x0101, new byte[]{0x00, light[light.length - 2], light[light.length - 1]});
        }
        if (offers(UUIDList.TEMPERATURE_SENSOR_SERVICE)) {
            record(records, 0x0201, values.get(UUIDList.TEMPERATURE_SENSOR_VALUE));
        }
        if (offers(UUIDList.HUMIDITY_SENSOR_SERVICE)) {
            byte[] humidity = values.get(UUIDList.HUMIDITY_SENSOR_VALUE);
            record(records, 0x0301, new byte[]{humidity[humidity.length - 1]});
        }
        if (offers(UUIDList.ACCELEROMETER_SERVICE)) {
            // Little-endian on the GATT side, big-endian in the advertisement.
            UUID[] axes = {UUIDList.ACCELERATION_X_AXIS, UUIDList.ACCELERATION_Y_AXIS, UUIDList.ACCELERATION_Z_AXIS};
            for (int i = 0; i < axes.length; i++) {
                byte[] axis = values.get(axes[i]);
                record(records, 0x0401 + i, new byte[]{axis[1], axis[0]});
            }
        }
        if (offers(UUIDList.PUSH_BUTTONS)) {
            record(records, 0x0501, new byte[]{values.get(UUIDList.PUSH_BUTTON_1)[0]});
        }
        if (offers(UUIDList.PROXIMITY_SENSOR_SERVICE)) {
            // cm on the GATT side, mm in the advertisement.
            byte[] proximity = values.get(UUIDList.PROXIMITY_SENSOR_VALUE);
            int centimetres = ((proximity[proximity.length - 2] & 0xFF) << 8) | (proximity[proximity.length - 1] & 0xFF);
            record(records, 0x0b01, ByteBuffer.allocate(2).putShort((short) (centimetres * 10)).array());
        }
        record(records, 0x0f01, new byte[]{0x00, LOCATION_ID});
        record(records, 0x5001, ByteBuffer.allocate(4).putInt(LATITUDE).array());
        record(records, 0x5002, ByteBuffer.allocate(4).putInt(LONGITUDE).array());
        record(records, 0x5101, new byte[]{BATTERY_VOLTS});
        record(records, 0x5102, new byte[]{BATTERY_FRESH});
        record(records, 0x2a25, hex(ADDRESS.replace(":", "")));

        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(2);
        packet.write(ScanRecord.DATA_TYPE_FLAGS);
        packet.write(0x06);    // general discoverable, no BR/EDR
        packet.write(3);
        packet.write(ScanRecord.DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE);
        packet.write(B200_SERVICE_UUID_16, 0, 2);
        byte[] name = values.get(UUIDList.DEVICE_NAME);
        packet.write(1 + name.length);
        packet.write(ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE);
        packet.write(name, 0, name.length);
        packet.write(3 + records.size());
        packet.write(ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA);
        packet.write(MANUFACTURER_ID & 0xFF);
        packet.write(MANUFACTURER_ID >> 8);
        packet.write(records.toByteArray(), 0, records.size());
        return packet.toByteArray();
    }

    private static void record(ByteArrayOutputStream records, int id, byte[] data) {
        records.write(2 + data.length);
        records.write(id >> 8);
        records.write(id);
        records.write(data, 0, data.length);
    }

    /** The plain device's packet: flags, a name and the standard battery service, nothing more. */
    private static byte[] plainAdvertisement() {
        byte[] name = PLAIN_NAME.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(2);
        packet.write(ScanRecord.DATA_TYPE_FLAGS);
        packet.write(0x04);    // not discoverable, no BR/EDR
        packet.write(3);
        packet.write(ScanRecord.DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE);
        packet.write(0x0F);
        packet.write(0x18);
        packet.write(1 + name.length);
        packet.write(ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE);
        packet.write(name, 0, name.length);
        return packet.toByteArray();
    }

    /** Hands both devices' advertisements to every scan the app has running, as its filters allow. */
    private void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        long now = SystemClock.elapsedRealtimeNanos();
        // Event types: legacy (0x10), connectable (0x01) and scannable (0x02) for the tag; the
        // beacon is legacy and neither.
        ScanResult[] results = {
                new ScanResult(adapter.getRemoteDevice(ADDRESS), 0x13, 1, 0, 0xFF, 127, RSSI, 0, ScanRecord.parseFromBytes(advertisement()), now),
                new ScanResult(adapter.getRemoteDevice(PLAIN_ADDRESS), 0x10, 1, 0, 0xFF, 127, PLAIN_RSSI, 0, ScanRecord.parseFromBytes(plainAdvertisement()), now)};
        ShadowBluetoothLeScanner shadowScanner = shadowOf(scanner);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowScanner.getActiveScans())) {
            ScanCallback callback = scan.scanCallback();
            if (callback == null) {
                continue;
            }
            for (ScanResult result : results) {
                if (matches(scan.scanFilters(), result)) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
    }

    // As on Android, no filters or an empty list let every result through.
    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    private synchronized long advertisingInterval() {
        byte[] interval = values.get(UUIDList.ADVERTISEMENT_INTERVAL_VALUE);
        int ms = ((interval[0] & 0xFF) << 8) | (interval[1] & 0xFF);
        return Math.max(ms, 20);
    }

    // Both run on the main looper while this tag is the one in range.
    private final Runnable advertising = new Runnable() {
        @Override
        public void run() {
            if (current != QuaberaTag.this) {
                return;
            }
            advertise();
            handler.postDelayed(this, advertisingInterval());
        }
    };

    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            if (current != QuaberaTag.this) {
                return;
            }
            // The anonymous class inherits Object.notify, which hides the tag's own by name.
            QuaberaTag.this.notify(UUIDList.TIMESTAMP_VALUE, value(UUIDList.TIMESTAMP_VALUE));
            handler.postDelayed(this, 1000);
        }
    };

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * One connection to the tag. The shadow calls it in place of the app's callback: it answers
     * reads with the tag's values, hands writes and subscriptions to the tag, and passes every
     * callback on to the app while the connection is the tag's current one.
     */
    private final class Connection extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
        final Set<UUID> subscribed = new HashSet<>();
        boolean connected;

        Connection(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        // Callbacks of an older connection, or of a tag gone out of range, reach the app no more.
        private boolean inUse() {
            return current == QuaberaTag.this && connection == this;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            synchronized (QuaberaTag.this) {
                if (!inUse()) {
                    return;
                }
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                if (!connected) {
                    subscribed.clear();
                    readOut = -1;
                }
                app.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            synchronized (QuaberaTag.this) {
                if (inUse() && connected) {
                    app.onServicesDiscovered(gatt, status);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            synchronized (QuaberaTag.this) {
                if (!inUse() || !connected) {
                    return;
                }
                byte[] answer = value(characteristic.getUuid());
                characteristic.setValue(answer);
                app.onCharacteristicRead(gatt, characteristic, answer.clone(), status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (QuaberaTag.this) {
                if (!inUse() || !connected) {
                    return;
                }
                byte[] value = characteristic.getValue();
                app.onCharacteristicWrite(gatt, characteristic, status);
                written(characteristic.getUuid(), value);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            synchronized (QuaberaTag.this) {
                if (!inUse() || !connected) {
                    return;
                }
                // ENABLE_NOTIFICATION_VALUE is 01 00, ENABLE_INDICATION_VALUE 02 00, off 00 00.
                byte[] value = descriptor.getValue();
                if (value != null && value.length > 0 && (value[0] & 0x03) != 0) {
                    subscribed.add(descriptor.getCharacteristic().getUuid());
                } else {
                    subscribed.remove(descriptor.getCharacteristic().getUuid());
                }
                app.onDescriptorWrite(gatt, descriptor, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            synchronized (QuaberaTag.this) {
                if (inUse() && connected) {
                    app.onReadRemoteRssi(gatt, rssi, status);
                }
            }
        }
    }
}
