package com.android.fryup.highoctane.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.fryup.highoctane.ManagerGame;
import com.android.fryup.highoctane.ManagerTexture;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
 
 @SuppressWarnings("unused")
 private static final String TAG = ManagerTexture.class.getSimpleName();
  
 /**
  * Helper function to get a bitmap from an asset after supplying it with the correct filename.
  * 
  * @param name File name of the resource.
  * @return Bitmap of the asset.
  */
 public static Bitmap getAsset(String name){
  Bitmap bitmap=null;
  
  try {
   Context context = ManagerGame.getSingleton().getApplicationContext();
   InputStream ims = context.getResources().getAssets().open(name);
   BitmapFactory.Options opt = new BitmapFactory.Options();
   opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
   // A file that opens but does not decode yields null here rather than the magenta fallback.
   bitmap = BitmapFactory.decodeStream(ims, null, opt);
   ims.close();
   
  } catch (IOException e) {
   // if texture cannot be loaded, better let the developer known. Create a translucent magenta texture of 16 by 16 pixels
   bitmap = Bitmap.createBitmap(16,16,Bitmap.Config.ARGB_8888);
   // An IOException, such as a missing asset, never returns null: callers get a 16x16 translucent
   // magenta placeholder (alpha 0xaf), so a missing asset stays visible on screen.
   bitmap.eraseColor(0xafff00ff);
   Logging.e(TAG,"=============================================");
   Logging.e(TAG,"failed to load "+name);
   Logging.e(TAG,"=============================================");
  }
  
  return bitmap;
 }
 
}
