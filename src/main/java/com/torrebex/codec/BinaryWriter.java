/*
 * Serializes values into a growable ByteBuffer in a tagged binary format. Each value starts with a
 * head from writeHead holding a type code and a field tag, and numbers are narrowed to the
 * smallest width that holds them, so an int of 100 ends up as a one-byte value. Lists, arrays and
 * maps write a head, an element count through writeInt, then each element through writeObject with
 * tag 0; map values use tag 1. Structs are framed between type 10 and type 11 heads around the
 * value's own writeTo. Each writer reserves space with ensureCapacity before writing, and
 * toByteArray copies out what has been written so far.
 */
package com.torrebex.codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BinaryWriter {
   public BinaryWriter() {
      // The default starting capacity is 128 bytes; ensureCapacity grows it as needed.
      this(128);
   }

   public BinaryWriter(int capacity) {
      this.buffer = ByteBuffer.allocate(capacity);
   }

   private void writeObjectArray(Object[] objects, int tag) {
      this.ensureCapacity(8);
      this.writeHead((byte)9, tag);
      this.writeInt(objects.length, 0);
      int length = objects.length;

      for(int index = 0; index < length; ++index) {
         Object object = objects[index];
         this.writeObject(object, 0);
      }

   }

   public int setEncoding(String encoding) {
      this.encoding = encoding;
      return 0;
   }

   // Type goes in the low nibble, the tag in the high nibble; tags of 15 and above follow in an extra byte.
   public void writeHead(byte type, int tag) {
      // Type 6 with tag 3 becomes the single byte 0x36, while tag 20 becomes 0xF6 followed by
      // 0x14. This method does not reserve space, so callers must call ensureCapacity first.
      if(tag < 15) {
         this.buffer.put((byte)(type | tag << 4));
      } else {
         if(tag >= 256) {
            throw new EncodeException("tag is too large: " + tag);
         }

         this.buffer.put((byte)(type | 240));
         this.buffer.put((byte)tag);
      }

   }

   public void writeDouble(double value, int tag) {
      this.ensureCapacity(10);
      this.writeHead((byte)5, tag);
      this.buffer.putDouble(value);
   }

   public void writeFloat(float value, int tag) {
      this.ensureCapacity(6);
      this.writeHead((byte)4, tag);
      this.buffer.putFloat(value);
   }

   public void ensureCapacity(int needed) {
      if(this.buffer.remaining() < needed) {
         // For example, a capacity of 128 with 10 bytes needed grows to 276. Only the bytes up to
         // the current position are copied, and the new buffer's position ends after them.
         int newCapacity = (this.buffer.capacity() + needed) * 2;

         ByteBuffer newBuffer;
         try {
            newBuffer = ByteBuffer.allocate(newCapacity);
            newBuffer.put(this.buffer.array(), 0, this.buffer.position());
         } catch (IllegalArgumentException e) {
            if(this.overflowListener != null) {
               this.overflowListener.onOverflow(e, this.buffer, needed, newCapacity);
            }

            throw e;
         }

         this.buffer = newBuffer;
      }

   }

   public void writeInt(int value, int tag) {
      // Six bytes cover a two-byte head plus a four-byte int.
      this.ensureCapacity(6);
      // For example, 100 falls through writeShort to writeByte, 1000 is written as a short, and
      // 40000 as type 2 with four bytes.
      if(value >= -32768 && value <= 32767) {
         this.writeShort((short)value, tag);
      } else {
         this.writeHead((byte)2, tag);
         this.buffer.putInt(value);
      }

   }

   public void writeLong(long value, int tag) {
      this.ensureCapacity(10);
      // Values outside the int range become type 3 with eight bytes; all others are narrowed
      // through writeInt.
      if(value >= -2147483648L && value <= 2147483647L) {
         this.writeInt((int)value, tag);
      } else {
         this.writeHead((byte)3, tag);
         this.buffer.putLong(value);
      }

   }

   public void writeStruct(StructWritable value, int tag) {
      this.ensureCapacity(2);
      this.writeHead((byte)10, tag);
      // The struct writes its own fields between the opening and closing heads, and the closing
      // head always carries tag 0.
      value.writeTo(this);
      this.ensureCapacity(2);
      this.writeHead((byte)11, 0);
   }

   /**
    * The order of the checks decides the encoding: List is matched before the general Collection
    * case, and any remaining Object array goes through writeObjectArray. A null value reaches
    * v.getClass() and throws NullPointerException.
    */
   public void writeObject(Object v, int tag) {
      if(v instanceof Byte) {
         this.writeByte(((Byte)v).byteValue(), tag);
      } else if(v instanceof Boolean) {
         this.writeBoolean(((Boolean)v).booleanValue(), tag);
      } else if(v instanceof Short) {
         this.writeShort(((Short)v).shortValue(), tag);
      } else if(v instanceof Integer) {
         this.writeInt(((Integer)v).intValue(), tag);
      } else if(v instanceof Long) {
         this.writeLong(((Long)v).longValue(), tag);
      } else if(v instanceof Float) {
         this.writeFloat(((Float)v).floatValue(), tag);
      } else if(v instanceof Double) {
         this.writeDouble(((Double)v).doubleValue(), tag);
      } else if(v instanceof String) {
         this.writeString((String)v, tag);
      } else if(v instanceof Map) {
         this.writeMap((Map)v, tag);
      } else if(v instanceof List) {
         this.writeCollection((List)v, tag);
      } else if(v instanceof StructWritable) {
         this.writeStruct((StructWritable)v, tag);
      } else if(v instanceof byte[]) {
         this.writeBytes((byte[])v, tag);
      } else if(v instanceof boolean[]) {
         this.writeBooleanArray((boolean[])v, tag);
      } else if(v instanceof short[]) {
         this.writeShortArray((short[])v, tag);
      } else if(v instanceof int[]) {
         this.writeIntArray((int[])v, tag);
      } else if(v instanceof long[]) {
         this.writeLongArray((long[])v, tag);
      } else if(v instanceof float[]) {
         this.writeFloatArray((float[])v, tag);
      } else if(v instanceof double[]) {
         this.writeDoubleArray((double[])v, tag);
      } else if(v.getClass().isArray()) {
         this.writeObjectArray((Object[])v, tag);
      } else {
         if(!(v instanceof Collection)) {
            throw new EncodeException("write object error: unsupport type. " + v.getClass());
         }

         this.writeCollection((Collection)v, tag);
      }

   }

   public void writeString(String value, int tag) {
      byte[] byteArray = null;

      // If the named encoding is not supported, the platform's default charset is used instead.
      try {
         byteArray = value.getBytes(this.encoding);
      } catch (UnsupportedEncodingException e) {
         byteArray = value.getBytes();
      }

      // Ten extra bytes cover the longest head of two bytes plus a four-byte length.
      this.ensureCapacity(byteArray.length + 10);
      // Up to 255 bytes, the length fits in one byte under type 6; a 300-byte string uses type 7
      // with a four-byte length.
      if(byteArray.length > 255) {
         this.writeHead((byte)7, tag);
         this.buffer.putInt(byteArray.length);
      } else {
         this.writeHead((byte)6, tag);
         this.buffer.put((byte)byteArray.length);
      }

      this.buffer.put(byteArray);
   }

   public <T> void writeCollection(Collection<T> collection, int tag) {
      this.ensureCapacity(8);
      this.writeHead((byte)9, tag);
      // A null collection is written as an empty list with count 0.
      this.writeInt(collection == null?0:collection.size(), 0);
      if(collection != null) {
         Iterator iterator = collection.iterator();

         while(iterator.hasNext()) {
            Object v = iterator.next();
            this.writeObject(v, 0);
         }
      }

   }

   public <K, V> void writeMap(Map<K, V> map, int tag) {
      this.ensureCapacity(8);
      this.writeHead((byte)8, tag);
      // Null is handled as in writeCollection. Each entry is written as its key with tag 0
      // followed by its value with tag 1.
      this.writeInt(map == null?0:map.size(), 0);
      if(map != null) {
         Iterator iterator = map.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry<K, V> entry = (Entry)iterator.next();
            this.writeObject(entry.getKey(), 0);
            this.writeObject(entry.getValue(), 1);
         }
      }

   }

   public void writeShort(short value, int tag) {
      this.ensureCapacity(4);
      // Values in byte range are narrowed further, while 200 is written as type 1 with two bytes.
      if(value >= -128 && value <= 127) {
         this.writeByte((byte)value, tag);
      } else {
         this.writeHead((byte)1, tag);
         this.buffer.putShort(value);
      }

   }

   public void writeBoolean(boolean value, int tag) {
      // false is a zero byte, so it is encoded as a head with no payload.
      this.writeByte(value?(byte)1:(byte)0, tag);
   }

   public void writeBytes(byte[] v, int tag) {
      this.ensureCapacity(8 + v.length);
      this.writeHead((byte)13, tag);
      // The raw bytes are preceded by an extra type-0 head with tag 0 and by their length as an
      // int.
      this.writeHead((byte)0, 0);
      this.writeInt(v.length, 0);
      this.buffer.put(v);
   }

   public void writeDoubleArray(double[] value, int tag) {
      // Eight bytes reserve only the head and the count; each element reserves its own space in
      // its writer.
      this.ensureCapacity(8);
      this.writeHead((byte)9, tag);
      this.writeInt(value.length, 0);
      int length = value.length;

      for(int index = 0; index < length; ++index) {
         double d = value[index];
         this.writeDouble(d, 0);
      }

   }

   public void writeFloatArray(float[] floats, int tag) {
      this.ensureCapacity(8);
      this.writeHead((byte)9, tag);
      this.writeInt(floats.length, 0);
      int length = floats.length;

      for(int index = 0; index < length; ++index) {
         float f = floats[index];
         this.writeFloat(f, 0);
      }

   }

   public void writeIntArray(int[] value, int tag) {
      this.ensureCapacity(8);
      this.writeHead((byte)9, tag);
      this.writeInt(value.length, 0);
      int length = value.length;

      for(int index = 0; index < length; ++index) {
         int v = value[index];
         this.writeInt(v, 0);
      }

   }

   public void writeLongArray(long[] value, int tag) {
      this.ensureCapacity(8);
      this.writeHead((byte)9, tag);
      this.writeInt(value.length, 0);
      int length = value.length;

      for(int index = 0; index < length; ++index) {
         long v = value[index];
         this.writeLong(v, 0);
      }

   }

   public void writeShortArray(short[] array, int tag) {
      this.ensureCapacity(8);
      this.writeHead((byte)9, tag);
      this.writeInt(array.length, 0);
      int length = array.length;

      for(int index = 0; index < length; ++index) {
         short v = array[index];
         this.writeShort(v, 0);
      }

   }

   public void writeBooleanArray(boolean[] booleans, int tag) {
      this.ensureCapacity(8);
      this.writeHead((byte)9, tag);
      this.writeInt(booleans.length, 0);
      int length = booleans.length;

      for(int index = 0; index < length; ++index) {
         boolean b = booleans[index];
         this.writeBoolean(b, 0);
      }

   }

   public byte[] toByteArray() {
      // Only the bytes up to the position are copied, so the result carries no unused capacity.
      byte[] bytes = new byte[this.buffer.position()];
      System.arraycopy(this.buffer.array(), 0, bytes, 0, this.buffer.position());
      return bytes;
   }

   public void writeByte(byte v, int tag) {
      this.ensureCapacity(3);
      // A zero byte is written as a type 12 head alone, with no payload byte.
      if(v == 0) {
         this.writeHead((byte)12, tag);
      } else {
         this.writeHead((byte)0, tag);
         this.buffer.put(v);
      }

   }

   /**
    * Read by writeString and changed through setEncoding.
    */
   protected String encoding = "";
   private ByteBuffer buffer;
   private BufferErrorHandler overflowListener;
}
