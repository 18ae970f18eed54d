/*
 * Pushes a dynamic actor out of a tile it overlaps. The overlap rectangle decides the axis: when
 * it is at least as tall as it is wide the hit is sideways, otherwise vertical, and comparing tile
 * and actor centers picks the side. The actor is moved so its collision box touches the tile edge,
 * and an enemy (type 1) is told the resulting direction.
 */
package com.cyrovan.games.actors;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.components.TileCollitionComponent;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.tilemap.TileMapObject;

public class ActorsTileCollitionComponent extends TileCollitionComponent {

    private final DynamicGameObject mParent;

    /**
     * Allocated once and overwritten by each collision.
     */
    private final Rect2 mCollitionIntersect;

    // ========================================

    public ActorsTileCollitionComponent( DynamicGameObject parent, TileMapObject tiledMap ) {
        super( tiledMap );

        mParent = parent;
        mCollitionIntersect = new Rect2(0, 0, 0, 0 );
    }

    // =======================================

    @Override
    public void onTileColition(int tileId, Rect2 tileRect) {

        // Get a reference to the actor
        final DynamicGameObject actor = mParent;
        Rect2 actorRect = actor.getUpdatedCollitionRect();

        // Offset between the actor's real position and its collision box, kept so that setPos
        // places the box, not the position, at the tile edge.
        float realPointDX = actor.mRealPosition.x - actorRect.x;
        float realPointDY = actor.mRealPosition.y - actorRect.y;

        float actorRectCenterXPos = actor.getCenteredRealPosX();
        float actorRectCenterYPos = actor.getCenteredRealPosY();

        float tileRectCenterXPos = tileRect.x + tileRect.width / 2;
        float tileRectCenterYPos = tileRect.y + tileRect.height / 2;

        // determine the direction of the tile respect
        // to the actor
        Rect2.intersect( tileRect, actorRect, mCollitionIntersect );

        boolean lateralCollition;
        // Ties count as lateral; for example, a 4x4 overlap pushes the actor sideways.
        lateralCollition = mCollitionIntersect.height >= mCollitionIntersect.width;

        int direction;

        if( ! lateralCollition  ) {

            // Vertical collition
            if (tileRectCenterYPos >= actorRectCenterYPos) {

                // Only this landing branch records the floor-touch time; ceiling and wall hits do
                // not.
                actor.setLastTouchedFloorTime(Env.timeSystem.getGameTime());

                // Box bottom goes to the tile top. Example: a tile at x 100, y 200 (32x32) and a
                // box at x 90, y 180 (20x24) overlap 10 wide and 4 tall, so the hit is vertical.
                // With real y 176, dy is -4, and the new y is 200 - 24 - 4 = 172, so the box now
                // spans 176 to 200.
                actor.setPos(actor.mRealPosition.x, tileRect.y - actorRect.height  + realPointDY );
                direction = BaseActor.DIR_DOWN; // actor above the tile
            } else {

                actor.setPos(actor.mRealPosition.x,tileRect.y + tileRect.height + realPointDY );
                direction = BaseActor.DIR_UP; // actor below the tile
            }
        }
        else {
            // Horizontal collition
            if( tileRectCenterXPos >= actorRectCenterXPos ) {

                // Same offset rule on x: the box's right edge lands on the tile's left edge.
                actor.setPos(tileRect.x - actorRect.width + realPointDX, actor.mRealPosition.y );
                direction = BaseActor.DIR_RIGHT;
            }
            else {
                actor.setPos(tileRect.x + tileRect.width + realPointDX, actor.mRealPosition.y );
                direction = BaseActor.DIR_LEFT;
            }
        }

        // type 1: enemy actor
        if( actor.getType() == 1 ) {
            ((EnemyActor)actor).onTileCollition( direction );
        }
    }



}
