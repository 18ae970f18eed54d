/*
 * Holds the game's shared objects in static fields so any class can reach them. Most start null
 * and are filled elsewhere, as in Game's constructor. The language and story controllers are final
 * and built when the class loads. Difficulty starts as medium and can be replaced.
 */
package com.cyrovan.games;

import com.cyrovan.games.actors.DPadActor;
import com.cyrovan.games.actors.HudActor;
import com.cyrovan.games.actors.screens.GameplayManager;
import com.cyrovan.games.ads.AdsManager;
import com.cyrovan.games.analytics.AnalyticsManager;

public class GameEnv {

    public static GameplayManager gameplay;

    public static DPadActor dpad;

    public static Game gameWorld;

    public static HudActor hud;

    public static GameObjectLayer gameObjectLayer;

    public static SoundPlayer soundPlayer;

    public static Level level;

    public static DifficultyConstants difficultyConstants =
            new MediumDifficultyConstants();

    public static DataController dataController;

    public static final LanguageController languageController =
            new LanguageController();

    public static final GameStoryController gameStoryController =
            new GameStoryController();

    public static AdsManager adsManager;

    public static AnalyticsManager analyticsManager;

    private GameEnv() {}

}
