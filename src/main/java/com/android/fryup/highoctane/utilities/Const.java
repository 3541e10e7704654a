package com.android.fryup.highoctane.utilities;

public class Const {
 
 /**
  * These are 4, 2 and 4 bytes.
  */
 public final static int SIZE_OF_INT_IN_BYTES   = Integer.SIZE/Byte.SIZE;
 public final static int SIZE_OF_SHORT_IN_BYTES = Short.SIZE/Byte.SIZE;
 public final static int SIZE_OF_FLOAT_IN_BYTES = Float.SIZE/Byte.SIZE;
  
  /**
   * The 1024-pixel width is what the 1006 bound in reworkBitmapBlocksToUsePixelEdge is derived
   * from (1024 - 18).
   */
  public final static int TEXTURE_SIZE_BLOCKSWIDTH = 1024;
 public final static int TEXTURE_SIZE_BLOCKSHEIGHT = 1024;
 
  /**
   * Blocks are 16x16 in the source image and become 18x18 cells once edge pixels are added.
   */
  public final static int BLOCK_HEIGHT = 16;
 public final static int BLOCK_WIDTH = 16;
 
 public final static int TYRE_MARKS_TEXTURE_SIZE = 1024;
  
 /**
  * This is for rendering using indices. It will render a quad using 4 vertices.
  */
 public final static short[] m_StandardIndexArray = new short[] { 
       0, 1, 2,
       1, 2, 3 }; 
 
 // Single plus Double Sided indices
 public final static short[] m_Indexarray = new short[] { 
    0, 1, 2,
    1, 2, 3,
    4, 5, 6,
    5, 6, 7,
    8,  9,10,
    9, 10,11 }; 
 
}
