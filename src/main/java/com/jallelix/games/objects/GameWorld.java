/*
 * Base for a game scene that owns the live game objects and a sprite cache, and runs one
 * simulation step per frame. Subclasses build the object manager in loadGameObjects, and only
 * after loadWorldObjects has stored it and set the loaded flag does update pair-test collisions,
 * update each object and schedule visible drawables. The loaded flag and the pause flag are
 * atomic, and update checks both, so loading, pausing and destroying can flip them while frames
 * keep coming. Tiled levels come from a binary map parser that calls back into this class for the
 * map, its tile layers and its object layers.
 */
package com.jallelix.games.objects;

import android.content.res.Resources;
import android.util.SparseArray;

import com.jallelix.games.common.Env;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.core.GLib;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.tilemap.BinaryDataMap;
import com.jallelix.games.tilemap.BinaryDataObject;
import com.jallelix.games.tilemap.BinaryDataObjectLayer;
import com.jallelix.games.tilemap.BinaryDataTiledLayer;
import com.jallelix.games.tilemap.BinaryMapParser;
import com.jallelix.games.tilemap.CameraSystem;
import com.jallelix.games.tilemap.LevelSystem;
import com.jallelix.games.tilemap.TileMapObject;
import com.jallelix.games.tilemap.TiledVertexGrid;
import com.jallelix.games.tilemap.TiledWorld;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameWorld extends BaseObject implements BinaryMapParser.BinaryMapLoaderListener{
	private static final String TAG = "GameWorld";
	
	/** Gravity of this map */
	private final Vector2 mGravity = new Vector2(0, 0);

	private GameObjectManager mGameObjects;
	
	/**
	 * Keyed by the raw resource id passed to loadAndCacheSprite.
	 */
	private SparseArray<GSprite> mSprites = new SparseArray<GSprite>();

	private AtomicBoolean isGameWorldLoaded = new AtomicBoolean(false);
	
	public final float mWorldWidth;
	public final float mWorldHeight;

	public final float mWorldHalfWidth;
	public final float mWorldHalfHeight;

	private final AtomicBoolean isInPause;
	
	
	public GameWorld(int scrWidth, int scrHeight, CameraSystem camera) {
		final TimeSystem time = Env.timeSystem;
		time.reset();
		Env.mCameraSystem = camera;
		
		mWorldWidth = scrWidth;
		mWorldHeight = scrHeight;

		// Integer division happens before the float conversion, so a width of 801 gives a half
		// width of 400, not 400.5.
		mWorldHalfWidth = scrWidth / 2;
		mWorldHalfHeight = scrHeight / 2;
		
		isInPause = new AtomicBoolean(false);
	}
	
	public GameWorld(int scrWidth, int scrHeight) {
		this(scrWidth, scrHeight, null);
	}

	protected abstract GameObjectManager loadGameObjects(final GL10 gl);

	public abstract void loadGameTexturesAndSprites(final GL10 gl);

	public void loadWorldObjects(final GL10 gl) {
		GLib.Log(TAG, "loadWorldObjects");
		mGameObjects = loadGameObjects(gl);
		isGameWorldLoaded.set(true);
	}

	public void destroyWorld() {
		// Cleared first so any update arriving during teardown returns before it touches the
		// objects being removed.
		isGameWorldLoaded.set(false);
		GLib.Log(TAG, "destroyWorld");
		
		// Sets the same pause flag as pause; resume clears it again.
		stop();
		
		if (mGameObjects != null) {
			mGameObjects.removeAllObjects();
			mGameObjects = null;
		}
		
		if (mSprites != null) {
			int size = mSprites.size(); 
			for (int i = 0; i < size; i++) {
				mSprites.valueAt(i).destroy();
			}
			mSprites.clear();
			mSprites = null;
		}
		
		
		onDestroy();
	}
	
	protected abstract void onDestroy();
	
	public boolean isGameWorldLoaded() {
		return isGameWorldLoaded.get();
	}
	
	/**
	 * Updates the time system and camera, and manages the collisions, updates
	 * and drawing of every {@link GameObject}
	 */
	@Override
	public void update(float delta, BaseObject parent) {
		if (Env.timeSystem != null) {
			// The time system ticks before the loaded and paused checks, so it advances even while
			// the world is paused or unloaded, and the delta passed on is its frame delta, not the
			// caller's.
			Env.timeSystem.update(delta, parent);
			delta = Env.timeSystem.getFrameDelta();
		}
		
		if (!isGameWorldLoaded.get() || mGameObjects == null || isInPause.get()) {
			return;
		}
			
		if (Env.mCameraSystem != null) { 
			Env.mCameraSystem.update(delta, this);
		}
			
		// Read once, so the loop covers the objects present when the frame began.
		int size = mGameObjects.size();
		
		for (int i = 0; i < size; i++) {
			GameObject outter = mGameObjects.getObjectAt(i);
			// A dead object is marked and skipped before the collision pass, so it never collides
			// in this frame.
			if (!outter.mIsAlive) {
				mGameObjects.markObjectToDelete(outter);
				continue;
			}

			// Each pair is checked only once
			if (outter.mCanCollide) {
				// Starting at i + 1 tests each unordered pair once; with 3 objects that is (0,1),
				// (0,2) and (1,2).
				for (int j = i + 1; j < size; j++) {
					GameObject inner = mGameObjects.getObjectAt(j);
					if (inner.mCanCollide && inner.mIsAlive) {
						if (outter.collide(inner)) {
							// The earlier object in the list is told false and the later one true,
							// so each side can tell which role it had in the pair.
							outter.onCollition(inner, false);
							inner.onCollition(outter, true);
						}
					}
				}
			}
			
			if (outter.mIsUpdateable) {
				outter.update(delta, this); 
			}
			
			if (outter.mVisible && outter.mDrawableObject != null) {
				DrawableObject drawableObject = outter.mDrawableObject;
				
				drawableObject.update(outter);
				Env.mRenderSystem.scheduleForDraw(drawableObject);
			}
		}			

		// Runs after the whole loop, so marks made while iterating are applied only once every
		// object has been visited.
		mGameObjects.commitChanges();
			
	}
	

	public void sizeChanged(final GL10 gl, final int width, final int height) {
		GLib.Log(TAG, "sizeChanged");
	}

	@Override
	public void reset() {
		return;
	}

	
	public void spawnGameObject(GameObject gameObject) {

		mGameObjects.addObject(gameObject);
	}

	public void destroyGameObject(GameObject gameObject) {

		mGameObjects.markObjectToDelete(gameObject);
	}
	
	public void loadAndCacheSprite(final int RawResource, final int drawableResource) {
		try {
			final GSprite s = new GSprite();
			final InputStream stream = Env.openRawRes(RawResource);
			try {
				s.load(stream);
			} finally {
				stream.close();
			}
			// The texture comes from the texture manager by drawable id; the raw resource only
			// supplies the sprite data.
			s.setTexture(Env.mTextureManager.getTexture(drawableResource));
			mSprites.put(RawResource, s);
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} catch (NullPointerException e) {
			// A NullPointerException from anywhere in the load is rethrown with both resource
			// names in its message, keeping the original stack trace.
			String rawNameResource = Env.mContext.getResources().getResourceName(RawResource);
			String drawableNameResource = Env.mContext.getResources().getResourceName(drawableResource);
			String info = "GameWorld: loadAndCacheSprite: error trying to cache: raw res: "+rawNameResource+", drawable res: "+drawableNameResource;
			
			NullPointerException excep = new NullPointerException(info);
			excep.setStackTrace(e.getStackTrace());
			throw excep;
		}
	}

	public void unloadSprite(final int RawResource) {
		GSprite sprite = mSprites.get(RawResource);
		// Removing an absent id is harmless, and destroy runs only when a sprite was actually
		// cached.
		mSprites.remove(RawResource);
		if (sprite != null) {
			sprite.destroy();
		}
	}

	public GSprite getSpriteFromCache(final int resources) {
		return mSprites.get(resources);
	}
	
	public void stop() {
		GLib.Log(TAG, "stop");
		isInPause.set(true);
	}


	public void pause() {
		GLib.Log(TAG, "pause");
		isInPause.set(true);
	}
	
	public void resume() {
		GLib.Log(TAG, "resume");
		isInPause.set(false);
	}
	
	public boolean isInPause() {
		return isInPause.get();
	}
	
	/* START TILED WORLD SECTION
	 * 
	 */
	
	protected final void loadLevel(final int binMapResourceId) throws IOException{
		
		if (Env.mLevelSystem == null) {
			// Created lazily and kept in Env, so a LevelSystem from an earlier level is reused.
			Env.mLevelSystem = new LevelSystem();
		}
		
			final InputStream binMapIs = Env.openRawRes(binMapResourceId);
	
			// The parser reports back through this object as its listener, so the callbacks below
			// run during loadLevelFromResource.
			final BinaryMapParser parser = new BinaryMapParser(this);
			parser.loadLevelFromResource(binMapIs);
				
	}
	
	@Override
	public void onMapLoaded(BinaryDataMap binaryDataMap) {
		Env.mLevelSystem.setLevelFromMapData(binaryDataMap);
	}
	
	@Override
	public final void onTiledLayerLoaded(BinaryDataTiledLayer binaryDataTiledLayer) {
		// Needs the level dimensions and tile sizes that onMapLoaded stores in Env.mLevelSystem.
		final TiledWorld tiledWorld = new TiledWorld(Env.mLevelSystem.getWidthInTiles(), Env.mLevelSystem.getHeightInTiles(), binaryDataTiledLayer.tiles, binaryDataTiledLayer.id);
		final TiledVertexGrid tiledVertexGrid = new TiledVertexGrid(Env.mTextureManager.getTexture(getTilesetImage(binaryDataTiledLayer.id)), Env.scrWidth, Env.scrHeight, Env.mLevelSystem.getTileWidth(), Env.mLevelSystem.getTileHeight());
		tiledVertexGrid.setWorld(tiledWorld);
		
		final TileMapObject tileMapObject = new TileMapObject(tiledVertexGrid, Env.scrWidth, Env.scrHeight);
		
		onTileMapObjectCreated(tileMapObject, binaryDataTiledLayer);
	};
	
	
	/** A class which extends {@link GameWorld} must implement this method in order to specify
	 * the tileset for a tile layer
	 * @param layerID Layer id
	 * @return TileSet image resource
	 */
	public int getTilesetImage(final int layerID){
		// Throws unless a subclass overrides it, so a map with tile layers cannot load without an
		// override.
		throw new RuntimeException("GameWorldgetTilesetImage: IMPLEMENT ME !!!");
	};
	
	/** Called from {@link #onTiledLayerLoaded(BinaryDataTiledLayer)} once the
	 * {@link TileMapObject} of a tiled layer has been created
	 */
	public void onTileMapObjectCreated(TileMapObject tileMapObject, BinaryDataTiledLayer tiledLayer) {
		throw new RuntimeException("GameWorldgetTilesetImage: IMPLEMENT ME !!!");
	};
	
	
	/** Alert when an object layer is processed
	 * 
	 */
	@Override
	public void onObjectLayerLoaded(BinaryDataObjectLayer objectLayer) {
		// Like the callbacks above, it throws unless overridden, so maps with object layers need a
		// subclass implementation.
		throw new RuntimeException("GameWorldgetTilesetImage: IMPLEMENT ME !!!");
	};
	
	/** Alert for each object inside an object layer
	 * 
	 */
	@Override
	public void onObjectLoaded(BinaryDataObject bdObject) {
		throw new RuntimeException("GameWorldgetTilesetImage: IMPLEMENT ME !!!");
	};
	
	/*END TILED WORLD*/
}
