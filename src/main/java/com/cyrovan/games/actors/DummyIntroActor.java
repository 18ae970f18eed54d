/*
 * Concrete IntroActor that only fixes its position at 0, 0.
 */
package com.cyrovan.games.actors;

public class DummyIntroActor extends IntroActor {

    public DummyIntroActor() {
        super(0, 0);
    }
}
