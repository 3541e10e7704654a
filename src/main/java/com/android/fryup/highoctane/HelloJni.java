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
	public static boolean loadLibraryFailedToLoad = false;

	static {
		try {
			System.loadLibrary("hello-jni");

			loadLibraryFailedToLoad = false; // loaded fine so it worked!
		} catch (UnsatisfiedLinkError e) {
			Logging.e("JNI", "WARNING: Could not load hello-jni.so : " + e);
			Logging.e("JNI", "MAKE SURE NATIVE LIB USES SAME ANDROID TARGET VERSION!!! " + e);
			loadLibraryFailedToLoad = true;
		}
	}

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

	public static native void setVertexBufferDataForTiles(FloatBuffer vertexBuffer, int vOffset,int numVertices, int bufferOffset, int draw);

	public static native void setIndexBufferDataForTiles(ShortBuffer indexBuffer, int indexOffSet,int numberOfIndicies);

	public static native void vehicleHold(boolean hold);

	public static native void initCommunication(ShortBuffer playerPacket);

	public static native int playSound(int soundEnumarion);

	public static native void setGlobalVolume(float volume);

	public static native void setTurnAmount(float turnAmount, int playerNumBere);

	public static native void setVehiclePerformance(int playerNumber, float speedUpHill, boolean getReadyToSpinTyres,
	                                                String id, float accel, float grip, float steer);

	public static native void addEffect(float x, float y, float z, float xv, float yv, float zv, float l, float r, float c);

	public static native void effectInit(int intWidthBase, int intWidthTexture);

	public static native void effectInitOLD(ShortBuffer indexBufferPtr, ShortBuffer texturePtr, FloatBuffer vertexPtr);

	public static native void drawSpriteInit(float scale,ShortBuffer indexBufferPtr, ShortBuffer texturePtr, FloatBuffer vertexPtr);

	public static native void doEffectLogic();

	public static native void drawAllEffects();

	public static native void drawRect(float x, float y, float width, float height, float r, float g, float b, float a);

	public static native void SetCameraTarget(float lookAbove, float lookBehind);

	public static native float AddCameraTarget(float lookAbove, float lookBehind, int isCamera, int frameCount);

	public static native void enableSound(boolean enable);

	public static native void setCurrentMap(String a_MapLocation);

	public static native int addMapLayer(byte[] intArrayForShortWords,
	                                     String StringValueOfMapLayer, int w, int h);

	public static native int updateMapLayer(byte[] intArrayForShortWords,
	                                        int arrayIndex, String StringValueOfMapLayer);

	public static native void setUpMapPointers();

	public static native void setSpriteColour(int SpriteID, float r, float g,
			float b, float a);

	public static native int RenderLayerZero(int xPixelCount, int yPixelCount,
	                                         int SpriteMapWidth, int levelY, ShortBuffer indexBufferPtr,
	                                         int IndexVerticiesOffSet);

	public static native int RenderLayer(int xPixelCount, int yPixelCount,
	                                     int SpriteMapWidth, int levelY, int IndexVerticiesOffSet, ShortBuffer indexBufferPtr,
	                                     ShortBuffer mapDataPtr, int playerXSpace, int playerYspace);

	public static native void setUpRace(String a_TerrianMapNameAndLocation,
	                                    int a_NumberOfLapsToSet, boolean a_bPlayerOne, boolean a_bPlayerTwo,
	                                    boolean a_bPlayerThree);

	public static native void cameraLogicFollowHuman(int playerOneX,
	                                                 int playerOneY, int playerTwoX, int playerTwoY);

	public static native void Text(String text, int x, int y,
	                               int charPerLineOption, int textIndex);

	public static native void RenderOverlayText(int muliPlayerType,
	                                            int numberOfLapsLeft, long integerRaceTime);

	public static native void RenderSprites(int xPixelCount, int yPixelCount);

	public static native void InitRadarDots(int width, int height);

	public static native void ProcessCamera(int levelHeight, int zoomLevel,
	                                        int centerXOffset, int centerYOffset);

	public static native void SetUpVehiclePositions(int numberOfItems,
	                                                String string);

	public static native void SaveMap(String file);

	public static native float getCameraX();

	public static native float getCameraY();

	public static native void UpdateRawCopyTyreMarks(ByteBuffer byteBuffer);

	public static native void fontCharReset(int stringLength, int charPerLineOption,
	                                        FloatBuffer vertexBuffer,
	                                        ShortBuffer indicesBuffer,
	                                        ShortBuffer textureBuffer, ShortBuffer colourBuffer);
	
	public static native void RenderTyreMarks (int z);
    public static native void RenderTyreMarksCAUSECACHEHIT();
    public static native void doTyreMarksBegin (ByteBuffer lastTyreMarkPositonX, ByteBuffer lastTyreMarkPositiony,ByteBuffer nextTyreMarkPositionX, ByteBuffer nextTyreMarkPositiony, ByteBuffer tyreType);

	public static native void hackVehicleToCam(int a_PlayerNumber);
	
	public static native int getIconValue(int id,int x,int y);
	public static native void setIconValue(int id,int x,int y,int value);
	public static native void replaceIconValue(int id,int x,int y);
	public static native void addIconValue(int id,int x,int y,int value);
	public static native void setLayerItem(int id,int x,int yOff, int value);
	
	public static native void setCameraTarget(int id);
	public static native void DrawIconInAShitWay(float x, float y, float a, int b, float c, float d, float e, float f, FloatBuffer tempVertPointer, float layerItemRotCalc);
	public static native void setUpCoins(boolean reset);
	public static native void vehicleLogic();
	
	public static native void animateNamedLayerB(String animate);
	public static native void animateLayers();
	public static native void vehicleLogicSimple();
	public static native void SetTextColour(float r, float g, float b, float a);
	public static native void MakeAllVehicleInView();
	public static native void SetCameraFollowThisVehicle(int a_NumPlayer);

}
