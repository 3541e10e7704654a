package com.android.fryup.highoctane.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/* For animations, we can use multiple grids. this is a helper class to do the actual grid setup */
public class BitmapSupportGridUpFrames {
 
 // In case you need to know the amount of rows and columns used during the last block texture creation, you can request this data here...
 public static int resultRowsCreated = 0;
 public static int resultColsCreated = 0;
  
 /**
  * This is used to grid up the different frames of your material to achieve animations
  */
 public static Bitmap createBitmapFromMultipleNumberedBitmaps(int gridStepW,int gridStepH,int w,int h, String resourceName){
  
  // create a Bitmap from multiple square bitmaps
  Bitmap finalBitmap = Bitmap.createBitmap(w*gridStepW, h*gridStepH, Bitmap.Config.ARGB_8888);
  gridFramesToSingleBitmap(finalBitmap,gridStepW,gridStepH,w,h,resourceName);
    
  // Bitmap is filled, return it.
  return finalBitmap;
 }
 
 /**
  * This one is responsible for doing the actual grid action
  */
  static public void gridFramesToSingleBitmap(Bitmap finalBitmap, int gridStepW,int gridStepH,int amountW,int amountH, String resourceName) {
    Canvas c = new Canvas(finalBitmap);
 
    int k = 0;
    for(int x=0;x<amountW;x++){
     for(int y=0;y<amountH;y++){
      // Frames are numbered with four zero-padded digits and fill each column top to bottom before
      // moving right. With the name "fire", fire0000.png goes at (0,0) and fire0001.png goes
      // directly below it.
      Bitmap bitmapFrame = AssetUtil.getAsset(resourceName+String.format("%04d",k)+".png");
      c.drawBitmap(bitmapFrame, gridStepW*x, gridStepH*y, null);
      bitmapFrame.recycle();
      k++;
     }
    }  
  }
 
 //	Edge squares are there to repeat the outermost pixels. Thus preventing texture tearing.
 // The blocks of both assets (the second one limited to three block rows) are uploaded into the bound texture one row at a time.
 public static void reworkBitmapBlocksToUsePixelEdge(final Texture texture,String assetNameOldTexture,String assetNameNewTexture){
  
  // A 16-pixel block plus one edge pixel is 17. The bottom edge row lands at this offset.
  final int BLOCK_SIZE_TEXTURE_WITH_EDGE_PIXEL             		= (Const.BLOCK_WIDTH+1);
  final int SIZE_2TEXELS						                    		= 2;
  // Each output cell is 18x18: the block plus one repeated texel on every side. The corners stay
  // transparent.
  final int SIZE_2TEXELS_PLUS_BLOCK				           		= (BLOCK_SIZE_TEXTURE_WITH_EDGE_PIXEL+1);
  
  // destination rectangle
  final Rect dstRect = new Rect();
  final Rect srcRect = new Rect();

  int x=0;
  int y=0;
  
  Bitmap bitmap = AssetUtil.getAsset(assetNameOldTexture);
  int textureWidth = bitmap.getWidth();
  int textureHeight = bitmap.getHeight();
 
  // The strip is one texture row wide and one cell (18 pixels) tall. It is uploaded whole each
  // time a row of cells is full.
  final Bitmap bitmapForCanvas = Bitmap.createBitmap( Const.TEXTURE_SIZE_BLOCKSWIDTH,
           Const.BLOCK_HEIGHT+SIZE_2TEXELS, 
           Bitmap.Config.ARGB_8888);

  Canvas c = new Canvas(bitmapForCanvas);
  bitmapForCanvas.eraseColor(0x00000000);
  
  for(int oldnew=0;oldnew<2;oldnew+=1){
  
   // The image dimensions are assumed to be multiples of 16; a partial block at the edge would
   // still be read as a full block.
   for(short yy=0;yy<textureHeight;yy+=Const.BLOCK_HEIGHT){
    for(short xx=0;xx<textureWidth;xx+=Const.BLOCK_WIDTH){
   
        // left
     srcRect.set(xx,yy, xx+1,yy+Const.BLOCK_HEIGHT);
     dstRect.set(x,1, x+1 ,Const.BLOCK_HEIGHT+1 ); 
     c.drawBitmap(bitmap, srcRect, dstRect, null);
   
        // right
     srcRect.set(xx+Const.BLOCK_WIDTH-1,yy, xx+Const.BLOCK_WIDTH,yy+Const.BLOCK_HEIGHT);
     dstRect.set(x+SIZE_2TEXELS_PLUS_BLOCK-1,1, x+SIZE_2TEXELS_PLUS_BLOCK, Const.BLOCK_HEIGHT+1);  
     c.drawBitmap(bitmap, srcRect, dstRect, null);
  
         // top
     srcRect.set(xx, yy, xx+Const.BLOCK_WIDTH, yy+1);
     dstRect.set(x+1, 0, x+Const.BLOCK_WIDTH+1, 1);       
     c.drawBitmap(bitmap, srcRect, dstRect, null);
   
          // bottom
     srcRect.set(xx, yy+Const.BLOCK_HEIGHT-1, xx+Const.BLOCK_WIDTH, yy+Const.BLOCK_HEIGHT);
     dstRect.set(x+1, BLOCK_SIZE_TEXTURE_WITH_EDGE_PIXEL, x+Const.BLOCK_WIDTH+1, BLOCK_SIZE_TEXTURE_WITH_EDGE_PIXEL+1);  
     c.drawBitmap(bitmap, srcRect, dstRect, null);
  
     // middle
     srcRect.set(xx, yy, xx+Const.BLOCK_WIDTH, yy+Const.BLOCK_HEIGHT);
     dstRect.set(x+1,1, x+Const.BLOCK_WIDTH+1,Const.BLOCK_HEIGHT+1);
     c.drawBitmap(bitmap, srcRect, dstRect, null);
  		
    // update offset
    x+=(Const.BLOCK_WIDTH + SIZE_2TEXELS );
   
    // Check if going out of bounds. If so, upload the row and start a new one.
    if(x>1006){
     x=0;
     // This writes into whatever texture is currently bound, at row y. The bound texture must
     // already have storage large enough.
     GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D,0,0,y,bitmapForCanvas);
     // Clearing after each upload keeps the next, possibly partial, strip from showing cells left
     // over from the previous one.
     bitmapForCanvas.eraseColor(0x00000000);
     y+=Const.BLOCK_HEIGHT + SIZE_2TEXELS;
    }
      
   }
  }  
  
  bitmap = AssetUtil.getAsset(assetNameNewTexture);
  textureWidth = bitmap.getWidth();
  textureHeight = bitmap.getHeight();	
  
  // Only the first three block rows (48 pixels) of the second asset are processed.
  textureHeight = Math.min(textureHeight,3*Const.BLOCK_HEIGHT);  
 }
 
 // When x is 0, the last strip was already uploaded inside the loop. resultRowsCreated counts
 // pixel rows, not block rows.
 if( x==0 ){
  resultRowsCreated = y;
 } else {
  GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D,0,0,y,bitmapForCanvas);
  resultRowsCreated = y+Const.BLOCK_HEIGHT+1;
 }
  
 // This is the pixel offset reached in the last strip; it is 0 when that strip ended exactly full.
 resultColsCreated = x; 
 bitmapForCanvas.recycle();
 bitmap.recycle();
}
 
}
