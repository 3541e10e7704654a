/*
 * Holds one map's loaded layers, size, start position and icon size, plus its leaderboard IDs and
 * track-unlock chain. A value of -1 or null means not set.
 */
package com.android.fryup.highoctane.map;

import java.util.List;

public class MapContainer {

	public int m_StartX; 
	public int m_StartY;
	public List<MapLayer> mapLayerList;
	private int amountOfLayersLoaded=-1;
	public int m_mapWidth=-1;
	public int m_mapHeight=-1;
	public int m_MapNumber;
	int mapIconWidth;
	int mapIconHeight;

	public int m_LeaderBoardID_3Laps=-1;
	public int m_LeaderBoardID_6Laps=-1;
	public int m_LeaderBoardID_AveLapTime=-1;		
	public String m_ContractUnlocksTrack=null;
	public String m_PreviousTrackToUnlockThisOne=null;
	public int    m_ContractFinishPosition=-1;
	
	public void setAmountOfLayersLoaded(int amount){
		this.amountOfLayersLoaded = amount;
	}
	
	public int getAmountOfLayersLoaded(){
		return this.amountOfLayersLoaded  ;
	}
	/**
	 * layer indexes mapLayerList, so it must be below the number of layers loaded.
	 */
	public boolean isHide(int layer){
		return mapLayerList.get(layer).m_Hide; 
	}

}
