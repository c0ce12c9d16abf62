/*
 * Runs a bound Android service that keeps one BLE GATT connection to a sensor device. After
 * service discovery it probes the device's characteristics in a fixed order, then relays readings
 * to the app by package-local broadcasts and to an MQTT client. The probe is a state machine
 * inside the GATT callback: a step counter picks the characteristic to read, and each read or
 * descriptor-write callback advances it. Absent characteristics are skipped at once, with presence
 * recorded in statusFlags and values in bleData. A 250 ms timer reads the RSSI, and each RSSI
 * result also sends the head of a write queue filled by addtoWrite. Callers bind through
 * LocalBinder, call connectDevice to start, and call disconnectDevice to stop location updates,
 * the timer and the link.
 */
package eu.quabera.www.quabera_app.MukhyaService;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import eu.quabera.www.quabera_app.ConvertXtoY;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Service that components bind to in-process. It owns the GATT handle, the presence flags, the
 * cached characteristic values and the outgoing write queue. Bound callers reach the flags and
 * cached values directly as public fields on the instance LocalBinder returns, so they see changes
 * as the GATT callback makes them.
 */
public class MukhyaService extends Service {
    public static final int STR_TEMPERATURE = 0x0102;
    /**
     * The device last passed to connectDevice. Its name and address appear in logs and status
     * notifications from the GATT callback, so it must be set before any callback fires;
     * connectDevice assigns it before calling connectGatt.
     */
    public BluetoothDevice bluetoothDevice;
    /**
     * Handle returned by connectGatt. writeData, readData, removeNotification and disconnectDevice
     * all use it, so they depend on connectDevice having run. Inside the callback the same object
     * arrives as the gatt parameter.
     */
    public BluetoothGatt mGatt;
    /**
     * Presence flags filled by the probe. Each probe step raises its own flag before starting the
     * read and lowers it if the lookup throws. disconnectDevice clears them all through
     * resetStatusFlags, so they describe only the current connection.
     */
    public StatusFlags statusFlags = new StatusFlags();
    /**
     * Cache of the last bytes read from, or successfully queued to, each characteristic.
     * onCharacteristicRead fills it during the probe, and writeData overwrites an entry when a
     * write request starts.
     */
    public BLEData bleData = new BLEData();
    /**
     * Set from the model-number bytes in probe step 2 and put into the MQTT connect message in
     * step 4. It stays null when the device has no model-number characteristic.
     */
    public String MQTT_DEVICE_TYPE;
    /**
     * Set from the serial-number bytes in probe step 4. It is used as the device key in the MQTT
     * connect message sent from the same step.
     */
    public String MQTT_DEVICE_NAME;
    /**
     * MQTT side of the service, constructed with this service. The GATT callback, the RSSI handler
     * and the location listener all push telemetry through it.
     */
    public MQTT mqtt = new MQTT(this);
    /**
     * Reset to 0 by disconnectDevice together with the other per-connection state.
     */
    int loggedDataFrameCount = 0;
    /**
     * A single binder instance that onBind returns to every client.
     */
    private final IBinder iBinder = new LocalBinder();
    /**
     * A new timer is created on each STATE_CONNECTED event and cancelled in disconnectDevice. Its
     * thread calls readRemoteRssi, and that callback both reports the RSSI and drains the write
     * queue, so stopping the timer also stops queued writes.
     */
    private Timer mRssiTimer;
    /**
     * Obtained only when the probe finishes on a device that reports accelerometer, sensor/IO or
     * LoRa characteristics. disconnectDevice checks it for null before removing the listener, so
     * it stays null for other devices.
     */
    private LocationManager locationManager;
    /**
     * Receives GPS fixes once the probe has finished. Each fix becomes two MQTT telemetry values
     * plus one local broadcast. The status, enable and disable callbacks are left empty, so a
     * provider being switched off produces no message.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Longitude is published before latitude, each as its own telemetry message, while the
            // local broadcast below carries latitude first.
            mqtt.sendMQTTTelemetry(MQTT.MQTT_LOCATION_LONGITUDE_TELEMETRY_TOPIC_MSG, location.getLongitude());
            mqtt.sendMQTTTelemetry(MQTT.MQTT_LOCATION_LATITUDE_TELEMETRY_TOPIC_MSG, location.getLatitude());
            // For the location tab: latitude then longitude as two big-endian doubles (16 bytes).
            broadcastUpdate(MessageTAGs.LOCATION_NAVIGATION_SERVICE_MSG, ByteBuffer.allocate(16).putDouble(location.getLatitude()).putDouble(location.getLongitude()).array());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private SharedPreferences sharedPreferences;
    private AlertDialog passwordDialog;
    /**
     * FIFO of pending characteristic writes. addtoWrite appends to the tail, and onReadRemoteRssi
     * sends only the head on each tick. The head is removed only when writeData reports that the
     * request started, so a write the stack refuses stays at the head and is tried again on the
     * next tick.
     */
    private ArrayList<WriteDataObject> writeDataObjectArrayList = new ArrayList<>();

    /**
     * Builds a fresh callback for each connection, so its probe counter starts at 0 every time
     * connectDevice runs. Connection events start the RSSI timer and service discovery, discovery
     * starts the probe, and read and descriptor-write completions advance the probe step by step.
     */
    private BluetoothGattCallback getBluetoothGattCallback() {
        return new BluetoothGattCallback() {

            // Index of the current probe step, 0 through 57; any larger value reaches the default
            // branch, which ends the probe. readDevice, onCharacteristicRead, setNotification and
            // setIndication all switch on this value, so adding or moving a step means changing
            // the same number in every switch.
            private int mState = 0;

            // Called on disconnect so that a reconnect through this same callback object starts
            // the probe again from step 0.
            private void reset() {
                mState = 0;
            }

            // Moves to the next step. Every caller follows it with readDevice, which switches on
            // the new value; calling readDevice first would repeat the current step.
            private void advance() {
                mState++;
            }

            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        Timber.i("STATE_CONNECTED to " + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress());
                        // The application's status-notification call runs on the main thread and
                        // is made only on API 26 and newer. Older versions get no connection
                        // notification from this path.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ((quaberaApplication) getApplicationContext()).setStatusNotification("Connected to " + bluetoothDevice.getName(), bluetoothDevice.getName(), bluetoothDevice.getAddress());
                                }
                            }
                        });
                        // isConnected is raised before the CONNECTED broadcast, so a receiver that
                        // checks statusFlags on that broadcast sees the new state.
                        statusFlags.isConnected = true;
                        broadcastUpdate(MessageTAGs.CONNECTED);
                        // A 250 ms initial delay and a 250 ms period give about four RSSI reads
                        // per second. Each RSSI result also drives at most one queued write, so
                        // the queue drains at the same rate.
                        mRssiTimer = new Timer();
                        mRssiTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                gatt.readRemoteRssi();
                            }
                        }, 250, 250);
                        // Discovery completes in onServicesDiscovered, which starts the probe from
                        // the current step.
                        mGatt.discoverServices();
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Timber.i("STATE_DISCONNECTED from " + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress());
                        // The GATT object is not closed here; disconnectDevice disconnects and
                        // closes it.
                        broadcastUpdate(MessageTAGs.DISCONNECTED);
                        statusFlags.isConnected = false;
                        // Rewinds the probe so that a later reconnect through this callback
                        // repeats all steps and refreshes every flag the probe sets.
                        reset();
                        break;
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                readDevice(gatt);
            }

            // Starts one probe step. Each case looks up a service and characteristic, raises the
            // matching presence flags, and starts an asynchronous read that completes in
            // onCharacteristicRead. If the lookup throws, for example because getService returned
            // null for a service the device lacks, the catch lowers the characteristic's flag and
            // recurses to the next step at once. A device with none of the custom services
            // therefore walks through dozens of steps in one call chain. Android's GATT client
            // serves one request at a time, so each step waits for the previous one's callback.
            private void readDevice(BluetoothGatt gatt) {
                BluetoothGattCharacteristic characteristic = null;
                switch (mState) {
                    // Steps 0 to 5 read standard identity strings from the Generic Access and
                    // Device Information services. None of them raises isQuaberaDevice, so a
                    // device that answers only these steps is not marked as one.
                    case 0:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.GENERIC_ACCESS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.DEVICE_NAME);
                            // The flag is raised before the read starts, so onCharacteristicRead
                            // stores a value only for characteristics that passed the lookup.
                            statusFlags.isHas_DEVICE_NAME = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_DEVICE_NAME = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 1, manufacturer name: its read callback only caches the bytes.
                    case 1:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.MANUFACTURER_NAME_STRING);
                            statusFlags.isHas_MANUFACTURER_NAME_STRING = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_MANUFACTURER_NAME_STRING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 2, model number: its read callback also decodes MQTT_DEVICE_TYPE, which
                    // must happen before step 4 publishes the connect message that carries it.
                    case 2:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.MODEL_NUMBER_STRING);
                            statusFlags.isHas_MODEL_NUMBER_STRING = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_MODEL_NUMBER_STRING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 3, hardware revision: cached only, with no MQTT effect.
                    case 3:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.HARDWARE_REVISION_STRING);
                            statusFlags.isHas_HARDWARE_REVISION_STRING = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_HARDWARE_REVISION_STRING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 4, serial number: its read callback names the device for MQTT and
                    // announces it if the MQTT client is already connected.
                    case 4:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.SERIAL_NUMBER_STRING);
                            statusFlags.isHas_SERIAL_NUMBER_STRING = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_SERIAL_NUMBER_STRING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 5, firmware revision: the last identity string, and cached only.
                    case 5:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.FIRMWARE_REVISION_STRING);
                            statusFlags.isHas_FIRMWARE_REVISION_STRING = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_FIRMWARE_REVISION_STRING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 6 to 9 cover the ambient-light service: value, threshold, interval and
                    // logging. The value step subscribes to notifications instead of caching its
                    // first read, while the other three are cached and writeData can change them
                    // later.
                    case 6:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE);
                            // isHas_Sensor_IO and isQuaberaDevice are only ever set true during the
                            // probe. A failed step clears just its own flag, so one present
                            // characteristic in a group is enough to keep these set.
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_AMBIENT_LIGHT_SENSOR_VALUE = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_AMBIENT_LIGHT_SENSOR_VALUE = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 7, light threshold, cached in BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD by
                    // the read callback.
                    case 7:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_AMBIENT_LIGHT_SENSOR_THRESHOLD = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_AMBIENT_LIGHT_SENSOR_THRESHOLD = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 8, light interval. Like every plain step, a failed lookup lowers only
                    // this characteristic's flag, not the group flags raised by earlier steps.
                    case 8:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_AMBIENT_LIGHT_SENSOR_INTERVAL = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_AMBIENT_LIGHT_SENSOR_INTERVAL = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Step 9, light logging setting, cached by the read callback.
                    case 9:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_AMBIENT_LIGHT_SENSOR_LOGGING = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_AMBIENT_LIGHT_SENSOR_LOGGING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 10 to 13 repeat the four-part value, threshold, interval and logging
                    // pattern for temperature. Step 10 subscribes, and its notifications are
                    // decoded as a float in onCharacteristicChanged.
                    case 10:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.TEMPERATURE_SENSOR_VALUE);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_TEMPERATURE_SENSOR_VALUE = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_TEMPERATURE_SENSOR_VALUE = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Step 11, temperature threshold, cached and writable through writeData.
                    case 11:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.TEMPERATURE_SENSOR_THRESHOLD);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_TEMPERATURE_SENSOR_THRESHOLD = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_TEMPERATURE_SENSOR_THRESHOLD = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 12, temperature interval, cached by the read callback.
                    case 12:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.TEMPERATURE_SENSOR_INTERVAL);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_TEMPERATURE_SENSOR_INTERVAL = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_TEMPERATURE_SENSOR_INTERVAL = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Step 13, temperature logging setting, cached by the read callback.
                    case 13:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.TEMPERATURE_SENSOR_LOGGING);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_TEMPERATURE_SENSOR_LOGGING = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_TEMPERATURE_SENSOR_LOGGING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    case 14:
                        try {
                            // Steps 14 to 17 follow the same pattern for humidity. Any of them
                            // that finds its characteristic also raises the service-level humidity
                            // flag, which the other sensor groups do not have.
                            BluetoothGattService service = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.HUMIDITY_SENSOR_VALUE);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_HUMIDITY_SENSOR_SERVICE = true;
                            statusFlags.isHas_HUMIDITY_SENSOR_VALUE = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_HUMIDITY_SENSOR_VALUE = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Step 15, humidity threshold, which raises the humidity service flag along
                    // with its own.
                    case 15:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.HUMIDITY_SENSOR_THRESHOLD);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_HUMIDITY_SENSOR_THRESHOLD = true;
                            statusFlags.isHas_HUMIDITY_SENSOR_SERVICE = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_HUMIDITY_SENSOR_THRESHOLD = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 16, humidity interval, cached by the read callback.
                    case 16:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.HUMIDITY_SENSOR_INTERVAL);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_HUMIDITY_SENSOR_INTERVAL = true;
                            statusFlags.isHas_HUMIDITY_SENSOR_SERVICE = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_HUMIDITY_SENSOR_INTERVAL = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 17, humidity logging setting, the last of the humidity group.
                    case 17:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.HUMIDITY_SENSOR_LOGGING);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_HUMIDITY_SENSOR_LOGGING = true;
                            statusFlags.isHas_HUMIDITY_SENSOR_SERVICE = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_HUMIDITY_SENSOR_LOGGING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 18 to 20 read the three axis values. Each read callback broadcasts the
                    // first reading and then subscribes; later notifications are decoded as signed
                    // little-endian 16-bit values.
                    case 18:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_X_AXIS);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_X_AXIS = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_X_AXIS = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 19, Y axis, handled like step 18.
                    case 19:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_Y_AXIS);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_Y_AXIS = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_Y_AXIS = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 20, Z axis, the last subscribed accelerometer characteristic.
                    case 20:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_Z_AXIS);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_Z_AXIS = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_Z_AXIS = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 21 to 26 read accelerometer settings. Each one that is found also
                    // raises isHas_ACCELERATION_CONF, so a single found setting is enough to mark
                    // the configuration group present.
                    case 21:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_SENSITIVITY);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_SENSITIVITY = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_ACCELERATION_CONF = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_SENSITIVITY = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Step 22, X-axis threshold, cached in BYTES_ACCELERATION_X_AXIS_THRESHOLD.
                    case 22:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_X_AXIS_THRESHOLD);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_X_AXIS_THRESHOLD = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_ACCELERATION_CONF = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_X_AXIS_THRESHOLD = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Step 23, Y-axis threshold, cached by the read callback.
                    case 23:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_Y_AXIS_THRESHOLD = true;
                            statusFlags.isHas_ACCELERATION_CONF = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_Y_AXIS_THRESHOLD = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Step 24, Z-axis threshold, cached by the read callback.
                    case 24:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_CONF = true;
                            statusFlags.isHas_ACCELERATION_Z_AXIS_THRESHOLD = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_Z_AXIS_THRESHOLD = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 25, accelerometer interval, cached by the read callback.
                    case 25:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_INTERVAL);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_INTERVAL = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_ACCELERATION_CONF = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_INTERVAL = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 26, accelerometer logging setting, the last accelerometer step.
                    case 26:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ACCELEROMETER_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ACCELERATION_LOGGING);
                            statusFlags.isHas_Accelerometer = true;
                            statusFlags.isHas_ACCELERATION_LOGGING = true;
                            statusFlags.isHas_ACCELERATION_CONF = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ACCELERATION_LOGGING = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 27 and 28 are the two push buttons. Both broadcast their first read
                    // and then subscribe; only button 1 also sends MQTT telemetry on later
                    // changes.
                    case 27:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PUSH_BUTTONS);
                            characteristic = service.getCharacteristic(UUIDList.PUSH_BUTTON_1);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_PUSH_BUTTON_1 = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PUSH_BUTTON_1 = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 28, button 2. Its notifications are broadcast but not published to
                    // MQTT.
                    case 28:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PUSH_BUTTONS);
                            characteristic = service.getCharacteristic(UUIDList.PUSH_BUTTON_2);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_PUSH_BUTTON_2 = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PUSH_BUTTON_2 = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 29 to 31 read the on/off LED channels. They are only cached, with no
                    // subscription.
                    case 29:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LEDS);
                            characteristic = service.getCharacteristic(UUIDList.LED_R);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_LED_R = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LED_R = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 30, green LED, cached by the read callback.
                    case 30:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LEDS);
                            characteristic = service.getCharacteristic(UUIDList.LED_G);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_LED_G = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LED_G = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 31, blue LED, cached by the read callback.
                    case 31:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LEDS);
                            characteristic = service.getCharacteristic(UUIDList.LED_B);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_LED_B = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LED_B = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 32 and 33 raise isHas_Configuration. Their read callbacks check the
                    // value's length before caching it and substitute zeros when the length is
                    // wrong.
                    case 32:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.TX_POWER);
                            characteristic = service.getCharacteristic(UUIDList.TX_VALUE);
                            statusFlags.isHas_Configuration = true;
                            statusFlags.isHas_TX_VALUE = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_TX_VALUE = false;
                            // This step logs the exception through Timber and also prints the
                            // stack trace before moving on.
                            Timber.e(e.toString());
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }
                        break;
                    // Step 33, advertisement interval, expected by the read callback as exactly
                    // two bytes.
                    case 33:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.ADVERTISEMENT_INTERVAL_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.ADVERTISEMENT_INTERVAL_VALUE);
                            statusFlags.isHas_Configuration = true;
                            statusFlags.isHas_ADVERTISEMENT_INTERVAL_VALUE = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_ADVERTISEMENT_INTERVAL_VALUE = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 34 to 36 read the three PWM LED channels. Each one that is found
                    // raises the group flag isHas_PWM_LEDS.
                    case 34:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PWM_LEDS);
                            characteristic = service.getCharacteristic(UUIDList.PWM_LED_R);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_PWM_LED_R = true;
                            statusFlags.isHas_PWM_LEDS = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PWM_LED_R = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 35, PWM green channel, cached by the read callback.
                    case 35:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PWM_LEDS);
                            characteristic = service.getCharacteristic(UUIDList.PWM_LED_G);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_PWM_LED_G = true;
                            statusFlags.isHas_PWM_LEDS = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PWM_LED_G = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Step 36, PWM blue channel, cached by the read callback.
                    case 36:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PWM_LEDS);
                            characteristic = service.getCharacteristic(UUIDList.PWM_LED_B);
                            statusFlags.isHas_Sensor_IO = true;
                            statusFlags.isHas_PWM_LED_B = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_PWM_LEDS = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PWM_LED_B = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 37 to 47 read LoRa parameters. Only steps 37 to 41 raise isHas_LoRa;
                    // steps 42 to 47 raise just their own flag and isQuaberaDevice.
                    case 37:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_SPREADING_FACTOR);
                            statusFlags.isHas_LoRa = true;
                            statusFlags.isHas_LORA_SPREADING_FACTOR = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_SPREADING_FACTOR = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Step 38, LoRa device address, cached and writable through writeData.
                    case 38:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_DEVICE_ADDRESS);
                            statusFlags.isHas_LoRa = true;
                            statusFlags.isHas_LORA_DEVICE_ADDRESS = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_DEVICE_ADDRESS = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Step 39, LoRa device EUI, cached by the read callback.
                    case 39:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_DEVICE_EUI);
                            statusFlags.isHas_LoRa = true;
                            statusFlags.isHas_LORA_DEVICE_EUI = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_DEVICE_EUI = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Step 40, LoRa application EUI, cached by the read callback.
                    case 40:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_APPLICATION_EUI);
                            statusFlags.isHas_LoRa = true;
                            statusFlags.isHas_LORA_APPLICATION_EUI = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_APPLICATION_EUI = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Step 41, LoRa network session key, the last step that raises isHas_LoRa.
                    case 41:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_NETWORK_SESSION_KEY);
                            statusFlags.isHas_LoRa = true;
                            statusFlags.isHas_LORA_NETWORK_SESSION_KEY = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_NETWORK_SESSION_KEY = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Step 42, LoRa application session key. It does not raise isHas_LoRa, so on
                    // its own it does not start location tracking at the end of the probe.
                    case 42:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_APPLICATION_SESSION_KEY);
                            statusFlags.isHas_LORA_APPLICATION_SESSION_KEY = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_APPLICATION_SESSION_KEY = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Step 43, LoRa application key, cached by the read callback.
                    case 43:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_APPLICATION_KEY);
                            statusFlags.isHas_LORA_APPLICATION_KEY = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_APPLICATION_KEY = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }
                        break;
                    // Step 44, LoRa payload, cached by the read callback.
                    case 44:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_PAYLOAD);
                            statusFlags.isHas_LORA_PAYLOAD = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_PAYLOAD = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Step 45, LoRa payload interval, cached by the read callback.
                    case 45:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_PAYLOAD_INTERVAL);
                            statusFlags.isHas_LORA_PAYLOAD_INTERVAL = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_PAYLOAD_INTERVAL = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }
                        break;
                    // Step 46, LoRa payload definition, cached by the read callback.
                    case 46:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_PAYLOAD_DEFINITION);
                            statusFlags.isHas_LORA_PAYLOAD_DEFINITION = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_PAYLOAD_DEFINITION = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }
                        break;
                    // Step 47, LoRa GPS interval, the last LoRa step.
                    case 47:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.LORA_GPS_INTERVAL);
                            statusFlags.isHas_LORA_GPS_INTERVAL = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_LORA_GPS_INTERVAL = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Steps 48 to 52 cover proximity. Steps 48 to 51 also raise isHas_Sensor_IO,
                    // while step 52 raises only the service flag and its own. Step 48 broadcasts
                    // its first value and subscribes.
                    case 48:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.PROXIMITY_SENSOR_VALUE);
                            statusFlags.isHas_PROXIMITY_SENSOR_SERVICE = true;
                            statusFlags.isHas_PROXIMITY_SENSOR_VALUE = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_Sensor_IO = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PROXIMITY_SENSOR_VALUE = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }
                        break;
                    // Step 49, proximity threshold, cached by the read callback.
                    case 49:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.PROXIMITY_SENSOR_THRESHOLD);
                            statusFlags.isHas_PROXIMITY_SENSOR_THRESHOLD = true;
                            statusFlags.isHas_PROXIMITY_SENSOR_SERVICE = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_Sensor_IO = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PROXIMITY_SENSOR_THRESHOLD = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }
                        break;
                    // Step 50, proximity interval, cached by the read callback.
                    case 50:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.PROXIMITY_SENSOR_INTERVAL);
                            statusFlags.isHas_PROXIMITY_SENSOR_INTERVAL = true;
                            statusFlags.isHas_PROXIMITY_SENSOR_SERVICE = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_Sensor_IO = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PROXIMITY_SENSOR_INTERVAL = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }
                        break;
                    // Step 51, proximity logging setting, cached by the read callback.
                    case 51:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.PROXIMITY_SENSOR_LOGGING);
                            statusFlags.isHas_PROXIMITY_SENSOR_LOGGING = true;
                            statusFlags.isHas_PROXIMITY_SENSOR_SERVICE = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_Sensor_IO = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PROXIMITY_SENSOR_LOGGING = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }

                        break;
                    // Step 52, proximity filter parameters. This is the only proximity step that
                    // does not raise isHas_Sensor_IO.
                    case 52:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.PROXIMITY_P_F_PARAMETERS);
                            statusFlags.isHas_PROXIMITY_SENSOR_SERVICE = true;
                            statusFlags.isHas_PROXIMITY_P_F_PARAMETERS = true;
                            statusFlags.isQuaberaDevice = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_PROXIMITY_P_F_PARAMETERS = false;
                            advance();
                            e.printStackTrace();
                            readDevice(gatt);
                        }


                        break;
                    // Steps 53 to 55 probe the data-logging service. Step 53 does not raise
                    // isQuaberaDevice, and its read callback subscribes with indications rather
                    // than notifications.
                    case 53:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.DATA_LOGGING_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.READ_OUT_LOGGED_DATA);
                            statusFlags.isHas_DATA_LOGGING_SERVICE = true;
                            statusFlags.isHas_READ_OUT_LOGGED_DATA = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_READ_OUT_LOGGED_DATA = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Step 54 only checks that the characteristic exists and starts no read. It
                    // advances and recurses whether or not the lookup succeeded, so its flag
                    // reflects presence alone.
                    case 54:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.DATA_LOGGING_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.START_LOGGING_SENSOR_DATA);
                            statusFlags.isHas_DATA_LOGGING_SERVICE = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_START_LOGGING_SENSOR_DATA = true;
                        } catch (Exception e) {
                            statusFlags.isHas_START_LOGGING_SENSOR_DATA = false;
                            e.printStackTrace();
                        }
                        advance();
                        readDevice(gatt);
                        break;
                    // Step 55, data-overflow flag, cached by the read callback.
                    case 55:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.DATA_LOGGING_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.DATA_OVERFLOW);
                            statusFlags.isHas_DATA_LOGGING_SERVICE = true;
                            statusFlags.isQuaberaDevice = true;
                            statusFlags.isHas_DATA_OVERFLOW = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            // Without the characteristic no read is pending, so the chain moves
                            // on here; otherwise the read's callback moves it on.
                            statusFlags.isHas_DATA_OVERFLOW = false;
                            e.printStackTrace();
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // Steps 56 and 57 lower both their service flag and their characteristic flag
                    // on failure, while earlier steps lower only the characteristic flag. Neither
                    // raises isQuaberaDevice.
                    case 56:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.TIMESTAMP_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.TIMESTAMP_VALUE);
                            statusFlags.isHas_TIMESTAMP_SERVICE = true;
                            statusFlags.isHas_TIMESTAMP_VALUE = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_TIMESTAMP_SERVICE = false;
                            statusFlags.isHas_TIMESTAMP_VALUE = false;
                            advance();
                            readDevice(gatt);
                        }
                        break;

                    // Step 57, password. Its read callback caches the value and subscribes, so
                    // later password changes reach local listeners.
                    case 57:
                        try {
                            BluetoothGattService service = gatt.getService(UUIDList.SECURITY_SERVICE);
                            characteristic = service.getCharacteristic(UUIDList.PASSWORD_VALUE);
                            statusFlags.isHas_SECURITY_SERVICE = true;
                            statusFlags.isHas_PASSWORD_VALUE = true;
                            gatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            statusFlags.isHas_SECURITY_SERVICE = false;
                            statusFlags.isHas_PASSWORD_VALUE = false;
                            advance();
                            readDevice(gatt);
                        }

                        break;

                    // Any step past 57 ends the probe; no GATT request is started here, so no
                    // further callback advances the counter. isHas_ALL_SERVICE_READ is raised
                    // whichever path is taken.
                    default:
                        statusFlags.isHas_ALL_SERVICE_READ = true;
                        // Uses non-short-circuit OR over plain booleans, which gives the same
                        // result as || here. Location tracking and MQTT attributes start only when
                        // the device reported an accelerometer, a sensor/IO characteristic or a
                        // LoRa characteristic from steps 37 to 41.
                        if (statusFlags.isHas_Accelerometer | statusFlags.isHas_Sensor_IO | statusFlags.isHas_LoRa) {

                            statusFlags.isHas_LOCATION_NAVIGATION_SERVICE = true;
                            // Kept in a field so that disconnectDevice can remove the listener
                            // later.
                            locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
                            // requestLocationUpdates with a listener delivers fixes on the calling
                            // thread's looper, so registration is posted to the main looper, and
                            // the main thread then receives the fixes.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // If neither fine nor coarse location permission is granted,
                                    // registration is skipped without any message. The rest of the
                                    // probe's result is unaffected.
                                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    // GPS provider with a minimum of 1 ms and 1 m between updates,
                                    // so fixes arrive about as often as the provider produces
                                    // them.
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 1, locationListener);
                                }
                            });
                            statusFlags.isHas_ALL_SERVICE_READ = true;
                            broadcastUpdate(MessageTAGs.ALL_SERVICE_READ_MSG);
                            // Device attributes are sent to MQTT once per completed probe, after
                            // steps 2 and 4 have had their chance to set the device type and name.
                            mqtt.addMQTTAttributes();

                        }
                        // Logs whether the location branch above ran for this device.
                        Timber.d("ALL_SERVICE_READ_MSG" + statusFlags.isHas_LOCATION_NAVIGATION_SERVICE);
                        broadcastUpdate(MessageTAGs.ALL_SERVICE_READ_MSG);
                        break;
                }
                // Logged at error level on every call, including each recursive call for a skipped
                // step. characteristic is null when the lookup threw before assigning it.
                Timber.e(mState + " readDevice:  " + (characteristic != null ? characteristic.getUuid() : null));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                switch (mState) {
                    case 0:
                        if (statusFlags.isHas_DEVICE_NAME)
                            bleData.BYTES_DEVICE_NAME = characteristic.getValue();
                        // Every plain step follows the same store, advance, readDevice order.
                        // Advancing first is required, because readDevice switches on the new step
                        // value.
                        advance();
                        readDevice(gatt);
                        break;
                    case 1:
                        if (statusFlags.isHas_MANUFACTURER_NAME_STRING)
                            bleData.BYTES_MANUFACTURER_NAME = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 2:
                        if (statusFlags.isHas_MODEL_NUMBER_STRING) {
                            bleData.BYTES_MODEL_NUMBER_STRING = characteristic.getValue();
                            // new String uses the platform default charset, which is UTF-8 on
                            // Android.
                            MQTT_DEVICE_TYPE = new String(bleData.BYTES_MODEL_NUMBER_STRING);
                        }
                        advance();
                        readDevice(gatt);
                        break;
                    case 3:
                        if (statusFlags.isHas_HARDWARE_REVISION_STRING)
                            bleData.BYTES_HARDWARE_REVISION_STRING = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 4:
                        if (statusFlags.isHas_SERIAL_NUMBER_STRING) {
                            bleData.BYTES_SERIAL_NUMBER_STRING = characteristic.getValue();
                            MQTT_DEVICE_NAME = new String(bleData.BYTES_SERIAL_NUMBER_STRING);
                            // The connect message goes out only if MQTT is already connected at
                            // this moment; nothing here queues it for later.
                            if (mqtt.isHas_MQTT_CONNECTED) {
                                JSONObject connectMessage = new JSONObject();
                                try {
                                    connectMessage.put(MQTT.MQTT_DEVICE_MSG, MQTT_DEVICE_NAME);
                                    connectMessage.put(MQTT.MQTT_DEVICE_TYPE_MSG, MQTT_DEVICE_TYPE);
                                    // Sent with QoS 2 and without the retained flag. If
                                    // MQTT_DEVICE_TYPE is still null, org.json drops that key
                                    // instead of storing a null.
                                    mqtt.mqttAndroidClient.publish(MQTT.MQTT_CONNECT_TOPIC, connectMessage.toString().getBytes(), 2, false);
                                } catch (JSONException | MqttException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        advance();
                        readDevice(gatt);
                        break;
                    case 5:
                        if (statusFlags.isHas_FIRMWARE_REVISION_STRING)
                            bleData.BYTES_FIRMWARE_REVISION_STRING = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 6:
                        if (statusFlags.isHas_AMBIENT_LIGHT_SENSOR_VALUE) {
                            // No value is cached at this step. Readings arrive later as
                            // notifications, and onDescriptorWrite advances the probe once the
                            // subscription write completes.
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // From here to step 9, plain cache-and-advance steps for the light settings.
                    case 7:
                        if (statusFlags.isHas_AMBIENT_LIGHT_SENSOR_THRESHOLD)
                            bleData.BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 8:
                        if (statusFlags.isHas_AMBIENT_LIGHT_SENSOR_INTERVAL)
                            bleData.BYTES_AMBIENT_LIGHT_SENSOR_INTERVAL = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 9:
                        if (statusFlags.isHas_AMBIENT_LIGHT_SENSOR_LOGGING)
                            bleData.BYTES_AMBIENT_LIGHT_SENSOR_LOGGING = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 10:
                        if (statusFlags.isHas_TEMPERATURE_SENSOR_VALUE) {
                            // The temperature value is handled like the light value: subscribe,
                            // with no cached first read.
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    case 11:
                        if (statusFlags.isHas_TEMPERATURE_SENSOR_THRESHOLD)
                            bleData.BYTES_TEMPERATURE_SENSOR_THRESHOLD = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 12:
                        if (statusFlags.isHas_TEMPERATURE_SENSOR_INTERVAL)
                            bleData.BYTES_TEMPERATURE_SENSOR_INTERVAL = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 13:
                        if (statusFlags.isHas_TEMPERATURE_SENSOR_LOGGING)
                            bleData.BYTES_TEMPERATURE_SENSOR_LOGGING = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 14:
                        if (statusFlags.isHas_HUMIDITY_SENSOR_VALUE) {
                            // The humidity value is handled the same way. Its later notifications
                            // are published to MQTT through ConvertXtoY.
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    case 15:
                        if (statusFlags.isHas_HUMIDITY_SENSOR_THRESHOLD)
                            bleData.BYTES_HUMIDITY_SENSOR_THRESHOLD = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 16:
                        if (statusFlags.isHas_HUMIDITY_SENSOR_INTERVAL)
                            bleData.BYTES_HUMIDITY_SENSOR_INTERVAL = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 17:
                        if (statusFlags.isHas_HUMIDITY_SENSOR_LOGGING)
                            bleData.BYTES_HUMIDITY_SENSOR_LOGGING = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 18:
                        if (statusFlags.isHas_ACCELERATION_X_AXIS) {
                            // The first reading is broadcast right away, so listeners get an axis
                            // value before the first notification arrives.
                            broadcastUpdate(MessageTAGs.ACCELERATION_VALUE_X_MSG, characteristic.getValue());
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    case 19:
                        if (statusFlags.isHas_ACCELERATION_Y_AXIS) {
                            broadcastUpdate(MessageTAGs.ACCELERATION_VALUE_Y_MSG, characteristic.getValue());
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    case 20:
                        if (statusFlags.isHas_ACCELERATION_Z_AXIS) {
                            broadcastUpdate(MessageTAGs.ACCELERATION_VALUE_Z_MSG, characteristic.getValue());
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }

                        break;
                    // Steps 21 to 26 store accelerometer settings. Each of these is writable later
                    // through writeData, except the sensitivity.
                    case 21:
                        if (statusFlags.isHas_ACCELERATION_SENSITIVITY)
                            bleData.BYTES_ACCELEROMETER_SENSITIVITY = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 22:
                        if (statusFlags.isHas_ACCELERATION_X_AXIS_THRESHOLD)
                            bleData.BYTES_ACCELERATION_X_AXIS_THRESHOLD = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 23:
                        if (statusFlags.isHas_ACCELERATION_Y_AXIS_THRESHOLD)
                            bleData.BYTES_ACCELERATION_Y_AXIS_THRESHOLD = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 24:
                        if (statusFlags.isHas_ACCELERATION_Z_AXIS_THRESHOLD)
                            bleData.BYTES_ACCELERATION_Z_AXIS_THRESHOLD = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 25:
                        if (statusFlags.isHas_ACCELERATION_INTERVAL)
                            bleData.BYTES_ACCELEROMETER_INTERVAL = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 26:
                        if (statusFlags.isHas_ACCELERATION_LOGGING)
                            bleData.BYTES_ACCELEROMETER_LOGGING = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 27:
                        if (statusFlags.isHas_PUSH_BUTTON_1) {
                            // The first button state is broadcast at once; later presses come
                            // through onCharacteristicChanged.
                            broadcastUpdate(MessageTAGs.PUSH_BUTTON_VALUE_1_MSG, characteristic.getValue());
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    case 28:
                        if (statusFlags.isHas_PUSH_BUTTON_2) {
                            broadcastUpdate(MessageTAGs.PUSH_BUTTON_VALUE_2_MSG, characteristic.getValue());
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    // The LED channels are cached only; writeData can change them, but a write
                    // does not update these cache entries.
                    case 29:
                        if (statusFlags.isHas_LED_R)
                            bleData.BYTES_LED_R = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 30:
                        if (statusFlags.isHas_LED_G)
                            bleData.BYTES_LED_G = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 31:
                        if (statusFlags.isHas_LED_B)
                            bleData.BYTES_LED_B = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 32:
                        if (statusFlags.isHas_TX_VALUE) {
                            // TX power is expected as exactly one byte. Any other length,
                            // including an empty value, is replaced by a single zero byte, so the
                            // cached value always has length 1.
                            if (characteristic.getValue().length == 1) {
                                bleData.BYTES_TX_VALUE = characteristic.getValue();
                            } else {
                                bleData.BYTES_TX_VALUE = new byte[]{0};
                            }
                        }
                        advance();
                        readDevice(gatt);
                        break;
                    case 33:
                        if (statusFlags.isHas_ADVERTISEMENT_INTERVAL_VALUE) {
                            // The advertisement interval is expected as two bytes. Any other
                            // length becomes {0, 0}, so the cache always holds two bytes.
                            if (characteristic.getValue().length == 2) {
                                bleData.BYTES_ADVERTISEMENT_INTERVAL_VALUE = characteristic.getValue();
                            } else {
                                bleData.BYTES_ADVERTISEMENT_INTERVAL_VALUE = new byte[]{0, 0};
                            }
                        }
                        advance();
                        readDevice(gatt);
                        break;
                    case 34:
                        if (statusFlags.isHas_PWM_LED_R)
                            bleData.BYTES_PWM_LED_R = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 35:
                        if (statusFlags.isHas_PWM_LED_G)
                            bleData.BYTES_PWM_LED_G = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 36:
                        if (statusFlags.isHas_PWM_LED_B)
                            bleData.BYTES_PWM_LED_B = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    // Steps 37 to 47 cache LoRa parameters. writeData updates the same fields when
                    // a LoRa write starts, so the cache follows the last value sent.
                    case 37:
                        if (statusFlags.isHas_LORA_SPREADING_FACTOR)
                            bleData.BYTES_LORA_SPREADING_FACTOR = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 38:
                        if (statusFlags.isHas_LORA_DEVICE_ADDRESS)
                            bleData.BYTES_LORA_DEVICE_ADDRESS = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 39:
                        if (statusFlags.isHas_LORA_DEVICE_EUI)
                            bleData.BYTES_LORA_DEVICE_EUI = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 40:
                        if (statusFlags.isHas_LORA_APPLICATION_EUI)
                            bleData.BYTES_LORA_APPLICATION_EUI = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 41:
                        if (statusFlags.isHas_LORA_NETWORK_SESSION_KEY)
                            bleData.BYTES_LORA_NETWORK_SESSION_KEY = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 42:
                        if (statusFlags.isHas_LORA_APPLICATION_SESSION_KEY)
                            bleData.BYTES_LORA_APPLICATION_SESSION_KEY = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 43:
                        if (statusFlags.isHas_LORA_APPLICATION_KEY)
                            bleData.BYTES_LORA_APPLICATION_KEY = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 44:
                        if (statusFlags.isHas_LORA_PAYLOAD)
                            bleData.BYTES_LORA_PAYLOAD = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 45:
                        if (statusFlags.isHas_LORA_PAYLOAD_INTERVAL)
                            bleData.BYTES_LORA_PAYLOAD_INTERVAL = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 46:
                        if (statusFlags.isHas_LORA_PAYLOAD_DEFINITION)
                            bleData.BYTES_LORA_PAYLOAD_DEFINITION = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 47:
                        if (statusFlags.isHas_LORA_GPS_INTERVAL)
                            bleData.BYTES_LORA_GPS_INTERVAL = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 48:
                        if (statusFlags.isHas_PROXIMITY_SENSOR_VALUE) {
                            // The first proximity value is broadcast before subscribing, like the
                            // axis and button values.
                            broadcastUpdate(MessageTAGs.PROXIMITY_SENSOR_VALUE_MSG, characteristic.getValue());
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    case 49:
                        if (statusFlags.isHas_PROXIMITY_SENSOR_THRESHOLD)
                            bleData.BYTES_PROXIMITY_SENSOR_THRESHOLD = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 50:
                        if (statusFlags.isHas_PROXIMITY_SENSOR_INTERVAL)
                            bleData.BYTES_PROXIMITY_SENSOR_INTERVAL = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 51:
                        if (statusFlags.isHas_PROXIMITY_SENSOR_LOGGING)
                            bleData.BYTES_PROXIMITY_SENSOR_LOGGING = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 52:
                        if (statusFlags.isHas_PROXIMITY_P_F_PARAMETERS)
                            bleData.BYTES_PROXIMITY_P_F_PARAMETERS = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 53:
                        // The logged-data readout is cached and then subscribed with indications.
                        // Its records later arrive in onCharacteristicChanged, which forwards them
                        // to listeners and to MQTT.
                        if (statusFlags.isHas_READ_OUT_LOGGED_DATA) {
                            bleData.BYTES_READ_OUT_LOGGED_DATA = characteristic.getValue();
                            setIndication(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    case 54:
                        if (statusFlags.isHas_START_LOGGING_SENSOR_DATA)
                            bleData.BYTES_START_LOGGING_SENSOR_DATA = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 55:
                        if (statusFlags.isHas_DATA_OVERFLOW)
                            bleData.BYTES_DATA_OVERFLOW = characteristic.getValue();
                        advance();
                        readDevice(gatt);
                        break;
                    case 56:
                        // The timestamp and password values are cached and also subscribed, so
                        // later changes reach local listeners.
                        if (statusFlags.isHas_TIMESTAMP_VALUE) {
                            bleData.BYTES_TIMESTAMP_VALUE = characteristic.getValue();
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }
                        break;
                    case 57:
                        if (statusFlags.isHas_PASSWORD_VALUE) {
                            bleData.BYTES_PASSWORD_VALUE = characteristic.getValue();
                            setNotification(gatt);
                        } else {
                            advance();
                            readDevice(gatt);
                        }
                        break;
                }
                // Logged after the switch, so the step shown is mState as it stands then. A plain
                // step's advance and any steps skipped by the recursion may already have moved it
                // past the step that was read.
                Timber.e(mState + " onCharacteristicRead:  " + characteristic.getUuid());
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                advance();
                readDevice(gatt);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
                broadcastUpdate(MessageTAGs.REMOTE_RSSI_MSG, ByteBuffer.allocate(Integer.BYTES).putInt(rssi).array());
                mqtt.sendMQTTTelemetry(MQTT.MQTT_REMOTE_RSSI_TELEMETRY_TOPIC_MSG, rssi);
                if (writeDataObjectArrayList.size() > 0) {
                    // Only the head is attempted on each tick, so queued writes go out one per
                    // RSSI round rather than back to back.
                    boolean _isWriteValueSuccess = writeData(writeDataObjectArrayList.get(0).getTag(), writeDataObjectArrayList.get(0).getBytes());
                    // With one entry left, a successful start finishes the batch. A confirmation
                    // is shown unless the last write was the password, and the list is replaced
                    // with a new empty one. An unsuccessful start leaves the entry for the next
                    // tick.
                    if (writeDataObjectArrayList.size() == 1) {
                        if (_isWriteValueSuccess) {
                            if (!writeDataObjectArrayList.get(0).getTag().equals(UUIDList.PASSWORD_VALUE)) {
                                // Toasts and notifications are shown from the main thread, while
                                // this callback runs on a Binder thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            ((quaberaApplication) getApplicationContext()).setStatusNotification("Configuration Updated", "Configuration Updated", "Applied last configuration successfully to " + bluetoothDevice.getName());
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Configuration Updated", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                            writeDataObjectArrayList = new ArrayList<>();
                        }
                    } else if (writeDataObjectArrayList.size() > 1 && _isWriteValueSuccess) {
                        // With several entries, a successful start removes the head, and the next
                        // entry goes out on the following tick. For example, three queued writes
                        // that all start go out on three consecutive ticks, about 750 ms apart in
                        // total, and only the third one shows the confirmation.
                        writeDataObjectArrayList.remove(0);
                    }

                }
            }

            // Subscribes the current step's characteristic. It writes the enable-notification
            // value to the characteristic's Client Characteristic Configuration descriptor and
            // enables local delivery. During the probe it is called for steps 6, 10, 14, 18 to 20,
            // 27, 28, 48, 56 and 57. The default case returns without writing anything.
            private void setNotification(BluetoothGatt gatt) {
                BluetoothGattCharacteristic characteristic = null;
                // The case numbers follow the probe's step numbering, so the characteristic looked
                // up belongs to the step whose read just completed.
                switch (mState) {
                    case 0:
                        characteristic = gatt.getService(UUIDList.GENERIC_ACCESS_SERVICE).getCharacteristic(UUIDList.DEVICE_NAME);
                        break;
                    case 1:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.MANUFACTURER_NAME_STRING);
                        break;
                    case 2:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.MODEL_NUMBER_STRING);
                        break;
                    case 3:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.HARDWARE_REVISION_STRING);
                        break;
                    case 4:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.SERIAL_NUMBER_STRING);
                        break;
                    case 5:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.FIRMWARE_REVISION_STRING);
                        break;
                    case 6:
                        characteristic = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE);
                        break;
                    case 7:
                        characteristic = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD);
                        break;
                    case 8:
                        characteristic = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL);
                        break;
                    case 9:
                        characteristic = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING);
                        break;
                    case 10:
                        characteristic = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_VALUE);
                        break;
                    case 11:
                        characteristic = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_THRESHOLD);
                        break;
                    case 12:
                        characteristic = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_INTERVAL);
                        break;
                    case 13:
                        characteristic = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_LOGGING);
                        break;
                    case 14:
                        characteristic = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_VALUE);
                        break;
                    case 15:
                        characteristic = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_THRESHOLD);
                        break;
                    case 16:
                        characteristic = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_INTERVAL);
                        break;
                    case 17:
                        characteristic = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_LOGGING);
                        break;
                    case 18:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_X_AXIS);
                        break;
                    case 19:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Y_AXIS);
                        break;
                    case 20:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Z_AXIS);
                        break;
                    case 21:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_SENSITIVITY);
                        break;
                    case 22:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_X_AXIS_THRESHOLD);
                        break;
                    case 23:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD);
                        break;
                    case 24:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD);
                        break;
                    case 25:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_INTERVAL);
                        break;
                    case 26:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_LOGGING);
                        break;
                    case 27:
                        characteristic = gatt.getService(UUIDList.PUSH_BUTTONS).getCharacteristic(UUIDList.PUSH_BUTTON_1);
                        break;
                    case 28:
                        characteristic = gatt.getService(UUIDList.PUSH_BUTTONS).getCharacteristic(UUIDList.PUSH_BUTTON_2);
                        break;
                    case 29:
                        characteristic = gatt.getService(UUIDList.LEDS).getCharacteristic(UUIDList.LED_R);
                        break;
                    case 30:
                        characteristic = gatt.getService(UUIDList.LEDS).getCharacteristic(UUIDList.LED_G);
                        break;
                    case 31:
                        characteristic = gatt.getService(UUIDList.LEDS).getCharacteristic(UUIDList.LED_B);
                        break;
                    case 32:
                        characteristic = gatt.getService(UUIDList.TX_POWER).getCharacteristic(UUIDList.TX_VALUE);
                        break;
                    case 33:
                        characteristic = gatt.getService(UUIDList.ADVERTISEMENT_INTERVAL_SERVICE).getCharacteristic(UUIDList.ADVERTISEMENT_INTERVAL_VALUE);
                        break;
                    case 34:
                        characteristic = gatt.getService(UUIDList.PWM_LEDS).getCharacteristic(UUIDList.PWM_LED_R);
                        break;
                    case 35:
                        characteristic = gatt.getService(UUIDList.PWM_LEDS).getCharacteristic(UUIDList.PWM_LED_G);
                        break;
                    case 36:
                        characteristic = gatt.getService(UUIDList.PWM_LEDS).getCharacteristic(UUIDList.PWM_LED_B);
                        break;
                    case 37:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_SPREADING_FACTOR);
                        break;
                    case 38:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_DEVICE_ADDRESS);
                        break;
                    case 39:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_DEVICE_EUI);
                        break;
                    case 40:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_APPLICATION_EUI);
                        break;
                    case 41:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_NETWORK_SESSION_KEY);
                        break;
                    case 42:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_APPLICATION_SESSION_KEY);
                        break;
                    case 43:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_APPLICATION_KEY);
                        break;
                    case 44:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_PAYLOAD);
                        break;
                    case 45:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_PAYLOAD_INTERVAL);
                        break;
                    case 46:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_PAYLOAD_DEFINITION);
                        break;
                    case 47:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_GPS_INTERVAL);
                        break;
                    case 48:
                        characteristic = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_VALUE);
                        break;
                    case 49:
                        characteristic = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_THRESHOLD);
                        break;
                    case 50:
                        characteristic = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_INTERVAL);
                        break;
                    case 51:
                        characteristic = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_INTERVAL);
                        break;
                    case 52:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.PROXIMITY_P_F_PARAMETERS);
                        break;
                    case 53:
                        characteristic = gatt.getService(UUIDList.DATA_LOGGING_SERVICE).getCharacteristic(UUIDList.READ_OUT_LOGGED_DATA);
                        break;
                    case 54:
                        characteristic = gatt.getService(UUIDList.DATA_LOGGING_SERVICE).getCharacteristic(UUIDList.START_LOGGING_SENSOR_DATA);
                        break;
                    case 55:
                        characteristic = gatt.getService(UUIDList.DATA_LOGGING_SERVICE).getCharacteristic(UUIDList.DATA_OVERFLOW);
                        break;
                    case 56:
                        characteristic = gatt.getService(UUIDList.TIMESTAMP_SERVICE).getCharacteristic(UUIDList.TIMESTAMP_VALUE);
                        break;
                    case 57:
                        characteristic = gatt.getService(UUIDList.SECURITY_SERVICE).getCharacteristic(UUIDList.PASSWORD_VALUE);
                        break;
                    default:
                        return;
                }
                // The descriptor must exist on the characteristic. Its write completes in
                // onDescriptorWrite, which advances the probe.
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUIDList.Client_Characteristic_Configuration);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                Timber.e(mState + " setNotification:  " + characteristic.getUuid());
                // The remote descriptor write is queued first. setCharacteristicNotification only
                // switches local routing and sends nothing to the device, so it does not compete
                // with the pending write.
                gatt.writeDescriptor(descriptor);
                gatt.setCharacteristicNotification(characteristic, true);
            }

            // Same lookup as setNotification, but it writes the enable-indication value. The probe
            // uses it only for step 53, the logged-data readout. Each indication there is
            // confirmed by the phone's stack before the device sends the next one.
            private void setIndication(BluetoothGatt gatt) {
                BluetoothGattCharacteristic characteristic = null;
                // Shares setNotification's step numbering; only the step-53 entry is reached from
                // the probe.
                switch (mState) {
                    case 0:
                        characteristic = gatt.getService(UUIDList.GENERIC_ACCESS_SERVICE).getCharacteristic(UUIDList.DEVICE_NAME);
                        break;
                    case 1:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.MANUFACTURER_NAME_STRING);
                        break;
                    case 2:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.MODEL_NUMBER_STRING);
                        break;
                    case 3:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.HARDWARE_REVISION_STRING);
                        break;
                    case 4:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.SERIAL_NUMBER_STRING);
                        break;
                    case 5:
                        characteristic = gatt.getService(UUIDList.DEVICE_INFORMATION_SERVICE).getCharacteristic(UUIDList.FIRMWARE_REVISION_STRING);
                        break;
                    case 6:
                        characteristic = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE);
                        break;
                    case 7:
                        characteristic = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD);
                        break;
                    case 8:
                        characteristic = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL);
                        break;
                    case 9:
                        characteristic = gatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING);
                        break;
                    case 10:
                        characteristic = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_VALUE);
                        break;
                    case 11:
                        characteristic = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_THRESHOLD);
                        break;
                    case 12:
                        characteristic = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_INTERVAL);
                        break;
                    case 13:
                        characteristic = gatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_LOGGING);
                        break;
                    case 14:
                        characteristic = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_VALUE);
                        break;
                    case 15:
                        characteristic = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_THRESHOLD);
                        break;
                    case 16:
                        characteristic = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_INTERVAL);
                        break;
                    case 17:
                        characteristic = gatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_LOGGING);
                        break;
                    case 18:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_X_AXIS);
                        break;
                    case 19:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Y_AXIS);
                        break;
                    case 20:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Z_AXIS);
                        break;
                    case 21:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_SENSITIVITY);
                        break;
                    case 22:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_X_AXIS_THRESHOLD);
                        break;
                    case 23:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD);
                        break;
                    case 24:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD);
                        break;
                    case 25:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_INTERVAL);
                        break;
                    case 26:
                        characteristic = gatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_LOGGING);
                        break;
                    case 27:
                        characteristic = gatt.getService(UUIDList.PUSH_BUTTONS).getCharacteristic(UUIDList.PUSH_BUTTON_1);
                        break;
                    case 28:
                        characteristic = gatt.getService(UUIDList.PUSH_BUTTONS).getCharacteristic(UUIDList.PUSH_BUTTON_2);
                        break;
                    case 29:
                        characteristic = gatt.getService(UUIDList.LEDS).getCharacteristic(UUIDList.LED_R);
                        break;
                    case 30:
                        characteristic = gatt.getService(UUIDList.LEDS).getCharacteristic(UUIDList.LED_G);
                        break;
                    case 31:
                        characteristic = gatt.getService(UUIDList.LEDS).getCharacteristic(UUIDList.LED_B);
                        break;
                    case 32:
                        characteristic = gatt.getService(UUIDList.TX_POWER).getCharacteristic(UUIDList.TX_VALUE);
                        break;
                    case 33:
                        characteristic = gatt.getService(UUIDList.ADVERTISEMENT_INTERVAL_SERVICE).getCharacteristic(UUIDList.ADVERTISEMENT_INTERVAL_VALUE);
                        break;
                    case 34:
                        characteristic = gatt.getService(UUIDList.PWM_LEDS).getCharacteristic(UUIDList.PWM_LED_R);
                        break;
                    case 35:
                        characteristic = gatt.getService(UUIDList.PWM_LEDS).getCharacteristic(UUIDList.PWM_LED_G);
                        break;
                    case 36:
                        characteristic = gatt.getService(UUIDList.PWM_LEDS).getCharacteristic(UUIDList.PWM_LED_B);
                        break;
                    case 37:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_SPREADING_FACTOR);
                        break;
                    case 38:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_DEVICE_ADDRESS);
                        break;
                    case 39:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_DEVICE_EUI);
                        break;
                    case 40:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_APPLICATION_EUI);
                        break;
                    case 41:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_NETWORK_SESSION_KEY);
                        break;
                    case 42:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_APPLICATION_SESSION_KEY);
                        break;
                    case 43:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_APPLICATION_KEY);
                        break;
                    case 44:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_PAYLOAD);
                        break;
                    case 45:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_PAYLOAD_INTERVAL);
                        break;
                    case 46:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_PAYLOAD_DEFINITION);
                        break;
                    case 47:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.LORA_GPS_INTERVAL);
                        break;
                    case 48:
                        characteristic = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_VALUE);
                        break;
                    case 49:
                        characteristic = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_THRESHOLD);
                        break;
                    case 50:
                        characteristic = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_INTERVAL);
                        break;
                    case 51:
                        characteristic = gatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_INTERVAL);
                        break;
                    case 52:
                        characteristic = gatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(UUIDList.PROXIMITY_P_F_PARAMETERS);
                        break;
                    case 53:
                        characteristic = gatt.getService(UUIDList.DATA_LOGGING_SERVICE).getCharacteristic(UUIDList.READ_OUT_LOGGED_DATA);
                        break;
                    case 54:
                        characteristic = gatt.getService(UUIDList.DATA_LOGGING_SERVICE).getCharacteristic(UUIDList.START_LOGGING_SENSOR_DATA);
                        break;
                    case 55:
                        characteristic = gatt.getService(UUIDList.DATA_LOGGING_SERVICE).getCharacteristic(UUIDList.DATA_OVERFLOW);
                        break;
                    case 56:
                        characteristic = gatt.getService(UUIDList.TIMESTAMP_SERVICE).getCharacteristic(UUIDList.TIMESTAMP_VALUE);
                        break;
                    case 57:
                        characteristic = gatt.getService(UUIDList.SECURITY_SERVICE).getCharacteristic(UUIDList.PASSWORD_VALUE);
                        break;
                    default:
                        return;
                }
                // The descriptor write completes in onDescriptorWrite, which moves the probe on to
                // step 54.
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUIDList.Client_Characteristic_Configuration);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                gatt.writeDescriptor(descriptor);
                gatt.setCharacteristicNotification(characteristic, true);
            }

            // Live updates from subscribed characteristics, routed by UUID. Every branch broadcasts
            // the raw bytes locally; only some also publish MQTT telemetry.
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Runs on a Binder thread for every notification or indication. The branches
                // compare characteristic UUIDs only, not services, and an unmatched UUID is
                // ignored.
                super.onCharacteristicChanged(gatt, characteristic);
                if (characteristic.getUuid().equals(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE)) {
                    broadcastUpdate(MessageTAGs.AMBIENT_LIGHT_VALUE_MSG, characteristic.getValue());
                    // The light value goes to listeners as raw bytes and to MQTT as an integer
                    // decoded by ConvertXtoY.
                    mqtt.sendMQTTTelemetry(MQTT.MQTT_AMBIENT_LIGHT_VALUE_TELEMETRY_TOPIC_MSG, ConvertXtoY.toInt32(characteristic.getValue()));
                } else if (characteristic.getUuid().equals(UUIDList.TEMPERATURE_SENSOR_VALUE)) {
                    broadcastUpdate(MessageTAGs.TEMPERATURE_VALUE_MSG, characteristic.getValue());
                    DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    // Big-endian IEEE float, ByteBuffer's default order, formatted with at most
                    // two decimals. Bytes 41 C8 00 00 give 25.0, published as "25", and 23.456
                    // becomes "23.46". At least four bytes are needed, or getFloat throws. The
                    // decimal separator is a point whatever the phone's language.
                    mqtt.sendMQTTTelemetry(MQTT.MQTT_TEMPERATURE_VALUE_TELEMETRY_TOPIC_MSG, df.format(ByteBuffer.wrap(characteristic.getValue()).getFloat()));
                } else if (characteristic.getUuid().equals(UUIDList.HUMIDITY_SENSOR_VALUE)) {
                    broadcastUpdate(MessageTAGs.HUMIDITY_VALUE_MSG, characteristic.getValue());
                    // Humidity is published as an integer decoded by ConvertXtoY, while listeners
                    // receive the raw bytes.
                    mqtt.sendMQTTTelemetry(MQTT.MQTT_HUMIDITY_VALUE_TELEMETRY_TOPIC_MSG, ConvertXtoY.toInt32(characteristic.getValue()));
                } else if (characteristic.getUuid().equals(UUIDList.ACCELERATION_X_AXIS)) {
                    broadcastUpdate(MessageTAGs.ACCELERATION_VALUE_X_MSG, characteristic.getValue());
                    // The X-axis bytes are also logged as hex at error level on every update.
                    Timber.e(ConvertXtoY.bytesToHex(characteristic.getValue()));
                    // Axis values are signed 16-bit little-endian: bytes 18 FC give 0xFC18, which
                    // is -1000. At least two bytes are needed or getShort throws; any extra bytes
                    // are ignored.
                    mqtt.sendMQTTTelemetry(MQTT.MQTT_ACCELERATION_X_VALUE_TELEMETRY_TOPIC_MSG, ByteBuffer.wrap(characteristic.getValue()).order(ByteOrder.LITTLE_ENDIAN).getShort());
                } else if (characteristic.getUuid().equals(UUIDList.ACCELERATION_Y_AXIS)) {
                    broadcastUpdate(MessageTAGs.ACCELERATION_VALUE_Y_MSG, characteristic.getValue());
                    mqtt.sendMQTTTelemetry(MQTT.MQTT_ACCELERATION_Y_VALUE_TELEMETRY_TOPIC_MSG, ByteBuffer.wrap(characteristic.getValue()).order(ByteOrder.LITTLE_ENDIAN).getShort());
                } else if (characteristic.getUuid().equals(UUIDList.ACCELERATION_Z_AXIS)) {
                    broadcastUpdate(MessageTAGs.ACCELERATION_VALUE_Z_MSG, characteristic.getValue());
                    mqtt.sendMQTTTelemetry(MQTT.MQTT_ACCELERATION_Z_VALUE_TELEMETRY_TOPIC_MSG, ByteBuffer.wrap(characteristic.getValue()).order(ByteOrder.LITTLE_ENDIAN).getShort());
                } else if (characteristic.getUuid().equals(UUIDList.PUSH_BUTTON_1)) {
                    broadcastUpdate(MessageTAGs.PUSH_BUTTON_VALUE_1_MSG, characteristic.getValue());
                    // Button 1 is the only button whose changes also reach MQTT.
                    mqtt.sendMQTTTelemetry(MQTT.MQTT_PUSH_BUTTON_1_TELEMETRY_TOPIC_MSG, ConvertXtoY.toInt32(characteristic.getValue()));
                } else if (characteristic.getUuid().equals(UUIDList.PUSH_BUTTON_2)) {
                    // Button 2, proximity and timestamp updates are broadcast to local listeners
                    // only, with no MQTT telemetry.
                    broadcastUpdate(MessageTAGs.PUSH_BUTTON_VALUE_2_MSG, characteristic.getValue());
                } else if (characteristic.getUuid().equals(UUIDList.PROXIMITY_SENSOR_VALUE)) {
                    broadcastUpdate(MessageTAGs.PROXIMITY_SENSOR_VALUE_MSG, characteristic.getValue());
                } else if (characteristic.getUuid().equals(UUIDList.TIMESTAMP_VALUE)) {
                    broadcastUpdate(MessageTAGs.TIMESTAMP_VALUE_MSG, characteristic.getValue());
                } else if (characteristic.getUuid().equals(UUIDList.READ_OUT_LOGGED_DATA)) {
                    // Logged records go to the device configuration screen and to MQTT.
                    broadcastUpdate(MessageTAGs.READ_OUT_LOGGED_DATA_MSG, characteristic.getValue());
                    mqtt.sendMQTTLoggedData(characteristic.getValue());
                } else if (characteristic.getUuid().equals(UUIDList.PASSWORD_VALUE)) {
                    // Password notifications go only to local listeners.
                    broadcastUpdate(MessageTAGs.PASSWORD_VALUE_MSG, characteristic.getValue());
                }
            }
        };
    }

    /**
     * Queues the phone clock as an 8-byte little-endian count of milliseconds since the Unix epoch,
     * the order the device reports its time in; 1000 ms would be E8 03 00 00 00 00 00 00. The time is taken now but sent on a later RSSI
     * tick, so the device receives it late by however long the entry waited in the queue.
     */
    public void syncCalendar() {
        addtoWrite(UUIDList.TIMESTAMP_VALUE, ByteBuffer.allocate(Long.BYTES).order(ByteOrder.LITTLE_ENDIAN).putLong(System.currentTimeMillis()).array());
    }

    /**
     * Appends to the tail. ArrayList.add always returns true, so the result carries no
     * information. Duplicates are kept, so a tag queued twice is written twice, in queue order.
     * Nothing is sent until the next RSSI tick.
     */
    public boolean addtoWrite(UUID tag, byte[] bytes) {
        return writeDataObjectArrayList.add(new WriteDataObject(tag, bytes));

    }

    /**
     * Maps a characteristic UUID to its service, sets the value and asks the stack to start the
     * write. It returns true only when the stack accepted the request; the device's answer is not
     * awaited. A tag that no branch matches leaves characteristic null, and the method returns
     * false.
     */
    public boolean writeData(UUID tag, byte[] bytes) {
        BluetoothGattCharacteristic characteristic = null;
        if (tag.equals(UUIDList.DEVICE_NAME)) {
            characteristic = mGatt.getService(UUIDList.GENERIC_ACCESS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LED_R)) {
            characteristic = mGatt.getService(UUIDList.LEDS).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LED_G)) {
            characteristic = mGatt.getService(UUIDList.LEDS).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LED_B)) {
            characteristic = mGatt.getService(UUIDList.LEDS).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.TX_VALUE)) {
            characteristic = mGatt.getService(UUIDList.TX_POWER).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.ADVERTISEMENT_INTERVAL_VALUE)) {
            characteristic = mGatt.getService(UUIDList.ADVERTISEMENT_INTERVAL_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_SPREADING_FACTOR)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_DEVICE_ADDRESS)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_DEVICE_EUI)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_APPLICATION_EUI)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_NETWORK_SESSION_KEY)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_APPLICATION_SESSION_KEY)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_APPLICATION_KEY)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_PAYLOAD)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_PAYLOAD_INTERVAL)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_PAYLOAD_DEFINITION)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_GPS_INTERVAL)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.READ_OUT_LOGGED_DATA)) {
            characteristic = mGatt.getService(UUIDList.DATA_LOGGING_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.START_LOGGING_SENSOR_DATA)) {
            characteristic = mGatt.getService(UUIDList.DATA_LOGGING_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.TIMESTAMP_VALUE)) {
            characteristic = mGatt.getService(UUIDList.TIMESTAMP_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.TEMPERATURE_SENSOR_THRESHOLD)) {
            characteristic = mGatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.TEMPERATURE_SENSOR_INTERVAL)) {
            characteristic = mGatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.TEMPERATURE_SENSOR_LOGGING)) {
            characteristic = mGatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD)) {
            characteristic = mGatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL)) {
            characteristic = mGatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING)) {
            characteristic = mGatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.HUMIDITY_SENSOR_THRESHOLD)) {
            characteristic = mGatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.HUMIDITY_SENSOR_INTERVAL)) {
            characteristic = mGatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.HUMIDITY_SENSOR_LOGGING)) {
            characteristic = mGatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.PROXIMITY_SENSOR_THRESHOLD)) {
            characteristic = mGatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.PROXIMITY_SENSOR_INTERVAL)) {
            characteristic = mGatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.PROXIMITY_SENSOR_LOGGING)) {
            characteristic = mGatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.PROXIMITY_P_F_PARAMETERS)) {
            characteristic = mGatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.PASSWORD_VALUE)) {
            characteristic = mGatt.getService(UUIDList.SECURITY_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.ACCELERATION_X_AXIS_THRESHOLD) || tag.equals(UUIDList.ACCELERATION_Y_AXIS_THRESHOLD) || tag.equals(UUIDList.ACCELERATION_Z_AXIS_THRESHOLD) || tag.equals(UUIDList.ACCELERATION_INTERVAL) || tag.equals(UUIDList.ACCELERATION_LOGGING)) {
            characteristic = mGatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(tag);
        }

        // A null byte array is refused before setValue, which gives false.
        if (characteristic != null && bytes != null) {
            characteristic.setValue(bytes);
            if (mGatt.writeCharacteristic(characteristic)) {
                // When the write starts, the cache entry takes the same array reference, so
                // readers of bleData see the new value before the device confirms it. Tags with no
                // branch below, such as the LEDs, the temperature settings and the accelerometer
                // settings, are written without updating the cache.
                if (characteristic.getUuid().equals(UUIDList.DEVICE_NAME)) {
                    bleData.BYTES_DEVICE_NAME = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.TX_VALUE)) {
                    bleData.BYTES_TX_VALUE = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.ADVERTISEMENT_INTERVAL_VALUE)) {
                    bleData.BYTES_ADVERTISEMENT_INTERVAL_VALUE = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_SPREADING_FACTOR)) {
                    bleData.BYTES_LORA_SPREADING_FACTOR = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_DEVICE_ADDRESS)) {
                    bleData.BYTES_LORA_DEVICE_ADDRESS = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_DEVICE_EUI)) {
                    bleData.BYTES_LORA_DEVICE_EUI = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_APPLICATION_EUI)) {
                    bleData.BYTES_LORA_APPLICATION_EUI = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_NETWORK_SESSION_KEY)) {
                    bleData.BYTES_LORA_NETWORK_SESSION_KEY = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_APPLICATION_SESSION_KEY)) {
                    bleData.BYTES_LORA_APPLICATION_SESSION_KEY = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_APPLICATION_KEY)) {
                    bleData.BYTES_LORA_APPLICATION_KEY = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_PAYLOAD)) {
                    bleData.BYTES_LORA_PAYLOAD = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_PAYLOAD_INTERVAL)) {
                    bleData.BYTES_LORA_PAYLOAD_INTERVAL = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_PAYLOAD_DEFINITION)) {
                    bleData.BYTES_LORA_PAYLOAD_DEFINITION = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.LORA_GPS_INTERVAL)) {
                    bleData.BYTES_LORA_GPS_INTERVAL = bytes;
                } else if (tag.equals(UUIDList.READ_OUT_LOGGED_DATA)) {
                    bleData.BYTES_READ_OUT_LOGGED_DATA = bytes;
                } else if (tag.equals(UUIDList.START_LOGGING_SENSOR_DATA)) {
                    bleData.BYTES_START_LOGGING_SENSOR_DATA = bytes;
                } else if (characteristic.getUuid().equals(UUIDList.TIMESTAMP_VALUE)) {
                    bleData.BYTES_TIMESTAMP_VALUE = bytes;
                } else if (tag.equals(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD)) {
                    bleData.BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD = bytes;
                } else if (tag.equals(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL)) {
                    bleData.BYTES_AMBIENT_LIGHT_SENSOR_INTERVAL = bytes;
                } else if (tag.equals(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING)) {
                    bleData.BYTES_AMBIENT_LIGHT_SENSOR_LOGGING = bytes;
                } else if (tag.equals(UUIDList.HUMIDITY_SENSOR_THRESHOLD)) {
                    bleData.BYTES_HUMIDITY_SENSOR_THRESHOLD = bytes;
                } else if (tag.equals(UUIDList.HUMIDITY_SENSOR_INTERVAL)) {
                    bleData.BYTES_HUMIDITY_SENSOR_INTERVAL = bytes;
                } else if (tag.equals(UUIDList.HUMIDITY_SENSOR_LOGGING)) {
                    bleData.BYTES_HUMIDITY_SENSOR_LOGGING = bytes;
                } else if (tag.equals(UUIDList.PROXIMITY_SENSOR_THRESHOLD)) {
                    bleData.BYTES_PROXIMITY_SENSOR_THRESHOLD = bytes;
                } else if (tag.equals(UUIDList.PROXIMITY_SENSOR_INTERVAL)) {
                    bleData.BYTES_PROXIMITY_SENSOR_INTERVAL = bytes;
                } else if (tag.equals(UUIDList.PROXIMITY_SENSOR_LOGGING)) {
                    bleData.BYTES_PROXIMITY_SENSOR_LOGGING = bytes;
                } else if (tag.equals(UUIDList.PROXIMITY_P_F_PARAMETERS)) {
                    bleData.BYTES_PROXIMITY_P_F_PARAMETERS = bytes;
                } else if (tag.equals(UUIDList.PASSWORD_VALUE)) {
                    bleData.BYTES_PASSWORD_VALUE = bytes;
                }
                // True means only that the write request was queued; the stack's write callback is
                // not handled in the shown callback.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the value the characteristic object last holds from a read, a notification or
     * setValue; it starts no new read. Only the listed tags are looked up, which is a subset of
     * those writeData handles.
     */
    public byte[] readData(UUID tag) {
        BluetoothGattCharacteristic characteristic = null;
        if (tag.equals(UUIDList.DEVICE_NAME)) {
            characteristic = mGatt.getService(UUIDList.GENERIC_ACCESS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LED_R)) {
            characteristic = mGatt.getService(UUIDList.LEDS).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LED_G)) {
            characteristic = mGatt.getService(UUIDList.LEDS).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LED_B)) {
            characteristic = mGatt.getService(UUIDList.LEDS).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.TX_VALUE)) {
            characteristic = mGatt.getService(UUIDList.TX_POWER).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.ADVERTISEMENT_INTERVAL_VALUE)) {
            characteristic = mGatt.getService(UUIDList.ADVERTISEMENT_INTERVAL_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_SPREADING_FACTOR)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_DEVICE_ADDRESS)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_DEVICE_EUI)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_APPLICATION_EUI)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_NETWORK_SESSION_KEY)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_APPLICATION_SESSION_KEY)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.LORA_PAYLOAD)) {
            characteristic = mGatt.getService(UUIDList.LORA_PARAMETERS_SERVICE).getCharacteristic(tag);
        } else if (tag.equals(UUIDList.PROXIMITY_P_F_PARAMETERS)) {
            characteristic = mGatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(tag);
        }
        return characteristic.getValue();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, whose getService returns this instance.
        return iBinder;
    }

    /**
     * The intent is limited to this app's package, so only the app's own receivers get it.
     */
    public void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * The payload is stored under an extra whose key equals the action string, so a receiver reads
     * it with getByteArrayExtra(action). FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach
     * the package's receivers even while the package is in the stopped state.
     */
    public void broadcastUpdate(final String action, final byte[] byteArrayExtra) {
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(action, byteArrayExtra);
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(intent);
    }

    /**
     * Turns off local delivery for live-value characteristics. The chain is else-if, so one call
     * affects only the first characteristic, in this order, whose flag is set. Only the local
     * switch changes; no descriptor is written to the device. Each branch catches its own
     * exception.
     */
    void removeNotification() {
        if (statusFlags.isHas_TEMPERATURE_SENSOR_VALUE) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.TEMPERATURE_SENSOR_SERVICE).getCharacteristic(UUIDList.TEMPERATURE_SENSOR_VALUE), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_HUMIDITY_SENSOR_VALUE) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.HUMIDITY_SENSOR_SERVICE).getCharacteristic(UUIDList.HUMIDITY_SENSOR_VALUE), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_AMBIENT_LIGHT_SENSOR_VALUE) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE).getCharacteristic(UUIDList.AMBIENT_LIGHT_SENSOR_VALUE), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_ACCELERATION_X_AXIS) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_X_AXIS), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_ACCELERATION_Y_AXIS) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Y_AXIS), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_ACCELERATION_Z_AXIS) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.ACCELEROMETER_SERVICE).getCharacteristic(UUIDList.ACCELERATION_Z_AXIS), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_PUSH_BUTTON_1) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.PUSH_BUTTONS).getCharacteristic(UUIDList.PUSH_BUTTON_1), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_PUSH_BUTTON_2) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.PUSH_BUTTONS).getCharacteristic(UUIDList.PUSH_BUTTON_2), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_PROXIMITY_SENSOR_VALUE) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.PROXIMITY_SENSOR_SERVICE).getCharacteristic(UUIDList.PROXIMITY_SENSOR_VALUE), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_TIMESTAMP_VALUE) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.TIMESTAMP_SERVICE).getCharacteristic(UUIDList.TIMESTAMP_VALUE), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (statusFlags.isHas_PASSWORD_VALUE) {
            try {
                mGatt.setCharacteristicNotification(mGatt.getService(UUIDList.SECURITY_SERVICE).getCharacteristic(UUIDList.PASSWORD_VALUE), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Records the device, then opens a GATT connection with autoConnect false, which makes a
     * direct connection attempt instead of waiting in the background. A new callback object is
     * made each time, so its probe counter starts at 0.
     */
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
        mGatt = null;
        mGatt = bluetoothDevice.connectGatt(this, false, getBluetoothGattCallback());
        // High priority asks for a shorter connection interval for faster transfers. It is
        // requested right after connectGatt returns, while the connection is still being set up.
        mGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    /**
     * Tears down in a fixed order: stop location updates, disable local notifications, clear the
     * flags, stop the RSSI timer and reset the frame count, then disconnect and close. The first
     * group shares one try block, so an exception skips its remaining steps. One example is a
     * timer that was never created because no connection came up. Returns false when there is no
     * GATT handle.
     */
    public boolean disconnectDevice() {
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
            removeNotification();
            statusFlags.resetStatusFlags();
            // Cancelling the timer also stops the write queue from draining, because queued writes
            // go out only on RSSI ticks.
            mRssiTimer.cancel();
            mRssiTimer.purge();
            loggedDataFrameCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mGatt != null) {
            // Entries still queued here will not be sent, and a toast tells the user. Showing the
            // toast requires the caller to be on a looper thread such as the main thread.
            if (writeDataObjectArrayList.size() != 0) {
                Toast.makeText(getApplicationContext(), "Configuration Failed", Toast.LENGTH_SHORT).show();
            }
            mGatt.disconnect();
            // close releases the GATT client. mGatt keeps the closed reference until the next
            // connectDevice replaces it.
            mGatt.close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Local binder for in-process clients. getService hands out the service instance directly, so
     * callers use its public fields and methods without IPC.
     */
    public class LocalBinder extends Binder {
        public MukhyaService getService() {
            return MukhyaService.this;
        }

    }
}
