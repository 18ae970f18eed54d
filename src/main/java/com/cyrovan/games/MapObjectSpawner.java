/*
 * Turns map objects read from level binary data into game actors and hands each one to the objects
 * layer. onLevel_ObjectLoaded switches on obj.objectType and calls a matching private spawn
 * method. That method builds the actor with a cached sprite at the object's map position and snaps
 * it into its tile through truncateYPosForObject. The actor is then registered with the layer as
 * player, enemy, item, stone, cloud, trigger or X. A count of plain bananas is kept while loading
 * and read back through getTotalOfBananasInLevel.
 */
package com.cyrovan.games;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.actors.ActorDoor;
import com.cyrovan.games.actors.BeeEnemyActor;
import com.cyrovan.games.actors.BirdEnemyActor;
import com.cyrovan.games.actors.CactusEnemyActor;
import com.cyrovan.games.actors.CloudActor;
import com.cyrovan.games.actors.CrabEnemyActor;
import com.cyrovan.games.actors.ItemActor;
import com.cyrovan.games.actors.MCActor;
import com.cyrovan.games.actors.SpinyEnemyActor;
import com.cyrovan.games.actors.StoneActor;
import com.cyrovan.games.actors.XActor;
import com.cyrovan.games.actors.YetiEnemyActor;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GLib;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.objects.TriggerGameObject;
import com.jallelix.games.tilemap.BinaryDataObject;

public class MapObjectSpawner {

	/**
	 * Shared rectangle reused by every truncateYPosForObject call; only x and y are rewritten, so
	 * width and height stay at the 64 set here.
	 */
	private static final Rect2 sTruncateRect = new Rect2(0.0f, 0.0f, 64.0f, 64.0f);

	
	private final GameWorld gameWorld = GameEnv.gameWorld;
	/**
	 * Both fields are captured once when the spawner is built, so GameEnv.gameWorld and
	 * GameEnv.gameplay must be set first; a null gameplay makes the constructor throw
	 * NullPointerException, and a later change of objects layer in GameEnv is not seen here.
	 */
	private GameObjectLayer mGameObjectsLayer = GameEnv.gameplay.getObjectsLayer();
	/**
	 * Counts only OBJECT_TYPE_BANANA objects, not banana boxes or super bananas; nothing in this
	 * class resets it, so a fresh spawner per load gives a per-level count.
	 */
	private int mTotalOfBananasInLevel = 0;

	public MapObjectSpawner() {
		
	}
	
	/**
	 * Aligns the object inside a one-tile rectangle whose x is the given x and whose y is 64 less
	 * than yInTile, using Utils.alignObjectInRect with the given flags. The collision rect is read
	 * first, so the actor must be fully built before this call.
	 */
	private static final void truncateYPosForObject(float xInTile, float yInTile, GameObject object, int grid_align) {
    	
    	// snap object into the tile, with a different alignment for objects taller than a tile
    	if (object.getUpdatedCollitionRect().height > 64.0f) {
    		// Clears bit 0x2 and sets bit 0x20 of the flags; for example flags 0x03 become (0x03 &
    		// ~0x02) | 0x20 = 0x21. The parameter is a local copy, so the caller's constant is
    		// unchanged.
    		grid_align = (grid_align & ~2) | 0x20;
    	}
    	sTruncateRect.x = xInTile;
    	sTruncateRect.y = yInTile - 64.0f;
    	Utils.alignObjectInRect(object, sTruncateRect, grid_align);
    }

	private TriggerGameObject spawnTrigger(BinaryDataObject obj) {
		
		// Triggers keep the raw map x, y, width and height and are never snapped, since their area
		// comes straight from the map object.
		TriggerGameObject gameTrigger = new TriggerGameObject(obj.x, obj.y, obj.objectType, obj.objectName);
		gameTrigger.setCollitionRect(obj.width, obj.height);
		return gameTrigger;
	}

	private MCActor spawnMC(BinaryDataObject obj) {
		
    	MCActor player = new MCActor(gameWorld.getSpriteFromCache(R.raw.mc), obj.x, obj.y); 
    	// The player, doors, cactus and yeti align with HCENTER_BOTTOM; every other snapped actor
    	// here uses CENTER.
    	truncateYPosForObject(obj.x, obj.y, player, GSprite.HCENTER_BOTTOM);
    	return player;
	}

	private CloudActor spawnCloud(BinaryDataObject obj) {
		
		CloudActor cloud = new CloudActor(obj.x, obj.y);
		cloud.setAnim(3, -1);
		truncateYPosForObject(obj.x, obj.y, cloud, GSprite.CENTER);
		return cloud;
	}

	private BirdEnemyActor spawnBird(BinaryDataObject obj) {
		BirdEnemyActor bird = new BirdEnemyActor(gameWorld.getSpriteFromCache(R.raw.enemies_birds), obj.x, obj.y);
    	truncateYPosForObject(obj.x, obj.y, bird, GSprite.CENTER);
		return bird;
	}

	private ItemActor spawnItem(BinaryDataObject obj, int itemType) {
		
		ItemActor item = new ItemActor();
		// Default sheet for every item type; only the six key types below switch to the door
		// sheet, so a new key type needs its own case here to share that sprite.
		int id = R.raw.items;
		switch (itemType) {
			case ItemActor.ITEM_TYPE_KEY_RED:
			case ItemActor.ITEM_TYPE_KEY_YELLOW:
			case ItemActor.ITEM_TYPE_KEY_GREEN:
			case ItemActor.ITEM_TYPE_KEY_BLUE:
			case ItemActor.ITEM_TYPE_KEY_ORANGE:
			case ItemActor.ITEM_TYPE_KEY_PURPLE: {
				id = R.raw.item_door;
				break;
			}
		}
		item.initItem(gameWorld.getSpriteFromCache(id), itemType, obj.x, obj.y);
    	truncateYPosForObject(obj.x, obj.y, item, GSprite.CENTER);
		return item;
	}

	private StoneActor spawnStone(BinaryDataObject obj, int stoneType) {
		StoneActor stone = new StoneActor(gameWorld.getSpriteFromCache(R.raw.objects_map), obj.x, obj.y, stoneType); 
    	truncateYPosForObject(obj.x, obj.y, stone, GSprite.CENTER);
		return stone;
	}

	private ActorDoor spawnDoor(BinaryDataObject obj, int doorType) {
		
		ActorDoor door = new ActorDoor();
		door.initDoor(gameWorld.getSpriteFromCache(R.raw.item_door), doorType, obj.x, obj.y);
    	truncateYPosForObject(obj.x, obj.y, door, GSprite.HCENTER_BOTTOM);
		return door;
	}

	private CactusEnemyActor spawnCactus(BinaryDataObject obj) {
		
		CactusEnemyActor cactus = new CactusEnemyActor(gameWorld.getSpriteFromCache(LevelConstants.getCactusSpriteId()), obj.x, obj.y);
    	truncateYPosForObject(obj.x, obj.y, cactus, GSprite.HCENTER_BOTTOM);
		return cactus;
	}

	private YetiEnemyActor spawnYeti(BinaryDataObject obj) {
		
		// World 4 uses the second yeti sheet; every other world number falls back to the first.
		int spriteId = (GameEnv.level.getWorldNumber() == 4) ? R.raw.enemies_yeti_02 : R.raw.enemies_yeti_01;
		YetiEnemyActor yeti = new YetiEnemyActor(gameWorld.getSpriteFromCache(spriteId), obj.x, obj.y);
    	truncateYPosForObject(obj.x, obj.y, yeti, GSprite.HCENTER_BOTTOM);
		return yeti;
	}

	private BeeEnemyActor spawnBee(BinaryDataObject obj) {

		BeeEnemyActor bee = new BeeEnemyActor(gameWorld.getSpriteFromCache(R.raw.enemies_bee), obj.x, obj.y);
		// With no properties the bee keeps the facing its constructor set. Otherwise property 0
		// equal to 1 faces right (x = 1), any other value faces left (x = -1), and later
		// properties are ignored.
		if (obj.properties.size() > 0) {
			boolean directionRight = (obj.properties.get(0) == 1);

			bee.mFacingDirection.x = directionRight ? 1.0f : -1.0f;
		}
    	truncateYPosForObject(obj.x, obj.y, bee, GSprite.CENTER);
		return bee;
	}

	private SpinyEnemyActor spawnSpiny(BinaryDataObject obj) {
		SpinyEnemyActor spiny = new SpinyEnemyActor(gameWorld.getSpriteFromCache(R.raw.enemies_spiny), obj.x, obj.y);
    	truncateYPosForObject(obj.x, obj.y, spiny, GSprite.CENTER);
		return spiny;
	}

	private CrabEnemyActor spawnCrab(BinaryDataObject obj) {
		CrabEnemyActor crab = new CrabEnemyActor(gameWorld.getSpriteFromCache(R.raw.enemies_crab), obj.x, obj.y);
    	truncateYPosForObject(obj.x, obj.y, crab, GSprite.CENTER);
		return crab;
	}

	private XActor spawnX(BinaryDataObject obj) {
		
		XActor x = new XActor(obj.x, obj.y); 
		x.setAnim(6, -1);
		truncateYPosForObject(obj.x, obj.y, x, GSprite.CENTER);
    	return x;
	}

	/**
	 * Each case builds one actor and passes it to the layer method for its group. Keys and doors
	 * both go through spawnItem, while stones, clouds, triggers, X objects and the player have
	 * their own layer calls. Types with no case, such as OBJECT_TYPE_BOSS and
	 * OBJECT_TYPE_BOSSINTRO, create nothing.
	 */
	public void onLevel_ObjectLoaded(BinaryDataObject obj) {

		switch (obj.objectType) {
			case ObjectTypeDefs.OBJECT_TYPE_PLAYER: {
				MCActor player = spawnMC(obj);
				// A second player object in the map calls setPlayer again with the newer actor.
				mGameObjectsLayer.setPlayer(player);
				break;
			}

			case ObjectTypeDefs.OBJECT_TYPE_ENEMY_BIRD: {
				BirdEnemyActor bird = spawnBird(obj);
				mGameObjectsLayer.spawnEnemy(bird);
				break;
			}

			case ObjectTypeDefs.OBJECT_TYPE_TRIGGER: {
				TriggerGameObject trigger = spawnTrigger(obj);
				mGameObjectsLayer.spawnTrigger(trigger);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_CLOUD: {
				CloudActor cloudActor = spawnCloud(obj);
				mGameObjectsLayer.spawnCloud(cloudActor);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_BANANA: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_BANANA);
				mGameObjectsLayer.spawnItem(item);
				// Only plain bananas add to the total; for example a map with 10 bananas and 2
				// banana boxes yields 10.
				mTotalOfBananasInLevel++;
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_BANANABOX: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_BANANA_BOX);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_COCOBOMBBOX: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_COCOBOMB_BOX);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_BANANA_SUPER: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_BANANA_SUPER);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_PINEAPPLE: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_PINEAPPLE);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_RUBI: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_RUBI);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_WATERMELON: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_WATERMELON);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_MANGO: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_MANGO);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_ENERGY: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_ENERGY);
				mGameObjectsLayer.spawnItem(item);
				break;
			}

			case ObjectTypeDefs.OBJECT_TYPE_YELLOWKEY: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_KEY_YELLOW);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_GREENKEY: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_KEY_GREEN);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_BLUEKEY: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_KEY_BLUE);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_ORANGEKEY: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_KEY_ORANGE);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_REDKEY: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_KEY_RED);
				mGameObjectsLayer.spawnItem(item);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_PURPLEKEY: {
				ItemActor item = spawnItem(obj, ItemActor.ITEM_TYPE_KEY_PURPLE);
				mGameObjectsLayer.spawnItem(item);
				break;
			}

			case ObjectTypeDefs.OBJECT_TYPE_REDDOOR: {
				ActorDoor door = spawnDoor(obj, ActorDoor.ITEM_TYPE_RED_DOOR);
				mGameObjectsLayer.spawnItem(door);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_GREENDOOR: {
				ActorDoor door = spawnDoor(obj, ActorDoor.ITEM_TYPE_GREEN_DOOR);
				mGameObjectsLayer.spawnItem(door);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_YELLOWDOOR: {
				ActorDoor door = spawnDoor(obj, ActorDoor.ITEM_TYPE_YELLOW_DOOR);
				mGameObjectsLayer.spawnItem(door);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_BLUEDOOR: {
				ActorDoor door = spawnDoor(obj, ActorDoor.ITEM_TYPE_BLUE_DOOR);
				mGameObjectsLayer.spawnItem(door);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_PURPLEDOOR: {
				ActorDoor door = spawnDoor(obj, ActorDoor.ITEM_TYPE_PURPLE_DOOR);
				mGameObjectsLayer.spawnItem(door);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_ORANGEDOOR: {
				ActorDoor door = spawnDoor(obj, ActorDoor.ITEM_TYPE_ORANGE_DOOR);
				mGameObjectsLayer.spawnItem(door);
				break;
			}

			case ObjectTypeDefs.OBJECT_TYPE_MOVEABLESTONE: {
				StoneActor stone = spawnStone(obj, StoneActor.STONE_TYPE_MOVEABLE);
				mGameObjectsLayer.spawnStone(stone);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_DESTROYABLESTONE: {
				StoneActor stone = spawnStone(obj, StoneActor.STONE_TYPE_DESTROYABLE);
				mGameObjectsLayer.spawnStone(stone);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_CACTUS: {
				CactusEnemyActor cactus = spawnCactus(obj);
				mGameObjectsLayer.spawnEnemy(cactus);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_YETI: {
				YetiEnemyActor yeti = spawnYeti(obj);
				mGameObjectsLayer.spawnEnemy(yeti);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_BEE: {
				BeeEnemyActor bee = spawnBee(obj);
				mGameObjectsLayer.spawnEnemy(bee);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_SPINY: {
				SpinyEnemyActor spiny = spawnSpiny(obj);
				mGameObjectsLayer.spawnEnemy(spiny);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_CRAB: {
				CrabEnemyActor crab = spawnCrab(obj);
				mGameObjectsLayer.spawnEnemy(crab);
				break;
			}
			case ObjectTypeDefs.OBJECT_TYPE_X: {
				XActor x = spawnX(obj);
				mGameObjectsLayer.spawnX(x);
				break;
			}

			// For an unmatched type no actor is built and the banana count is unchanged; only the
			// GLib.Assert call runs.
			default: {
				// object type without a spawner
				GLib.Assert(true, "onLevel1ObjectLoaded: object unknown, objectType: " + obj.objectType);
				break;
			}
		}
	}
	
	/**
	 * The count is complete only after every map object of the level has gone through
	 * onLevel_ObjectLoaded.
	 */
	public int getTotalOfBananasInLevel() {
    	return mTotalOfBananasInLevel;
    }
}
