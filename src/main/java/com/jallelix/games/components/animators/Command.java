/*
 * Something started through execute that later reports having stopped.
 */
package com.jallelix.games.components.animators;

public interface Command {

	public void execute();
	public boolean wasStopped();
}
