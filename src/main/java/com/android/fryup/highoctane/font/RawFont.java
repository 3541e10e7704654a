package com.android.fryup.highoctane.font;

import android.content.res.AssetManager;

import com.android.fryup.highoctane.ManagerGame;
import com.android.fryup.highoctane.utilities.Logging;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** Class to load the raw character data of a font from the assets.
 *
 */
public class RawFont {
	private static final String TAG = ManagerGame.class.getSimpleName();
	
	List		   <RawCharInfo>m_vCharInfo=null;	/**< Information for each character in the font */
	int				m_uFirstChar;	/**< Value of the first supported character in the font */
	int				m_uLastChar;	/**< Value of the last supported character in the font */
	int				m_uHeight;		/**< Height, in pixels, of the font */
	int				m_uBaseLine;	/**< Baseline of the font, in pixels */
	int				m_uLeading;
	int				m_uLineSpacing;
	int				m_iUnderline;
	int				m_iStrikeout;
	
	
	static final int uCharBytesPerPixel = 1; //NOTE MONO ONLY!
	
	/** Get the RawCharInfo (individual character) of the loaded raw data based on the index
	 *
	 *@param i The character index.
	 *
	 *@return The character information at that index.
	 */
	RawCharInfo getChar( int i ){
			return m_vCharInfo.get(i);
	}

    public RawFont(AssetManager assetManager, String fontName){
    	if (m_vCharInfo==null)
    		createRawFontData( assetManager, fontName);
    }
	
	
	/** Read the character table (.ftab) and raw pixel data (.fraw) of a font.
	 *
	 *Collects the font metrics and the information and pixels of each character.
	 * Stops without data if the table does not start with the expected header.
	 */
	void createRawFontData(AssetManager assetManager, String fontName){ 
		m_vCharInfo =  new ArrayList<RawCharInfo>();
		try {
			InputStream inputftab = assetManager.open("font/" + fontName + ".ftab");
			byte[] bufferftab = new byte[inputftab.available()];
			inputftab.read(bufferftab);	
			ByteBuffer bb = ByteBuffer.wrap(bufferftab);
	    	// The table is little-endian. The byte order of the .fraw buffer has no effect,
	    	// because only raw bytes are read from it.
	    	bb.order(ByteOrder.LITTLE_ENDIAN);
	
	
	    	InputStream inputfraw = assetManager.open("font/" + fontName + ".fraw");
			byte[] bufferfraw = new byte[inputfraw.available()];
			inputfraw.read(bufferfraw);	
			ByteBuffer bbfraw = ByteBuffer.wrap(bufferfraw);
			bbfraw.order(ByteOrder.BIG_ENDIAN);
			
			//FNT1
			byte header[] = {70,78,84,49};//'F','N','T','1'
			// On a header mismatch this returns with an empty character list and zero metrics.
			for(byte iter: header)
				if ( bb.get() != iter )
					return;
			
			m_uFirstChar = bb.getInt();
			m_uLastChar = bb.getInt();
			m_uHeight  = bb.getShort();
			m_uBaseLine = bb.getShort();
			m_uLeading = bb.getShort();
			m_uLineSpacing = bb.getShort();
			m_iUnderline = bb.getShort();
			m_iStrikeout = bb.getShort();
			// Skips two ints. With the magic (4), two ints (8) and six shorts (12), the fixed
			// header is 32 bytes.
			bb.getInt();bb.getInt();
			// The range is inclusive; for example, first 32 and last 126 gives 95 entries.
			int uNumChars = m_uLastChar - m_uFirstChar + 1;
			int charIndex = 0; 
			while( charIndex < uNumChars) {
				RawCharInfo charinfo = new RawCharInfo();
				// Each table entry is six shorts plus an ignored int, 16 bytes in all.
				charinfo.m_uWidth =  bb.getShort();	
				charinfo.m_uHeight=  bb.getShort();	                
				
				charinfo.m_iWidthA=  bb.getShort();
				charinfo.m_uWidthB=  bb.getShort();
			    // m_uWidthB holds the sum of two consecutive shorts from the table.
			    charinfo.m_uWidthB=  charinfo.m_uWidthB + bb.getShort();
			    
			    
			    charinfo.m_iTopOffset=  bb.getShort();
			    bb.getInt();//unused
			    
			 	// Pixels are stored back to back in character order, so each glyph must consume
			 	// exactly its size from .fraw; otherwise every later glyph is misaligned.
			 	int size = charinfo.m_uWidth * charinfo.m_uHeight * uCharBytesPerPixel;
			 	if(size==0){
			 		// Empty glyphs read nothing from .fraw and keep a one-byte array.
			 		charinfo.rawByteDataMono= new byte[1]; 
			 	}else{
			 		charinfo.rawByteDataMono= new byte[size];
					bbfraw.get(charinfo.rawByteDataMono, 0,size);
				}
					m_vCharInfo.add(charinfo);
					charIndex++;
			}
			inputftab.close();
			inputfraw.close();
		} catch (Exception e) {
			Logging.e(TAG,"ERROR: "+ e.toString());
		}
	}
}
