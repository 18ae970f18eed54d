/*
 * Draws the in-game HUD over the screen: energy bar, bomb and banana icons with their counters,
 * fuel gauge, a minimap button and icons for keys collected. init lays the pieces out once, each
 * placed relative to ones positioned before it. update does nothing until setMCActor supplies the
 * player; after that, each frame it refreshes frames and texts from the player's fuel and from
 * GameEnv.level, then schedules each piece for drawing. Keys are kept in a SparseArray keyed by
 * item type, which foundKey and useKey change and updateKeys lays out below the energy bar.
 */
package com.cyrovan.games.actors;

import android.util.SparseArray;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.FontActor;
import com.jallelix.games.objects.GameObject;

public class HudActor extends GameObject  {
    private MCActor mMCACtor;
    private GActor mEnergy;
    private GActor mBombs;
    private GActor mBananas;
    private GActor mFuel;
    private FontActor mBananasCount;
    private FontActor mBomsCount;
    /**
     * Maps each key item type to its HUD icon; a SparseArray keeps keys sorted, so icons are laid
     * out by key type, not by pickup order.
     */
    private SparseArray<GActor> mkeysTable;
    private MinimapBtn mMinimap;

    public HudActor(GSprite sprite, GSprite fontSprite, float posx, float posy) {
        super(posx, posy);
        setDrawPriority(DrawPriorities.HUD);
        setCameraRelative(false);
        mEnergy=new GActor(sprite, posx, posy);
        mBombs=new GActor(sprite, posx, posy);
        mBananas=new GActor(sprite, posx, posy);
        mFuel=new GActor(sprite, posx, posy);
        mBananasCount=new FontActor(fontSprite, posx, posy);
        mBomsCount=new FontActor(fontSprite, posx, posy);
        mkeysTable = new SparseArray<>();
        mMinimap=new MinimapBtn(sprite);
        init();
    }

    public void setMCActor(MCActor mcActor) {
        mMCACtor=mcActor;
    }

    @Override
    public void update(float deltaTime, BaseObject parent) {
        // Until the player actor is set, nothing is updated or drawn, because updateFuel reads
        // from it.
        if(mMCACtor !=null) {

            mEnergy.update(deltaTime, this);
            mBombs.update(deltaTime, this);
            mBomsCount.update(deltaTime, this);
            mBananas.update(deltaTime, this);
            mBananasCount.update(deltaTime, this);
            mFuel.update(deltaTime, this);
            mMinimap.update(deltaTime, this);
            //Normalize fuel value
            updateFuel();
            //Update Energy bar
            updateEnergy();
            //Update Bomb
            updateBombCount();
            //Update Bnanas Details
            updateBananasCount();

            //Render Objects
            Utils.scheduleGameObjectForDraw(mEnergy);
            Utils.scheduleGameObjectForDraw(mBombs);
            Utils.scheduleGameObjectForDraw(mBomsCount);
            Utils.scheduleGameObjectForDraw(mBananas);
            Utils.scheduleGameObjectForDraw(mBananasCount);
            Utils.scheduleGameObjectForDraw(mFuel);

            // The minimap button is updated every frame but drawn only when visible; its own
            // update also skips work when hidden.
            if(mMinimap.isVisible()) {
                Utils.scheduleGameObjectForDraw(mMinimap);
            }

            updateKeys(deltaTime);
        }
    }

    private void updateFuel() {
        float fuel = mMCACtor.getFuel();
        // Fuel as a fraction of the full tank picks one of six frames, 9 down to 4: half a tank
        // gives 0.5, which passes the 0.4 test and shows frame 7, and an empty tank shows frame 4.
        fuel /= MCActor.FUEL_AMOUNT;

        if(fuel > 0.8f) {
            mFuel.setFrame(9);
        } else if(fuel > 0.6f) {
            mFuel.setFrame(8);
        } else if(fuel > 0.4f) {
            mFuel.setFrame(7);
        } else if(fuel > 0.2f) {
            mFuel.setFrame(6);
        } else if(fuel > 0) {
            mFuel.setFrame(5);
        } else {
            mFuel.setFrame(4);
        }
    }

    /**
     * Clamps the level's energy to four frames: 0 or less shows frame 0, 1 and 2 show their own
     * frames, and anything above 2 shows frame 3.
     */
    private void updateEnergy() {
        int energy = GameEnv.level.getEnergy();

        if (energy <= 0) {
            mEnergy.setFrame(0);
        } else if (energy == 1) {
            mEnergy.setFrame(1);
        } else if (energy == 2) {
            mEnergy.setFrame(2);
        } else if (energy > 2) {
            mEnergy.setFrame(3);
        }
    }

    private void updateBombCount() {
        int bombsCount = GameEnv.level.getBombsCount();
        // Concatenating with an empty string turns the count into its decimal text.
        mBomsCount.setText("" + bombsCount);
    }

    private void  updateBananasCount(){
        // Shows progress as collected over total, for example "5/28".
        mBananasCount.setText(GameEnv.level.getBananasCount() + "/" +  GameEnv.level.getTotalOfBananasInLevel());
    }

    private void updateKeys(float deltaTime) {

        Rect2 energyRect = mEnergy.getUpdatedCollitionRect();
        float pos = mMinimap.getUpdatedCollitionRect().getX2();
        for(int i = 0; i < mkeysTable.size(); ++i) {
            GActor key = mkeysTable.valueAt(i);
            Rect2 keyRect = key.getUpdatedCollitionRect();

            // Keys sit in columns of three starting at the minimap's right edge, each column key
            // width plus 2 apart: index 4 lands in column 1 (4 % 3).
            key.setPosX( pos + ((keyRect.width+2) * (i % 3)) );

            // The first row is 4 units below the energy bar; index 3 and every later index all go
            // into a second row one key height plus 4 lower.
            final float y = mEnergy.mRealPosition.y + energyRect.height + 4;
            if(i < 3) {
                key.setPosY(y);
            } else {
                key.setPosY(y + keyRect.height + 4);
            }

            key.update(deltaTime, this);
            Utils.scheduleGameObjectForDraw(key);
        }
    }

    /**
     * Order matters here: bombs and bananas are aligned against the energy bar's rectangle, the
     * bomb counter against the bombs icon, the banana counter against the fuel gauge, and the
     * banana icon against the counter.
     */
    private void init() {


        //ENERGY
        mEnergy.setFrame(3);
        mEnergy.setDrawPriority(DrawPriorities.HUD);
        mEnergy.setCameraRelative(false);

        Rect2 energyRect = mEnergy.getUpdatedCollitionRect();

        //Bombs
        mBombs.setFrame(11);
        mBombs.setDrawPriority(DrawPriorities.HUD);
        mBombs.setCameraRelative(false);
        // Bottom-aligns the bomb icon with the energy bar, then moves it to 2 units past the bar's
        // right edge.
        Utils.alignObjectInRect(mBombs, energyRect,
                GSprite.BOTTOM);
        mBombs.setPosX(energyRect.getXLimit()+2);

        //Bomb Count
        mBomsCount.setCameraRelative(false);
        mBomsCount.setDrawPriority(DrawPriorities.HUD+1);
        mBomsCount.setScale(0.8f, 0.8f);
        mBomsCount.setJustification(GSprite.JUSTIFY_LEFT);
        mBomsCount.setText("7");
        Rect2 bombsRect = mBombs.getUpdatedCollitionRect();
        // Puts the bomb counter a quarter of the icon's size right of and below its centre,
        // overlapping the icon.
        mBomsCount.setPosX(mBombs.getCenteredRealPosX() + (bombsRect.width / 4.0f));
        mBomsCount.setPosY(mBombs.getCenteredRealPosY() +(bombsRect.height / 4.0f));

        //FUEL
        mFuel.setFrame(9);
        mFuel.setDrawPriority(DrawPriorities.HUD);
        mFuel.setCameraRelative(false);
        // The fuel gauge is pinned 2 units from the right edge of the screen.
        mFuel.setPosX(Env.scrWidth - mFuel.getUpdatedCollitionRect().width - 2);

        //Bananas count
        mBananasCount.setCameraRelative(false);
        mBananasCount.setDrawPriority(DrawPriorities.HUD);
        mBananasCount.setScale(0.9f, 0.9f);
        mBananasCount.setJustification(GSprite.JUSTIFY_LEFT);
        // This text fixes the counter's width used in the next line, so the counter keeps its
        // place whatever count is shown later.
        mBananasCount.setText(" 28 / 28");
        mBananasCount.setPosX(mFuel.mRealPosition.x - mBananasCount.getUpdatedCollitionRect().width - 2);

        //Banana
        mBananas.setFrame(10);
        mBananas.setDrawPriority(DrawPriorities.HUD);
        mBananas.setCameraRelative(false);
        Utils.alignObjectInRect(mBananas, energyRect, GSprite.BOTTOM);
        // The banana icon goes just left of its counter, bottom-aligned with the energy bar; the
        // counter's Y is then set half its own height below the icon's Y.
        mBananas.setPosX(mBananasCount.mRealPosition.x -
                mBananas.getUpdatedCollitionRect().width - 2);
        mBananasCount.setPosY(mBananas.mRealPosition.y +
                (mBananasCount.getUpdatedCollitionRect().height / 2.0f));


        //Minimap
        mMinimap.setPos(mEnergy.mRealPosition.x,
                mEnergy.mRealPosition.y + energyRect.height + 4);
        mMinimap.showArrow();
    }

    /**
     * Builds a new icon for the key and puts it in the table; picking up the same key type again
     * replaces the earlier icon, and unknown types reuse the blue key frame.
     */
    public void foundKey(int key) {
        GActor gkey = new GActor(GameEnv.gameWorld.getSpriteFromCache(R.raw.hud), 0.0f, 0.0f);
        switch(key) {
            case ItemActor.ITEM_TYPE_KEY_RED:
                gkey.setFrame(16);
                break;
            case ItemActor.ITEM_TYPE_KEY_YELLOW:
                gkey.setFrame(12);
                break;
            case ItemActor.ITEM_TYPE_KEY_GREEN:
                gkey.setFrame(17);
                break;
            case ItemActor.ITEM_TYPE_KEY_BLUE:
                gkey.setFrame(14);
                break;
            case ItemActor.ITEM_TYPE_KEY_ORANGE:
                gkey.setFrame(13);
                break;
            case ItemActor.ITEM_TYPE_KEY_PURPLE:
                gkey.setFrame(15);
                break;
            default:
                gkey.setFrame(14);
                break;
        }
        gkey.setDrawPriority(DrawPriorities.HUD);
        gkey.setCameraRelative(false);
        gkey.setScale( 0.8f );

        mkeysTable.put(key, gkey);
    }

    /**
     * Removing the entry is enough, since updateKeys only draws what is in the table, and the
     * remaining keys close ranks on the next frame.
     */
    public void useKey(int key) {
        mkeysTable.remove(key);
    }

    /**
     * Button that opens the minimap; it is hidden in world 0 except level 6, and creates the
     * Minimap only on its first release.
     */
    private static class MinimapBtn extends GLButton {

        private Minimap minimap;
        private final MinimapTutorialArrow arrow;

        public MinimapBtn(GSprite sprite) {
            super(0, sprite, 0, 0);
            setDrawPriority(DrawPriorities.HUD);
            setCameraRelative(false);
            onLooseFinger();
            setScale(0.8f);

            arrow=new MinimapTutorialArrow();

            if(GameEnv.level.getWorldNumber() == 0 && GameEnv.level.getLevelNumber() != 6) {
                setVisible(false);
            } else {
                setVisible(true);
            }
        }

        /**
         * Places the arrow 4 units right of the button, vertically centred on it, and makes it
         * visible.
         */
        public void showArrow() {
            Rect2 r = getUpdatedCollitionRect();
            arrow.mRealPosition.x = r.getX2() + 4;
            arrow.mRealPosition.y = r.getCenteredY() - (arrow.getUpdatedCollitionRect().height * 0.5f);
            arrow.setVisible(true);
        }

        @Override
        public void update(float deltaTime, BaseObject parent) {
            // A hidden button updates neither itself, the minimap nor the arrow.
            if (isVisible()) {
                super.update(deltaTime, parent);

                if (minimap != null) {
                    minimap.update(deltaTime, parent);
                }

                // The arrow stops being updated once it is no longer alive.
                if (arrow.isAlive()) {
                    arrow.update(deltaTime, parent);
                }
            }
        }


        /**
         * During intro or outro the pressed state keeps the normal frame 18, so the button gives
         * no pressed feedback when it will do nothing.
         */
        @Override
        protected void onPressed() {
            if(GameEnv.gameObjectLayer.isInStateIntroOutro()) {
                setFrame(18);
            }   else {
                setFrame(19);
            }
        }

        @Override
        protected void onLooseFinger() {
            setFrame(18);
        }

        /**
         * Outside intro or outro, a release hides the tutorial arrow for good and opens the map.
         */
        @Override
        protected void onReleased() {
            setFrame(18);
            if(!GameEnv.gameObjectLayer.isInStateIntroOutro()){

               if(minimap == null) {
                    minimap = new Minimap();
                }

                arrow.setVisible(false);
                minimap.turnMapOn();
            }
        }
    }

	/*-----------------------------------------------------------*
	 * MINIMAP TUTORIAL ARROW
	 *------------------------------------------------------------*/
    private static class MinimapTutorialArrow extends GActor {

        /**
         * Mirrors the button's visibility rule: inactive in world 0 except level 6, in which case
         * it never updates or draws.
         */
        private boolean active;

    	public MinimapTutorialArrow() {
    		super(GameEnv.gameWorld.getSpriteFromCache(R.raw.mini_map));
    		setDrawPriority(DrawPriorities.HUD);
	        setCameraRelative(false);
    		setAnim(1);
    		// Limits the arrow to 15 seconds of life; the button stops updating it once it is no
    		// longer alive.
    		setLifeTime(15.0f);
    		if (GameEnv.level.getWorldNumber() == 0 &&
    				GameEnv.level.getLevelNumber() != 6) {
                active=false;
    		}else{
                active=true;
            }
    	}
    	
    	/**
    	 * Updates and draws itself only when active and visible and no intro or outro is running,
    	 * so it freezes during those phases.
    	 */
    	public void update(float deltaTime, BaseObject parent){
    		if (active && isVisible() && !GameEnv.gameObjectLayer.isInStateIntroOutro()) {
	    		super.update(deltaTime, parent);
	    		Utils.scheduleGameObjectForDraw(this);
    		}
    	}
    }
}
