package com.android.fryup.highoctane;

import com.android.fryup.highoctane.utilities.Allocate;
import com.android.fryup.highoctane.utilities.Const;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** Draw the game sprites */
public class ManagerSprite {
	private ShortBuffer m_IndexBuffer = null; 					// Allocate the short (byte code for points) buffer used by openGL
	private FloatBuffer m_VertexBuffer = null; 					// Allocate the float (actual points) buffer used by openGL
	private FloatBuffer m_VertexRadarBuffer = null; 			// Allocate the float (actual points) buffer used by openGL
	public static final int CAR_ITEM_PARTS = 3; 				// Wheels, white colour parts (red/blue etc)
	public static final int UV_QUAD_POINTS = 8;					// four UV point needed for drawing uv texture

	ManagerTexture m_textureManager	= null;		
	float m_framesFactor;
	
	void initSprites() {
		m_textureManager = ManagerGame.getSingleton().getTextureManager();
		// Frames per radian of heading. With 64 car frames this is 64 / 2π ≈ 10.19, so a heading
		// of π/2 maps to frame 16.
		m_framesFactor = (float) (ManagerTexture.amountCarFrames / (2 * Math.PI)); 				// the number of frames in a circle (2 * PI)
		setUpOnce();																			// Create and fill the int and float buffer for Game_Render2d
		// Must come after setUpOnce, because the index and vertex buffers are still null before it
		// runs.
		HelloJni.drawSpriteInit(m_framesFactor, m_IndexBuffer, m_textureManager.GetuvArray(), m_VertexBuffer);	// pass values redered in native JNI Draw sprite
	}
	
	void setUpOnce() {		
		// Do the following once.
        // STRIP METHOD - No frillis just a Quad
        //The order of vertexes: 0---1
        //                       | \ |
        //                       3---2
        // Allocate the shortbuffer(byte code for points) default vertices used by openGL
		m_IndexBuffer = Allocate.directShort(3*6); 												// 2 faces * 3 components each(for a triangle)
		m_IndexBuffer.put(Const.m_Indexarray);
		// put() leaves the position at the end; rewinding lets readers see the data from the first
		// index.
		m_IndexBuffer.position(0);

        // counterclockwise order of the vertices for front-facing triangle
        // Allocate the float buffer (actual points) default vertices. values get changed and redered in native JNI.
		m_VertexBuffer = Allocate.directFloat(3 * UV_QUAD_POINTS); 								// number of coordinates multiplied by size of float
        // Fills the 24-float buffer exactly: 3 parts × 4 corners × 2 floats. Each part is a 32x32
        // quad centred on the origin. The corners go top-left, top-right, bottom-left,
        // bottom-right, the same order Adduv writes its UV corners.
        for (int ii=0; ii<CAR_ITEM_PARTS; ii++) {												// fill the initial float buffer with a basic shape (UV buffer has real data)
			m_VertexBuffer.put(-16f);
			m_VertexBuffer.put(-16f);
												
			m_VertexBuffer.put(+16f);
			m_VertexBuffer.put(-16f);
			
			m_VertexBuffer.put(-16f);
			m_VertexBuffer.put(+16f);
													
			m_VertexBuffer.put(+16f);
			m_VertexBuffer.put(+16f);
		}
		m_VertexBuffer.position(0);
		
		// ralar icon
		m_VertexRadarBuffer = Allocate.directFloat(8); 											// number of coordinates multiplied by size of float
        // 144x144 quad centred on the origin; the eight floats fill the buffer exactly.
        float size = 72;
		m_VertexRadarBuffer.put(-size);
		m_VertexRadarBuffer.put(-size);
											
		m_VertexRadarBuffer.put(size);
		m_VertexRadarBuffer.put(-size);
		
		m_VertexRadarBuffer.put(-size);
		m_VertexRadarBuffer.put(size);
												
		m_VertexRadarBuffer.put(size);
		m_VertexRadarBuffer.put(size);
		m_VertexRadarBuffer.position(0);			
	}
}
