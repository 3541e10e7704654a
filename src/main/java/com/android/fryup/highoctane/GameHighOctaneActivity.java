/*
 * Hosts the game: on creation it checks that both native libraries loaded, then sets up crash
 * reporting, the Play Games sign-in client, the OpenGL view and the settings saved from the last
 * session, or else shows an install-failed dialog. Game state lives in the ManagerGame singleton,
 * which the lifecycle callbacks, touch input and back key update and which the renderer acts on.
 * Settings written in onPause are read back in onCreate under the same keys. Leaderboard display
 * and score submission share one GoogleApiClient, whose connect, failure-resolution and result
 * callbacks hand work to each other through flags.
 */
package com.android.fryup.highoctane;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.fryup.highoctane.audio.SoundManager;
import com.android.fryup.highoctane.map.MapManager;
import com.android.fryup.highoctane.utilities.Logging;
import com.android.fryup.highoctane.utilities.MathUtil;
import com.android.fryup.highoctane.utilities.StringUtil;
import com.fryup.android.highoctane.R;
import com.fryup.modplayer.PlayerThread;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.List;

public class GameHighOctaneActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
		{
    /**
     * Reading a static field of HelloJni triggers that class's initialization, so its static block
     * has already tried System.loadLibrary before the flag is read. Both flags must be false for
     * the game path, because any native call would otherwise throw UnsatisfiedLinkError.
     */
    static boolean JNI_LOAD_PASSED() {return !PlayerThread.loadLibraryFailedToLoad && !HelloJni.loadLibraryFailedToLoad;}

    private static final String TAG = GameHighOctaneActivity.class.getSimpleName();
    private RendererGame rendererGame = null;
    
    // Request code used to invoke sign in user interactions.
    private static final int RESOLVE_SIGN_IN = 9001;
    /**
     * Request code for the leaderboard screen; onActivityResult only acts on RESOLVE_SIGN_IN, so a
     * result under this code is passed over.
     */
    private static final int LEADERBOARD_REQUEST = 3;
	
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
		Logging.i(TAG, "onCreate()");

		// The flags this activity sets on the manager in onDestroy decide whether startUpJustOnce
		// runs again on the next onCreate.
		ManagerGame gmManager = ManagerGame.getSingleton();

		if(JNI_LOAD_PASSED()){
			
			//***************************
			//Set up google client used for sign in
			//***************************
			mGoogleApiClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
	        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
			.build();
			
			//***************************
			//Use this to startup manager but have a reference in here to JAVA stuff
			//***************************
			gmManager.setApplicationContext(this);

			//***************************
			//EasyTracker,
			//***************************
			Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			// If an earlier onCreate already installed an ExceptionReporter, its wrapped handler
			// is taken instead, so reporters do not nest one inside another on each recreate.
			if (defaultHandler instanceof ExceptionReporter)
				defaultHandler = ((ExceptionReporter) defaultHandler).getDefaultHandler();
			ExceptionReporter myHandler = new ExceptionReporter(
					EasyTracker.getInstance(this),
					GAServiceManager.getInstance(),
					defaultHandler,
					this);

			StandardExceptionParser exceptionParser = new StandardExceptionParser(getApplicationContext(), null) {
				@Override
				public String getDescription(String threadName, Throwable t) {    	  
					// Builds the crash description, e.g. "{main} " followed by the stack trace and
					// then the device name in square brackets.
					return "{"+threadName+"} "+Log.getStackTraceString(t)+" ["+StringUtil.getDeviceName()+"]"; 
				}
			};  
			myHandler.setExceptionParser(exceptionParser);  

			// Make myHandler the new default uncaught exception handler.
			Thread.setDefaultUncaughtExceptionHandler(myHandler);
			
			//================================
			//Set permanent flag in windows manager so display is always ON
			//================================
			final Window win = getWindow(); 
			// The flag keeps the screen from dimming while the window is shown, without holding a
			// wake lock.
			win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


			//If first time here start up
			if(gmManager.m_initSystemFlag == true){
				// Runs only while m_initSystemFlag is true; clearing it afterwards makes a
				// recreate, such as a rotation, skip startup, and onDestroy sets it true again
				// only when the activity is truly finishing.
				gmManager.gameState = ManagerGame.GAME_STATE_LOADING;
				gmManager.startUpJustOnce();
				gmManager.m_initSystemFlag = false;
			}

			//========================
			//Renderer set up
			//========================
			SetUpGameRendererActiveView(this);
			
			//========================
			//Restore up any old state
			//========================
			SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);

			// Keys must match those written in onPause; each default is the manager's current
			// value, so a first run with no saved prefs keeps it unchanged.
			gmManager.m_User_inputMode = settings.getInt("m_User_inputMode", gmManager.m_User_inputMode);
			gmManager.m_EngineFactor = settings.getFloat("m_EngineFactor", gmManager.m_EngineFactor);			
			// The stored key is "m_DifficultyLevel" though it holds m_SpeedBoostLevel; both sides
			// use this key, so changing it on one side only loses the saved value.
			gmManager.m_SpeedBoostLevel = settings.getInt("m_DifficultyLevel", gmManager.m_SpeedBoostLevel);  			
			gmManager.m_NumberOfLapsToRace = settings.getLong("m_NumberOfLapsToRace", gmManager.m_NumberOfLapsToRace);  			
			gmManager.m_NumberOfRacers = settings.getInt("m_NumberOfRacers", gmManager.m_NumberOfRacers);  
			
			List<RacerDetails> raceDetailList = gmManager.getRankingsManager().getAllRacerDetails();
			for(RacerDetails value : raceDetailList) {
				// One key per racer, built by appending the name, e.g. a racer named "Ace" uses
				// "m_ChampionshipTotalAce"; a missing key gives 0, and racers with the same name
				// share one key.
				value.m_ChampionshipTotal = settings.getInt("m_ChampionshipTotal"+value.getPlayerName(), 0);  
            }

			//=========================
			//Lock or unlock android rotation
			//=========================
			if(gmManager.m_RotateDevice == false){
				// With rotation off, the current orientation is locked in; anything not reported
				// as portrait is locked to landscape.
				final Configuration config = getResources().getConfiguration();
				int orientation = config.orientation; 
				if(orientation == Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				
			}else{
				// Rotation on lets the sensor choose any of the four orientations.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			}
			
		}else
		{
			//JNI failed so let user know
			EasyTracker.getInstance(this).activityStart(this);
			// In the failure path the window leaves fullscreen so the error layout and dialog show
			// with the status bar.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			// Both lines are appended when both libraries failed, and each failure also sends its
			// own analytics screen hit.
			String errorText = "APK installer failed to copy over the following...\n\n";
			if( PlayerThread.loadLibraryFailedToLoad == true){
				errorText += "'Sound library' did not install\n";
				this.trackerScreenName("ERROR-Soundlib");
			}
			if( HelloJni.loadLibraryFailedToLoad == true){
				errorText += "'Game library' did not install\n\n";
				this.trackerScreenName("ERROR-Gamelib");
			}
			EasyTracker.getInstance(this).activityStop(this); 
			

			// onBackPressed treats GAME_STATE_MENU_MAIN as the install-failed screen, so back
			// there finishes the activity.
			gmManager.gameState = ManagerGame.GAME_STATE_MENU_MAIN;
			setContentView(R.layout.failed);
			
			
			// Not cancelable, so only OK dismisses it, and OK finishes the activity.
			new AlertDialog.Builder(this)
			.setTitle("Install Failed")
			.setMessage("Oops the install failed - Best if you Uninstall and then reinstall the game again.\n\n" + errorText)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			}).setIcon(android.R.drawable.ic_dialog_alert).show();
			
		}
    }

    /** Called when the activity is destroyed. */
    
	@Override
	protected void onDestroy() {
		Logging.i(TAG, "onDestroy()");
		
		// Cleanup that calls into native code runs only when both libraries loaded; otherwise only
		// the framework's onDestroy runs.
		if(JNI_LOAD_PASSED())
		{
			super.onDestroy();
	
			ManagerGame gmManager = ManagerGame.getSingleton();
	
			// The activity is about to be destroyed.
			if(isFinishing())
			{
				// isFinishing is false when the instance is destroyed for a configuration change;
				// only on a real exit are music and the native systems shut down and the init flag
				// set so the next launch starts up again.
				gmManager.getMusicManager().endMusic();
	
				gmManager.closeDownJustOnce();
				
				gmManager.m_initSystemFlag = true;
				
				Logging.i(TAG, "onDestroy() instance finished");
	
				// Rotation is re-enabled for the next launch.
				gmManager.m_RotateDevice = true;
	
			}
			else
			{
				Logging.i(TAG, "onDestroy() temporarily destroying instance");
			}
		}else{
			super.onDestroy();
		}
	}

    /*
     * SetUpGameView
     * game renderer view initialization
     */
    private void SetUpGameRendererActiveView(Context context){
    	// A new renderer is made for each activity instance, so a recreated activity never reuses
    	// the previous view's renderer.
    	rendererGame = new RendererGame();
		setContentView(R.layout.main);

		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Requires the main layout to hold a GLSurfaceView with id glSurface; setRenderer must
		// come before setRenderMode, as GLSurfaceView throws otherwise.
		GLSurfaceView glSurfaceView = this.findViewById(R.id.glSurface);
		glSurfaceView.setRenderer(rendererGame);
		// Continuous mode redraws every frame without requestRender calls.
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		glSurfaceView.setVisibility(View.VISIBLE);
    }
    
    /*
     * dispatchKeyEvent
     * intercepting the key code sent to the application
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	    int keyCode = event.getKeyCode();
	    
	    // Only volume, mute and back keys reach the default handling, which is also how back gets
	    // to onBackPressed; every other key returns true here and is swallowed.
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_VOLUME_UP:
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        case KeyEvent.KEYCODE_VOLUME_MUTE:
	        case KeyEvent.KEYCODE_BACK:
	        	return super.dispatchKeyEvent(event);
	        default:
	        	return true;
	    }
    }

    /*
     * onTouchEvent
     */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		
		// Every touch goes to the input manager, and returning true reports each event as handled.
		ManagerGame.getSingleton().getInputManager().update(event);
		return true;
	}

	//Callback for when activity starts
	@Override
	protected void onStart() {
		super.onStart();
		Logging.d(TAG, "Starting Activity");
		
		// Instance of ManagerGame
		ManagerGame gm = ManagerGame.getSingleton();
		if(JNI_LOAD_PASSED())
		{
			// Reconnect if the player was signed in when the activity last stopped
			if (gm.PlayServiceStayLoggedIn == true) {
				// Reconnects only if onStop found the client connected; the client is null when
				// the libraries failed, as it is only built on the game path.
				if (mGoogleApiClient != null) mGoogleApiClient.connect();

			}
		}
		// Analytics starts in both paths, so the "onStart" screen hit is sent even on the
		// install-failed screen.
		EasyTracker.getInstance(this).activityStart(this);  
		this.trackerScreenName("onStart");
	}

	//Callback for when activity stops
	@Override
	protected void onStop() {
		super.onStop();
		
		this.trackerScreenName("onStop");

        Logging.d(TAG, "Stopping Activity");
		
		if(JNI_LOAD_PASSED())
		{
			// Disconnect and remember whether the player was signed in
			if (mGoogleApiClient != null) {
				// The connection state is recorded before disconnecting so onStart can restore it;
				// a client that was not connected records false.
				if (mGoogleApiClient.isConnected()) {  // Ensure its connected
					mGoogleApiClient.disconnect(); // Disconnect
	
					ManagerGame.getSingleton().PlayServiceStayLoggedIn = true;
					
				} else {
					ManagerGame.getSingleton().PlayServiceStayLoggedIn = false;
				}
			}
		}
		EasyTracker.getInstance(this).activityStop(this);

	}
    
	@Override
	protected void onRestart() {
		super.onRestart();
		Logging.d(TAG, "Restarting Activity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if(JNI_LOAD_PASSED())
		{
			ManagerGame gm = ManagerGame.getSingleton();
			
			// Both pause flags are set here, and onWindowFocusChanged clears m_onPause when focus
			// returns.
			gm.m_CheckonPause = true;
			gm.m_onPause = true;
			// Only a live race or the start-light wait moves to GAME_STATE_PAUSE_PLAY, e.g.
			// leaving mid-race pauses it while a menu keeps its state.
			if ((gm.gameState == ManagerGame.GAME_STATE_PLAYING_RACE) || (gm.gameState == ManagerGame.GAME_STATE_RACE_WAITING_GREEN_LIGHT)){
				gm.gameState = ManagerGame.GAME_STATE_PAUSE_PLAY;
				gm.setInitNeeded(true);
			}
			gm.getMusicManager().pauseMusic();
	
	
			
			 // We need an Editor object to make preference changes.
			
			SharedPreferences sharedPref = getPreferences(Activity.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt("m_User_inputMode", gm.m_User_inputMode);
			editor.putFloat("m_EngineFactor", gm.m_EngineFactor);			
			editor.putInt("m_DifficultyLevel", gm.m_SpeedBoostLevel);  			
			editor.putLong("m_NumberOfLapsToRace", gm.m_NumberOfLapsToRace);  			
			editor.putInt("m_NumberOfRacers", gm.m_NumberOfRacers);  
	
			List<RacerDetails> raceDetailList = gm.getRankingsManager().getAllRacerDetails();
			for(RacerDetails value : raceDetailList) {
				editor.putInt("m_ChampionshipTotal"+value.getPlayerName(), value.m_ChampionshipTotal);  
	        }
			
			// commit writes synchronously before returning, so the settings are stored before the
			// process can be killed after onPause.
			editor.commit();
		}
		
		Logging.d(TAG, "Pausing Activity");

	}
	@Override
	protected void onResume() {
		super.onResume();

		Logging.d(TAG, "Resuming Activity");
	}
	  /**
	   * Called when the window gains or loses focus, e.g. when the device
	   * is unlocked or the game is switched to.
	   */
	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus)
	{

		super.onWindowFocusChanged(pHasWindowFocus);
		
		// Focus loss does nothing here; on regaining focus the manager is told to reinitialize its
		// current state with the pause flag cleared.
		if(pHasWindowFocus == true){			
			ManagerGame gm = ManagerGame.getSingleton();
			gm.m_CheckonPause = true;
			gm.m_onPause = false;
			gm.setInitNeeded(true);
		}

	}
	
	@Override
	public void onBackPressed() 
	{
		ManagerGame gm = ManagerGame.getSingleton();
		
		// Back acts as a state step: races pause, the pause screens resume, menus return to the
		// start menu, results go to the track picker, and any unlisted state ignores the key.
		switch (ManagerGame.getSingleton().gameState) {	
		  //Install failed screen
		  case ManagerGame.GAME_STATE_MENU_MAIN:
			 // Only this state lets the default handling finish the activity.
			 super.onBackPressed();
			  break;
			  
		  case ManagerGame.GAME_STATE_RACE_WAITING_GREEN_LIGHT:
		  case ManagerGame.GAME_STATE_PLAYING_RACE:
		  {
			  // Back during a race or the start-light wait pauses it.
			  HelloJni.playSound(SoundManager.gear_shift_up1);
			  gm.gameState = ManagerGame.GAME_STATE_PAUSE_PLAY;
			  gm.setInitNeeded(true);

		  }break;	
		  
		  // After the human crosses the line, back skips straight to the championship results.
		  case ManagerGame.GAME_STATE_RACE_HUMAN_CROSSED_LINE:
		  {
			  HelloJni.playSound(SoundManager.gear_shift_down1);
			  gm.gameState = ManagerGame.GAME_CHAMPIONSHIP_RESULTS;
			  gm.setInitNeeded(true);  
		  }break;

		  case ManagerGame.GAME_STATE_PLAY_PAUSED:
		  case ManagerGame.GAME_STATE_CONTROLLER_SETUP_FROMPAUSED:
		  {
			  // Leaving the pause screens restores full volume before resuming.
			  HelloJni.setGlobalVolume(1.0f);
			  HelloJni.playSound(SoundManager.gear_shift_up1);
			  gm.gameState = ManagerGame.GAME_STATE_RESUME;
			  gm.setInitNeeded(true);  
		  }
		  break;

		  case ManagerGame.GAME_STATE_MENU_TRACK_PICKER:
		  case ManagerGame.GAME_STATE_MENU_TRACK_PICKER_AS_CPU:
			  // The track pickers restore full volume, then fall through to the shared
			  // return-to-start-menu step.
			  HelloJni.setGlobalVolume(1.0f);
			  // falls through to return to the main menu
		  case ManagerGame.GAME_STATE_OPTIONS_MENU_MAIN:
		  case ManagerGame.GAME_STATE_CREDITS_MENU:
		  case ManagerGame.GAME_STATE_RACE_OPTIONS:
		  case ManagerGame.GAME_STATE_CONTROLLER_SETUP_MENU_MAIN:
		  {
			  HelloJni.playSound(SoundManager.gear_shift_down1);
			  gm.gameState = ManagerGame.GAME_STATE_START_MENU_MAIN;
			  gm.setInitNeeded(true);  
		  }
		  break;

		  // From either results screen, back goes to the track picker.
		  case ManagerGame.GAME_STATE_WELLDONE_RACE_REULTS:
		  case ManagerGame.GAME_CHAMPIONSHIP_RESULTS:
		  {
			  HelloJni.playSound(SoundManager.gear_shift_down1);
			  gm.gameState = ManagerGame.GAME_STATE_START_MENU_TRACK_PICKER;
			  gm.setInitNeeded(true);  
		  }
		  break;

		  // Every other state, including GAME_STATE_PAUSE_PLAY itself, ignores back.
		  default:
			  break;
		}
	}
	
	
	
	//need to register this to context.
	public void toast(String textMessage){
		// Defaults to the long duration.
		toast(textMessage, Toast.LENGTH_LONG );
	}
	
	/**
	* Toast a piece of text
	* 
	* Duration = Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	*/
	public void toast(String textMessage, int Duration){

		Toast toast = Toast.makeText(this, textMessage, Duration); 
		// Pins the toast to the top-left corner with zero offsets.
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);//put on top
		toast.show();  
	}
	
	public void vibrate(){
		   // Vibrating needs the VIBRATE permission; the duration is 20 ms plus
		   // MathUtil.random(20).
		   Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		   // Vibrate for 20 to 40 milliseconds
		   v.vibrate(20 + MathUtil.random(20)); 
	}

	/**
	 * Opens the leaderboards if connected; otherwise it sets m_RequestLeaderBoard and connects,
	 * and onConnected opens them once the connection is made.
	 */
	void googlePlusLeaderBoard(){
		
		if (mGoogleApiClient != null) {
		
			Logging.i(TAG, "googlePlusLeaderBoard()");
	
			// If google is connected then we access the leaderboard 
			if (mGoogleApiClient.isConnected()) { // Ensure its connected
				try {
					startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),LEADERBOARD_REQUEST);
				} catch (Exception e) {
					// If launching fails, the client is dropped so that the next tap takes the
					// connect branch.
					mGoogleApiClient.disconnect();
					toast("Tap again to reconnect");
				}
			} else // Google isn't connected, so we need to connect automatically first
			{
				// onConnected reads and clears this flag.
				ManagerGame.getSingleton().m_RequestLeaderBoard = true; // flag so that
															// the leaderboard is shown
															// once connected
				mGoogleApiClient.connect();
			}
			
		}
	}
	
	
	/**
	 * Submits only while connected; nothing is queued when disconnected.
	 */
	public void googlePlusSubmitScore(long score, String a_MapName){

		if (mGoogleApiClient != null) {
	
			Logging.i(TAG, "googlePlusSubmitScore() " + a_MapName );
		
			try {
				// Score submission to the leaderboards
				if (mGoogleApiClient.isConnected()) {
		
					MapManager mapManger = ManagerGame.getSingleton().getMapManager();
					
					//Firstly always submit AverageLapScore
					long ave = score / ManagerGame.getSingleton().m_NumberOfLapsToRace;
					// An unknown map name makes get return null, and the resulting exception
					// reaches the catch below.
					int aveLeaderBoardNumber = mapManger.m_TerrianMapContainer.get(a_MapName).m_LeaderBoardID_AveLapTime;
					
					// The average uses integer division, e.g. score 90000 over 3 laps submits
					// 30000 here and 90000 to the 3-lap board; counts other than 3 or 6 submit the
					// average only, and a lap count of 0 throws ArithmeticException into the
					// catch.
					Games.Leaderboards.submitScore(mGoogleApiClient, getString(aveLeaderBoardNumber), ave);
					
					
					//See if 3 lap leader board is appropriate
					if( ManagerGame.getSingleton().m_NumberOfLapsToRace == 3){
						int leaderBoardNumber = mapManger.m_TerrianMapContainer.get(a_MapName).m_LeaderBoardID_3Laps;
						Games.Leaderboards.submitScore(mGoogleApiClient, getString(leaderBoardNumber), score);
					}
					//See if 6 lap leader board is appropriate
					else if( ManagerGame.getSingleton().m_NumberOfLapsToRace == 6){
						int leaderBoardNumber = mapManger.m_TerrianMapContainer.get(a_MapName).m_LeaderBoardID_6Laps;
						Games.Leaderboards.submitScore(mGoogleApiClient, getString(leaderBoardNumber), score);
					}
					
					
				}
			} catch (Exception e)
			{
				// Any failure disconnects the client; it is not reconnected here.
				mGoogleApiClient.disconnect(); // Disconnect
			}
			
		}
	}
	
	
	
// Assing the google client
GoogleApiClient mGoogleApiClient = null;	


	/**
	 * Completes a leaderboard request made by googlePlusLeaderBoard; with no pending request,
	 * connecting does nothing more.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {

		if ( mGoogleApiClient != null ){
		if(ManagerGame.getSingleton().m_RequestLeaderBoard == true){

			if(mGoogleApiClient.isConnected()){
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),LEADERBOARD_REQUEST);
				ManagerGame.getSingleton().m_RequestLeaderBoard = false;
			}
		}
	  }
	}

	
	
	@Override
	public void onConnectionSuspended(int cause) {

		// Suspension is only logged.
		Logging.i(TAG, "onConnectionSuspended");

	}


	/**
	 * True while a sign-in resolution started by onConnectionFailed is on screen, so further
	 * failures do not start a second one.
	 */
	private boolean mResolvingConnectionFailure = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if ( mGoogleApiClient != null ){
	    if (requestCode == RESOLVE_SIGN_IN) {
	        // The flag is cleared whatever the result, so a later failure can start a new
	        // resolution.
	        mResolvingConnectionFailure = false;
	        if (resultCode == RESULT_OK) {
	            // Connects only when neither connecting nor connected, so a second connect is not
	            // started.
	            if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
	            	mGoogleApiClient.connect();
	            }
	        } else {
	            // A cancelled or failed sign-in shows an error dialog and leaves the client
	            // disconnected.
	            BaseGameUtils.showActivityResultError(this,requestCode,resultCode, R.string.common_google_play_services_unknown_issue);
	        }
	    }
	  }
	}

	

   // Tries to resolve a failed connection unless a resolution is already in progress
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // If resolveConnectionFailure returns false, the flag stays false and a later failure
        // tries again.
        if (!mResolvingConnectionFailure && (mGoogleApiClient != null)) {
                if (BaseGameUtils.resolveConnectionFailure(this,
                        mGoogleApiClient, connectionResult,
                        RESOLVE_SIGN_IN, getString(R.string.signin_error_please_try_again_later))) {
                    mResolvingConnectionFailure = true;
                }
            }

    }

    /**
     * Sends one analytics screen view named by the argument.
     */
    public void trackerScreenName(String a_ScreenName) {
		Tracker easyTracker = EasyTracker.getInstance(this);
	
		if(easyTracker != null){
			// "&cd" is the screen name parameter; the device name is appended, e.g. "onStart "
			// followed by the device name.
			easyTracker.set("&cd",a_ScreenName+" "+StringUtil.getDeviceName());
			easyTracker.send(MapBuilder.createAppView().build());
		}
	}
    
    
    
    
    
    // Asks a yes no question, if the user presses yes then the level reset flag is set
    void YesNoDialog()
    {
    
    	// Create a dialog 
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
    	
    	// Set dialog fields
    	
    	ab.setTitle("Confirm restart");
    	ab.setMessage("You sure?");
    	
    	// "On yes button" pressed
    	ab.setPositiveButton("YES",new DialogInterface.OnClickListener() {
    		// show does not block, so m_bReset changes only when a button is tapped, after
    		// YesNoDialog has returned.
    		public void onClick(DialogInterface dialog, int whichButton) {

    			
    			// Set flag to reset map
    			ManagerGame.getSingleton().m_bReset = true;
    			
    			// Close dialog
    			dialog.dismiss();
    			
    		}
    	});
    	
    	// "On No button" pressed
    	ab.setNegativeButton("NO",new DialogInterface.OnClickListener() {
    		// NO writes false, which clears any earlier YES.
    		public void onClick(DialogInterface dialog, int whichButton) {

    			// Do not reset map
    			ManagerGame.getSingleton().m_bReset = false;
    			
    			// Close dialog
    			dialog.dismiss();
    		}
    	});
    	
    	
    	// Need to create then show the dialog for it to be displayed
    	AlertDialog dialog = ab.create();
    	// create builds the dialog from the builder's settings and show puts it on screen.
    	dialog.show();

    }


}
