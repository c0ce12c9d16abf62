/*
 * Holds a fixed set of string constants that other code can use as message tags and key names.
 * Every value is one shared dotted prefix followed by an upper-case suffix, so all the values
 * differ from one another. The class has no state and no methods, and callers only read its static
 * fields.
 */
package eu.quabera.www.quabera_app.MukhyaService;

/**
 * Each field is a static final String set from a literal, which makes it a compile-time constant:
 * the compiler copies the value into every class that uses it, so a changed value reaches those
 * classes only after they are rebuilt.
 */
public class MessageTAGs {

    /**
     * The two MQTT tags are separate strings from the plain CONNECTED and DISCONNECTED values, so
     * code that compares against one pair never matches the other.
     */
    public final static String CONNECTED = "eu.quabera_app.www.quabera_app.MukhyaService.CONNECTED";
    public final static String DISCONNECTED = "eu.quabera_app.www.quabera_app.MukhyaService.DISCONNECTED";
    public final static String MQTT_CONNECTED = "eu.quabera_app.www.quabera_app.MukhyaService.MQTT_CONNECTED";
    public final static String MQTT_DISCONNECTED = "eu.quabera_app.www.quabera_app.MukhyaService.MQTT_DISCONNECTED";

    /**
     * Each axis, colour channel or parameter gets its own tag rather than a combined one, so the
     * X, Y and Z acceleration values, for example, travel under three different strings.
     */
    public final static String ACCELERATION_VALUE_X_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.ACCELERATION_VALUE_X_MSG";
    public final static String ACCELERATION_VALUE_Y_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.ACCELERATION_VALUE_Y_MSG";
    public final static String ACCELERATION_VALUE_Z_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.ACCELERATION_VALUE_Z_MSG";
    public final static String ACCELERATION_SENSITIVITY_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.ACCELERATION_SENSITIVITY_MSG";
    public final static String AMBIENT_LIGHT_VALUE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.AMBIENT_LIGHT_VALUE_MSG";
    public final static String ADVERTISEMENT_INTERVAL_VALUE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.ADVERTISEMENT_INTERVAL_VALUE_MSG";
    public final static String LORA_SPREADING_FACTOR_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LORA_SPREADING_FACTOR_MSG";
    public final static String LORA_APPLICATION_EUI_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LORA_APPLICATION_EUI_MSG";
    public final static String LORA_APPLICATION_SESSION_KEY_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LORA_APPLICATION_SESSION_KEY_MSG";
    public final static String LORA_NETWORK_SESSION_KEY_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LORA_NETWORK_SESSION_KEY_MSG";
    public final static String LORA_DEVICE_EUI_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LORA_DEVICE_EUI_MSG";
    public final static String LORA_DEVICE_ADDRESS_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LORA_DEVICE_ADDRESS_MSG";
    public final static String PUSH_BUTTON_VALUE_1_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.PUSH_BUTTON_VALUE_1_MSG";
    public final static String PUSH_BUTTON_VALUE_2_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.PUSH_BUTTON_VALUE_2_MSG";
    public final static String LED_VALUE_R_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LED_VALUE_R_MSG";
    public final static String LED_VALUE_G_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LED_VALUE_G_MSG";
    public final static String LED_VALUE_B_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LED_VALUE_B_MSG";
    public final static String HUMIDITY_VALUE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.HUMIDITY_VALUE_MSG";
    public final static String DATA_OVERFLOW_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.DATA_OVERFLOW_MSG";
    public final static String START_LOGGING_SENSOR_DATA_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.START_LOGGING_SENSOR_DATA_MSG";
    public final static String READ_OUT_LOGGED_DATA_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.READ_OUT_LOGGED_DATA_MSG";
    public final static String TIMESTAMP_VALUE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.TIMESTAMP_VALUE_MSG";
    /**
     * This value ends in REMOTE_RSSI, not REMOTE_RSSI_MSG, so code that writes out the literal
     * instead of using the field must use the value exactly as written here.
     */
    public final static String REMOTE_RSSI_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.REMOTE_RSSI";
    public final static String TX_VALUE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.TX_VALUE_MSG";
    /**
     * The same pattern applies here: the value ends in PROXIMITY_SENSOR_VALUE, without the _MSG
     * suffix that the field name carries.
     */
    public final static String PROXIMITY_SENSOR_VALUE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.PROXIMITY_SENSOR_VALUE";
    public final static String TEMPERATURE_VALUE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.TEMPERATURE_VALUE_MSG";
    public final static String PASSWORD_VALUE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.PASSWORD_VALUE_MSG";
    public final static String ALL_SERVICE_READ_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.ALL_SERVICE_READ_MSG";
    public final static String LOCATION_NAVIGATION_SERVICE_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.LOCATION_NAVIGATION_SERVICE_MSG";
    /**
     * The device-identity tags give one string per text item, so each item can be handled on its
     * own.
     */
    public final static String DEVICE_NAME_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.DEVICE_NAME_MSG";
    public final static String MANUFACTURER_NAME_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.MANUFACTURER_NAME_MSG";
    public final static String MODEL_NUMBER_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.MODEL_NUMBER_MSG";
    public final static String SERIAL_NUMBER_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.SERIAL_NUMBER_MSG";
    public final static String HARDWARE_REVISION_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.HARDWARE_REVISION_MSG";
    public final static String FIRMWARE_REVISION_MSG = "eu.quabera_app.www.quabera_app.MukhyaService.FIRMWARE_REVISION_MSG";

    /**
     * Each constant from here on is only a key name, and the values stored under those keys are
     * not held in this class.
     */
    public final static String SHARED_PREFERENCES_NAME = "eu.quabera_app.www.quabera_app.MukhyaService.SHARED_PREFERENCES_NAME";
    public final static String SHARED_PREFERENCES_PASSWORD = "eu.quabera_app.www.quabera_app.MukhyaService.SHARED_PREFERENCES_PASSWORD";
    /**
     * Equal literals are interned, so == between a field and the same literal holds; a string
     * built at run time still needs equals() to match one of these values.
     */
    public final static String SHARED_PREFERENCES_ACCESS_TOKEN = "eu.quabera_app.www.quabera_app.MukhyaService.SHARED_PREFERENCES_ACCESS_TOKEN";
    public final static String SHARED_PREFERENCES_AUTO_CONNECT = "eu.quabera_app.www.quabera_app.MukhyaService.SHARED_PREFERENCES_AUTO_CONNECT";
    public final static String SHARED_PREFERENCES_EMAIL_ID = "eu.quabera_app.www.quabera_app.MukhyaService.SHARED_PREFERENCES_EMAIL_ID";


}
