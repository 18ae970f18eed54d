/*
 * Defines the shared behaviour of enemies: energy, a patrol timer, attack cooldowns, blinking
 * invulnerability after a hit, and a destroying state followed by a destroyed state. Each frame,
 * update checks for death by energy or lifetime, flips patrol direction every few seconds, and
 * counts down the attack and invulnerability timers. onCollition starts attacks on the MCActor,
 * shortens lifetime on type-4 contacts, and turns back or crushes the enemy on stones and closed
 * doors. Subclasses plug in through attack, patrol, isAttacking, isDestroyable, onDestroying and
 * onDestroyed, and call hurt and destroyed themselves.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

public abstract class EnemyActor extends BaseActor {
    /**
     * Remaining lifetime, in seconds, that a destroyable enemy is cut down to when touched by an
     * object of type 4; update starts destruction once mLifeTime reaches zero.
     */
    public static final  float ENEMY_DESTROY_DELAY = 0.7f;
    private static final float INVULNERABILITY_TIME=2.0f;
    /**
     * Seconds between patrol direction flips; patrol() restores the countdown to this value.
     */
    private static final float PATROLL_DIR_TIME=4.0f;

    public static final int ENEMY_TYPE_BIRD=0;
    public static final int ENEMY_TYPE_CACTUS=1;
    public static final int ENEMY_TYPE_SPINY=2;
    public static final int ENEMY_TYPE_YETI=3;
    public static final int ENEMY_TYPE_BEE=4;
    public static final int ENEMY_TYPE_CRAB=5;

    protected static final int STATE_PATROLLING=0;
    protected static final int STATE_FOLLOW_TARGET=1;
    protected static final int STATE_DESTROYING=2;
    protected static final int STATE_DESTROYED=3;
    protected static final int STATE_ATTACKING=4;

    private float mInvulnerabilityTime=0;

    protected final int        mEnemyType;
    protected int               mState;
    private final boolean      canDie;
    protected int               mEnergy;
    private final Vector2      mTargetPos;
    /**
     * Time left before another attack may start; onCollition sets it to attackIntervalTime and
     * update counts it down.
     */
    private float              mAttackIntervalTime;
    protected final float      attackIntervalTime;
    private float              mPatrollDirTime;
    private final int          mDamageAmount;

    public EnemyActor(GSprite sprite, float x, float y, int energy,int damageAmount, int enemyType) {
        super(sprite, x, y);
        mType = 1;
        mEnemyType=enemyType;
        setDrawPriority(DrawPriorities.ENEMY);
        mEnergy = energy;
        // An energy of Integer.MAX_VALUE marks an enemy that cannot die, and such an enemy is
        // never crushed by a moveable stone.
        canDie = energy < Integer.MAX_VALUE;
        mTargetPos = new Vector2();
        mAttackIntervalTime = 0.0f;
        attackIntervalTime=GameEnv.difficultyConstants.getEnemyAttackIntervalTime();
        mPatrollDirTime = PATROLL_DIR_TIME;
        mDamageAmount = damageAmount;
        // Anyadir componentes de collision con mapa
        add(new ActorsTileCollitionComponent(this, GameEnv.gameplay.getTileMap()));
        // Cleared here and set again by update once the enemy first touches the ground.
        setInPosition(false);
    }

    /**
     * The switch tests the state being left, not the new one, so the stored target position is
     * zeroed whenever the enemy stops following a target.
     */
    protected void setState(int newState) {

        switch (mState) {
            case STATE_FOLLOW_TARGET:
                mTargetPos.zero();
                break;
        }

        mState = newState;
    }

    @Override
    public void update(float deltaTime, BaseObject parent) {
        super.update(deltaTime, parent);

        if(!isDestroying()){

            //Cuando destruimos un enemigo
            boolean shouldBeDestroyedNow = mEnergy <= 0 || mLifeTime <=0;
            // Either energy spent or lifetime run out moves the enemy into the destroying state,
            // after which this whole block is skipped.
            if (shouldBeDestroyedNow) {
                setDestroying();
            } else {

                // Patrullamos o perseguimos , dependiendo del estado
                if(!isAttacking()) {
                    // The patrol countdown only runs while isAttacking() is false, so an attack in
                    // progress is never interrupted by a direction flip.
                    mPatrollDirTime -= deltaTime;

                    // When the 4-second timer expires, only axes with nonzero velocity are
                    // reversed, so a purely horizontal walker never starts moving vertically;
                    // patrol() then restarts the timer.
                    if (mPatrollDirTime <= 0) {
                        //Vamos de izquierda a derecha y bajamos y subimos
                        if(mVelocity.x != 0) {
                            switchDirX();
                        }
                        if(mVelocity.y != 0) {
                            switchDirY();
                        }
                        patrol();

                    } else {
                        // Any other state that isAttacking() does not report, such as
                        // STATE_ATTACKING in the base class, is put back into patrolling at once.
                        if(mState != STATE_PATROLLING) {
                            patrol();
                        }
                    }
                }

                if(mAttackIntervalTime > 0) {
                    mAttackIntervalTime -= deltaTime;
                }

                if(mInvulnerabilityTime > 0) {
                    mInvulnerabilityTime -= deltaTime;

                    // Blinks during invulnerability: with 1.9 s left, 1.9 % 0.25 = 0.15 > 0.12
                    // hides the sprite; with 1.8 s left, the remainder 0.05 shows it. The sprite
                    // is thus hidden for about half of every quarter second.
                    if((mInvulnerabilityTime % 0.25f) > 0.12f) {
                        setOpacity(0);
                    } else {
                        setOpacity(1);
                    }
                }

                // The enemy counts as in position from the first frame it touches the ground.
                if(!inPosition()) {
                    if( touchingGround() ) {
                        setInPosition(true);
                    }
                }
            }
        }
    }

    @Override
    public void onCollition(GameObject other, boolean otherWasNotified) {
        if (!isDestroying()) {
            // Attacks only the MCActor, only when the cooldown has run out, and only when no
            // attack is in progress; the cooldown restarts before attack() is called.
            if (other instanceof MCActor &&
                    mAttackIntervalTime <= 0 && !isAttacking()) {
                mAttackIntervalTime = attackIntervalTime;
                attack((DynamicGameObject) other);
            } else if (other.getType() == 4 && mLifeTime > ENEMY_DESTROY_DELAY && isDestroyable()) {
                setLifeTime(ENEMY_DESTROY_DELAY);
            } else if ( other.getType() == 5 || other.getType() == 6 && !((ActorDoor) other).wasActivated()) {

                int locationForObject = getLocationForObject(other);
                // Running into the obstacle in the direction of travel zeroes the patrol timer, so
                // the next update reverses direction.
                if ((mVelocity.x > 0 && locationForObject == DIR_RIGHT) ||
                        (mVelocity.x < 0 &&  locationForObject == DIR_LEFT)) {
                    mPatrollDirTime = 0;
                } else {

                    // Otherwise a moveable stone touching on the DIR_DOWN side, the top of the
                    // enemy per the original note, kills a mortal enemy by zeroing its energy,
                    // which update then turns into destruction.
                    if (other.getType() == 5 &&
                    locationForObject == DIR_DOWN && //lado superior
                                canDie  && ((StoneActor) other).getStoneType() == StoneActor.STONE_TYPE_MOVEABLE){
                        mEnergy = 0;
                    }
                }
            }
        }
    }


    protected boolean isAttacking() {
        return false;
    }

    /**
     * Runs only once: it stops further collisions before calling the onDestroying hook.
     */
    protected final void setDestroying() {
        if (!isDestroying()) {
            setState(STATE_DESTROYING);
            setCanCollide(false);
            onDestroying();
        }
    }

    public final int getEnemyType() {
        return mEnemyType;
    }


    /**
     * Awards the enemy-type score as floating bonus text at the enemy's centre, informs the level,
     * then enters the final state before the subclass hook runs.
     */
    protected final void destroyed() {
        BonusTextActor.spawnBonus(getCenteredRealPosX(),
            getCenteredRealPosY(),
                    GameConstants.getEnemyScore(mEnemyType));
        GameEnv.level.onEnemyDestoryed(mEnemyType);
        setState(STATE_DESTROYED);
        onDestroyed();
    }

    /**
     * Hits are ignored while invulnerable or dying; otherwise, for example, energy 3 with hurt(1)
     * becomes 2, and further hits are ignored for the next 2 seconds.
     */
    protected final void hurt(int magnitude) {
        if (!isInvulnerable() && mState != STATE_DESTROYING
                && mState != STATE_DESTROYED) {
            mEnergy -= magnitude;
            setInvulnerable();
        }
    }

    protected void patrol() {
        mPatrollDirTime = PATROLL_DIR_TIME;
        setState(STATE_PATROLLING);
    }

    protected void attack(DynamicGameObject other) {
        setState(STATE_ATTACKING);
    }

    protected void onDestroying() {
    }


    protected void onDestroyed() {
    }

    public final boolean isDestroying() {
        return mState == STATE_DESTROYING;
    }

    public final boolean isDestroyed() {
        return mState == STATE_DESTROYED;
    }

    /**
     * Any lifetime other than Float.MAX_VALUE means a finite lifetime has been set, for example by
     * a type-4 collision.
     */
    public boolean isGoingToBeDestroyed() {
        return mLifeTime != Float.MAX_VALUE;
    }

    public final int getDamageAmount() {
        return mDamageAmount;
    }

    public boolean isDestroyable() {
        return false;
    }

    public boolean isInvulnerable() {
        return mInvulnerabilityTime > 0;
    }

    private void setInvulnerable() {
        mInvulnerabilityTime = INVULNERABILITY_TIME;
    }

    public void onTileCollition(int dir) {
    }

    public boolean canDie() {
        return canDie;
    }
}
