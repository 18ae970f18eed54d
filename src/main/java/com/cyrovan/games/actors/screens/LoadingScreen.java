/*
 * Shows a pulsing loading indicator while a shared GameResourcesControllerImpl loads resources for
 * a move between two states, then switches to the target state. load reads the previous and next
 * states from the StateController bundle, hands them to the controller and starts loading with a
 * LoadingObject as the visual. update polls the controller's loader, and once loading is done and
 * a minimum display delay has passed it calls StateController.setState. The controller and mWork
 * are static, so they are shared by all instances, and the static entry points let first-screen
 * textures and sprites be loaded without a LoadingScreen instance.
 */
package com.cyrovan.games.actors.screens;

import android.util.SparseIntArray;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameResourcesControllerImpl;
import com.cyrovan.games.StateController;
import com.cyrovan.games.actors.DrawPriorities;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.components.InterpolatorGameComponent;
import com.jallelix.games.components.ScaleInterpolatorComponent;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.FontActor;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.sound.SoundSystem;

import javax.microedition.khronos.opengles.GL10;

public class LoadingScreen extends BaseScreen
{
    private final static int WORK_IDLE = 1;
    private final static int WORK_IN_PROGRESS = 2;
    private final static int WORK_DONE = 3;

    /**
     * Because it is static, it starts at 0, which matches no case in update. Nothing happens there
     * until load sets WORK_IN_PROGRESS.
     */
    private static int mWork;

    /**
     * One controller serves all instances and the static first-screen loaders.
     */
    private static final GameResourcesControllerImpl gameResourcesController = new GameResourcesControllerImpl();

    private StateController.State mNextState, mLastState; // the state to switch to once loading completes, and the one we came from
    private LoadingDelayer loadingDelayer; // keeps the loading screen visible for a minimum time


    public LoadingScreen()
    {
        super(0);
    }

    /**
     * Sets the first-load flag before loading. load() clears the flag again before a normal state
     * transition.
     */
    public static void loadFirstTimeScreenTextures(GL10 gl){
        gameResourcesController.setFirstLoadInScreens(true);
        gameResourcesController.loadTexturesForFirstScreen(gl);
    }

    public static void loadFirstTimeScreenSprites(GameWorld gameWorld){
        gameResourcesController.setFirstLoadInScreens(true);
        gameResourcesController.loadSpritesForFirstScreen(gameWorld);
    }

    /**
     * Both getters delegate to the shared static controller, so every instance returns the same
     * data.
     */
    public final int[] getAlwaysLoadedTextures(){
        return gameResourcesController.getAlwaysLoadedTextures();
    }
    public final SparseIntArray getAlwaysLoadedSprites(){
        return gameResourcesController.getAlwaysLoadedSprites();
    }

    @Override
    public void load(GL10 gl)
    {
        super.load(gl);
        SoundSystem.stopGameSoundAndMusic();

        // figure out what our next state is gonna be
        Object next_state_object = StateController.getBundle().getObject("next_state");
        // The instanceof check already rejects null. Any missing or wrong-typed value falls back
        // to SELECT_LEVEL.
        if(next_state_object != null && next_state_object instanceof StateController.State){
            mNextState = (StateController.State) next_state_object;
        }else{
            mNextState = StateController.State.SELECT_LEVEL;
        }

        //Figure out our last state
        Object last_state_object = StateController.getBundle().getObject("last_state");
        if(last_state_object != null && last_state_object instanceof StateController.State){
            mLastState = (StateController.State) last_state_object;
        }else{
            mLastState = StateController.State.IDLE;
        }

        // The flag and both states are set on the controller before loadResources runs, so that
        // call sees this transition.
        gameResourcesController.setFirstLoadInScreens(false);
        gameResourcesController.setStates(mLastState, mNextState);
        gameResourcesController.loadResources(GameEnv.gameWorld, new LoadingObject());
        mWork = WORK_IN_PROGRESS;
        // Clearing the bundle means later visits fall back to the defaults unless the caller
        // supplies new states.
        StateController.getBundle().clear();
        // The delay starts counting here, in parallel with loading, not after loading finishes.
        loadingDelayer = new LoadingDelayer(3.2f);
    }

    /**
     * Leaving GAME, IGM or BRIEFING for anything other than GAME gives true; for example, GAME to
     * MAIN_MENU is true and GAME to GAME is false.
     */
    private boolean shouldUnloadResources(){
        return ((mLastState == StateController.State.GAME || mLastState == StateController.State.IGM || mLastState == StateController.State.BRIEFING) && mNextState != StateController.State.GAME);
    }

    /**
     * True only when entering GAME from outside GAME, IGM and BRIEFING; for example, MAIN_MENU to
     * GAME is true and IGM to GAME is false.
     */
    private boolean shouldLoadResources(){
        return ((mNextState == StateController.State.GAME) && (mLastState != StateController.State.GAME && mLastState != StateController.State.IGM && mLastState != StateController.State.BRIEFING));
    }

    /**
     * Covers the one case that neither check above does: GAME followed by GAME.
     */
    private boolean shouldUpdateResources(){
        return ((mNextState == StateController.State.GAME) && (mLastState == StateController.State.GAME));
    }

    @Override
    public void update(float elapsed, BaseObject parent)
    {
        // The delayer is updated every frame whatever mWork holds, so the 3.2 minimum runs from
        // load. If loading finishes at 1.0 elapsed, WORK_DONE waits about another 2.2. If it
        // finishes at 5.0, the switch happens on the next update.
        loadingDelayer.update(elapsed, this);

        switch(mWork)
        {
            case WORK_IN_PROGRESS:
                if(gameResourcesController.getResourcesLoader().isWorkDone()){
                    // Once the loader reports its work done, it is set idle and mWork moves on, so
                    // this branch is not taken again.
                    gameResourcesController.getResourcesLoader().setIddle();
                    mWork = WORK_DONE;
                    if(mNextState == StateController.State.GAME){
                    }
                }else{
                    gameResourcesController.getResourcesLoader().update(elapsed, parent);
                }
                break;

            case WORK_DONE:
                if(loadingDelayer.isTimeOver()){
                    // mWork is set to idle before setState, so this screen triggers no further
                    // transition.
                    mWork = WORK_IDLE;
                    StateController.setState(mNextState);
                }else{
                    // The loader keeps getting updates while the delay runs out.
                    gameResourcesController.getResourcesLoader().update(elapsed, parent);
                }
                break;
        }
    }


    /**
     * A countdown that stops once it reaches zero or below; a delay of 0 or less counts as over at
     * once.
     */
    private class LoadingDelayer extends GameObject
    {
        private float delayTime;

        public LoadingDelayer(float delayTime){
            super(0, 0, 0);
            this.delayTime = delayTime;
        }

        @Override
        public void update(float delta, BaseObject parent) {
            if(delayTime > 0){
                delayTime -= delta;
            }
        }

        public boolean isTimeOver(){
            return (delayTime <= 0);
        }
    }


    /**
     * The visual shown during loading: a background, a caption from R.string.loadingWord near the
     * top, and a centered actor whose scale pulses between 0.65 and 1.0.
     */
    private class LoadingObject extends GameObject
    {
        private ScaleInterpolatorComponent mScaleInterpolator;
        private GActor mLoadingActor;

        public LoadingObject()
        {
            super(3, 0, 0);

            add(ScreenComponentsHelper.buildScreenBackground());

            GSprite spriteFont = GameEnv.gameWorld.getSpriteFromCache(R.raw.font_gameplay);

            FontActor fontLabel = new FontActor(spriteFont);
            fontLabel.setJustification(GSprite.JUSTIFY_CENTERED);
            fontLabel.setDrawPriority(DrawPriorities.LOADING_BAR);
            fontLabel.setText(Env.mAplicationContext.getString(R.string.loadingWord));
            fontLabel.invalidate();
            // The caption sits three font heights below the top edge.
            Utils.alignObjectInScreen(fontLabel, GSprite.HCENTER_TOP, 0, spriteFont.getFontHeight() * 3);
            fontLabel.invalidate();
            add(fontLabel);

            mLoadingActor = new GActor(GameEnv.gameWorld.getSpriteFromCache(R.raw.loading));
            mLoadingActor.setDrawPriority(DrawPriorities.LOADING_BAR);
            mLoadingActor.setFrame(0);
            Utils.alignObjectInScreen(mLoadingActor, GSprite.CENTER);
            add(mLoadingActor);

            mScaleInterpolator = new ScaleInterpolatorComponent();
            // The interpolator is attached to this object, whose onInterpolationEvent handles its
            // end event. Each leg lasts 0.4.
            mScaleInterpolator.setGameObject(this);
            mScaleInterpolator.setScaleValues(0.65f, 1.0f);
            mScaleInterpolator.setTimeDuration(0.4f);
            mScaleInterpolator.start();
        }

        @Override
        public void update(float elapsedTime, BaseObject parent)
        {
            mScaleInterpolator.update(elapsedTime, parent);
            // The object's own mScaleX and mScaleY are copied onto the actor, which is re-centered
            // every frame because its size changes with scale.
            mLoadingActor.setScale(mScaleX, mScaleY);
            Utils.alignObjectInScreen(mLoadingActor, GSprite.CENTER);

            super.update(elapsedTime, parent);

            Utils.scheduleObjectsManagerForDraw(this);
        }

        @Override
        public void onInterpolationEvent(int ID, int event, Object extra)
        {
            // reverse the scale animation each time it finishes
            switch(event)
            {
                case InterpolatorGameComponent.EVENT_ENDS:
                    // Inverting and restarting runs the same 0.4 leg the other way, first 0.65→1.0
                    // and then 1.0→0.65, with no end.
                    mScaleInterpolator.invert();
                    mScaleInterpolator.start();
                    break;
            }
        }
    }
}
