/*
 * Turns raw byte arrays into a hex string or into big-endian int, short and float values, and each
 * method works on its input alone. The int and float readers copy a shorter array into the low end
 * of a four-byte buffer and let ByteBuffer read it, which is big-endian by default.
 */
package eu.quabera.www.quabera_app;

import java.nio.ByteBuffer;

public class ConvertXtoY {

    /**
     * Each byte gives two uppercase hex digits and negative bytes read as unsigned, so {0x0A,
     * (byte) 0xFF} gives "0AFF" and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes){
        StringBuilder result = new StringBuilder();
        for (byte b : bytes){
            result.append(String.format("%02X", b));
        }
        return result.toString();
    }

    /**
     * Reads 1 to 4 bytes as a big-endian value, zero-padded on the left, e.g. {0x01, 0x02} becomes
     * 0x00000102 = 258.
     */
    public static int toInt32(byte[] data) {
        // An empty array or one longer than four bytes matches no branch, so the all-zero buffer
        // is read and 0 comes back.
        byte[] data4 = new byte[4];

        if (data.length == 1) {
            data4[0] = (byte) 0;
            data4[1] = (byte) 0;
            data4[2] = (byte) 0;
            data4[3] = data[0];
        }

        if (data.length == 2) {
            data4[0] = (byte) 0;
            data4[1] = (byte) 0;
            data4[2] = data[0];
            data4[3] = data[1];
        }

        if (data.length == 3) {
            data4[0] = (byte) 0;
            data4[1] = data[0];
            data4[2] = data[1];
            data4[3] = data[2];
        }

        if (data.length == 4) {
            // Four bytes are read as they are, so a set top bit gives a negative result: {0xFF,
            // 0xFF, 0xFF, 0xFF} is -1.
            data4 = data;
        }
        return ByteBuffer.wrap(data4).getInt();
    }

    public static int toSInt32(byte[] data) {
        byte[] data4 = new byte[4];

        if (data.length == 1) {
            data4[0] = (byte) 0;
            data4[1] = (byte) 0;
            data4[2] = (byte) 0;
            data4[3] = data[0];
        }

        if (data.length == 2) {
            data4[0] = (byte) 0;
            data4[1] = (byte) 0;
            data4[2] = data[0];
            data4[3] = data[1];
        }

        if (data.length == 3) {
            data4[0] = (byte) 0;
            data4[1] = data[0];
            data4[2] = data[1];
            data4[3] = data[2];
        }
        return ByteBuffer.wrap(data4).getInt();
    }

    public static short toSInt16(byte[] data) {
        // Reads the first two bytes big-endian, so {0x01, 0x00} is 256; ByteBuffer throws
        // BufferUnderflowException when fewer than two bytes are given.
        return ByteBuffer.wrap(data).getShort();
    }

    public static float toFloat(final byte[] bytes) {

        byte[] bytes4 = new byte[4];

        if (bytes.length == 1) {
            bytes4[0] = (byte) 0;
            bytes4[1] = (byte) 0;
            bytes4[2] = (byte) 0;
            bytes4[3] = bytes[0];
        }

        if (bytes.length == 2) {
            bytes4[0] = (byte) 0;
            bytes4[1] = (byte) 0;
            bytes4[2] = bytes[0];
            bytes4[3] = bytes[1];
        }

        if (bytes.length == 3) {
            bytes4[0] = (byte) 0;
            bytes4[1] = bytes[0];
            bytes4[2] = bytes[1];
            bytes4[3] = bytes[2];
        }

        // The padded bytes are taken as the bit pattern of a float, not converted from an integer
        // value.
        return ByteBuffer.wrap(bytes4).getFloat();
    }
}
