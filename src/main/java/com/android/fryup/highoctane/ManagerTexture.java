/*
 * Builds one shared 1024x1024 GL texture atlas and a matching table of UV rectangles, in texture
 * pixels, that is handed to native code by index. createGameTextures clears the texture, lets
 * BitmapSupportGridUpFrames lay out its blocks, then fills the rest: 64 car frames of three layers
 * each are placed row by row with a moving cursor (nextX, nextY, largestY), fonts are added next,
 * and icons are placed with a rectangle packer below the last cursor row. Each placement appends
 * one four-corner entry to uvArray through Adduv, and the static fields keep the resulting
 * indices. initOnce must run before createGameTextures, because uvArray is only allocated there.
 */
package com.android.fryup.highoctane;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import com.android.fryup.highoctane.utilities.Allocate;
import com.android.fryup.highoctane.utilities.AssetUtil;
import com.android.fryup.highoctane.utilities.BitmapSupportGridUpFrames;
import com.android.fryup.highoctane.utilities.GLUtil;
import com.android.fryup.highoctane.utilities.Logging;
import com.android.fryup.highoctane.utilities.RectanglePacker;
import com.android.fryup.highoctane.utilities.Texture;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

// All textures use glTexSubImage2D across 1 large 1024x1024 texture.
// Images are added with a one pixel edge to stop colour bleeding between neighbours.
// Icons are placed with a rectangle packer, car frames are placed row by row.

public class ManagerTexture {
    static final int BLANK_PIXEL_LINE = 1;
	static final String ICON_FOLDER = "gfx/";
	static final String CAR_FOLDER = "car/";
	private static final String TAG = ManagerTexture.class.getSimpleName();
	private static final int TEXTURE_WIDTH = 1024;
	private static final int TEXTURE_HEIGHT = 1024;
	
	/**
	 * Each of these holds an index into uvArray, not a GL id: entry n starts at short 8*n. They
	 * are reassigned on every rebuild in addAssestsToTexture.
	 */
	static int pause_buttonFrame;		
	static int tablet_corner;
	static int smokeFrame;
	static int carFrameStartWheels;
	static int carWhiteFrameStart;
	static int titlebackground01;
	static int m_steeringWheel;
	static int carShadow;
	static int brake_pedal;
	static int circlewhite;
	static int icon_HOText;
	static int icon_back;
	static int icon_cog;
	static int icon_reset;
	static int icon_reStart;
	static int icon_info;
	static int icon_ChipCPU;
	static int Gesture_Hold;
	static int icon_Circle;
	static int icon_Blank;
	static int icon_Star_Yellow;
	static int icon_Star_Gray;
	static int icon_Flag;
	static int icon_Helmet;
	static int icon_Decrement;		
	static int icon_Increment;
	static int icon_Dice;
	static int icon_Speedo;
	static int icon_LapGirl;
	static int icon_Coin;
	static int icon_X;
	static int icon_accelerator;
	static int icon_controll;
	static int icon_Difficulty;
	static int icon_Music;
	static int icon_SoundEffects;	
	static int icon_vibrate;
	static int icon_Rotate_Device;

	static int icon_padlock;	
	static int icon_arrowForward;
	static int icon_arrowBack;
	static int icon_Podium;
	static int icon_beginner;
	static int icon_expert;

	public Texture m_texture = null;	
	private ShortBuffer uvArray = null;					// UV that point to where a texture is located.  (texture array) 
	private int countTextures = 0;
	
	/**
	 * Row-by-row cursor: nextX is the next free column, nextY the top of the current row, and
	 * largestY the tallest image, edge included, seen in that row so far.
	 */
	private int nextX = 0, nextY = 0, largestY = 0;	
	static final int amountCarFrames = 64;
	/**
	 * TW and TH are exact powers of two, so a pixel count times TW and back times TEXTURE_WIDTH in
	 * Adduv gives the same whole pixel again; for example 5 * TW * 1024 is exactly 5.
	 */
	private static final float TW = 1f / TEXTURE_WIDTH;
	private static final float TH = 1f / TEXTURE_HEIGHT;

	public ShortBuffer GetuvArray() {
		return uvArray;
	}

	public void initOnce() {			
		if(uvArray == null)
		{
			// 3896 shorts hold 487 entries of 8 shorts. A put past that limit throws
			// BufferOverflowException, so the car frames, fonts and icons together must stay
			// within 487 entries.
			uvArray = Allocate.directShort(3896);			
			countTextures = 0; 
		}
	}	

	/**
	 * Takes a rectangle as fractions of the texture and stores its four corners as whole pixels,
	 * truncated by the short cast, in the order top-left, top-right, bottom-left, bottom-right.
	 * The return value is the count after adding, which is one more than the new entry's index.
	 */
	public int Adduv(float u, float v, float w, float h) {	
		// Set the actual max and min UV co-ordinate on the texture, in texture pixels.
		// Note the UV is not the same as the X,Y.
		u *= TEXTURE_WIDTH;
		v *= TEXTURE_HEIGHT;
		w *= TEXTURE_WIDTH;
		h *= TEXTURE_HEIGHT; 

		// Set total UV per block
		uvArray.put((short) u);
		uvArray.put((short) v); 

		uvArray.put((short) (u + w));		
		uvArray.put((short) v);			 

		uvArray.put((short) u);
		uvArray.put((short) (v + h)); 

		uvArray.put((short) (u + w));
		uvArray.put((short) (v + h));

		countTextures++;
		return countTextures; // -1 for return value
	}


	/**
	 * Deletes the GL texture and drops the reference, so the next createGameTextures call rebuilds
	 * the whole atlas and UV table.
	 */
	void invalidateTexure() {
		if (m_texture != null) {
			m_texture.deleteTexture();
			m_texture = null;
		}
	}

	void createGameTextures() {
		if (m_texture == null) {
			// Everything below runs only when the texture is missing, that is on first use or
			// after invalidateTexure.
			m_texture = new Texture(null, TEXTURE_WIDTH, TEXTURE_HEIGHT);
			// clear the 1024x1024 texture in strips of 16 rows
			ByteBuffer tbb = Allocate.directByte((TEXTURE_WIDTH * 16) * 4);
			// set everything to black
			for (int i = 0; i < 64; i++) {
				// 64 strips of 16 rows cover all 1024 rows with a 16-row RGBA buffer, so no area
				// is left holding old data.
				GLES10.glTexSubImage2D(GLES10.GL_TEXTURE_2D, 0, 0, i * 16, TEXTURE_WIDTH, 16, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, tbb);
			}						
									
			BitmapSupportGridUpFrames.reworkBitmapBlocksToUsePixelEdge(m_texture, "gfx/blocks99-fs8.png", "gfx/base_icons-fs8.png");
			
			// Must run after the block rework, since the car rows start below
			// BitmapSupportGridUpFrames.resultRowsCreated.
			addAssestsToTexture();		
		}
		// Runs even when the texture already exists, so native code is given the UV buffer on
		// every call.
		HelloJni.InitTextureValue(GetuvArray());
	}
	
	private void addAssestsToTexture() {
		// SPRITES
		largestY = 0;
		// One row below the block area, the cursor starts at column 0.
		setNextLocation(BitmapSupportGridUpFrames.resultRowsCreated + 1);				   
		countTextures = 0;
		// clear() only sets the position back to 0, so a rebuild overwrites the entries from index
		// 0 and the same assets get the same indices again.
		uvArray.clear(); // clear out the for loops below if reinit is called by OpenGL

		int lastCarFrame = 0;
		// The names use a four-digit zero-padded frame number, for example frame 7 loads
		// car/carwheels0007-fs8.png. Each frame adds wheels, white and window in that order, so
		// frame i's wheels are at index 3*i.
		for(int i = 0 ; i < amountCarFrames; i++)
		{		  
			// add car frames from the assets. Has edging
			String frame = String.format("%04d", i);
			addTexture( CAR_FOLDER + "carwheels" + frame + "-fs8.png", true);		  
			addTexture( CAR_FOLDER + "carwhite" + frame + "-fs8.png", true);
			lastCarFrame = addTexture( CAR_FOLDER + "carwindow" + frame + "-fs8.png", true);
		}				  
		// The last window has index 191 when counting starts at 0, so the start is 191 - (192 - 1)
		// = 0.
		carFrameStartWheels = lastCarFrame - ((amountCarFrames * 3) - 1);		// start of car wheel textures
		
		ManagerGame.getSingleton().getFontManager().initAllFontTextures();	// text
	
		// The packer is a field that survives invalidateTexure, so on a rebuild the rectangles
		// already exist and are not inserted twice. The same layout is reused, and only the
		// uploads and UV entries below are redone.
		if (m_RectanglePacker.findRectangle("ho-text-fs8.png") == null) {
			addTexturePacked("ho-text-fs8.png", BLANK_PIXEL_LINE, 304, 192);
			addTexturePacked("LapGirl-fs8.png", BLANK_PIXEL_LINE, 143, 310);
			addTexturePacked("GasPedal-fs8.png", BLANK_PIXEL_LINE, 52, 100);
			addTexturePacked("tablet-corner-fs8.png", BLANK_PIXEL_LINE, 160, 100);
			addTexturePacked("BrakePedal-fs8.png", 0, 42, 47);
			addTexturePacked("Podium-icon-fs8.png", 0, 96, 80);
			addTexturePacked("arrow-forward-fs8.png", 0, 80, 80);			
			addTexturePacked("arrow-back-fs8.png", 0, 80, 80);
			addTexturePacked("speaker-volume-fs8.png", 0, 80, 80);
			addTexturePacked("music-notes-fs8.png", 0, 80, 80);
			addTexturePacked("padlock-fs8.png", 0, 80, 80);       
			addTexturePacked("vibrate-fs8.png", 0, 80, 80);   
			addTexturePacked("rot-device-fs8.png", BLANK_PIXEL_LINE, 80, 80);   		
			addTexturePacked("x-fs8.png", 0, 80, 80);
			addTexturePacked("cog-fs8.png", 0, 80, 80);
			addTexturePacked("reset-fs8.png", 0, 80, 80);
			addTexturePacked("restart-fs8.png", 0, 80, 80);
			addTexturePacked("info-icon-fs8.png", 0, 80, 80);	
			addTexturePacked("ChipCPU-fs8.png", BLANK_PIXEL_LINE, 66, 80);
			addTexturePacked("Gesture_Hold-fs8.png", 0, 88, 65);				
			addTexturePacked("TurnButton-fs8.png", BLANK_PIXEL_LINE, 96, 96);     								
			addTexturePacked("circle48x48-fs8.png", BLANK_PIXEL_LINE, 48, 48);
			addTexturePacked("smoke-fs8.png", BLANK_PIXEL_LINE, 48, 48);				
			addTexturePacked("SteeringWheel-fs8.png", BLANK_PIXEL_LINE, 64, 64);	
			addTexturePacked("laps3-fs8.png", BLANK_PIXEL_LINE, 32, 32);
			addTexturePacked("laps6-fs8.png", BLANK_PIXEL_LINE, 32, 32);
			addTexturePacked("circlewhite32x32-fs8.png", BLANK_PIXEL_LINE, 32, 32);
			addTexturePacked("pause-icon-fs8.png", BLANK_PIXEL_LINE, 24, 24);   
			addTexturePacked("back64x64-fs8.png", BLANK_PIXEL_LINE, 48, 48);
			addTexturePacked("blank-fs8.png", BLANK_PIXEL_LINE, 16, 16);    		
			addTexturePacked("start-yellow-fs8.png", BLANK_PIXEL_LINE, 48, 48);   			
			addTexturePacked("start-gray-fs8.png", BLANK_PIXEL_LINE, 48, 48);  
			addTexturePacked("flag-fs8.png", BLANK_PIXEL_LINE, 50, 48);
			addTexturePacked("helmet-fs8.png", BLANK_PIXEL_LINE, 42, 48);
			addTexturePacked("decrement-fs8.png", BLANK_PIXEL_LINE, 46, 35);
			addTexturePacked("increment-fs8.png", BLANK_PIXEL_LINE, 46, 35);    
			addTexturePacked("speedo-fs8.png", BLANK_PIXEL_LINE, 48, 48);   		
			addTexturePacked("dice-fs8.png", BLANK_PIXEL_LINE, 48, 48); 		
			addTexturePacked("car_shadow-fs8.png", BLANK_PIXEL_LINE, 32, 32);
			addTexturePacked("Coin-fs8.png", BLANK_PIXEL_LINE, 48, 52);
			addTexturePacked("controll.png", BLANK_PIXEL_LINE, 80, 60);
			addTexturePacked("Difficulty.png", BLANK_PIXEL_LINE, 33, 55);
		}
		
		// This is the one packed image read from the car folder; it is found in the packer by the
		// same bare name.
		carShadow = setImageFromPacker_CAR_FOLDER("car_shadow-fs8.png");		
		icon_HOText = setImageFromPacker_ICON_FOLDER("ho-text-fs8.png");
		tablet_corner = setImageFromPacker_ICON_FOLDER("tablet-corner-fs8.png");
		brake_pedal = setImageFromPacker_ICON_FOLDER("BrakePedal-fs8.png");
        icon_Podium = setImageFromPacker_ICON_FOLDER("Podium-icon-fs8.png");
		icon_arrowForward = setImageFromPacker_ICON_FOLDER("arrow-forward-fs8.png");
		icon_arrowBack = setImageFromPacker_ICON_FOLDER("arrow-back-fs8.png");
		icon_SoundEffects = setImageFromPacker_ICON_FOLDER("speaker-volume-fs8.png");
		icon_Music = setImageFromPacker_ICON_FOLDER("music-notes-fs8.png");
		icon_padlock = setImageFromPacker_ICON_FOLDER("padlock-fs8.png");
        icon_vibrate = setImageFromPacker_ICON_FOLDER("vibrate-fs8.png");
        icon_Rotate_Device = setImageFromPacker_ICON_FOLDER("rot-device-fs8.png");        
        icon_X = setImageFromPacker_ICON_FOLDER("x-fs8.png");				
        icon_cog = setImageFromPacker_ICON_FOLDER("cog-fs8.png");
        icon_reset = setImageFromPacker_ICON_FOLDER("reset-fs8.png");
        icon_reStart = setImageFromPacker_ICON_FOLDER("restart-fs8.png");
        icon_info = setImageFromPacker_ICON_FOLDER("info-icon-fs8.png");
        icon_ChipCPU = setImageFromPacker_ICON_FOLDER("ChipCPU-fs8.png");    
        Gesture_Hold = setImageFromPacker_ICON_FOLDER("Gesture_Hold-fs8.png");  
        icon_Circle = setImageFromPacker_ICON_FOLDER("TurnButton-fs8.png");  
        smokeFrame  = setImageFromPacker_ICON_FOLDER("smoke-fs8.png");
        m_steeringWheel = setImageFromPacker_ICON_FOLDER("SteeringWheel-fs8.png");
        circlewhite = setImageFromPacker_ICON_FOLDER( "circlewhite32x32-fs8.png");     
        pause_buttonFrame = setImageFromPacker_ICON_FOLDER("pause-icon-fs8.png");   
        icon_back = setImageFromPacker_ICON_FOLDER("back64x64-fs8.png");     
        icon_Blank = setImageFromPacker_ICON_FOLDER("blank-fs8.png");           
        icon_Star_Yellow = setImageFromPacker_ICON_FOLDER("start-yellow-fs8.png");         
        icon_Star_Gray = setImageFromPacker_ICON_FOLDER("start-gray-fs8.png");   
        icon_Flag = setImageFromPacker_ICON_FOLDER("flag-fs8.png");           
        icon_Helmet = setImageFromPacker_ICON_FOLDER("helmet-fs8.png");    
        icon_Decrement = setImageFromPacker_ICON_FOLDER("decrement-fs8.png");  
        icon_Increment = setImageFromPacker_ICON_FOLDER("increment-fs8.png");  
        icon_Dice = setImageFromPacker_ICON_FOLDER("dice-fs8.png");   
        icon_Speedo = setImageFromPacker_ICON_FOLDER("speedo-fs8.png");     	

        icon_LapGirl = setImageFromPacker_ICON_FOLDER("LapGirl-fs8.png");        
        icon_Coin = setImageFromPacker_ICON_FOLDER("Coin-fs8.png");
        icon_accelerator = setImageFromPacker_ICON_FOLDER("GasPedal-fs8.png");
        
        icon_controll = setImageFromPacker_ICON_FOLDER("controll.png");
        icon_Difficulty = setImageFromPacker_ICON_FOLDER("Difficulty.png");
	}
	
	/////////////////////////////
	// Texture Packer - Place charactures into a single texture

	RectanglePacker<String> m_RectanglePacker = new RectanglePacker<String>(TEXTURE_WIDTH, 313, BLANK_PIXEL_LINE);
	/**
	 * Records only a rectangle of the given size and edge under a name. Nothing is uploaded until
	 * setImageFromPacker looks the name up.
	 */
	void addTexturePacked(String name, int edge, int x, int y) {
		m_RectanglePacker.insert(x, y, name, edge);
	}

	int setImageFromPacker_ICON_FOLDER(String name) {
		return setImageFromPacker(name, ICON_FOLDER);
	}

	int setImageFromPacker_CAR_FOLDER(String name) {
		return setImageFromPacker(name, CAR_FOLDER);
	}

	/**
	 * The name must have been inserted with addTexturePacked, or rect is null and rect.y throws.
	 * The bitmap's own size is only logged: the upload uses the bitmap as it is, while the UV uses
	 * the packer rectangle.
	 */
	int setImageFromPacker(String name, String folderName) {
		Bitmap bitmap;
		RectanglePacker.Rectangle rect = m_RectanglePacker.findRectangle(name);
		bitmap = AssetUtil.getAsset(folderName + name);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Logging.i(TAG, name + " " + w + "x" + h);
		
		// Packed rectangles are offset below the cursor area, at nextY + largestY plus one blank
		// line. None of these calls moves the cursor, so every icon shares the same offset.
		int yposTemp = rect.y + largestY + nextY + BLANK_PIXEL_LINE;
		// No texture is bound here, so the upload goes to whatever is currently bound to
		// GL_TEXTURE_2D.
		GLUtils.texSubImage2D(GLES10.GL_TEXTURE_2D, 0, rect.x + rect.edge, rect.edge + yposTemp, bitmap);
		bitmap.recycle();
		
		// The edge is cut from both sides: if a rectangle with edge 1 is 82 pixels wide, the UV
		// spans 80 pixels starting one pixel in.
		int rv = Adduv((rect.edge + rect.x) * TW, (rect.edge + yposTemp) * TH, (rect.width - rect.edge * 2) * TW, (rect.height - rect.edge * 2) * TH);
		return rv - 1; // subtract 1 since Adduv returns the total number of textures on the texture
	}
	
	/** FUNCTION is One image = one frame*/
	public int addBlank() {
		// Covers the whole atlas, from (0,0) to (1024,1024).
		return Adduv(0, 0, 1, 1);
	}
	
	int addTexture(String name) {
		return addTexture(name, true);
	}

	/** FUNCTION Allocate ONE image = One frame  CALL this on game reinit */
	int addTexture(String name, boolean addEdge) {
		// The bitmap is recycled right after the upload, so it must not be used again once this
		// returns.
		Bitmap bitmap = AssetUtil.getAsset(name);
		int countNewTexture = addTexture(m_texture.textureId, bitmap, addEdge);		
		bitmap.recycle(); 

		return countNewTexture;
	}
	
	public int addTexture(Bitmap bitmap) {
		return addTexture(m_texture.textureId, bitmap, true);
	}
	
	/**
	 * frames is the GL texture id that gets bound before the upload.
	 */
	private int addTexture(int frames, Bitmap bitmap, boolean addEdge) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int enoughSpaceCheckEdgeW = w;
		int enoughSpaceCheckEdgeH = h;

		if (addEdge) {
			// add edge onto the textures to prevent color bleed
			// 2 edges space. One top/bottom and one left/right
			enoughSpaceCheckEdgeW += 2;
			enoughSpaceCheckEdgeH += 2;
		}

		// If the padded width would reach the right side, a new row starts under the tallest image
		// of the old row, with this image as its first height. For example, at nextX 1000 a
		// 30-pixel image with edge (32) wraps to column 0.
		if (nextX + enoughSpaceCheckEdgeW >= TEXTURE_WIDTH) {
			nextX = 0;
			nextY += largestY;
			largestY = enoughSpaceCheckEdgeH;
		} else if (enoughSpaceCheckEdgeH > largestY) {
			largestY = enoughSpaceCheckEdgeH;
		}

		GLUtil.bindTexture(frames);

		if (addEdge) {
			// The image sits inside the one pixel edge
			GLUtils.texSubImage2D(GLES10.GL_TEXTURE_2D, 0, nextX + BLANK_PIXEL_LINE, nextY + BLANK_PIXEL_LINE, bitmap);
			// The UV starts one pixel in and removes the two edge pixels, so it covers exactly the
			// bitmap's w by h.
			Adduv(nextX * TW + TW, nextY * TH + TH, (enoughSpaceCheckEdgeW - 2 * BLANK_PIXEL_LINE) * TW, (enoughSpaceCheckEdgeH - 2 * BLANK_PIXEL_LINE)  * TH);
		} else {
			GLUtils.texSubImage2D( GLES10.GL_TEXTURE_2D, 0, nextX, nextY, bitmap );
			Adduv(nextX * TW, nextY * TH, enoughSpaceCheckEdgeW * TW, enoughSpaceCheckEdgeH * TH);
		}

		// A return of 0 means the cursor went back to column 0, so nextY moves down by this
		// image's padded height.
		int result = AdvanceToNextUnusedSpace(enoughSpaceCheckEdgeW);
		if (result == 0) {
			nextY += enoughSpaceCheckEdgeH; // no room move down
		}

		return countTextures-1; 
	}

	/**
	 * Advances past w only if the column stays below 1024; otherwise it returns to column 0. The
	 * new column is returned.
	 */
	private int AdvanceToNextUnusedSpace(int w) {
		if (nextX + w < TEXTURE_WIDTH) {
			nextX += w;
		} else {
			nextX = 0;
		}
		return nextX;
	}
	
	/**
	 * Only moves the cursor; largestY is left unchanged.
	 */
	public void setNextLocation(int y) {
		nextX = 0;
		nextY = y;
	}
}
