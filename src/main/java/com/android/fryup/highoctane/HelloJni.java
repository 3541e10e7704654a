/*
 * Declares the Java side of the native game library: a static initializer tries to load it once
 * when the class is first used, and each native method binds to a function in that library. All
 * calls are static, so the class holds no instance state. The activity reads
 * loadLibraryFailedToLoad to decide whether any of these methods may be called.
 */
package com.android.fryup.highoctane;

import android.content.res.AssetManager;

import com.android.fryup.highoctane.utilities.Logging;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Wrapper for native library
 */
public class HelloJni {
	/**
	 * True means the library is absent, so calling any native method here would throw
	 * UnsatisfiedLinkError.
	 */
	public static boolean loadLibraryFailedToLoad = false;

	static {
		try {
			// loadLibrary maps the name to libhello-jni.so in the app's native library directory;
			// the error is caught rather than rethrown, so the class still initializes and the
			// activity can show its install-failed dialog instead of crashing.
			System.loadLibrary("hello-jni");

			loadLibraryFailedToLoad = false; // loaded fine so it worked!
		} catch (UnsatisfiedLinkError e) {
			Logging.e("JNI", "WARNING: Could not load hello-jni.so : " + e);
			Logging.e("JNI", "MAKE SURE NATIVE LIB USES SAME ANDROID TARGET VERSION!!! " + e);
			loadLibraryFailedToLoad = true;
		}
	}

	/**
	 * None of the methods below has a Java body; unless registered through RegisterNatives, each
	 * binds by JNI naming to a function named from this package, class and method, so renaming a
	 * method or moving the class breaks the link at its first call.
	 */
	public static native void shutdownNativeSound();

	public static native void clearAllSound();

	public static native void setUpNativeSound(AssetManager assetManager);

	public static native void SetUpManager(AssetManager assetManager);

	public static native void loadAsset(String fileName);

	// use this to unpack and process Ogg file
	public static native void ConvertOggToPCM(Object pcmData, String fileName);

	public static native void freeAssets();

	public static native void closeDownJni();

	public static native void InitTextureValue(ShortBuffer texturePtr);

	public static native void CleanHWTexture(ByteBuffer textureBuffer);

	public static native void setVertexBufferDataForTiles(FloatBuffer vertexBuffer, int blocksAcross,int blocksDown, int scrollX, int scrollY);

	public static native void setIndexBufferDataForTiles(ShortBuffer indexBuffer, int blocksAcross,int blocksDown);

	public static native void vehicleHold(boolean hold);

	public static native void initCommunication(ShortBuffer playerPacket);

	/**
	 * Takes a sound constant such as SoundManager.gear_shift_up1, as the activity's back handling
	 * passes; the activity does not use the int result.
	 */
	public static native int playSound(int soundEnumarion);

	/**
	 * The activity calls this with 1.0f when leaving the pause screens or track pickers.
	 */
	public static native void setGlobalVolume(float volume);

	public static native void setTurnAmount(float turnAmount, int pedalState);

	public static native void setVehiclePerformance(int gridPosition, float topSpeed, boolean playerDrives,
	                                                String name, float r, float g, float b);

	public static native void addEffect(float x, float y, float xv, float yv, float r, float g, float b, float scale, float fade);

	public static native void effectInit(int effectFrame, int intWidthTexture);

	public static native void effectInitOLD(ShortBuffer indexBufferPtr, ShortBuffer texturePtr, FloatBuffer vertexPtr);

	public static native void drawSpriteInit(float scale,ShortBuffer indexBufferPtr, ShortBuffer texturePtr, FloatBuffer vertexPtr);

	public static native void doEffectLogic();

	public static native void drawAllEffects();

	public static native void drawRect(float x, float y, float width, float height, float r, float g, float b, float a);

	public static native void SetCameraTarget(float lookAbove, float lookBehind);

	public static native float AddCameraTarget(float dx, float dy, int gameWidth, int gameHeight);

	public static native void enableSound(boolean enable);

	public static native void setCurrentMap(String a_MapLocation);

	public static native int addMapLayer(byte[] layerData,
	                                     String mapName, int w, int h);

	public static native int updateMapLayer(byte[] layerData,
	                                        int layerNumber, String mapName);

	public static native void setUpMapPointers();

	public static native void setSpriteColour(int SpriteID, float r, float g,
			float b, float a);

	public static native int RenderLayerZero(int startX, int startY,
	                                         int width, int height, ShortBuffer uvBuffer,
	                                         int mapWidth);

	public static native int RenderLayer(int startX, int startY,
	                                     int width, int height, int layerNumber, ShortBuffer uvBuffer,
	                                     ShortBuffer indexBuffer, int iconsPerTextureWidth, int mapWidth);

	public static native void setUpRace(String a_TerrianMapName,
	                                    int a_NumberOfLapsToSet, boolean a_bCPU_Mode, boolean a_bSpeedX1,
	                                    boolean a_bEnableCoins);

	public static native void cameraLogicFollowHuman(int gameWidth,
	                                                 int gameHeight, int overrunX, int overrunY);

	public static native void Text(String text, int x, int y,
	                               int font, int alignment);

	public static native void RenderOverlayText(int gameWidth,
	                                            int gameHeight, long raceTimeMillis);

	public static native void RenderSprites(int shadowFrame, int smokeFrame);

	public static native void InitRadarDots(int dotFrame, int amountOfRacers);

	public static native void ProcessCamera(int gameWidth, int gameHeight,
	                                        int overrunX, int overrunY);

	public static native void SetUpVehiclePositions(int numberOfRacers,
	                                                String mapName);

	public static native void SaveMap(String file);

	public static native float getCameraX();

	public static native float getCameraY();

	public static native void UpdateRawCopyTyreMarks(ByteBuffer byteBuffer);

	public static native void fontCharReset(int firstTextureIndexSmall, int firstTextureIndexBig,
	                                        FloatBuffer vertexBuffer,
	                                        ShortBuffer uvArray,
	                                        ShortBuffer uvBuffer, ShortBuffer indexBuffer);
	
	public static native void RenderTyreMarks (int z);
    public static native void RenderTyreMarksCAUSECACHEHIT();
    public static native void doTyreMarksBegin (ByteBuffer sketchPad, ByteBuffer sketchPadMask,ByteBuffer singleIcon, ByteBuffer rawPixelDataCopy, ByteBuffer tyreMarksGfx);

	public static native void hackVehicleToCam(int a_PlayerNumber);
	
	public static native int getIconValue(int id,int x,int y);
	public static native void setIconValue(int id,int x,int y,int value);
	public static native void replaceIconValue(int from,int to,int layer);
	public static native void addIconValue(int id,int x,int y,int value);
	public static native void setLayerItem(int layer,int x,int y, int value);
	
	public static native void setCameraTarget(int id);
	public static native void DrawIconInAShitWay(float x, float y, float scale, int look, float r, float g, float b, float a, FloatBuffer vertexBuffer, float angle);
	public static native void setUpCoins(boolean reset);
	public static native void vehicleLogic();
	
	public static native void animateNamedLayerB(String animate);
	public static native void animateLayers();
	public static native void vehicleLogicSimple();
	public static native void SetTextColour(float r, float g, float b, float a);
	public static native void MakeAllVehicleInView();
	public static native void SetCameraFollowThisVehicle(int a_NumPlayer);

}
