package com.cyrovan.games;

/**
 * Values for medium difficulty: the player starts with 3 energy, most hits cost 1, and a yeti hit
 * costs 2.
 */
public class MediumDifficultyConstants extends DifficultyConstants {
	
	// Energy Damage amount for stone
	private final static int STONE_DAMAGE_AMOUNT = 1;
	
	// Energy Damage amount for Bird
	private final static int BIRD_DAMAGE_AMOUNT = 1;
	
	// Energy Damage amount for Cactus
	private final static int CACTUS_DAMAGE_AMOUNT = 1;
	
	// Energy Damage amount for Explosion
	private final static int EXPLOSION_DAMAGE_AMOUNT = 1;

	// Energy Damage amount for Peak
	private final static int PEAK_DAMAGE_AMOUNT = 1;

	// Energy initial amount
	private final static int PLAYER_ENERGY_INITIAL_AMOUNT = 3;

	// How much time the interval between Enemy attacks
	private final static float ENEMY_ATTACK_INTERVAL_TIME = 3;

	// Energy Damage amount for Yeti
	private final static int YETI_DAMAGE_AMOUNT = 2;

	// Energy Damage amount for Bee
	private final static int BEE_DAMAGE_AMOUNT = 1;

	// Energy Damage amount for Spiny
	private final static int SPINY_DAMAGE_AMOUNT = 1;

	// Energy Damage amount for Crab
	private final static int CRAB_DAMAGE_AMOUNT = 1;

	// Energy Damage amount for MC character
	private final static int MC_CHARACTER_DAMAGE_AMOUNT = 1;

	// Fuel Air Refill Rate Speed
	private final static float FUEL_AIR_REFILL_SPEED = 0.15f;

	// Fuel Ground Refill Rate Speed
	private final static float FUEL_GROUND_REFILL_SPEED = 2f;

	// Fuel Air Refill Rate Speed
	@Override
	public float getFuelAirRefillSpeed() {
		return FUEL_AIR_REFILL_SPEED;
	}

	// Fuel Ground Refill Rate Speed
	@Override
	public float getFuelGroundRefillSpeed() {
		return FUEL_GROUND_REFILL_SPEED;
	}

	// Energy initial amount
	@Override
	public int getEnergyInitialAmount() {
		return PLAYER_ENERGY_INITIAL_AMOUNT;
	}
	
	// Damage amount for stone
	@Override
	public int getStoneDamageAmount() {
		return STONE_DAMAGE_AMOUNT;
	}
	
	// Damage amount for Bird
	@Override
	public int getBirdDamageAmount() {
		return BIRD_DAMAGE_AMOUNT;
	}
	
	// How much time the interval between Enemy attacks
	@Override
	public float getEnemyAttackIntervalTime() {
		return ENEMY_ATTACK_INTERVAL_TIME;
	}

	// Damage amount for Cactus
	@Override
	public int getCactusDamageAmount() {
		return CACTUS_DAMAGE_AMOUNT;
	}

	// Damage amount for Explosion
	@Override
	public int getExplosionDamageAmount() {
		return EXPLOSION_DAMAGE_AMOUNT;
	}

	// Damage amount for Peak
	@Override
	public int getPeakDamageAmount() {
		return PEAK_DAMAGE_AMOUNT;
	}

	// Damage amount for Yeti
	@Override
	public int getYetiDamageAmount() {
		return YETI_DAMAGE_AMOUNT;
	}

	// Damage amount for Bee
	@Override
	public int getBeeDamageAmount() {
		return BEE_DAMAGE_AMOUNT;
	}

	// Damage amount for Spiny
	@Override
	public int getSpinyDamageAmount() {
		return SPINY_DAMAGE_AMOUNT;
	}

	// Damage amount for Crab
	@Override
	public int getCrabDamageAmount() {
		return CRAB_DAMAGE_AMOUNT;
	}
	
	// Damage amount for MC character, same for every enemy type
	@Override
	public int getMCCharacterDamageAmount(int enemyType) {
		return MC_CHARACTER_DAMAGE_AMOUNT;
	}
}
