/*
 * Checks BinaryWriter's byte layout, where each field opens with a head byte of tag in the high
 * nibble and type in the low (0x21 is tag 2, type 1), and that a tag of 256 is refused.
 */
package com.torrebex.codec;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class BinaryWriterTest {
    @Test
    public void writesHeadsLengthsAndWideTags() {
        BinaryWriter writer = new BinaryWriter(4);
        writer.writeInt(0, 1);          // zero: head only, type 12
        writer.writeInt(300, 2);        // fits a short: type 1 + 2 bytes
        writer.writeLong(1L << 40, 3);  // type 3 + 8 bytes
        writer.writeString("ab", 20);   // tag >= 15: 0xF0|type, then the tag; type 6 + 1-byte length
        // 300 is written big-endian as 0x01 0x2C, and 1L << 40 as eight bytes with 0x01 third.
        assertArrayEquals(new byte[] {
                (byte) 0x1C,
                (byte) 0x21, 0x01, 0x2C,
                (byte) 0x33, 0, 0, 0x01, 0, 0, 0, 0, 0,
                (byte) 0xF6, 20, 2, 'a', 'b'}, writer.toByteArray());
    }

    @Test(expected = EncodeException.class)
    public void refusesTagsOf256() {
        new BinaryWriter().writeBoolean(true, 256);
    }
}
