/*
 * Covers GameObject collision after a move, and a GameObjectGroup's update. The group must skip
 * dead targets and leave a non-updateable child untouched, even past its lifetime. A
 * DynamicGameObject's bounce must scale its speed by the bounciness alone, whatever the frame
 * length. Env.timeSystem is static and is cleared after each test.
 */
package com.jallelix.games.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallelix.games.common.Env;

import org.junit.After;
import org.junit.Test;

public class GameObjectTest {

	private static final float EPS = 0.001f;

	private static class Probe extends GameObject {
		int hits;

		Probe(float x, float y) {
			super(x, y);
			setCollitionRect(10, 10);
		}

		@Override
		public void onCollition(GameObject target, boolean spawned) {
			hits++;
		}
	}

	@After
	public void tearDown() {
		Env.timeSystem = null;
	}

	@Test
	public void aMovedObjectCollidesWhereItIsNow() {
		Probe moved = new Probe(0, 0);
		// The rect is set at construction, so this checks that collide uses the position after
		// setPos.
		moved.setPos(100, 100);

		assertTrue(moved.collide(new Probe(105, 105)));
		assertFalse(moved.collide(new Probe(0, 0)));
	}

	@Test
	public void aGroupSkipsDeadTargetsAndDoesNotUpdateNonUpdateableChildren() {
		GameObjectGroup group = new GameObjectGroup(4, null);
		Probe first = new Probe(0, 0);
		Probe alive = new Probe(5, 5);
		Probe dead = new Probe(5, 0);
		dead.setAlive(false);
		Probe frozen = new Probe(100, 100);
		frozen.setLifeTime(0.5f);
		frozen.setUpdateable(false);
		group.spawnGameObject(first);
		group.spawnGameObject(alive);
		group.spawnGameObject(dead);
		group.spawnGameObject(frozen);

		// first overlaps both alive and dead, but dead is skipped, so first counts one hit.
		// frozen's lifetime of 0.5 is not run down, because it is not updated.
		group.update(1f, null);

		assertEquals(1, first.hits);
		assertTrue(frozen.isAlive());
	}

	@Test
	public void aBounceKeepsTheSameShareOfSpeedWhateverTheFrame() {
		Env.timeSystem = new TimeSystem();
		// Game time now reads 1, so the touch times set to 1 below count as touching in this
		// frame.
		Env.timeSystem.update(1f, null);
		DynamicGameObject ball = new DynamicGameObject(0, 0);
		ball.enableSimplePhysic(true);
		ball.setBounciness(0.5f);
		ball.setLastTouchedFloorTime(1f);
		ball.setLastTouchedRightWallTime(1f);
		ball.setVelocity(60, 300);

		ball.update(1 / 60f, null);

		// A bounciness of 0.5 turns 300 down into 150 up, and 60 right into 30 left, with no
		// dependence on the 1/60 step.
		assertEquals(-150f, ball.mVelocity.y, EPS);
		assertEquals(-30f, ball.mVelocity.x, EPS);
	}
}
