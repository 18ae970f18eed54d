/*
 * Colored door on the map, in one of six kinds. initDoor resets the instance, shows the kind's
 * idle animation, and marks it alive but not activated. activate plays the kind's activation
 * animation with a sound, and when an animation ends, onAnimationEnd switches to the kind's final
 * animation. getKeyForDoor maps the kind to the matching ItemActor key type.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.core.GLib;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.sound.SoundSystem;

public class ActorDoor extends MapObjectActor {

    /**
     * Log tag for the unknown-kind error in initDoor.
     */
    private static final String TAG = "DoorActor";

    /**
     * Door kinds 0 to 5. Every switch below handles exactly these six and either logs or ignores
     * any other value.
     */
    public static final int ITEM_TYPE_RED_DOOR =				0;
    public static final int ITEM_TYPE_YELLOW_DOOR =				1;
    public static final int ITEM_TYPE_GREEN_DOOR =				2;
    public static final int ITEM_TYPE_BLUE_DOOR =               3;
    public static final int ITEM_TYPE_ORANGE_DOOR =             4;
    public static final int ITEM_TYPE_PURPLE_DOOR =             5;

    /////////////////////////////

    private int mDoorType;

    // ==========================

    public ActorDoor() {

        // Type code shared by every door instance.
        mType = 6;
    }

    public void initDoor( GSprite gsprite, int door_type, float x, float y ) {

        // reset runs first, then sprite, kind, animation and position are set, so these fresh
        // values are the ones that remain.
        reset();
        setSprite( gsprite );
        mDoorType = door_type;

        setDrawPriority( DrawPriorities.DOOR );

        // Picks the idle animation per kind; for example, a yellow door (1) gets animation 16. The
        // animation ids are not in the same order as the kinds.
        switch( door_type ) {

            case ITEM_TYPE_RED_DOOR:
                setAnim(12, -1);
                break;

            case ITEM_TYPE_YELLOW_DOOR:
                setAnim(16, -1);
                break;

            case ITEM_TYPE_GREEN_DOOR:
                setAnim(13, -1);
                break;

            case ITEM_TYPE_BLUE_DOOR:
                setAnim(15, -1);
                break;

            case ITEM_TYPE_ORANGE_DOOR:
                setAnim(14, -1);
                break;

            case ITEM_TYPE_PURPLE_DOOR:
                setAnim(17, -1);
                break;

            // An unknown kind is only logged. The door is still positioned, stopped and marked
            // alive, and it keeps whatever animation it had.
            default:
                GLib.Error(TAG, "initDoor: unknown: doorType= " + door_type);
                break;
        }

        setPos(x, y);
        setVelocity( 0, 0 );
        setAcceleration(0, 0);

        setDrawPriority( DrawPriorities.DOOR );
        // mActivated starts false, so the first activate call plays the activation animation and
        // sound.
        mIsAlive = true;
        mActivated = false;
    }

    // =======================

    @Override
    public void activate() {

        // Repeat calls skip the animation and sound, but super.activate below runs on every call.
        if( !mActivated ) {
            switch( mDoorType ) {

                case ITEM_TYPE_RED_DOOR:
                    setAnim(1, 1);
                    break;

                case ITEM_TYPE_YELLOW_DOOR:
                    setAnim(0, 1);
                    break;

                case ITEM_TYPE_GREEN_DOOR:
                    setAnim(4, 1);
                    break;

                case ITEM_TYPE_BLUE_DOOR:
                    setAnim( 2, 1 );
                    break;

                case ITEM_TYPE_ORANGE_DOOR:
                    setAnim( 3, 1 );
                    break;

                case ITEM_TYPE_PURPLE_DOOR:
                    setAnim( 5, 1 );
                    break;

                default:
                    break;
            }

            SoundSystem.playSndFX( R.raw.sound_fx_eat, false );
        }

        super.activate();
    }

    // ========================

    public int getDoorType( ) {
        return mDoorType;
    }

    // =======================

    public int getKeyForDoor() {

        // Stays -1 when the door kind is outside 0 to 5, so callers must treat -1 as no key.
        int keyType = -1;

        //red->2 yellow->3 green->4 blue->5 orange->6 purple->7

        switch( mDoorType ) {

            case ITEM_TYPE_RED_DOOR:
                keyType = ItemActor.ITEM_TYPE_KEY_RED;
                break;

            case ITEM_TYPE_YELLOW_DOOR:
                keyType = ItemActor.ITEM_TYPE_KEY_YELLOW;
                break;

            case ITEM_TYPE_GREEN_DOOR:
                keyType = ItemActor.ITEM_TYPE_KEY_GREEN;
                break;

            case ITEM_TYPE_BLUE_DOOR:
                keyType = ItemActor.ITEM_TYPE_KEY_BLUE;
                break;

            case ITEM_TYPE_ORANGE_DOOR:
                keyType = ItemActor.ITEM_TYPE_KEY_ORANGE;
                break;

            case ITEM_TYPE_PURPLE_DOOR:
                keyType = ItemActor.ITEM_TYPE_KEY_PURPLE;
                break;

            default:
                break;
        }

        return keyType;
    }

    // ========================

    @Override
    protected void onAnimationEnd( int prevAnim ) {
        // Runs after any animation ends, without checking prevAnim, and sets a final animation per
        // kind; for example, red (0) goes to 20. setAnim here takes no second argument, unlike the
        // calls above.
        super.onAnimationEnd( prevAnim );

        switch( mDoorType ) {

            case ITEM_TYPE_RED_DOOR:
                setAnim( 20 );
                break;

            case ITEM_TYPE_YELLOW_DOOR:
                setAnim( 18 );
                break;

            case ITEM_TYPE_GREEN_DOOR:
                setAnim( 22 );
                break;

            case ITEM_TYPE_BLUE_DOOR:
                setAnim( 23 );
                break;

            case ITEM_TYPE_ORANGE_DOOR:
                setAnim( 19 );
                break;

            case ITEM_TYPE_PURPLE_DOOR:
                setAnim( 21 );
                break;

            default:
                break;
        }
    }
}
