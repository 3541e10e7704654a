/*
 * Registers the game's sound effects with native code. setUpNativeSound passes the application's
 * AssetManager to HelloJni, and initSound asks HelloJni to load each effect file. The constants
 * are positions in that load sequence, so each constant must match the place of its call in
 * initSound, and a new sound needs a constant and a load call at the same position.
 */
package com.android.fryup.highoctane.audio;

import com.android.fryup.highoctane.HelloJni;
import com.android.fryup.highoctane.ManagerGame;

public class SoundManager
{
	static public final int impact_car_low_1 = 0;
	static public final int impact_car_low_2 = 1;
	static public final int impact_car_low_3 = 2;
	
	static public final int tyre1 = 3; 
	static public final int tyre2 = 4;  
	static public final int tyre3 = 5;  
	
	static public final int impact_cone_hard_1 = 6;
	static public final int impact_cone_hard_2 = 7;
	static public final int impact_cone_hard_3 = 8;
	
	static public final int impact_cone_light_1 = 9; 
	static public final int impact_cone_light_2 = 10; 
	static public final int impact_cone_light_3 = 11; 	
	
	static public final int tyres_asphalt_roll = 12;
	static public final int tyres_asphalt_skid = 13;

	static public final int tyres_dirt_roll = 14;
	static public final int tyres_dirt_skid = 15;
	
	static public final int tyres_grass_roll = 16;
	static public final int tyres_grass_skid = 17;
	
	static public final int tyres_gravel_roll = 18;
	static public final int tyres_gravel_skid = 19
					;

	static public final int gear_shift_down1 = 20; 
	static public final int gear_shift_up1 = 21;
	static public final int tyre_asphalt_skid2 = 22; 

	/**
	 * Counts load calls. After initSound it is 23, one more than the highest constant.
	 */
	private int AssetCount = 0;
	
	public void setUpNativeSound()
	{
		ManagerGame gm = ManagerGame.getSingleton();
		HelloJni.setUpNativeSound(gm.getApplicationContext().getResources().getAssets());
	}
	
	// load order matches the sound constants above
	public void initSound()
	{
		loadAssetSupport("impact_car_low_1");
		loadAssetSupport("impact_car_low_2");
		loadAssetSupport("impact_car_low_3");
		loadAssetSupport("tyre1");
		loadAssetSupport("tyre2");
		loadAssetSupport("tyre3");
		// These file names differ from the constant names (impact_hard_1 against
		// impact_cone_hard_1), so a sound is matched to its constant by call position, not by
		// name.
		loadAssetSupport("impact_hard_1"); //6
		loadAssetSupport("impact_hard_2"); // 7
		loadAssetSupport("impact_hard_3"); // 8
		loadAssetSupport("impact_cone_1"); // 9
		loadAssetSupport("impact_cone_2"); // 10
		loadAssetSupport("impact_cone_3"); // 11
		loadAssetSupport("tyre_asphalt_roll"); //12
		loadAssetSupport("tyre_asphalt_skid");	//13
		loadAssetSupport("tyre_dirt_roll");
		loadAssetSupport("tyre_dirt_skid");
		loadAssetSupport("tyre_grass_roll");
		loadAssetSupport("tyre_grass_skid");
		loadAssetSupport("tyre_gravel_roll");
		loadAssetSupport("tyre_gravel_skid");
		loadAssetSupport("gear_shift_down1"); // 20
		loadAssetSupport("gear_shift_up1"); // 21
		loadAssetSupport("tyre_asphalt_skid2"); // 22		
	}	
		
	private int loadAssetSupport( String fileName) 
	{		
		// Builds the asset path from the bare name, so "tyre1" becomes sounds/tyre1.ogg. The count
		// returned is one past the sound's index, so the first load returns 1 for constant 0.
		HelloJni.loadAsset("sounds/"+fileName+".ogg");		
		return ++AssetCount;
	}
	
}
