/*
 * Plain holder for raw byte values, one public array per item, with no methods or checks; other
 * code reads the fields directly, as MQTT does through mukhyaService.bleData. Every field starts
 * as null, and MQTT.addMQTTAttributes turns five of them (manufacturer, model, serial, hardware
 * revision, firmware revision) into text with new String, so those need a value before it runs.
 */
package eu.quabera.www.quabera_app.MukhyaService;

public class BLEData {

    /**
     * Each field holds whatever array reference was assigned; nothing here copies it or checks its
     * length, so a later change to that array's contents shows through this field too.
     */
    public byte[] BYTES_DEVICE_NAME = null;
    public byte[] BYTES_MANUFACTURER_NAME = null;
    /**
     * MQTT turns the string-type fields into text with the platform default charset, not a fixed
     * one.
     */
    public byte[] BYTES_MODEL_NUMBER_STRING = null;
    public byte[] BYTES_SERIAL_NUMBER_STRING = null;
    public byte[] BYTES_HARDWARE_REVISION_STRING = null;
    public byte[] BYTES_FIRMWARE_REVISION_STRING = null;
    public byte[] BYTES_SILICON_LABS_OTA_CONTROL = null;
    public byte[] BYTES_SILICON_LABS_OTA_DATA = null;
    public byte[] BYTES_TX_VALUE = null;
    public byte[] BYTES_ADVERTISEMENT_INTERVAL_VALUE = null;
    public byte[] BYTES_PASSWORD_VALUE = null;
    public byte[] BYTES_TIMESTAMP_VALUE = null;

    /**
     * The plain and PWM LED fields are separate arrays; nothing in this class keeps them in step.
     */
    public byte[] BYTES_LED_R = null;
    public byte[] BYTES_LED_G = null;
    public byte[] BYTES_LED_B = null;
    public byte[] BYTES_PWM_LED_R = null;
    public byte[] BYTES_PWM_LED_G = null;
    public byte[] BYTES_PWM_LED_B = null;

    public byte[] BYTES_DATA_OVERFLOW = null;
    public byte[] BYTES_START_LOGGING_SENSOR_DATA = null;
    public byte[] BYTES_READ_OUT_LOGGED_DATA = null;

    public byte[] BYTES_TEMPERATURE_SENSOR_INTERVAL = null;
    public byte[] BYTES_TEMPERATURE_SENSOR_LOGGING = null;
    public byte[] BYTES_TEMPERATURE_SENSOR_THRESHOLD = null;
    public byte[] BYTES_HUMIDITY_SENSOR_INTERVAL = null;
    public byte[] BYTES_HUMIDITY_SENSOR_LOGGING = null;
    public byte[] BYTES_HUMIDITY_SENSOR_THRESHOLD = null;
    public byte[] BYTES_ACCELEROMETER_INTERVAL = null;
    public byte[] BYTES_ACCELEROMETER_LOGGING = null;
    public byte[] BYTES_ACCELEROMETER_SENSITIVITY = null;
    public byte[] BYTES_ACCELERATION_X_AXIS_THRESHOLD = null;
    public byte[] BYTES_ACCELERATION_Y_AXIS_THRESHOLD = null;
    public byte[] BYTES_ACCELERATION_Z_AXIS_THRESHOLD = null;
    public byte[] BYTES_PROXIMITY_SENSOR_INTERVAL = null;
    public byte[] BYTES_PROXIMITY_SENSOR_LOGGING = null;
    public byte[] BYTES_PROXIMITY_SENSOR_THRESHOLD = null;
    public byte[] BYTES_PROXIMITY_P_F_PARAMETERS = null;
    public byte[] BYTES_AMBIENT_LIGHT_SENSOR_INTERVAL = null;
    public byte[] BYTES_AMBIENT_LIGHT_SENSOR_LOGGING = null;
    public byte[] BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD = null;

    /**
     * These LoRa fields, like the rest, only hold bytes and set no length or format.
     */
    public byte[] BYTES_LORA_APPLICATION_KEY = null;
    public byte[] BYTES_LORA_APPLICATION_EUI = null;
    public byte[] BYTES_LORA_DEVICE_EUI = null;
    public byte[] BYTES_LORA_NETWORK_SESSION_KEY = null;
    public byte[] BYTES_LORA_APPLICATION_SESSION_KEY = null;
    public byte[] BYTES_LORA_SPREADING_FACTOR = null;
    public byte[] BYTES_LORA_PAYLOAD = null;
    public byte[] BYTES_LORA_PAYLOAD_DEFINITION = null;
    public byte[] BYTES_LORA_PAYLOAD_INTERVAL = null;
    public byte[] BYTES_LORA_GPS_INTERVAL = null;
    public byte[] BYTES_LORA_DEVICE_ADDRESS = null;

}
