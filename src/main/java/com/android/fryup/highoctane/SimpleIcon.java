package com.android.fryup.highoctane;

import android.opengl.GLES10;

import com.android.fryup.highoctane.utilities.Allocate;
import com.android.fryup.highoctane.utilities.Const;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** Simple icon with no gl vector (2d) support.
 */
public class SimpleIcon
{
	private FloatBuffer mVertexBuffer = null;
		
	/**
	 * Static, so one six-index buffer is shared by every icon; it is filled once, by the first
	 * setUp call.
	 */
	private static ShortBuffer mIndexBuffer = null;

	private ShortBuffer uvArrayForDebug = null;
		
	void drawIcon( int x, int y, float scaleX, float scaleY, int GFXNumber, float ang )
	{
		// A negative image number draws nothing and leaves the matrix untouched.
		if ( GFXNumber >= 0)
		{
			GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mVertexBuffer);
			GLES10.glPushMatrix();
			GLES10.glTranslatef(x, y, 0);
			
			if ( ang != 0 )
			{
				GLES10.glRotatef( ang, 0.0f, 0.0f, 1.0f);
			}
			
			// Z scale is 0 because the quad is flat in 2D.
			if ( scaleX != 1.0f || scaleY != 1.0f )
			{
				GLES10.glScalef( scaleX, scaleY, 0.0f);
			}
			
			ShortBuffer texbuf = ManagerGame.getSingleton().getTextureManager().GetuvArray();
			// Each image owns 8 shorts in the atlas UV array (4 corners, u and v), so image 3
			// starts at 24.
			texbuf.position( GFXNumber*8);
			GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, texbuf);
			
	  	    // Two triangles make the quad; 6 indices always, matching the shared index buffer.
	  	    GLES10.glDrawElements( GLES10.GL_TRIANGLES, 6, GLES10.GL_UNSIGNED_SHORT, mIndexBuffer);
	  	    
			GLES10.glPopMatrix();
		}
	}
	
	/**
	 * Sets no vertex or texture pointer, so setUpIconForRender must be called first for the image
	 * wanted.
	 */
	void drawIcon( float x, float y, float ang )
	{
		GLES10.glPushMatrix();
				
		GLES10.glTranslatef(x, y, 0);
		GLES10.glRotatef( ang, 0.0f, 0.0f, 1.0f);
		GLES10.glDrawElements( GLES10.GL_TRIANGLES, 6, GLES10.GL_UNSIGNED_SHORT, mIndexBuffer);
		
		GLES10.glPopMatrix();
	}
	
	public void drawIconForDebug( int vx, int vy, FloatBuffer vertexBuffer)
	{
	}
	
	/** sets the vertex buffer and the texture coordinates of the image
	 * on the open gl texture atlas
	 * 
	 * @param GFXNumber - index of image on open gl texture
	 */
	public void setUpIconForRender( int GFXNumber )
	{						
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mVertexBuffer);
		ShortBuffer texbuf = ManagerGame.getSingleton().getTextureManager().GetuvArray();
		texbuf.position( GFXNumber*8);
		GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, texbuf);
	}
	
	/** mainly for use with dynamic text icons so a text icon can be recycled
	 * call setUpIconForRender(int GFXNumber ) to draw the final gfx block 
	 * use setUp for icons that are static throughout run time
	 * @param width - scale x cartesian coordinate
	 * @param height - scale y cartesian coordinate
	 */
	public void setDimensions ( int width, int height)
	{
	   // Requires setUp to have run, since it overwrites the existing buffer in place rather than
	   // allocating.
	   mVertexBuffer.position(0);
	   mVertexBuffer.put( -( width / 2 ));
	   mVertexBuffer.put( -( height/ 2 ) );
	   mVertexBuffer.put((width / 2 ) );
	   mVertexBuffer.put( -(height/ 2 )  );
	   mVertexBuffer.put(-( width / 2 ) );
	   mVertexBuffer.put( (height/ 2 ) );
	   mVertexBuffer.put(( width / 2 ) );
	   mVertexBuffer.put(( height/ 2 ) );
		mVertexBuffer.position(0);
	}

	/**
	 * @param width - scale x cartesian coordinate
	 * @param height - scale y cartesian coordinate
	 */
	void setUp ( int width, int height)
	{
		setUp(width, height, 0,0, 1024, 1024);
	}
	
	
	/** sets up the shared index buffer and the vertex buffer
	 * using the dimensions of the gfx; the uv arguments are not used
	 * to draw the image call drawIcon
	 */
	public void setUp ( int width, int height,int u1,int v1, int u2, int v2)
	{
		 if ( mIndexBuffer == null)
		 {
			 mIndexBuffer = Allocate.directShort( 6 );
			 mIndexBuffer.put( Const.m_StandardIndexArray );
			 mIndexBuffer.position( 0 );
		 }
		 
		mVertexBuffer = Allocate.directFloat(8 );
														
		// Integer halves: width 5 gives -2..2, so odd sizes lose one unit.
		mVertexBuffer.put( -( width / 2 ));
		mVertexBuffer.put( -( height/ 2 ) );
		
		mVertexBuffer.put((width / 2 ) );
		mVertexBuffer.put( -(height/ 2 )  );
		
		mVertexBuffer.put(-( width / 2 ) );
		mVertexBuffer.put( (height/ 2 ) );
		
		mVertexBuffer.put(( width / 2 ) );
		mVertexBuffer.put(( height/ 2 ) );
		// Rewound so GL reads from the first corner.
		mVertexBuffer.position(0);	
	}	
}
