/*
 * Holds the game's shared state as an enum singleton: it builds and hands out the sub-managers,
 * keeps settings and race timing, and runs a per-frame state machine in ProcessLogic that switches
 * on gameState. A 64-entry direct ShortBuffer is shared with native code through HelloJni. Before
 * a race, setUpSharedJniMemory writes the starting grid into slots 1 onward. During the race, slot
 * 0 is read as the number of results and slots 1 onward as the finishing order. Positions are
 * saved per track and racer name in the activity's private SharedPreferences and read back to seed
 * the next grid. The application context must be set, and must be a GameHighOctaneActivity, before
 * startUpJustOnce or any method that casts it runs.
 */
package com.android.fryup.highoctane;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.android.fryup.highoctane.audio.MusicManager;
import com.android.fryup.highoctane.audio.SoundManager;
import com.android.fryup.highoctane.font.FontManager;
import com.android.fryup.highoctane.map.MapManager;
import com.android.fryup.highoctane.utilities.Allocate;
import com.android.fryup.highoctane.utilities.CameraUtil;
import com.android.fryup.highoctane.utilities.Logging;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * An enum with one constant gives a single instance, created on first access; its constructor
 * builds every manager at that moment.
 */
public enum ManagerGame {

	SINGLETON;
    private static final String TAG = ManagerGame.class.getSimpleName();
	public static ManagerGame getSingleton() {
		return SINGLETON;
	}; 	
	
	/**
	 * Holds one of the GAME_STATE_ constants; ProcessLogic switches on it each frame and many of
	 * its branches change it.
	 */
	int gameState;
	public Object m_Lock = new Object();
	/**
	 * Stays empty until startUpJustOnce fills it from the package version code, and stays empty if
	 * that lookup fails.
	 */
	String m_VERSION = "";
	
	/**
	 * Size in shorts, giving slots 0 to 63: slot 0 is the result count, slots 1 upward hold racers
	 * in grid or finish order with humans negated, and the top slots are single-purpose values.
	 */
	final static int m_AmountAllocatedForSharedJniMemory = 64;
	/**
	 * Static and created only once by initSharedJniMemoryForCommunication, so every later setup
	 * reuses the same buffer.
	 */
	static ShortBuffer m_SharedJniMemoryForCommunication = null;
	/**
	 * Fixed slots at the top of the buffer; even a 20-car CPU grid only uses slots 1 to 20, so
	 * these never collide with racer entries.
	 */
	final static int SHARED_MEMORY_TENT_MUSIC = 61;
	final static int SHARED_MEMORY_VIBRATE = 62;
	final static int SHARED_MEMORY_LAPS_COMPLETED = 63;
	
	
	
	int m_DifficultyLevel = 0;
	/**
	 * startUpJustOnce passes whether this equals 0 as a flag to HelloJni.setUpRace; reset restores
	 * it to 1.
	 */
	int m_SpeedBoostLevel = 1;
	boolean m_enableTouchArrows = false;
	

	boolean m_SignedIn = false;
	boolean m_RequestLeaderBoard = false;	
	long pausedTime;
	long totalPausedTime;
	/**
	 * m_millis is the current time minus m_startTime minus totalPausedTime. It is negative during
	 * the three-second countdown and counts race time from zero once the green light shows.
	 */
	long raceClockMillis = 0;
	long m_startTime = 0;
	long m_time;
	long m_millis;
	
	
	
	
	boolean PlayServiceStayLoggedIn = true;
	
	
	
	
	
	/**
	 * When set, the championship results screen leads to the well-done screen instead of a track
	 * picker.
	 */
	boolean m_EnableWellDoneMessage = false;
	String m_WellDoneMessageUnlockedTrackName;
	
	
	
	
	
	long m_NumberOfLapsToRace = 3;
	/**
	 * Grid size outside CPU mode; CPU mode always uses 20. reset restores both defaults.
	 */
	int m_NumberOfRacers = 10;	
	
	
	int cheatCount = 0;
	int sequenceneededforcheat = 0;
	
	// mode
	boolean m_CPU_Mode = false;
	
	boolean m_bRefreshResources = true;
	boolean m_initSystemFlag = true;	
	/**
	 * Compared against each result slot during PLAYING_RACE. Human entries are stored negated, so
	 * it has to hold a negated number to match a human racer. -1 matches none until it is set.
	 */
	int m_WatchingRacerNumber = -1;
	float m_scrollText = 0.0f;
	
	float m_EngineFactor = 1.0f;
	int m_User_inputMode = 0;
	
	boolean m_bReset = false;
	
	
	/**
	 * START and END bound the option values 0 to 4 listed between them; END equals the highest
	 * option value.
	 */
	static final int CONTROL_OPTION_START = 0;
	
	static final int CONTROL_OPTION_LR_VISABLE = 0;
	static final int CONTROL_OPTION_LR_HIDDEN = 1;
	static final int CONTROL_OPTION_STEERINGWHEEL_BRAKE_GASS = 2;
	static final int CONTROL_OPTION_LR_VISABLE_BRAKE_GASS  = 3;	
	static final int CONTROL_OPTION_LR_VISABLE_BRAKE  = 4;
	
	static final int CONTROL_OPTION_END = 4;   // if you add more options just make sure this is the last one
	
	
	/**
	 * Stays null until setApplicationContext is called; several methods cast it to
	 * GameHighOctaneActivity, so it must be that activity.
	 */
	private Context m_applicationContext = null;
	private FontManager fontManager = null;
	private GameLogic gameLogic = null;
	
	private MapManager mapManager = null;
	private CameraUtil camera = null;
	private MusicManager musicManager = null;
	private ManagerButtonIcon buttonIconManager = null;
	
	private SoundManager     soundManager = null;
	private ManagerInput inputManager = null;
	
	private ManagerSprite spriteManager = null;
	
	
	private ManagerSetUp setUpManager = null;
	
	private ManagerBlock blockManager = null;
	private ManagerTexture textureManager = null;
	private ManagerBackground backgroundManager = null;
	
	
	private ManagerRankings managerRankings = null;
	
	/**
	 * Set to true alongside most state changes made here, so the screen being entered can tell
	 * that it has not been set up yet.
	 */
	private boolean initNeeded = true;
	
	public boolean m_EnableGameSoundEffects = true;
	public boolean m_EnableGameMusic = true;
	public boolean m_EnableVibrate = true;
	public boolean m_RotateDevice = true;
	public boolean m_onPause = false;
	public boolean m_CheckonPause = true;
	
	public boolean m_EnableCoins = false;
	public int m_OldLaps = 0; 
	
	/**
	 * ProcessLogic only breaks out for the START_ states, WARMUP_HARDWARE and PAUSE_PLAY, so it
	 * never advances them itself.
	 */
	static final int GAME_STATE_LOADING = 0;
	static final int GAME_STATE_WARMUP_HARDWARE = 1;
	static final int GAME_STATE_START_MENU_MAIN = 2;
	static final int GAME_STATE_MENU_MAIN = 3;
	static final int GAME_STATE_RACE_WAITING_GREEN_LIGHT = 4;
	static final int GAME_STATE_START_NEW_RACE = 5;
	static final int GAME_STATE_PLAYING_RACE = 6;
	static final int GAME_STATE_RACE_HUMAN_CROSSED_LINE = 7;
	static final int GAME_STATE_COLLECT_RACE_REULTS = 8;
	static final int GAME_STATE_PLAY_PAUSED = 9;
	static final int GAME_STATE_PAUSE_PLAY = 10;
	
	static final int GAME_STATE_RESUME = 11;
	static final int GAME_STATE_START_MENU_TRACK_PICKER = 12;
	static final int GAME_STATE_MENU_TRACK_PICKER = 13;
	static final int GAME_STATE_START_OPTIONS_MENU_MAIN = 14;
	static final int GAME_STATE_OPTIONS_MENU_MAIN = 15;
	
	
	
	
	
	static final int GAME_STATE_START_CREDITS_MENU = 16;
	static final int GAME_STATE_CREDITS_MENU = 17;
	
	static final int GAME_STATE_START_RACE_INSTRUCTIONS = 18;
	static final int GAME_STATE_RACE_OPTIONS = 19;
	static final int GAME_STATE_START_MENU_TRACK_PICKER_AS_CPU = 20;
	static final int GAME_STATE_MENU_TRACK_PICKER_AS_CPU = 21;
	static final int GAME_STATE_WELLDONE_RACE_REULTS = 22;
	static final int GAME_CHAMPIONSHIP_RESULTS = 23;
	static final int GAME_STATE_START_CONTROLLER_SETUP_MENU_MAIN = 24;
	static final int GAME_STATE_CONTROLLER_SETUP_MENU_MAIN = 25;
	static final int GAME_STATE_START_CONTROLLER_SETUP_FROMPAUSED = 26;
	static final int GAME_STATE_CONTROLLER_SETUP_FROMPAUSED = 27;
	
	
	/**
	 * Allocates the buffer only on the first call and fills each slot with its own index (slot 5
	 * holds 5), then zeroes the tent-music slot.
	 */
	void initSharedJniMemoryForCommunication()
	{
		if(m_SharedJniMemoryForCommunication == null)
		{
			m_SharedJniMemoryForCommunication = Allocate.directShort(m_AmountAllocatedForSharedJniMemory);
			for(short i=0;i<m_AmountAllocatedForSharedJniMemory;i++)
			{
				m_SharedJniMemoryForCommunication.put(i,i);
			}
			m_SharedJniMemoryForCommunication.put(SHARED_MEMORY_TENT_MUSIC,(short)0); // tent music
		
		}
		
		// Runs on every call, so the same buffer is handed to the native side again on later
		// calls.
		HelloJni.initCommunication(m_SharedJniMemoryForCommunication);
	}
	
	 /**
	  * Prepares a race: it starts the countdown, clears finish flags, and writes the starting grid
	  * into slots 1 onward, either shuffled in CPU mode or from saved positions otherwise.
	  */
	 void setUpSharedJniMemory()
	{
		 // Starts the clock three seconds ahead, so m_millis begins near -3000 and the green light
		 // comes at 0.
		 m_startTime = System.currentTimeMillis() + 3*1000;
		 gameState = GAME_STATE_RACE_WAITING_GREEN_LIGHT;
		 pausedTime = 0;
		 totalPausedTime = 0;
		 
		 RendererGame.m_CameraZ = CameraUtil.CameraHeightFor2DLook;
		 List<RacerDetails> details = getRankingsManager().getAllRacerDetails();
		 for (RacerDetails value : details)
	        {
			 // Cleared so that, when results are saved, any racer who did not finish is stored as
			 // -1.
			 value.setRacerHasCompletedRace(false);
	        }
		 
		  GameHighOctaneActivity activity = (GameHighOctaneActivity)ManagerGame.getSingleton().getApplicationContext();
		  SharedPreferences sharedPref =  activity.getPreferences(Context.MODE_PRIVATE);
		
		 
		 
		 // A count of 0 means no results have arrived yet; ProcessLogic reads this slot as its
		 // amount.
		 m_SharedJniMemoryForCommunication.put(0,(short)0);
		 int amount = m_NumberOfRacers;
		 int human_posision = -1;
		 
		 
		 // The CPU grid shuffles the numbers 1 to 20. Slot i+1 gets the racer whose player number
		 // is the i-th shuffled value, negated if that racer is human. For example, a shuffle
		 // starting [7, 2] gives slot 1 = 7 and slot 2 = 2. A slot whose number matches no racer
		 // keeps its previous value.
		 if(m_CPU_Mode== true)
	        {
			 amount = 20;
			 
			 List<Integer> carNoList = new ArrayList<Integer>();
				  for(int i=0;i<amount;i++)
				  {
			           carNoList.add(i +1);
				  }
				  Collections.shuffle(carNoList);
			      
			      for(int i=0;i<amount;i++)
					{
					int value = carNoList.get(i);
			          for (RacerDetails value2 : details)
					  {
						 if(value2.getPlayerNumber() != value)
						 {
							 continue;
						 }
						 if(value2.getPlayerType() == ManagerRankings.HUMAN)
							 {
								m_SharedJniMemoryForCommunication.put(i+1,(short)-value);   // negative for a human player
							 }
							 else
							 {
								m_SharedJniMemoryForCommunication.put(i+1,(short)value);
							 }
						 
						break; 
					  }
					}

	        }
		 else
		 {
			// fill array with players in their previous finishing positions
			
			
			String Previous = getMapManager().getCurrentMap().m_PreviousTrackToUnlockThisOne;
			// If any human racer has no saved position on this track, all keys are built from the
			// track that unlocks this one, so the grid is taken from the previous track's result.
			String mapName = getMapManager().getCurrentMapName();
			
			
			// Find any human players
			for (RacerDetails value3 : details)
	        {
				if(value3.getPlayerType() == ManagerRankings.HUMAN)
				{
			      String key = mapName + "." + value3.getPlayerName();
			      int position = sharedPref.getInt(key, -1); 	
			      if(position == -1)
			      {
			    	 //use previous track  
			    	  mapName = Previous;
			    	  break;
			      }
				}
	        }
			
			// Player numbers already placed from a saved position, so the fill loop below skips
			// them.
			List<Integer> PlrNo = new ArrayList<Integer>();
			
			
			
	        
	        
	        for (RacerDetails value : details)
	        {
	        	String key = mapName + "." + value.getPlayerName();
	        	int position = sharedPref.getInt(key, -1);
	        	
	        	
	        	// A saved position p puts the racer directly in slot p. If two racers share a
	        	// saved position, the later one in the list takes the slot.
	        	if(position != -1)
	        	{
	        		// remember who already has a recorded position
	        		
	        		PlrNo.add(value.getPlayerNumber());		
	        		
	        		if(value.getPlayerType() == ManagerRankings.HUMAN)
					{
						m_SharedJniMemoryForCommunication.put(position,(short)-value.getPlayerNumber());   // negative for a human player
						human_posision = position;
					}
	        		else
		        	{
	        			m_SharedJniMemoryForCommunication.put(position,(short)value.getPlayerNumber());
		        	}
		        	
					
					
	        	}
	        }
	        
	        
	        // AI racers without a saved position fill the grid from the back. With 10 racers where
	        // 3 were placed at positions 1 to 3, the rest go into slots 10, 9 and so on down to 4.
	        int position = details.size();
	        for (RacerDetails value : details)
	        {
	        	if(value.getPlayerType() == ManagerRankings.HUMAN)
	        	{	
	        		continue;
	        	}
	        	if(PlrNo.contains(value.getPlayerNumber())== true)
	        	{
	        		continue;
	        	}
	        	
	        	m_SharedJniMemoryForCommunication.put(position,(short)value.getPlayerNumber());	
	        	position--;
	        }
	        
	        
		     
		     
	        // A human whose saved slot lies beyond this grid is put into the last grid slot
	        // instead. For example, a saved position of 15 in a 10-car race puts the human in slot
	        // 10, replacing the AI written there.
	        if(human_posision > amount)
	        {
	        	for (RacerDetails value : details)
	        	{
	        		if(value.getPlayerType() == ManagerRankings.HUMAN)
	        		{
	        			m_SharedJniMemoryForCommunication.put(amount,(short)-value.getPlayerNumber());
	        			break;
	        		}
	        	}
	        }
		 }
		 
		 
		
		 m_SharedJniMemoryForCommunication.put(SHARED_MEMORY_TENT_MUSIC,(short)0);
		
	}
	
	boolean getInitNeeded() 
	{
		return initNeeded;
	}
	
	void setInitNeeded(boolean state) 
	{
		this.initNeeded = state;
	}
	
	/**
	 * Runs once, on first access to SINGLETON. The managers exist from then on, but the context is
	 * still null, so resource loading waits for startUpJustOnce.
	 */
	ManagerGame()
	{
		
		
		
		setInitNeeded(true);
		gameState = GAME_STATE_LOADING;
		createManagers();
		Logging.d("GameManager","*** SINGLETON STARTUP ***");
	}
	
	
	/**
	 * Only constructs the managers; their resources are loaded later by the init calls in
	 * startUpJustOnce.
	 */
	private void createManagers()
	{
		
		setUpManager = new ManagerSetUp();
	
		
		fontManager = new FontManager();
		
		mapManager = new MapManager();
		camera = new CameraUtil();
		musicManager = new MusicManager();
		buttonIconManager = new ManagerButtonIcon();
		inputManager = new ManagerInput();
		
		soundManager = new SoundManager();
		
		spriteManager = new ManagerSprite();
		
		gameLogic = new GameLogic();
		blockManager = new ManagerBlock();
		textureManager = new ManagerTexture();
		backgroundManager = new ManagerBackground();
		
		managerRankings = new ManagerRankings();
		
	}
	
	public Context getApplicationContext()
    {
         return m_applicationContext;
    }
    public void setApplicationContext( Context applicationContext )
    {
    	m_applicationContext = applicationContext;
    }
	
	public FontManager getFontManager() {
		return fontManager;
	}
	
	public GameLogic getGameLogic() {
		return gameLogic;
	}
	
	public MapManager getMapManager() {
		return mapManager;
	}
	
	public CameraUtil getCamera() {
		return camera;
	}
	
	public ManagerButtonIcon getButtonIconManager() {
		return buttonIconManager;
	}
	
	public MusicManager getMusicManager() {
		return musicManager;
	}
	
	public ManagerInput getInputManager() {
		return inputManager;
	}
	
	public SoundManager getSoundManager() {
		return soundManager;
	}
	
	
	public ManagerSprite getSpriteManager() {
		return spriteManager;
	}
	
	public ManagerSetUp getSetUpManager()
	{
		return setUpManager;
	}
	
	public ManagerBlock getBlockManager()
	{
		return blockManager;
	}
	
	public ManagerTexture getTextureManager()
	{
		return textureManager;
	}

	public ManagerBackground getBackgroundManager() 
	{
		return backgroundManager;
	}
	
	public ManagerRankings getRankingsManager()
	{
		return managerRankings;
	}
	
	
	/**
	 * Advances one frame. The clock is computed first so every branch sees the same m_millis. For
	 * example, with a start time of 10000, a current time of 8500 and no paused time, m_millis is
	 * -1500, which falls in the first countdown phase.
	 */
	public void ProcessLogic()
	{
		m_time = System.currentTimeMillis();
		m_millis = m_time - m_startTime - totalPausedTime; 
		
		
		// The number of result entries the native side has written; setUpSharedJniMemory zeroes it
		// before a race.
		int amount = m_SharedJniMemoryForCommunication.get(0);
		
		switch(gameState)
		{

		case GAME_STATE_LOADING:

			break;
	
	
			
		case GAME_STATE_MENU_MAIN:
			gameLogic.DoInputLogicForMainMenu();
		
			
			break;
		
		case GAME_STATE_START_MENU_TRACK_PICKER_AS_CPU:
		case GAME_STATE_START_MENU_TRACK_PICKER:
		case GAME_STATE_START_RACE_INSTRUCTIONS:
		case GAME_STATE_START_CONTROLLER_SETUP_MENU_MAIN:
		case GAME_STATE_START_CONTROLLER_SETUP_FROMPAUSED:
		case GAME_STATE_START_NEW_RACE:
		case GAME_STATE_PAUSE_PLAY:
		case GAME_STATE_START_MENU_MAIN:
		case GAME_STATE_WARMUP_HARDWARE:
		
			
			break;
		
		// The countdown has three phases: below -1000 ms, from -1000 to -1 ms, and 0 or later,
		// when the race starts and the vehicles are released.
		case GAME_STATE_RACE_WAITING_GREEN_LIGHT:
			
			gameLogic.DoAllGameLogicBeforeGreenLight();
			gameLogic.DoInputLogicForInGame();
			if(m_millis >= 0)
			{
				gameState = GAME_STATE_PLAYING_RACE;

				RendererGame.m_CameraZ = CameraUtil.CameraHeightFor2DLook;   
				HelloJni.replaceIconValue(980,981,3);
				HelloJni.replaceIconValue(982,983,3);
				
				HelloJni.replaceIconValue(1001,1000,3);
				HelloJni.replaceIconValue(1003,1002,3);
				
				HelloJni.replaceIconValue(1124,1144,3);
				HelloJni.replaceIconValue(1084,1104,3);
				
				HelloJni.replaceIconValue(1145,1125,3);
				HelloJni.replaceIconValue(1105,1085,3);
				
				HelloJni.vehicleHold(false);
			}
			else
			{
				if(m_millis < -1000)
				{
					// Eases the camera 5% per frame toward 0.7 of the 2D height; with a 2D height
					// of 100 and a current Z of 100, one frame gives 98.5.
					RendererGame.m_CameraZ += (CameraUtil.CameraHeightFor2DLook*0.7f - RendererGame.m_CameraZ)*0.05f;
					
					
					HelloJni.replaceIconValue(1020,1021,3);
					HelloJni.replaceIconValue(1022,1023,3);
					
					HelloJni.replaceIconValue(1143,1123,3);
					HelloJni.replaceIconValue(1103,1083,3);
				}
				else
				if(m_millis < 0)
				{
					// Eases 6.5% per frame back toward the full 2D height; from 70 with a target
					// of 100, one frame gives 71.95.
					RendererGame.m_CameraZ += (CameraUtil.CameraHeightFor2DLook - RendererGame.m_CameraZ)*0.065f;
					
					
					HelloJni.replaceIconValue(1021,1020,3);
					HelloJni.replaceIconValue(1023,1022,3);
					
					HelloJni.replaceIconValue(1000,1001,3);
					HelloJni.replaceIconValue(1002,1003,3);
				
					HelloJni.replaceIconValue(1123,1143,3);
					HelloJni.replaceIconValue(1083,1103,3);
					
					
					HelloJni.replaceIconValue(1144,1124,3);
					HelloJni.replaceIconValue(1104,1084,3);

					
				}
			}	
	
	
			break;
			
		// Each frame, scans the first amount result slots for the watched racer. The break only
		// leaves that scan, so the rankings update below still runs on every frame, including the
		// frame of the change.
		case GAME_STATE_PLAYING_RACE: 
		
			HelloJni.doEffectLogic(); 
			gameLogic.DoAllGameLogic();	
			gameLogic.DoInputLogicForInGame();
			
			if(amount >= 1)
			{
				 for(int i=0;i<amount;i++)
				 {
					 if(m_SharedJniMemoryForCommunication.get(i+1) == m_WatchingRacerNumber)
					 {
						 gameState = GAME_STATE_RACE_HUMAN_CROSSED_LINE;
						 setInitNeeded(true);
						 
						
						if(m_CPU_Mode == false)
						{
						   GameHighOctaneActivity activity = (GameHighOctaneActivity)ManagerGame.getSingleton().getApplicationContext();
						   // Captured as a final copy so the posted Runnable submits this frame's
						   // time and not a later value of m_millis.
						   final long finishMillis = m_millis;
						   // Posted with runOnUiThread so the activity call runs on the UI thread.
						   activity.runOnUiThread(new Runnable() {
					       public void run()
					          {
								   
							   
							activity.googlePlusSubmitScore(finishMillis,getMapManager().getCurrentMapName());
							
							
					              
				 					              
					          }
						   });
						}
						break;
					 }
				 }
				 getRankingsManager().updateRankingsForRaceAsResultsComeIn(amount,m_millis,getMapManager().getCurrentMapNumber());
			}
			
			break;
			
		// After the watched racer finishes, the rest of the field keeps racing and results keep
		// feeding into the rankings.
		case GAME_STATE_RACE_HUMAN_CROSSED_LINE:
			
			HelloJni.MakeAllVehicleInView();
			HelloJni.doEffectLogic(); 
			
			gameLogic.DoAllGameLogicForCompleted();
			gameLogic.DoInputLogicForInGame();
			gameLogic.DoInputLogicForRaceCompleted();
			
			
			getRankingsManager().updateRankingsForRaceAsResultsComeIn(amount,m_millis,getMapManager().getCurrentMapNumber());
			
			if(m_enableTouchArrows == false)
			{
				if(getInputManager().m_touchDown)
				{
					// When touch arrows are off, dragging pans the camera opposite to the finger
					// at a quarter of the scaled velocity.
					HelloJni.AddCameraTarget(-getInputManager().m_xvelScaled*0.25f, -getInputManager().m_yvelScaled*0.25f,RendererGame.gameWidth,RendererGame.gameHeight);
				}
			}
			break;
			
			
		case GAME_STATE_COLLECT_RACE_REULTS:
			
		{
			int totalRacers = m_NumberOfRacers;
			
			if(m_CPU_Mode == true)
	        {
				totalRacers = 20;
	        }
				
				
			// Steps the vehicles without rendering until slot 0 reaches the full grid size, capped
			// at 1500 steps. The do-while always runs at least one step. If the cap is hit, the
			// results are partial.
			int limitCounter = 1500;
			
			// force all to complete the race so get result
			do
			{
				HelloJni.vehicleLogicSimple();
				limitCounter--;
			}
			while((m_SharedJniMemoryForCommunication.get(0) != totalRacers) && (limitCounter > 0));
			
			
			
			getRankingsManager().updateRankingsForRaceAsResultsComeIn(m_SharedJniMemoryForCommunication.get(0),m_millis,getMapManager().getCurrentMapNumber());
			
			List<RacerDetails> details = getRankingsManager().getAllRacerDetails();
			 
			// Saves each racer's finishing position under "track.name". A racer who did not finish
			// gets -1, which setUpSharedJniMemory reads as having no saved position. commit writes
			// synchronously before the state changes.
			if(m_CPU_Mode == false)
		    {
		     	SharedPreferences sharedPref = 	  ((GameHighOctaneActivity)getApplicationContext()).getPreferences(Context.MODE_PRIVATE);
		        SharedPreferences.Editor editor = sharedPref.edit();
		        
		        String mapName = getMapManager().getCurrentMapName();
		        
		        
		        
		        
		        for (RacerDetails value : details)
		        {
		        	String key = mapName + "." + value.getPlayerName();
		        	
		        	if(value.getRacerHasCompletedRace() == true)
			           editor.putInt(key, value.getLastRacePossition());
		        	else
		        		editor.putInt(key, -1);
		        }
		        editor.commit();
		    }
		        
		    gameState = GAME_CHAMPIONSHIP_RESULTS;
			setInitNeeded(true);
	        
			 GameHighOctaneActivity activity = (GameHighOctaneActivity)getApplicationContext();
			// The screen name differs by mode and is sent from the UI thread.
			activity.runOnUiThread(new Runnable() 
				{
					public void run()
					{
						if(m_CPU_Mode == true)
						{
						    activity.trackerScreenName("RaceEnd CPU");
						}
						else
						{
						    activity.trackerScreenName("RaceEnd PLR");	
						}
					}
				} );	
		}
			break;
			
		case GAME_STATE_PLAY_PAUSED:
			// While paused the camera stays at the 2D height; the player can drag to pan, and
			// ProcessCamera is still run every frame.
			RendererGame.m_CameraZ = CameraUtil.CameraHeightFor2DLook;
			HelloJni.MakeAllVehicleInView();
			gameLogic.DoInputLogicForPauseMenu();
			if(m_enableTouchArrows == false)
			{
				if(getInputManager().m_touchDown)
				{
					HelloJni.AddCameraTarget(-getInputManager().m_xvelScaled*0.25f, -getInputManager().m_yvelScaled*0.25f,RendererGame.gameWidth,RendererGame.gameHeight);
				}
			}

			
		    HelloJni.ProcessCamera(RendererGame.gameWidth,RendererGame.gameHeight,GameLogic.overrunx,GameLogic.overruny); 	
			break;
		case GAME_STATE_WELLDONE_RACE_REULTS:
			
			List<ButtonIcon> iconList7 = getButtonIconManager().m_iconList;
			
			int len7 = iconList7.size();
			// Acts on a button whose touch has been released; only the leave button is handled,
			// and it returns to the player track picker.
			for (int outIndex = 0; outIndex < len7; outIndex++) 
			{
				ButtonIcon iter = iconList7.get(outIndex);
				if (iter.m_ButtonWasTouchedStateNowUp)
				{
					 if(iter.isButtonId(ManagerButtonIcon.buttonActionLeaveGameBackToMainMenu))
					 {
						 HelloJni.playSound(SoundManager.gear_shift_down1); 
					 	
						 gameState = GAME_STATE_START_MENU_TRACK_PICKER;
						 
						 setInitNeeded(true);
						 
						 
					 }
					
				}
			}
			
			// Cleared on every frame spent in this state.
			m_EnableWellDoneMessage = false;
			break;
			
			
		case GAME_CHAMPIONSHIP_RESULTS:
			
			List<ButtonIcon> iconList5 = getButtonIconManager().m_iconList;
			
			int len5 = iconList5.size();
			for (int outIndex = 0; outIndex < len5; outIndex++) 
			{
				ButtonIcon iter = iconList5.get(outIndex);
				if (iter.m_ButtonWasTouchedStateNowUp)
				{
					 if(iter.isButtonId(ManagerButtonIcon.buttonActionChampResults))
					 {
						 HelloJni.playSound(SoundManager.gear_shift_down1); 
					 	
						 // The continue button goes to the well-done screen if a message is
						 // pending; otherwise it goes to the track picker that matches the current
						 // mode.
						 if(m_EnableWellDoneMessage == false)
						 {
							if(m_CPU_Mode == true)
							{
						 		gameState = GAME_STATE_START_MENU_TRACK_PICKER_AS_CPU;
							}
						 	else
							{
						 		gameState = GAME_STATE_START_MENU_TRACK_PICKER;
						 		
							}
						 }
						 else
						 {
						 	gameState = GAME_STATE_WELLDONE_RACE_REULTS;
						 }
						 setInitNeeded(true);
					 }			
				}
			}
			
			 
			HelloJni.animateLayers();
			break;
			
			
		// Falls through on purpose, so both pickers share this code; the boolean passed below is
		// true only for the player picker.
		case GAME_STATE_MENU_TRACK_PICKER_AS_CPU:
			
			
		case GAME_STATE_MENU_TRACK_PICKER:
			
			HelloJni.doEffectLogic(); 
			gameLogic.DoAllGameLogicForPicker();
			gameLogic.DoInputLogicForMiniMaps(gameState == GAME_STATE_MENU_TRACK_PICKER);
			
			break;
			
		case GAME_STATE_CONTROLLER_SETUP_MENU_MAIN:
			
			gameLogic.DoInputLogicForControllerSettupMenu();
			
			break;
			
		case GAME_STATE_CONTROLLER_SETUP_FROMPAUSED:
			
			gameLogic.DoInputLogicForControllerSettupMenuPAUSED();
			
			break;
			
		case GAME_STATE_OPTIONS_MENU_MAIN:
			
			gameLogic.DoInputLogicForSettingsMenu();
		
			break;
			
		case GAME_STATE_CREDITS_MENU:
			
			gameLogic.DoInputLogicForCredits();
			break;
			
		case GAME_STATE_RACE_OPTIONS:
			
			// Pushes the start time three seconds ahead on every frame, so the countdown measures
			// from the last frame spent in this state.
			m_startTime = System.currentTimeMillis() + 3*1000;
			
			gameLogic.doAllGameLogicForRaceOptions();
			
			gameLogic.DoInputLogicForInstructions();
			break;
			
		default:
			break;
			
		}
		
		
		// Runs after the state switch in every state: it hides the sign-in icon once signed in,
		// then animates icons and processes touches.
		if(m_SignedIn)
		{
			getButtonIconManager().enableIcon(ManagerButtonIcon.buttonActionRedSignInMedium, false);
		}

		getButtonIconManager().AnimateAllIcons();
		
		getButtonIconManager().processTouch();
	}
	
	/**
	 * Loads everything once, in dependency order: native assets, logic, textures and maps first;
	 * then a default track if none is chosen, because setUpRace needs a name; then the shared
	 * buffer, which must exist before vehicle positions are set.
	 */
	void startUpJustOnce()
	{
		PackageInfo pInfo = null;
		    try 
		    {
				// If the package is not found, pInfo stays null and m_VERSION stays empty.
				pInfo = m_applicationContext.getPackageManager().getPackageInfo(m_applicationContext.getPackageName(), 0);
			} 
		    catch (PackageManager.NameNotFoundException e)
			{
				Logging.d(TAG, "skipping PackageInfo");
			}
		    
		    if(pInfo != null)
			{
		    	// A version code of 12, for example, gives "(v12)".
		    	m_VERSION = "(v" +  pInfo.versionCode + ")";
			}
		 
		    	
		    	HelloJni.SetUpManager( getApplicationContext().getResources().getAssets() );
		    	
		    	getGameLogic().initOnce();
				
		    	getTextureManager().initOnce();
				
				getMapManager().initOnce();
				
				getBlockManager().initTyreMarks();
				
				if(getMapManager().getCurrentMapName() == null)
				{
					// Takes the first key the key set returns that is not the background resource.
					for (String key : getMapManager().m_TerrianMapContainer.keySet())
					{
						if(key.compareToIgnoreCase(MapManager.HIT_MAP_RESOURCE_BACKGROUND)==0)
						{
							continue;
						}
						getMapManager().setCurrentMapName(key);
						getMapManager().m_currentHitMapName = MapManager.HIT_MAP_RESOURCE;
						break;
					}
					
				}
				
				
				HelloJni.setUpRace(getMapManager().getCurrentMapName(),999,m_CPU_Mode,m_SpeedBoostLevel == 0,true); // last flag enables coins
				getBlockManager().initBlocksOnce();
				
				
				  
				
				getFontManager().initFontCache();
				
				
				getSpriteManager().initSprites();
				
				getSoundManager().initSound();
				
				getRankingsManager().initManagerRankings();
				
				
				initSharedJniMemoryForCommunication();
				
				int amount = getRankingsManager().getRacersAvaliable();
				
				HelloJni.SetUpVehiclePositions(amount,getMapManager().getCurrentMapName());
				 
				List<RacerDetails> details = getRankingsManager().getAllRacerDetails();
				for (RacerDetails value : details)
				{
					// Player numbers start at 1 and sprite indices at 0, hence the minus one.
					HelloJni.setSpriteColour(value.getPlayerNumber()-1,value.m_VehicleColourR,value.m_VehicleColourG,value.m_VehicleColourB,1.0f);
				}
				
				fillOutPrefs();
		}
	
	/**
	 * Runs its body only while the "SetUpDone" flag is unset. It then saves every racer's last
	 * position under the first non-background track, so that the first grid has a saved order. The
	 * flag and the positions go in one commit.
	 */
	void fillOutPrefs()
	{
		// make sure stuff is set up
		 GameHighOctaneActivity activity = (GameHighOctaneActivity)ManagerGame.getSingleton().getApplicationContext();
	     SharedPreferences sharedPref =  activity.getPreferences(Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = sharedPref.edit();

	     boolean done = sharedPref.getBoolean("SetUpDone", false); 
	     
	     if(done == false)
		 {
	    	 editor.putBoolean("SetUpDone", true);
	    	 Set<String> keys = getMapManager().m_TerrianMapContainer.keySet();
	    	 for(String mapName :  keys)
	    	 {
	    		
	    		if(MapManager.HIT_MAP_RESOURCE_BACKGROUND.equals(mapName))
	    		{
	    			continue;
	    		}
	    		
	    		
	    		List<RacerDetails> details = getRankingsManager().getAllRacerDetails();
	    		for (RacerDetails value : details)
	    		{
	    			 	String key = mapName + "." + value.getPlayerName();
	    				 editor.putInt(key, value.getLastRacePossition());
	    		}
	    		
	    	    // Only the first non-background track in the key set is seeded.
	    	    break; //just first map
	    	 }	     
	    	 editor.commit();
		 }
	}
	
	
	void closeDownJustOnce()
	{
		HelloJni.closeDownJni();
	}
	
	public void toast(final String value)
	{
		 // Uses the short duration by default.
		 toast( value, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Hands the message to the activity on the UI thread.
	 */
	public void toast(final String value, final int length)
	{
		GameHighOctaneActivity activity = (GameHighOctaneActivity)ManagerGame.getSingleton().getApplicationContext();
        activity.runOnUiThread(new Runnable() {
        public void run()
           {
        	activity.toast( value,  length);
           }
       });   
	}
	
	/**
	 * Does nothing when vibration is disabled in settings.
	 */
	public void vibrate()
	{
		if(m_EnableVibrate == true)
	    {	
			GameHighOctaneActivity activity = (GameHighOctaneActivity)ManagerGame.getSingleton().getApplicationContext();
	        activity.runOnUiThread(new Runnable() {
	        public void run()
	           {
	        	activity.vibrate();
	           }
	       });
	    } 
	}
	
	public void yesNo()
	{
		GameHighOctaneActivity activity = (GameHighOctaneActivity)ManagerGame.getSingleton().getApplicationContext();
        activity.runOnUiThread(new Runnable()
        {
        	public void run()
        	{
        		activity.YesNoDialog();
        	}
        });
	
	}
	
	
	/**
	 * Resets the saved game: it zeroes championship totals, clears every preference, relocks
	 * tracks, restores the default settings, reseeds preferences and returns to the main menu.
	 */
	void reset() 
	{
		
		List<RacerDetails> details = getRankingsManager().getAllRacerDetails();
    	for (RacerDetails value : details)
    	{
    		value.m_ChampionshipTotal = 0;
    		value.m_ChampionshipTotalShownAsIncrement = 0;
    	}
    	
    	
    	
    	
       	
    	
    	SharedPreferences sharedPref = ((GameHighOctaneActivity)getApplicationContext()).getPreferences(Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPref.edit();
		// Clearing removes "SetUpDone" as well, which lets the later fillOutPrefs call seed
		// positions again.
		editor.clear();
		editor.commit(); 	
	   
		List<BlockBuilder> list = getBlockManager().m_BlockBulderContainer;
		int amount = list.size();
		boolean firstOne = false;
		
		for(int i=0;i<amount;i++)
		{
			BlockBuilder outIter = list.get(i); 
			if(outIter.m_SpecialBackGround == true)
			{
				continue;
			}
			outIter.scoreAsStars = 0;
			// m_Lock is set to false on the first non-background block and to true on each block
			// after it. For example, with blocks [background, A, B], the background is skipped, A
			// gets false and B gets true.
			outIter.m_Lock = firstOne;
			outIter.m_lastRaceResult = "Not raced";
			
			firstOne = true;
		}
    
		
		m_EnableGameSoundEffects = true;
	    m_EnableGameMusic = true;
	    m_EnableVibrate = true;
	    m_RotateDevice = true;	
	    
	    m_EngineFactor = 1.0f;
		
	    m_NumberOfLapsToRace = 3;
		m_NumberOfRacers = 10;
		
		m_SpeedBoostLevel = 1;
    
	    
	    fillOutPrefs();
	    
	    toast("Restarting - The game's data has been reset",Toast.LENGTH_LONG);
	    
	    gameState = GAME_STATE_START_MENU_MAIN;	
		// Marked as needing init so that the main menu starting state is set up again.
		setInitNeeded(true);  
	}

}
