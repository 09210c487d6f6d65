/*
 * Lets a type encode itself as a struct through BinaryWriter.
 */
package com.torrebex.codec;

// A value that writes its own fields between the struct's begin (type 10) and end (type 11) heads.
public interface StructWritable {
   void writeTo(BinaryWriter writer);
}
