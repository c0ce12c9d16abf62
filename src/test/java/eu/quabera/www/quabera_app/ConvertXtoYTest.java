package eu.quabera.www.quabera_app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The byte conversions every advertisement and characteristic value goes through.
 */
public class ConvertXtoYTest {

    @Test
    public void toInt32ReadsOneToFourBytesBigEndian() {
        assertEquals(0xFE, ConvertXtoY.toInt32(new byte[]{(byte) 0xFE}));
        assertEquals(258, ConvertXtoY.toInt32(new byte[]{0x01, 0x02}));
        assertEquals(0x010203, ConvertXtoY.toInt32(new byte[]{0x01, 0x02, 0x03}));
        // The 4-byte GPS records of the advertisement.
        assertEquals(-2, ConvertXtoY.toInt32(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE}));
    }

    @Test
    public void bytesToHexGivesTwoUppercaseDigitsPerByte() {
        assertEquals("0AFF", ConvertXtoY.bytesToHex(new byte[]{0x0A, (byte) 0xFF}));
    }
}
