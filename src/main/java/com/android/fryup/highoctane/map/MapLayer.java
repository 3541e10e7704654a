/*
 * One map layer stored deflated, with the byte count needed to inflate it.
 */
package com.android.fryup.highoctane.map;

public class MapLayer {
	public int layerNumber; 
	public byte[] data;
	boolean m_Hide;
	public int sizeOfDecompressedData=-1;
	
	MapLayer( int amount) {
		data = new byte[amount];
	}
}
