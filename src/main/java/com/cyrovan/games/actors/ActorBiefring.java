/*
 * Briefing actor that first runs a mask actor centered on the screen. Only once that mask is no
 * longer alive does it start updating the briefing screen loaded at construction.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameObjectLayer;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.BaseObject;

public class ActorBiefring extends IntroActor {

    private BriefingScreen mScreen = new BriefingScreen();
    private BananaMaskActor mMask;

    public ActorBiefring( GameObjectLayer layer, float x, float y ) {

        super( x, y );

        mScreen.load(null);
        mDrawableObject = null;

        mMask = new BananaMaskActor( Env.scrWidth/2, Env.scrHeight/2, false);
    }


    @Override
    public void update(float elapsedTime, BaseObject container ) {

        mMask.update(elapsedTime, container);
        // The screen gets no updates until the mask reports it is dead; super.update runs every
        // frame either way.
        if( !mMask.isAlive()) {

            mScreen.update(elapsedTime, container);
        }

        super.update(elapsedTime, container);
    }

}
