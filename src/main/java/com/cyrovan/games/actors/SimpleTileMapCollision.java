/*
 * Keeps an object out of solid tiles along its vertical motion. Each update compares the object's
 * position with the previous frame's. It casts a ray down the tile column under the rect's center,
 * from the old edge toward the new one. It snaps the object against the first solid tile found and
 * records a floor or ceiling touch time.
 */
package com.cyrovan.games.actors;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.components.GameComponent;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.TimeSystem;
import com.jallelix.games.tilemap.LevelSystem;
import com.jallelix.games.tilemap.TiledWorld;

public class SimpleTileMapCollision extends GameComponent {

	private final Vector2 mPreviousPosition = new Vector2();
	private final Vector2 mDelta = new Vector2();
	private TiledWorld mWorld;

	public SimpleTileMapCollision(TiledWorld world) {
		mWorld = world;
	}

	@Override
	public void update(float seconds, BaseObject parent) {
		final DynamicGameObject object = (DynamicGameObject) parent;
		// A zero previous position marks the first update, which only records the position; an
		// object sitting exactly at the origin is skipped the same way.
		if (mPreviousPosition.length2() != 0) {
			mDelta.set(object.mRealPosition);
			mDelta.sub(mPreviousPosition);

			final Rect2 rect = object.getUpdatedCollitionRect();
			boolean hit;
			if (Math.abs(mDelta.x) > Math.abs(mDelta.y)) {
				hit = verticalTest(object, rect);
			} else {
				hit = verticalTest(object, rect);
			}

			final TimeSystem timeSystem = Env.timeSystem;
			if (timeSystem != null) {
				final float now = timeSystem.getGameTime();
				if (hit) {
					// Positive y is downward, so a hit while moving down counts as a floor.
					if (mDelta.y > 0) {
						object.setLastTouchedFloorTime(now);
					} else {
						object.setLastTouchedCeilingTime(now);
					}
				}
			}

		}

		mPreviousPosition.set(object.mRealPosition);
	}

	private boolean verticalTest(DynamicGameObject object, Rect2 rect) {
		if (!Utils.close(mDelta.y, 0)) {
			final float x = rect.x + rect.width / 2;
			float sy = mPreviousPosition.y;
			float dy = rect.getYLimit();

			// Moving down, the ray runs from the old top to the new bottom edge; moving up, it
			// runs from the old bottom to the new top edge.
			if (mDelta.y < 0) {
				sy = mPreviousPosition.y + rect.height;
				dy = rect.y;
			}

			return raycastVertical(object, rect, x, sy, dy, mDelta);
		}
		return false;
	}

	private boolean raycastVertical(DynamicGameObject object, Rect2 rect, float startX, float startY, float endY, Vector2 delta) {
		final LevelSystem levelSystem = Env.mLevelSystem;

		final float sign = Utils.sign(delta.y);
		final int originYTile = levelSystem.toTileRow(startY);
		final int endYTile = levelSystem.toTileRow(endY);
		// Rows are visited from the start row toward the end row, with the end row excluded: start
		// 3 and end 6 visits rows 3, 4 and 5, and equal rows visit none.
		final int yEnd = originYTile + (int) sign * Math.abs(endYTile - originYTile);
		final int xTile = levelSystem.toTileCol(startX);
		final int tiles[][] = mWorld.getTiles();
		boolean found = false;
		for (int y = originYTile; y != yEnd; y += sign) {
			// Tiles are indexed column first, and any value of zero or more counts as solid.
			final int tile = tiles[xTile][y];
			if (tile >= 0 && tile >= 0) {
				found = true;

				// place the object right next to the hit tile
				if (delta.y > 0) {
					object.setPosY(levelSystem.toTileY(y) - rect.height);
				} else {
					object.setPosY(levelSystem.toTileY(y + 1));
				}

				break;
			}
		}
		return found;
	}
}
