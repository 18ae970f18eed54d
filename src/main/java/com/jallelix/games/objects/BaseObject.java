/*
 * The root of the object tree, with empty update and reset hooks for subclasses.
 */
package com.jallelix.games.objects;

public abstract class BaseObject {
	public void update(float seconds, BaseObject parent) {
	}

	public void reset() {

	}
}
