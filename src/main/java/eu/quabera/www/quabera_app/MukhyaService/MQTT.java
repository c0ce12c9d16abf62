/*
 * Keeps one Paho MqttAndroidClient and turns device data into JSON messages for a broker. syncMQTT
 * must run first: it loads the preferences, builds the client, makes a TLS context from one
 * bundled BKS file and starts an asynchronous connect whose callbacks set the connected flag and
 * broadcast MQTT_CONNECTED or MQTT_DISCONNECTED through mukhyaService. addMQTTAttributes then
 * sends device details and user settings, sendMQTTLoggedData unpacks logged-data frames, writes
 * 0x01 back to READ_OUT_LOGGED_DATA and forwards temperature readings, and the sendMQTTTelemetry
 * overloads send one live key and value. Each message is keyed by mukhyaService.MQTT_DEVICE_NAME
 * and published with QoS 2, not retained.
 */
package eu.quabera.www.quabera_app.MukhyaService;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import eu.quabera.www.quabera_app.ConvertXtoY;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Wraps one MqttAndroidClient that connects over TLS and publishes device attributes and telemetry
 * as JSON. Every publish is gated on isHas_MQTT_CONNECTED, which only the connect callbacks and
 * disconnectMQTT change.
 */
public class MQTT {

    /**
     * Used for every lookup of the application object, resources and toasts; the casts to
     * quaberaApplication assume getApplicationContext returns that class.
     */
    private Context context;
    /**
     * Null until syncMQTT runs, which assigns a new client on each call.
     */
    public MqttAndroidClient mqttAndroidClient;
    /**
     * Public, so other classes can read it; while it is false the publish methods drop their
     * message rather than queue it.
     */
    public boolean isHas_MQTT_CONNECTED = false;
    private HashMap<String, SSLSocketFactory> mSocketFactoryMap = new HashMap<>();
    /**
     * Null until syncMQTT runs; addMQTTAttributes only reads it once the flag is true, which only
     * a connect started by syncMQTT can bring about.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Default broker URI; the ssl scheme makes Paho open the connection with the socket factory
     * set in syncMQTT.
     */
    public static final String MQTT_HOST = "ssl://mqtt.example:8883";
    /**
     * Fixed id shared by all installs; under MQTT a second connection with the same id makes the
     * broker close the first.
     */
    public static final String clientId = "MQTT_SSL_JAVA_CLIENT";
    /**
     * Password for the bundled BKS file when it is loaded as the trust store.
     */
    public static final String CLIENT_KEYSTORE_PASSWORD = "password";
    /**
     * Used both to open the same file as the key store and to unlock the private key inside it.
     */
    public static final String CLIENT_KEY_PASSWORD = "password";

    /**
     * Gateway-style topics: the device is named by a key inside each payload, not by the topic.
     */
    public static final String MQTT_ATTRIBUTE_TOPIC = "v1/gateway/attributes";
    public static final String MQTT_TELEMETRY_TOPIC = "v1/gateway/telemetry";
    public static final String MQTT_CONNECT_TOPIC = "v1/gateway/connect";
    public static final String DISCONNECT_TOPIC = "v1/gateway/disconnect";
    public static final String DISCONNECT_TOPIC_MSG = "device";
    public static final String MQTT_DEVICE_MSG = "device";
    public static final String MQTT_DEVICE_TYPE_MSG = "type";

    /**
     * JSON keys inside the attribute object that addMQTTAttributes builds.
     */
    public static final String MQTT_DEVICE_NAME_ATTRIBUTE_TOPIC_MSG = "Device Name";
    public static final String MQTT_MANUFACTURER_NAME_ATTRIBUTE_TOPIC_MSG = "Manufacturer Name";
    public static final String MQTT_MODEL_NUMBER_ATTRIBUTE_TOPIC_MSG = "Model Number";
    public static final String MQTT_SERIAL_NUMBER_ATTRIBUTE_TOPIC_MSG = "Serial Number";
    public static final String MQTT_HARDWARE_REVISION_ATTRIBUTE_TOPIC_MSG = "Hardware Revision Number";
    public static final String MQTT_FIRMWARE_REVISION_ATTRIBUTE_TOPIC_MSG = "Firmware Revision Number";
    public static final String MQTT_USER_NAME_ATTRIBUTE_TOPIC_MSG = "User Name";
    public static final String MQTT_EMAIL_ID_ATTRIBUTE_TOPIC_MSG = "E-mail Address";
    public static final String MQTT_GATEWAY_ACCESS_TOKEN_ATTRIBUTE_TOPIC_MSG = "Gateway Token";
    /**
     * ts and values make up each telemetry entry: {"ts": milliseconds, "values": {key: value}}.
     */
    public static final String MQTT_TS_TELEMETRY_TOPIC_MSG = "ts";
    public static final String MQTT_VALUES_TELEMETRY_TOPIC_MSG = "values";
    public static final String MQTT_REMOTE_RSSI_TELEMETRY_TOPIC_MSG = "rssi";
    /**
     * Keys used inside values; only Temperature is used by this class itself, the others are
     * public for callers.
     */
    public static final String MQTT_TEMPERATURE_VALUE_TELEMETRY_TOPIC_MSG = "Temperature";
    public static final String MQTT_HUMIDITY_VALUE_TELEMETRY_TOPIC_MSG = "Humidity";
    public static final String MQTT_PUSH_BUTTON_1_TELEMETRY_TOPIC_MSG = "Push Button";
    public static final String MQTT_LOCATION_LATITUDE_TELEMETRY_TOPIC_MSG = "latitude";
    public static final String MQTT_LOCATION_LONGITUDE_TELEMETRY_TOPIC_MSG = "longitude";
    public static final String LED_R_TELEMETRY_TOPIC_MSG = "Red LED";
    public static final String LED_G_TELEMETRY_TOPIC_MSG = "Green LED";
    public static final String LED_B_TELEMETRY_TOPIC_MSG = "Blue LED";
    public static final String MQTT_AMBIENT_LIGHT_VALUE_TELEMETRY_TOPIC_MSG = "Ambient Light";
    public static final String MQTT_ACCELERATION_X_VALUE_TELEMETRY_TOPIC_MSG = "Acceleration X";
    public static final String MQTT_ACCELERATION_Y_VALUE_TELEMETRY_TOPIC_MSG = "Acceleration Y";
    public static final String MQTT_ACCELERATION_Z_VALUE_TELEMETRY_TOPIC_MSG = "Acceleration Z";

    MQTT(Context context) {
        this.context = context;
    }

    public void syncMQTT() {

        // The same preferences CloudSyncFragment writes; addMQTTAttributes reads the user's data.
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Each call builds a new client with the same fixed client id. The mqtt.host setting, where
        // given, points it at another broker.
        mqttAndroidClient = new MqttAndroidClient(context.getApplicationContext(), System.getProperty("mqtt.host", MQTT_HOST), clientId);

        // The trust store and the key store load the same raw resource, so that one BKS file must
        // hold both the certificate used to trust the broker and the client's private key entry.
        try {
            // トラストストアの作成
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore ts = KeyStore.getInstance("BKS");
            ts.load(context.getResources().openRawResource(R.raw.quabera_app), CLIENT_KEYSTORE_PASSWORD.toCharArray());
            // Only certificates in this store decide which broker chains are accepted; the system
            // trust store is not used by this context.
            tmf.init(ts);

            // キーストアの作成
            KeyStore ks = KeyStore.getInstance("BKS");
            // A fresh stream is opened because loading the trust store consumed the first one.
            ks.load(context.getResources().openRawResource(R.raw.quabera_app), CLIENT_KEY_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // This password must match the private key entry, else init throws
            // UnrecoverableKeyException.
            kmf.init(ks, CLIENT_KEY_PASSWORD.toCharArray());
            KeyManager[] km = kmf.getKeyManagers();

            // SSLコンテキストを作成
            TrustManager[] tm = tmf.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null random source makes the provider use its default SecureRandom.
            sslContext.init(km, tm, null);


            MqttConnectOptions options = new MqttConnectOptions();
            // Only the socket factory is set, so every other connect option keeps its Paho
            // default.
            options.setSocketFactory(sslContext.getSocketFactory());

            // connect returns at once and the listener runs later, so right after syncMQTT returns
            // the flag is still false and publishes are dropped.
            mqttAndroidClient.connect(options).setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Toast.makeText(((quaberaApplication) context.getApplicationContext()).getActivityContext(), "Connected to Cloud", Toast.LENGTH_SHORT).show();
                    // Set before the broadcast so receivers of MQTT_CONNECTED already see the flag
                    // as true.
                    isHas_MQTT_CONNECTED = true;
                    ((quaberaApplication) context.getApplicationContext()).mukhyaService.broadcastUpdate(MessageTAGs.MQTT_CONNECTED);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable e) {
                    // Cleared before the broadcast for the same reason; the cause is logged
                    // afterwards.
                    isHas_MQTT_CONNECTED = false;
                    ((quaberaApplication) context.getApplicationContext()).mukhyaService.broadcastUpdate(MessageTAGs.MQTT_DISCONNECTED);
                    Timber.e(e.toString());
                    Toast.makeText(((quaberaApplication) context.getApplicationContext()).getActivityContext(), "Failed to Connect", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (MqttException | KeyManagementException | KeyStoreException | NoSuchAlgorithmException e) {
            // Errors while loading the stores or starting connect are only logged: no callback
            // fires, so nothing is broadcast and the flag keeps its earlier value.
            Timber.e(e);
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException | IOException e) {
            Timber.e(e);
        }
    }

    /**
     * disconnect() only starts the disconnect; the flag and the MQTT_DISCONNECTED broadcast follow
     * at once rather than when the broker confirms. If it throws, the flag stays as it was and
     * nothing is broadcast. The client must already exist, so syncMQTT has to have run.
     */
    public void disconnectMQTT() {
        try {
            mqttAndroidClient.disconnect();
            Toast.makeText(((quaberaApplication) context.getApplicationContext()).getActivityContext(), "Disconnected to Cloud", Toast.LENGTH_SHORT).show();
            isHas_MQTT_CONNECTED = false;
            ((quaberaApplication) context.getApplicationContext()).mukhyaService.broadcastUpdate(MessageTAGs.MQTT_DISCONNECTED);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {MQTT_DEVICE_NAME: {"Device Name": ..., "Manufacturer Name": ..., ...}} from the
     * Bluetooth device name, five BLEData arrays and three saved preferences, then publishes it to
     * the attribute topic.
     */
    public void addMQTTAttributes() {

        if (isHas_MQTT_CONNECTED) {

            JSONObject mainObject = new JSONObject();
            JSONObject deviceObject = new JSONObject();

            try {
                // The name comes from the BluetoothDevice, not from BYTES_DEVICE_NAME.
                deviceObject.put(MQTT_DEVICE_NAME_ATTRIBUTE_TOPIC_MSG, ((quaberaApplication) context.getApplicationContext()).mukhyaService.bluetoothDevice.getName());
                deviceObject.put(MQTT_MANUFACTURER_NAME_ATTRIBUTE_TOPIC_MSG, new String(((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData.BYTES_MANUFACTURER_NAME));
                deviceObject.put(MQTT_MODEL_NUMBER_ATTRIBUTE_TOPIC_MSG, new String(((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData.BYTES_MODEL_NUMBER_STRING));
                deviceObject.put(MQTT_SERIAL_NUMBER_ATTRIBUTE_TOPIC_MSG, new String(((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData.BYTES_SERIAL_NUMBER_STRING));
                deviceObject.put(MQTT_HARDWARE_REVISION_ATTRIBUTE_TOPIC_MSG, new String(((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData.BYTES_HARDWARE_REVISION_STRING));
                deviceObject.put(MQTT_FIRMWARE_REVISION_ATTRIBUTE_TOPIC_MSG, new String(((quaberaApplication) context.getApplicationContext()).mukhyaService.bleData.BYTES_FIRMWARE_REVISION_STRING));
                // When the user saved nothing, string resources give the defaults for name, e-mail
                // and token.
                deviceObject.put(MQTT_USER_NAME_ATTRIBUTE_TOPIC_MSG, sharedPreferences.getString(MessageTAGs.SHARED_PREFERENCES_NAME, context.getString(R.string.quabera_gmbh)));
                deviceObject.put(MQTT_EMAIL_ID_ATTRIBUTE_TOPIC_MSG, sharedPreferences.getString(MessageTAGs.SHARED_PREFERENCES_EMAIL_ID, context.getString(R.string.info_quabera_eu)));
                deviceObject.put(MQTT_GATEWAY_ACCESS_TOKEN_ATTRIBUTE_TOPIC_MSG, sharedPreferences.getString(MessageTAGs.SHARED_PREFERENCES_ACCESS_TOKEN, context.getString(R.string.access_token)));

                mainObject.put(((quaberaApplication) context.getApplicationContext()).mukhyaService.MQTT_DEVICE_NAME, deviceObject);

                // QoS 2 asks for exactly-once delivery; retained false means a client that
                // subscribes later does not receive this message.
                mqttAndroidClient.publish(MQTT_ATTRIBUTE_TOPIC, mainObject.toString().getBytes(), 2, false);
            } catch (JSONException | MqttException e) {
                // A JSON or publish error drops only this message; nothing retries it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles one logged-data frame. Longer than 4 bytes: writes 0x01 to READ_OUT_LOGGED_DATA
     * through addtoWrite whether or not MQTT is connected, then, if connected, decodes the frame
     * and publishes it when it carries a temperature. Exactly 4 bytes reading STOP: turns off
     * notifications for that characteristic. Every call, including 1 to 3 byte frames and other
     * 4-byte frames, ends by adding one to mukhyaService.loggedDataFrameCount.
     */
    public void sendMQTTLoggedData(byte[] bytes) {
        Timber.d(ConvertXtoY.bytesToHex(bytes) + "  length " + bytes.length);

        // A data frame needs at least 10 bytes for the fields read before the switch, and 14 for a
        // temperature value.
        if (bytes.length > 4) {

            ((quaberaApplication) context.getApplicationContext()).mukhyaService.addtoWrite(UUIDList.READ_OUT_LOGGED_DATA, new byte[]{0x01});

            if (isHas_MQTT_CONNECTED) {
                JSONObject mainObject = new JSONObject();
                JSONObject telemetryObject = new JSONObject();
                JSONArray telemetryArrayObject = new JSONArray();

                try {

                    ByteBuffer longBuffer = ByteBuffer.allocate(Long.BYTES);
                    // Bytes 0 to 7 are the device's timestamp, little-endian: 0x01 followed by
                    // seven zero bytes reads as 1. It is treated as milliseconds since the epoch
                    // and sent as ts, unlike sendMQTTTelemetry, which uses the phone's clock.
                    longBuffer = ByteBuffer.wrap(new byte[]{bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5], bytes[6], bytes[7]}).order(ByteOrder.LITTLE_ENDIAN);
                    long loggedTimestamp = longBuffer.getLong();

                    // Log only: the pattern uses the phone's default time zone and locale, while
                    // ts keeps the raw number.
                    DateFormat simple = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS");
                    Timber.d(simple.format(loggedTimestamp));

                    telemetryObject.put(MQTT_TS_TELEMETRY_TOPIC_MSG, loggedTimestamp);
                    // Bytes 8 and 9 hold the sensor id, little-endian: {0x02, 0x00} reads as 2 and
                    // {0x00, 0x01} as 256.
                    ByteBuffer shortBuffer = ByteBuffer.allocate(4);
                    shortBuffer = ByteBuffer.wrap(new byte[]{bytes[8], bytes[9]}).order(ByteOrder.LITTLE_ENDIAN);
                    short sensorValue_ID = shortBuffer.getShort();
                    Timber.d("sensor = " + sensorValue_ID);

                    // Only the temperature id publishes; any other id sends nothing, though the
                    // frame has already been answered with 0x01 and is still counted.
                    switch (sensorValue_ID) {

                        // temperature sensor
                        case MukhyaService.STR_TEMPERATURE:
                            ByteBuffer floatBuffer = ByteBuffer.allocate(Float.BYTES);
                            // Bytes 10 to 13 are an IEEE 754 float, little-endian: 00 00 C8 41
                            // reads as 0x41C80000, which is 25.0.
                            floatBuffer = ByteBuffer.wrap(new byte[]{bytes[10], bytes[11], bytes[12], bytes[13]}).order(ByteOrder.LITTLE_ENDIAN);
                            float reading = floatBuffer.getFloat();
                            ((quaberaApplication) context.getApplicationContext()).mukhyaService.broadcastUpdate(MessageTAGs.TEMPERATURE_VALUE_MSG, new byte[]{bytes[10], bytes[11], bytes[12], bytes[13]});
                            // A point separates the decimals whatever the phone's language.
                            DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                            Timber.d("reading =" + reading);

                            JSONObject objValue = new JSONObject();
                            // The value goes out as a string with at most two decimals and
                            // half-even rounding: 25.0 becomes "25" and 21.456 becomes "21.46".
                            objValue.put(MQTT_TEMPERATURE_VALUE_TELEMETRY_TOPIC_MSG, df.format(reading));
                            telemetryObject.put(MQTT_VALUES_TELEMETRY_TOPIC_MSG, objValue);
                            // Same shape as sendMQTTTelemetry: an array holding one entry under
                            // the device name key.
                            telemetryArrayObject.put(telemetryObject);
                            mainObject.put(((quaberaApplication) context.getApplicationContext()).mukhyaService.MQTT_DEVICE_NAME, telemetryArrayObject);
                            mqttAndroidClient.publish(MQTT_TELEMETRY_TOPIC, mainObject.toString().getBytes(), 2, false);
                            break;
                        default:
                            break;
                    }

                } catch (JSONException | MqttException e) {
                    e.printStackTrace();
                }
            }
        } else if (bytes.length == 4) {
            // Decoded with the default charset before the comparison; any 4-byte frame other than
            // STOP is ignored.
            String text = new String(bytes);
            if (text.equals("STOP")) {
                Timber.d("STOP");
                // The broad catch also covers a null mGatt, service or characteristic, which
                // throws NullPointerException on this chained call.
                try {
                    ((quaberaApplication) context.getApplicationContext()).mukhyaService.mGatt.setCharacteristicNotification(((quaberaApplication) context.getApplicationContext()).mukhyaService.mGatt
                            .getService(UUIDList.DATA_LOGGING_SERVICE)
                            .getCharacteristic(UUIDList.READ_OUT_LOGGED_DATA), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ((quaberaApplication) context.getApplicationContext()).mukhyaService.loggedDataFrameCount++;
    }

    /**
     * Publishes {MQTT_DEVICE_NAME: [{"ts": now in milliseconds, "values": {KEY: value}}]} with the
     * phone's clock as ts; the overloads below differ only in the value type, which JSONObject
     * writes as a JSON number or string.
     */
    public void sendMQTTTelemetry(String KEY, int value) {

        if (isHas_MQTT_CONNECTED) {

            JSONObject mainObject = new JSONObject();
            JSONObject telemetryObject = new JSONObject();
            JSONArray telemetryArrayObject = new JSONArray();

            try {
                telemetryObject.put(MQTT_TS_TELEMETRY_TOPIC_MSG, System.currentTimeMillis());
                JSONObject objValue = new JSONObject();
                objValue.put(KEY, value);
                telemetryObject.put(MQTT_VALUES_TELEMETRY_TOPIC_MSG, objValue);
                telemetryArrayObject.put(telemetryObject);
                mainObject.put(((quaberaApplication) context.getApplicationContext()).mukhyaService.MQTT_DEVICE_NAME, telemetryArrayObject);

                mqttAndroidClient.publish(MQTT_TELEMETRY_TOPIC, mainObject.toString().getBytes(), 2, false);
            } catch (JSONException | MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same message as the int overload, with the long written out in full as a JSON number.
     */
    public void sendMQTTTelemetry(String KEY, long value) {

        if (isHas_MQTT_CONNECTED) {

            JSONObject mainObject = new JSONObject();
            JSONObject telemetryObject = new JSONObject();
            JSONArray telemetryArrayObject = new JSONArray();

            try {
                telemetryObject.put(MQTT_TS_TELEMETRY_TOPIC_MSG, System.currentTimeMillis());
                JSONObject objValue = new JSONObject();
                objValue.put(KEY, value);
                telemetryObject.put(MQTT_VALUES_TELEMETRY_TOPIC_MSG, objValue);
                telemetryArrayObject.put(telemetryObject);
                mainObject.put(((quaberaApplication) context.getApplicationContext()).mukhyaService.MQTT_DEVICE_NAME, telemetryArrayObject);

                mqttAndroidClient.publish(MQTT_TELEMETRY_TOPIC, mainObject.toString().getBytes(), 2, false);
            } catch (JSONException | MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JSONObject.put rejects NaN and infinite doubles with JSONException, so such a value is
     * printed and not sent.
     */
    public void sendMQTTTelemetry(String KEY, double value) {

        if (isHas_MQTT_CONNECTED) {

            JSONObject mainObject = new JSONObject();
            JSONObject telemetryObject = new JSONObject();
            JSONArray telemetryArrayObject = new JSONArray();

            try {
                telemetryObject.put(MQTT_TS_TELEMETRY_TOPIC_MSG, System.currentTimeMillis());
                JSONObject objValue = new JSONObject();
                objValue.put(KEY, value);
                telemetryObject.put(MQTT_VALUES_TELEMETRY_TOPIC_MSG, objValue);
                telemetryArrayObject.put(telemetryObject);
                mainObject.put(((quaberaApplication) context.getApplicationContext()).mukhyaService.MQTT_DEVICE_NAME, telemetryArrayObject);

                mqttAndroidClient.publish(MQTT_TELEMETRY_TOPIC, mainObject.toString().getBytes(), 2, false);
            } catch (JSONException | MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With Android's JSONObject a null value removes the key, so a null value sends an empty
     * values object.
     */
    public void sendMQTTTelemetry(String KEY, String value) {

        if (isHas_MQTT_CONNECTED) {

            JSONObject mainObject = new JSONObject();
            JSONObject telemetryObject = new JSONObject();
            JSONArray telemetryArrayObject = new JSONArray();

            try {
                telemetryObject.put(MQTT_TS_TELEMETRY_TOPIC_MSG, System.currentTimeMillis());
                JSONObject objValue = new JSONObject();
                objValue.put(KEY, value);
                telemetryObject.put(MQTT_VALUES_TELEMETRY_TOPIC_MSG, objValue);
                telemetryArrayObject.put(telemetryObject);
                mainObject.put(((quaberaApplication) context.getApplicationContext()).mukhyaService.MQTT_DEVICE_NAME, telemetryArrayObject);

                mqttAndroidClient.publish(MQTT_TELEMETRY_TOPIC, mainObject.toString().getBytes(), 2, false);
            } catch (JSONException | MqttException e) {
                e.printStackTrace();
            }
        }
    }

}
