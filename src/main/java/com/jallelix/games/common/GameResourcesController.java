package com.jallelix.games.common;

import android.util.SparseIntArray;

import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Tracks which textures and sprites are loaded so that a screen change unloads only what is no
 * longer needed and keeps the always-loaded set.
 */
public abstract class GameResourcesController {
	private ResourcesLoader mResourcesLoader;
	private SparseIntArray mSpritesLoaded;
	private int[] mTexturesLoaded;
	private boolean mFirstLoadInScreens;

	/**
	 * Should return a map of sprites that are always kept loaded. When having
	 * to release resources, these sprites will be retained and not released
	 * 
	 * For example, a sprite containing the loading images and stuff that the
	 * user gets to see every time the game is loading
	 * 
	 * Must return null if there isn't anything to be always loaded
	 * 
	 * @return
	 */
	public abstract SparseIntArray getAlwaysLoadedSprites();

	/**
	 * Should return an array of texture IDs that are always kept loaded. When
	 * having to release resources, these textures will be retained and not
	 * released
	 * 
	 * Must return null if there isn't anything to be always loaded
	 * 
	 * @return
	 */
	public abstract int[] getAlwaysLoadedTextures();

	/**
	 * Returns true if it is the first time that any resources are being load.
	 * Should be checked when using delays (see {@link ResourcesLoader}) to know
	 * whether you should also wait for a delay
	 * 
	 * @return
	 */
	public boolean isFirstLoadInScreens() {
		return mFirstLoadInScreens;
	}

	public void setFirstLoadInScreens(boolean firstLoadInScreens) {
		this.mFirstLoadInScreens = firstLoadInScreens;
	}

	/**
	 * Loads the always loaded textures and the textures for the current game
	 * state, and keeps track of them as loaded
	 * 
	 * @param gl
	 */
	public void loadTexturesForFirstScreen(GL10 gl) {
		final int[] texturesToLoadForFirstScreen = notNullIntArray(getTexturesToLoadForCurrentGameState());
		final int[] alwaysLoadedTextures = notNullIntArray(getAlwaysLoadedTextures());
		// Always-loaded ids come first; an id present in both lists is kept twice and loaded
		// twice.
		final int[] ids = new int[texturesToLoadForFirstScreen.length + alwaysLoadedTextures.length];

		int i = 0;
		for (int id : alwaysLoadedTextures) {

			ids[i++] = id;
		}
		for (int id : texturesToLoadForFirstScreen) {

			ids[i++] = id;
		}

		final int len = ids.length;
		final int[] copyArray = new int[len];
		// The tracked array is a separate copy, so the loop below and later unload checks do not
		// share one array.
		System.arraycopy(ids, 0, copyArray, 0, len);

		mTexturesLoaded = copyArray;

		for (int id : ids) {
			Env.mTextureManager.loadTexture(gl, id);
		}
	}

	/**
	 * Loads the sprites for the current game state and the always loaded
	 * sprites into the game world, and keeps track of them as loaded
	 * 
	 * @param gameWorld
	 */
	public void loadSpritesForFirstScreen(GameWorld gameWorld) {
		// sprites to be loaded for the first screen
		SparseIntArray alreadyLoadedSprites = new SparseIntArray();
		
		// sprites required for first game screen
		final SparseIntArray forFirstGameScreen = notNullMap(getSpritesToLoadForCurrentGameState());
		
		// sprites that are always loaded
		final SparseIntArray alwaysLoadedSprites = notNullMap(getAlwaysLoadedSprites());

		int len = 0;
		
		// register sprites for loading
		len = forFirstGameScreen.size();
		for (int i = 0; i < len; i++) {
			final int key = forFirstGameScreen.keyAt(i);
			final int value = forFirstGameScreen.get(key);
			// The always-loaded entries are put afterwards, so for a shared key the always-loaded
			// value wins.
			alreadyLoadedSprites.put(key, value);
		}
		
		len = alwaysLoadedSprites.size();
		for (int i = 0; i < len; i++) {
			final int key = alwaysLoadedSprites.keyAt(i);
			final int value = alwaysLoadedSprites.get(key);
			alreadyLoadedSprites.put(key, value);
		}
		
		
		//keeps track of sprites that were loaded during first screen so that
		//the ResourceLoader does not unload them afterwards
		mSpritesLoaded = cloneMap(alreadyLoadedSprites);
		
		//load sprites that were registered
		len = alreadyLoadedSprites.size();
		for(int i = 0; i < len; i++) {
			final int key = alreadyLoadedSprites.keyAt(i);
			final int value = alreadyLoadedSprites.get(key);
			
			gameWorld.loadAndCacheSprite(key, value);
		}
	}

	/**
	 * Starts loading of necessary resources (textures or sprites) for this
	 * game's current state
	 * 
	 * @param gameWorld
	 * @param loadingGameObject
	 */
	public void loadResources(GameWorld gameWorld, GameObject loadingGameObject) {

		// A new loader replaces the previous one each call, and getResourcesLoader returns only
		// the latest.
		mResourcesLoader = new ResourcesLoader(loadingGameObject);

		final int[] textures = getTexturesToLoadForCurrentGameState();
		final SparseIntArray sprites = getSpritesToLoadForCurrentGameState();

		// Unload sets must be worked out before the tracked sets are overwritten below, because
		// they compare against what is loaded now.
		final int[] textureIdsToUnload = getTexturesToUnload(textures);
		final SparseIntArray spriteIdsToUnload = getSpritesToUnload(sprites);

		int[] copyArray = null;
		if (textures != null) {
			final int len = textures.length;
			copyArray = new int[len];
			System.arraycopy(textures, 0, copyArray, 0, len);
		}
		mTexturesLoaded = copyArray;
		// A null sprite map leaves nothing tracked, so the next call unloads nothing;
		// always-loaded sprites are not added here, unlike the first screen.
		mSpritesLoaded = sprites != null ? cloneMap(sprites) : null;

		mResourcesLoader.setResourcesTables(gameWorld, sprites, spriteIdsToUnload);
		mResourcesLoader.setTextureIds(textures, textureIdsToUnload);
		mResourcesLoader.performWork();
	}

	/**
	 * Returns your game resources loader
	 * 
	 * @return
	 */
	public ResourcesLoader getResourcesLoader() {
		return mResourcesLoader;
	}

	/**
	 * Returns an int array with a list of IDs to be unloaded given the list of
	 * already loaded textures and the given list of textures to be recently
	 * loaded
	 * 
	 * @return
	 */
	protected int[] getTexturesToUnload(int[] textureIdsToBeLoaded) {
		int[] loadedTextures = mTexturesLoaded;
		int[] toUnloadTextures = null;

		// Returns null, not an empty array, when nothing has been tracked yet.
		if (loadedTextures == null) {
			// nothing to unload
		} else {
			// texture ids to load and always loaded map variables
			final SparseIntArray toLoad = intArrayToMap(textureIdsToBeLoaded);
			final SparseIntArray mustBeLoaded = intArrayToMap(getAlwaysLoadedTextures());
			final ArrayList<Integer> list = new ArrayList<Integer>();

			int textureId;
			for (int i = 0; i < loadedTextures.length; i++) {
				textureId = loadedTextures[i];

				// if not must be loaded and not needed for cur game screen,
				// then must be unloaded
				if (mustBeLoaded.indexOfKey(textureId) < 0 && toLoad.indexOfKey(textureId) < 0) {
					list.add(textureId);
				}
			}

			// dump array list with table ids to an array
			toUnloadTextures = new int[list.size()];
			for (int i = 0; i < toUnloadTextures.length; i++) {
				toUnloadTextures[i] = list.get(i);
			}
		}

		return toUnloadTextures;
	}

	/**
	 * Returns a set of sprite IDs that should be unloaded. This is a set
	 * difference between sprites already loaded, sprites for the next screen
	 * and sprites that should not be unloaded
	 * 
	 * @return
	 */
	protected SparseIntArray getSpritesToUnload(SparseIntArray spriteIdsToBeLoaded) {
		SparseIntArray loadedSprites = mSpritesLoaded;
		SparseIntArray spriteIdsToUnload = null;

		// Returns null when nothing has been tracked yet; otherwise it returns a possibly empty
		// map.
		if (loadedSprites == null) {
			// nothing to unload
		} else {
			// already loaded table ids
			final SparseIntArray toLoad = spriteIdsToBeLoaded != null ? spriteIdsToBeLoaded : new SparseIntArray();
			final SparseIntArray mustBeLoaded = notNullMap(getAlwaysLoadedSprites());

			spriteIdsToUnload = new SparseIntArray();

			int spriteId;
			int loadedSprite;
			for (int i = 0, size = loadedSprites.size(); i < size; i++) {
				spriteId = loadedSprites.keyAt(i);
				// if not must be loaded and not needed for cur game screen,
				// then must be unloaded
				if (mustBeLoaded.indexOfKey(spriteId) < 0 && toLoad.indexOfKey(spriteId) < 0) {
					loadedSprite = loadedSprites.get(spriteId);

					// The value is kept with the key, though the loader uses only the keys when
					// unloading.
					spriteIdsToUnload.put(spriteId, loadedSprite);
				}
			}
		}

		return spriteIdsToUnload;
	}

	/**
	 * Should return a map of sprite IDs that should be loaded for the current
	 * game state. This is, sprites that might be required when displaying
	 * gameObjects.
	 * 
	 * Must return null if there isn't any sprite needed for current game state
	 * 
	 * @return
	 */
	public abstract SparseIntArray getSpritesToLoadForCurrentGameState();

	/**
	 * Should return an array of texture IDs that should be loaded for the
	 * current game state. This is, textures that might be required when
	 * displaying gameObjects.
	 * 
	 * Must return null if there isn't any texture needed for current game state
	 * 
	 * @return
	 */
	public abstract int[] getTexturesToLoadForCurrentGameState();

	private int[] notNullIntArray(int[] array) {
		return array != null ? array : new int[0];
	}

	private SparseIntArray notNullMap(SparseIntArray array) {
		return array != null ? array : new SparseIntArray();
	}

	/**
	 * Converts an int array to map
	 * 
	 * @param array
	 * @return
	 */
	private SparseIntArray intArrayToMap(int[] array) {
		final SparseIntArray map = new SparseIntArray();
		if (array != null) {
			int len = array.length;
			for (int i = 0; i < len; i++) {
				int val = array[i];
				// Values are stored as their own keys so the map works as a set for indexOfKey
				// lookups.
				map.put(val, val);
			}
		}

		return map;
	}

	private SparseIntArray cloneMap(SparseIntArray other) {
		final SparseIntArray map = new SparseIntArray();

		int len = other.size();
		int key;
		int value;
		for (int i = 0; i < len; i++) {
			key = other.keyAt(i);
			value = other.get(key);

			map.put(key, value);
		}

		return map;
	}

}
