package com.android.fryup.highoctane.utilities;

import android.opengl.GLES10;
import android.opengl.GLU;

import com.android.fryup.highoctane.RendererGame;

import javax.microedition.khronos.opengles.GL10;

public class CameraUtil {
 private static final String TAG = CameraUtil.class.getSimpleName();

 public static float CameraHeightFor2DLook;
 static float CameraHeightForPreTextureRender;


 public static void SetUpCameraHeightFor2DLook(final GL10 gl, int screenWidth, int screenHeight, int gameWidth, int gameHeight) {
     GLES10.glMatrixMode(GL10.GL_TEXTURE);
     GLES10.glLoadIdentity();
     
     // In general, We could change the scaling. E.g. glScale(1.0f/u, 1.0f/v, 1)
     // If the texture is being used upside down, change the texture transform scaling matrix to -1
     // If there are 4 texels between texture elements 64 and 65, change the offset by 0.5 texels which is 0.5 /64
     // However, we will do that later on when rendering a texture.
     
     final float _x = 1.0f/Const.TEXTURE_SIZE_BLOCKSWIDTH;
     final float _y = 1.0f/Const.TEXTURE_SIZE_BLOCKSHEIGHT;
     
     // With scale 1/1024, texture coordinates can be given in texels. For example, texel 512 maps
     // to 0.5.
     GLES10.glScalef(_x,_y,1.0f);   
 
     // Set our camera so that objects (pieces of land) are the same size on all android devices.
     // The camera distance is chosen so that the 45 degree vertical field of view below exactly
     // covers the given height: tan(67.5 degrees) * (height / 2)
    
     CameraHeightFor2DLook = (float) (Math.tan(1.1780972480773926) * (RendererGame.gameHeight*0.5f));
     // This uses the screen height rather than the game height, so the two heights differ whenever
     // the screen and game sizes differ. For example, 480 gives 2.414 * 240, about 579.
     CameraHeightForPreTextureRender = (float) (Math.tan(1.1780972480773926) * (screenHeight*0.5f));

     GLES10.glViewport(0, 0, screenWidth, screenHeight);
     GLES10.glMatrixMode(GL10.GL_PROJECTION);
     GLES10.glLoadIdentity();
     
     // The aspect ratio comes from the game size while the viewport uses the screen size, so the
     // game area is stretched to fill the screen.
     float AspectRatio = (float)gameWidth / (float)gameHeight;
     // The 45 degree field of view must match the tan(67.5 degrees) used above. With a far plane
     // of 5000, a height above about 4142 puts the plane out of view.
     GLU.gluPerspective(gl, 45.0f, AspectRatio, 1.0f, 5000.0f);
     
     GLES10.glMatrixMode(GL10.GL_MODELVIEW); 
     GLES10.glLoadIdentity();
 }
 
}
