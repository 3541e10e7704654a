/*
 * Keeps one preview entry per numbered map, with its lock state, star rating and last result, and
 * draws those previews along with the shared tyre-mark textures used while drawing map layers.
 * initBlocksOnce builds the BlockBuilder list. preSetUpRenderBuffers prepares each builder's layer
 * renderers and fills the two static tyre-mark textures. drawMiniMaps then draws each visible
 * preview in its own viewport through drawAllLayers, and drawMiniMapsText adds the labels.
 * initTyreMarks has to run before preSetUpRenderBuffers, because the raw pixel buffer it allocates
 * is what both textures are filled from.
 */
package com.android.fryup.highoctane;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLU;

import com.android.fryup.highoctane.font.FontManager;
import com.android.fryup.highoctane.map.MapContainer;
import com.android.fryup.highoctane.utilities.Allocate;
import com.android.fryup.highoctane.utilities.AssetUtil;
import com.android.fryup.highoctane.utilities.CameraUtil;
import com.android.fryup.highoctane.utilities.Const;
import com.android.fryup.highoctane.utilities.FpsCounter;
import com.android.fryup.highoctane.utilities.GLUtil;
import com.android.fryup.highoctane.utilities.StringUtil;
import com.android.fryup.highoctane.utilities.Texture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * The two tyre-mark textures are static fields, so creating or deleting them through any instance
 * affects every instance.
 */
public class ManagerBlock
{
	/**
	 * There are two textures so that the skids layer can alternate between them on each draw. Both
	 * stay null until preSetUpRenderBuffers creates them, and they return to null after
	 * invalidateAllBlockTextures.
	 */
	static Texture blocksTexture99 = null;
	static Texture blocksTexture101 = null;
	
    /**
     * Flipped on every skids-layer draw: true selects blocksTexture99 and false selects
     * blocksTexture101.
     */
    private boolean m_swap = false;

    /**
     * Holds one entry for each map that has a map number, in the order the map container's entries
     * are iterated. drawMiniMapsText also draws these list indices as the map numbers.
     */
    public List<BlockBuilder> m_BlockBulderContainer = new ArrayList<BlockBuilder>();

    /**
     * Added to both the across and down block counts so that a partly scrolled view still has
     * blocks covering its edges.
     */
    static final int edgeOverrunAmountInBlockUnits = 2;

    ManagerGame m_gm = null;

    /**
     * These direct buffers stay null until the first initTyreMarks call allocates them all
     * together.
     */
    ByteBuffer sketchPadByteBufer = null;
    ByteBuffer sketchPadMaskByteBuffer = null;
    ByteBuffer m_singleIconarrayByteBuffer = null;
    ByteBuffer rawPixelDataCopyByteBuffer = null;
    /**
     * Holds one byte per pixel for every tyre-mark frame: 0 for blank and 1 for drawn. The first
     * byte of each row is then overwritten with that row's last drawn column.
     */
    ByteBuffer CarTyreMarksGfxByteBuffer = null;

    SimpleIcon m_PadLockSprite = null;
    SimpleIcon m_StarSprite = null;

    SharedPreferences m_SharedPref = null;

    /**
     * Four bytes per texel across a square texture TYRE_MARKS_TEXTURE_SIZE wide. Both tyre-mark
     * textures are refilled from the buffer of this size.
     */
    static final int rawPixelDataCopyByteBuffer_size = (Const.TYRE_MARKS_TEXTURE_SIZE * Const.TYRE_MARKS_TEXTURE_SIZE * 4);

    /**
     * Layer identifiers compared against each renderer's m_usesLayerNumber. MAINMAP_SKIDS_LAYER is
     * also used directly as an index into a builder's blockConatainer.
     */
    static final int MAINMAP_GROUND_LAYER = 0;
    static final int MAINMAP_GROUND_LAYER_B = 1;
    static final int MAINMAP_SKIDS_LAYER = 2;
    static final int MAINMAP_TOP_LAYER = 3;
    static final int MAINMAP_ARROW_LAYER = 4;
    static final int MAINMAP_CARPOS_LAYER = 5;

    static final int ARROW_ICON_START = 1300;

    static final int ICON_BLANK_ROAD = 0;
    static final int ICON_BLANK_TRANSPARENT = 1;
    static final int AMOUNT_TYRE_MARK_FRAMES = 32;

    /**
     * Passed to HelloJni.RenderTyreMarks after truncation to int. drawAllLayers moves it between
     * about 2 and 10, and drawMiniMaps resets it to 2 before each preview.
     */
    float limitAmountOfTyreMarks = 2.0f;

    final static int HITMAP_ANIMATION_AMOUNT = 2;
    final static int HITMAP_HIT_TYPES = 1;

    /**
     * Each texture has its own null check, so calling this twice, or before the textures exist,
     * does nothing. The next preSetUpRenderBuffers call then creates new ones.
     */
    void invalidateAllBlockTextures()
    {
    	if (blocksTexture99 != null)
    	{
    		blocksTexture99.deleteTexture();
    		blocksTexture99 = null;
    	}
    	
    	if (blocksTexture101 != null)
    	{
    		blocksTexture101.deleteTexture();
    		blocksTexture101 = null;
    	}
    	
    }
    
    /**
     * Rebuilds the builder list from scratch, which discards any lock and race state held in
     * earlier builders. Each builder is sized for the blocks one screen view needs. For example,
     * an 800 by 480 game area with 64-pixel blocks gives (12 + 2) by (7 + 2) = 126 blocks.
     */
    void initBlocksOnce()
    {
        m_gm = ManagerGame.getSingleton();

        m_BlockBulderContainer.clear();

        m_PadLockSprite = new SimpleIcon();
        m_PadLockSprite.setUp(96, 96);

        m_StarSprite = new SimpleIcon();
        m_StarSprite.setUp(48, 48);

        // The cast requires the object returned by getApplicationContext to be a
        // GameHighOctaneActivity.
        m_SharedPref = ((GameHighOctaneActivity) m_gm
                .getApplicationContext()).getPreferences(Context.MODE_PRIVATE);

        int blocksAcross = (RendererGame.gameWidth / Const.BLOCK_WIDTH) + edgeOverrunAmountInBlockUnits;
        int blocksDown = (RendererGame.gameHeight / Const.BLOCK_HEIGHT) + edgeOverrunAmountInBlockUnits;

        int amountOfBlocksUsedInScreenView = blocksAcross * blocksDown;

        for (Map.Entry<String, MapContainer> entry : m_gm.getMapManager()
                .m_TerrianMapContainer.entrySet())
        {

            String MapName = entry.getKey();
            MapContainer mapiter = entry.getValue();

            // skip maps without a map number
            if (mapiter.m_MapNumber == -1)
                continue;

            // lock status
            boolean lock = m_SharedPref.getBoolean("lock" + MapName, true);

            // The lock state comes from a saved preference whose key is "lock" followed by the map
            // name, and defaults to locked when nothing is saved. A previous-track value of
            // "LOCKOFF" overrides the preference and unlocks the map.
            if (mapiter.m_PreviousTrackToUnlockThisOne.equals("LOCKOFF"))
            {
                lock = false;
            }

            // The map's start position is given in blocks and is converted to pixels here.
            BlockBuilder bb = new BlockBuilder(MapName,
                    amountOfBlocksUsedInScreenView, mapiter.m_StartX * Const.BLOCK_WIDTH,
                    mapiter.m_StartY * Const.BLOCK_HEIGHT);
            bb.m_Lock = lock;

            // Special-background builders stay in the list, but both loops in drawMiniMaps skip
            // them.
            if (mapiter.m_PreviousTrackToUnlockThisOne.equals("SPECIAL"))
            {
                bb.m_SpecialBackGround = true;
            }

            m_BlockBulderContainer.add(bb);

        }

    }

    /**
     * Records the result on the first highlighted builder only and returns its star count. First
     * place gives 3 stars, second or third gives 2, and anything else, including 0 or a negative
     * position, gives 1. When no builder is highlighted, it returns 0 and changes nothing. For
     * position 2 the text is the formatted time, " / ", and the ordinal of 2.
     */
    int setBlockBuilderRaceInfo(int racePosition, long userTime)
    {

        for (BlockBuilder iter : m_BlockBulderContainer)
        {
            if (iter.m_Highlighted)
            {
                iter.m_lastRaceResult = StringUtil
                        .formatToRacingTime(userTime)
                        + " / "
                        + StringUtil.ordinal(racePosition);

                if (racePosition == 1)
                    iter.scoreAsStars = 3;
                else if (racePosition < 4)
                    iter.scoreAsStars = 2;
                else
                    iter.scoreAsStars = 1;

                return iter.scoreAsStars;
            }
        }

        return 0;
    }

    /**
     * Changes only the in-memory builder with the first matching name and writes nothing to the
     * shared preferences. An unknown name leaves every builder unchanged.
     */
    void setBlockBuilderLock(boolean lockStatus, String trackName)
    {
        // update lock status
        for (BlockBuilder iter : m_BlockBulderContainer)
        {
            if (iter.m_Name.equals(trackName))
            {
                iter.m_Lock = lockStatus;
                break;
            }
        }
    }

    /**
     * Binds the target texture before handing rawPixelDataCopyByteBuffer to
     * HelloJni.UpdateRawCopyTyreMarks, so any texture upload made there lands in this texture. The
     * buffer must already have been allocated by initTyreMarks.
     */
    void copyOrignalRawPixelDataToTexture(Texture texturetoWriteTo)
    {
        GLUtil.bindTexture(texturetoWriteTo.textureId);
        HelloJni.UpdateRawCopyTyreMarks(rawPixelDataCopyByteBuffer);
    }

    /**
     * Clears each builder's scales and its inside-preview flag, so a builder counts as visible
     * only if later code sets that flag again. Every layer renderer then prepares for the given
     * view size and scroll. Finally, any missing tyre-mark texture is created and both textures
     * are refilled from the raw copy.
     */
    void preSetUpRenderBuffers(int blocksAcross, int blocksDown, int scrollX,
            int scrollY)
    {
        for (BlockBuilder iter : m_BlockBulderContainer)
        {
        	iter.m_LockScale = 1.0f;
            iter.m_selectedScaleFactor = 1.0f;
            iter.m_insidePreviewArea = false;

            for (RendererBlock blocks : iter.blockConatainer)
            {
                blocks.preSetUpRenderBuffer(blocksAcross, blocksDown, scrollX, scrollY);
            }
        }
        
        // The textures start with no pixel data; the two copy calls below fill them.
        if (blocksTexture99 == null)
        {
    		blocksTexture99 = new Texture(null, Const.TYRE_MARKS_TEXTURE_SIZE, Const.TYRE_MARKS_TEXTURE_SIZE);
    	}
        
        if (blocksTexture101 == null)
        {
        	blocksTexture101 = new Texture(null, Const.TYRE_MARKS_TEXTURE_SIZE, Const.TYRE_MARKS_TEXTURE_SIZE);
    	}
        
        // copy original
        copyOrignalRawPixelDataToTexture(blocksTexture99);
        copyOrignalRawPixelDataToTexture(blocksTexture101);
        
    }

    /**
     * Draws one builder's layers in list order. The camera is placed at the view's offset within a
     * single block, so blocks are drawn in screen-local space. The loop counter i tracks list
     * position and is used only for the arrow-layer exception. Filtering, blending and texture
     * choices go by each renderer's m_usesLayerNumber instead.
     */
    void drawAllLayers(GL10 gl, int gameCameraX, int gameCameraY,
    		int mainWorldOutSideArea, BlockBuilder blockBuilder, int amountOfBlocks)
    {
    	List<RendererBlock> blockRenderer = blockBuilder.blockConatainer;
    	
        int i = 0;
        int tempX = 0, tempY = 0;

        GLUtil.bindTexture(m_gm.getTextureManager().m_texture.textureId);

        // Only the camera's offset inside one block matters here. With 64-pixel blocks, for
        // example, a camera X of 130 gives 2 plus half the game width.
        tempX = (gameCameraX % Const.BLOCK_WIDTH) + RendererGame.halfGameWidth;
        tempY = (gameCameraY % Const.BLOCK_HEIGHT) + RendererGame.halfGameHeight;

        for (RendererBlock iter : blockRenderer)
        {
            // Disabled layers are skipped, except the entry at the arrow position while touch
            // arrows are enabled. i still advances on a skip, so later positions stay aligned.
            if (iter.m_enable == false && !((i == MAINMAP_ARROW_LAYER) && m_gm.m_enableTouchArrows))
            {
                i++;
                continue;
            }

            // draw sprites
            if (iter.m_EnableSprites)
            {
                // Sprites use the full world camera position, not the block-local one. That is why
                // the matrix is reset here and again before the blocks are drawn.
                GLES10.glLoadIdentity();
                GLU.gluLookAt(gl, gameCameraX, gameCameraY,
                        -mainWorldOutSideArea, gameCameraX, gameCameraY, 0.0f,
                        0.0f, -1.0f, 0.0f);

                GLUtil.bindTexture(m_gm.getTextureManager().m_texture.textureId);

                // sprites can be drawn here
                HelloJni.RenderSprites(
                        ManagerTexture.carShadow,
                        ManagerTexture.smokeFrame);
            }

            GLES10.glLoadIdentity();
            GLU.gluLookAt(gl, tempX, tempY, -mainWorldOutSideArea, tempX,
                    tempY, 0.0f, 0.0f, -1.0f, 0.0f);

            i++;

            int fullAmount = -1;

            // The ground layer uses nearest filtering with blending off, and the second ground
            // layer uses linear filtering with blending on. Every other layer keeps whatever
            // filter and blend state the previous layer left.
            if (iter.m_usesLayerNumber == MAINMAP_GROUND_LAYER)
            {
                GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                        GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
                GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                        GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);

                // Both set calls take the view's top-left block column and row, the visible block
                // counts including the edge overrun, and amountOfBlocks, which drawMiniMaps
                // supplies as the map width. The count they return is later handed to drawBlocks.
                fullAmount = iter.setRenderBuffersForLayerZero(
                        (gameCameraX - RendererGame.halfGameWidth) / Const.BLOCK_WIDTH,
                        (gameCameraY - RendererGame.halfGameHeight) / Const.BLOCK_HEIGHT,
                        (RendererGame.gameWidth / Const.BLOCK_WIDTH) + edgeOverrunAmountInBlockUnits,
                        (RendererGame.gameHeight / Const.BLOCK_HEIGHT) + edgeOverrunAmountInBlockUnits,
                        amountOfBlocks);

                GLES10.glDisable(GLES10.GL_BLEND);
            }
            else
            {
                if (iter.m_usesLayerNumber == MAINMAP_GROUND_LAYER_B)
                {
                    GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                            GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
                    GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                            GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
                    GLES10.glEnable(GLES10.GL_BLEND);
                }

                fullAmount = iter.setRenderBuffers(
                        (gameCameraX - RendererGame.halfGameWidth) / Const.BLOCK_WIDTH,
                        (gameCameraY - RendererGame.halfGameHeight) / Const.BLOCK_HEIGHT,
                        (RendererGame.gameWidth / Const.BLOCK_WIDTH) + edgeOverrunAmountInBlockUnits,
                        (RendererGame.gameHeight / Const.BLOCK_HEIGHT) + edgeOverrunAmountInBlockUnits,
                        amountOfBlocks);
            }

            if (iter.m_usesLayerNumber == MAINMAP_SKIDS_LAYER)
            {
            	// scale the amount of tyre marks with the frame rate
            	if (FpsCounter.m_fps < 57)
                {
                	// Each skids draw moves the limit by 0.025, down when the frame rate is below
                	// 57 and up otherwise. Moving from 2 to 10 therefore takes about 320
                	// skids-layer draws.
                	if (limitAmountOfTyreMarks > 2)
                		limitAmountOfTyreMarks = limitAmountOfTyreMarks - 0.025f;
                }
                else
                {
                	if (limitAmountOfTyreMarks < 10)
                			limitAmountOfTyreMarks = limitAmountOfTyreMarks + 0.025f;
                }
            	
            	// The texture alternates on every skids draw, including the draws made for each
            	// preview. Both textures must exist here, so preSetUpRenderBuffers must have run
            	// first.
            	m_swap = !m_swap;
            	
            	if (m_swap)
            	{
            		GLUtil.bindTexture(blocksTexture99.textureId);	
            	}
            	else
            	{
            		GLUtil.bindTexture(blocksTexture101.textureId);	
            	}
           
                HelloJni.RenderTyreMarks((int) limitAmountOfTyreMarks);
            }
            else
            {
            	// Non-skids layers rebind the main texture because an earlier skids layer may have
            	// left a tyre-mark texture bound.
            	GLUtil.bindTexture(m_gm.getTextureManager().m_texture.textureId);
            }

            iter.drawBlocks(fullAmount);
            
          }

    }

    /**
     * Phase in radians for the star wobble. drawMiniMaps advances it by 0.02 on every call and
     * never wraps it.
     */
    float m_wiggleRot = 0.0f;
    /**
     * Icon ids for the three star positions, refilled by updateStarInfo before the stars are
     * drawn.
     */
    final int []m_Images = new int[3];

    /**
     * Draws the stars and highlight box for the selected preview, then each visible preview in its
     * own viewport with a padlock or CPU icon on top. The ratios convert a builder's screen-pixel
     * rectangle into game coordinates; for example, a 480-high game area on a 960-pixel-high
     * screen gives ratioh 0.5.
     */
    void drawMiniMaps(GL10 gl)
    {
        float ratioh = (float) (RendererGame.gameHeight)
                / (float) RendererGame.screenHeight;
        float ratiow = (float) RendererGame.gameWidth
                / (float) RendererGame.screenWidth;

        int iSize = m_BlockBulderContainer.size();

        int j = 0;

        GLES10.glViewport(0, 0, RendererGame.screenWidth,
                RendererGame.screenHeight);

        // To work properly first we need to create a GLU LookAt transform.
        GLES10.glLoadIdentity();
        GLU.gluLookAt(gl, RendererGame.halfGameWidth,
                RendererGame.halfGameHeight,
                -CameraUtil.CameraHeightFor2DLook,
                RendererGame.halfGameWidth,
                RendererGame.halfGameHeight, 0.0f, 0.0f, -1.0f, 0.0f);

        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,
                GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        GLES10.glEnable(GLES10.GL_BLEND);

        // cos gives a value within ±0.5 radians, and multiplying by 57.2957795 (degrees per
        // radian) turns it into an angle of about ±28.6 degrees for the stars.
        float wig = (float)Math.cos(m_wiggleRot) * 0.5f;

        m_wiggleRot = m_wiggleRot + 0.02f;

        wig = 57.2957795f * wig;

        // draw background boxes
        for (BlockBuilder iter : m_BlockBulderContainer)
        {
            // Only the first highlighted builder inside the preview area gets stars and a box; the
            // break stops the loop after it.
            if (iter.m_SpecialBackGround == true)
                continue;

            // draw highlight background box
            if ((iter.m_Highlighted) && (iter.m_insidePreviewArea))
            {
                // star rating
                if (m_gm.m_CPU_Mode == false)
                {
                    updateStarInfo(iter.scoreAsStars);

                    float scale = iter.m_selectedScaleFactor2;

                    // The stars sit 40 pixels apart, starting 140 pixels from the right edge.
                    // m_Images[2] is drawn leftmost, so lit stars fill in from the left.
                    int xoffbs = RendererGame.gameWidth- 20* 7;

                    m_StarSprite.drawIcon(xoffbs+(20*4), (int) (RendererGame.gameHeight * 0.80f),
                            scale, scale,m_Images[0], -wig-12.0f);

                    m_StarSprite.drawIcon(xoffbs+(20*2), (int) (RendererGame.gameHeight * 0.80f),
                            scale, scale,m_Images[1], wig);

                    m_StarSprite.drawIcon(xoffbs+(20*0), (int) (RendererGame.gameHeight * 0.80f),
                            scale, scale,m_Images[2], -wig);
                }

                // The box spans the preview rectangle converted to game coordinates, with a few
                // units of margin on each side.
                HelloJni.drawRect(iter.m_Xpos * ratiow - 3.0f,
                        ((iter.m_Ypos + iter.m_Height) * ratioh) + 3.0f,
                        ((iter.m_Xpos + iter.m_Width) * ratiow) + 3.0f,
                        iter.m_Ypos * ratioh - 5.0f,
                        0.25f, 1.0f, 0.15f,
                        0.5f);

                break;
            }
        }
        
        
       

        // draw boxes first, so they don't overlay the text
        for (j = 0; j < iSize; j++)
        {
            BlockBuilder outIter = m_BlockBulderContainer.get(j);

            if (outIter.m_SpecialBackGround == true)
                continue;

            // remove drawing of out of view maps
            if (outIter.m_insidePreviewArea == false)
            {
                continue;
            }

            // Selects this preview's map through HelloJni before its layers are drawn. The reset
            // after the loop restores the game's current map.
            HelloJni.setCurrentMap(outIter.m_Name);
            HelloJni.setUpMapPointers();

            int amountOfBlocks = m_gm.getMapManager()
                    .getMap(outIter.m_Name).m_mapWidth;

            GLES10.glViewport(outIter.m_Xpos, outIter.m_Ypos,
                    outIter.m_Width, outIter.m_Height);

            // Tyre marks are drawn only on the highlighted preview. The layer is re-enabled right
            // after drawing, so later drawing finds it on.
            outIter.blockConatainer.get(MAINMAP_SKIDS_LAYER).m_enable = outIter.m_Highlighted;

            // Each preview starts from the lowest tyre-mark count rather than whatever value the
            // previous drawAllLayers call left.
            limitAmountOfTyreMarks = 2.0f;

            drawAllLayers(gl, outIter.m_blockCameraX, outIter.m_blockCameraY,
                    (int) CameraUtil.CameraHeightFor2DLook, outIter, amountOfBlocks);

            outIter.blockConatainer.get(MAINMAP_SKIDS_LAYER).m_enable = true;

            // draw lock on map preview
            int tempX = 0, tempY = 0;

            tempX = (outIter.m_blockCameraX % Const.BLOCK_WIDTH)
                    + RendererGame.halfGameWidth;
            tempY = (outIter.m_blockCameraY % Const.BLOCK_HEIGHT)
                    + RendererGame.halfGameHeight;

            // In CPU mode the chip icon is drawn at a fixed 60-pixel offset regardless of lock
            // state. Otherwise a locked map gets the padlock at 75% alpha, and the colour is reset
            // to opaque white afterwards.
            if (m_gm.m_CPU_Mode == true)
            {
                m_PadLockSprite.drawIcon(
                        (outIter.m_blockCameraX % Const.BLOCK_WIDTH) + 60,
                        (outIter.m_blockCameraY % Const.BLOCK_HEIGHT) + 60,
                        outIter.m_LockScale,
                        outIter.m_LockScale, ManagerTexture.icon_ChipCPU, 0);
            }
            else if (outIter.m_Lock == true)
            {
                GLES10.glColor4f(1.0f, 1.0f, 1.0f, 0.75f);
                m_PadLockSprite.drawIcon(tempX,
                        tempY,
                        outIter.m_LockScale,
                        outIter.m_LockScale,
                        ManagerTexture.icon_padlock,
                        0);
                GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

            }

        }

        // reset back
        HelloJni.setCurrentMap(m_gm.getMapManager()
                .getCurrentMapName());
        HelloJni.setUpMapPointers();

    }

    /**
     * 0 or any unexpected value gives three gray stars. 1, 2 and 3 turn that many stars yellow,
     * filled from index 2 downward; for example, 2 sets indices 1 and 2 to yellow.
     */
    private void updateStarInfo(int scoreAsStars)
    {
    	  switch (scoreAsStars)
          {
	            default:
	            {
	            	m_Images[0] = ManagerTexture.icon_Star_Gray;
	            	m_Images[1] = ManagerTexture.icon_Star_Gray;
	            	m_Images[2] = ManagerTexture.icon_Star_Gray;
	            	break;
	            }
            case 1:
            {
            	m_Images[0] = ManagerTexture.icon_Star_Gray;
            	m_Images[1] = ManagerTexture.icon_Star_Gray;
            	m_Images[2] = ManagerTexture.icon_Star_Yellow;
            	break;
            }	
            case 2:
            {
            	m_Images[0] = ManagerTexture.icon_Star_Gray;
            	m_Images[1] = ManagerTexture.icon_Star_Yellow;
            	m_Images[2] = ManagerTexture.icon_Star_Yellow;
            	break;
            }
            case 3:
            {
            	m_Images[0] = ManagerTexture.icon_Star_Yellow;
            	m_Images[1] = ManagerTexture.icon_Star_Yellow;
            	m_Images[2] = ManagerTexture.icon_Star_Yellow;
            	break;
            }        
          }
    }
    
    /**
     * Labels visible previews starting at list index 1, so the entry at index 0 gets no label, and
     * each number shown is the list index. A highlighted map gets a big number and its full name
     * centred near the bottom. Outside CPU mode it also gets its last result below the preview.
     * Other maps get a small number and a gray name.
     */
    void drawMiniMapsText(GL10 gl)
    {
        float ratioh = (float) (RendererGame.gameHeight)
                / (float) RendererGame.screenHeight;
        float ratiow = (float) RendererGame.gameWidth
                / (float) RendererGame.screenWidth;

        final FontManager fm = m_gm.getFontManager();

        int iSize = m_BlockBulderContainer.size();

        for (int j = 1; j < iSize; j++)
        {
            BlockBuilder outIter = m_BlockBulderContainer.get(j);

            // remove drawing of out of view maps
            if (outIter.m_insidePreviewArea == false)
            {
                continue;
            }

            // draw highlighted text map
            if (outIter.m_Highlighted == true)
            {

                HelloJni.SetTextColour(1.0f, 1.0f, 1.0f, 1.0f);

                // map number
                fm.textBig(j + "",
                        (int) ((outIter.m_Xpos + outIter.m_Width) * ratiow) - 16,
                        (int) (outIter.m_Ypos * ratioh));

                // draw name box below
                fm.textCenterBig_White(outIter.m_Name, RendererGame.halfGameWidth,
                        RendererGame.gameHeight - 55);

                if (m_gm.m_CPU_Mode == false)
                {
                    // draw stats box below
                    fm.textCenterSmall_White(outIter.m_lastRaceResult,
                            (int) ((outIter.m_Xpos + outIter.m_Width / 2) * ratiow),
                            (int) ((outIter.m_Ypos - outIter.m_Height * 0.14f) * ratioh));
                }
            }
            else
            {
                HelloJni.SetTextColour(1.0f, 1.0f, 1.0f, 1.0f);

                // map number
                fm.textSmall(j + "",
                        (int) ((outIter.m_Xpos + outIter.m_Width) * ratiow) - 16,
                        (int) (outIter.m_Ypos * ratioh));

                // draw name box below
                HelloJni.SetTextColour(0.75f, 0.75f, 0.75f, 1.0f);

                // Names longer than 12 characters are cut to 12 and get "..." appended. A
                // 15-character name becomes its first 12 characters plus "...", while a
                // 12-character name is left unchanged.
                String chopped_name = outIter.m_Name.substring( 0, Math.min( outIter.m_Name.length(), 12));
                
        		if (outIter.m_Name.length() > 12)
        			chopped_name = chopped_name + "...";
        		
                fm.textCenterSmall_White(chopped_name, (int) ((outIter.m_Xpos + outIter.m_Width / 2) * ratiow),
                        RendererGame.gameHeight - (int) (outIter.m_Ypos * ratioh));

            }

        }

        // Leaves the text colour at opaque white for whatever draws next.
        HelloJni.SetTextColour(1.0f, 1.0f, 1.0f, 1.0f);

    }

    /**
     * Allocates and fills the buffers only on the first call, when sketchPadByteBufer is still
     * null. The same buffers are passed to HelloJni.doTyreMarksBegin on every call.
     */
    void initTyreMarks()
    {
        if (sketchPadByteBufer == null)
        {
            sketchPadByteBufer = Allocate.directByte(48 * 48 * 4);
            sketchPadMaskByteBuffer = Allocate.directByte(9);
            m_singleIconarrayByteBuffer = Allocate.directByte(Const.BLOCK_WIDTH * Const.BLOCK_HEIGHT * 4);
            rawPixelDataCopyByteBuffer = Allocate
                    .directByte(rawPixelDataCopyByteBuffer_size);


            String []strings = {"cartyre","cartyrefat"};

            // load tyre mark bitmaps
            int tyremarkdataSize = 32 * 32 * AMOUNT_TYRE_MARK_FRAMES * strings.length;

            // 32 by 32 bytes per frame, times 32 frames, times 2 mark styles, gives 65536 bytes.
            CarTyreMarksGfxByteBuffer = Allocate.directByte(tyremarkdataSize);

            for (int p=0; p < strings.length; p++)
            {
                // Where this style's frames start: 0 for "cartyre" and 32768 for "cartyrefat". The
                // relative puts reach this same position only if every frame is exactly 32 by 32
                // pixels, which the buffer size also requires.
                int offset = p * 32 * 32 * AMOUNT_TYRE_MARK_FRAMES;

                // tyre animation frames
                for (int i = 0; i < AMOUNT_TYRE_MARK_FRAMES; i++)
                {
                    // For example, style 0, frame 7 loads "tyremark/cartyre0007-fs8.png".
                    Bitmap BitmapFrame = AssetUtil.getAsset(
                            "tyremark/" + strings[p] + String.format("%04d", i)+ "-fs8.png");


                    int h = BitmapFrame.getHeight();
                    int w = BitmapFrame.getWidth();

                    // last non-blank column of each row is stored in the row's first byte
                    int lastColumn = 0;
                    for (int y = 0; y < h; y++)
                    {
                        lastColumn = 0;
                        for (int x = 0; x < w; x++)
                        {
                            int pixel = BitmapFrame.getPixel(x, y);

                            // Any non-zero ARGB value counts as drawn, including a transparent
                            // pixel that has colour bits set.
                            if (pixel != 0)
                            {
                                lastColumn = x;
                                CarTyreMarksGfxByteBuffer.put((byte) 1);
                            }
                            else
                            {
                                CarTyreMarksGfxByteBuffer.put((byte) 0);
                            }
                        }
                        // The absolute put does not move the buffer position, so the next row's
                        // relative writes continue after this one. A blank row and a row whose
                        // only mark is in column 0 both store 0.
                        CarTyreMarksGfxByteBuffer.put(offset + y * 32 + i * 32 * 32, (byte) lastColumn);
                    }

                    // Each frame bitmap is recycled as soon as its bytes have been copied into the
                    // buffer.
                    BitmapFrame.recycle();
                }
            }
        }

        // All five buffers have been allocated by this point, because the guard above fills them
        // on the first call.
        HelloJni.doTyreMarksBegin(sketchPadByteBufer,
                sketchPadMaskByteBuffer, m_singleIconarrayByteBuffer,
                rawPixelDataCopyByteBuffer, CarTyreMarksGfxByteBuffer);
    }

}
