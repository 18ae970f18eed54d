/*
 * Abstract base type extended by the interpolator and move-sequencer components.
 */
package com.jallelix.games.components;

import com.jallelix.games.objects.BaseObject;

public abstract class GameComponent extends BaseObject {
}
