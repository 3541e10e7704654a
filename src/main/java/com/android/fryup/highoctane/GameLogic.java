/*
 * Runs per-frame input handling and logic for each screen of a racing game. Each DoInputLogic
 * method scans the button icon list held by the ManagerGame singleton and reacts to held or
 * just-released buttons. Most transitions write gm.gameState and call setInitNeeded(true), so the
 * next state sets itself up on a later frame. The DoAllGameLogic variants refresh the race clock
 * and step the native simulation through HelloJni (layer animation, vehicle logic, camera).
 * touchMiniMaps lays out the scrolling track previews and keeps one map highlighted, then launches
 * a race when that highlighted, unlocked preview is tapped. State carried between frames lives in
 * this object's fields (swipe velocity, scroll offset, animation counters, picked map) and in
 * ManagerGame.
 */
package com.android.fryup.highoctane;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.widget.Toast;

import com.android.fryup.highoctane.audio.MusicManager;
import com.android.fryup.highoctane.audio.SoundManager;
import com.android.fryup.highoctane.map.MapContainer;
import com.android.fryup.highoctane.map.MapLayer;
import com.android.fryup.highoctane.map.MapManager;
import com.android.fryup.highoctane.utilities.MathUtil;
import com.android.fryup.highoctane.utilities.StringUtil;

import java.util.List;

public class GameLogic {
	private static final String	TAG	= GameLogic.class.getSimpleName();
	
	/**
	 * Grows by 0.01 on every call of the controller-setup and race-options methods and never
	 * wraps.
	 */
	float m_simpleAnimationCounterForSteeringWheelDemo = 0.0f;	
	/**
	 * Grows by 0.5 per call in the same methods and resets to 0 once it passes 180, so one cycle
	 * takes about 360 calls. Changing the control mode also resets it to 0.
	 */
	float m_simpleAnimationCounter = 0.0f;
	boolean bOnce = false;
	/**
	 * Press pattern for the settings-menu cheat: 0 expects cog A and 1 expects cog B. Nine
	 * matching presses in a row toggle the lap count.
	 */
	int[] sequenceneededforcheat = new int[]{0,0,1,1,1,0,0,0,0};
	void initOnce(){
	
	}

	/**
	 * Step used to scroll an off-screen highlighted preview back into view. It grows by 2 on each
	 * frame it is applied (2, 4, 6, ...), so the correction speeds up, and a fast swipe resets it
	 * to 0.
	 */
	int move = 0;
	static final int OVERRUN_AMOUNT = 20;
	 /**
	  * Overrun values passed, together with the game width and height, to every camera call in
	  * this class.
	  */
	 static final int overrunx = 16 ;
	 static final int overruny = 16;

	/**
	 * Finds the current map's name among the terrain container keys and sends each of its stored
	 * layers to native code. It stops after the first match, and does nothing if the current name
	 * is not a key.
	 */
	void restoreMapLayers() {
		ManagerGame gm = ManagerGame.getSingleton();
		MapManager mm = gm.getMapManager();
		
		final String name = mm.getCurrentMapName();
		for (String mapName : mm.m_TerrianMapContainer.keySet()) {
			if (!mapName.equals(name)) {
				continue;
			}
			// restore the stored layers of the current map
			for (MapLayer iter : mm.getMap(mapName).mapLayerList) {
				// Each layer is decompressed to its recorded size before it is handed over with
				// its layer number and map name.
				HelloJni.updateMapLayer(mm.decompressData(iter.data, iter.sizeOfDecompressedData), iter.layerNumber, mapName);
			}
			break;
		}

	}

	public GameLogic() {

	}

	/**
	 * Index of the preview whose vehicle positions were last set up. Comparing against it stops
	 * SetUpVehiclePositions from running every frame. The layout loops start at index 1, so the
	 * default 0 never matches a highlighted preview.
	 */
	int m_pickedMap;
	/**
	 * Index of the last tapped preview. A locked track's toast is shown only when the tap lands on
	 * a different item than last time, and the starting -1 makes the first tap always show it.
	 */
	int lastTackSelected = -1;

	/**
	 * The current map name is set first, so the pointer and coin setup that follow act on that
	 * map.
	 */
	void setUpMapForJni() {

		ManagerGame gm = ManagerGame.getSingleton();
		HelloJni.setCurrentMap(gm.getMapManager().getCurrentMapName());
		HelloJni.setUpMapPointers();
		HelloJni.setUpCoins(gm.m_EnableCoins);

	}
	
	/**
	 * Kept across frames. It is replaced only by a nonzero menu swipe velocity and decays in
	 * touchMiniMaps, so scrolling coasts after a swipe ends.
	 */
	float m_swipeVelX = 0.0f; // swipe velocity
	 /**
	  * Screen x of the first laid-out preview (index 1), which all later previews are placed from.
	  */
	 float xposminimaps = 0.0f;
	/**
	 * First scans held buttons, collecting left/right and handling the arrows toggle, pause and
	 * racer-watch buttons. Then, unless an early return fired, it either lets CPU mode drop tiles
	 * on tap or turns the human control mode into a HelloJni.setTurnAmount(turn, code) call. In
	 * that call the code is 0 when left and right are both held in the plain left/right modes, 1
	 * when steering normally, 2 without the accelerator and 3 with the brake in pedal modes.
	 */
	void DoInputLogicForInGame() {
		ManagerGame gm = ManagerGame.getSingleton();		
		boolean left = false;
		boolean right = false;

		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (!iter.isButtonDown()) {
				continue;
			}
			switch (iter.buttonActionId) {
			case ManagerButtonIcon.buttonActionLeft:
				left = true;
				break;
			case ManagerButtonIcon.buttonActionRight:
				right = true;
				break;
			case ManagerButtonIcon.buttonActionArrows:
				// The toggle fires only on the first frame of the press. The return below runs on
				// every frame the button is held, so steering is skipped the whole time.
				if (iter.downCounter == 1)
					gm.m_enableTouchArrows = !gm.m_enableTouchArrows;
				return;

			// This break leaves only the switch, so the scan continues and steering still runs on
			// the frame pause is pressed.
			case ManagerButtonIcon.buttonActionPause: {
				HelloJni.playSound(SoundManager.gear_shift_up1);
				gm.gameState = ManagerGame.GAME_STATE_PAUSE_PLAY;
				gm.setInitNeeded(true);
			}
				break;

			// Twenty consecutive action ids pick which racer the camera follows.
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
				// While the button is held past its first frame, the method returns, so steering
				// is skipped for that frame.
				if (iter.downCounter != 1) {
					return;
				}
				// clear beacons
				for (int index2 = 0, len2 = iconList.size(); index2 < len2; index2++) {
					iconList.get(index2).m_enableFlash = false;
				}
				// The racer number is the id's offset from buttonActionColoursx10 plus one. An id
				// three above that base gives racer 4.
				int itemNo = iter.buttonActionId - ManagerButtonIcon.buttonActionColoursx10;
				gm.m_WatchingRacerNumber = itemNo + 1;
				HelloJni.SetCameraFollowThisVehicle(gm.m_WatchingRacerNumber);
				HelloJni.playSound(SoundManager.gear_shift_up1);
				iter.m_enableFlash = true;
				return;
			}
		}

		// CPU mode has no steering. During a race, the first frame of a touch drops a ground tile,
		// and every other case returns.
		if (gm.m_CPU_Mode) {

			if (gm.gameState == ManagerGame.GAME_STATE_PLAYING_RACE) {
				ManagerInput im = ManagerGame.getSingleton().getInputManager();
				if (im.m_touchDownCounter == 1) {
					// Converts the low-resolution touch point to world coordinates. Touch x 100
					// with camera x 500 and halfGameWidth 160 gives world x 440.
					final int x = im.m_touchxLowRes + (int) HelloJni.getCameraX() - RendererGame.halfGameWidth;
					final int y = im.m_touchyLowRes + (int) HelloJni.getCameraY() - RendererGame.halfGameHeight;
					// The random result selects one of three tile values on ground layer B. Any
					// other result leaves the map unchanged.
					switch (MathUtil.random(2)) {
					case 0:
						HelloJni.setLayerItem(ManagerBlock.MAINMAP_GROUND_LAYER_B, x, y, 20);
						break;
					case 1:
						HelloJni.setLayerItem(ManagerBlock.MAINMAP_GROUND_LAYER_B, x, y, 31);
						break;
					case 2:
						HelloJni.setLayerItem(ManagerBlock.MAINMAP_GROUND_LAYER_B, x, y, 66);
						break;
					}

				}
				else{
					return;
				}
			}else{
				return;
			}
			
		} else {

			ManagerButtonIcon buttonIconManager = gm.getButtonIconManager();

			// Visible left/right buttons: the turn icons mirror the pressed state. Holding both
			// steers straight with code 0 and shows both icons down.
			if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE){if (right && left) {
				HelloJni.setTurnAmount(0, 0);
				gm.getButtonIconManager().icon_turnright.setButtonState(ManagerButtonIcon.buttonDown);
				gm.getButtonIconManager().icon_turnleft.setButtonState(ManagerButtonIcon.buttonDown);
			}else

			if (right) {
				gm.getButtonIconManager().icon_turnright.setButtonState(ManagerButtonIcon.buttonDown);
				HelloJni.setTurnAmount(0.04712389f, 1);
			} else if (left) {
				gm.getButtonIconManager().icon_turnleft.setButtonState(ManagerButtonIcon.buttonDown);
				HelloJni.setTurnAmount(-0.04712389f, 1);
			} else {
				gm.getButtonIconManager().icon_turnleft.setButtonState(ManagerButtonIcon.buttonUP);
				gm.getButtonIconManager().icon_turnright.setButtonState(ManagerButtonIcon.buttonUP);
				HelloJni.setTurnAmount(0, 1);
			}}
			else
				
			if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_HIDDEN){
			if (right && left) {
				HelloJni.setTurnAmount(0, 0);
			}else
			if (right) {
				HelloJni.setTurnAmount(0.04712389f, 1);
			} else if (left) {
				HelloJni.setTurnAmount(-0.04712389f, 1);
			} else {
				HelloJni.setTurnAmount(0, 1);
			}
			}else

				if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_STEERINGWHEEL_BRAKE_GASS){
					float angleT = 0;

					ButtonIcon wheel = buttonIconManager.m_ButtonIconVitualSteeringWheel;

					if (buttonIconManager.m_ButtonIconVitualJoystickWorkingArea.isButtonDown()) {
						buttonIconManager.m_ButtonIconVitualSteeringWheel.setAlpha(0.28f);
						// dx is positive when the touch has a smaller x than the wheel position.
						float dx = wheel.xPos - buttonIconManager.m_ButtonIconVitualJoystickWorkingArea.m_TouchX;
						float dy = wheel.yPos - buttonIconManager.m_ButtonIconVitualJoystickWorkingArea.m_TouchY;

						float diff = dx * dx + dy * dy;

						angleT = dx;

						float r = wheel.width * 0.5f;
						// Outside the wheel radius, sin(PI - ang) equals dx / distance, so angleT
						// becomes dx scaled back to the rim. With r 50, dx 60 and dy 80 the
						// distance is 100, giving angleT 0.6 * 50 = 30.
						if (Math.abs(diff) > r * r) {// touch is outside the wheel radius
							float ang = (float) Math.atan2(dx, dy);
							float vx = (float) Math.sin(Math.PI - ang);
							float vy = (float) Math.cos(ang);
							angleT = vx * (wheel.width / 2);
						}

						// Each frame moves the drawn angle halfway toward -angleT. With angleT 30
						// and a start of 0 it goes -15, -22.5, -26.25, and so on toward -30.
						float diffrot = -(angleT - wheel.m_angle) / 2.0f;
						wheel.m_angle = diffrot;
					} else {
						buttonIconManager.m_ButtonIconVitualSteeringWheel.setAlpha(0.55f);
						// After release the drawn wheel loses 15% per frame, e.g. 20, 17, 14.45.
						wheel.m_angle *= 0.85f;
					}

					// The turn passed on is -angleT times this factor, so angleT 30 becomes -0.03.
					float factor = 0.001f; 
		
					// The brake takes priority and gives code 3. Otherwise the code is 1 with the
					// accelerator area held and 2 without it. Alpha 0.28 marks a pressed control
					// and 0.55 an idle one.
					if(!buttonIconManager.m_ButtonIconVitualBrakeButton.isButtonDown()){
						buttonIconManager.m_ButtonIconVitualBrakeButton.setAlpha(0.55f);
					
					 if(buttonIconManager.m_ButtonIconVitualAcceleratorArea.isButtonDown()){
						 HelloJni.setTurnAmount(-angleT * factor, 1);
						 buttonIconManager.m_ButtonIconVitualAccelerateButton.setAlpha(0.28f);
					 }else{
						 HelloJni.setTurnAmount(-angleT * factor, 2);
						 buttonIconManager.m_ButtonIconVitualAccelerateButton.setAlpha(0.55f);
					 }
					}else{
						HelloJni.setTurnAmount(-angleT * factor, 3);
						buttonIconManager.m_ButtonIconVitualBrakeButton.setAlpha(0.28f);
					}
					
					
				}else
					
				if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE_BRAKE_GASS){
					
					// Pedal code chosen as in the wheel mode, but steering comes from the
					// left/right buttons. When both are held, right wins here, unlike in the plain
					// left/right modes.
					int accel= 2;
					
					if(!buttonIconManager.m_ButtonIconVitualBrakeButton.isButtonDown()){
						buttonIconManager.m_ButtonIconVitualBrakeButton.setAlpha(0.55f);
					
					 if(buttonIconManager.m_ButtonIconVitualAcceleratorArea.isButtonDown()){
						 accel= 1;
						 buttonIconManager.m_ButtonIconVitualAccelerateButton.setAlpha(0.28f);
					 }else{
						 accel= 2;
						 buttonIconManager.m_ButtonIconVitualAccelerateButton.setAlpha(0.55f);
					 }
					}else{
						accel= 3;
						buttonIconManager.m_ButtonIconVitualBrakeButton.setAlpha(0.28f);
					}
				

			if (right) {
				HelloJni.setTurnAmount(0.04712389f, accel);
			} else if (left) {
				HelloJni.setTurnAmount(-0.04712389f, accel);
			} else {
				HelloJni.setTurnAmount(0, accel);
			}
				}else
					
				if(gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_LR_VISABLE_BRAKE){
					
					// Without a gas control the default code is 1, and only the brake changes it
					// to 3.
					int accel= 1;
					
					if(buttonIconManager.m_ButtonIconVitualBrakeButton.isButtonDown()){
						 accel= 3;
						 buttonIconManager.m_ButtonIconVitualBrakeButton.setAlpha(0.28f);
					 }else{
						 buttonIconManager.m_ButtonIconVitualBrakeButton.setAlpha(0.55f);
					 }
					
			if (right) {
				HelloJni.setTurnAmount(0.04712389f, accel);
			} else if (left) {
				HelloJni.setTurnAmount(-0.04712389f, accel);
			} else {
				HelloJni.setTurnAmount(0, accel);
			}
				}
		}
	}

	/**
	 * Acts on buttons released this frame. Each navigation plays a click, sets the next state and
	 * requests initialisation.
	 */
	public void DoInputLogicForMainMenu() {
		ManagerGame gm = ManagerGame.getSingleton();
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (!iter.m_ButtonWasTouchedStateNowUp) {
				continue;
			} else if (iter.isButtonId(ManagerButtonIcon.buttonActionNavigateToRacePicker)) {
					HelloJni.playSound(SoundManager.gear_shift_up1);
					gm.gameState = ManagerGame.GAME_STATE_START_MENU_TRACK_PICKER;
					gm.setInitNeeded(true);
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionNavigateToRacePickerAsCPU)) {
					HelloJni.playSound(SoundManager.gear_shift_up1);
					gm.gameState = ManagerGame.GAME_STATE_START_MENU_TRACK_PICKER_AS_CPU;
					gm.setInitNeeded(true);
					gm.toast("Computer Vs Computer races", Toast.LENGTH_LONG);
				} else
				if (iter.isButtonId(ManagerButtonIcon.buttonActionNavigateToSettings)) {
					HelloJni.playSound(SoundManager.gear_shift_up1);
					gm.gameState = ManagerGame.GAME_STATE_START_OPTIONS_MENU_MAIN;
					gm.setInitNeeded(true);
				}else  if (iter.isButtonId(ManagerButtonIcon.buttonActionNavigateToScores)) {
					HelloJni.playSound(SoundManager.gear_shift_up1);
					// The scores button leaves gameState unchanged. It posts the leaderboard call
					// to the activity through runOnUiThread, so the call runs later on the UI
					// thread.
					final GameHighOctaneActivity activity = (GameHighOctaneActivity)gm.getApplicationContext();
					activity.runOnUiThread(new Runnable() { public void run() {activity.googlePlusLeaderBoard();}} );
				} else
					
					if (iter.isButtonId(ManagerButtonIcon.buttonActionNavigateToControllerSetup)) {
						HelloJni.playSound(SoundManager.gear_shift_up1);
						gm.gameState = ManagerGame.GAME_STATE_START_CONTROLLER_SETUP_MENU_MAIN;
						gm.setInitNeeded(true);
					}

		}
	}

	/**
	 * Skipping the instructions restores full volume and goes straight to a new race.
	 */
	public void DoInputLogicForInstructions() {
		ManagerGame gm = ManagerGame.getSingleton();
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (iter.m_ButtonWasTouchedStateNowUp)
				if (iter.isButtonId(ManagerButtonIcon.buttonActionSkipInstructions)) {
					HelloJni.setGlobalVolume(1.0f);
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_START_NEW_RACE;
					gm.setInitNeeded(true);
				}
		}
	}

	/**
	 * Handles back and coin toggles on release, then always lays out and hit-tests the previews.
	 * drawOnly tells touchMiniMaps to neither scroll nor take taps this frame.
	 */
	public void DoInputLogicForMiniMaps(boolean enableInstructions) {
		ManagerGame gm = ManagerGame.getSingleton();
		boolean drawOnly = false; 
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (iter.m_ButtonWasTouchedStateNowUp) {
				if (iter.isButtonId(ManagerButtonIcon.buttonActionBack)) {
					HelloJni.setGlobalVolume(1.0f);
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_START_MENU_MAIN;
					gm.setInitNeeded(true);
					drawOnly = true; 
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionCoin)) {
					// The icon shows X when coins are off and blank when they are on.
					gm.m_EnableCoins = !gm.m_EnableCoins;
					if (!gm.m_EnableCoins) {
						gm.toast("coins off",Toast.LENGTH_SHORT);
						gm.getButtonIconManager().m_CoinToggleIconButtonX.setLook(ManagerTexture.icon_X);
					} else {
						gm.toast("coins on (Picked up coins drop oil!)",Toast.LENGTH_SHORT);
						gm.getButtonIconManager().m_CoinToggleIconButtonX.setLook(ManagerTexture.icon_Blank);
					}
			// Re-applies the coin setting to every map that is not a special background, including
			// index 0, by making each map current in turn. touchMiniMaps then sets the highlighted
			// map current again.
			List<BlockBuilder> list = gm.getBlockManager().m_BlockBulderContainer;
			for (int item = 0; item < list.size(); item++) {
			BlockBuilder outIter = list.get(item);
				if(outIter.m_SpecialBackGround){
					continue; 
				}
						HelloJni.setCurrentMap(outIter.m_Name);
						HelloJni.setUpCoins(gm.m_EnableCoins);
					}
					HelloJni.setGlobalVolume(1.0f);
					HelloJni.playSound(SoundManager.gear_shift_down1);
				}
			} else if (iter.isButtonDown()) {
					if (iter.isButtonId(ManagerButtonIcon.buttonActionLaps)||iter.isButtonId(ManagerButtonIcon.buttonActionBack))
						drawOnly = true;   
					}
		}

		touchMiniMaps(enableInstructions, drawOnly);
	}

	/**
	 * Handles pause-menu releases. With touch arrows on, it also turns a swipe into arrow tiles on
	 * the map.
	 */
	public void DoInputLogicForPauseMenu() {
		ManagerGame gm = ManagerGame.getSingleton();
		boolean init = false;
		ManagerButtonIcon bm = gm.getButtonIconManager();
		List<ButtonIcon> iconList = bm.m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (!iter.m_ButtonWasTouchedStateNowUp) {
				continue;
			} else if (iter.isButtonId(ManagerButtonIcon.menuOption1)) {
					HelloJni.setGlobalVolume(1.0f);
					HelloJni.playSound(SoundManager.gear_shift_up1);
					gm.gameState = ManagerGame.GAME_STATE_RESUME;
					gm.setInitNeeded(true);
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionMainMenu)) {
					HelloJni.setGlobalVolume(1.0f);
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_START_MENU_MAIN;
					gm.setInitNeeded(true);
				} else
				if (iter.isButtonId(ManagerButtonIcon.buttonActionNavigateToControllerSetupFromPausedGame)) {
					HelloJni.setGlobalVolume(1.0f);
					HelloJni.playSound(SoundManager.gear_shift_up1);
					gm.gameState = ManagerGame.GAME_STATE_START_CONTROLLER_SETUP_FROMPAUSED;
					gm.setInitNeeded(true);
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionToggleArrowTouch)) {
					gm.m_enableTouchArrows = !gm.m_enableTouchArrows;
					gm.getInputManager().m_xvelScaled = 0;
					gm.getInputManager().m_yvelScaled = 0;
					if (gm.m_enableTouchArrows)
						gm.toast("Swipe to lay down path");
					init = true;
				}

		}
		if (init)
			bm.initPauseMenuButtons();
		if (gm.m_enableTouchArrows) {
			ManagerInput im = ManagerGame.getSingleton().getInputManager();
			float vx = im.m_xvelScaled;
			float vy = im.m_yvelScaled;
			float d = vx * vx + vy * vy;
			// Only a swipe whose squared scaled velocity exceeds 3 lays arrows.
			if (Math.abs(d) > 3) {
				// atan2 returns a value from -PI to PI, so (PI - d2) times framesfactor falls
				// between 0 and about 36. For vx 2 and vy 2, d2 is PI/4 and the frame offset is
				// 13.
				float d2 = (float) Math.atan2(vx, vy);
				float framesfactor = 5.729578f;
				int arrowframe= (int)( ( (float) Math.PI - d2 )   * framesfactor);

				// The velocity is consumed, so each swipe lays one set of arrows until fresh
				// velocity arrives.
				im.m_xvelScaled = 0;
				im.m_yvelScaled = 0;
				final int x = im.m_touchxLowRes + (int) HelloJni.getCameraX() - RendererGame.halfGameWidth;
				final int y = im.m_touchyLowRes + (int) HelloJni.getCameraY() - RendererGame.halfGameHeight;
				arrowframe += ManagerBlock.ARROW_ICON_START;
				
				// The same arrow frame is written at the touch point and 8 units left, right, up
				// and down of it.
				HelloJni.setLayerItem(ManagerBlock.MAINMAP_ARROW_LAYER, x, y, arrowframe);
				HelloJni.setLayerItem(ManagerBlock.MAINMAP_ARROW_LAYER, x - 8, y, arrowframe);
				HelloJni.setLayerItem(ManagerBlock.MAINMAP_ARROW_LAYER, x + 8, y, arrowframe);
				HelloJni.setLayerItem(ManagerBlock.MAINMAP_ARROW_LAYER, x, y - 8, arrowframe);
				HelloJni.setLayerItem(ManagerBlock.MAINMAP_ARROW_LAYER, x, y + 8, arrowframe);
			}

		}
	}

	/**
	 * Leaving after a race goes to result collection rather than directly to the main menu.
	 */
	public void DoInputLogicForRaceCompleted() {
		ManagerGame gm = ManagerGame.getSingleton();
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (iter.m_ButtonWasTouchedStateNowUp){
				if (iter.isButtonId(ManagerButtonIcon.buttonActionLeaveGameBackToMainMenu)) {
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_COLLECT_RACE_REULTS;
					gm.setInitNeeded(true);
				}
			}
		}
	}

	/**
	 * Controller setup opened from pause; back returns to the paused game. Other held buttons act
	 * on their first frame and then every tenth frame after the thirtieth, so downCounter values
	 * 1, 40, 50 and 60 fire while 2 to 39 do not.
	 */
	void DoInputLogicForControllerSettupMenuPAUSED() {
		m_simpleAnimationCounterForSteeringWheelDemo += 0.01;
		m_simpleAnimationCounter += 0.5f;

		if (m_simpleAnimationCounter > 180)
			m_simpleAnimationCounter = 0;
		ManagerGame gm = ManagerGame.getSingleton();
		ManagerButtonIcon bm = gm.getButtonIconManager();
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (!iter.isButtonDown()) {
				continue;
			} else if (iter.isButtonId(ManagerButtonIcon.buttonActionBack)) {
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_PAUSE_PLAY;
					gm.setInitNeeded(true);
					break;
				}
				if (iter.downCounter == 1 || iter.downCounter > 30 && (iter.downCounter % 10) == 0)
					HelloJni.playSound(SoundManager.gear_shift_up1);
				else
					continue;
				
				switch (iter.buttonActionId) {
				case ManagerButtonIcon.buttonActionControlDec: {
					m_simpleAnimationCounter = 0;
					// The control mode stays between CONTROL_OPTION_START and CONTROL_OPTION_END.
					gm.m_User_inputMode = Math.max(ManagerGame.CONTROL_OPTION_START, gm.m_User_inputMode - 1);

				}
					break;
				case ManagerButtonIcon.buttonActionControlInc:
					m_simpleAnimationCounter = 0;
					gm.m_User_inputMode = Math.min(ManagerGame.CONTROL_OPTION_END, gm.m_User_inputMode + 1); 
					break;
				}
		
		}
	
		// disable button graphics on input limits reached
		boolean b = false;
		b = (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_START);
		// The decrement arrow dims at the lowest mode and the increment arrow at the highest.
		setIconAlpha(b, bm.m_buttonActionControlModeDec);

		b = (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_END);
		setIconAlpha( b, bm.m_buttonActionControlModeInc);
	}

	/**
	 * Same logic as the paused version, except that back goes to the main menu.
	 */
	void DoInputLogicForControllerSettupMenu() {
		m_simpleAnimationCounterForSteeringWheelDemo += 0.01;
		m_simpleAnimationCounter += 0.5f;

		if (m_simpleAnimationCounter > 180)
			m_simpleAnimationCounter = 0;
		ManagerGame gm = ManagerGame.getSingleton();
		ManagerButtonIcon bm = gm.getButtonIconManager();
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (!iter.isButtonDown()) {
				continue;
			} else if (iter.isButtonId(ManagerButtonIcon.buttonActionBack)) {
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_START_MENU_MAIN;
					gm.setInitNeeded(true);
					break;
				}
				if (iter.downCounter == 1 || iter.downCounter > 30 && (iter.downCounter % 10) == 0)
					HelloJni.playSound(SoundManager.gear_shift_up1);
				else
					continue;
				
				switch (iter.buttonActionId) {
				case ManagerButtonIcon.buttonActionControlDec: {
					m_simpleAnimationCounter = 0;
					gm.m_User_inputMode = Math.max(ManagerGame.CONTROL_OPTION_START, gm.m_User_inputMode - 1);

				}
					break;
				case ManagerButtonIcon.buttonActionControlInc:
					m_simpleAnimationCounter = 0;
					gm.m_User_inputMode = Math.min(ManagerGame.CONTROL_OPTION_END, gm.m_User_inputMode + 1); 
					break;
				}
		
		}
	
		// disable button graphics on input limits reached
		boolean b = false;
		b = (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_START);
		setIconAlpha(b, bm.m_buttonActionControlModeDec);

		b = (gm.m_User_inputMode == ManagerGame.CONTROL_OPTION_END);
		setIconAlpha( b, bm.m_buttonActionControlModeInc);
	}
	
	

	/**
	 * Handles settings releases. The cheat check runs first for every released button, and each
	 * handled toggle returns, so at most one setting changes per frame.
	 */
	public void DoInputLogicForSettingsMenu() {
		ManagerGame gm = ManagerGame.getSingleton();
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (!iter.m_ButtonWasTouchedStateNowUp) {
				continue;
			} else {
				if(iter.isButtonId(ManagerButtonIcon.buttonActionCogA)){
					// The expected press is read at cheatCount modulo the pattern length. A wrong
					// cog resets the count to 0 and does not itself start a new sequence.
					if(sequenceneededforcheat[gm.cheatCount%sequenceneededforcheat.length] == 0){
						gm.cheatCount++;
					}else{
						gm.cheatCount = 0;
					}
				}
				if(iter.isButtonId(ManagerButtonIcon.buttonActionCogB)){
					if(sequenceneededforcheat[gm.cheatCount%sequenceneededforcheat.length] == 1){
						gm.cheatCount++;
					}else{
						gm.cheatCount = 0;
					}
				}
				// After nine matching presses the lap count swaps: 1 becomes 999, and any other
				// value, e.g. 5, becomes 1.
				if(sequenceneededforcheat.length == gm.cheatCount){
					gm.cheatCount = 0;
					HelloJni.playSound(SoundManager.impact_cone_hard_3);
					if(gm.m_NumberOfLapsToRace == 1){
						gm.m_NumberOfLapsToRace = 999;
					}else{
						gm.m_NumberOfLapsToRace = 1;
					}
					gm.toast("Cheat activated, laps set at "+ gm.m_NumberOfLapsToRace,Toast.LENGTH_LONG);
					
					return;
				}
				if (iter.isButtonId(ManagerButtonIcon.buttonActionBack)) {
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_START_MENU_MAIN;
					gm.setInitNeeded(true);
					return;
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionCredits)) {
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_START_CREDITS_MENU;
					gm.setInitNeeded(true);

					// Credits text starts at -60 and DoInputLogicForCredits adds 0.5 each frame.
					gm.m_scrollText = -60;
				
					return;
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionMusicToggle)) {

					// Turning music off ends it and turning it on starts the title tune. The icon
					// shows X for off.
					gm.m_EnableGameMusic = !gm.m_EnableGameMusic;

					HelloJni.playSound(SoundManager.gear_shift_up1);
					if (!gm.m_EnableGameMusic) {
						gm.getMusicManager().endMusic();
						gm.getButtonIconManager().m_MusicToggleIconButtonX.setLook(ManagerTexture.icon_X);
					} else {
						gm.getMusicManager().beginMusic(MusicManager.TUNE_title);
						gm.getButtonIconManager().m_MusicToggleIconButtonX.setLook(ManagerTexture.icon_Blank);
					}
					return;
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionSoundEffectsToggle)) {
					gm.m_EnableGameSoundEffects = !gm.m_EnableGameSoundEffects;
					HelloJni.enableSound(gm.m_EnableGameSoundEffects);
					HelloJni.playSound(SoundManager.gear_shift_up1);
					if (!gm.m_EnableGameSoundEffects) {
						gm.getButtonIconManager().m_EffectsToggleIconButtonX.setLook(ManagerTexture.icon_X);
					} else {
						gm.getButtonIconManager().m_EffectsToggleIconButtonX.setLook(ManagerTexture.icon_Blank);
					}
					return;
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionVibrateToggle)) {
					HelloJni.playSound(SoundManager.gear_shift_up1);
					gm.m_EnableVibrate = !gm.m_EnableVibrate;
					if (!gm.m_EnableVibrate)
						gm.getButtonIconManager().m_VibrateToggleIconButtonX.setLook(ManagerTexture.icon_X);
					else
						gm.getButtonIconManager().m_VibrateToggleIconButtonX.setLook(ManagerTexture.icon_Blank);
					return;
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionRotateDeviceToggle)) {
					HelloJni.playSound(SoundManager.gear_shift_up1);
					// Off locks the orientation the device is in now (portrait, otherwise
					// landscape). On lets the sensor rotate the screen freely.
					gm.m_RotateDevice = !gm.m_RotateDevice;
					final GameHighOctaneActivity activity = (GameHighOctaneActivity)gm.getApplicationContext();
					if (!gm.m_RotateDevice){
						gm.getButtonIconManager().m_RotateDeviceToggleIconButtonX.setLook(ManagerTexture.icon_X);
						if(activity.getResources().	getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

						else
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					}
					else{
						gm.getButtonIconManager().m_RotateDeviceToggleIconButtonX.setLook(ManagerTexture.icon_Blank);
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR); 
					}
					return;
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionResetChamp)) {
					// Zeroes every racer's championship total and removes its saved key,
					// "m_ChampionshipTotal" followed by the player name. Each removal uses its own
					// editor, and apply writes it to disk in the background.
					final GameHighOctaneActivity activity = (GameHighOctaneActivity)gm.getApplicationContext();
		            SharedPreferences allsettings = activity.getPreferences(Context.MODE_PRIVATE);
				
					HelloJni.playSound(SoundManager.gear_shift_up1);
					List<RacerDetails> l = gm.getRankingsManager().getAllRacerDetails();
					for (RacerDetails value : l) {
						value.m_ChampionshipTotal = 0;
						value.m_ChampionshipTotalShownAsIncrement = 0.0f; 
						String val = "m_ChampionshipTotal" + value.getPlayerName();
						allsettings.edit().remove(val).apply();
					}
					gm.gameState = ManagerGame.GAME_CHAMPIONSHIP_RESULTS; 
					gm.setInitNeeded(true);
					gm.toast("Championship scores have been reset",Toast.LENGTH_LONG);
				} else if (iter.isButtonId(ManagerButtonIcon.buttonActionResetAll)) {
					HelloJni.playSound(SoundManager.gear_shift_up1);
					// Resetting everything is passed to gm.yesNo.
					gm.yesNo();
				}

			}
		}
	}

	/**
	 * Returns a1 unless data already equals a1, in which case it returns a2: toggle(1,1,2) is 2,
	 * toggle(2,1,2) is 1 and toggle(5,1,2) is 1.
	 */
	int toggle(int data, int a1, int a2) {
		return data != a1 ? a1 : a2;
	}

	/**
	 * The text scrolls 0.5 per frame. Holding the pause-scrolling button subtracts 0.5 first, so
	 * the net change is zero.
	 */
	public void DoInputLogicForCredits() {
		ManagerGame gm = ManagerGame.getSingleton();
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (iter.m_ButtonWasTouchedStateNowUp) {
				if (iter.isButtonId(ManagerButtonIcon.buttonActionBack)) {
					HelloJni.playSound(SoundManager.gear_shift_down1);
					gm.gameState = ManagerGame.GAME_STATE_START_MENU_MAIN;
					gm.setInitNeeded(true);
					break;

				}
			}
			if (iter.isButtonDown()) {
				if (iter.isButtonId(ManagerButtonIcon.buttonActionPauseScrollingText)) {
					gm.m_scrollText -= 0.5f;
					break;
				}
			}

		}
		gm.m_scrollText += 0.5f;
	}

	/**
	 * Vehicles are held with vehicleHold(true) while layers, vehicle logic and the camera keep
	 * running before the start.
	 */
	public void DoAllGameLogicBeforeGreenLight() {
		raceClock();
		HelloJni.vehicleHold(true);
		HelloJni.animateLayers();
		HelloJni.vehicleLogic();
		HelloJni.cameraLogicFollowHuman(RendererGame.gameWidth, RendererGame.gameHeight, overrunx, overruny);
	}

	/**
	 * Adjusts race options with the same first-press and auto-repeat rule as controller setup,
	 * then dims each arrow at its limit. Speed boost and difficulty run from 0 to 2, laps from 1
	 * to 32, racers from 8 to 20, and the engine factor from 0 to 1 in steps of 0.1.
	 */
	public void doAllGameLogicForRaceOptions() {
		m_simpleAnimationCounterForSteeringWheelDemo += 0.01;
		m_simpleAnimationCounter += 0.5f;

		if (m_simpleAnimationCounter > 180)
			m_simpleAnimationCounter = 0;
		ManagerGame gm = ManagerGame.getSingleton();
		ManagerButtonIcon bm = gm.getButtonIconManager();
		List<ButtonIcon> iconList = gm.getButtonIconManager().m_iconList;
		for (int index = 0, len = iconList.size(); index < len; index++) {
			ButtonIcon iter = iconList.get(index);
			if (!iter.isButtonDown()) {
				continue;
			}
			if (iter.downCounter == 1 || iter.downCounter > 30 && (iter.downCounter % 10) == 0)
				HelloJni.playSound(SoundManager.gear_shift_up1);
			else
				continue;

			switch (iter.buttonActionId) {
			case ManagerButtonIcon.buttonActionPlayerSpeedBoostLevelDec:
				gm.m_SpeedBoostLevel = Math.max(0, gm.m_SpeedBoostLevel - 1);
				break;
			case ManagerButtonIcon.buttonActionPlayerSpeedBoostLevelInc:
				gm.m_SpeedBoostLevel = Math.min(2, gm.m_SpeedBoostLevel + 1);
				break;
			case ManagerButtonIcon.buttonActionIncrementLaps:
				// After the cheat sets 999 laps, one increment gives Math.min(32, 1000) = 32.
				gm.m_NumberOfLapsToRace = Math.min(32, gm.m_NumberOfLapsToRace + 1);
				break;
			case ManagerButtonIcon.buttonActionDecrementLaps:
				gm.m_NumberOfLapsToRace = Math.max(1, gm.m_NumberOfLapsToRace - 1);
				break;

			case ManagerButtonIcon.buttonActionIncrementRacers:
				gm.m_NumberOfRacers = Math.min(20, gm.m_NumberOfRacers + 1);
				break;
			case ManagerButtonIcon.buttonActionDecrementRacers:
				gm.m_NumberOfRacers = Math.max(8, gm.m_NumberOfRacers - 1);
				break;
			case ManagerButtonIcon.buttonActionPlayerDifficulityLevelDec:
				// The pre-decrement writes the field first and Math.max then clamps it, so 0 goes
				// to -1 and back to 0.
				gm.m_DifficultyLevel = Math.max(0, --gm.m_DifficultyLevel);
				break;
			case ManagerButtonIcon.buttonActionPlayerDifficulityLevelInc:
				gm.m_DifficultyLevel = Math.min(2, ++gm.m_DifficultyLevel);
				break;
			case ManagerButtonIcon.buttonActionEngineFactorDec:
				// Repeated float steps of 0.1 are not exact, which is why the limit checks below
				// use < 0.1 and > 0.9 rather than equality.
				gm.m_EngineFactor = Math.max(0, gm.m_EngineFactor -= 0.10f);
				break;
			case ManagerButtonIcon.buttonActionEngineFactorInc:
				gm.m_EngineFactor = Math.min(1.0f, gm.m_EngineFactor += 0.10f);
				break;	
			case ManagerButtonIcon.buttonActionControlDec: {
				m_simpleAnimationCounter = 0;
				gm.m_User_inputMode = Math.max(ManagerGame.CONTROL_OPTION_START, gm.m_User_inputMode - 1);
			}
				break;
			case ManagerButtonIcon.buttonActionControlInc:
				m_simpleAnimationCounter = 0;
				gm.m_User_inputMode = Math.min(ManagerGame.CONTROL_OPTION_END, gm.m_User_inputMode + 1);
				break;
			}
		}
		// disable button graphics on input limits reached
		boolean b = false;
		b = (gm.m_NumberOfLapsToRace == 1);
		setIconAlpha( b,bm.m_buttonActionDecrementLaps);

		b = (gm.m_NumberOfLapsToRace == 32);
		setIconAlpha(b , bm.m_buttonActionIncrementLaps);

		b = (gm.m_NumberOfRacers == 8);
		setIconAlpha(b , bm.m_buttonActionDecrementRacers);

		b = (gm.m_NumberOfRacers == 20);
		setIconAlpha(b , bm.m_buttonActionIncrementRacers);

		b = (gm.m_SpeedBoostLevel == 0);
		setIconAlpha(b, bm.m_buttonActionSpeedBoostLevelDec);

		b = (gm.m_SpeedBoostLevel == 2);
		setIconAlpha( b,bm.m_buttonActionSpeedBoostLevelInc);

		b = (gm.m_EngineFactor < 0.1f);
		setIconAlpha(b, bm.m_buttonActionEngineFactorDec);

		b = (gm.m_EngineFactor > 0.9f);
		setIconAlpha(b, bm.m_buttonActionEngineFactorInc);

		b = (gm.m_DifficultyLevel == 0);
		setIconAlpha(b , bm.m_buttonActionDifficultyLevelDec);

		b = (gm.m_DifficultyLevel == 2);
		setIconAlpha(b , bm.m_buttonActionDifficultyLevelInc);

	}

	/**
	 * Dims an icon to 0.35 when state is true and shows it at 0.92 otherwise.
	 */
	private void setIconAlpha(boolean state, ButtonIcon icon) {
		if (state) icon.setAlpha(0.35f);
		else
			icon.setAlpha(0.92f);
	}

	/**
	 * Updates the clock, polls two flags that native code writes into shared memory, then steps
	 * the native simulation.
	 */
	public void DoAllGameLogic() {

		raceClock();

		 if (ManagerGame.m_SharedJniMemoryForCommunication.get(ManagerGame.SHARED_MEMORY_VIBRATE) == 1){
			 	// Writing 0 consumes the flag, so each signal vibrates once.
			 	ManagerGame.m_SharedJniMemoryForCommunication.put(ManagerGame.SHARED_MEMORY_VIBRATE, (short)0);
			 	ManagerGame.getSingleton().vibrate();
		 }
		 if (ManagerGame.m_SharedJniMemoryForCommunication.get(ManagerGame.SHARED_MEMORY_TENT_MUSIC) == 1){
			 	// Writing 2 instead of 0 keeps the flag away from 1, so the tune starts once and
			 	// later frames skip this branch.
			 	ManagerGame.m_SharedJniMemoryForCommunication.put(ManagerGame.SHARED_MEMORY_TENT_MUSIC, (short)2);
			 	ManagerGame.getSingleton().getMusicManager().beginMusic(MusicManager.TUNE_ctgoblin);
		 }

		 
		HelloJni.animateLayers();
		HelloJni.vehicleLogic();
		HelloJni.cameraLogicFollowHuman(RendererGame.gameWidth, RendererGame.gameHeight, overrunx, overruny);

	}
	 /**
	  * The race clock copies m_millis, with values of 0 or below becoming 0. While paused with a
	  * recorded pausedTime, the time since the pause is removed. For example m_millis 10000,
	  * m_time 5000 and pausedTime 3000 give 8000.
	  */
	 void raceClock() {
		 ManagerGame gm = ManagerGame.getSingleton();
		if (gm.m_millis > 0) {
			gm.raceClockMillis = gm.m_millis;
		} else {
			gm.raceClockMillis = 0;
		}
		if (gm.gameState == ManagerGame.GAME_STATE_PLAY_PAUSED && gm.pausedTime != 0) {
			// dec paused time
			gm.raceClockMillis -= (gm.m_time - gm.pausedTime);
		}
	}

	public void DoAllGameLogicForCompleted() {

		HelloJni.animateLayers();
		HelloJni.vehicleLogic();

		ManagerGame gm = ManagerGame.getSingleton();

		// Once the human has crossed the line, ProcessCamera replaces the human-following camera.
		if (gm.gameState == ManagerGame.GAME_STATE_RACE_HUMAN_CROSSED_LINE) {
			HelloJni.ProcessCamera(RendererGame.gameWidth, RendererGame.gameHeight, overrunx, overruny);
		} else {
			HelloJni.cameraLogicFollowHuman(RendererGame.gameWidth, RendererGame.gameHeight, overrunx, overruny);
		}
	}

	/**
	 * Animates ground layer B only for previews that touchMiniMaps last marked as inside the
	 * preview area, then steps the vehicles and camera.
	 */
	public void DoAllGameLogicForPicker() {
		ManagerGame gm = ManagerGame.getSingleton();
		List<BlockBuilder> list = gm.getBlockManager().m_BlockBulderContainer;
		for (int item = 0, len = list.size(); item < len; item++) {
			BlockBuilder outIter = list.get(item);
			if (!outIter.m_insidePreviewArea)
				continue;
			HelloJni.animateNamedLayerB(outIter.m_Name);

		}
		HelloJni.vehicleLogic();

		 HelloJni.cameraLogicFollowHuman(RendererGame.gameWidth, RendererGame.gameHeight, overrunx, overruny);

	}

	/**
	 * Scrolls the preview strip with swipe momentum and clamps it to its ends. It makes sure one
	 * preview is highlighted, then lays out every preview from index 1, growing the highlighted
	 * one and hit-testing touches. The highlighted map becomes current, and a touch-up inside it
	 * starts a race or explains why the track is locked. Index 0 is never laid out or selected
	 * here.
	 */
	void touchMiniMaps(boolean enableInstructions, boolean drawOnly) {

		ManagerGame gm = ManagerGame.getSingleton();
		MapManager m_mapManager = gm.getMapManager(); 
		List<BlockBuilder> blockBulder = gm.getBlockManager().m_BlockBulderContainer;
		
		if(gm.getInputManager().m_xvelHirRessForMenu!=0)m_swipeVelX = gm.getInputManager().m_xvelHirRessForMenu;
		
		if ( !drawOnly ) xposminimaps += m_swipeVelX;  //only change if not drawing only
		// The velocity decays by 5.5% per frame even when drawOnly stops it moving the strip.
		m_swipeVelX *= 0.945f;
		// The gap is 1% of the screen width and each item is 30% of it: a 1000-wide screen gives
		// gap 10 and items 300 wide.
		float gap =(float)(RendererGame.screenWidth) * 0.01f;
		float margin = 8.0f; // num of gaps extra to leave at far end
		
		float itemWidth = RendererGame.screenWidth * 0.3f;
		float itemheight = RendererGame.screenHeight * 0.3f;
		
		// The first preview cannot start further right than one gap short of the screen's right
		// edge.
		if (xposminimaps > RendererGame.screenWidth - gap) {
			xposminimaps = RendererGame.screenWidth - gap;
			m_swipeVelX = 0;
		}
		// The left limit allows scrolling past at least three items. With 6 builders on a
		// 1000-wide screen, s is 5 and the limit is -(310 * 5) - 80 = -1630.
		float s =Math.max(3, blockBulder.size() -1);
		if (xposminimaps < -(itemWidth + gap) * s - margin * gap) {
			xposminimaps = -(itemWidth + gap) * s - margin * gap;
			m_swipeVelX = 0;
		}

		int tx = gm.getInputManager().m_touchxHiRes;
		int ty = gm.getInputManager().m_touchyHiRes;
		boolean tup= gm.getInputManager().m_touchUp;
		
		int len = blockBulder.size();
		boolean d = true;
		for (int item = 1; item < len; item++) {
			if (!blockBulder.get(item).m_Highlighted)
				continue;
			d = false;
				break;
		}
		// nothing highlighted: highlight the last unlocked item
		if (d)
			for (int item = len - 1; item > 0; item--) {
				if (blockBulder.get(item).m_Lock)
					continue;

				blockBulder.get(item).m_Highlighted = true;

				// center around current selection
				float x = RendererGame.screenWidth;
				// Runs max(item, 4) - 1 times. For item 6 on a 1000-wide screen that is 5 steps of
				// 310, giving x -550 and a scroll offset of -470 after the margin is added.
				for (int item2 = 1; item2 < item || item2 < 4; item2++) {
					x -= itemWidth + gap;
				}

				xposminimaps = x + margin * gap;
				break;
			}

		int x = (int) xposminimaps;
		for (int item = 1; item < len; item++) {
			BlockBuilder outIter = blockBulder.get(item);
			// Lock scale closes 3.5% of its distance to 1 each frame, so 2.40 becomes 2.351.
			outIter.m_LockScale += ( 1.0f - outIter.m_LockScale) * 0.035f;// ease lock scale back to 1
			outIter.m_Xpos = x;
			outIter.m_Ypos = RendererGame.halfScreenHeight - (int) (outIter.m_selectedScaleFactor * itemheight / 2.0f);
			outIter.m_Width = (int) (outIter.m_selectedScaleFactor * itemWidth);
			outIter.m_Height = (int) (outIter.m_selectedScaleFactor * itemheight);
			// An item counts as inside the preview area when its x lies between minus two widths
			// and the screen width plus two widths.
			if (outIter.m_Xpos + outIter.m_Width > 0 - outIter.m_Width && outIter.m_Xpos - outIter.m_Width < RendererGame.screenWidth + outIter.m_Width)
				outIter.m_insidePreviewArea = true;
			else
				outIter.m_insidePreviewArea = false;
			// check if touched && inside area then highlighted
			if(!drawOnly)
				if(tx!=-1)
						if (tx >= x && tx <= x + outIter.m_Width) {
							int len1 = blockBulder.size();
							for (int i = 1; i < len1; i++) {
								blockBulder.get(i).m_Highlighted = false;
							}
							outIter.m_Highlighted = true;
						}

			if (outIter.m_Highlighted) {
				// A highlighted item eases toward scale 1.5 at 8% per frame, so 1.0 becomes 1.04.
				// Unhighlighted items ease back toward 1.0 at 25%.
				outIter.m_selectedScaleFactor2 += (1.15f -  outIter.m_selectedScaleFactor2 ) * 0.05f;
				outIter.m_selectedScaleFactor += (1.5f -  outIter.m_selectedScaleFactor ) * 0.08f;
					// During a fast swipe, a highlighted item wholly off the left edge passes the
					// highlight to the next item, and one off the right edge passes it to the
					// previous one.
					if (m_swipeVelX > 0.5f || m_swipeVelX < -0.5f) {
						if (outIter.m_Xpos < 0 - outIter.m_Width) { // fast and left of screen
							if (item < len - 1) {// move to next item on the right
								outIter.m_Highlighted = false;
								outIter = blockBulder.get(item + 1);
								outIter.m_Highlighted = true;
							}
						} else if (outIter.m_Xpos > RendererGame.screenWidth) { // fast and right of screen
							if (item < len + 1) {
								outIter.m_Highlighted = false;
								outIter = blockBulder.get(item - 1);
								outIter.m_Highlighted = true;
							}
						}
						move = 0;
					} else {
						// slowly scroll the highlighted item back on screen
						if (outIter.m_Xpos < 0) {
							move+= 2;
							xposminimaps += move;													
						} else
							if (outIter.m_Xpos + outIter.m_Width > RendererGame.screenWidth + gap) {
							move+=2;
							xposminimaps -= move;						
						}
						

					}
				
			} else {
					outIter.m_selectedScaleFactor2 +=  (  0.10f  - outIter.m_selectedScaleFactor2) * 0.05f;
					outIter.m_selectedScaleFactor +=   (  1.0f  - outIter.m_selectedScaleFactor) * 0.25f;
			}
			// Reads the item at this index instead of outIter, because the swipe branch may have
			// pointed outIter at a neighbour.
			x += blockBulder.get(item).m_selectedScaleFactor * itemWidth + gap;
		}

		for (int item = 1; item < len; item++) {
			BlockBuilder outIter = blockBulder.get(item);			
			// Previews whose top-layer sprites are enabled take the native camera position, so the
			// live view follows the camera.
			if(outIter.blockConatainer.get(ManagerBlock.MAINMAP_TOP_LAYER).m_EnableSprites){
				outIter.m_blockCameraX = (int) HelloJni.getCameraX();
				outIter.m_blockCameraY = (int) HelloJni.getCameraY();
			}
			if (outIter.m_Highlighted) {			
					outIter.blockConatainer.get(ManagerBlock.MAINMAP_TOP_LAYER).m_EnableSprites = true;
					outIter.blockConatainer.get(ManagerBlock.MAINMAP_SKIDS_LAYER).m_enable = true;
		

			    	 // The highlighted map is made current in both the map manager and native code
			    	 // on every frame.
			    	 m_mapManager.setCurrentMapName( outIter.m_Name ); 
			    	 HelloJni.setCurrentMap(outIter.m_Name); 
					if (tup) {
						final int ty2 = gm.getInputManager().m_lasttouchyHiRes;
						// A touch-up launches only if the last touch y lies within the preview's
						// scaled height.
						if (ty2 >= outIter.m_Ypos && ty2 <= outIter.m_Ypos + outIter.m_Height) {
							HelloJni.setGlobalVolume(1.0f);

							// CPU mode ignores locks. For a human player, a locked track pops its
							// lock icon to scale 2.40, plays a sound and returns without changing
							// state.
							if (outIter.m_Lock && !gm.m_CPU_Mode) {
								outIter.m_LockScale = 2.40f;
								HelloJni.playSound(SoundManager.impact_cone_hard_3);// locked item sound
								MapContainer map = m_mapManager.getMap(outIter.m_Name);
								if(lastTackSelected!=item){
									// A positive contract position means the previous track must
									// be finished in that place or better. The toast names that
									// track and its position as an ordinal.
									if (map.m_ContractFinishPosition > 0)
										gm.toast("Finish " + map.m_PreviousTrackToUnlockThisOne + " in " + (StringUtil.ordinal(m_mapManager.getMap(map.m_PreviousTrackToUnlockThisOne).m_ContractFinishPosition)) + " place or less to unlock this track");
									else
										gm.toast("This is a non playable track");
								}
								lastTackSelected = item;
								return;
							} else {
								HelloJni.playSound(SoundManager.gear_shift_up1);
								// Shows instructions first when requested, otherwise starts the
								// race directly. CPU mode adds two hint toasts.
								if (enableInstructions)
									gm.gameState = ManagerGame.GAME_STATE_START_RACE_INSTRUCTIONS;
								else {
									gm.gameState = ManagerGame.GAME_STATE_START_NEW_RACE;
									if (gm.m_CPU_Mode){
										gm.toast("Tap track to drop paint",Toast.LENGTH_LONG);
										gm.toast("Pause -> 'Cog Icon' then swipe to lay paths",Toast.LENGTH_LONG);
									}
								}
								gm.setInitNeeded(true);
								outIter.blockConatainer.get(ManagerBlock.MAINMAP_TOP_LAYER).m_EnableSprites = true;
							}
							lastTackSelected = item;
							return;
						}
					}
					
					// Vehicle positions are set up once each time a different item becomes
					// highlighted.
					if (m_pickedMap != item)
				    	HelloJni.SetUpVehiclePositions(10,  outIter.m_Name);  
					m_pickedMap = item; 

				} else {

				// An item that is neither highlighted nor the picked map has its camera put back
				// at its start position offset by half the game size, and its top-layer sprites
				// turned off.
				if (m_pickedMap != item) {
					
					outIter.m_blockCameraX = RendererGame.halfGameWidth + outIter.m_StartXpos;
					outIter.m_blockCameraY = RendererGame.halfGameHeight + outIter.m_StartYpos;
					
					
				outIter.blockConatainer.get(ManagerBlock.MAINMAP_TOP_LAYER).m_EnableSprites = false;
				}			
			}

		}

	}
}
