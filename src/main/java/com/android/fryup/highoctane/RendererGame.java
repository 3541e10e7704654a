/*
 * Draws every screen of the racing game through the GLSurfaceView renderer callbacks, which run on
 * the GL thread, and then advances the game logic once per frame. onSurfaceCreated restores the
 * portrait game size and flags resources for refresh. onSurfaceChanged then calls
 * updateScreenOrientation, which stores the pixel size, swaps the game width and height when the
 * screen's orientation differs, and recomputes the static scale and camera values that all drawing
 * uses. Each onDrawFrame reads ManagerGame's gameState and hands off to one Do…Rendering method.
 * Those methods share the static dimensions, the moveBackgroundMap animation phase and the Counter
 * field. Game logic runs only after the frame is drawn and flushed.
 */
package com.android.fryup.highoctane;

import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.android.fryup.highoctane.font.FontManager;
import com.android.fryup.highoctane.utilities.CameraUtil;
import com.android.fryup.highoctane.utilities.FpsCounter;
import com.android.fryup.highoctane.utilities.GLUtil;
import com.android.fryup.highoctane.utilities.Logging;
import com.android.fryup.highoctane.utilities.MathUtil;
import com.android.fryup.highoctane.utilities.StringUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RendererGame implements GLSurfaceView.Renderer {
	
	/**
	 * Log tag for this class, taken from the class's simple name.
	 */
	private static final String TAG = RendererGame.class.getSimpleName();
	
	/**
	 * Screen size in pixels, -1 until the first onSurfaceChanged; the halves are integer halves,
	 * so an odd width of 481 gives 240.
	 */
	static int screenWidth = -1;
	static int screenHeight = -1;
	static int halfScreenWidth = -1;
	static int halfScreenHeight = -1;
	
	/**
	 * Copy of CameraUtil.CameraHeightFor2DLook taken after each orientation update; the in-game
	 * view passes it as the camera Z when drawing track layers.
	 */
	static float m_CameraZ;
	/**
	 * Game width over game height, e.g. 320 / 480 = 0.667 in portrait and 1.5 once swapped to
	 * landscape.
	 */
	static float m_AspectRatio;
	/**
	 * Game units per screen pixel on each axis; for example, a 320 wide game on a 640 pixel wide
	 * screen gives 0.5.
	 */
	static float m_fw;
	static float m_fh;
	
	/**
	 * Logical game size that all drawing coordinates use; updateScreenOrientation swaps the two
	 * values to match the screen's orientation, so they are not fixed at 320 x 480.
	 */
	public static int gameWidth = 320;
	public static int gameHeight = 480;
	
	/**
	 * Initial halves of the default size; they are recomputed whenever the orientation is updated.
	 */
	public static int halfGameWidth = gameWidth / 2;
	public static int halfGameHeight = gameHeight / 2;
	
	/**
	 * Portrait base size that onSurfaceCreated restores, so the orientation test always starts
	 * from a known width and height.
	 */
	static final int GAME_PORTRAIT_WIDTH = 320;
	static final int GAME_PORTRAIT_HEIGHT = 480;
	
	/**
	 * Formats with at least one integer digit and exactly one fraction digit, so 2 becomes "2.0";
	 * used for the engine factor on the race options screen.
	 */
	static final NumberFormat DECIMAL_FORMAT = new DecimalFormat("#0.0");
	
	/**
	 * Capacity of the falling-star pool on the unlock screen; stars are added one per frame, so
	 * all 80 are live after 80 frames.
	 */
	static final int AMOUNT_STARS_SIZE = 80;
	/**
	 * One spinning star particle on the unlock screen, in game coordinates; velocityY is
	 * subtracted from y every frame and loses 0.05 each time, so a star first rises, then turns
	 * and falls.
	 */
	class FallingStar {
		float x;
		float y;
		float velocityX;
		float velocityY;
		float spinSpeed;
		float angle;		
		/**
		 * Sideways speed is 1.5 minus a random amount from MathUtil scaled by 3, so it can go
		 * either way. Upward speed scales with gameHeight (0.025 of it), and spin is 6 minus a
		 * random amount scaled by 12.
		 */
		FallingStar(float x, float y) {
			this.x = x;
			this.y = y;					
			this.velocityX = 1.5f - MathUtil.random(3.0f) ;			
			this.velocityY =  MathUtil.random(gameHeight * 0.025f);
			this.spinSpeed = 6.0f - MathUtil.random(12.0f);
			}				
	}
	/**
	 * Slots stay null until DoWellDoneRendering fills them; null slots are skipped when stars are
	 * updated and drawn.
	 */
	FallingStar [] m_FallingStars = new FallingStar[AMOUNT_STARS_SIZE];
	
	/**
	 * Frame counter for the hardware warm-up screen; it is reset to 0 when leaving the loading
	 * state and counts warm-up frames up to SIZE_FLASH_RATE.
	 */
	int Counter = 0;

	
	/**
	 * Animation phase shared by the menu background screens; each screen adds its own step per
	 * frame (0.02 or 0.01) and feeds it to sin/cos to sway the backdrop camera.
	 */
	float moveBackgroundMap = 0;
	
	RendererGame()
	{

	}
	
	
	
	/**
	 * Per-frame entry point. The loading state draws one placeholder frame and moves on to warm-up
	 * without running logic or flushing. Every other state first handles a pending reset, then
	 * checks resources, then renders the state's screen, then flushes, counts FPS and runs game
	 * logic.
	 */
	@Override
	public void onDrawFrame(GL10 gl) 
	{
		final ManagerGame gm = ManagerGame.getSingleton();
		
		if(gm.gameState == ManagerGame.GAME_STATE_LOADING)
		{
			// Sets the full viewport and a 2D camera looking down the Z axis at the centre of the
			// game area, with -Y up, so game coordinates grow downwards on screen.
			GLES10.glViewport(0, 0, screenWidth, screenHeight);
			GLES10.glLoadIdentity();
			GLU.gluLookAt(gl,
					halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
					halfGameWidth, halfGameHeight, 0,
					0, -1, 0);

			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			GLES10.glEnable(GLES10.GL_BLEND);
			GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);	//clear screen
				
			HelloJni.drawRect(16.0f, 8.0f, 8.0f, 16.0f, 0.5f, 0.5f, 0.5f, 1.0f);
			
				// Only one loading frame is drawn; the next frame enters the warm-up branch with
				// Counter starting from 0.
				gm.gameState = ManagerGame.GAME_STATE_WARMUP_HARDWARE;
				
				
				Counter = 0;
		}
		else
		{

	// The reset happens before resources are checked and before anything is drawn, so the frame
	// renders the already-reset state; the flag is cleared so it runs once per request.
	if(gm.m_bReset == true)
	{
		gm.reset();
		gm.m_bReset = false;
	}
			
			
			
		// Runs on every non-loading frame before drawing, so resources flagged in onSurfaceCreated
		// are dealt with before they are used.
		gm.getSetUpManager().checkResources();
		
		//mute the sound while a race is being picked
		switch(gm.gameState)
		{
		case ManagerGame.GAME_STATE_MENU_TRACK_PICKER : 
		case ManagerGame.GAME_STATE_MENU_TRACK_PICKER_AS_CPU : 
			HelloJni.setGlobalVolume(0.0f);
			break;
		}
		
	// Each state maps to one screen renderer; states without a case just clear colour and depth,
	// which leaves a black frame.
	switch(gm.gameState)
	{
	case ManagerGame.GAME_STATE_WARMUP_HARDWARE://flash the screen with box sizes
	{
		// Number of warm-up frames: frame 0 only draws the message, frames 1 to 4 also draw the
		// cache pass, and on the frame where Counter reaches 5 the state moves to the start menu.
		final int SIZE_FLASH_RATE = 5;
				GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);	//clear screen
				HelloJni.drawRect(16.0f, 8.0f, 8.0f, 16.0f, 0.0f, 0.5f, 0.0f, 1.0f);
				GLUtil.bindTexture(gm.getTextureManager().m_texture.textureId);
				gm.getFontManager().setFontColour(0.7f, 0.7f, 0.7f, 1);
									
				gm.getFontManager().textCenterSmall_White("Waring up your hardware, please wait...", halfGameWidth, halfGameHeight);
				
				
				gm.getFontManager().textSmall("Sample Studio", 8, gameHeight - 20);
				
				
				//warm up the cache				
				if(Counter < SIZE_FLASH_RATE)
				{
					if(Counter > 0)
					{
						
						// Even counts bind one blocks texture and odd counts the other, so across
						// frames 1 to 4 each texture is used twice before the menu appears.
						if( (Counter & 1) == 0)
							GLUtil.bindTexture(ManagerBlock.blocksTexture99.textureId);
						else
							GLUtil.bindTexture(ManagerBlock.blocksTexture101.textureId);
						
						HelloJni.RenderTyreMarksCAUSECACHEHIT();
						
						
						gm.getFontManager().textSmall("cache hit", 20, gameHeight - 100);
					}
					
					Counter++;
				}
				else
				{
					gm.gameState = ManagerGame.GAME_STATE_START_MENU_MAIN;
					// Requests initialisation for the start menu state that was just set.
					gm.setInitNeeded(true);
				}
			
	}
		break;
			
		case ManagerGame.GAME_STATE_MENU_MAIN :		
			{		
				this.DoMainMenuRendering(gl);			
				break;
			}
		

		// Same drawing as the racing states below, kept as its own case.
		case ManagerGame.GAME_STATE_RACE_WAITING_GREEN_LIGHT :
			{
				this.DoInGameRendering(gl);

			break;
			}
		
		case ManagerGame.GAME_STATE_PLAYING_RACE :
		case ManagerGame.GAME_STATE_RACE_HUMAN_CROSSED_LINE :
		case ManagerGame.GAME_STATE_COLLECT_RACE_REULTS :
		case ManagerGame.GAME_STATE_PLAY_PAUSED :
		case ManagerGame.GAME_STATE_PAUSE_PLAY :
			{
		this.DoInGameRendering(gl);
			}
			break;
			//WellDone!!! just unlocked new track, continue to next race...
		case ManagerGame.GAME_STATE_WELLDONE_RACE_REULTS :
			{
		DoWellDoneRendering(gl);
			}
			break;
			//RenderChamp standings
		case ManagerGame.GAME_CHAMPIONSHIP_RESULTS :
			{
		DoChampRendering(gl);
			}
			break;
			//View controller setup Features
		case ManagerGame.GAME_STATE_CONTROLLER_SETUP_MENU_MAIN :
		case ManagerGame.GAME_STATE_CONTROLLER_SETUP_FROMPAUSED :
			{
				this.DoMenuControllerSetupRendering(gl);
			}
			break;
			//render pick track
		case ManagerGame.GAME_STATE_MENU_TRACK_PICKER :
		case ManagerGame.GAME_STATE_MENU_TRACK_PICKER_AS_CPU :
			{
				this.DoMenuPickRaceRendering(gl);			
				break;
			}
			
		case ManagerGame.GAME_STATE_START_OPTIONS_MENU_MAIN :
		case ManagerGame.GAME_STATE_OPTIONS_MENU_MAIN :
			{		
				this.DoMenuOptionsRendering(gl);			
				break;
			}
			
		case ManagerGame.GAME_STATE_CREDITS_MENU :
			{		
				this.DoMenuCreditsRendering(gl);			
				break;
			}
			
		case ManagerGame.GAME_STATE_RACE_OPTIONS :
			{		
		this.RenderRaceOptions(gl);			
				break;
			}

		default :
			//clear the screen to black
			GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT | GLES10.GL_DEPTH_BUFFER_BIT);	//clear screen
			break;

	}
	
	// The flush comes after all drawing for the state and before FPS counting and logic, so logic
	// changes made this frame only show on the next frame.
	GLES10.glFlush();
	
	FpsCounter.doFps();
	
	//do game logic
	gm.ProcessLogic();
		}
	}

	
	/**
	 * Maps a speed boost level to its label: 0 gives "x1", 1 gives "x2", and any other value,
	 * negative ones included, gives "x3".
	 */
	String GetSpeedBoostLevel(int value)
	{
		String s;
		switch(value)
		{
		case 0 : s = "x1"; break;
		case 1 : s = "x2"; break;
		default : s = "x3"; break;
		}
		return s;
	}

	/**
	 * Called after creation and on every size change; all the size-dependent statics are rebuilt
	 * from here.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logging.i(TAG, "onSurfaceChanged");
		updateScreenOrientation(gl, width, height);

	}
	/**
	 * The width and height are put back to portrait first, so the following onSurfaceChanged
	 * compares against a known base and swaps at most once. A newly created GL context has none of
	 * the old texture objects, so resources are flagged for refresh.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		ManagerGame gm = ManagerGame.getSingleton();
		Logging.i(TAG, "onSurfaceCreated");
		
		//back to the portrait game size
		gameWidth = GAME_PORTRAIT_WIDTH;
		gameHeight = GAME_PORTRAIT_HEIGHT;			
		
				GLUtil.surfaceCreatedHelper();	
		
		//resources need refreshing on the new surface
		gm.m_bRefreshResources = true; 
	}
	
    
	/**
	 * Example: an 800 x 480 screen is landscape while the 320 x 480 game is portrait, so the game
	 * becomes 480 x 320. The halves become 240 and 160, the aspect ratio 1.5, m_fw 480/800 = 0.6
	 * and m_fh 320/480 = 0.667.
	 */
	void updateScreenOrientation(GL10 gl, int width, int height) {	
		Logging.i(TAG, "updateScreenOrientation");
		
		screenWidth = width;
		screenHeight = Math.max(1, height); // prevent divide by zero with 1
		halfScreenWidth = screenWidth / 2;
		halfScreenHeight = screenHeight / 2;
				
		
		//what orientation are we in?
		if((width > height) != (gameWidth > gameHeight)) {
    		
    		//the screen's orientation differs from the game's: swap
    		int s = gameWidth;
    		gameWidth = gameHeight;
    		gameHeight = s;
    	}
		
		// The halves must be recomputed after any swap because every camera call centres on them.
		halfGameWidth = gameWidth / 2;
		halfGameHeight = gameHeight / 2;
		
		m_AspectRatio = gameWidth / (float)gameHeight;

		
		// -------------- calculate some positioning factors in game units to screen units
    	
    	//these determine how many pixels will use to scale the normal coordinates to pixels on the screen.
    	m_fw = gameWidth / (float) screenWidth;
    	m_fh = gameHeight / (float) screenHeight;
		
    	
    	    	
    	// The camera height depends on both the pixel and the game sizes, so it is set up again
    	// here; m_CameraZ then copies the new value.
    	CameraUtil.SetUpCameraHeightFor2DLook(gl, screenWidth, screenHeight, gameWidth, gameHeight);
    	m_CameraZ = CameraUtil.CameraHeightFor2DLook;
		
    	
    	ManagerGame gm = ManagerGame.getSingleton();
    	int len = gm.getBlockManager().m_BlockBulderContainer.size();
     	// Every preview area has to be worked out again because the game coordinates may have just
     	// changed.
     	for(int item = 1; item < len; item++)//skip the map at index 0
     	{
     		BlockBuilder bb = gm.getBlockManager().m_BlockBulderContainer.get(item);
     		bb.m_insidePreviewArea = false;// mark to do area calculation again
     	}
	}
	
	
	
	/**
	 * Sorts racers from highest to lowest displayed championship total; arguments are swapped in
	 * Float.compare to get descending order. Because it uses the animated shown value rather than
	 * the final total, rows can reorder while totals count up.
	 */
	public class CustomComparator implements Comparator<RacerDetails> {
	    @Override
	    public int compare(RacerDetails o1, RacerDetails o2) {
	    	return Float.compare(o2.m_ChampionshipTotalShownAsIncrement, o1.m_ChampionshipTotalShownAsIncrement);
	    }
	}
	
	
	/**
	 * Unlock screen: a drifting backdrop of the map at container index 0, pulsing and spinning
	 * stars, the unlocked track name and a fountain of falling stars, with the buttons drawn last.
	 */
	void DoWellDoneRendering(GL10 gl)
	{
	final ManagerGame gm = ManagerGame.getSingleton(); 
	//raw data map render menu level
	BlockBuilder bb = gm.getBlockManager().m_BlockBulderContainer.get(0);	
	// Map at index 0 is the menu backdrop; the current map and its pointers are set to it before
	// its layers are drawn.
	int mapWidth = gm.getMapManager().getMap(bb.m_Name).m_mapWidth;
	
	 HelloJni.setCurrentMap(bb.m_Name);
	 HelloJni.setUpMapPointers();
    // The backdrop camera circles around (736, 400) by up to 32 units horizontally and 128
    // vertically as the phase advances.
    gm.getBlockManager().drawAllLayers(gl, 
    		(int)(Math.sin(moveBackgroundMap) * 32.0) + 736, 
    		(int)(Math.cos(moveBackgroundMap) * 128.0) + 400 , (int)CameraUtil.CameraHeightFor2DLook,
    		bb,
    		mapWidth
    		);
    
    moveBackgroundMap += 0.02;
    
    // After the map layers, the 2D game-area camera is restored so the icons and text below use
    // game coordinates.
    GLES10.glLoadIdentity();
	GLU.gluLookAt(gl,
			halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
			halfGameWidth, halfGameHeight, 0,
			0, -1, 0.1f);

	
	GLES10.glTexParameterf(
    		GLES10.GL_TEXTURE_2D,
    		GLES10.GL_TEXTURE_MIN_FILTER,
    		GLES10.GL_LINEAR);
	
	GLES10.glTexParameterf(
    		GLES10.GL_TEXTURE_2D,
    		GLES10.GL_TEXTURE_MAG_FILTER,
    		GLES10.GL_LINEAR);
    
	GLES10.glEnable(GLES10.GL_BLEND);
	
	
	//Unlock Anim ... extra fx
	final SimpleIcon icon = ManagerSetUp.m_IconCommand;//borrow this for drawing
	// A pulse from 0 to 15 that shrinks the two big stars, so they vary between 33 and 48 and
	// between 23 and 38 pixels.
	int alpha = (int) Math.abs(Math.sin(moveBackgroundMap * 4.0f) * 15.0);
	
	
	
	icon.setDimensions(48 - alpha, 48 - alpha);
	// Spin angles come from the phase: one star turns at phase × 100 degrees, the other the
	// opposite way at phase × 180.
	icon.drawIcon(halfGameWidth - 120, (int)(gameHeight * 0.1f), 1.0f, 1.0f, ManagerTexture.icon_Star_Yellow, moveBackgroundMap * 100);
	icon.setDimensions(38 - alpha, 38 - alpha);		
	icon.drawIcon(halfGameWidth + 120, (int)(gameHeight * 0.1f)  + 20, 1.0f, 1.0f, ManagerTexture.icon_Star_Yellow, -moveBackgroundMap * 180);

	gm.getFontManager().textCenterBig_ShadowWhite("CONGRATULATIONS", halfGameWidth, (int)(gameHeight * 0.1f));
	gm.getFontManager().textCenterSmall_ShadowWhite( "You have unlocked...", halfGameWidth, (int)(gameHeight * 0.28f) - 20);
	
	String trackUnlockedName = gm.m_WellDoneMessageUnlockedTrackName;
	
	gm.getFontManager().textCenterBig_ShadowWhite("\"" + trackUnlockedName + "\"", halfGameWidth, (int)(gameHeight * 0.28f)); 
		
		 //add one new falling star per frame until all are in use
		  int i; 
		  	// Fills at most one empty slot per frame, starting from the bottom centre of the
		  	// screen, until all 80 stars exist.
		  	for(i = 0; i < AMOUNT_STARS_SIZE; i++)
		  	{
		  		if(m_FallingStars[i] == null)
		  		{
		  			m_FallingStars[i] = new FallingStar(	halfGameWidth, gameHeight);
		  			break;
		  		}
		  	}
		  
		  
		  // Size and texture are set once here, so the per-star drawIcon calls below only pass
		  // position and angle.
		  icon.setDimensions(40, 40);
		  icon.setUpIconForRender(ManagerTexture.icon_Star_Yellow);
	  
			  for(i = 0; i < AMOUNT_STARS_SIZE;i++ )
			  {
				  if(m_FallingStars[i] != null)
				  {
						   // Moves x by its sideways speed and y by its vertical speed, then adds
						   // gravity by lowering velocityY; spin is added to the angle.
						   m_FallingStars[i].x  -= (m_FallingStars[i].velocityX);
			           m_FallingStars[i].y  -= (m_FallingStars[i].velocityY);
			           m_FallingStars[i].velocityY -= 0.05F;		           
			           m_FallingStars[i].angle      += m_FallingStars[i].spinSpeed;

			           // When a star drops below the bottom edge, it goes back to the centre with
			           // a new launch speed. y is not reset, but the new positive velocityY
			           // carries it back up on the next frame.
			           if (m_FallingStars[i].y > gameHeight)
			           {
			        	   m_FallingStars[i].x      = halfGameWidth;
			        	   m_FallingStars[i].velocityY = MathUtil.random(gameHeight * 0.025f);
			        	   m_FallingStars[i].velocityX  = 1.5f - MathUtil.random(3.0f);
			           }
				  
		   
				   
				icon.drawIcon(m_FallingStars[i].x, m_FallingStars[i].y, m_FallingStars[i].angle);
					        
			  }
			  }
			   
			   
				gm.getButtonIconManager().drawAllIcons();
				gm.getButtonIconManager().drawAllIconsText();
	}

	
	
	/**
	 * Race view: the track is drawn around the camera position from HelloJni, then the 2D camera
	 * is restored for the results table, overlay text, buttons and the lap label.
	 */
	void DoInGameRendering(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton(); 
		gm.getFontManager().setFontColour(1.0f, 1.0f, 1.0f, 1.0f);
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		
		//render the current track
		int mapNumber = gm.getMapManager().getCurrentMapNumber();
		 // The block set for the current track is looked up by the map number, so the container
		 // index and the map number must match.
		 BlockBuilder bb = gm.getBlockManager().m_BlockBulderContainer.get(mapNumber);
		int mapWidth = gm.getMapManager().getCurrentMapWidth();
		
		 gm.getBlockManager().drawAllLayers(gl, (int)HelloJni.getCameraX(), (int)HelloJni.getCameraY(), 
				 (int) m_CameraZ, bb, mapWidth);
			
		
		
		 // The modelview matrix is replaced here so the HUD is drawn in fixed game coordinates
		 // instead of following the track camera.
		 GLES10.glLoadIdentity();
	GLU.gluLookAt(gl,
			halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
			halfGameWidth, halfGameHeight, 0,
			0, -1, 0.1f);

    GLUtil.bindTexture(gm.getTextureManager().m_texture.textureId);

	
	GLES10.glTexParameterf(
    		GLES10.GL_TEXTURE_2D,
    		GLES10.GL_TEXTURE_MIN_FILTER,
    		GLES10.GL_LINEAR);
	
	GLES10.glTexParameterf(
    		GLES10.GL_TEXTURE_2D,
    		GLES10.GL_TEXTURE_MAG_FILTER,
    		GLES10.GL_LINEAR);
	
	GLES10.glEnable(GLES10.GL_BLEND);
	
	
	
	
	//results table once the race is completed
	DoExtraScoresRenderingForRaceCompleted(gl);

	
		//render in game text
	if(gm.gameState != ManagerGame.GAME_STATE_RACE_HUMAN_CROSSED_LINE)
			HelloJni.RenderOverlayText(gameWidth, gameHeight, gm.raceClockMillis);
			
			
			gm.getButtonIconManager().drawAllIcons();
			gm.getButtonIconManager().drawAllIconsText();
			
			
			//text for laps
			if(gm.getButtonIconManager().m_ButtonIconLapGirl != null)
				if(gm.getButtonIconManager().m_ButtonIconLapGirl.m_enable == true)
				{
					
					int laps = ManagerGame.m_SharedJniMemoryForCommunication.get(ManagerGame.SHARED_MEMORY_LAPS_COMPLETED);
		
					gm.getFontManager().setFontColour(1.0f, 0.0f, 0.1f, gm.getButtonIconManager().m_ButtonIconLapGirl.m_a);		
					
					String text ;
					// With 3 laps to race: 0 shows "3 Laps", 1 shows "Lap 1", 2 shows "Final Lap"
					// and 3 or more shows the finish text. A single-lap race skips straight from
					// "1 Lap" to "Final Lap" logic, because 0 equals N - 1.
					if(laps == 0)
					{
						
						text = gm.m_NumberOfLapsToRace + " Lap";	
						if(gm.m_NumberOfLapsToRace > 1)
							text += "s";
					
						gm.getFontManager().textBig(text, 
								gm.getButtonIconManager().m_ButtonIconLapGirl.xPos + 36, 
								gm.getButtonIconManager().m_ButtonIconLapGirl.yPos + 20);
					}
					else
					{
						//not yet on the final lap
						if(laps < gm.m_NumberOfLapsToRace - 1)
						{
							text = "Lap " + laps;
							
							gm.getFontManager().textBig(text, 
									gm.getButtonIconManager().m_ButtonIconLapGirl.xPos + 40, 
									gm.getButtonIconManager().m_ButtonIconLapGirl.yPos + 20);
						}
						else if(laps == gm.m_NumberOfLapsToRace - 1)
						{
							gm.getFontManager().textBig("Final Lap", 
									gm.getButtonIconManager().m_ButtonIconLapGirl.xPos + 24, 
									gm.getButtonIconManager().m_ButtonIconLapGirl.yPos + 20);
						}
						else
						{
							//you won/lost
							//only render text for human player
							RacerDetails value;
							
							// Only the first human racer found gets the finish text and ordinal
							// position; the loop stops there.
							List<RacerDetails> details = gm.getRankingsManager().getAllRacerDetails();
						    for (Iterator<RacerDetails> iterator = details.iterator(); iterator.hasNext();) 
						    {
						    	value = iterator.next();
		
						    	if(value.isHuman() == true)
							    {
									//"You have"
									gm.getFontManager().textBig("Finished",
											gm.getButtonIconManager().m_ButtonIconLapGirl.xPos +26,
											gm.getButtonIconManager().m_ButtonIconLapGirl.yPos + 15);
									
									//"placed xth "
									int yourRacePos = value.getLastRacePossition();
															
									gm.getFontManager().textBig(StringUtil.ordinal(yourRacePos),
											gm.getButtonIconManager().m_ButtonIconLapGirl.xPos + 50, 
									gm.getButtonIconManager().m_ButtonIconLapGirl.yPos + 35);
									
								    break;
							    }
						    }
						}
					}
				}
	}
	
	
	

	
	/**
	 * Championship standings: a swaying backdrop, then a table sorted by displayed totals whose
	 * scores count up towards the real totals, with effects around human rows while they count and
	 * fireworks once they are done.
	 */
	void DoChampRendering(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton(); 
		//raw data map render menu level
		BlockBuilder bb = gm.getBlockManager().m_BlockBulderContainer.get(0);
		
		int mapWidth = gm.getMapManager().getMap(bb.m_Name).m_mapWidth;
		
		 HelloJni.setCurrentMap(bb.m_Name);
		 HelloJni.setUpMapPointers();
		 
		 
		 
		// In portrait the backdrop sways horizontally around halfGameWidth + 80, and in landscape
		// it sways vertically around halfGameHeight + 80, each by up to 80 units.
		if(gameWidth < gameHeight)
		{
			gm.getBlockManager().drawAllLayers(gl, 
				(int)(Math.sin(moveBackgroundMap) * 80.0) + halfGameWidth + 80, halfGameHeight , 
				(int)CameraUtil.CameraHeightFor2DLook,
				bb,
				mapWidth
				);
		}
		else
		{
			gm.getBlockManager().drawAllLayers(gl, 
					halfGameWidth, (int)(Math.sin(moveBackgroundMap) * 80.0) + halfGameHeight + 80 , 
					(int)CameraUtil.CameraHeightFor2DLook,
					bb,
					mapWidth
					);				
		}
	    

	    	
	    	
	    moveBackgroundMap += 0.02;
	    
	  GLES10.glLoadIdentity();
		GLU.gluLookAt(gl,
				halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
				halfGameWidth, halfGameHeight, 0,
				0, -1, 0.1f);

		
		GLES10.glTexParameterf(
	    		GLES10.GL_TEXTURE_2D,
	    		GLES10.GL_TEXTURE_MIN_FILTER,
	    		GLES10.GL_LINEAR);
		
		GLES10.glTexParameterf(
	    		GLES10.GL_TEXTURE_2D,
	    		GLES10.GL_TEXTURE_MAG_FILTER,
	    		GLES10.GL_LINEAR);
	    
	GLES10.glEnable(GLES10.GL_BLEND);
	
		FontManager fm = gm.getFontManager();
			
		
		List<RacerDetails> details = gm.getRankingsManager().getAllRacerDetails();
		
		//sort using the custom comparator
	    Collections.sort(details, new CustomComparator());
	  
	    // Table width is half the game width, plus 28 when that is under 320. In portrait: 160 +
	    // 28 = 188 wide at x = 160 - 94 = 66. With 8 racers, yOrig = 240 - 60 = 180, and rows are
	    // 15 units apart.
	    int originalX = halfGameWidth;
	    if(originalX < 320)
	    	originalX += 28;//widen the table
	    
	    //now loop through 
	    int racerNo = 0;
	    int x = halfGameWidth - (originalX / 2);
	    int yOrig = halfGameHeight - (details.size() * 15 / 2);
	    // Stays true unless a human racer's total is still counting up, so the fireworks below
	    // wait only for human rows.
	    boolean allCompleted = true;
	  	    
		//render a whole box then you get the text rendered on top
		HelloJni.drawRect(x, yOrig + 2, x + originalX, yOrig  + 2 + (details.size() * 15),
						0.0f, 0.0f, 0.0f, 0.5f);
		  
		  
	    for (RacerDetails value : details) 
	    {
	    	int y = yOrig + racerNo * 15;
	         
        
	        
	    	//highlight human players row with key color
        if(value.getPlayerType() == ManagerRankings.HUMAN)
		{
			HelloJni.drawRect(x, y + 2, x + originalX, y  + 16,
							value.m_VehicleColourR,
							value.m_VehicleColourG,
							value.m_VehicleColourB,
							0.75f);
		}
        
        
    	//render the score changes
        if(value.m_ChampionshipTotal > value.m_ChampionshipTotalShownAsIncrement )
        {
        	gm.getFontManager().setFontColour(0.0f, 1.0f, 0.0f, 1.0f);
        		// The shown value is cut to an int for the gap, so a total of 25 with 20.6 shown
        		// prints "+5".
        		fm.textSmall("+" + (value.m_ChampionshipTotal - 
        			(int)value.m_ChampionshipTotalShownAsIncrement),
        			x + originalX + 6,
        			y);
        			
			if(value.isHuman() == true)
			{
				HelloJni.addEffect(MathUtil.random(originalX) + x, y + 8, MathUtil.random(4.0f, -4.0f), MathUtil.random(1.0f, -1.0f),
						MathUtil.random(1), MathUtil.random(1), MathUtil.random(1),
						MathUtil.random(0.15f, 0.7f), MathUtil.random(0.08f, 0.18f));
				HelloJni.addEffect(MathUtil.random(originalX) + x, y + 8, MathUtil.random(4.5f, -4.5f), MathUtil.random(1.5f, -1.5f),
						MathUtil.random(1), MathUtil.random(1), MathUtil.random(1),
						MathUtil.random(0.15f, 0.7f), MathUtil.random(0.08f, 0.18f));
			
				allCompleted = false;
			}
			
        	value.m_ChampionshipTotalShownAsIncrement += MathUtil.random(0.1f, 0.05f);
        }
        else
        {
        	value.m_ChampionshipTotalShownAsIncrement = value.m_ChampionshipTotal;
        }
        
        
        //highlight the racer if it has completed the latest race
        boolean completedLastRace = value.getRacerHasCompletedRace();
        
        if(completedLastRace == true)
        	gm.getFontManager().setFontColour(1.0f, 1.0f, 1.0f, 1.0f);
        else gm.getFontManager().setFontColour(0.8f, 0.8f, 0.8f, 1.0f);
        
        //render text
        	 //score
    	  if(value.m_ChampionshipTotal == 0)
          {
    		  fm.textSmallRight("----", x + originalX - 2, y);
          }
    	  else
    	  fm.textSmallRight(((int)value.m_ChampionshipTotalShownAsIncrement) + "pts", x + originalX - 2, y);
        
    	  //position and racer name
    	  fm.textSmall(StringUtil.ordinal(racerNo + 1), x + 2, y);
          fm.textSmall(value.getPlayerName(), x + 40, y);
			
          racerNo++;
	    }
	    
	    //effects when all have completed...
	    if(allCompleted == true)
	    {
	    	//completed fireworks
	    	HelloJni.addEffect(MathUtil.random(originalX) + x, MathUtil.random(details.size() * 15) + yOrig, MathUtil.random(2.5f, -2.5f), MathUtil.random(2.5f, -2.5f),
	    			MathUtil.random(1), MathUtil.random(1), MathUtil.random(1),
	    			MathUtil.random(0.15f, 0.7f), MathUtil.random(0.08f, 0.12f));
	    }
	    
	    
	    // Effect logic and drawing run every frame, so effects added on earlier frames keep moving
	    // even after new ones stop.
	    HelloJni.doEffectLogic();
	    HelloJni.drawAllEffects();
	    
	    //render the buttons
	    gm.getButtonIconManager().drawAllIcons();
	    gm.getButtonIconManager().drawAllIconsText();
	}
	
	
	
	
	/**
	 * Results table shown only while the human has crossed the line; it returns early when nobody
	 * has finished. Rows go by finishing position, not list order.
	 */
	void DoExtraScoresRenderingForRaceCompleted(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton(); 
	
		//render scores for all the racers that have completed the race, with their times
		int amount = gm.getRankingsManager().getNumberOfRacersCompletedRace();

		if(amount <= 0)
			return;
		
		FontManager fm = gm.getFontManager();
		
		List<RacerDetails> details = gm.getRankingsManager().getAllRacerDetails();
	    
	    //now loop through 
	    
	    if(gm.gameState == ManagerGame.GAME_STATE_RACE_HUMAN_CROSSED_LINE)
	    {
	    	//extra scores background for when the race completes
	    	int x = halfGameWidth - 95;
	    	int w = 190;
	    	// The row count for the box comes from slot 0 of the shared memory rather than from
	    	// amount. For example, 4 finishers with halfGameHeight 240 gives yOrig = 240 - 30 =
	    	// 210.
	    	int amountOverLine = ManagerGame.m_SharedJniMemoryForCommunication.get(0);
	    	int yOrig = halfGameHeight - (amountOverLine * 15 / 2);

			HelloJni.drawRect(x, yOrig + 2, x + w, yOrig  + 2 + (amountOverLine * 15),
							0.0f, 0.0f, 0.0f, 0.6f);
			
		    for (RacerDetails value : details) 
			{
				if(value.getRacerHasCompletedRace() == true)
				{
					int racePosition = value.getLastRacePossition();
					
					// Position 1 sits on the first row; position 3 with yOrig 210 lands at y =
					// 240.
					int y = yOrig + ((racePosition - 1) * 15);
			        
			    	//highlight human players row with key color for all rows
			        if(value.getPlayerType() == ManagerRankings.HUMAN)
					{
						HelloJni.drawRect(x, y + 2, x + w, y  + 16,
										value.m_VehicleColourR,
										value.m_VehicleColourG,
										value.m_VehicleColourB,
										0.75f
										);
					}
					
					fm.textSmall(StringUtil.ordinal( racePosition), x + 2, y);
					fm.textSmall(value.getLastRaceFinalTimeAsText() + "    " + value.getPlayerName(), x + 40, y);
				}
				
			}
	    }

	}
	
	
	
	
	/**
	 * Main menu: full viewport, 2D camera, background and buttons, then the version string in the
	 * bottom left after a fixed label.
	 */
	void DoMainMenuRendering(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton();
		GLES10.glViewport(0, 0, screenWidth, screenHeight);
		
		GLES10.glLoadIdentity();
		GLU.gluLookAt(gl,
				halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
				halfGameWidth, halfGameHeight, 0,
				0, -1, 0);
		gm.getBackgroundManager().drawAll();
		gm.getButtonIconManager().drawAllIcons();
		
		gm.getFontManager().setFontColour(0.8f, 0.8f, 0.8f, 1.0f);
		gm.getFontManager().textSmall("Sample Studio", 8, gameHeight - 20);
		gm.getFontManager().setFontColour(0.5f, 0.5f, 0.5f, 1.0f);
		gm.getFontManager().textSmall(gm.m_VERSION, 126, gameHeight - 20);
	}
	
	void DoMenuOptionsRendering(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton();
		
		GLES10.glViewport(0, 0, screenWidth, screenHeight);
		
		GLES10.glLoadIdentity();
		GLU.gluLookAt(gl,
				halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
				halfGameWidth, halfGameHeight, 0,
				0, -1, 0);
		
		gm.getBackgroundManager().drawAll();
		
		gm.getButtonIconManager().drawAllIcons();
		gm.getButtonIconManager().drawAllIconsText();
	}
	
	
	
	/**
	 * Controller setup screen: title, buttons, then a diagram for the chosen input mode. The
	 * two-button modes show an animated car driven by the shared simple animation counter.
	 */
	void DoMenuControllerSetupRendering(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton();
		final SimpleIcon icon = ManagerSetUp.m_IconCommand;
		
		GLES10.glViewport(0, 0, screenWidth, screenHeight);
		
		GLES10.glLoadIdentity();
		GLU.gluLookAt(gl,
				halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
				halfGameWidth, halfGameHeight, 0,
				0, -1, 0);
		
		gm.getBackgroundManager().drawAll();
		
		
		//use same coord system...
		GLES10.glViewport(0, 0, screenWidth, screenHeight);
		GLES10.glLoadIdentity();
		GLU.gluLookAt(gl,
				halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
				halfGameWidth, halfGameHeight, 0,
				0, -1, 0);
		
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		 
		int animate = (int) gm.getGameLogic().m_simpleAnimationCounter;
		
		gm.getFontManager().textCenterBig_ShadowWhite("Set Controls", halfGameWidth, 0);
		
		gm.getButtonIconManager().drawAllIcons();
		gm.getButtonIconManager().drawAllIconsText();
		
		//animate beneath the icons...
		
		//reset the X to the proper center
		int y = halfGameHeight;
		int x = halfGameWidth;
		
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		int icoWheel = ManagerTexture.carFrameStartWheels;
		
		if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_HIDDEN 
		||
		gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE)
		{
			
			if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_HIDDEN)				
			gm.getFontManager().textCenterBig_White( "Buttons Hide", halfGameWidth, halfGameHeight + 90);
					else
						gm.getFontManager().textCenterBig_White( "Two Buttons", halfGameWidth, halfGameHeight + 90);
					
					
			
					if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE)
					{
						icon.setDimensions(96, 96);
					icon.drawIcon(x - 75, y + 40,
							0.3f, 0.3f, ManagerTexture.icon_Circle, 0);
					
					icon.drawIcon(x + 75, y + 40,
							0.3f, 0.3f, ManagerTexture.icon_Circle, 180);
			        			        	
					}
			
					
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 0.75f);
			
			float scale= 0.7f;
			
			
			// The animation loops every 182 ticks: ticks 0 to 59 show a left hold, 60 to 119 a
			// right hold, and 120 to 181 both sides held to brake.
			int leftOrRight = (animate % 182);
			float carRotation = 0.0f;
			icoWheel = ManagerTexture.carFrameStartWheels;
			
			if(leftOrRight < 60)
			{
			//left
			icon.setDimensions(88, 65);
			icon.drawIcon(x + 90, y + 10,
        			-1.0f, 1.0f, ManagerTexture.Gesture_Hold, 0.0f);
				// The car uses three layered textures per frame (icoWheel + 0, 1 and 2), so frames
				// step by 3; tick 10 in a cycle of 64 picks base + 30 and a rotation of 10/64 ×
				// 360 = 56.25 degrees.
				icoWheel += (animate % 64) * 3;
				
	carRotation = (((float)(animate % 64) / 64.0f) * 360.0f);
			}
			else if(leftOrRight < 120)
			{
				//right
				icon.setDimensions(88, 65);
				icon.drawIcon(
						x - 90, y + 10,
				1.0f, 1.0f, ManagerTexture.Gesture_Hold, 0.0f);
				
					// Right turn plays the frames backwards: cycle tick 0 gives base + 189 and
					// tick 63 gives base + 0, with rotation running from 354.4 degrees down to 0.
					icoWheel += 189 - ((animate % 64) * 3);

	carRotation =  (((float)(63 - (animate % 64))/ 64.0f) * 360.0f);
			}
			else
			{
			//left and right
				icon.setDimensions(88, 65);
			icon.drawIcon(x - 90, y + 10,
					1.0f, 1.0f, ManagerTexture.Gesture_Hold, 0.0f);
				icon.drawIcon(x + 90, y + 10,
        			-1.0f, 1.0f, ManagerTexture.Gesture_Hold, 0.0f);
				
				//draw a brake pedal
				icon.setDimensions(42, 47);
				icon.drawIcon(x, y + 36,
        			0.8f, 0.8f, ManagerTexture.brake_pedal, 0.0f);
				
				
				gm.getFontManager().textCenterSmall_ShadowWhite( "both to brake", halfGameWidth, halfGameHeight - 55);
				
			}
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			icon.setDimensions(64, 64);//used by car texs
			// In the both-sides phase, carRotation stays 0 and icoWheel stays at the first frame,
			// so the car is drawn straight.
			icon.drawIcon(x, y,
        			scale, scale, icoWheel + 0,  carRotation);
			icon.drawIcon(x, y,
        			scale, scale, icoWheel + 1,  carRotation);
			icon.drawIcon(x, y,
        			scale, scale, icoWheel + 2,  carRotation);
		}
		
		else if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE_BRAKE_GASS)
			{
				icon.setDimensions(52, 100);
				icon.drawIcon(
						halfGameWidth + 36 + 45,
						y + 35,
						0.5f, 0.5f, ManagerTexture.icon_accelerator, 0.0f);
				
				
				icon.setDimensions(42, 47);
				icon.drawIcon(
						halfGameWidth + 12 + 30,
						y + 40,
						0.5f, 0.5f, ManagerTexture.brake_pedal, 0.0f);

				gm.getFontManager().textCenterBig_White("Buttons & Pedals", halfGameWidth, halfGameHeight + 90);
				
				
				icon.setDimensions(96, 96);//new like in main menu pick track etc
				icon.drawIcon(x - 40, y + 40,
						0.3f, 0.3f, ManagerTexture.icon_Circle, 180);
				
				icon.drawIcon(x - 80, y + 40,
						0.3f, 0.3f, ManagerTexture.icon_Circle, 0);
				
			}
			else if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE_BRAKE)
			{
				icon.setDimensions(42, 47);//new like in main menu pick track etc
				icon.drawIcon(
						halfGameWidth + 12 + 30,
						y + 40,
						0.5f, 0.5f, ManagerTexture.brake_pedal, 0.0f);
				
				
				gm.getFontManager().textCenterBig_White("Buttons & brake", halfGameWidth, halfGameHeight + 90);
				
				
				icon.setDimensions(96, 96);//new like in main menu pick track etc
				icon.drawIcon(x - 40, y + 40,
						0.3f, 0.3f, ManagerTexture.icon_Circle, 180);
				
				icon.drawIcon(x - 80, y + 40,
						0.3f, 0.3f, ManagerTexture.icon_Circle, 0);
				
			}
			else if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_STEERINGWHEEL_BRAKE_GASS)
			{
				icon.setDimensions(52, 100);
				icon.drawIcon(
						halfGameWidth + 36 + 45,
						y + 35,
						0.5f, 0.5f, ManagerTexture.icon_accelerator, 0.0f);
				
				
				icon.setDimensions(42, 47);
				icon.drawIcon(
						halfGameWidth + 12 + 30,
						y + 40,
						0.5f, 0.5f, ManagerTexture.brake_pedal, 0.0f);
				
			     
				 // A sine of its own demo counter, times 66, swings the wheel icon between -66 and
				 // +66 degrees.
				 float steer =  (float) Math.sin(gm.getGameLogic().m_simpleAnimationCounterForSteeringWheelDemo);
				
				
				icon.setDimensions(64, 64);
				icon.drawIcon(halfGameWidth - 60, y + 27,
						1.0f, 1.0f, ManagerTexture.m_steeringWheel, steer * 66.0f);
				
				gm.getFontManager().textCenterBig_White("Steering Wheel", halfGameWidth, halfGameHeight + 90);
			}
	}
	
	
	/**
	 * Track picker: a slowly bobbing backdrop map, then mini maps drawn in the world pass, then
	 * their labels and the buttons in the 2D pass.
	 */
	void DoMenuPickRaceRendering(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton();
		
		GLES10.glViewport(0, 0, screenWidth, screenHeight);
		GLES10.glLoadIdentity();

			BlockBuilder bb = gm.getBlockManager().m_BlockBulderContainer.get(0);
			
			int mapWidth = gm.getMapManager().getMap(bb.m_Name).m_mapWidth;
			
			 HelloJni.setCurrentMap(bb.m_Name);
			 HelloJni.setUpMapPointers();
		    // The backdrop camera is fixed horizontally at halfGameWidth + 480 and bobs vertically
		    // around 400 by up to 32 units.
		    gm.getBlockManager().drawAllLayers(gl, 
		    		halfGameWidth + 480, 
		    		(int)(Math.cos(moveBackgroundMap) * 32.0) + 400 , (int)CameraUtil.CameraHeightFor2DLook,
		    		bb,
		    		mapWidth
		    		);
		    
		    moveBackgroundMap += 0.01;
		    
		    
		   
		    
			gm.getBlockManager().drawMiniMaps(gl);
			
			//now the world graphics have been rendered, render the rest
		
			//use same coord system...
			GLES10.glViewport(0, 0, screenWidth, screenHeight);
			// drawMiniMapsText runs after the camera reset, so the labels use game-area
			// coordinates while the mini maps drawn before it do not.
			GLES10.glLoadIdentity();
			GLU.gluLookAt(gl,
					halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
					halfGameWidth, halfGameHeight, 0,
					0, -1, 0);
			
			gm.getBlockManager().drawMiniMapsText(gl);
			
			gm.getButtonIconManager().drawAllIcons();
			
			gm.getButtonIconManager().drawAllIconsText();
	}
	
	
	
	
	
	/**
	 * Race options screen: a bobbing backdrop, then five value rows 50 units apart, each with a
	 * big value on the left and a small label on the right of centre, then the buttons.
	 */
	void RenderRaceOptions(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton();
		 //raw data map render menu level
BlockBuilder bb = gm.getBlockManager().m_BlockBulderContainer.get(0);	
		
int mapWidth = gm.getMapManager().getMap(bb.m_Name).m_mapWidth;
		
		 HelloJni.setCurrentMap(bb.m_Name);
		 HelloJni.setUpMapPointers();
		 
		

gm.getBlockManager().drawAllLayers(gl, 
	768, 
	(int)(Math.cos(moveBackgroundMap) * 40.0) + 400 , (int)CameraUtil.CameraHeightFor2DLook,
	bb,
	mapWidth
	);
         
moveBackgroundMap += 0.01;
         	
         	
         //now the world graphics have been rendered, render the rest
         	
         	
         //use same coord system...
         GLES10.glViewport(0, 0, screenWidth, screenHeight);
         GLES10.glLoadIdentity();
		GLU.gluLookAt(gl,
				halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
				halfGameWidth, halfGameHeight, 0,
				0, -1, 0);
         	
         	
         GLES10.glColor4f(1.0f, 1.0f, 1.0f, 0.9f);
         	
         GLES10.glEnable(GLES10.GL_BLEND);
         	
         	
		// The rows start 130 units above centre; in portrait that is y = 110, followed by 160,
		// 210, 260 and 310.
		int ypos = halfGameHeight - 130;
		
		gm.getFontManager().textCenterBig_ShadowWhite("Race Options", halfGameWidth, 0);
        
        // "lap" gets an "s" for any count other than 1, zero included.
        String laps = "lap";
        
        if(gm.m_NumberOfLapsToRace != 1)
        	laps += "s";
        
        gm.getFontManager().textBig_ShadowWhite(""+DECIMAL_FORMAT.format(gm.m_EngineFactor),
       		 halfGameWidth - 36,ypos + 0);
        gm.getFontManager().textSmall("cpu mix", halfGameWidth - 3,ypos + 0);
        
        gm.getFontManager().textBig_ShadowWhite( GetSpeedBoostLevel(gm.m_SpeedBoostLevel),
       		 halfGameWidth - 36,ypos + 50);
        gm.getFontManager().textSmall("speed", halfGameWidth - 3,ypos + 50);
        
        gm.getFontManager().textBig_ShadowWhite( gm.m_NumberOfLapsToRace + "",
       		 halfGameWidth - 36,ypos + 100);
        gm.getFontManager().textSmall(laps, halfGameWidth - 3,ypos + 100);
        
        gm.getFontManager().textBig_ShadowWhite( gm.m_NumberOfRacers+"",
       		 halfGameWidth - 36,ypos + 150);
        gm.getFontManager().textSmall("racers", halfGameWidth - 3,ypos + 150);
        
        
        // Difficulty 0 to 2 prints a name; any other value leaves that row empty.
        switch(gm.m_DifficultyLevel)
        {
        case 0 : 
        	gm.getFontManager().textBig_ShadowWhite("normal", halfGameWidth - 36,ypos + 200);
        	break;
        case 1 : 
        	gm.getFontManager().textBig_ShadowWhite("hard", halfGameWidth - 36,ypos + 200);
        	break;
        case 2 :
        	gm.getFontManager().textBig_ShadowWhite("expert", halfGameWidth - 36,ypos + 200);
        	break;
        }
        
        
		gm.getButtonIconManager().drawAllIcons();
		gm.getButtonIconManager().drawAllIconsText();
	}
	
	
	
	
	
	/**
	 * Credit lines shown one per row in order; empty strings make blank rows, and lines starting
	 * with "www" are drawn in the small font.
	 */
	static final String [] credits = { "", "H I G H   O C T A N E", "", "", "- = C R E D I T S = -",
		"", "", "Please spare a momment to", "'Rate This Game'", "","...and thank you for Playing", "",
		"", "Programmer:", "Sam Example", "", "Graphics & Track design:", "Jamie Sample", "",
		"Music by:", "Chris Demo", "","Hidden Music by:", "Pat Composer", "",
		"Thanks to the testers:", "Ann", "Ben", "Cara", "Dan", "",
		"Thanks for feedback:", "Eve Tester", "Frank Tester", "Gina Tester", "Hugo Tester", "Ivy Tester", "", 
		"", "Graphics taken from", "www.OpenGameArt.org", "Round Girl:", "www.artist-one.example", "Spinning coin:", "www.artist-two.example", "Coin icon:", "Kim Artist",
		"", "", "This backdrop:", "Lou Painter", "www.artist-three.example",
		"", "", 
		"Music Module Player", "www.modplayer.example", "thanks for sharing your", "'LibModPlug' wrapper",
		"",
		
		"Car sprites pre-rendered by", "SE", "", 
		"This game makes use of", "My own native C++ code for", " -Game Logic",
		" -Sound Manager"," -Ogg Vorbis decoder", " -Music Module Player", " -Sprite Manager", " -Blocks Manager", "",
		"Java used for:", " -Menus", " -Graphics Manager", " -Font Manager", " -Map Manager", " -Android Framework",
		""
		};
	
	
	/**
	 * Scrolling credits driven by gm.m_scrollText, in units of 20-pixel lines. The whole part
	 * picks the first line index and the remainder is the pixel shift, plus an extra 20 so a
	 * partly scrolled line starts above the top edge.
	 */
	void DoMenuCreditsRendering(GL10 gl)
	{
		final ManagerGame gm = ManagerGame.getSingleton();
		
		GLES10.glViewport(0, 0, screenWidth, screenHeight);
		GLES10.glLoadIdentity();
		GLU.gluLookAt(gl,
				halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
				halfGameWidth, halfGameHeight, 0,
				0, -1, 0);
		
		gm.getBackgroundManager().drawAll();

		 
		FontManager fm = gm.getFontManager();
		
		final int TEXT_HEIGHT = 20;
		
		
		HelloJni.SetTextColour(1.0f, 1.0f, 1.0f, 1.0f);
		
		
		//scroll amount
		int offset = (int) gm.m_scrollText / 20;
		
		//scroll a completed line
		int offscreenLine = (int) gm.m_scrollText % 20;
		
		//discount for the amount offscreen
		offscreenLine += 20;
		
		//render all the lines
		for(int i = 0; i < (gameHeight + 40) / TEXT_HEIGHT; i++) 
		      {
			
			//check the offset to the array is valid
			if(offset >= 0 && offset < credits.length)
			{
				if(credits[offset].startsWith("www"))
					fm.textCenterSmall_ShadowWhite( credits[(offset)], halfGameWidth, (i * TEXT_HEIGHT) - offscreenLine);
				else
					fm.textCenterBig_ShadowWhite( credits[(offset)], halfGameWidth, (i * TEXT_HEIGHT) - offscreenLine);
			}
			else
			{
				// Once the index passes the last credit by a screenful of lines, the scroll is set
				// to -gameHeight so the list starts again from below the screen. Negative indexes
				// while re-entering just draw nothing.
				if(offset >= credits.length + (gameHeight / 20))
				{
					//back to top of screen
					gm.m_scrollText = -gameHeight;
					
					break;
				}
			}
			
			//next line
			offset++;
		      }
		
		
		gm.getButtonIconManager().drawAllIcons();
	}
	
	   
	
	/**
	 * Draws the latest FpsCounter value near the bottom right of the game area with its own
	 * viewport and camera setup, so it can be called after any screen.
	 */
	void showFps(GL10 gl)
	{			
		final ManagerGame gm = ManagerGame.getSingleton();
		
		GLES10.glViewport(0, 0, screenWidth, screenHeight);
		GLES10.glLoadIdentity();
		GLU.gluLookAt(gl,
				halfGameWidth, halfGameHeight, -CameraUtil.CameraHeightFor2DLook,
				halfGameWidth, halfGameHeight, 0,
				0, -1, 0);
		
		gm.getFontManager().textSmall(FpsCounter.m_fps + "", gameWidth - 100, gameHeight - 30);
	}
}
