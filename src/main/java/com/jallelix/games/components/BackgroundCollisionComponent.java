package com.jallelix.games.components;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.collitions.TilemapCollisionSystem;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.tilemap.LevelSystem;
import com.jallelix.games.tilemap.TiledWorld;

/**
 * Keeps the parent's box (its position plus the offset, of the given size) out of the solid tiles
 * of the collision layer, after the parent has moved this frame.
 * <p>
 * The move since the start of the frame (the parent's drawing position) is undone axis by axis:
 * first along x at the old y, then along y, stopping the box at the first solid tile on its way.
 * Then the four sides are probed one pixel out, so a box resting on the floor or against a wall
 * keeps being reported as touching it on every frame, and the parent gets its touch times and
 * {@link DynamicGameObject#onTilemapCollision(int, float, float, float, float)}: flag 1 with a
 * point inside the floor (or ceiling) tile, flag 2 with a point inside the wall tile.
 */
public class BackgroundCollisionComponent extends GameComponent {

	private static final int COLLISION_VERTICAL = 1;
	private static final int COLLISION_HORIZONTAL = 2;

	/** Overlaps up to this depth are taken as touching, not as a hit. */
	private static final float EPSILON = 0.01f;
	/** How far out each side is probed for a touching tile. */
	private static final float TOUCH_DISTANCE = 1.0f;

	private int mWidth;
	private int mHeight;
	private int mOffsetX;
	private int mOffsetY;

	private final Rect2 mTileRect = new Rect2();

	/** Cell of the last tile found by {@link #findTile}. */
	private int mFoundCol;
	private int mFoundRow;
	/** Limit found by {@link #sweep}. */
	private float mSweepLimit;

	public BackgroundCollisionComponent() {
	}

	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public void setOffset(int x, int y) {
		mOffsetX = x;
		mOffsetY = y;
	}

	@Override
	public void update(float seconds, BaseObject parent) {
		final LevelSystem levelSystem = Env.mLevelSystem;
		if (levelSystem == null || levelSystem.getTiledWorld() == null) {
			return;
		}
		// The parent must be a DynamicGameObject; any other type throws ClassCastException here.
		final DynamicGameObject object = (DynamicGameObject) parent;

		final float w = mWidth;
		final float h = mHeight;
		final float startX = object.mDrawingPosition.x + mOffsetX;
		final float startY = object.mDrawingPosition.y + mOffsetY;
		float x = object.mRealPosition.x + mOffsetX;
		float y = object.mRealPosition.y + mOffsetY;

		// along x, at the old y
		if (x != startX && sweep(true, startX, x, startY, w, h)) {
			// Leaves the box flush with the tile: against its near side going forward, its far
			// side going back.
			x = mSweepLimit;
		}
		// along y, at the new x
		if (y != startY && sweep(false, startY, y, x, h, w)) {
			// The x used is the one already stopped, so a wall just hit lies outside the cross
			// range (within EPSILON) and does not stop the y move; the box slides along it.
			y = mSweepLimit;
		}

		// a box that still overlaps solid tiles (it was put there, not moved there) leaves them by
		// the shortest of the four ways out
		if (clearDistance(0.0f, 0.0f, x, y, w, h) != 0.0f) {
			// Reached only on an overlap: with direction (0, 0), clearDistance gives 0 for a free
			// box and Float.MAX_VALUE for any overlap.
			float bestX = 0.0f;
			float bestY = 0.0f;
			float best = Float.MAX_VALUE;
			// y is down, so dir 0 is left, 1 right, 2 up and 3 down. The strict < keeps the
			// earlier direction on a tie.
			for (int dir = 0; dir < 4; dir++) {
				final float dirX = (dir == 0) ? -1.0f : (dir == 1) ? 1.0f : 0.0f;
				final float dirY = (dir == 2) ? -1.0f : (dir == 3) ? 1.0f : 0.0f;
				final float distance = clearDistance(dirX, dirY, x, y, w, h);
				if (distance < best) {
					best = distance;
					bestX = dirX * distance;
					bestY = dirY * distance;
				}
			}
			// When no direction frees the box within clearDistance's steps, it stays where it is.
			if (best != Float.MAX_VALUE) {
				x += bestX;
				y += bestY;
			}
		}

		// The parent is written only on the axes that changed.
		if (x != object.mRealPosition.x + mOffsetX) {
			object.setPosX(x - mOffsetX);
		}
		if (y != object.mRealPosition.y + mOffsetY) {
			object.setPosY(y - mOffsetY);
		}

		// touches
		final float now = Env.timeSystem.getGameTime();
		final float tileWidth = levelSystem.getTileWidth();
		final float tileHeight = levelSystem.getTileHeight();
		int flags = 0;
		float xv = 0.0f;
		float yv = 0.0f;
		float xh = 0.0f;
		float yh = 0.0f;

		// y is down, so y + h is the bottom edge and this probes the strip just below the box;
		// preferring the box's centre reports the tile under the middle.
		if (findTile(x, y + h, w, TOUCH_DISTANCE, x + w / 2)) {
			object.setLastTouchedFloorTime(now);
			flags |= COLLISION_VERTICAL;
			// Centre of the cell, not of the collision rect: column 3 with tiles 16 wide gives x =
			// 56.
			xv = (mFoundCol + 0.5f) * tileWidth;
			yv = (mFoundRow + 0.5f) * tileHeight;
		}
		if (findTile(x, y - TOUCH_DISTANCE, w, TOUCH_DISTANCE, x + w / 2)) {
			object.setLastTouchedCeilingTime(now);
			// With floor and ceiling both touched, the floor tile's point is the one reported.
			if ((flags & COLLISION_VERTICAL) == 0) {
				flags |= COLLISION_VERTICAL;
				xv = (mFoundCol + 0.5f) * tileWidth;
				yv = (mFoundRow + 0.5f) * tileHeight;
			}
		}
		if (findTile(x - TOUCH_DISTANCE, y, TOUCH_DISTANCE, h, x - TOUCH_DISTANCE)) {
			object.setLastTouchedLeftWallTime(now);
			flags |= COLLISION_HORIZONTAL;
			xh = (mFoundCol + 0.5f) * tileWidth;
			yh = (mFoundRow + 0.5f) * tileHeight;
		}
		if (findTile(x + w, y, TOUCH_DISTANCE, h, x + w)) {
			object.setLastTouchedRightWallTime(now);
			// With both walls touched, the left wall tile's point is the one reported.
			if ((flags & COLLISION_HORIZONTAL) == 0) {
				flags |= COLLISION_HORIZONTAL;
				xh = (mFoundCol + 0.5f) * tileWidth;
				yh = (mFoundRow + 0.5f) * tileHeight;
			}
		}

		if (flags != 0) {
			object.onTilemapCollision(flags, xv, yv, xh, yh);
		}
	}

	/**
	 * Moves the box along one axis from start to end and finds where the first solid tile on the
	 * way stops it; tiles the box already overlapped at start do not stop it.
	 * 
	 * @param horizontal true to move along x (cross is then y), false along y
	 * @param start the box's near coordinate on the axis before the move
	 * @param end the box's near coordinate on the axis after the move
	 * @param cross the box's coordinate on the other axis
	 * @param size the box's size on the axis
	 * @param crossSize the box's size on the other axis
	 * @return true when a tile stops the box; the stopped coordinate is then in mSweepLimit
	 */
	private boolean sweep(boolean horizontal, float start, float end, float cross, float size, float crossSize) {
		final boolean forward = end > start;
		final float from = Math.min(start, end);
		// The range covers the box at start, at end and everything between. Since to is the far
		// edge, the last cell may be one the box only touches; the EPSILON tests skip it.
		final float to = Math.max(start, end) + size;

		final int firstA = horizontal ? toCol(from) : toRow(from);
		final int lastA = horizontal ? toCol(to) : toRow(to);
		final int firstB = horizontal ? toRow(cross) : toCol(cross);
		final int lastB = horizontal ? toRow(cross + crossSize) : toCol(cross + crossSize);

		boolean hit = false;
		// Starting at end, forward keeps the smallest limit (the nearest tile) and backward the
		// largest far edge.
		float limit = end;
		for (int a = firstA; a <= lastA; a++) {
			for (int b = firstB; b <= lastB; b++) {
				final boolean solid = horizontal ? getSolidRect(a, b) : getSolidRect(b, a);
				if (!solid) {
					continue;
				}
				final float near = horizontal ? mTileRect.x : mTileRect.y;
				final float far = horizontal ? mTileRect.getX2() : mTileRect.getY2();
				final float crossNear = horizontal ? mTileRect.y : mTileRect.x;
				final float crossFar = horizontal ? mTileRect.getY2() : mTileRect.getX2();
				// A tile meeting the box's side by EPSILON or less lies beside the path, not in
				// it.
				if (crossNear >= cross + crossSize - EPSILON || crossFar <= cross + EPSILON) {
					continue;
				}
				if (forward) {
					// ahead of the box and reached by the move
					if (near >= start + size - EPSILON && near < end + size - EPSILON && near - size < limit) {
						// Example: box at x 10, width 16, moving to 20, tile at 30: 30 >= 26 -
						// 0.01 and 30 < 36 - 0.01, so the box stops at 14.
						limit = near - size;
						hit = true;
					}
				} else {
					if (far <= start + EPSILON && far > end + EPSILON && far > limit) {
						limit = far;
						hit = true;
					}
				}
			}
		}
		mSweepLimit = limit;
		return hit;
	}

	/**
	 * How far the box must move along (dirX, dirY) to overlap no solid tile: 0 when it overlaps
	 * none, Float.MAX_VALUE when a few tiles' steps do not free it.
	 */
	private float clearDistance(float dirX, float dirY, float x, float y, float w, float h) {
		float distance = 0.0f;
		// Each step pushes by the deepest overlap; the new position may overlap further tiles, so
		// it is tested again. The position after the fourth push is not tested.
		for (int step = 0; step < 4; step++) {
			final float bx = x + dirX * distance;
			final float by = y + dirY * distance;
			float need = 0.0f;
			final int lastRow = toRow(by + h);
			final int lastCol = toCol(bx + w);
			for (int row = toRow(by); row <= lastRow; row++) {
				for (int col = toCol(bx); col <= lastCol; col++) {
					if (getSolidRect(col, row) && overlaps(bx, by, w, h, mTileRect)) {
						final float out;
						if (dirX < 0) {
							// Example: box at x 20, width 16, tile at 30: out is 6 and the box's
							// right edge ends at 30, touching only.
							out = bx + w - mTileRect.x;
						} else if (dirX > 0) {
							out = mTileRect.getX2() - bx;
						} else if (dirY < 0) {
							out = by + h - mTileRect.y;
						} else if (dirY > 0) {
							out = mTileRect.getY2() - by;
						} else {
							return Float.MAX_VALUE;
						}
						need = Math.max(need, out);
					}
				}
			}
			if (need == 0.0f) {
				return distance;
			}
			distance += need;
		}
		return Float.MAX_VALUE;
	}

	/**
	 * Looks for a solid tile overlapping the given probe rect; among several, the one whose rect
	 * spans preferX is taken, else the first found. The tile's cell is left in mFoundCol/mFoundRow.
	 */
	private boolean findTile(float px, float py, float pw, float ph, float preferX) {
		boolean found = false;
		final int lastRow = toRow(py + ph);
		final int lastCol = toCol(px + pw);
		for (int row = toRow(py); row <= lastRow; row++) {
			for (int col = toCol(px); col <= lastCol; col++) {
				if (getSolidRect(col, row) && overlaps(px, py, pw, ph, mTileRect)) {
					final boolean preferred = mTileRect.x <= preferX && preferX <= mTileRect.getX2();
					// The first solid tile is kept until one spanning preferX turns up, which ends
					// the search.
					if (!found || preferred) {
						found = true;
						mFoundCol = col;
						mFoundRow = row;
						if (preferred) {
							return true;
						}
					}
				}
			}
		}
		return found;
	}

	/**
	 * Puts the collision rect of the cell in mTileRect; false for an empty, non-colliding or
	 * off-map cell. Without a collision system a tile of 0 or more fills its cell.
	 */
	private boolean getSolidRect(int col, int row) {
		final TilemapCollisionSystem collisionSystem = Env.tilemapCollisionSystem;
		if (collisionSystem != null) {
			collisionSystem.getTileCollitionRect(col, row, mTileRect);
		} else {
			final LevelSystem levelSystem = Env.mLevelSystem;
			final TiledWorld world = levelSystem.getTiledWorld();
			// A negative tile value is an empty cell.
			if (world.getTile(col, row) >= 0) {
				mTileRect.setRect(levelSystem.toTileX(col), levelSystem.toTileY(row),
						levelSystem.getTileWidth(), levelSystem.getTileHeight());
			} else {
				mTileRect.zero();
			}
		}
		return !mTileRect.isEmpty();
	}

	private static boolean overlaps(float x, float y, float w, float h, Rect2 r) {
		// Overlap must exceed EPSILON on both axes, so boxes that only share an edge do not
		// collide.
		return x + w > r.x + EPSILON && x < r.getX2() - EPSILON
				&& y + h > r.y + EPSILON && y < r.getY2() - EPSILON;
	}

	private static int toCol(float x) {
		// Math.floor rather than a cast, so -0.5 falls in column -1, not 0.
		return (int) Math.floor(x / Env.mLevelSystem.getTileWidth());
	}

	private static int toRow(float y) {
		return (int) Math.floor(y / Env.mLevelSystem.getTileHeight());
	}
}
