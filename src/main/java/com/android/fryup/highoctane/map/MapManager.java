/*
 * Loads map files from assets, keeps each layer deflated in memory and sends every layer,
 * inflated, to native code. On its first call, initOnce fills the name-to-map table with a
 * background map, eight tracks and the hit map. The tracks are chained so each one records the
 * track before it and the track it unlocks. On every call, initOnce then inflates each layer of
 * each map and passes it to HelloJni.addMapLayer with the map's name and size. setCurrentMapName
 * and m_currentHitMapName choose which entries the getters return.
 */
package com.android.fryup.highoctane.map;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.fryup.highoctane.HelloJni;
import com.android.fryup.highoctane.ManagerGame;
import com.android.fryup.highoctane.utilities.Logging;
import com.fryup.android.highoctane.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class MapManager {

	/**
	 * Layers past this count in a map file are never read.
	 */
	static final int LAYER_LIMIT_TO_LOAD_INTO_MEMORY = 7;
	static final int HIT_MAP_ANIMATION_OFFSET_FOR_ZERO = 1380;
	static final int HIT_MAP_ANIMATION_LAYER = 2;
	private static final String TAG = MapManager.class.getSimpleName();
	public static final String HIT_MAP_RESOURCE = "HitMap";
	public MapManager(){}
	public static final String HIT_MAP_RESOURCE_BACKGROUND = "checkbackground";
	/**
	 * Insertion order is kept, so map numbers follow the order of addMap calls, and initOnce sends
	 * maps to native code in that same order.
	 */
	public Map<String, MapContainer> m_TerrianMapContainer = new LinkedHashMap<String, MapContainer>();	
	private String m_currentMapName=null;
	public String m_currentHitMapName=null;
	
	
	public void initOnce(){
		if(m_TerrianMapContainer.isEmpty()){
			// Added first, so when every asset loads it gets map number 0 and the eight tracks
			// after it get 1 to 8.
			addMap(HIT_MAP_RESOURCE_BACKGROUND,-1,-1,-1,-1,"","SPECIAL");
			m_TerrianMapContainer.get(HIT_MAP_RESOURCE_BACKGROUND).mapLayerList.get(HIT_MAP_ANIMATION_LAYER).m_Hide = true;
			
			
			
			
			// Each addMap returns its track name, which becomes the next track's previous track.
			// The first track has LOCKOFF and the last one unlocks END.
			String lastTrack = addMap("Warzone Grassland", 		R.string.leaderboard_warzone_grassland_3_laps, 		R.string.leaderboard_warzone_grassland_6_laps		, R.string.leaderboard_warzone_grassland_average_lap_time, 9, "ShortNSweet","LOCKOFF");
		    lastTrack = addMap("ShortNSweet", 		    R.string.leaderboard_shortnsweet_3_laps, 		    R.string.leaderboard_shortnsweet_6_laps				, R.string.leaderboard_shortnsweet_average_lap_time, 8, "Hairpin Corner",lastTrack);
		    lastTrack = addMap("Hairpin Corner", 	    R.string.leaderboard_hairpin_corner_3_laps, 	    R.string.leaderboard_hairpin_corner_6_laps			, R.string.leaderboard_hairpin_corner_average_lap_time, 8, "Muddy Puddles",lastTrack);
		    lastTrack = addMap("Muddy Puddles", 	    R.string.leaderboard_muddy_puddles_3_laps, 		    R.string.leaderboard_muddy_puddles_6_laps			, R.string.leaderboard_muddy_puddles_average_lap_time, 7, "Turn180 Trail",lastTrack);
		    lastTrack = addMap("Turn180 Trail", 	    R.string.leaderboard_turn180_trail_3_laps, 	        R.string.leaderboard_turn180_trail_6_laps		, R.string.leaderboard_turn180_trail_average_lap_time, 6, "Square Crossover",lastTrack);
		    lastTrack = addMap("Square Crossover",      R.string.leaderboard_square_crossover_3_laps, 		R.string.leaderboard_square_crossover_6_laps		, R.string.leaderboard_square_crossover_average_lap_time, 5, "Inevitable Crash",lastTrack);
		    lastTrack = addMap("Inevitable Crash", 	    R.string.leaderboard_inevitable_crash_3_laps, 	    R.string.leaderboard_inevitable_crash_6_laps		, R.string.leaderboard_inevitable_crash_average_lap_time, 5, "Hazardous Area",lastTrack);
		    addMap("Hazardous Area", 		R.string.leaderboard_hazardous_area_3_laps, 	 	R.string.leaderboard_hazardous_area_6_laps			, R.string.leaderboard_hazardous_area_average_lap_time, 5, "END",lastTrack);
			
			
			//Send a hitmap through the system for later use
			addHitMap(HIT_MAP_RESOURCE);
		}
		
		// Runs on every call, not just the first, so each call sends all layers to native code
		// again.
		for(String mapName: m_TerrianMapContainer.keySet()){
			int w = getMap(mapName).m_mapWidth;
			int h = getMap(mapName).m_mapHeight;
			for( MapLayer iter : getMap(mapName).mapLayerList ){ 
				HelloJni.addMapLayer(decompressData(iter.data,iter.sizeOfDecompressedData), mapName, w,h);
			}
		}
		Logging.i(TAG,"initOnce completed");
		
	}
	
	
	
	
	
	String addMap(String name , int LeaderBoardID_3laps, int LeaderBoardID_6laps, int LeaderBoardID_AveLapTime, int contractFinishPosition, String unlocksTrack, String previousTrackToUnlockThisOne){
		try {

			// getMapAsset runs before put, so a map whose asset fails to open is never added and
			// every later map gets a number one lower.
			m_TerrianMapContainer.put(name ,getMapAsset(name + ".map") );
			// Position of this map in insertion order, e.g. 0 for the first map added.
			m_TerrianMapContainer.get(name).m_MapNumber = m_TerrianMapContainer.size() - 1;	
			m_TerrianMapContainer.get(name).m_LeaderBoardID_3Laps =		LeaderBoardID_3laps;	
			m_TerrianMapContainer.get(name).m_LeaderBoardID_6Laps =		LeaderBoardID_6laps;	
			m_TerrianMapContainer.get(name).m_LeaderBoardID_AveLapTime =	LeaderBoardID_AveLapTime;
			m_TerrianMapContainer.get(name).m_ContractFinishPosition = contractFinishPosition;	
			m_TerrianMapContainer.get(name).m_ContractUnlocksTrack = unlocksTrack;	
			m_TerrianMapContainer.get(name).m_PreviousTrackToUnlockThisOne = previousTrackToUnlockThisOne;	
		} catch (IOException e) {
			Logging.e(TAG,"addMap() asset error: " + name);			
		}
		// Returned even when loading failed, so the next track still names this one as its
		// previous track.
		return name; //used for next map unlocking
	}
	void addHitMap(String name){
		try {
			m_TerrianMapContainer.put(name ,getMapAsset(name + ".map") );
			// -1 keeps the hit map apart from the numbered maps.
			m_TerrianMapContainer.get(name).m_MapNumber = -1;		
		} catch (IOException e) {
			Logging.d(TAG,"addHitMap asset error: " + name);			
		}
	}

	
	
	
	public MapContainer getCurrentHitMap() {
			return m_TerrianMapContainer.get(m_currentHitMapName);
	}
	
	public MapContainer getCurrentMap() {
		return m_TerrianMapContainer.get(m_currentMapName);
	}
        
	public MapContainer getMap(String name) {
		return m_TerrianMapContainer.get(name);
	}

	public int getCurrentMapWidth() {
		return ( getCurrentMap()).m_mapWidth;
	}

	public int getCurrentMapHeight() {
		return ( getCurrentMap()).m_mapHeight;
	}

	public void setCurrentMapName(String name) {
		// Throws NullPointerException if no map has this name, and the current name is then left
		// unchanged.
		m_CurrentMapNumber = m_TerrianMapContainer.get(name).m_MapNumber;
		
		m_currentMapName=name;
		
	}
	
	public String getCurrentMapName() {
		return m_currentMapName;
	}
	private int m_CurrentMapNumber;
	public byte[] compressData(byte[] data) throws IOException {
		// Deflates in 512-byte chunks until the whole stream, ended by finish(), has been written.
		// end() then frees the deflater's native memory.
		Deflater deflater = new Deflater(Deflater.BEST_SPEED);
	    deflater.setInput(data);
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
	    deflater.finish();
	    byte[] buffer = new byte[512];
	    while (!deflater.finished())
	    {
	        int count = deflater.deflate(buffer);
	        outputStream.write(buffer, 0, count);
	    }
	    deflater.end();   
	    byte[] output = outputStream.toByteArray();
	    outputStream.close();
	    return output;
	}

	
	public byte[] decompressData(byte[] data, int orgSize) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		// orgSize must be the original length. One inflate call fills this buffer, and any bytes
		// it does not produce stay zero. Malformed data is only printed, so the caller still gets
		// the buffer back.
		byte[] buffer = new byte[orgSize];
		try{
			inflater.inflate(buffer);
		}
		catch(DataFormatException e){
			e.printStackTrace();
		}

		inflater.end();
		return buffer;
	}	
	

	
	
 
	MapContainer getMapAsset(String fileName) throws  IOException{
		MapContainer mapContainer = new MapContainer();
		mapContainer.mapLayerList = new ArrayList<MapLayer>();
		int value;
		Context context = ManagerGame.getSingleton().getApplicationContext();
		AssetManager assetManager = context.getResources().getAssets();
	    
        InputStream input;
        try {
            input = assetManager.open("data/" + fileName);
        } catch (IOException e) {
            throw new IOException("*** BAD FILENAME: " + fileName);
        }

		// Reads the whole asset into memory. The file is little-endian: a layer count, then for
		// each layer a header followed by its cells.
		byte[] buffer2 = new byte[input.available()];
		input.read(buffer2);	
		//Create bytebuffer round file
		ByteBuffer bb1 = ByteBuffer.wrap(buffer2);
		bb1.order(ByteOrder.LITTLE_ENDIAN);
		//scan number of layers, only load in a limited amount to save memory
		value = Math.min(bb1.getInt(),LAYER_LIMIT_TO_LOAD_INTO_MEMORY);
		mapContainer.setAmountOfLayersLoaded(value) ; 

		// Each layer repeats its header. Width, height, start and icon size are stored on the
		// container, so the last layer read sets them.
		for(int layerIndex = 0; layerIndex < mapContainer.getAmountOfLayersLoaded() ; layerIndex++) {
			StringBuilder sb = new StringBuilder();
			// A length byte followed by that many one-byte characters. The name is read past and
			// not stored, and a length byte above 127 reads as negative and skips the loop.
			int amountChar = bb1.get();
			for(int n=0; n < amountChar; n++){
				sb.append((char)bb1.get());
			}
			// Truncated to short, so a width above 32767 becomes negative.
			mapContainer.m_mapWidth = (short)bb1.getInt();
			mapContainer.m_mapHeight = (short)bb1.getInt();
			mapContainer.m_StartX = bb1.getInt();
			mapContainer.m_StartY = bb1.getInt();
			mapContainer.mapIconWidth = bb1.getInt();
			mapContainer.mapIconHeight = bb1.getInt();
			// Two bytes per cell: a 100×80 layer reads 16000 bytes, which are stored deflated with
			// sizeOfDecompressedData set to 16000.
			final int size =  mapContainer.m_mapWidth *  mapContainer.m_mapHeight;
			MapLayer mapLayer = new MapLayer(size);	
			//Hide all higher layers by default
			mapLayer.m_Hide = (layerIndex>3?true:false);
			
			mapLayer.layerNumber = layerIndex;
			byte[] mem = new byte[ size * 2 ];
			// A file shorter than this throws BufferUnderflowException. That is not an
			// IOException, so it passes through addMap's catch.
			bb1.get(mem, 0, size*2);
				mapLayer.sizeOfDecompressedData = mem.length;
				mapLayer.data = compressData(mem);
			mapContainer.mapLayerList.add(mapLayer);
		}
		input.close();
		return mapContainer;
	}

	
	/**
	 * Number cached by setCurrentMapName, or 0 before that method is first called.
	 */
	public int getCurrentMapNumber() {
		return m_CurrentMapNumber;
	}
	
}
