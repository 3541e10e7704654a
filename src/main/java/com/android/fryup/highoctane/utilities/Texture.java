package com.android.fryup.highoctane.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import com.android.fryup.highoctane.ManagerGame;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Texture {

 @SuppressWarnings("unused")
 private static final String TAG = Texture.class.getSimpleName();
  
 public int textureId;

 /**
  * Constructor with bitmap.
  * 
  * @param bitmapTemp
  */
 public Texture(Bitmap bitmapTemp) {
  // All constructors issue GL calls, so they must run on the GL thread with a current context.
  setTexture(bitmapTemp);
 }

 /**
  * Constructor with resource name. This name should not include the png postfix. This is implicitly given.
  * 
  * @param resourceName Name of the asset. e.g. "texture_space_0" while the asset's filename is "texture_space_0.png"
  */
 public Texture(String resourceName){
  // The name is resolved as a drawable of the application package, not as an asset.
  Context context = ManagerGame.getSingleton().getApplicationContext();
  
  // translate resourceName to the drawable's resource identifier.
  int resourceNameInteger = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName() );
  
  // There is a Context.getResources Resources class available to the application environment.
  // From Resources, you can read various types of resources, including images, you need a
  // BitmapFactory to decode a raw file. BitmapFactory relies on a Resources instance.
  Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceNameInteger);
    
  setTexture(bitmap);
  
  // OpenGL keeps its own copy after upload, so the bitmap can be freed right away.
  bitmap.recycle();
 }
 
 /**
  * Constructor with a grid of numbered frame assets.
  * 
  * @param w
  * @param h
  * @param amountX
  * @param amountY
  * @param name prefix of the frame asset names, without the frame number and .png postfix.
  */
 public Texture(int w, int h, int amountX, int amountY, String name){

  // The texture is w*amountX by h*amountY. For example, 64x64 frames in a 4x4 grid give 256x256.
  // OpenGL ES 1.x expects power-of-two sizes.
  setTexture(w,h,amountX,amountY,name);
 }
 
 private void setTexture(int w, int h, int amountX, int amountY, String name){
  
  // BitmapSupportGridUpFrames does the multiple squares
  Bitmap bitmap = BitmapSupportGridUpFrames.createBitmapFromMultipleNumberedBitmaps(w,h,amountX,amountY,name );
  setTexture(bitmap);
  bitmap.recycle();
  
 }
 
 private void setTexture(Bitmap bitmapTemp) {

  createTexture();

  // upload the bitmap to the bound texture
  GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmapTemp, 0);

 }
 
 public void deleteTexture(){
  
  GLES10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
  // Re-specifying level 0 as 0x0 releases the image storage before the name is deleted.
  GLES10.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, 0, 0, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
  GLUtil.deleteTexture(textureId);
  // The direct bind above bypassed the GLUtil cache, so the cache is reset here.
  GLUtil.resetBindTexture();
  GLES10.glFinish();
  
  // -1 marks this instance as deleted; it must not be bound afterwards.
  textureId = -1;
 }

 /**
  * Constructor with bytebuffer containing the image data.
  * 
  * @param imageData
  * @param w
  * @param h
  */
 public Texture(ByteBuffer imageData,int w,int h){
  // imageData must hold w*h*4 tightly packed RGBA bytes. For example, 64x32 needs 8192 bytes.
  setTexture(imageData,w,h);
 }
 
 /**
  * Creates a texture and uploads the image data to it. Must be called on the GL thread.
  * 
  * @param imageData bytebuffer containing the image data.
  * @param w width of the image.
  * @param h height of the image.
  */
 private void setTexture(ByteBuffer imageData,int w,int h){
  createTexture();
  
  // upload the image data to the bound texture
  GLES10.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w,h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, imageData);
 }
 
 private void createTexture(){
  textureId = GLUtil.createOpenGlTextureID();
  
  // Failure is only logged. Execution continues and binds 0, the default texture.
  if( textureId==0){
   Logging.d(TAG, "createOpenGlTextureID failed");
  
  }
  GLES10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
  // The direct bind above is not recorded by GLUtil, so the cache is reset to keep a later
  // bindTexture from being skipped.
  GLUtil.resetBindTexture();
       
  // Type of downscaling to perform when the bitmap has to display an object that is smaller on screen
  GLES10.glTexParameterf(GL11.GL_TEXTURE_2D , GL11.GL_TEXTURE_MIN_FILTER,GL11.GL_LINEAR );   
  GLES10.glTexParameterf(GL11.GL_TEXTURE_2D , GL11.GL_TEXTURE_MAG_FILTER,GL11.GL_LINEAR );
  
  GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
  GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
  // The texture environment and the enable below are unit-wide state, not stored with this
  // texture.
  GLES10.glTexEnvf(GL11.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );
  
  GLES10.glClientActiveTexture( GL10.GL_TEXTURE0 );
  GLES10.glEnable(GL10.GL_TEXTURE_2D);         
 }
 
}
