package com.jallelix.games.objects;

/**
 * A class which identifies an object inside the level
 * 
 * It's used to store collitions properties (tag is used to tell the engine wich kind of object this class represents -eg: teleport -
 * name identifies a "target" object) 
 *
 */
public class TriggerGameObject extends GameObject {
	/**
	 * Identifies this object (ie: teleport)
	 * Used to fire the specific collition
	 */
	private final int tag;
	/**
	 * Identifies this object as the target o another
	 */
	private final int name;
	/**
	 * Both identifiers are fixed at construction.
	 */
	public TriggerGameObject(float x, float y, int tag, int name) {
		super(x, y);
		this.name = name;
		this.tag = tag;
	}
	/**
	 * To be used with custom id's
	 */
	public final int getName() {
		// A custom identifier that marks this object as the target of another trigger.
		return name;
	}
	/**
	 * Kind of trigger, which selects the collision behaviour to fire.
	 */
	public int getTag() {
		return tag;
	}
	@Override
	public String toString() {
		return "TriggerGameObject [tag=" + tag + ", name=" + name + "]";
	}
	
}
