/*
 * Draws one full-screen quad textured with either the title or the other background image, slowly
 * panning a window across the texture. initBackground selects the image and fills the vertex
 * buffer. drawAll loads the texture on first use, moves the window by one unit per call, and
 * rebuilds the UV coordinates before drawing. drawAll needs a two-slot texture list, which
 * initBackground or invalidatebackgroundTexture creates, and it relies on an active GL context.
 */
package com.android.fryup.highoctane;

import android.graphics.Bitmap;
import android.opengl.GLES10;

import com.android.fryup.highoctane.utilities.Allocate;
import com.android.fryup.highoctane.utilities.AssetUtil;
import com.android.fryup.highoctane.utilities.Const;
import com.android.fryup.highoctane.utilities.GLUtil;
import com.android.fryup.highoctane.utilities.Texture;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class ManagerBackground {
    static final int amountOfUVPointsPerSquare = 8;
    static final int TEXURESIZE = 512;
    static final int BACKGROUND_TITLE = 0;
    static final int BACKGROUND_LEE = 1;
    static final int STEP = 2;
    ShortBuffer mIndexBuffer;
    FloatBuffer mVertexBuffer;
    ShortBuffer m_uvArray;
    /**
     * m_X and m_Y are the window's top-left corner in texture units, and m_W and m_H are its size;
     * only the axis that isn't filled to 1024 moves.
     */
    int m_X = 0;
    int m_Y = 0;
    int m_W = 0;
    int m_H = 0;
    /**
     * Per-frame step for m_X and m_Y, either +1 or -1, flipped at each edge.
     */
    int m_dirX = 1;
    int m_dirY = 1;
    /**
     * Indexed by m_CurrentBackground (BACKGROUND_TITLE or BACKGROUND_LEE); a null slot means that
     * texture must be loaded before drawing.
     */
    List<Texture> m_BackgroundTexture = new ArrayList<>();
    int m_CurrentBackground = 0;
    private short[] shortArrayForUVPoints = new short[8];

    void invalidatebackgroundTexture() {
        for (int i = 0; i < m_BackgroundTexture.size(); i++) {
            if (m_BackgroundTexture.get(i) != null)
                m_BackgroundTexture.get(i).deleteTexture();
        }
        // Two null slots are re-added so both background indexes stay valid for drawAll, which
        // reloads textures lazily.
        m_BackgroundTexture.clear();
        m_BackgroundTexture.add(null);
        m_BackgroundTexture.add(null);
        m_X = 0;
        m_Y = 0;
        m_W = 0;
        m_H = 0;
        m_dirX = 1;
        m_dirY = 1;
    }

    void initBackground(int use) {
        m_CurrentBackground = use;
        setUp();
        // Slots are only created when the list is empty, so textures already loaded survive a
        // switch of background.
        if (m_BackgroundTexture.isEmpty()) {
            m_BackgroundTexture.add(null);
            m_BackgroundTexture.add(null);
            m_X = 0;
            m_Y = 0;
            m_W = 0;
            m_H = 0;
            m_dirX = 1;
            m_dirY = 1;
        }
    }

    private void setUp() {
        if (mIndexBuffer == null) {
            mIndexBuffer = Allocate.directShort(6);
            mIndexBuffer.put(Const.m_StandardIndexArray);
            mIndexBuffer.position(0);
        }
        // Generate a vertex buffer:
        if (mVertexBuffer == null) {
            mVertexBuffer = Allocate.directFloat(12);
        }

        if (m_uvArray == null) {
            m_uvArray = Allocate.directShort(amountOfUVPointsPerSquare);
        }
        // Fill the vertexBuffer with the vertices for square:
        float x = 0.0f;
        float y = 0.0f;
        float z = 0.0f;

        float polyWidth = RendererGame.gameWidth;
        float polyHeight = RendererGame.gameHeight;

        // Quad corners:
        mVertexBuffer.put(x);          // X1
        mVertexBuffer.put(y);          // Y1
        mVertexBuffer.put(z);          // Z1
        mVertexBuffer.put(x + polyWidth);   // X2
        mVertexBuffer.put(y);          // Y2
        mVertexBuffer.put(z);          // Z2
        mVertexBuffer.put(x);          // X3
        mVertexBuffer.put(y + polyHeight);  // Y3
        mVertexBuffer.put(z);          // Z3
        mVertexBuffer.put(x + polyWidth);   // X4
        mVertexBuffer.put(y + polyHeight);  // Y4
        mVertexBuffer.put(z);          // Z4

        // The puts advanced the position, so rewinding lets GL read from the start and lets a
        // later setUp overwrite the same 12 floats instead of overflowing the buffer.
        mVertexBuffer.position(0);
    }

    void drawAll() {
        if (m_BackgroundTexture.get(m_CurrentBackground) == null) {
            Bitmap bgl;
            if (m_CurrentBackground == BACKGROUND_TITLE) {
                bgl = AssetUtil.getAsset("gfx/title512x512-fs8.png");
            } else {
                bgl = AssetUtil.getAsset("gfx/lee512x512c-fs8.png");
            }
            m_BackgroundTexture.set(m_CurrentBackground, new Texture(bgl));
            // The bitmap is recycled once the Texture has been built from it.
            bgl.recycle();
        }
        drawBegin();

        float AspectRatio = (float) RendererGame.screenWidth / (float) RendererGame.screenHeight;
        if (RendererGame.screenWidth > RendererGame.screenHeight) {
            m_W = 1024;
            // Example: an 800x480 screen gives an aspect ratio of 1.667, and 512/1.667 is 307.2,
            // truncated to 307, times 2 gives m_H 614. m_Y then moves between 0 and 410 (1024 -
            // 614).
            m_H = (int) (TEXURESIZE / AspectRatio) * 2;
            m_Y = m_Y + m_dirY;
            // Both the top and bottom bounds are tested, so the direction flips at each end and
            // the window oscillates.
            if (m_Y >= 1024 - m_H || m_Y <= 0)
            {
                // bounce back at the texture edges
                m_dirY *= -1;
            }
        } else {
            m_H = 1024;
            m_W = (int) (TEXURESIZE * AspectRatio) * 2;
            m_X = m_X + m_dirX;
            if (m_X >= 1024 - m_W || m_X <= 0)
            {
                // bounce back at the texture edges
                m_dirX *= -1;
            }
        }
        shortArrayForUVPoints[0] = (short) m_X;
        shortArrayForUVPoints[1] = (short) m_Y;

        shortArrayForUVPoints[2] = (short) (m_X + m_W);
        shortArrayForUVPoints[3] = (short) m_Y;

        shortArrayForUVPoints[4] = (short) m_X;
        shortArrayForUVPoints[5] = (short) (m_Y + m_H);

        shortArrayForUVPoints[6] = (short) (m_X + m_W);
        shortArrayForUVPoints[7] = (short) (m_Y + m_H);
        // The buffer is rewound so glTexCoordPointer reads all eight values from index 0.
        m_uvArray.put(shortArrayForUVPoints).position(0);

        draw();
        drawEnd();
    }

    private void draw() {
        // Point to our vertex buffer
        GLES10.glVertexPointer(3, GLES10.GL_FLOAT, 0, mVertexBuffer);

        //Point to our buffers
        GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, m_uvArray);
        // Six indices form the quad's two triangles; the UV corner order matches the vertex corner
        // order from setUp.
        GLES10.glDrawElements(GLES10.GL_TRIANGLES, 6, GLES10.GL_UNSIGNED_SHORT, mIndexBuffer);
    }

    private void drawBegin() {
        GLUtil.bindTexture(m_BackgroundTexture.get(m_CurrentBackground).textureId);
        GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // Blending is disabled because the background is opaque and covers the whole screen.
        GLES10.glDisable(GLES10.GL_BLEND);
    }

    private void drawEnd() {
        // Rebinds the game's shared texture and re-enables blending, so sprites drawn afterwards
        // get the state they expect.
        GLUtil.bindTexture(ManagerGame.getSingleton().getTextureManager().m_texture.textureId);
        GLES10.glEnable(GLES10.GL_BLEND);
    }
}
