/*
 * Draws one textured rectangle at the object's drawing position, for showing a rectangle while
 * debugging. The texture region is fixed at construction to the given width and height from the
 * texture's origin, while setSize changes only the drawn size, which is then scaled by the
 * projection factors. After destroy the batcher is null and debugDrawable draws nothing.
 */
package com.jallelix.games.core;

import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class GLDebugRect extends GameObject
{
    private Texture mTexture;
    /**
     * Room for one indexed sprite, the single quad drawn per call.
     */
    private SpriteBatcher mSpriteBatcher = new SpriteBatcher(1, true);;
    private TextureRegion mBackground;
    private float mWidth;
    private float mHeight;
    
    public GLDebugRect(Texture texture, int width, int height) {
        super(0, 0);
        mTexture = texture;
        mBackground = new TextureRegion(mTexture, 0, 0, width, height);
        mWidth = width;
        mHeight = height;
    }
    
    public void setSize(float width, float height) {
        mWidth = width;
        mHeight = height;
    }
    
    public void destroy()
    {
        mBackground.destroy();
        mBackground = null;
        mTexture = null;
        mSpriteBatcher = null;
    }
    
    /**
     * Has no per-frame state to advance.
     */
    @Override
    public void update(float deltaTime, BaseObject influence) {
    }
    
    public void debugDrawable(GL10 gl, float projectionScaleX, float projectionScaleY) {
        if (mSpriteBatcher != null) {
            mSpriteBatcher.beginBatch(gl, mTexture);
            mSpriteBatcher.drawSprite(mDrawingPosition.x, mDrawingPosition.y,
                    mWidth * projectionScaleX, mHeight * projectionScaleY, mBackground);
            mSpriteBatcher.endBatch(gl);
        }
    }
}
