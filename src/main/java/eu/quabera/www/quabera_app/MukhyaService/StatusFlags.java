/*
 * Keeps one mutable record of what a connected peer offers: a link flag, a device-type flag, and
 * one boolean for each service and each item inside it. Every field is public and starts false,
 * and other code reads and writes the fields directly, with no getters or checks. resetStatusFlags
 * sets every field back to false, so after a call the object matches a freshly built one and can
 * be reused for the next peer.
 */
package eu.quabera.www.quabera_app.MukhyaService;

/**
 * The class enforces no link between flags: isHas_ACCELERATION_X_AXIS can be true while
 * isHas_ACCELEROMETER_SERVICE is false, so a caller that needs both must test both.
 */
public class StatusFlags {

    /**
     * isConnected is plain data like the rest of the fields; it stays true until a caller clears
     * it or calls resetStatusFlags.
     */
    public boolean isConnected = false;
    /**
     * These four broad feature flags are fields separate from the per-service flags below;
     * isHas_Accelerometer and isHas_ACCELEROMETER_SERVICE, or isHas_LoRa and
     * isHas_LORA_PARAMETERS_SERVICE, are never set from each other in this class.
     */
    public boolean isHas_Sensor_IO = false;
    public boolean isHas_Configuration = false;
    public boolean isHas_Accelerometer = false;
    public boolean isHas_LoRa = false;

    /**
     * This is set separately from the feature flags, so a peer can have isQuaberaDevice true while
     * every service flag is still false, or the reverse.
     */
    public boolean isQuaberaDevice = false;

    /**
     * From here each group opens with a service flag followed by flags for the items inside that
     * service; the grouping exists only in the names and the layout, not in any nesting.
     */
    public boolean isHas_GENERIC_ACCESS_SERVICE = false;
    public boolean isHas_DEVICE_NAME = false;

    public boolean isHas_DEVICE_INFORMATION_SERVICE = false;
    public boolean isHas_MANUFACTURER_NAME_STRING = false;
    public boolean isHas_MODEL_NUMBER_STRING = false;
    public boolean isHas_SERIAL_NUMBER_STRING = false;
    public boolean isHas_HARDWARE_REVISION_STRING = false;
    public boolean isHas_FIRMWARE_REVISION_STRING = false;
    public boolean isHas_REFERENCE_TIME_INFORMATION = false;

    public boolean isHas_AMBIENT_LIGHT_SENSOR_SERVICE = false;
    public boolean isHas_AMBIENT_LIGHT_SENSOR_VALUE = false;
    public boolean isHas_AMBIENT_LIGHT_SENSOR_THRESHOLD = false;
    public boolean isHas_AMBIENT_LIGHT_SENSOR_INTERVAL = false;
    public boolean isHas_AMBIENT_LIGHT_SENSOR_LOGGING = false;

    public boolean isHas_TEMPERATURE_SENSOR_SERVICE = false;
    public boolean isHas_TEMPERATURE_SENSOR_VALUE = false;
    public boolean isHas_TEMPERATURE_SENSOR_THRESHOLD = false;
    public boolean isHas_TEMPERATURE_SENSOR_INTERVAL = false;
    public boolean isHas_TEMPERATURE_SENSOR_LOGGING = false;

    public boolean isHas_HUMIDITY_SENSOR_SERVICE = false;
    public boolean isHas_HUMIDITY_SENSOR_VALUE = false;
    public boolean isHas_HUMIDITY_SENSOR_THRESHOLD = false;
    public boolean isHas_HUMIDITY_SENSOR_INTERVAL = false;
    public boolean isHas_HUMIDITY_SENSOR_LOGGING = false;

    /**
     * The accelerometer group has eleven flags, covering per-axis values, per-axis thresholds,
     * sensitivity, interval, logging and configuration, each tracked alone so any subset can be
     * recorded.
     */
    public boolean isHas_ACCELEROMETER_SERVICE = false;
    public boolean isHas_ACCELERATION_X_AXIS = false;
    public boolean isHas_ACCELERATION_Y_AXIS = false;
    public boolean isHas_ACCELERATION_Z_AXIS = false;
    public boolean isHas_ACCELERATION_SENSITIVITY = false;
    public boolean isHas_ACCELERATION_X_AXIS_THRESHOLD = false;
    public boolean isHas_ACCELERATION_Y_AXIS_THRESHOLD = false;
    public boolean isHas_ACCELERATION_Z_AXIS_THRESHOLD = false;
    public boolean isHas_ACCELERATION_INTERVAL = false;
    public boolean isHas_ACCELERATION_LOGGING = false;
    public boolean isHas_ACCELERATION_CONF = false;

    public boolean isHas_PUSH_BUTTONS = false;
    public boolean isHas_PUSH_BUTTON_1 = false;
    public boolean isHas_PUSH_BUTTON_2 = false;

    public boolean isHas_LEDS = false;
    public boolean isHas_LED_R = false;
    public boolean isHas_LED_G = false;
    public boolean isHas_LED_B = false;

    public boolean isHas_TX_POWER = false;
    public boolean isHas_TX_VALUE = false;

    public boolean isHas_ADVERTISEMENT_INTERVAL_SERVICE = false;
    public boolean isHas_ADVERTISEMENT_INTERVAL_VALUE = false;

    /**
     * The PWM LED flags are kept apart from the plain LED flags above, so isHas_LED_R and
     * isHas_PWM_LED_R can differ.
     */
    public boolean isHas_PWM_LEDS = false;
    public boolean isHas_PWM_LED_R = false;
    public boolean isHas_PWM_LED_G = false;
    public boolean isHas_PWM_LED_B = false;

    /**
     * The LoRa group holds twelve flags, including ones for keys and EUIs; being booleans, they
     * record only whether an item is present and never the key values themselves.
     */
    public boolean isHas_LORA_PARAMETERS_SERVICE = false;
   public boolean isHas_LORA_SPREADING_FACTOR = false;
    public boolean isHas_LORA_DEVICE_ADDRESS = false;
    public boolean isHas_LORA_DEVICE_EUI = false;
    public boolean isHas_LORA_APPLICATION_EUI = false;
    public boolean isHas_LORA_NETWORK_SESSION_KEY = false;
    public boolean isHas_LORA_APPLICATION_SESSION_KEY = false;
    public boolean isHas_LORA_APPLICATION_KEY = false;
    public boolean isHas_LORA_PAYLOAD = false;
    public boolean isHas_LORA_PAYLOAD_INTERVAL = false;
    public boolean isHas_LORA_PAYLOAD_DEFINITION = false;
    public boolean isHas_LORA_GPS_INTERVAL = false;

    public boolean isHas_PROXIMITY_SENSOR_SERVICE = false;
    public boolean isHas_PROXIMITY_SENSOR_VALUE = false;
    public boolean isHas_PROXIMITY_SENSOR_THRESHOLD = false;
    public boolean isHas_PROXIMITY_SENSOR_INTERVAL = false;
    public boolean isHas_PROXIMITY_SENSOR_LOGGING = false;
    public boolean isHas_PROXIMITY_P_F_PARAMETERS = false;

    /**
     * The data logging flags are separate from the LOGGING flag in each sensor group, and setting
     * one of them leaves the others unchanged.
     */
    public boolean isHas_DATA_LOGGING_SERVICE = false;
    public boolean isHas_READ_OUT_LOGGED_DATA = false;
    public boolean isHas_START_LOGGING_SENSOR_DATA = false;
    public boolean isHas_DATA_OVERFLOW = false;


    public boolean isHas_SECURITY_SERVICE = false;
    public boolean isHas_PASSWORD_VALUE = false;

    public boolean isHas_TIMESTAMP_SERVICE = false;
    public boolean isHas_TIMESTAMP_VALUE = false;

    /**
     * This group has only a service flag, with no item flags under it.
     */
    public boolean isHas_LOCATION_NAVIGATION_SERVICE = false;

    /**
     * isHas_ALL_SERVICE_READ sits outside any group; like every other field, it changes only
     * through direct assignment or resetStatusFlags.
     */
    public boolean isHas_ALL_SERVICE_READ = false;

    /**
     * Assigns false to every field declared above, including isConnected and isQuaberaDevice, and
     * returns nothing; calling it twice leaves the same state as calling it once. A field added to
     * the class must also be cleared here, or its value will carry over to the next peer.
     */
    public void resetStatusFlags() {

        // The link and device-type flags are cleared in the same call as the feature flags, so a
        // completed reset leaves no connected state paired with old service flags.
        this.isConnected = false;
        this.isQuaberaDevice = false;
        this.isHas_Sensor_IO = false;
        this.isHas_Configuration = false;
        this.isHas_Accelerometer = false;
        this.isHas_LoRa = false;

        this.isHas_GENERIC_ACCESS_SERVICE = false;
        this.isHas_DEVICE_NAME = false;

        this.isHas_DEVICE_INFORMATION_SERVICE = false;
        this.isHas_MANUFACTURER_NAME_STRING = false;
        this.isHas_MODEL_NUMBER_STRING = false;
        this.isHas_SERIAL_NUMBER_STRING = false;
        this.isHas_HARDWARE_REVISION_STRING = false;
        this.isHas_FIRMWARE_REVISION_STRING = false;
        this.isHas_REFERENCE_TIME_INFORMATION = false;

        this.isHas_AMBIENT_LIGHT_SENSOR_SERVICE = false;
        this.isHas_AMBIENT_LIGHT_SENSOR_VALUE = false;
        this.isHas_AMBIENT_LIGHT_SENSOR_THRESHOLD = false;
        this.isHas_AMBIENT_LIGHT_SENSOR_INTERVAL = false;
        this.isHas_AMBIENT_LIGHT_SENSOR_LOGGING = false;

        this.isHas_TEMPERATURE_SENSOR_SERVICE = false;
        this.isHas_TEMPERATURE_SENSOR_VALUE = false;
        this.isHas_TEMPERATURE_SENSOR_THRESHOLD = false;
        this.isHas_TEMPERATURE_SENSOR_INTERVAL = false;
        this.isHas_TEMPERATURE_SENSOR_LOGGING = false;

        this.isHas_HUMIDITY_SENSOR_SERVICE = false;
        this.isHas_HUMIDITY_SENSOR_VALUE = false;
        this.isHas_HUMIDITY_SENSOR_THRESHOLD = false;
        this.isHas_HUMIDITY_SENSOR_INTERVAL = false;
        this.isHas_HUMIDITY_SENSOR_LOGGING = false;

        this.isHas_ACCELEROMETER_SERVICE = false;
        this.isHas_ACCELERATION_X_AXIS = false;
        this.isHas_ACCELERATION_Y_AXIS = false;
        this.isHas_ACCELERATION_Z_AXIS = false;
        this.isHas_ACCELERATION_SENSITIVITY = false;
        this.isHas_ACCELERATION_X_AXIS_THRESHOLD = false;
        this.isHas_ACCELERATION_Y_AXIS_THRESHOLD = false;
        this.isHas_ACCELERATION_Z_AXIS_THRESHOLD = false;
        this.isHas_ACCELERATION_INTERVAL = false;
        this.isHas_ACCELERATION_LOGGING = false;
        this.isHas_ACCELERATION_CONF = false;

        this.isHas_PUSH_BUTTONS = false;
        this.isHas_PUSH_BUTTON_1 = false;
        this.isHas_PUSH_BUTTON_2 = false;

        this.isHas_LEDS = false;
        this.isHas_LED_R = false;
        this.isHas_LED_G = false;
        this.isHas_LED_B = false;

        this.isHas_TX_POWER = false;
        this.isHas_TX_VALUE = false;

        this.isHas_ADVERTISEMENT_INTERVAL_SERVICE = false;
        this.isHas_ADVERTISEMENT_INTERVAL_VALUE = false;

        this.isHas_PWM_LEDS = false;
        this.isHas_PWM_LED_R = false;
        this.isHas_PWM_LED_G = false;
        this.isHas_PWM_LED_B = false;

        this.isHas_LORA_PARAMETERS_SERVICE = false;
       this.isHas_LORA_SPREADING_FACTOR = false;
        this.isHas_LORA_DEVICE_ADDRESS = false;
        this.isHas_LORA_DEVICE_EUI = false;
        this.isHas_LORA_APPLICATION_EUI = false;
        this.isHas_LORA_NETWORK_SESSION_KEY = false;
        this.isHas_LORA_APPLICATION_SESSION_KEY = false;
        this.isHas_LORA_APPLICATION_KEY = false;
        this.isHas_LORA_PAYLOAD = false;
        this.isHas_LORA_PAYLOAD_INTERVAL = false;
        this.isHas_LORA_PAYLOAD_DEFINITION = false;
        this.isHas_LORA_GPS_INTERVAL = false;

        // These flags are cleared in a different order from their declaration, which has no effect
        // because each line is an independent assignment.
        this.isHas_PROXIMITY_SENSOR_SERVICE = false;
        this.isHas_PROXIMITY_SENSOR_VALUE = false;
        this.isHas_PROXIMITY_SENSOR_INTERVAL = false;
        this.isHas_PROXIMITY_SENSOR_THRESHOLD = false;
        this.isHas_PROXIMITY_SENSOR_LOGGING = false;
        this.isHas_PROXIMITY_P_F_PARAMETERS = false;

        this.isHas_DATA_LOGGING_SERVICE = false;
        this.isHas_READ_OUT_LOGGED_DATA = false;
        this.isHas_START_LOGGING_SENSOR_DATA = false;
        this.isHas_DATA_OVERFLOW = false;

        this.isHas_SECURITY_SERVICE = false;
        this.isHas_PASSWORD_VALUE = false;

        this.isHas_TIMESTAMP_SERVICE = false;
        this.isHas_TIMESTAMP_VALUE = false;

        this.isHas_LOCATION_NAVIGATION_SERVICE = false;

        // The method takes no lock, so a thread reading while a reset is under way may see some
        // flags already cleared and others not.
        this.isHas_ALL_SERVICE_READ = false;

    }
}
