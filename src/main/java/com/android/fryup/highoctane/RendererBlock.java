package com.android.fryup.highoctane;

import android.opengl.GLES10;

import com.android.fryup.highoctane.utilities.Allocate;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Holds the tile buffers for one map layer, so each layer renders from its own vertex, index and
 * UV data.
 */
public class RendererBlock
{
	private static final String TAG = RendererBlock.class.getSimpleName();
	boolean m_enable = true;
	boolean m_EnableSprites = false;
	
	FloatBuffer mTilesVertexBuffer = null;
	
	ShortBuffer mTilesIndexBuffer = null;
	
	ShortBuffer mTilesUVBuffer = null;
	final int m_usesLayerNumber;
	final int m_iconsPerTextureWidth;
		
	RendererBlock(int usesLayerNumber, int amountBlocksAcrossTextureWidth, int amountBlocksAcrossTextureHeight,int mapWidth)
	{
		m_usesLayerNumber = usesLayerNumber;
		m_iconsPerTextureWidth =  amountBlocksAcrossTextureWidth;
	}
		
	/** 
	 * allocates the vertex, index and uv buffers once, they are kept for the life of the object
	 * @param size -number of square of tiles that can be in view at once
	 */
	void allocateRenderBuffer( int size)
	{			

		// Each buffer is allocated only while null, so a later call with a larger size keeps the
		// old, smaller buffers.
		if ( mTilesVertexBuffer == null)
		{
			int totalElements = size*4; // for each tile, 4 vertices
			int quadSize = totalElements*3; // for each vertex, 3 floats
			

			mTilesVertexBuffer = 
				Allocate.directFloat(quadSize);
		}

		if ( mTilesIndexBuffer == null)
		{
			// Two triangles per tile, three indices each: 10 tiles need 60 indices.
			int numberOfTriangleIndices = size*6;			
			mTilesIndexBuffer = 
				Allocate.directShort(numberOfTriangleIndices);
		}
		
		if ( mTilesUVBuffer == null)
		{
			// Four corners per tile, a u and v short each: 10 tiles need 80 shorts.
			int uvsize = size*8;			
			mTilesUVBuffer = 
				Allocate.directShort(uvsize);
		}		
	}

	/** sets vertex and index data for batch render 
	 * 
	 * @param w - width of block
	 * @param h - height of block
	 * @param scrollx - x offset
	 * @param scrolly - y offset
	 */
	void preSetUpRenderBuffer(int w, int h, int scrollx,
			int scrolly) 
	{		
		HelloJni.setVertexBufferDataForTiles(mTilesVertexBuffer, w, h,scrollx, scrolly);		
		HelloJni.setIndexBufferDataForTiles(mTilesIndexBuffer, w, h);		
	}
	
	/**
	 * The layer number and icons-per-row values come from the constructor and select the layer's
	 * tiles.
	 */
	int setRenderBuffers(int startx, int starty ,int width,int height,int m_mapWidth)
	{	
		return HelloJni.RenderLayer(startx, starty, width, height, m_usesLayerNumber,mTilesUVBuffer,mTilesIndexBuffer,m_iconsPerTextureWidth,m_mapWidth);
	}
	
	int setRenderBuffersForLayerZero(int startx, int starty ,int width,int height,int m_mapWidth)
	{
		return HelloJni.RenderLayerZero(startx, starty, width, height,mTilesUVBuffer,m_mapWidth);	
	}	

	/** draws the prepared tile buffers
	 * 
	 * @param numverIndexInvertices - number of indices to draw
	 */
	void drawBlocks(int numverIndexInvertices)
	{
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mTilesVertexBuffer);
		GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, mTilesUVBuffer);
		// The count must not exceed the index buffer's size*6 capacity.
		GLES10.glDrawElements(GLES10.GL_TRIANGLES, numverIndexInvertices, GLES10.GL_UNSIGNED_SHORT, mTilesIndexBuffer);
	}
}
