/*
 * Receives the failed buffer, the byte count needed and the capacity attempted.
 */
package com.torrebex.codec;

import java.nio.ByteBuffer;

// Told when BinaryWriter cannot grow its buffer; the error is rethrown after it.
public interface BufferErrorHandler {
   void onOverflow(IllegalArgumentException e, ByteBuffer buffer, int needed, int newCapacity);
}
