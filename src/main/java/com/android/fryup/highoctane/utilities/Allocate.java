package com.android.fryup.highoctane.utilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Helper class for memory allocation.
 */
public class Allocate {
 
 /**
  * Helper function to get a proper float buffer allocated.
  * 
  * @param size Amount of floats to allocate.
  * @return Reference to allocated buffer.
  */
 public static FloatBuffer directFloat(int size){
  // Each float takes SIZE_OF_FLOAT_IN_BYTES (4) bytes, so 12 floats need 48 bytes. Native byte
  // order is required because OpenGL reads the direct memory as it is.
  ByteBuffer vbb = ByteBuffer.allocateDirect(size * Const.SIZE_OF_FLOAT_IN_BYTES).order(ByteOrder.nativeOrder());
  vbb.position(0);
  return vbb.asFloatBuffer();
 }
 
 /**
  * Helper function to get a proper short buffer allocated.
  * 
  * @param size Amount of shorts to allocate.
  * @return Reference to allocated buffer.
  */
 public static ShortBuffer directShort(int size){
  // Each short takes 2 bytes, so 6 indices need 12 bytes.
  ByteBuffer vbb = ByteBuffer.allocateDirect(size * Const.SIZE_OF_SHORT_IN_BYTES).order(ByteOrder.nativeOrder());
  vbb.position(0);
  return vbb.asShortBuffer();
 }
 
  /**
  * Helper function to get a proper byte buffer allocated.
  * 
  * @param size Amount of bytes to allocate.
  * @return Reference to allocated buffer.
  */
 public static ByteBuffer directByte(int size){
  ByteBuffer vbb = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
  vbb.position(0);
  return vbb;
 }
 
}
