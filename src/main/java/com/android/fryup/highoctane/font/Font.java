package com.android.fryup.highoctane.font;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.fryup.highoctane.ManagerGame;
import com.android.fryup.highoctane.ManagerTexture;

import java.util.List;

/** Class to handle creation and access of a font texture.
 *
 */
public class Font {
	private static final String TAG = ManagerGame.class.getSimpleName();
	
	List		   <RawCharInfo>m_RawCharInfoList=null;	/**< Information for each character in the font */

	int				m_uFirstChar;	/**< Value of the first supported character in the font */
	int				m_uLastChar;	/**< Value of the last supported character in the font */
	int				m_uHeight;		/**< Height, in pixels, of the font */
	int				m_uBaseLine;	/**< Baseline of the font, in pixels */
	int				m_uLeading;
	int				m_uLineSpacing;
	int				m_iUnderline;
	int				m_iStrikeout;
	
	
	static final int uCharBytesPerPixel = 1; //NOTE MONO ONLY!
	int FirstTextureIndex= -1;              // Valid index is >= 0
	
	

	RawCharInfo getCharInfo( int i )
	{
			return m_RawCharInfoList.get(i);
	}

	public Font(){
		;
	}
	
	/**
	 * Uploads one texture per character, in list order, and returns the value stored for the first
	 * one. Later calls keep that value, because it is only set while it is still -1.
	 */
	public int initFontTexture( List <RawCharInfo>rawCharInfoList ){

		ManagerTexture tm = ManagerGame.getSingleton().getTextureManager();
		Bitmap bitmapTemp;
		int len = rawCharInfoList.size();
		for(int i = 0; i < len; i++){
            RawCharInfo characterIter = rawCharInfoList.get(i);
            int w = characterIter.m_uWidth;
            int h = characterIter.m_uHeight;

            // Empty glyphs still get a blank texture, so every character takes one texture slot
            // and slots stay in step with character order.
            if (w == 0 && h == 0){

                int tex = tm.addBlank();
                if ( FirstTextureIndex == -1 )
                    FirstTextureIndex = tex -1;
            }else{
	            bitmapTemp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
	            for ( int ry = 0; ry < characterIter.m_uHeight; ry++ ){
	                for ( int rx = 0; rx < characterIter.m_uWidth; rx++ ){
	                    // The mask reads the byte as 0..255, so values above 127 do not turn
	                    // negative. Each byte becomes grey with the same alpha; for example, 0x80
	                    // gives argb(128,128,128,128).
	                    int rawPixelData = (characterIter.rawByteDataMono[ry * characterIter.m_uWidth + rx] & 0xFF);
	                    bitmapTemp.setPixel(rx, ry, Color.argb( rawPixelData, rawPixelData, rawPixelData, rawPixelData));
	                }
	            }
	            int tex = tm.addTexture(bitmapTemp);
	            // The bitmap is recycled right after addTexture, so addTexture must have finished
	            // with its pixels by the time it returns.
	            bitmapTemp.recycle();
	            if ( FirstTextureIndex == -1 )
	                FirstTextureIndex = tex -1;
            }
		}
		m_RawCharInfoList = rawCharInfoList;
		return FirstTextureIndex;	
	}
}
