/*
 * Finds which tiles of a tile map overlap a game object's collision rect each frame and reports
 * each one through an overridable callback. update takes the centre of the parent's updated
 * collision rect, converts it to a tile column and row, and tests the 3x3 block of tiles around
 * it: four side neighbours, four diagonals, then the centre tile. Each tile's rect comes from the
 * global tilemap collision system when one is set, otherwise from the plain grid cell. A tile is
 * reported only when its id is non-negative and its rect intersects the object's rect.
 */
package com.jallelix.games.components;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.tilemap.TileMapObject;

/**
 * This component allows to detect collisions between an object with collition rect and a tilemap. To
 * do this, it checks the tile under the center of the object's collition rect and all the tiles surrounding it.
 * onTileColition is called for every non negative tile whose rect intersects the object's collition rect.
*/
public class TileCollitionComponent extends GameComponent {

	/**
	 * Map queried for tile ids; while it is null update returns at once, so it can be supplied
	 * later through setTileMap.
	 */
	private TileMapObject mTileMap;
	/**
	 * One scratch rect is reused for every tile tested, so the rect passed to onTileColition is
	 * overwritten by the next test and should not be kept after the call.
	 */
	private Rect2 mCurrentTileRect = new Rect2(0, 0, 0, 0);
	
	public TileCollitionComponent() {
		
	}
	
	public TileCollitionComponent(TileMapObject tiledMap) {
		this();
		
		mTileMap = tiledMap;
	}
	
	public void setTileMap(TileMapObject tileMap) {
		mTileMap = tileMap;
	}
	
	@Override
	public void update(float deltaTime, BaseObject parent) {
		if (mTileMap == null) {
			return;
		}
		
		// The parent must be a DynamicGameObject; any other object makes this cast throw
		// ClassCastException.
		DynamicGameObject parentObject = (DynamicGameObject) parent;
	
		float tileWidth = Env.mLevelSystem.getTileWidth();
		float tileHeight = Env.mLevelSystem.getTileHeight();		
		
		Rect2 parentRect = parentObject.getUpdatedCollitionRect();
		
		// Centre of the collision rect, e.g. x 10 and width 20 give 20; only the tile under this
		// point and its eight neighbours are tested, so tiles more than one column or row away are
		// never reported.
		float x = parentRect.x + (parentRect.width / 2);
		float y = parentRect.y + (parentRect.height / 2);
		
		int tileCol = Env.mLevelSystem.toTileCol(x);
		int tileRow = Env.mLevelSystem.toTileRow(y);

		// Read once so all nine tests in this update take their rects from the same source.
		boolean notUseCollitionSystem = (Env.tilemapCollisionSystem == null);
			
		int tileId;
		
		// Right neighbour first; a negative id from getTile is never reported, whatever the rects
		// do.
		tileId = mTileMap.getTile(tileCol + 1, tileRow);
		if (notUseCollitionSystem) {
			// Without a collision system the rect is the whole grid cell at the tile's world
			// position, sized by the level's tile width and height.
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol + 1), Env.mLevelSystem.toTileY(tileRow), tileWidth, tileHeight);
		} else {
			// The collision system writes this cell's rect into the scratch rect in place.
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol + 1, tileRow, mCurrentTileRect);
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}
		
		tileId = mTileMap.getTile(tileCol - 1, tileRow);
		if (notUseCollitionSystem) {
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol - 1), Env.mLevelSystem.toTileY(tileRow), tileWidth, tileHeight);			
		} else {
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol - 1, tileRow, mCurrentTileRect);			
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}

		tileId = mTileMap.getTile(tileCol, tileRow + 1);
		if (notUseCollitionSystem) {
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol), Env.mLevelSystem.toTileY(tileRow + 1), tileWidth, tileHeight);			
		} else {
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol, tileRow + 1, mCurrentTileRect);			
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}
		
		tileId = mTileMap.getTile(tileCol, tileRow - 1);
		if (notUseCollitionSystem) {
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol), Env.mLevelSystem.toTileY(tileRow - 1), tileWidth, tileHeight);			
		} else {
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol, tileRow - 1, mCurrentTileRect);			
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}
		
		// Check the four diagonals
		
		tileId = mTileMap.getTile(tileCol + 1, tileRow + 1);
		if (notUseCollitionSystem) {
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol + 1), Env.mLevelSystem.toTileY(tileRow + 1), tileWidth, tileHeight);			
		} else {
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol + 1, tileRow + 1, mCurrentTileRect);			
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}
		
		tileId = mTileMap.getTile(tileCol - 1, tileRow - 1);
		if (notUseCollitionSystem) {
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol - 1), Env.mLevelSystem.toTileY(tileRow - 1), tileWidth, tileHeight);			
		} else {
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol - 1, tileRow - 1, mCurrentTileRect);			
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}
		
		tileId = mTileMap.getTile(tileCol - 1, tileRow + 1);
		if (notUseCollitionSystem) {
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol - 1), Env.mLevelSystem.toTileY(tileRow + 1), tileWidth, tileHeight);			
		} else {
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol - 1, tileRow + 1, mCurrentTileRect);			
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}
		
		tileId = mTileMap.getTile(tileCol + 1, tileRow - 1);
		if (notUseCollitionSystem) {
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol + 1), Env.mLevelSystem.toTileY(tileRow - 1), tileWidth, tileHeight);			
		} else {
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol + 1, tileRow - 1, mCurrentTileRect);			
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}
		
		//
		// Check the current tile
		//
		
		tileId = mTileMap.getTile(tileCol, tileRow);
		// The centre tile is tested last, so its callback comes after those of all eight
		// neighbours within one update.
		if (notUseCollitionSystem) {
			mCurrentTileRect.setRect(Env.mLevelSystem.toTileX(tileCol), Env.mLevelSystem.toTileY(tileRow), tileWidth, tileHeight);			
		} else {
			Env.tilemapCollisionSystem.getTileCollitionRect(tileCol, tileRow, mCurrentTileRect);			
		}
		if (tileId >= 0 && parentRect.intersects(mCurrentTileRect)) {
			onTileColition(tileId, mCurrentTileRect);
		}
	}
	
	/**
	 * Called once per matching tile per update; the base version does nothing, so subclasses
	 * override it to react to the contact.
	 */
	public void onTileColition(int tileId, Rect2 tileRect) {
		
	}
}
