package com.android.fryup.highoctane.utilities;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLUtil {
 @SuppressWarnings("unused")
 private static final String TAG = GLUtil.class.getSimpleName();
 
 // keep track of the last texture id to prevent rebinding identical ids.
 static int lastTestureID = -1;
 
 /**
  * Sets the last texture id to an invalid value. This will force a rebind when bindTexture is called.
  */
 public static void resetBindTexture(){
  // After a reset, the next bind of any id other than -1 issues a real glBindTexture.
  lastTestureID = -1;
 }
 
 /**
  * Helper function that makes binding textures faster. Naive constructed as it might not work well when different
  * components are using OpenGL in the same way as this class. Call the resetBindTexture() method after you
  * perform binds in third party code to prevent hard to find errors.
  * 
  * @param textureId Id which should hold a reference to an existing OpenGL texture.
  */
 public static void bindTexture( int textureId){
  // The cache only sees GL_TEXTURE_2D binds made through this method. Any direct glBindTexture
  // must be followed by resetBindTexture, as Texture does.
  if( textureId!=lastTestureID ){
   GLES10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
   lastTestureID=textureId;
  }
 }

 /**
  * Helper function to delete an existing texture.
  * 
  * @param textureId Id which should hold a reference to an existing OpenGL texture.
  */
 public static void deleteTexture( int textureId){
  int[] temp = new int[1];
  temp[0] = textureId;
  // OpenGL silently ignores 0 and names that are not textures.
  GLES10.glDeleteTextures(1, temp, 0);

 }
 
 /**
  * Helper function to create a new texture.
  * 
  * @return Id which will hold a reference to a newly generated texture.
  */
 public static int createOpenGlTextureID()
 {
  int[] temp = new int[1];
  // A generated name is never 0; Texture treats 0 as failure.
  GLES10.glGenTextures(1, temp, 0);
  
  return temp[0];
 } 
 
 /**
  * Initialize some OpenGL values that need to be reinitialized after a change in screen orientation.<br><br>
  * Call it from the onSurfaceCreated() in a class extending GLSurfaceView.<br>
  */
 public static void surfaceCreatedHelper() {
  // With depth writes and depth testing off, draw order alone decides what covers what.
  GLES10.glDepthMask(false);
  GLES10.glShadeModel(GL10.GL_SMOOTH);               // Enable Smooth Shading
  GLES10.glDisable(GL10.GL_DEPTH_TEST);              // Disables Depth Testing
  GLES10.glDisable(GL10.GL_DITHER);
  GLES10.glDisable(GL10.GL_LIGHTING);              // Lighting is not used
  GLES10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST); // Favour speed over quality
  GLES10.glClearColor(0,0,0,1);                    // Black Background
  GLES10.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
   
  // Vertex and texture coordinate arrays stay enabled, so every draw must set both pointers. The
  // color array stays off.
  GLES10.glDisableClientState(GL10.GL_COLOR_ARRAY);
  GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
  GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
       
  // Type of downscaling to perform when the bitmap has to display an object that is smaller on screen
  GLES10.glTexParameterf(GL11.GL_TEXTURE_2D , GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR );    // Type of downscaling to perform when the bitmap has to display an object that is smaller on screen
  // Texture parameters belong to the texture bound at this moment. Texture.createTexture sets them
  // again for each new texture.
  GLES10.glTexParameterf(GL11.GL_TEXTURE_2D , GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR );    
   
  // GL_CLAMP does not exist in OpenGL ES.
  GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
  // Clamping stops edge texels from blending with the opposite side of the texture.
  GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);

  
  // Modulate multiplies each texel by the current color, so the color's alpha fades textured
  // quads.
  GLES10.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
  
  GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
   
  //OGL11ES have a default of disabled blending. Activate it:
  GLES10.glEnable(GL10.GL_BLEND);
 }
 
}
