package com.torrebex.codec;

/**
 * Static helpers: thin equality wrappers, plus two 256-entry tables that give, for each byte
 * value, the hex character of its upper and lower four bits.
 */
public final class HexUtils {
   public static boolean byteEquals(byte v1, byte v2) {
      return v1 == v2;
   }

   public static boolean intEquals(int v1, int v2) {
      return v1 == v2;
   }

   public static boolean longEquals(long v1, long v2) {
      return v1 == v2;
   }

   public static boolean objectEquals(Object v1, Object v2) {
      // v1 must not be null, since equals is called on it.
      return v1.equals(v2);
   }

   private static final byte[] hexHigh;
   private static final byte[] hexLow;

   static {
      byte[] hex = new byte[]{(byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F'};
      byte[] high = new byte[256];
      byte[] low = new byte[256];

      for(int i = 0; i < 256; ++i) {
         // For i = 171 (0xAB), the high table holds 'A' and the low table 'B'.
         high[i] = hex[i >>> 4];
         low[i] = hex[i & 15];
      }

      hexHigh = high;
      hexLow = low;
   }
}
