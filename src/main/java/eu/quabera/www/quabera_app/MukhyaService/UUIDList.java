/*
 * Holds Bluetooth GATT identifiers as shared constants. These are standard 16-bit service and
 * characteristic numbers expanded onto the Bluetooth base UUID, a family of custom 128-bit
 * identifiers grouped by sensor or feature, three unrelated 128-bit OTA identifiers, and the
 * Client Characteristic Configuration descriptor. Every value is parsed once by UUID.fromString
 * when the class is initialized. A malformed string would therefore surface as an
 * IllegalArgumentException, wrapped in an ExceptionInInitializerError, the first time the class is
 * touched rather than at a later lookup. The class has no methods and no state beyond these
 * constants.
 */
package eu.quabera.www.quabera_app.MukhyaService;

import java.util.UUID;

/**
 * The custom identifiers follow one layout. The last byte of the first group numbers the feature,
 * from 01 to 0e. The hex digit after 79 in the fourth group numbers the entry within that feature:
 * 0 marks the service and 1 upward its characteristics. For example, TEMPERATURE_SENSOR_THRESHOLD
 * is feature 02, entry 2, giving 6d326d02-4765-726d-616e-7920476d6248. The LoRa group runs
 * furthest, up to entry b for LORA_GPS_INTERVAL. A characteristic added to a group needs the next
 * free entry in that group so it stays distinct from its neighbours.
 */
public class UUIDList {

    /**
     * The standard entries use the base UUID 0000xxxx-0000-1000-8000-00805F9B34FB, where xxxx is
     * the assigned 16-bit number. Here 1800 is Generic Access, 2A00 is Device Name, 180A is Device
     * Information, 2A24 to 2A27 and 2A29 are its string characteristics, and 2902 is the
     * descriptor a client writes to turn notifications or indications on. Hex case differs between
     * entries, which has no effect: fromString reads digits case-insensitively and UUID.equals
     * compares the 128-bit values. Each reference is final and UUID instances are immutable, so
     * these values cannot change after initialization.
     */
    public final static UUID
        GENERIC_ACCESS_SERVICE                  =   UUID.fromString("00001800-0000-1000-8000-00805F9B34FB"),
        DEVICE_NAME                             =   UUID.fromString("00002a00-0000-1000-8000-00805F9B34FB"),

        DEVICE_INFORMATION_SERVICE              =   UUID.fromString("0000180a-0000-1000-8000-00805F9B34FB"),
        MANUFACTURER_NAME_STRING                =   UUID.fromString("00002a29-0000-1000-8000-00805F9B34FB"),
        MODEL_NUMBER_STRING                     =   UUID.fromString("00002a24-0000-1000-8000-00805F9B34FB"),
        SERIAL_NUMBER_STRING                    =   UUID.fromString("00002a25-0000-1000-8000-00805F9B34FB"),
        HARDWARE_REVISION_STRING                =   UUID.fromString("00002a27-0000-1000-8000-00805F9B34FB"),
        FIRMWARE_REVISION_STRING                =   UUID.fromString("00002a26-0000-1000-8000-00805F9B34FB"),


        AMBIENT_LIGHT_SENSOR_SERVICE            =   UUID.fromString("6d326d01-4765-726d-616e-7900476d6248"),
        AMBIENT_LIGHT_SENSOR_VALUE              =   UUID.fromString("6d326d01-4765-726d-616e-7910476d6248"),
        AMBIENT_LIGHT_SENSOR_THRESHOLD          =   UUID.fromString("6d326d01-4765-726d-616e-7920476d6248"),
        AMBIENT_LIGHT_SENSOR_INTERVAL           =   UUID.fromString("6d326d01-4765-726d-616e-7930476d6248"),
        AMBIENT_LIGHT_SENSOR_LOGGING            =   UUID.fromString("6d326d01-4765-726d-616e-7940476d6248"),

        TEMPERATURE_SENSOR_SERVICE              =   UUID.fromString("6d326d02-4765-726d-616e-7900476d6248"),
        TEMPERATURE_SENSOR_VALUE                =   UUID.fromString("6d326d02-4765-726d-616e-7910476d6248"),
        TEMPERATURE_SENSOR_THRESHOLD            =   UUID.fromString("6d326d02-4765-726d-616e-7920476d6248"),
        TEMPERATURE_SENSOR_INTERVAL             =   UUID.fromString("6d326d02-4765-726d-616e-7930476d6248"),
        TEMPERATURE_SENSOR_LOGGING              =   UUID.fromString("6d326d02-4765-726d-616e-7940476d6248"),

        HUMIDITY_SENSOR_SERVICE                 =   UUID.fromString("6d326d03-4765-726d-616e-7900476d6248"),
        HUMIDITY_SENSOR_VALUE                   =   UUID.fromString("6d326d03-4765-726d-616e-7910476d6248"),
        HUMIDITY_SENSOR_THRESHOLD               =   UUID.fromString("6d326d03-4765-726d-616e-7920476d6248"),
        HUMIDITY_SENSOR_INTERVAL                =   UUID.fromString("6d326d03-4765-726d-616e-7930476d6248"),
        HUMIDITY_SENSOR_LOGGING                 =   UUID.fromString("6d326d03-4765-726d-616e-7940476d6248"),

        ACCELEROMETER_SERVICE                   =   UUID.fromString("6d326d04-4765-726d-616e-7900476d6248"),
        ACCELERATION_X_AXIS                     =   UUID.fromString("6d326d04-4765-726d-616e-7910476d6248"),
        ACCELERATION_Y_AXIS                     =   UUID.fromString("6d326d04-4765-726d-616e-7920476d6248"),
        ACCELERATION_Z_AXIS                     =   UUID.fromString("6d326d04-4765-726d-616e-7930476d6248"),
        ACCELERATION_SENSITIVITY                =   UUID.fromString("6d326d04-4765-726d-616e-7940476d6248"),
        ACCELERATION_X_AXIS_THRESHOLD           =   UUID.fromString("6d326d04-4765-726d-616e-7950476d6248"),
        ACCELERATION_Y_AXIS_THRESHOLD           =   UUID.fromString("6d326d04-4765-726d-616e-7960476d6248"),
        ACCELERATION_Z_AXIS_THRESHOLD           =   UUID.fromString("6d326d04-4765-726d-616e-7970476d6248"),
        ACCELERATION_INTERVAL                   =   UUID.fromString("6d326d04-4765-726d-616e-7980476d6248"),
        ACCELERATION_LOGGING                    =   UUID.fromString("6d326d04-4765-726d-616e-7990476d6248"),

        PUSH_BUTTONS                            =   UUID.fromString("6d326d05-4765-726d-616e-7900476d6248"),
        PUSH_BUTTON_1                           =   UUID.fromString("6d326d05-4765-726d-616e-7910476d6248"),
        PUSH_BUTTON_2                           =   UUID.fromString("6d326d05-4765-726d-616e-7920476d6248"),

        LEDS                                    =   UUID.fromString("6d326d06-4765-726d-616e-7900476d6248"),
        LED_R                                   =   UUID.fromString("6d326d06-4765-726d-616e-7910476d6248"),
        LED_G                                   =   UUID.fromString("6d326d06-4765-726d-616e-7920476d6248"),
        LED_B                                   =   UUID.fromString("6d326d06-4765-726d-616e-7930476d6248"),

        TX_POWER                                =   UUID.fromString("6d326d07-4765-726d-616e-7900476d6248"),
        TX_VALUE                                =   UUID.fromString("6d326d07-4765-726d-616e-7910476d6248"),


        ADVERTISEMENT_INTERVAL_SERVICE          =   UUID.fromString("6d326d08-4765-726d-616e-7900476d6248"),
        ADVERTISEMENT_INTERVAL_VALUE            =   UUID.fromString("6d326d08-4765-726d-616e-7910476d6248"),

        PWM_LEDS                                =   UUID.fromString("6d326d09-4765-726d-616e-7900476d6248"),
        PWM_LED_R                               =   UUID.fromString("6d326d09-4765-726d-616e-7910476d6248"),
        PWM_LED_G                               =   UUID.fromString("6d326d09-4765-726d-616e-7920476d6248"),
        PWM_LED_B                               =   UUID.fromString("6d326d09-4765-726d-616e-7930476d6248"),

        LORA_PARAMETERS_SERVICE                 =   UUID.fromString("6d326d0a-4765-726d-616e-7900476d6248"),
        LORA_SPREADING_FACTOR                   =   UUID.fromString("6d326d0a-4765-726d-616e-7910476d6248"),
        LORA_DEVICE_ADDRESS                     =   UUID.fromString("6d326d0a-4765-726d-616e-7920476d6248"),
        LORA_DEVICE_EUI                         =   UUID.fromString("6d326d0a-4765-726d-616e-7930476d6248"),
        LORA_APPLICATION_EUI                    =   UUID.fromString("6d326d0a-4765-726d-616e-7940476d6248"),
        LORA_NETWORK_SESSION_KEY                =   UUID.fromString("6d326d0a-4765-726d-616e-7950476d6248"),
        LORA_APPLICATION_SESSION_KEY            =   UUID.fromString("6d326d0a-4765-726d-616e-7960476d6248"),
        LORA_APPLICATION_KEY                    =   UUID.fromString("6d326d0a-4765-726d-616e-7970476d6248"),
        LORA_PAYLOAD                            =   UUID.fromString("6d326d0a-4765-726d-616e-7980476d6248"),
        LORA_PAYLOAD_INTERVAL                   =   UUID.fromString("6d326d0a-4765-726d-616e-7990476d6248"),
        LORA_PAYLOAD_DEFINITION                 =   UUID.fromString("6d326d0a-4765-726d-616e-79a0476d6248"),
        LORA_GPS_INTERVAL                       =   UUID.fromString("6d326d0a-4765-726d-616e-79b0476d6248"),

        PROXIMITY_SENSOR_SERVICE                =   UUID.fromString("6d326d0b-4765-726d-616e-7900476d6248"),
        PROXIMITY_SENSOR_VALUE                  =   UUID.fromString("6d326d0b-4765-726d-616e-7910476d6248"),
        PROXIMITY_SENSOR_THRESHOLD              =   UUID.fromString("6d326d0b-4765-726d-616e-7920476d6248"),
        PROXIMITY_SENSOR_INTERVAL               =   UUID.fromString("6d326d0b-4765-726d-616e-7930476d6248"),
        PROXIMITY_SENSOR_LOGGING                =   UUID.fromString("6d326d0b-4765-726d-616e-7940476d6248"),
        PROXIMITY_P_F_PARAMETERS                =   UUID.fromString("6d326d0b-4765-726d-616e-7950476d6248"),

        DATA_LOGGING_SERVICE                    =   UUID.fromString("6d326d0c-4765-726d-616e-7900476d6248"),
        READ_OUT_LOGGED_DATA                    =   UUID.fromString("6d326d0c-4765-726d-616e-7910476d6248"),
        START_LOGGING_SENSOR_DATA               =   UUID.fromString("6d326d0c-4765-726d-616e-7920476d6248"),
        DATA_OVERFLOW                           =   UUID.fromString("6d326d0c-4765-726d-616e-7930476d6248"),
        TIMESTAMP_SERVICE                       =   UUID.fromString("6d326d0d-4765-726d-616e-7900476d6248"),
        TIMESTAMP_VALUE                         =   UUID.fromString("6d326d0d-4765-726d-616e-7910476d6248"),

        SECURITY_SERVICE                        =   UUID.fromString("6d326d0e-4765-726d-616e-7900476d6248"),
        PASSWORD_VALUE                          =   UUID.fromString("6d326d0e-4765-726d-616e-7910476d6248"),

        SILICON_LABS_OTA                        =   UUID.fromString("1D14D6EE-FD63-4FA1-BFA4-8F47B42119F0"),
        SILICON_LABS_OTA_CONTROL                =   UUID.fromString("F7BF3564-FB6D-4E53-88A4-5E37E0326063"),
        SILICON_LABS_OTA_DATA                   =   UUID.fromString("984227F3-34FC-4045-A5D0-2C581F81A153"),

        Client_Characteristic_Configuration     =   UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");



}
