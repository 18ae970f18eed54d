/*
 * Declares the tuning values each difficulty level must supply: fuel refill speeds on the ground
 * and in the air, starting energy, enemy attack interval and the damage for each hazard or enemy
 * type. GameEnv holds one instance, a MediumDifficultyConstants by default.
 */
package com.cyrovan.games;

public abstract class DifficultyConstants {

    public abstract float getFuelGroundRefillSpeed();
    public abstract float getFuelAirRefillSpeed();

    public abstract int getEnergyInitialAmount();

    // timing
    public abstract float getEnemyAttackIntervalTime();

    // enemies
    public abstract int getCactusDamageAmount();
    public abstract int getYetiDamageAmount();
    public abstract int getCrabDamageAmount();
    public abstract int getSpinyDamageAmount();
    public abstract int getBirdDamageAmount();
    public abstract int getBeeDamageAmount();
    public abstract int getStoneDamageAmount();
    public abstract int getPeakDamageAmount();
    public abstract int getExplosionDamageAmount();
    public abstract int getMCCharacterDamageAmount(int characterType);

}
