package com.app.core;

public interface ByteSink {
   /**
    * Byte output whose current length and capacity can be queried.
    */
   int getLength();

   void writeByte(byte b);

   void write(byte[] array, int i, int j);

   int getCapacity();

   void release();
}
