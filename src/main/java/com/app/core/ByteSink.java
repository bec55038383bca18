/*
 * Declares a byte output target with length, capacity, bulk writes and release.
 */
package com.app.core;

public interface ByteSink {
   int getLength();

   void writeByte(byte b);

   void write(byte[] array, int offset, int length);

   int getCapacity();

   void release();
}
