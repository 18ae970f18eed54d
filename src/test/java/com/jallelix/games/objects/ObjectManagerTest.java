/*
 * Checks that ObjectManager holds adds and removeAll back until a commit, which commitUpdates
 * makes and update makes before it updates the children. It also checks that every child is
 * updated with the manager as its parent, and that a child marked not updateable still has its own
 * children updated.
 */
package com.jallelix.games.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ObjectManagerTest {

	/**
	 * Counts its updates and keeps the last parent passed in, so a test can see whether update
	 * reached it and from whom.
	 */
	private static class Child extends BaseObject {
		int updates;
		BaseObject lastParent;

		@Override
		public void update(float seconds, BaseObject parent) {
			updates++;
			lastParent = parent;
		}
	}

	@Test
	public void addsWaitForTheCommitAndUpdateGivesEveryChildTheManagerAsParent() {
		ObjectManager manager = new ObjectManager(4);
		Child child = new Child();
		manager.add(child);

		// The add is only queued, so the list is still empty before any commit.
		assertEquals(0, manager.getObjects().getCount());

		manager.update(0.1f, null);

		assertEquals(1, manager.getObjects().getCount());
		// One update both committed the add and updated the child once, so the commit comes before
		// the children are updated.
		assertEquals(1, child.updates);
		assertSame(manager, child.lastParent);
	}

	@Test
	public void aNonUpdateableChildStillUpdatesUnderItsManager() {
		ObjectManager manager = new ObjectManager(1);
		Child grandChild = new Child();
		GameObject child = new GameObject(1, 0, 0);
		child.add(grandChild);
		// The middle object is switched off for updates, but the assertion below expects its child
		// to be updated all the same.
		child.setUpdateable(false);
		manager.add(child);

		manager.update(0.1f, null);

		assertEquals(1, grandChild.updates);
	}

	@Test
	public void removeAllTakesEffectAtTheCommitAndKeepsLaterAdds() {
		ObjectManager manager = new ObjectManager(2);
		Child old = new Child();
		manager.add(old);
		manager.commitUpdates();

		// removeAll is queued too: the old child stays listed until the next commit.
		manager.removeAll();
		assertEquals(1, manager.getObjects().getCount());

		Child later = new Child();
		manager.add(later);
		manager.commitUpdates();

		// The commit applies the queued removeAll before the later add, so only the later child is
		// left.
		assertEquals(1, manager.getObjects().getCount());
		assertSame(later, manager.getObjects().get(0));
	}
}
