/*
 * Collects static OpenGL debugging entry points and shared static state in one class; every method
 * body is empty, so calling checkGLError, grabTexture or the save methods currently has no effect
 * on GL state or files.
 */
package com.android.fryup.highoctane.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.fryup.highoctane.SimpleIcon;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DebugUtilsGL {
 
 private static final String TAG = DebugUtilsGL.class.getSimpleName();
 
 static boolean CompletedoutputPNG = false;
 static int x1=0;
 static int y1=0;
 static Bitmap BigBitmap=null;
 static ByteBuffer vbb=null;
 static FloatBuffer vert=null;
 static int count=0;
 static int x=0;
 static int y=0;
 
 static Canvas c; 
 static SimpleIcon icon;
  
 static int[] bt = null;
 static int[] b = null;
 static IntBuffer ib;
 static int iii = 1;
  
 public static void checkGLError() {
 }
 
 static void debugInfo(){
 }
 
 public static void grabTexture(GL10 gl){
 }
   
 public static void SaveGLBitmap(Bitmap bitmap, String filename) {
 }
 
 /**
  * The parameters x and y shadow the static fields of the same names inside this method.
  */
 public static void SaveGLPixels(int x, int y, int w, int h)   
 {   
 } 
 
}
