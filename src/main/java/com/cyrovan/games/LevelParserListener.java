/*
 * Loads the binary map for the current world and level and turns the parser's callbacks into game
 * objects. The map data sets the level size, and each tiled layer becomes a drawable tile map
 * added to gameplay. Layer 1 also becomes the gameplay tile map and builds the tile collision
 * system. The object layer creates a fresh spawner that each later object is passed to, so each
 * layer's callback must come before its objects. The map callback must come before any tiled
 * layer, because layer building reads the size from the level system.
 */
package com.cyrovan.games;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.actors.DrawPriorities;
import com.jallelix.games.collitions.TilemapCollisionSystem;
import com.jallelix.games.common.Env;
import com.jallelix.games.tilemap.BinaryDataMap;
import com.jallelix.games.tilemap.BinaryDataObject;
import com.jallelix.games.tilemap.BinaryDataObjectLayer;
import com.jallelix.games.tilemap.BinaryDataTiledLayer;
import com.jallelix.games.tilemap.BinaryMapParser;
import com.jallelix.games.tilemap.TileMapObject;
import com.jallelix.games.tilemap.TiledVertexGrid;
import com.jallelix.games.tilemap.TiledWorld;

import java.io.IOException;
import java.io.InputStream;

public class LevelParserListener implements BinaryMapParser.BinaryMapLoaderListener {
	public final void loadLevel() throws IOException {

		// The resource is looked up from the world and level in GameEnv.level, so both must be set
		// before loading.
		int bin_map_resource = LevelConstants.getLevelResource(
				GameEnv.level.getWorldNumber(), GameEnv.level.getLevelNumber());

		InputStream binMapIs = Env.openRawRes(bin_map_resource);

		BinaryMapParser parser = new BinaryMapParser(this);

		// The parser was built with this listener, so the map data arrives through the callbacks
		// below.
		parser.loadLevelFromResource(binMapIs);
	}

	@Override
	public void onMapLoaded(BinaryDataMap dataMap) {
		Env.mLevelSystem.setLevelFromMapData(dataMap);
	}

	@Override
	public final void onTiledLayerLoaded(BinaryDataTiledLayer dataTiledLayer) {
		TiledWorld tiledWorld = new TiledWorld(
				Env.mLevelSystem.getWidthInTiles(),
				Env.mLevelSystem.getHeightInTiles(), dataTiledLayer.tiles,
				dataTiledLayer.id);

		TiledVertexGrid tiledGrid = new TiledVertexGrid(
				Env.mTextureManager.getTexture(getTilesetImage(dataTiledLayer.id)),
				Env.scrWidth, Env.scrHeight,
				Env.mLevelSystem.getTileWidth(),
				Env.mLevelSystem.getTileHeight());
		tiledGrid.setWorld(tiledWorld);

		TileMapObject tilemap_object = new TileMapObject(tiledGrid, Env.scrWidth,
				Env.scrHeight);

		onTileMapObjectCreated(tilemap_object, dataTiledLayer);

	}

	public void onTileMapObjectCreated(TileMapObject map_object,
			BinaryDataTiledLayer layer) {
		// The tiled-layer priority is added to the object's own priority, not put in its place.
		map_object.setDrawPriority(map_object.getDrawPriority()
				+ DrawPriorities.TILED_LAYER);
		GameEnv.gameplay.add(map_object);

		int mapID = map_object.getTiledWorld().getId();
		boolean isCollisionTileMap = isCollisionLayer(mapID);

		// Only the collision layer becomes the gameplay tile map. A new collision system is built
		// and loaded from the collision tiles resource each time such a layer arrives.
		if (isCollisionTileMap) {
			GameEnv.gameplay.setTileMap(map_object);
			Env.tilemapCollisionSystem = new TilemapCollisionSystem();
			Env.tilemapCollisionSystem.loadCollisionTiles(Env.mContext
					.getResources().openRawResource(R.raw.collision_tiles));
			Env.tilemapCollisionSystem.initialize(
					map_object.getTiledWorld(),
					Env.mLevelSystem.getTileWidth(),
					Env.mLevelSystem.getTileHeight()
					);
			
			Env.mLevelSystem.setTiledWorld(map_object.getTiledWorld());
		}

	}
	
	private boolean isCollisionLayer(int layerId) {
		// layer 1 holds the collision tiles
		return (1 == layerId);
		
	}

	@Override
	public void onObjectLayerLoaded(BinaryDataObjectLayer layer) {

		// A new spawner replaces any earlier one.
		GameEnv.gameplay.setMapObjectSpawner(new MapObjectSpawner());

	}

	@Override
	public void onObjectLoaded(BinaryDataObject objectData) {

		GameEnv.gameplay.getMapObjectSpawner().onLevel_ObjectLoaded(objectData);

	}
	
	public int getTilesetImage(int layerID) {
		// Every layer id gets the same tileset image.
		return R.drawable.tiles;
	}
	

}
