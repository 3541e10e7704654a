/*
 * Builds the glyph textures and the vertex, index and UV buffers for two fonts, then hands them to
 * native code, which draws text using font and alignment codes. initFontCache must run first: it
 * loads the small and big raw fonts from assets, creates their Font objects and fills the index
 * buffer. initAllFontTextures builds textures only while AllFontRefresh is set and then clears the
 * flag. On every call it passes each font's first texture index and all buffers to native code.
 * invalidateAllFonts sets the flag again so the next call rebuilds the textures.
 */
package com.android.fryup.highoctane.font;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.fryup.highoctane.HelloJni;
import com.android.fryup.highoctane.ManagerGame;
import com.android.fryup.highoctane.ManagerTexture;
import com.android.fryup.highoctane.utilities.Allocate;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FontManager {
	private static final String TAG = ManagerGame.class.getSimpleName();
	/**
	 * Starts true so the first initAllFontTextures call builds the textures.
	 */
	public boolean AllFontRefresh=true;	
	
	
	public Font fontWhiteSmall = null;
	public Font fontWhiteBig = null;
	private RawFont rawFontSmall = null;
	private RawFont rawFontBig = null;
	
	
	public void invalidateAllFonts(){
		AllFontRefresh = true;
	}
	
	public void initAllFontTextures(){ 
			    if ( AllFontRefresh ){
			    		// The big font's textures are added before the small font's, and each Font
			    		// keeps the index taken from the first texture it added.
			    		fontWhiteBig.initFontTexture(rawFontBig.m_vCharInfo); 
			    		fontWhiteSmall.initFontTexture(rawFontSmall.m_vCharInfo);
			    	AllFontRefresh=false;
			    }
		        // Runs on every call, even when no textures were rebuilt, so native code is given
		        // the texture indices, UV array and buffers again each time.
		        m_textureManager = ManagerGame.getSingleton().getTextureManager();
				HelloJni.fontCharReset(this.fontWhiteSmall.FirstTextureIndex, this.fontWhiteBig.FirstTextureIndex,m_VertexBuffer , m_textureManager.GetuvArray(), m_UVBuffer, m_IndexBuffer);
		    }	   

		    public void initFontCache() {
		    	Context context = ManagerGame.getSingleton().getApplicationContext();
				AssetManager assetManager = context.getResources().getAssets();

				rawFontSmall = new RawFont(assetManager, "mangal-small-latin" ); 
				rawFontBig = new RawFont(assetManager, "mangal-medium-latin" ); 
				fontWhiteSmall = new Font();
				fontWhiteBig = new Font();

				// Sized for MAX_TEXT_LENGTH quads: 58 characters × 4 vertices × 2 floats = 464
				// floats. The index buffer needs 58 × 6 = 348 shorts.
				m_VertexBuffer = Allocate.directFloat(464);		
				m_IndexBuffer = Allocate.directShort(348);	

				int vertexBase = 0;				
				// Each character quad is two triangles, using vertices 0,1,2 and 1,2,3 of its
				// four. For the second character vertexBase is 4, giving 4,5,6,5,6,7, and the last
				// quad ends at vertex 231.
				for(int i=0; i < MAX_TEXT_LENGTH; i++){
					m_IndexBuffer.put((short) (0+vertexBase));
					m_IndexBuffer.put((short) (1+vertexBase));
					m_IndexBuffer.put((short) (2+vertexBase));				
					m_IndexBuffer.put((short) (1+vertexBase));
					m_IndexBuffer.put((short) (2+vertexBase));
					m_IndexBuffer.put((short) (3+vertexBase));	
					vertexBase += 4;
				}
				// Rewinds after the 348 puts so readers start at the first index.
				m_IndexBuffer.position(0); //Index Buffer is static.
				// Two shorts per vertex for the same 232 vertices as the vertex buffer.
				m_UVBuffer = Allocate.directShort(464);
		    }	   

		    public  void textSmall(String Text, int uXpos, int uYpos){ 
		    	HelloJni.Text(Text, uXpos,uYpos,SMALL_FONT,LEFT);
		    }

		    public void textCenterSmall_White(String Text, int uXpos, int uYpos){ 
		    	HelloJni.Text(Text, uXpos,uYpos,SMALL_FONT,CENTRE);
		    }

		    public void textBig(String Text, int uXpos, int uYpos){
		    	HelloJni.Text(Text, uXpos,uYpos, BIG_FONT,LEFT);
		    }
		    public void textBigRight(String Text, int uXpos, int uYpos){
		    	HelloJni.Text(Text, uXpos,uYpos, BIG_FONT,RIGHT);
		    }

		    public void textSmallRight(String Text, int uXpos, int uYpos){
		    	HelloJni.Text(Text, uXpos,uYpos,SMALL_FONT, RIGHT);
		    }

		    public void textCenterBig_White(String Text, int uXpos, int uYpos){
		    	HelloJni.Text(Text, uXpos,uYpos,BIG_FONT, CENTRE);
		    }

		    public void textCenterBig_ShadowWhite(String Text, int uXpos, int uYpos){
		    	HelloJni.Text(Text, uXpos,uYpos,BIG_SHADOW_FONT,CENTRE);
		    }

		    public void textBig_ShadowWhite(String Text, int uXpos, int uYpos){
		    	HelloJni.Text(Text, uXpos,uYpos,BIG_SHADOW_FONT,LEFT);
		    }

		    public void textCenterSmall_ShadowWhite(String Text, int uXpos, int uYpos){
		    	HelloJni.Text(Text, uXpos,uYpos,SMALL_SHADOW_FONT,CENTRE);
		    }

		    public void setFontColour(float r, float g, float b, float a){
		    	HelloJni.SetTextColour(r, g, b, a);
		    }
		    
		    ManagerTexture m_textureManager = null;
		   
		    
    /**
     * Codes passed to HelloJni.Text to pick the font and the alignment.
     */
    static final int SMALL_FONT = 0;
    static final int BIG_FONT = 1;
    static final int BIG_SHADOW_FONT = 2;
    static final int SMALL_SHADOW_FONT = 3;
    static final int CENTRE = 1;
    static final int RIGHT = 2;
    static final int LEFT = 4;
	
	private FloatBuffer          m_VertexBuffer = null;
	private ShortBuffer			 m_IndexBuffer = null;
	private ShortBuffer           m_UVBuffer  = null;
	/**
	 * Number of character quads that the vertex, index and UV buffers hold.
	 */
	private final static int MAX_TEXT_LENGTH = 58;
    
}
