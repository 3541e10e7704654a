/*
 * Builds and runs the on-screen icons for each screen of the game: every init method clears
 * m_iconList and refills it through addIcon while holding ManagerGame's m_Lock, and keeps some
 * icons in fields so other code can change them later. Touch input reaches the icons through
 * processDown, processMove and processUp, which press and release icons by touch ID. processTouch
 * then clears the one-pass release flags and counts how long each icon stays held. drawAllIcons
 * and drawAllIconsText render the list in insertion order. AnimateAllIcons steps each icon's
 * animation and shows the lap icon whenever the lap counter in shared memory changes.
 */
package com.android.fryup.highoctane;

import android.opengl.GLES10;
import android.widget.Toast;

import com.android.fryup.highoctane.font.FontManager;

import java.util.ArrayList;
import java.util.List;

public class ManagerButtonIcon {

  private static final String TAG = ManagerButtonIcon.class.getSimpleName();

  /**
   * processMove uses CIRCLESIZE for drag tracking: a moving icon takes a new touch point only if
   * it lies within CIRCLESIZE*2 = 40 pixels of the last one on each axis.
   */
  final static int CIRCLESIZE = 20;
  final static int CIRCLEGAP = 1;

  static final String m_Expert = "Expert";
  static final String m_Novice = "Novice";

  /**
   * Action codes are passed to addIcon as buttonAction. enableIcon looks up icons by such an id
   * through isButtonId.
   */
  static final int buttonActionUp = 0;
  static final int buttonActionDown = 1;
  static final int buttonActionLeft = 2;
  static final int buttonActionRight = 3;
  static final int buttonActionLeaveGameBackToMainMenu = 5;

  static final int buttonActionArrows = 6;
  static final int buttonActionPause = 7;
  static final int buttonActionMainMenu = 8;
  static final int buttonActionSaveMap = 9;
  static final int menuOption1 = 10;
  static final int menuOptionNextMap = 11;
  static final int buttonActionRedSignInMedium = 12;
  static final int buttonActionNavigateToRacePicker = 13;
  static final int buttonActionNavigateToScores = 14;
  static final int buttonActionNavigateToSettings = 15;
  static final int buttonActionBack = 16;
  static final int buttonActionToggleArrowTouch = 17;
  static final int buttonActionMusicToggle = 18;
  static final int buttonActionSoundEffectsToggle = 19;
  static final int buttonActionCredits = 20;
  static final int buttonActionSkipInstructions = 21;
  static final int buttonActionNavigateToRacePickerAsCPU = 22;
  static final int buttonActionLaps = 23;
  static final int buttonActionVibrateToggle = 24;
  static final int buttonActionCogA = 25;
  static final int buttonActionCogB = 26;
  static final int buttonActionPlayerSpeedBoostLevelDec = 27;
  static final int buttonActionPlayerSpeedBoostLevelInc = 28;
  static final int buttonActionRotateDeviceToggle = 29;
  static final int buttonActionIncrementLaps = 30;
  static final int buttonActionDecrementLaps = 31;
  static final int buttonActionIncrementRacers = 32;
  static final int buttonActionDecrementRacers = 33;
  static final int buttonActionChampResults = 34;
  static final int buttonActionPauseScrollingText = 35;
  static final int buttonActionEngineFactorDec = 36;
  static final int buttonActionEngineFactorInc = 37;

  static final int buttonActionResetChamp  = 38;
  static final int buttonActionResetAll    = 39;
  static final int buttonActionCoin    	   = 40;

  static final int buttonActionControlDec = 41;
  static final int buttonActionControlInc = 42;
  static final int buttonActionNavigateToControllerSetup = 43;
  static final int buttonActionNavigateToControllerSetupFromPausedGame = 44;
  static final int buttonActionPlayerDifficulityLevelDec = 45;
  static final int buttonActionPlayerDifficulityLevelInc = 46;
  /**
   * Base for per-racer marker codes in CPU mode, set to playerNumber + 100 - 1, so player 1 gets
   * 100 and player 3 gets 102. This keeps them above every fixed code, the largest of which is 46.
   */
  static final int buttonActionColoursx10 = 100;



  /**
   * Negative codes belong to icons that are not menu actions. The in-game steering circles use
   * buttonActionNoActionButAnimTouch.
   */
  static final int buttonActionNone = -1;
  static final int buttonActionNoActionButFade = -4;
  static final int buttonActionNoActionButAnimTouch = -2;


	/**
	 * These fields hold icons that are also in m_iconList, so their state can be changed after the
	 * screen is built. They are reassigned only when their own screen is built, and clearing the
	 * list does not null them.
	 */
	public ButtonIcon m_LapsIconButton;
	public ButtonIcon m_MusicToggleIconButton;
	public ButtonIcon m_EffectsToggleIconButton;
	public ButtonIcon m_VibrateToggleIconButton;
	public ButtonIcon m_RotateDeviceToggleIconButton;

	public ButtonIcon m_buttonActionIncrementLaps;
	public ButtonIcon m_buttonActionDecrementLaps;
	public ButtonIcon m_buttonActionIncrementRacers;
	public ButtonIcon m_buttonActionDecrementRacers;
	public ButtonIcon m_buttonActionEngineFactorDec;
	public ButtonIcon m_buttonActionEngineFactorInc;
	public ButtonIcon m_buttonActionSpeedBoostLevelDec;
	public ButtonIcon m_buttonActionSpeedBoostLevelInc;
	public ButtonIcon m_buttonActionControlModeDec;
	public ButtonIcon m_buttonActionControlModeInc;
	public ButtonIcon m_buttonActionDifficultyLevelDec;
	public ButtonIcon m_buttonActionDifficultyLevelInc;

	/**
	 * Overlay icons drawn at the same centre as a toggle icon. They show icon_X when the setting
	 * is off and icon_Blank when it is on.
	 */
	public ButtonIcon m_MusicToggleIconButtonX;
	public ButtonIcon m_EffectsToggleIconButtonX;
	public ButtonIcon m_VibrateToggleIconButtonX;
	public ButtonIcon m_RotateDeviceToggleIconButtonX;
	public ButtonIcon m_CoinToggleIconButtonX;

	/**
	 * The icons of the current screen, in the order they were added. Drawing, touch tests and the
	 * slide-to-press search in processMove all walk this order.
	 */
	List<ButtonIcon> m_iconList = new ArrayList<ButtonIcon>();

  public ButtonIcon m_ButtonIconLapGirl = null;
  public ButtonIcon m_ButtonIconVitualAccelerateButton = null;
  public ButtonIcon m_ButtonIconVitualSteeringWheel = null;
  public ButtonIcon m_ButtonIconVitualJoystickWorkingArea = null;
  public ButtonIcon m_ButtonIconVitualAcceleratorArea = null;
  public ButtonIcon m_ButtonIconVitualBrakeButton = null;

  public ButtonIcon icon_turnleft = null;
  public ButtonIcon icon_turnright = null;

  /**
   * Index of the next tip shown on the instructions screen. It wraps within 0..19.
   */
  int m_Note = 0;

  /**
   * buttonUP and buttonDown are the states given to setButtonState. buttonLookBlank serves both as
   * a texture id for an icon with no image and as an action code for an icon with no action.
   */
  final static int buttonUP = 0;
  final static int buttonDown = 1;
  final static int buttonLookBlank = -1;


	/**
	 * Screen with a single flashing forward arrow at the centre, half transparent, whose action
	 * leaves the game for the main menu.
	 */
	void initMenuButtonsForWellDone()
	{
		ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {

		ButtonIcon bi;
		m_iconList.clear();
		
		
		bi = addIcon((RendererGame.halfGameWidth), RendererGame.halfGameHeight, 96, 96, buttonActionLeaveGameBackToMainMenu, ManagerTexture.icon_arrowForward);
		bi.m_enableFlash = true;
		bi.setAlpha(0.45f);
		}
	}


	
	void initMenuButtonsForChampResults()
	{
		ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
		ButtonIcon bi;
		m_iconList.clear();		
		int offfs = 40;
		int offfs2 = 20;
		// Places the arrow 40 pixels in from the right edge and 60 pixels up from the bottom edge.
		bi = addIcon((RendererGame.gameWidth) - offfs, (RendererGame.gameHeight) - offfs - offfs2, 80, 80, buttonActionChampResults, ManagerTexture.icon_arrowForward);
		bi.m_enableFlash = true;
		}
	}


	
	/**
	 * Keeps the two invisible half-screen steering zones so the player can still steer, adds an
	 * exit arrow, and outside CPU mode shows the lap icon at once.
	 */
	void initMenuButtonsForRaceAboutToComplete()
	{
		ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {

		m_iconList.clear();	

		
		// Each zone is half the screen wide and full height, with x at gameWidth/4 for the left
		// half and at 3*gameWidth/4 for the right half.
		addIcon((RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonActionLeft, buttonLookBlank);
		addIcon(RendererGame.halfGameWidth + (RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonActionRight, buttonLookBlank);
		
		int offfs = 40;
		int offfs2 = 20;
		
		ButtonIcon bi ;
		bi = addIcon((RendererGame.gameWidth) - offfs, (RendererGame.gameHeight) - offfs - offfs2, 80, 80, buttonActionLeaveGameBackToMainMenu, ManagerTexture.icon_arrowForward);
		bi.m_enableFlash = true;
		
		if (!gm.m_CPU_Mode)
		{			
			// The extra true argument is autoTopLeft. The icon is enabled here, unlike in
			// initInGameButtons, and setTimer receives 60*4 = 240.
			m_ButtonIconLapGirl = addIcon((RendererGame.gameWidth) - 145, (RendererGame.gameHeight) - 309, 143, 310, buttonLookBlank, ManagerTexture.icon_LapGirl, true).setEnable(true);
			m_ButtonIconLapGirl.setTimer(60*4);
		}
		
		}
	}



	/**
	 * Map picker screen with a coin toggle, a back button and a faded title.
	 */
	void initMenuButtonsForMapPicker()
	{
		ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {

		m_iconList.clear();	
		// Uses the X overlay only when coins are disabled; otherwise the overlay is blank.
		int CoinIconX = ManagerTexture.icon_Blank;
		if (!gm.m_EnableCoins)
			CoinIconX = ManagerTexture.icon_X;		


		
		addIcon((RendererGame.gameWidth) - 28, 30, 48, 52, buttonActionCoin, ManagerTexture.icon_Coin);
		// The overlay is 10 pixels larger than the coin (58x62 against 48x52) and shares its
		// centre. Being added after the coin, it is drawn over it.
		m_CoinToggleIconButtonX = addIcon((RendererGame.gameWidth) - 28, 30, 58, 62, buttonLookBlank, CoinIconX);
		m_CoinToggleIconButtonX.setAlpha(0.6f);
		
		
		addIcon((30), (RendererGame.gameHeight) - 30, 48, 48, buttonActionBack, ManagerTexture.icon_back);

		// 0.5f*halfGameHeight makes this a float call, which goes to the overload that truncates
		// every value to int.
		addIcon(76, 0.5f*RendererGame.halfGameHeight, 76*2, 48*2, buttonLookBlank, ManagerTexture.icon_HOText).setAlpha(0.55f);
		}
	}	


	/**
	 * The title and the arrow share the same action, so tapping either one opens the race picker.
	 */
	void initMainMenuButtons() {
		ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
		m_iconList.clear();	

		int YOffset = 45;
		// Lifts the title 45 pixels above centre so the arrow can sit 40 pixels below it.
		addIcon(RendererGame.halfGameWidth,RendererGame.halfGameHeight -YOffset, 304, 192, buttonActionNavigateToRacePicker, ManagerTexture.icon_HOText).setAlpha(1f);
		addIcon(RendererGame.halfGameWidth,RendererGame.halfGameHeight + 40, 96,96, buttonActionNavigateToRacePicker, ManagerTexture.icon_arrowForward).setAlpha(0.72f);	
		addIcon((RendererGame.gameWidth) - 60, (RendererGame.gameHeight) - 60, 96, 80, buttonActionNavigateToScores, ManagerTexture.icon_Podium);		
		addIcon(50, (RendererGame.gameHeight) - 135, 64, 64, buttonActionNavigateToSettings, ManagerTexture.icon_cog);
		
		addIcon(50, (RendererGame.gameHeight) - 60, 80, 60, buttonActionNavigateToControllerSetup, ManagerTexture.icon_controll);
		
		addIcon((RendererGame.gameWidth) - 60, 45, 66, 80, buttonActionNavigateToRacePickerAsCPU, ManagerTexture.icon_ChipCPU);
		}
	}


  /**
   * Race setup screen laid out in five rows, 50 pixels apart, starting at yoff = halfGameHeight -
   * 120. Each row has a label icon 118 pixels from centre and a decrement/increment pair 68 pixels
   * either side of it.
   */
  void initInstructionsButtons() {
	  
		ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {	  

    
    m_iconList.clear();  
        int ygap = 60;
        int yoff = RendererGame.halfGameHeight - ygap - 60;
        int xpos = RendererGame.halfGameWidth;
        addIcon(xpos + 118, yoff + 200, 33, 55, buttonActionNone, ManagerTexture.icon_Difficulty);        
        addIcon(xpos - 118, yoff + 150, -42, 48, buttonActionNone, ManagerTexture.icon_Helmet);        
        addIcon(xpos + 118, yoff + 100, 50, 48, buttonActionNone, ManagerTexture.icon_Flag);                
        addIcon(xpos - 118, yoff + 50, 48, 48, buttonActionNone, ManagerTexture.icon_Speedo);
        addIcon(xpos + 118, yoff + 0, 48, 48, buttonActionNone, ManagerTexture.icon_Dice);
        
        // Bottom-right flashing arrow that skips this screen. The assignment works on the returned
        // icon directly.
        addIcon((RendererGame.gameWidth) - 45, (RendererGame.gameHeight) - 45, 90,90, buttonActionSkipInstructions, ManagerTexture.icon_arrowForward).m_enableFlash = true;
        
        
        int off = 68;
        
         m_buttonActionEngineFactorDec = addIcon(xpos - off, yoff + 0, 46, 35, buttonActionEngineFactorDec, ManagerTexture.icon_Decrement);
         m_buttonActionEngineFactorInc = addIcon(xpos + off, yoff + 0, 46, 35, buttonActionEngineFactorInc, ManagerTexture.icon_Increment);
         // The decrement/increment icons are kept in fields and their alpha is set to 0.85.
         m_buttonActionEngineFactorDec.setAlpha(0.85f);
         m_buttonActionEngineFactorInc.setAlpha(0.85f);
         
         m_buttonActionSpeedBoostLevelDec = addIcon(xpos - off, yoff + 50, 46, 35, buttonActionPlayerSpeedBoostLevelDec, ManagerTexture.icon_Decrement);
         m_buttonActionSpeedBoostLevelInc = addIcon(xpos + off, yoff + 50, 46, 35, buttonActionPlayerSpeedBoostLevelInc, ManagerTexture.icon_Increment);
         m_buttonActionSpeedBoostLevelDec.setAlpha(0.85f);
         m_buttonActionSpeedBoostLevelInc.setAlpha(0.85f);
         
         
         m_buttonActionDecrementLaps = addIcon(xpos - off, yoff + 100, 46, 35, buttonActionDecrementLaps, ManagerTexture.icon_Decrement);
         m_buttonActionIncrementLaps = addIcon(xpos + off, yoff + 100, 46, 35, buttonActionIncrementLaps, ManagerTexture.icon_Increment);
         m_buttonActionDecrementLaps.setAlpha(0.85f);
         m_buttonActionIncrementLaps.setAlpha(0.85f);
         m_buttonActionDecrementRacers = addIcon(xpos - off, yoff + 150, 46, 35, buttonActionDecrementRacers, ManagerTexture.icon_Decrement);
         m_buttonActionIncrementRacers = addIcon(xpos + off, yoff + 150, 46, 35, buttonActionIncrementRacers, ManagerTexture.icon_Increment);
         m_buttonActionDecrementRacers.setAlpha(0.85f);
         m_buttonActionIncrementRacers.setAlpha(0.85f);
         m_buttonActionDifficultyLevelDec = addIcon(xpos - off, yoff + 200, 46, 35, buttonActionPlayerDifficulityLevelDec, ManagerTexture.icon_Decrement);
         m_buttonActionDifficultyLevelInc = addIcon(xpos + off, yoff + 200, 46, 35, buttonActionPlayerDifficulityLevelInc, ManagerTexture.icon_Increment);
         m_buttonActionDifficultyLevelDec.setAlpha(0.85f);
         m_buttonActionDifficultyLevelInc.setAlpha(0.85f);
         
         // Rotate through a tip each time this screen is shown
         if (m_Note == 0)
         {
	         gm.toast("TIP: Beginners can reduce speed to x1", Toast.LENGTH_LONG);
	         gm.toast("x1 speed includes assisting autopilot!", Toast.LENGTH_LONG);
	     }
         else if (m_Note == 1)
         {
        	 gm.toast("TIP: Increase your online leaderboard scores using x3 speed", Toast.LENGTH_LONG);
         }
         else if (m_Note == 2)
         {
        	 gm.toast("TIP: Online leaderboards work best with 3 or 6 laps", Toast.LENGTH_LONG);
        	 gm.toast("Anything other than 3 or 6 laps, average lap is submitted", Toast.LENGTH_LONG);
         }
         else if ((m_Note == 3) || (m_Note%15 == 0))
         {
        	 gm.toast("Make this sole developer happy...", Toast.LENGTH_SHORT);
        	 gm.toast("Help me by Rating High Octane", Toast.LENGTH_LONG);
         }
         // Because the index wraps at 20, tips appear on showings 0, 1 and 2 and the rating
         // request on showings 3 and 15. The %15 test can only add 15, since 0 is caught by the
         // first branch, and all other showings give no toast.
         m_Note = (m_Note + 1)%20;
        
		}
    
  }

  /**
   * Builds the race screen. It always has a pause button, plus either racer markers in CPU mode or
   * the controls for the selected input mode, and always ends with a hidden lap icon.
   */
  void initInGameButtons() {
	  
		ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
	  
	
    m_iconList.clear();
    // The float overload truncates these values, so the button sits at (16,16) with size 28x28.
    addIcon(16.8f, 16.8f , 28.8f, 28.8f, buttonActionPause, ManagerTexture.pause_buttonFrame);
	    
	    if (gm.m_CPU_Mode)
		{
	    	// One coloured marker per racer, laid out in two columns from the bottom corners
	    	ButtonIcon icon;
	    	int offfsetY = RendererGame.gameHeight - 10;
	    	
	    	// Adds one marker per racer in the order returned by the rankings manager.
	    	List< RacerDetails > racers = gm.getRankingsManager().getAllRacerDetails();
	        int factor = 1;
	        int j = 10; 
	        for ( RacerDetails value : racers ) 
	        { 	      
				// factor and j alternate between (1,10) and (0,-10), so racer 1 goes at
				// gameWidth-10 and racer 2 at x = 10 on the same row. The row then moves up 21
				// pixels for the next pair.
				icon = addIcon((RendererGame.gameWidth)*factor - j, offfsetY, 20, 20, value.getPlayerNumber() + buttonActionColoursx10 - 1, ManagerTexture.circlewhite);
				icon.setCol(value.m_VehicleColourR, value.m_VehicleColourG, value.m_VehicleColourB, 0.7f);
				// Only human racers' markers flash. In drawAllIconsText, flashing also selects
				// white text.
				if (value.isHuman())
					icon.m_enableFlash = true;
				if (factor == 0)
					offfsetY-= 21;
			    j = -j;
			    factor = 1 - factor;	        		        	                
	        }
		}
	    else if (!gm.m_CPU_Mode)
	    {
	    	// Two invisible half-screen zones do the steering. The visible circles use the
	    	// anim-touch code, and the second is rotated 180 degrees to point the other way.
	    	if (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE)
	    	{
	    		addIcon((RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonActionLeft, buttonLookBlank);
				addIcon(RendererGame.halfGameWidth + (RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonActionRight, buttonLookBlank);	
				int fixedOffset = 0;
				icon_turnleft  = addIcon(60+fixedOffset, (RendererGame.gameHeight) - 60, 96,96, buttonActionNoActionButAnimTouch, ManagerTexture.icon_Circle).setAngle(0).setAlpha(0.4f);
		    	icon_turnright = addIcon((RendererGame.gameWidth) - 60-fixedOffset, (RendererGame.gameHeight) - 60, 96,96, buttonActionNoActionButAnimTouch, ManagerTexture.icon_Circle).setAngle(180).setAlpha(0.4f);
		    
	    	}
			else if (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_HIDDEN)
			{
				// The zones match the visible mode; only the circles differ, fading on a 200 timer
				// and starting at alpha 0.35.
				addIcon((RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonActionLeft, buttonLookBlank);
				addIcon(RendererGame.halfGameWidth + (RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonActionRight, buttonLookBlank);
				
		    	int fixedOffset = 0;
		    	// These are locals that shadow the fields of the same name, so icon_turnleft and
		    	// icon_turnright are not updated in this mode.
		    	ButtonIcon icon_turnleft  = addIcon(70+fixedOffset, (RendererGame.gameHeight) - 70, 96,96, buttonActionNoActionButAnimTouch, ManagerTexture.icon_Circle).setTimerFaded(200).setAngle(0);
		    	ButtonIcon icon_turnright = addIcon((RendererGame.gameWidth) - 70-fixedOffset, (RendererGame.gameHeight) - 70, 96,96, buttonActionNoActionButAnimTouch, ManagerTexture.icon_Circle).setTimerFaded(200).setAngle(180);
		    	
		    	icon_turnleft.m_a = 0.35f;
		    	icon_turnright.m_a = 0.35f;
				
			}
			else if (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_STEERINGWHEEL_BRAKE_GASS)
			{
				// The wheel image sits bottom-left. The left-half working area has m_Moves set, so
				// processDown and processMove record where the finger is inside it.
				m_ButtonIconVitualSteeringWheel = addIcon(72, (RendererGame.gameHeight) - 35 , 140, 140, buttonLookBlank, ManagerTexture.m_steeringWheel);
				m_ButtonIconVitualJoystickWorkingArea = addIcon((RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonLookBlank, buttonLookBlank);  
				m_ButtonIconVitualJoystickWorkingArea.m_Moves = true;
				
				m_ButtonIconVitualAccelerateButton = addIcon((RendererGame.gameWidth) - 32, (RendererGame.gameHeight) - 60, 52, 100, buttonLookBlank, ManagerTexture.icon_accelerator);
				// The right half of the screen is an accelerator area kept in a field, next to the
				// accelerator and brake pictures.
				m_ButtonIconVitualAcceleratorArea = addIcon(RendererGame.halfGameWidth + (RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonLookBlank, buttonLookBlank);
				m_ButtonIconVitualBrakeButton = addIcon(RendererGame.gameWidth - 92, (RendererGame.gameHeight) - 38, 42, 47, buttonLookBlank, ManagerTexture.brake_pedal);
			}
			else if (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE_BRAKE_GASS)
			{
				// Small left and right buttons replace the half-screen zones in this mode,
				// alongside the accelerator and brake.
				addIcon(44, RendererGame.gameHeight - 48, 80,80, buttonActionLeft, ManagerTexture.icon_Circle).setAlpha(0.35f);
				addIcon(132, RendererGame.gameHeight - 48, 80,80, buttonActionRight, ManagerTexture.icon_Circle).setAngle(180).setAlpha(0.35f);				
				m_ButtonIconVitualAccelerateButton = addIcon((RendererGame.gameWidth) - 32, (RendererGame.gameHeight) - 60, 52, 100, buttonLookBlank, ManagerTexture.icon_accelerator);				
				m_ButtonIconVitualAcceleratorArea = addIcon(RendererGame.halfGameWidth + (RendererGame.gameWidth/4), RendererGame.halfGameHeight, RendererGame.halfGameWidth, RendererGame.gameHeight, buttonLookBlank, buttonLookBlank);				
				m_ButtonIconVitualBrakeButton = addIcon(RendererGame.gameWidth - 92, (RendererGame.gameHeight) - 38, 42, 47, buttonLookBlank, ManagerTexture.brake_pedal);
				
			}
			else if (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE_BRAKE)
			{
				// Same small left and right buttons as the previous mode, with a brake but no
				// accelerator.
				addIcon(44, RendererGame.gameHeight - 48, 80,80, buttonActionLeft, ManagerTexture.icon_Circle).setAlpha(0.35f);
				addIcon(132, RendererGame.gameHeight - 48, 80,80, buttonActionRight, ManagerTexture.icon_Circle).setAngle(180).setAlpha(0.35f);				

				m_ButtonIconVitualBrakeButton = addIcon(RendererGame.gameWidth - 92, (RendererGame.gameHeight) - 38, 42, 47, buttonLookBlank, ManagerTexture.brake_pedal);
				
			}
	    	
	    }
	    
	    // Reset on every rebuild. initPauseMenuButtons shows its menu only while this is false.
	    gm.m_enableTouchArrows = false;
		// Added last and disabled. AnimateAllIcons enables it when the lap count changes.
		m_ButtonIconLapGirl = addIcon((RendererGame.gameWidth) - 145, (RendererGame.gameHeight) - 309, 143, 310, buttonLookBlank, ManagerTexture.icon_LapGirl, true).setEnable(false);
		}
    
  }

  /**
   * Controller setup screen with three tilted, overlapping controller icons in the corner, a
   * decrement/increment pair below centre and a tablet picture at centre.
   */
  void initControllerSetupButtons() {
	  
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
	  
	  
    m_iconList.clear();      

    // Only the first icon uses buttonActionCogA; the two smaller ones share buttonActionCogB.
    addIcon(32f, 32f, 90.1f, 68f, buttonActionCogA, ManagerTexture.icon_controll).setAngle(-12).setAlpha(0.4f);
    
    addIcon(48f, 48f, 68.9f, 52f, buttonActionCogB, ManagerTexture.icon_controll).setAngle(12).setAlpha(0.6f);
    addIcon(32f, 64f, 47.7f, 36f, buttonActionCogB, ManagerTexture.icon_controll).setAngle(33).setAlpha(0.8f);
    
    
    m_buttonActionControlModeDec = addIcon(RendererGame.halfGameWidth - 114, RendererGame.halfGameHeight + 100, 50, 40, buttonActionControlDec, ManagerTexture.icon_Decrement);
    m_buttonActionControlModeInc = addIcon(RendererGame.halfGameWidth + 114, RendererGame.halfGameHeight + 100, 50, 40, buttonActionControlInc, ManagerTexture.icon_Increment);
    
    addIcon(RendererGame.halfGameWidth, RendererGame.halfGameHeight, 240f, 150f, buttonLookBlank, ManagerTexture.tablet_corner).setAlpha(1.0f);
    
    addIcon((30), (RendererGame.gameHeight) - 30, 48, 48, buttonActionBack, ManagerTexture.icon_back);
    }
    
  }
  

  /**
   * Options screen with decorative cogs, a credits button, four setting toggles with X overlays,
   * two reset buttons and a back button.
   */
  void initOptionButtons() {
	  
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
	  
	        m_iconList.clear();
	
	          addIcon(110, 20,
	                        90, 90, 
	                        buttonActionCogA,
	                        ManagerTexture.icon_cog
	          ).setAlpha(1.0f);
	          
	          addIcon(32, 32,
	                        128, 128, 
	                        buttonActionCogB,
	                        ManagerTexture.icon_cog
	          ).setAlpha(1.0f);
	          
	          addIcon((RendererGame.gameWidth) - 45, (RendererGame.gameHeight) - 45, 80,80, buttonActionCredits, ManagerTexture.icon_info);
	          
	          m_RotateDeviceToggleIconButton =  addIcon(RendererGame.halfGameWidth-50, RendererGame.halfGameHeight-90, 80, 80, buttonActionRotateDeviceToggle, ManagerTexture.icon_Rotate_Device );
	          m_VibrateToggleIconButton =  addIcon(RendererGame.halfGameWidth+50, RendererGame.halfGameHeight-10, 80, 80, buttonActionVibrateToggle, ManagerTexture.icon_vibrate );
	          m_EffectsToggleIconButton =  addIcon(RendererGame.halfGameWidth-50, RendererGame.halfGameHeight-10, 80, 80, buttonActionSoundEffectsToggle, ManagerTexture.icon_SoundEffects);
	          m_MusicToggleIconButton =  addIcon(RendererGame.halfGameWidth+50, RendererGame.halfGameHeight-90, 80, 80, buttonActionMusicToggle, ManagerTexture.icon_Music );
	          

	          // Each overlay texture is chosen from the current setting: icon_X when the feature
	          // is off, icon_Blank when it is on.
	          int oEffects = ManagerTexture.icon_Blank;
              int oMusic = ManagerTexture.icon_Blank;
              int oVibrate = ManagerTexture.icon_Blank;
              int oRotate = ManagerTexture.icon_Blank;
              if (!gm.m_EnableGameSoundEffects)
            	  oEffects = ManagerTexture.icon_X;
              if (!gm.m_EnableGameMusic)
            	  oMusic = ManagerTexture.icon_X;
              if (!gm.m_EnableVibrate)
            	  oVibrate = ManagerTexture.icon_X;
              if (!gm.m_RotateDevice)
            	  oRotate = ManagerTexture.icon_X;
              
              // The overlays reuse the exact centres of the toggles and are added after them, so
              // each one is drawn over its toggle. Because they share its area, a touch presses
              // both.
              m_RotateDeviceToggleIconButtonX =  addIcon(RendererGame.halfGameWidth-50, RendererGame.halfGameHeight-90, 80, 80, buttonLookBlank, oRotate );
      	      m_VibrateToggleIconButtonX =  addIcon(RendererGame.halfGameWidth+50, RendererGame.halfGameHeight-10, 80, 80, buttonLookBlank, oVibrate );
              m_EffectsToggleIconButtonX =  addIcon(RendererGame.halfGameWidth-50, RendererGame.halfGameHeight-10, 80, 80, buttonLookBlank, oEffects);
      	      m_MusicToggleIconButtonX =  addIcon(RendererGame.halfGameWidth+50, RendererGame.halfGameHeight-90, 80, 80, buttonLookBlank, oMusic );
      	      
	          // The text argument gives these icons labels, which drawAllIconsText draws under
	          // them.
	          addIcon(RendererGame.halfGameWidth-50, RendererGame.halfGameHeight+90, 80, 80, buttonActionResetChamp, ManagerTexture.icon_reset, "score" );
	          addIcon(RendererGame.halfGameWidth+50, RendererGame.halfGameHeight+90, 80, 80, buttonActionResetAll, ManagerTexture.icon_reStart, "restart" );
	          
	          addIcon((30), (RendererGame.gameHeight) - 30, 48, 48, buttonActionBack, ManagerTexture.icon_back);
    }

    
  }
  
  
  /**
   * Pause screen. Its content depends on CPU mode and on gm.m_enableTouchArrows.
   */
  void initPauseMenuButtons() {
	  
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
	  
	  	m_iconList.clear();
	  	
	  	// Nulled so AnimateAllIcons does not reposition or enable the in-game lap icon while
	  	// paused.
	  	m_ButtonIconLapGirl = null;
	  	
	    if (ManagerGame.getSingleton().m_CPU_Mode)
		{
			addIcon((RendererGame.gameWidth) - 48, (RendererGame.gameHeight) - 48, 48, 48, buttonActionToggleArrowTouch, ManagerTexture.icon_cog);
		}

	    // When touch arrows are enabled, none of the resume, exit and controller icons are added.
	    // The list then holds only the CPU-mode cog, or nothing.
	    if (!ManagerGame.getSingleton().m_enableTouchArrows)
		{	    
	        int offsetY = 50;
	        
	        // Resume flashes, so drawAllIconsText draws its label white; "Exit Race" is drawn
	        // grey.
	        addIcon((RendererGame.halfGameWidth), ((RendererGame.halfGameHeight) - offsetY), 80,80, menuOption1, ManagerTexture.icon_arrowForward, "Resume").m_enableFlash = true;
	        addIcon((RendererGame.halfGameWidth), ((RendererGame.halfGameHeight) + offsetY), 64,64, buttonActionMainMenu, ManagerTexture.icon_arrowBack, "Exit Race");
	        addIcon(50, (RendererGame.gameHeight) - 60, 80, 60, buttonActionNavigateToControllerSetupFromPausedGame, ManagerTexture.icon_controll);
		}
	    
    }
    
  }


  /**
   * Credits screen. The back button is added before a full-screen zone that pauses the scrolling
   * text, so a tap on the back button also presses the zone.
   */
  void initMenuButtonsForCredits()
  {
		ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
	  
	   m_iconList.clear();
	
	   addIcon((30), (RendererGame.gameHeight) - 30, 48, 48, buttonActionBack, ManagerTexture.icon_back);
	  
	   addIcon((RendererGame.halfGameWidth), (RendererGame.halfGameHeight), (RendererGame.gameWidth), (RendererGame.gameHeight), buttonActionPauseScrollingText, buttonLookBlank);
		}
  
  }
  
  /**
   * Casting truncates each value toward zero, so 16.8f becomes 16.
   */
  ButtonIcon addIcon(float xPos, float yPos, float w, float h, int buttonAction, int lookForButtonOnTexture)
  {
    return addIcon((int)xPos, (int)yPos, (int) w, (int) h, buttonAction, lookForButtonOnTexture, "", false);
  }

  ButtonIcon addIcon(int xPos, int yPos, int w, int h, int buttonAction, int lookForButtonOnTexture)
  {
    return addIcon(xPos, yPos, w, h, buttonAction, lookForButtonOnTexture, "", false);
  }
  
  ButtonIcon addIcon(int x, int y, int w, int h, int buttonAction, int lookForButtonOnTexture, boolean autoTopLeft)
  {
    return addIcon(x, y, w, h, buttonAction, lookForButtonOnTexture, "", autoTopLeft);
  }
  
  ButtonIcon addIcon(int x, int y, int w, int h, int buttonAction, int lookForButtonOnTexture, String letters)
  {
    return addIcon(x, y, w, h, buttonAction, lookForButtonOnTexture, letters, false);
  }
  
  /**
   * Each new icon starts in the up state and is appended last. Returning it lets callers chain
   * setAlpha and similar calls. No lock is taken here; the init methods call this while holding
   * gm.m_Lock.
   */
  ButtonIcon addIcon(int x, int y, int w, int h, int buttonAction, int lookForButtonOnTexture, String letters, boolean autoTopLeft)
  {
    ButtonIcon m = new ButtonIcon(x,y,w,h,buttonAction,letters, lookForButtonOnTexture, autoTopLeft);
    m.setButtonState(buttonUP);
    m_iconList.add(m);
    return m;
  }
  
  /**
   * Per-pass step: adds one to downCounter for each held icon and clears
   * m_ButtonWasTouchedStateNowUp. As a result, a release set by processUp stays visible only until
   * this runs. It also clears the input manager's m_touchUp.
   */
  void processTouch()
  {
	  
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {

    int len = m_iconList.size();      
    for (int i=0; i< len; i++)
    {
        ButtonIcon iter = m_iconList.get(i);
        if (iter.isButtonDown())
          iter.downCounter++;
        iter.m_ButtonWasTouchedStateNowUp = false;
    }
    ManagerGame.getSingleton().getInputManager().m_touchUp=false;
		}
  }
  


  /**
   * Every icon containing the point goes down and takes this touch ID, including overlapping ones
   * such as an X overlay and its toggle. Icons with m_Moves also store the point as the start of a
   * drag.
   */
  void processDown(int xPos, int yPos, int touchID)
  {
	  
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {

    
    int len = m_iconList.size();      
    for (int i=0; i< len; i++)
    {
        ButtonIcon iter = m_iconList.get(i);
        if (iter.touchInsideButton(xPos,yPos))
        {   
        	iter.setButtonState(buttonDown);
        	iter.touchID = touchID;
        	if (iter.m_Moves)
        	{
        		iter.m_TouchX = xPos;
        		iter.m_TouchY = yPos;
        	}
        }
    }
    
    if (gm.m_CPU_Mode)
    {
	    if (ManagerGame.getSingleton().gameState == ManagerGame.GAME_STATE_PLAYING_RACE)          
		{
	    	// Convert the screen touch into world coordinates around the camera
	    	xPos += ((int)HelloJni.getCameraX() - (RendererGame.halfGameWidth));
	    	yPos += ((int)HelloJni.getCameraY() - (RendererGame.halfGameHeight));
			
			// Hands the converted world point to the native addEffect together with fixed
			// parameters.
			HelloJni.addEffect(xPos, yPos, 0, 0,
					1,		1,				1,
					1.6f,	0.065f);    	
		}
    }
		}
  }
  
  
  /**
   * Releases every icon held by this touch ID. It sets the one-pass release flag, marks the ID
   * invalid and zeroes the hold count.
   */
  void processUp(int touchID)
  {
	  
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {

    
    int len = m_iconList.size();      
    for (int i=0; i< len; i++)
    {
        ButtonIcon iter = m_iconList.get(i);
        if (iter.touchID == touchID)
        {
          iter.m_ButtonWasTouchedStateNowUp = true;
          iter.setButtonState(buttonUP);
          iter.touchID = Button.invalidID;
          iter.downCounter = 0;
        }
    }
		}
  }

  /**
   * Does two things for each icon: updates the drag point of moving icons, and handles a finger
   * sliding off a held icon. It always returns false.
   */
  public boolean processMove(int xPos, int yPos, int touchID)
  {
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
          
	    int len = m_iconList.size();      
	    for (int i=0; i< len; i++)
	    {
	        ButtonIcon iter = m_iconList.get(i);
	        
	        if ((iter.touchInsideButton(xPos,yPos))  && (iter.m_Moves))
	        {
	        	// Accepts the new point only if it is within 40 pixels on each axis of the last
	        	// one, so a jump of 40 or more is ignored. With the last point at (100,100),
	        	// (130,120) is accepted and (145,100) is not.
	        	if ((Math.abs(iter.m_TouchX - xPos) < CIRCLESIZE*2) &&  (Math.abs(iter.m_TouchY - yPos) < CIRCLESIZE*2))
	        	{
	        		iter.m_TouchX = xPos;
	        		iter.m_TouchY = yPos;
	        	}
	        }
	        
	    	// A finger that slides off its icon releases it without setting
	    	// m_ButtonWasTouchedStateNowUp, so it does not count as a normal release. The first
	    	// icon in list order under the new point is then pressed with the same touch ID.
	    	if ((iter.touchID == touchID) && (!iter.touchInsideButton(xPos,yPos)))
	        {     
	            iter.setButtonState(buttonUP);
	            iter.touchID = Button.invalidID;
	            iter.downCounter = 0;          
	            int len2 = m_iconList.size();    
	            for (int j=0; j< len2; j++)
	            {
	                ButtonIcon iter2 = m_iconList.get(j);
	                if (iter2.touchInsideButton(xPos, yPos))
	                {
	                  iter2.setButtonState(buttonDown);
	                  iter2.touchID = touchID;
	                  break;
	                }
	            }
	        }
	      }
		}
	    return false;
  }
  
  
  

  /**
   * Draws icons in list order, so later entries are drawn after earlier ones.
   */
  void drawAllIcons()
  {
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {

    int len = m_iconList.size();      
    for (int i=0; i< len; i++)
    {
      ButtonIcon fc = m_iconList.get(i);
      fc.drawIcon();
    }
		}
    // Resets the GL colour to opaque white so a colour or alpha left by the last icon does not
    // tint later drawing.
    GLES10.glColor4f(1f,1f,1f,1f);
 
  }


/**
 * Draws the labels of enabled icons that have text. Flashing icons use white text at the icon's
 * alpha; the rest use opaque grey at 0.65.
 */
void drawAllIconsText()	{
    ManagerGame gm = ManagerGame.getSingleton();
    FontManager m_FontManager = gm.getFontManager();

    ButtonIcon iter; 
	synchronized (gm.m_Lock) {

	    int len = m_iconList.size();      
	    for (int i=0; i< len; i++)
	    {
	        iter = m_iconList.get(i);
	     	if (iter.m_enable)
	     	{
	     	    if (iter.isTextEmpty == false)
		    	{
	     	    	if (iter.m_enableFlash)
	     	    		m_FontManager.setFontColour(1,1,1, iter.m_a);	    		 
	     	    	else
	     	    		m_FontManager.setFontColour(0.65f,0.65f,0.65f,1);
	     	    	
	     	    	// Places the label below the icon centre by 45% of its height, so an 80-pixel
	     	    	// icon gets its text 36 pixels lower.
	     	    	m_FontManager.textCenterBig_ShadowWhite(iter.m_Text,
			    		iter.xPos ,
			    		iter.yPos +	(int)(iter.height*0.45f));
		    	}
	     	}
	    }
	}
    // Restores white font and GL colours for later drawing.
    m_FontManager.setFontColour(1,1,1,1);
    GLES10.glColor4f(1f,1f,1f,1f);
  }


/**
 * Sets m_enable on the first icon whose id matches and stops there, so a duplicate id further on
 * keeps its state.
 */
void enableIcon(int id, boolean enable) {
	if (m_iconList==null)
		return;
	
	ManagerGame gm = ManagerGame.getSingleton();
	synchronized (gm.m_Lock) {
		int len = m_iconList.size();      
			for (int i=0; i< len; i++)
			{
			    ButtonIcon iter = m_iconList.get(i);
			    if (iter.isButtonId(id))
			    {
			    	iter.m_enable = enable;
			    	break;
			    }
			}
	}
    }
	


	/**
	 * Steps every icon's animation under the lock. It then checks the lap counter that the native
	 * side writes to shared memory.
	 */
	void AnimateAllIcons()
	{
	  	ManagerGame gm = ManagerGame.getSingleton();
		synchronized (gm.m_Lock) {
	
	    int len = m_iconList.size();      
	    for (int i=0; i< len; i++)
	    {
	      ButtonIcon fc = m_iconList.get(i);
	      fc.animate();
	    }
		}
	    
	    int laps = ManagerGame.m_SharedJniMemoryForCommunication.get(ManagerGame.SHARED_MEMORY_LAPS_COMPLETED);
	    // gm.m_OldLaps is updated whatever branch runs, so each change in the count triggers this
	    // at most once.
	    if (gm.m_OldLaps != laps)
	    {
	    	// In CPU mode the lap icon appears only when the count drops to 0; otherwise it
	    	// appears on every change.
	    	if ((!gm.m_CPU_Mode) || (laps==0))
	    	{
	    		if (gm.getButtonIconManager().m_ButtonIconLapGirl != null)
		    	{
		    		// Resets the icon to its start height and turns it on with a 120 timer. On a
		    		// reset to 0 laps it gets 90 more (60*1.5f), for 210 in total.
		    		gm.getButtonIconManager().m_ButtonIconLapGirl.yPos = (RendererGame.gameHeight) - 309;
		    		gm.getButtonIconManager().m_ButtonIconLapGirl.m_TimeOutCounter = 120;
		    		gm.getButtonIconManager().m_ButtonIconLapGirl.m_UseTimer = true;
		    		gm.getButtonIconManager().m_ButtonIconLapGirl.m_enable = true;
		    		gm.getButtonIconManager().m_ButtonIconLapGirl.setAlpha(1.0f);
		    		
		    		if (laps==0)
		    			gm.getButtonIconManager().m_ButtonIconLapGirl.m_TimeOutCounter+=(int)(60*1.5f);
		    	}
	    	}	    	
	    	
	    	gm.m_OldLaps=laps;
	    }
	    
	}
  

}
