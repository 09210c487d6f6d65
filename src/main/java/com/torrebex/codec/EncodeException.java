/*
 * Unchecked, so encoding calls need no throws clause; the message alone describes the failure.
 */
package com.torrebex.codec;

// Thrown by BinaryWriter for a value it cannot encode (a tag of 256 or more, an unsupported type).
public class EncodeException extends RuntimeException {
   public EncodeException(String message) {
      super(message);
   }
}
