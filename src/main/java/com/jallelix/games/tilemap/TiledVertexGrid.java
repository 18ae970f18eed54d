package com.jallelix.games.tilemap;

import com.jallelix.games.common.Env;
import com.jallelix.games.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * The Class TiledVertexGrid.
 */
public class TiledVertexGrid {

	/** The tile width. */
	private int mTileWidth;

	/** The tile height. */
	private int mTileHeight;

	/** The width. */
	private int mWidth;

	/** The height. */
	private int mHeight;

	/** The texture. */
	private Texture mTexture;

	/** The world. */
	private TiledWorld mWorld;

	/** The tile map. */
	private Grid mTileMap;

	/** The generated. */
	private Boolean mGenerated;

	/** The world pixel width. */
	private float mWorldPixelWidth;

	/** The world pixel height. */
	private float mWorldPixelHeight;

	// GL hack to bleed over textures
	private static final float GL_MAGIC_OFFSET = 0.75f;

	private static final float INCREMENT = 2;
	
	private int mTileCurrentIdxX;
	private int mTileLastIdxX;
	private int mTileCurrentIdxY;
	private int mTileLastIdxY;
	private int mTilesPerRow;
	private int mTilesPerColumn;
	
	private int mViewportTileWidth; 
	private int mViewportTileHeight; 

    private int mHTilesPreload; 
    private int mVTilesPreload; 
    
	private float mLastScrollOriginX;
	private float mLastScrollOriginY;
	
	public TiledVertexGrid(Texture texture, int width, int height,
			int tileWidth, int tileHeight) {
		mTileWidth = tileWidth;
		mTileHeight = tileHeight;
		mWidth = width;
		mHeight = height;
		mTexture = texture;
		mGenerated = false;

		// The extra tile covers a partly visible one. A 480 px screen with 32 px tiles gives 16.
		mViewportTileWidth = Env.scrWidth/mTileWidth + 1; 
		mViewportTileHeight = Env.scrHeight/mTileHeight + 1; 

	    mHTilesPreload = 1; 
	    mVTilesPreload = 1; 
	    
	    mLastScrollOriginX = 0;
		mLastScrollOriginY = 0;
	}

	public void ganerateGrid(GL10 gl) {
		// The grid has not been generated when we have an active context and
		// texture and a tilemap has been set.
		if (!mGenerated && mWorld != null && gl != null && mTexture != null) {
			// Generate the grid and buffers.
			mWorldPixelWidth = mWorld.getWidth() * mTileWidth;
			mWorldPixelHeight = mWorld.getHeight() * mTileHeight;

			BufferLibrary lib = Env.mBufferLibrary;
			mTileMap = generateGrid((int) mWorldPixelWidth, (int) mWorldPixelHeight, 0, 0);
			// Set even when the grid is null, so generation is tried once only.
			mGenerated = true;

			if (mTileMap != null) {
				lib.add(mTileMap);

				// If supported, create buffers in hardware.
				if (Env.mSupportsVBOs) {
					mTileMap.generateHardwareBuffers(gl);
				}
			}
		}
	}

	private Grid generateGrid(int pixelWidth, int pixelHeight, int offsetX, int offsetY) {
		Grid grid = null;
		int mtw = mTileWidth;
		int mth = mTileHeight;

		int tilesWide = pixelWidth / mtw;
		int tilesHigh = pixelHeight / mth;
        
		Texture texture = mTexture;
		// Setup the grid buffers.
		Grid tmpGrid;
		float ssx = 1.0f / texture.getWidth();
		float ssy = 1.0f / texture.getHeight();
		int textureTilesWide = (texture.getWidth()) / mtw;
		int textureTilesHigh = (texture.getHeight()) / mth;
		int worldHeight = mWorld.getHeight();
		int numTextureTiles = textureTilesWide * textureTilesHigh;

		boolean tmpIsALL_NEG_ONES = true;
		
		// Only decides whether any tile is non-negative. If every tile is negative, no grid is
		// built and draw renders nothing.
		for (int y = 0; (y < tilesHigh) && tmpIsALL_NEG_ONES; y++) {
			for (int x = 0; (x < tilesWide) && tmpIsALL_NEG_ONES; x++) {
				// Check if the tile is a valid tile, aka a non 0xFFFFFFFF value.
				int tile = mWorld.getTile(x+offsetX, worldHeight - 1 - (y+offsetY));
				if (tile >= 0) {
					tmpIsALL_NEG_ONES = false;
					break;
				}
			}
		}

		if (!tmpIsALL_NEG_ONES) {
			tmpGrid = new Grid(tilesWide, tilesHigh, false, true);

			for (int y = 0; y < tilesHigh; ++y) {
				for (int x = 0; x < tilesWide; ++x) {
					float tmpX = x * mtw;
					float tmpY = y * mth;

					// Get the tile index
					int tile = mWorld.getTile(x+offsetX, worldHeight - 1 - (y+offsetY));

					// Don't let the tile be < 0.
					if (tile < 0) {
						// Negative world tiles take the last tile of the texture.
						tile = numTextureTiles - 1;
					}

					// Get the tile indices in pixel units.
					int screenTileX = tile % textureTilesWide;
					int screenTileY = tile / textureTilesWide;

					float tx1 = (screenTileX * mtw);
					float ty1 = (screenTileY * mth);

					// Clamp texture coordinates to safe ranges.
					if ((tx1 < 0) || (tx1 > texture.getWidth() - mtw)
							|| (ty1 < 0) || (ty1 > texture.getHeight() - mth))
					{
						tx1 = 0;
						ty1 = 0;
					}

					// Both corners are pulled 0.75 texel inward. At pixel 64 with 32 px tiles on a
					// 256 px texture, u runs from 64.75/256 to 95.25/256.
					float tx2 = (tx1 + mtw - (GL_MAGIC_OFFSET))
							* ssx;
					float ty2 = (ty1 + mth - (GL_MAGIC_OFFSET))
							* ssy;

					// Shift the texture coordinates slightly inward, to account
					// for openGL bleeding.
					tx1 = (tx1 + (GL_MAGIC_OFFSET)) * ssx;
					ty1 = (ty1 + (GL_MAGIC_OFFSET)) * ssy;

					// Create the vertices, for x,y,z and u,v.
					float v1[] = { tmpX, tmpY, 0 };
					float v2[] = { tmpX + mtw, tmpY, 0 };
					float v3[] = { tmpX, tmpY + mth, 0 };
					float v4[] = { tmpX + mtw, tmpY + mth, 0 };
					// Vertices at tmpY take ty2 and those at tmpY + mth take ty1, so v runs
					// opposite to y.
					float u1[] = { tx1, ty2 };
					float u2[] = { tx2, ty2 };
					float u3[] = { tx1, ty1 };
					float u4[] = { tx2, ty1 };
					float[][] vertices = { v1, v2, v3, v4 };
					float[][] uvs = { u1, u2, u3, u4 };

					// Set the 4 vertices for this tile.
					tmpGrid.set(x, y, vertices, uvs);
				}
			}
			grid = tmpGrid;
		}
		
		// Resets the repeat bookkeeping: the current column and row become 0 and the last becomes
		// the world's final column and row.
		mTileCurrentIdxX = 0;
		mTileLastIdxX = mWorld.getWidth()-1;
		mTileCurrentIdxY = 0;
		mTileLastIdxY = mWorld.getHeight()-1;
		
		return grid;
	}

	// Main render method
	public void draw(GL10 gl, float x, float y, float scrollOriginX, float scrollOriginY ) {
		TiledWorld tilemap = mWorld;

		// The grid has not been generated when we have an active context and
		// texture and a tilemap has been set.
		if (!mGenerated && tilemap != null && gl != null && mTexture != null) {
			// Generate the grid and buffers.
			mWorldPixelWidth = mWorld.getWidth() * mTileWidth;
			mWorldPixelHeight = mWorld.getHeight() * mTileHeight;

			BufferLibrary lib = Env.mBufferLibrary;
			mTileMap = generateGrid((int) mWorldPixelWidth, (int) mWorldPixelHeight, 0, 0);
			mGenerated = true;

			if (mTileMap != null) {
				lib.add(mTileMap);

				// If supported, create buffers in hardware.
				if (Env.mSupportsVBOs) {
					mTileMap.generateHardwareBuffers(gl);
				}
			}
		}

		Grid tileGrid = mTileMap;

		if (tileGrid != null) {
			Texture texture = mTexture;

			// Ready to render?
			if (gl != null && texture != null) {
				final int p_posX = (int)(x - scrollOriginX);
				final int p_posY = (int)(y + scrollOriginY);
				
				/* Find the world position, in tiles, to start rendering from.
				 * Example:
				 * -------------
				 * | 0  | 1  | 2 |
				 * |----|----|---|
				 * |    |    |   |
				 * |    |    |   |
				 * | xx | xx |   |
				 * | xx | xx |   |
				 * --------------
				 * 
				 * these values must be between 0 and (tilesPerRow-1)
				 * an array of tiles should have the size [tiles on x][tiles on y] = tiles again
				 * ---------------                -----------                  ---------
				 * | 0  | 1  | 2 |                | startY  |	    			   |    |    |
				 * |----|----|---|                |  	    |	                | 0  | 1  |
				 *        |	 ^                  |---------|  	  	           |----|----|  	
				 *        |____| 	  			 | xx  | xx|                |    |    | 
				 *        startX           	 | xx  | xx|               ^|    |    |  
				 * 											   |___________|				
				 * 										  startX
				 */
				
				final float scrollLeftPercent = (scrollOriginX != 0) ? (scrollOriginX / mWorldPixelWidth) : 0.0f;
				// Start tile comes from the scroll fraction of the world width, wrapped into the
				// row. Example: 20 tiles of 32 px is 640 px, and scroll 700 gives 21.875 % 20 =
				// 1.875, so startX is 1. Java's % keeps the sign, so negative scrolls are shifted
				// up by one row length.
				float startXtiles = (scrollLeftPercent * mTilesPerRow) % mTilesPerRow;
				if (startXtiles < 0) { 
					startXtiles += mTilesPerRow;
				}
				int startX = (int) startXtiles;

				final float scrollTopPercent = (scrollOriginY != 0) ? (scrollOriginY / mWorldPixelHeight) : 0.0f;
				float startYtiles = (scrollTopPercent * mTilesPerColumn) % mTilesPerColumn;
				if (startYtiles < 0) { 
					startYtiles += mTilesPerColumn;
				}
				int startY = (int) startYtiles;
				
				// A fractional start means a partly visible tile, so one more column or row is
				// included.
				final int startXOffset = ((startXtiles - startX) * mTileWidth) > 0 ? 1 : 0; 
				final int startYOffset = ((startYtiles - startY) * mTileHeight) > 0 ? 1 : 0; 

				// Bind the tile map texture.
				texture.bind(gl);

				// Begin drawing the strip.
				tileGrid.beginDrawingStrips(gl, true);

				int pixelWidth = mWidth;
				int pixelHeight = mHeight;
				int mtw = mTileWidth;
				int mth = mTileHeight;

				int tilesWide =  (int) Math.ceil(((float) pixelWidth) / mtw);	
				int tilesHigh = (int) Math.ceil(((float) pixelHeight) / mth);	

				final int endX = startX + tilesWide + startXOffset;
				int endY = startY + tilesHigh + startYOffset;
				
				gl.glPushMatrix();
				gl.glLoadIdentity();
				
				// GL's origin is bottom-left, so the y position is taken from the screen height.
				gl.glTranslatef(p_posX, Env.scrHeight-p_posY, 0.0f);

				// Each tile is drawn as two triangles of three indices, so one grid row spans
				// mTilesPerRow*6 indices. With 20 tiles per row that is 120 indices, and startY 3,
				// startX 2 gives indexStart 372. The count runs from there to the end of the last
				// visible row, so it never reaches past the grid's last index.
				final int perRowYrank = mTilesPerRow*3*2;
				final int startXrank = startX*3*2;
				// Rows past the grid's last row are not drawn here. When vertical repeat is on,
				// the rows that overflow are drawn from row 0 in the second pass.
				final int yendRank = (endY < mTilesPerColumn) ? endY : mTilesPerColumn;
				final int yendTileToDraw = yendRank - startY;
				
				// Calculate the indices, by tile.
				int indexStart = (startY * perRowYrank) + startXrank;
				int indexCount = yendTileToDraw * perRowYrank - startXrank;

				// Draw the strip.
				tileGrid.drawStrip(gl, true, indexStart, indexCount);
				
				if (Env.mLevelSystem.getRepeatY() && (mTilesPerColumn < endY)) {
					// Reset the start to the first row.
					indexStart = startXrank; 
				
					endY %= mTilesPerColumn;
					indexCount = endY * perRowYrank;
					
					// Draw the strip.
					tileGrid.drawStrip(gl, true, indexStart, indexCount);
				}
				
				gl.glPopMatrix();
				
				// End drawing.
				Grid.endDrawing(gl);
			}
		}
	}

	private void addOffsetToCoulumn(int idx, float count) {		
		
		for (int i = 0; i < mTilesPerColumn; i++){
			// Takes the x, y, z of the tile's four vertices and moves only x by count.
			float v[][] = new float[4][3];
			mTileMap.get(idx, i, v);			
			v[0][0] += count;
			v[1][0] += count;
			v[2][0] += count;
			v[3][0] += count;

			// Change the grid.
			mTileMap.set(idx, i, v);
		}		
	}
	
	private void addOffsetToRow(int idy, float count) {		
		
		for (int i = 0; i < mTilesPerRow; i++){
			float v[][] = new float[4][3];
			mTileMap.get(i, idy, v);			
			v[0][1] += count;
			v[1][1] += count;
			v[2][1] += count;
			v[3][1] += count;

			// Change the grid.
			mTileMap.set(i, idy, v);
		}		
	}

	/**
	 * Steps from `from` to `to` on a ring of maxCount, moving up when increment is set and down
	 * otherwise. Example with maxCount 10: 8 up to 2 is 10-8+2 = 4, and 2 down to 8 is also 4.
	 * Negative inputs keep their sign under %.
	 */
	private int calculateDistance(int from, int to, int maxCount, boolean increment) {
		
		int distance = 0;
		final int start = from%maxCount;
		final int end = to%maxCount;
		
		if (increment){
			if (start <= end) {
				distance = end - start;
			} else {
				distance = maxCount - start + end;
			}
		} else {
			if (start >= end) {
				distance = start - end;
			} else {
				distance = maxCount - end + start;
			}			
		}

		return distance; 
	}

	private void setCurrentTileIdxX(final int newIdx, int dir, final int count) {

		dir = (dir >= 0) ? 1 : -1;

		// Steps one index at a time around the ring until newIdx is reached. newIdx must lie in
		// [0, mTilesPerRow), or the loop never ends. Once the moved column is within the viewport
		// plus count (forward) or within count behind (backward), count columns are shifted by one
		// world width so they reappear on the other side.
		while (mTileCurrentIdxX != newIdx) {
			mTileCurrentIdxX += dir;
			mTileCurrentIdxX %= mTilesPerRow;
			if (mTileCurrentIdxX < 0) {
				mTileCurrentIdxX += mTilesPerRow;
			}

			boolean increment = dir > 0 ? true : false;  
			int distance = calculateDistance(mTileCurrentIdxX, mTileLastIdxX, mTilesPerRow, increment);
			if (((dir > 0) && ((distance - mViewportTileWidth) < count))
				|| ((dir < 0) && ((distance - 1) < count))) {
				for (int i = 0; i < count; i++){
					int tile = (dir > 0) ? (mTileLastIdxX + 1) % mTilesPerRow : mTileLastIdxX; 
					addOffsetToCoulumn(tile, dir * mWorldPixelWidth); 
					mTileLastIdxX += dir;
					mTileLastIdxX %= mTilesPerRow;
					if (mTileLastIdxX < 0) {
						mTileLastIdxX += mTilesPerRow;
					}
				}
			}
		}		
	}

	private void setCurrentTileIdxY(final int newIdx, int dir, final int count) {

		dir = (dir >= 0) ? 1 : -1;

		while (mTileCurrentIdxY != newIdx) {
			mTileCurrentIdxY += dir;
			mTileCurrentIdxY %= mTilesPerColumn;
			if (mTileCurrentIdxY < 0) {
				mTileCurrentIdxY += mTilesPerColumn;
			}

			boolean increment = dir > 0 ? true : false;  
			int distance = calculateDistance(mTileCurrentIdxY, mTileLastIdxY, mTilesPerColumn, increment);
			if (((dir > 0) && ((distance - mViewportTileHeight) < count))
				|| ((dir < 0) && ((distance - 1) < count))) {
				for (int i = 0; i < count; i++){
					int tile = (dir > 0) ? (mTileLastIdxY + 1) % mTilesPerColumn : mTileLastIdxY; 
					addOffsetToRow(tile, dir * mWorldPixelHeight); 
					mTileLastIdxY += dir;
					mTileLastIdxY %= mTilesPerColumn;
					if (mTileLastIdxY < 0) {
						mTileLastIdxY += mTilesPerColumn;
					}
				}
			}
		}		
	}

	public void updateScrolling(float scrollX, float scrollY) {
		if (mGenerated == true){
			// The cast applies to scrollX before the division. A negative remainder is wrapped
			// into the row.
			int newX = (int)scrollX / mTileWidth % mTilesPerRow;
			if (newX < 0) {
				newX += mTilesPerRow;
			}

			// Equal scroll counts as forward. The index is unchanged then, so nothing moves.
			int dirX = (scrollX < mLastScrollOriginX) ? -1 : 1; 
			mLastScrollOriginX = scrollX;

			int newY = (int)scrollY / mTileHeight % mTilesPerColumn;
			if (newY < 0) {
				newY += mTilesPerColumn;
			}

			int dirY = (scrollY < mLastScrollOriginY) ? -1 : 1; 
			mLastScrollOriginY = scrollY;

			if (Env.mLevelSystem.getRepeatX()) {
				setCurrentTileIdxX(newX, dirX, mHTilesPreload);
			}
			if (Env.mLevelSystem.getRepeatY()) {
				setCurrentTileIdxY(newY, dirY, mVTilesPreload);
			}
		}
	}
	
    public void setRepeatTilesPreload(int hTilesPreload, int vTilesPreload)
    {
    	mHTilesPreload = hTilesPreload;
        // Values outside 1 to mTilesPerRow-1 fall back to 1. This relies on setWorld having been
        // called; before that the count is 0 and every value falls back to 1.
        if (mHTilesPreload <= 0 || mHTilesPreload >= mTilesPerRow){
	    	mHTilesPreload = 1; 
	    }
    	mVTilesPreload = vTilesPreload;
        if (mVTilesPreload <= 0 || mVTilesPreload >= mTilesPerColumn){
	    	mVTilesPreload = 1; 
	    }
    }
    
	public int getTile(int x, int y) {
		return mWorld.getTile(x, y);
	}

	public int getTile(float x, float y) {
		// Pixel to tile. The cast applies to the coordinate before the division.
		return mWorld.getTile((int) x / mTileWidth, (int) y / mTileHeight);
	}

	/**
	 * Gets the tile map.
	 * 
	 * @return the tile map
	 */
	public TiledWorld getWorld() {
		return mWorld;
	}

	/**
	 * Set the tile map and take the tile counts per row and column from it.
	 * 
	 * @param world
	 *            the new tile map
	 */
	public void setWorld(TiledWorld world) {
		mWorld = world;
		
		// The row and column counts used by drawing and scrolling come from here. Call this before
		// generating or scrolling.
		mTilesPerRow = mWorld.getWidth();
		mTilesPerColumn = mWorld.getHeight();
	}
}
