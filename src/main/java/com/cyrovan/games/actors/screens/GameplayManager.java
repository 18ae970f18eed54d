/*
 * Builds and runs one level: load creates the object layer and publishes it, this manager, the HUD
 * and the d-pad in GameEnv, sets up actor pools and static layer references, parses the level,
 * sets the banana goals, then adds the background and prepares the tile map. The level parse must
 * supply the tile map and map object spawner through setTileMap and setMapObjectSpawner, because
 * load reads both right after it. Each update advances the level and the camera before the
 * children, and starts the briefing when the level is in briefing. destroy clears the layer and
 * the GameEnv and camera globals.
 */
package com.cyrovan.games.actors.screens;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.Game;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameObjectLayer;
import com.cyrovan.games.LevelConstants;
import com.cyrovan.games.LevelParserListener;
import com.cyrovan.games.MapObjectSpawner;
import com.cyrovan.games.actors.ActorBomb;
import com.cyrovan.games.actors.ActorEnemyExplosion;
import com.cyrovan.games.actors.ActorExplosion;
import com.cyrovan.games.actors.BonusTextActor;
import com.cyrovan.games.actors.CloudActor;
import com.cyrovan.games.actors.DPadActor;
import com.cyrovan.games.actors.DrawPriorities;
import com.cyrovan.games.actors.HudActor;
import com.cyrovan.games.actors.MapObjectActor;
import com.cyrovan.games.actors.StoneActor;
import com.cyrovan.games.actors.XActor;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.ScrollableBitmap;
import com.jallelix.games.tilemap.CameraSystem;
import com.jallelix.games.tilemap.LevelSystem;
import com.jallelix.games.tilemap.TileMapObject;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class GameplayManager extends BaseScreen {
	
	private MapObjectSpawner mMapObjectSpawner;
	
	private TileMapObject mTileMap;
	private GameObjectLayer mGameObjectsLayer;
	private GameObject mViewport;
	
	/**
	 * Top-left and top-right 100 by 50 regions; the right one is placed from Env.scrWidth when
	 * this manager is built.
	 */
	private final Rect2 mCheatInvulnerabilityRect = new Rect2(0, 0, 100, 50);		
	private final Rect2 mCheatWinLevelRect = new Rect2(Env.scrWidth - 100, 0, 100, 50);
	
	public GameplayManager() {
		super(50);
	}	
	
	public GameObject getViewport() {
		return mViewport;
	}
	
	public TileMapObject getTileMap() {
		return mTileMap;
	}

	@Override
	public void destroy(GL10 gl) {
		super.destroy(gl);
		
		if (mGameObjectsLayer != null) {
			mGameObjectsLayer.destroy();
			mGameObjectsLayer = null;
		}
		
		GameEnv.gameplay = null;
		Env.mCameraSystem = null;
	}

	@Override
	public void load(GL10 gl) {
		super.load(gl);
		
		mGameObjectsLayer = new GameObjectLayer();
		// Published before any actor is created so constructors that use GameEnv.gameObjectLayer
		// or GameEnv.gameplay find them.
		GameEnv.gameObjectLayer = mGameObjectsLayer;
		GameEnv.gameplay = this;		
		GameEnv.level.onLevelLoaded(GameEnv.level.getLevelNumber());
		
		final Game gameWorld = GameEnv.gameWorld;		
		
		Env.mCameraSystem = new CameraSystem(20.0f, 20.0f);
		
		// --------- HUD ---------------
		final HudActor hudActor = new HudActor(gameWorld.getSpriteFromCache(R.raw.hud),
											   gameWorld.getSpriteFromCache(R.raw.font_gameplay),
											   2.0f, 2.0f);
		add(hudActor);		
		GameEnv.hud = hudActor;
		
		final DPadActor dpadActor = new DPadActor(gameWorld.getSpriteFromCache(R.raw.dpad), 0, 0);
		add(dpadActor);
		GameEnv.dpad = dpadActor;
		
		mViewport = new GameObject(0, 0);
		// The viewport's collision rect covers the whole world size.
		mViewport.setCollitionRect(gameWorld.mWorldWidth, gameWorld.mWorldHeight);		
		
		add(mGameObjectsLayer);
		
		// --------- LEVEL ---------------
		Env.mLevelSystem = new LevelSystem();
		
		final int gameBackground = LevelConstants.getBackgroundTextureRes();
		
		// Pools and static layer references have to be set before the level parse spawns actors,
		// or their release calls would have no layer.
		BonusTextActor.fillPool();
		MapObjectActor.initialize(mGameObjectsLayer);
		CloudActor.initialize(mGameObjectsLayer);		
		StoneActor.initialize(mGameObjectsLayer);
		ActorExplosion.initPool(mGameObjectsLayer);
		ActorBomb.initPool(mGameObjectsLayer);
		ActorEnemyExplosion.initPool(mGameObjectsLayer);
		XActor.initialize(mGameObjectsLayer);
		
		final LevelParserListener levelParser = new LevelParserListener();
		try {
			// If this throws IOException the error is dropped, and the lines after it still read
			// the tile map and spawner.
			levelParser.loadLevel();
		} catch (IOException e) {
		}
		
	
		GameEnv.level.setTotalOfBananasInLevel(mMapObjectSpawner.getTotalOfBananasInLevel());
		// Two thirds of the level's bananas with integer division, for example 10 bananas require
		// 6.
		GameEnv.level.addBananasRequired(mMapObjectSpawner.getTotalOfBananasInLevel() * 2 / 3);	
		
		mGameObjectsLayer.startIntroMask();
		
		// ----- BG -----		
		final ScrollableBitmap bgFar = ScrollableBitmap.buildScrollableBitmapForCameraLevel(Env.mTextureManager.getTexture(gameBackground));
		bgFar.setDrawPriority(DrawPriorities.BG);
		add(bgFar);		
		
		// The tile map is prepared for GL only after parsing has set mTileMap.
		mTileMap.initGl(gl);
		
		GameEnv.soundPlayer.playGameplay();
		GameEnv.level.resumeGame();
	}	
	
	public void setTileMap(TileMapObject tileMap) {
		mTileMap = tileMap;
	}
	
	public void setMapObjectSpawner(MapObjectSpawner mapObjectSpawner) {
		mMapObjectSpawner = mapObjectSpawner;
	}
	
	public MapObjectSpawner getMapObjectSpawner() {
		return mMapObjectSpawner;
	}
	
	public GameObjectLayer getObjectsLayer() {
		return mGameObjectsLayer;
	}
	
	public void update(final float secondsElapsed, final BaseObject parent) {			
		// Level and camera update before the state check and before the children, so the objects
		// see this frame's level state and camera.
		GameEnv.level.update();
		Env.mCameraSystem.update(secondsElapsed, this);
		
		switch (GameEnv.level.getLevelState()) {
			case LEVEL_GAME_PLAY:
				if (!mGameObjectsLayer.isInStateIntroOutro()) {
					
				}
				break;
				
			case LEVEL_BRIEFING:
				// The briefing starts only when no intro or outro is running on the layer.
				if (!mGameObjectsLayer.isInStateIntroOutro()) {
					mGameObjectsLayer.startBriefring();
				}
				break;
	
			default:
				break;
		}			
		
		// Children update last, after the level and the camera.
		super.update(secondsElapsed, parent);
	}
}
