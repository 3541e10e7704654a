/*
 * Runs one-time setup around game state changes and resource reloads, all inside checkResources,
 * which reports whether any setup ran. Its steps run in a fixed order. First it starts or stops
 * native sound when a pause change is flagged. Next, if resources must be refreshed, it rebuilds
 * every texture and the buttons and background for the current steady state. Then, if an init is
 * flagged, it performs the setup tied to the current state, where START states switch gameState to
 * their matching steady state. Each flag is cleared after use so the work runs once per request,
 * and after any work the native effect texture is chosen by state.
 */
package com.android.fryup.highoctane;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES10;

import com.android.fryup.highoctane.audio.MusicManager;
import com.android.fryup.highoctane.utilities.Const;
import com.android.fryup.highoctane.utilities.GLUtil;

import java.util.List;

public class ManagerSetUp
{
	private static final String TAG = ManagerSetUp.class.getSimpleName();

	/**
	 * Shared icon that is recreated each time the instructions or controller setup screens start.
	 */
	static SimpleIcon m_IconCommand = null;

	int inGameButtonsInitialised = 0;
	int menuButtonsInitialised = 0;
	int pauseMenuButtonsInitialised = 0;

	/**
	 * Returns true when a resource refresh or a state init ran in this call; a pause-sound toggle
	 * on its own returns false.
	 */
	boolean checkResources()
	{
		boolean bProcessed = false;

		ManagerGame m = ManagerGame.getSingleton();
		
		// start or stop native sound when the pause state has changed
		if (ManagerGame.getSingleton().m_CheckonPause == true)
		{
			if (m.m_onPause == true)
			{
				// shut down sound while on pause
				HelloJni.shutdownNativeSound();
			}
			else
			{
				ManagerGame.getSingleton().getSoundManager().setUpNativeSound();
			}
			// Cleared after handling so that sound is started or stopped once per pause change.
			ManagerGame.getSingleton().m_CheckonPause = false;
		}
	
		if (m.m_bRefreshResources == true)
		{
			// Textures are invalidated before they are created again, so each manager drops its
			// texture state before createGameTextures runs.
			this.invalidateAllGameTextures();

			m.getTextureManager().createGameTextures();
			// Render buffers are sized in blocks to cover the game width and height, each with the
			// edge overrun added.
			m.getBlockManager().preSetUpRenderBuffers(RendererGame.gameWidth / Const.BLOCK_WIDTH + ManagerBlock.edgeOverrunAmountInBlockUnits,
					RendererGame.gameHeight / Const.BLOCK_HEIGHT + ManagerBlock.edgeOverrunAmountInBlockUnits, 0, 0);

			// update texture reference on the jni side
			HelloJni.effectInit(ManagerTexture.smokeFrame, 128);

			// Only the steady states listed rebuild buttons or background here; any other state
			// gets only the texture rebuild.
			switch (m.gameState)
			{

			case ManagerGame.GAME_STATE_MENU_MAIN:
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_TITLE);
				m.getButtonIconManager().initMainMenuButtons();

				break;

			case ManagerGame.GAME_STATE_PLAY_PAUSED:
				m.getButtonIconManager().initPauseMenuButtons();
				break;

			case ManagerGame.GAME_STATE_MENU_TRACK_PICKER:
			case ManagerGame.GAME_STATE_MENU_TRACK_PICKER_AS_CPU:
				m.getButtonIconManager().initMenuButtonsForMapPicker();
				break;

			case ManagerGame.GAME_STATE_CREDITS_MENU:
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_LEE);
				m.getButtonIconManager().initMenuButtonsForCredits();
				break;

			case ManagerGame.GAME_STATE_OPTIONS_MENU_MAIN:
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_TITLE);
				m.getButtonIconManager().initOptionButtons();
				break;

			case ManagerGame.GAME_STATE_RACE_OPTIONS:
				m.getButtonIconManager().initInstructionsButtons();
				break;

			case ManagerGame.GAME_STATE_CONTROLLER_SETUP_MENU_MAIN:
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_TITLE);
				m.getButtonIconManager().initControllerSetupButtons();
				break;

			}

			m.m_bRefreshResources = false;
			bProcessed = true;
		}

		// Set up for the intial renderer pass
		if (m.getInitNeeded() == true)
		{						

			// resume menu music if it was paused
			if (m.gameState == ManagerGame.GAME_STATE_MENU_TRACK_PICKER
					|| m.gameState == ManagerGame.GAME_STATE_RACE_OPTIONS
					|| m.gameState == ManagerGame.GAME_STATE_WARMUP_HARDWARE
					|| m.gameState == ManagerGame.GAME_STATE_MENU_TRACK_PICKER_AS_CPU
					|| m.gameState == ManagerGame.GAME_STATE_CREDITS_MENU
					|| m.gameState == ManagerGame.GAME_STATE_OPTIONS_MENU_MAIN
					|| m.gameState == ManagerGame.GAME_STATE_MENU_MAIN
					|| m.gameState == ManagerGame.GAME_CHAMPIONSHIP_RESULTS
					|| m.gameState == ManagerGame.GAME_STATE_RACE_HUMAN_CROSSED_LINE
					|| m.gameState == ManagerGame.GAME_STATE_WELLDONE_RACE_REULTS)
			{
				// For the states listed, music is unpaused only when it is currently paused; other
				// states leave the music alone.
				if (m.getMusicManager().isMusicPaused() == true)
				{
					m.getMusicManager().unPauseMusic();
				}
			}

			// load the last race result and star score of each track
			switch (m.gameState)
			{

			// This switch runs before the next one changes gameState, so the START track picker
			// states still match here and stars are loaded before the picker is shown.
			case ManagerGame.GAME_STATE_START_MENU_TRACK_PICKER:
			case ManagerGame.GAME_STATE_START_MENU_TRACK_PICKER_AS_CPU:
				SharedPreferences sharedPref = ((GameHighOctaneActivity)m.getApplicationContext()).getPreferences(Context.MODE_PRIVATE);

				List<BlockBuilder> list = m.getBlockManager().m_BlockBulderContainer;
				int len = list.size();
				for (int i = 0; i < len; i++)
				{
					BlockBuilder blockBuilder = list.get(i);
					// Each track's saved result is read by its name, defaulting to Not raced when
					// none is stored.
					blockBuilder.m_lastRaceResult = sharedPref.getString(blockBuilder.m_Name, "Not raced");

					// Stars come from the ordinal's ending: st gives 3, nd or rd gives 2, and th
					// gives 1. Any other ending, including the Not raced default, gives 0.
					if (blockBuilder.m_lastRaceResult.endsWith("st"))
					{
						blockBuilder.scoreAsStars = 3;
					}
					else if (blockBuilder.m_lastRaceResult.endsWith("nd") || blockBuilder.m_lastRaceResult.endsWith("rd"))
					{
						blockBuilder.scoreAsStars = 2;
					}
					else if (blockBuilder.m_lastRaceResult.endsWith("th"))
					{
						blockBuilder.scoreAsStars = 1;
					}
					else
					{
						blockBuilder.scoreAsStars = 0;
					}
				}

				break;
			}

			switch (m.gameState)
			{						
			case ManagerGame.GAME_STATE_START_MENU_MAIN:
				m.getButtonIconManager().initMainMenuButtons();
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_TITLE);
				m.getMusicManager().beginMusic(MusicManager.TUNE_title);
				m.gameState = ManagerGame.GAME_STATE_MENU_MAIN;
				break;

			case ManagerGame.GAME_STATE_START_NEW_RACE:
			{

				// reset cpu lap check
				m.m_OldLaps = -1;

				// Index 0 keeps its highlight, and every other tile is cleared.
				List<BlockBuilder> blockBulder = m.getBlockManager().m_BlockBulderContainer;

				// dont reset first tile
				for (int i = 1; i < blockBulder.size(); i++)
					blockBulder.get(i).m_Highlighted = false;

				// show current tracker, if possible.
				final GameHighOctaneActivity activity = (GameHighOctaneActivity)ManagerGame.getSingleton().getApplicationContext();

				// The tracker call is posted to the UI thread rather than made from the calling
				// thread.
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (m.m_CPU_Mode == true)
						{
							activity.trackerScreenName("RaceStart CPU");
						}
						else
						{
							activity.trackerScreenName("RaceStart PLR");
						}
					}
				});

				m.getButtonIconManager().initInGameButtons();

				int currentMapNumber = m.getMapManager().getCurrentMapNumber();
				// The map number modulo 4 picks one of four consecutive in-game tunes starting at
				// TUNE_ingame1; map 6, for example, plays TUNE_ingame1 + 2.
				currentMapNumber = currentMapNumber % 4;

				m.getMusicManager().beginMusic(currentMapNumber + MusicManager.TUNE_ingame1);

				m.getGameLogic().restoreMapLayers();
				m.getGameLogic().setUpMapForJni();

				// Shared memory is set up after the map is prepared for native code and before the
				// native vehicle and race setup below.
				m.setUpSharedJniMemory();

				// init graphics
				int totalRacers = m.m_NumberOfRacers;
				// CPU mode always sets up 20 vehicles.
				if (m.m_CPU_Mode == true)
				{
					totalRacers = 20;
				}
				// Vehicle positions are placed for the chosen number of racers on the current map
				// before the race path is set up.
				HelloJni.SetUpVehiclePositions(totalRacers, m.getMapManager().getCurrentMapName());

				// init path
				HelloJni.setUpRace(m.getMapManager().getCurrentMapName(), (int) m.m_NumberOfLapsToRace, m.m_CPU_Mode,
						m.m_SpeedBoostLevel == 0, m.m_EnableCoins);

				// reset the signalling slots shared with the native side
				ManagerGame.m_SharedJniMemoryForCommunication.put(ManagerGame.SHARED_MEMORY_LAPS_COMPLETED, (short) 0);
				ManagerGame.m_SharedJniMemoryForCommunication.put(ManagerGame.SHARED_MEMORY_TENT_MUSIC, (short) 0);

				// set up player colors
				List<RacerDetails> racerDetailsContainer = m.getRankingsManager().getAllRacerDetails();

				// Grid slot playerCount + 1 holds the player number that starts there. A negative
				// value marks the racer to watch: its grid index becomes the camera target, and
				// its positive number is recorded.
				for (int playerCount = 0; playerCount < totalRacers; playerCount++)
				{

					// get the player at this "grid position"
					int playerNumber = ManagerGame.m_SharedJniMemoryForCommunication.get(playerCount + 1);

					if (playerNumber < 0)
					{
						// bit odd but avoids messing with conversions between
						// short and ints or -99
						playerNumber = -playerNumber;

						// tell jni we want to watch this players
						HelloJni.setCameraTarget(playerCount);

						// record the watching player
						m.m_WatchingRacerNumber = playerNumber;					

					}

					// Find the racer detials from the playerNumber
					for (RacerDetails players : racerDetailsContainer)
					{
						// Sprite colour is indexed by player number - 1, while performance is
						// indexed by grid position. A vehicle is human-controlled only for the
						// human racer outside CPU mode, and a player number with no matching racer
						// sets neither.
						if (players.getPlayerNumber() == playerNumber)
						{
							// set my color for both next to radar
							HelloJni.setSpriteColour(players.getPlayerNumber() - 1, players.m_VehicleColourR, players.m_VehicleColourG,
									players.m_VehicleColourB, 1);

							// set the players top speed
							HelloJni.setVehiclePerformance(playerCount, players.computeVehicleTopSpeed(),
									players.isHuman() && !m.m_CPU_Mode, players.getPlayerName(), players.m_VehicleColourR, players.m_VehicleColourG,
									players.m_VehicleColourB);

							break;
						}
					}

				}

				// Radar dots are made for every racer in the rankings, not only for those in this
				// race.
				HelloJni.InitRadarDots(ManagerTexture.circlewhite,
					m.getRankingsManager().getRacersAvaliable());

				// for need for ogl es 1.1 to match render loop with ogl es 2
				m.getBlockManager().copyOrignalRawPixelDataToTexture(ManagerBlock.blocksTexture99);
				m.getBlockManager().copyOrignalRawPixelDataToTexture(ManagerBlock.blocksTexture101);

				// Resets the viewport to the full screen size.
				GLES10.glViewport(0, 0, RendererGame.screenWidth, RendererGame.screenHeight);

				break;
			}

			case ManagerGame.GAME_STATE_RACE_HUMAN_CROSSED_LINE:
				m.getButtonIconManager().initMenuButtonsForRaceAboutToComplete();
				break;

			case ManagerGame.GAME_STATE_PAUSE_PLAY:
			{
				// pause the running game
				m.getButtonIconManager().initPauseMenuButtons();
				m.getMusicManager().pauseMusic();
				// Volume 0 silences native sound while paused, and resume sets it back to 1.
				HelloJni.setGlobalVolume(0);
				// The state becomes PLAY_PAUSED at once, so this case runs once per pause request.
				m.gameState = ManagerGame.GAME_STATE_PLAY_PAUSED;

				// remember when the pause started
				if (m.pausedTime == 0)
				{
					// pausedTime is only set when it is zero, so a repeated pause keeps the first
					// start time.
					m.pausedTime = m.m_time;
				}
				break;
			}

			case ManagerGame.GAME_STATE_RESUME:
			{
				// resume game from pause state
				m.getButtonIconManager().initInGameButtons();

				m.getMusicManager().unPauseMusic();
				HelloJni.setGlobalVolume(1);
				// adjust for paused time

				if (m.pausedTime != 0)
				{
					// Paused time is kept out of the race clock. For example, a race started at
					// 1000 ms, paused at 5000 and resumed at 8000 gives 3000 paused and an
					// m_millis of 4000.
					m.totalPausedTime += m.m_time - m.pausedTime;
					m.m_millis = m.m_time - m.m_startTime - m.totalPausedTime;
					m.pausedTime = 0L;
				}

				// still at the start
				if (m.m_millis < 0)
				{
					// A negative race clock sends the race back to waiting for the green light
					// rather than into play.
					m.gameState = ManagerGame.GAME_STATE_RACE_WAITING_GREEN_LIGHT;
				}
				else
				{
					m.gameState = ManagerGame.GAME_STATE_PLAYING_RACE;
				}
			}
				break;

			case ManagerGame.GAME_CHAMPIONSHIP_RESULTS:
				m.getButtonIconManager().initMenuButtonsForChampResults();
				break;

			case ManagerGame.GAME_STATE_START_MENU_TRACK_PICKER:
			{
				// Player mode; the CPU variant below differs by turning CPU mode on and setting up
				// the race with -1 laps before the camera is used.
				m.m_CPU_Mode = false;
				m.getButtonIconManager().initMenuButtonsForMapPicker();
				m.getGameLogic().setUpMapForJni();

				// Each allocated slot is filled with its own index, then the tent-music slot is
				// set back to 0.
				for (short i = 0; i < ManagerGame.m_AmountAllocatedForSharedJniMemory; i++)
				{
					ManagerGame.m_SharedJniMemoryForCommunication.put(i, i);
				}
				ManagerGame.m_SharedJniMemoryForCommunication.put(ManagerGame.SHARED_MEMORY_TENT_MUSIC, (short) 0);
				m.gameState = ManagerGame.GAME_STATE_MENU_TRACK_PICKER;

				HelloJni.setGlobalVolume(0);
				HelloJni.setCameraTarget(0);

			}
				break;

			case ManagerGame.GAME_STATE_START_OPTIONS_MENU_MAIN:
				HelloJni.setGlobalVolume(1);
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_TITLE);
				m.getButtonIconManager().initOptionButtons();
				m.gameState = ManagerGame.GAME_STATE_OPTIONS_MENU_MAIN;
				
				break;

			case ManagerGame.GAME_STATE_START_CREDITS_MENU:
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_LEE);
				m.getButtonIconManager().initMenuButtonsForCredits();
				m.getMusicManager().beginMusic(MusicManager.TUNE_highscore);
				m.gameState = ManagerGame.GAME_STATE_CREDITS_MENU;
				break;

			case ManagerGame.GAME_STATE_START_RACE_INSTRUCTIONS:
				m.getButtonIconManager().initInstructionsButtons();
				m.gameState = ManagerGame.GAME_STATE_RACE_OPTIONS;
				m.getGameLogic().m_simpleAnimationCounter = 0;
				// A new icon replaces any previous one and is set up at 0, 0.
				m_IconCommand = new SimpleIcon();
				m_IconCommand.setUp(0, 0);
				break;					

			case ManagerGame.GAME_STATE_START_MENU_TRACK_PICKER_AS_CPU:
			{
				m.m_CPU_Mode = true;
				m.getButtonIconManager().initMenuButtonsForMapPicker();
				m.getGameLogic().setUpMapForJni();

				for (short i = 0; i < ManagerGame.m_AmountAllocatedForSharedJniMemory; i++)
				{
					ManagerGame.m_SharedJniMemoryForCommunication.put(i, i);
				}

				ManagerGame.m_SharedJniMemoryForCommunication.put(ManagerGame.SHARED_MEMORY_TENT_MUSIC, (short) 0);

				// init some stuff in jni needed before we can work with camera
				// settings etc for the map picker
				HelloJni.setUpRace(m.getMapManager().getCurrentMapName(), -1, m.m_CPU_Mode, false, m.m_EnableCoins);

				m.gameState = ManagerGame.GAME_STATE_MENU_TRACK_PICKER_AS_CPU;

				HelloJni.setGlobalVolume(0);
				HelloJni.setCameraTarget(0);
			}
				break;

			case ManagerGame.GAME_STATE_WELLDONE_RACE_REULTS:
				m.getButtonIconManager().initMenuButtonsForWellDone();
				break;						

			case ManagerGame.GAME_STATE_START_CONTROLLER_SETUP_MENU_MAIN:
				HelloJni.setGlobalVolume(1);
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_TITLE);
				m.getButtonIconManager().initControllerSetupButtons();
				m.gameState = ManagerGame.GAME_STATE_CONTROLLER_SETUP_MENU_MAIN;
				m_IconCommand = new SimpleIcon();
				m_IconCommand.setUp(0, 0);
				break;

			case ManagerGame.GAME_STATE_START_CONTROLLER_SETUP_FROMPAUSED:
				HelloJni.setGlobalVolume(1);
				m.getBackgroundManager().initBackground(ManagerBackground.BACKGROUND_TITLE);
				m.getButtonIconManager().initControllerSetupButtons();
				m.gameState = ManagerGame.GAME_STATE_CONTROLLER_SETUP_FROMPAUSED;
				m_IconCommand = new SimpleIcon();
				m_IconCommand.setUp(0, 0);
				break;

			}

			// Clearing the flag makes each state's init run once until it is requested again.
			m.setInitNeeded(false);
			bProcessed = true;
		}

		// change blended effects based on the actual "blend type" required for
		// the vbo
		if (bProcessed == true)
		{
			// The effect texture is applied again after any work because the refresh above always
			// set smoke: championship results use the white circle, and every other state uses the
			// smoke frame.
			if (m.gameState == ManagerGame.GAME_CHAMPIONSHIP_RESULTS)
			{
				HelloJni.effectInit(ManagerTexture.circlewhite, 128);
			}
			else
			{
				HelloJni.effectInit(ManagerTexture.smokeFrame, 128);
			}
		}

		return bProcessed;
	}	

	/**
	 * Resets the cached bound texture, then marks the texture, background, block and font
	 * managers' textures invalid; checkResources calls it right before createGameTextures.
	 */
	void invalidateAllGameTextures()
	{
		// force re-acquisition of texture details for the renderer
		GLUtil.resetBindTexture();

		ManagerGame m = ManagerGame.getSingleton();
		m.getTextureManager().invalidateTexure();
		m.getBackgroundManager().invalidatebackgroundTexture();
		m.getBlockManager().invalidateAllBlockTextures();
		m.getFontManager().invalidateAllFonts();
	}
}
