/*
 * Collects textured quads into one float array and sends them to OpenGL in a single draw per
 * batch. beginBatch binds the texture and empties the array, each drawSprite appends one quad of
 * x, y, u, v vertices, and endBatch uploads the filled part and draws it. Calls must come in that
 * order, with at most MaxSprites quads per batch, or writing overruns the array. In indexed mode
 * an index list built once turns each four vertices into two triangles; otherwise each quad
 * carries six vertices.
 */
package com.jallelix.games.core;

import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatcher
{
    /**
     * Four floats per vertex: x, y, u, v. mBufferIndex counts floats written, not vertices.
     */
    final float[] mVerticesBuffer;
    final Vertices mVertices;
    int mBufferIndex;
    int mNumSprites;
    
    boolean mUseIndexedDraw;
    
    private static final String TAG = "SpriteBatcher";
    
    public SpriteBatcher(int MaxSprites, boolean indexedDraw)
    {
        mUseIndexedDraw = indexedDraw;
        // Six indices per sprite in indexed mode, none otherwise.
        int len = mUseIndexedDraw ? MaxSprites * 6 : 0;
        // Without indices each quad is written as its two triangles, 6 vertices.
        int verticesPerSprite = mUseIndexedDraw ? 4 : 6;
        mVerticesBuffer = new float[MaxSprites * verticesPerSprite * 4];
        mVertices = new Vertices(MaxSprites * verticesPerSprite, len, false, true);
        mBufferIndex = 0;
        mNumSprites = 0;
        short j;
        int i;
        if (len > 0) {
            short[] indices = new short[len];
            j = 0;
            // Each sprite's six indices point at its own four vertices, offset by 4: sprite 1 gets
            // 4, 5, 6, 6, 7, 4.
            for (i = 0, len = indices.length; i < len; i += 6, j += 4) {
                indices[i + 0] = (short)(j + 0);
                indices[i + 1] = (short)(j + 1);
                indices[i + 2] = (short)(j + 2);
                indices[i + 3] = (short)(j + 2);
                indices[i + 4] = (short)(j + 3);
                indices[i + 5] = (short)(j + 0);
            }
            mVertices.setIndices(indices, 0, indices.length);
        }
    }

    public void beginBatch(GL10 gl, Texture texture)
    {
        // Resetting the counts here drops anything left from an unfinished batch.
        texture.bind(gl);
        mNumSprites = 0;
        mBufferIndex = 0;
    }

    public void endBatch(GL10 gl)
    {
        // An empty batch draws nothing; the error call has no effect.
        if (mNumSprites == 0) {
            GLib.Error(TAG, "Error: mNumSprites is cero.");
        } else {
            // Uploads only the floats written in this batch, not the whole array.
            mVertices.setVertices(mVerticesBuffer, 0, mBufferIndex);
            mVertices.bind(gl);
            // 6 per sprite: indices when indexed drawing is on, else the vertices of its two
            // triangles.
            mVertices.draw(gl, GL10.GL_TRIANGLES, 0, mNumSprites * 6);
            mVertices.unbind(gl);
        }
    }

    /**
     * Axis-aligned quad from (x, y) to (x + width, y + height) with corners in the order (x1,y1),
     * (x2,y1), (x2,y2), (x1,y2); the edge at y gets v2 and the edge at y + height gets v1.
     */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region)
    {
        float x1 = x;
        float y1 = y;
        float x2 = x + width;
        float y2 = y + height;

        mVerticesBuffer[mBufferIndex++] = x1;
        mVerticesBuffer[mBufferIndex++] = y1;
        mVerticesBuffer[mBufferIndex++] = region.u1;
        mVerticesBuffer[mBufferIndex++] = region.v2;

        mVerticesBuffer[mBufferIndex++] = x2;
        mVerticesBuffer[mBufferIndex++] = y1;
        mVerticesBuffer[mBufferIndex++] = region.u2;
        mVerticesBuffer[mBufferIndex++] = region.v2;

        mVerticesBuffer[mBufferIndex++] = x2;
        mVerticesBuffer[mBufferIndex++] = y2;
        mVerticesBuffer[mBufferIndex++] = region.u2;
        mVerticesBuffer[mBufferIndex++] = region.v1;

        mVerticesBuffer[mBufferIndex++] = x1;
        mVerticesBuffer[mBufferIndex++] = y2;
        mVerticesBuffer[mBufferIndex++] = region.u1;
        mVerticesBuffer[mBufferIndex++] = region.v1;

        // Without indices, vertices 1 and 3 are repeated to close the triangles 1-2-3 and 4-1-3.
        if (!mUseIndexedDraw) {
            mVerticesBuffer[mBufferIndex++] = x1;
            mVerticesBuffer[mBufferIndex++] = y1;
            mVerticesBuffer[mBufferIndex++] = region.u1;
            mVerticesBuffer[mBufferIndex++] = region.v2;

            mVerticesBuffer[mBufferIndex++] = x2;
            mVerticesBuffer[mBufferIndex++] = y2;
            mVerticesBuffer[mBufferIndex++] = region.u2;
            mVerticesBuffer[mBufferIndex++] = region.v1;
        }
       
        // The sprite count sets how many indices or vertices endBatch draws.
        mNumSprites++;
    }

    /**
     * Quad whose upper edge is at y and which reaches down to y - height, with x and y cut to
     * whole numbers toward zero first: x 10.7, y 50.2, width 8 and height 4 give corners (10,46),
     * (18,46), (18,50), (10,50).
     */
    public void drawSprite(float x, float y, float width, float height, float angle, boolean flipX,
            boolean flipY, TextureRegion region)
    {
        int intpartX = (int)x;
        int intpartY = (int)y;
        float x1 = 0,
        y1 = 0,
        x2 = width,
        y2 = 0,
        x3 = width,
        y3 = height,
        x4 = 0,
        y4 = height;
        float temp;
        // Any nonzero angle takes this branch. With width 8 and height 4 at (10,50) the corners
        // become (10,50), (10,42), (14,42), (14,50), so the quad is 4 wide and 8 tall and the
        // texture corners land a quarter-turn around.
        if (angle != 0) {
            // quad with width and height swapped
            x2 = x1;
            y2 = y1;
            x3 = height;
            y3 = y1;
            x4 = height;
            y4 = width;
            y1 = width;
            // height takes width's value so the shift below lowers the quad by its new vertical
            // size.
            height = width;
        }
        x1 += intpartX;
        y1 += intpartY - height;
        x2 += intpartX;
        y2 += intpartY - height;
        x3 += intpartX;
        y3 += intpartY - height;
        x4 += intpartX;
        y4 += intpartY - height;

        float u1 = region.u1;
        float u2 = region.u2;
        float v1 = region.v1;
        float v2 = region.v2;

        // Swapping texture coordinates mirrors the image without moving the quad.
        if (flipX) {
            temp = u1;
            u1 = u2;
            u2 = temp;
        }
        if (flipY) {
            temp = v1;
            v1 = v2;
            v2 = temp;
        }

        mVerticesBuffer[mBufferIndex++] = x1;
        mVerticesBuffer[mBufferIndex++] = y1;
        mVerticesBuffer[mBufferIndex++] = u1;
        mVerticesBuffer[mBufferIndex++] = v2;

        mVerticesBuffer[mBufferIndex++] = x2;
        mVerticesBuffer[mBufferIndex++] = y2;
        mVerticesBuffer[mBufferIndex++] = u2;
        mVerticesBuffer[mBufferIndex++] = v2;

        mVerticesBuffer[mBufferIndex++] = x3;
        mVerticesBuffer[mBufferIndex++] = y3;
        mVerticesBuffer[mBufferIndex++] = u2;
        mVerticesBuffer[mBufferIndex++] = v1;

        mVerticesBuffer[mBufferIndex++] = x4;
        mVerticesBuffer[mBufferIndex++] = y4;
        mVerticesBuffer[mBufferIndex++] = u1;
        mVerticesBuffer[mBufferIndex++] = v1;
        
        // Without indices, vertices 1 and 3 are repeated to close the triangles 1-2-3 and 4-1-3.
        if (!mUseIndexedDraw) {
            mVerticesBuffer[mBufferIndex++] = x1;
            mVerticesBuffer[mBufferIndex++] = y1;
            mVerticesBuffer[mBufferIndex++] = u1;
            mVerticesBuffer[mBufferIndex++] = v2;

            mVerticesBuffer[mBufferIndex++] = x3;
            mVerticesBuffer[mBufferIndex++] = y3;
            mVerticesBuffer[mBufferIndex++] = u2;
            mVerticesBuffer[mBufferIndex++] = v1;
        }
        
        mNumSprites++;
    }
    
}
