package com.jallelix.games.common;

import android.util.SparseIntArray;

import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameWorld;

/**
 * This class is used to make the loading of game resources, such as textures
 * and sprites, easy, in order to display a loading screen to the user.
 * 
 * It implements a state machine in order to know traversed loading resources
 * states.
 */
public class ResourcesLoader extends GameObject {
    public static final float DEFAULT_ANIM_TIME = 1.0f;
    
    //constants
    private final static String TAG = "ResourcesLoader";
    private static final int STATE_IDDLE                    = 0;
    private static final int STATE_WORKING_TEXTURES         = 1;
    private static final int STATE_WORKING_SPRITES          = 2;
    private static final int STATE_WORKING_DUMMY            = 3;
    private static final int STATE_WORK_DONE                = 4;
    private static final int WORK_TYPE_LOADING              = 1;
    private static final int WORK_TYPE_UNLOADING            = 2;
    
    private final float animTimeInSeconds;
    
    //game objects used
    private TextureLoader mTextureLoader;
    private GameObject mLoadingGameObject;
    
    //Program state variables
    private int[] mTextureIdsToLoad;
    private int[] mTextureIdsToUnload;
    private SparseIntArray mSpriteResourcesTableToLoad;
    private SparseIntArray mSpriteResourcesTableToUnload;
    private GameWorld mGameWorld;
    private float mWorkingTime;
    
    private int mWorkType;
    private int mWorkState;
    
    
    /**
     * Creates a resources loader that updates the given loading game object
     * and lasts at least the given animation time.
     * @param loadingGameObject object updated while loading
     * @param animTimeInSeconds minimum loading time
     */
    public ResourcesLoader(GameObject loadingGameObject, float animTimeInSeconds) {
        // Acts as a game object so the game loop can step it through update.
        super(0, 0, 0);
        
        mTextureLoader = new TextureLoader();
        mSpriteResourcesTableToLoad = null;
        mSpriteResourcesTableToUnload = null;
        mGameWorld = null;
        mWorkingTime = 0f;
        
        mLoadingGameObject = loadingGameObject;
        this.animTimeInSeconds = animTimeInSeconds;
        mWorkState = STATE_IDDLE;
    }
    
    public ResourcesLoader(GameObject loadingGameObject) {
        this(loadingGameObject, DEFAULT_ANIM_TIME);
    }
    
    /**
     * Set the id's of the textures that will be loaded and unloaded.
     * @param textureIdsToLoad
     * @param textureIdsToUnload
     */
    public void setTextureIds(int[] textureIdsToLoad, int[] textureIdsToUnload) {
        this.mTextureIdsToLoad = textureIdsToLoad;
        this.mTextureIdsToUnload = textureIdsToUnload;
    }
    
    /**
     * Sets the game world and the sprite tables to load and unload
     * @param gameWorld
     * @param spriteResourcesTableToLoad
     * @param spriteResourcesTableToUnload
     */
    public void setResourcesTables(GameWorld gameWorld,SparseIntArray spriteResourcesTableToLoad, SparseIntArray spriteResourcesTableToUnload) {
        this.mGameWorld = gameWorld;
        this.mSpriteResourcesTableToLoad = spriteResourcesTableToLoad;
        this.mSpriteResourcesTableToUnload = spriteResourcesTableToUnload;
    }
    
    /**
     * Start the loading/unloading process. 
     */
    public void performWork() {
        // Unloading is set as the first step so sprites are freed before new ones are loaded in
        // the sprites state.
        mWorkType = WORK_TYPE_UNLOADING;
        mWorkState = STATE_WORKING_TEXTURES;
        mWorkingTime = 0f;
        
        // Reset and prepared before the ids are set, so the ids from a previous run do not remain.
        mTextureLoader.reset();
        mTextureLoader.prepareToWork();
        mTextureLoader.setResourceIds(mTextureIdsToLoad, mTextureIdsToUnload);
    }
    
    /**
     * Returns the loading percent for this resource loading manager
     * @return
     */
    public int getLoadingPercent() {
        return mTextureLoader.getLoadingPercent();
    }
    
    public void setIddle() {
        mWorkState = STATE_IDDLE;
    }
    
    public boolean isIddle() {
        return mWorkState == STATE_IDDLE;
    }
    
    public boolean isWorkDone() {
        return mWorkState == STATE_WORK_DONE;
    }
    
    @Override
    public void update(float deltaTime, BaseObject parent) {
        // The loading display is updated every frame whatever the state, including idle and done.
        if(mLoadingGameObject != null) {
            mLoadingGameObject.update(deltaTime, parent);
        }
        
        // Time adds up across all states, so the minimum display time also covers the time the
        // actual work took.
        mWorkingTime += deltaTime;
        
        switch (mWorkState) {
            case STATE_WORKING_TEXTURES: {
                
                if(!mTextureLoader.isWorkDone()) {
                    mTextureLoader.update(deltaTime, this);
                    // Scheduled for drawing only while it still has work, so it takes part in each
                    // frame's render pass.
                    Utils.scheduleGameObjectForDraw(mTextureLoader);
                } else {
                    mWorkState = STATE_WORKING_SPRITES;
                }
                
                break;
            }
            case STATE_WORKING_SPRITES: {
                // Sprites take two frames here: the first unloads and switches the work type, the
                // second loads.
                if(mWorkType == WORK_TYPE_UNLOADING) {
                    if(mSpriteResourcesTableToUnload != null) {
                        int key;
                        int len = mSpriteResourcesTableToUnload.size();
                        for(int i=0;i< len;i++) {
                            key = mSpriteResourcesTableToUnload.keyAt(i);
                            // Needs the game world from setResourcesTables whenever a table is
                            // non-null.
                            mGameWorld.unloadSprite(key);
                        }
                    }
                    
                    mWorkType = WORK_TYPE_LOADING;
                } else {
                    if(mSpriteResourcesTableToLoad != null) {
                        int key;
                        int value;
                        int len = mSpriteResourcesTableToLoad.size();
                        for(int i=0;i< len;i++) {
                            key = mSpriteResourcesTableToLoad.keyAt(i);
                            value = mSpriteResourcesTableToLoad.get(key);
                            mGameWorld.loadAndCacheSprite(key, value);
                        }
                    }
                    mWorkState = STATE_WORKING_DUMMY;
                }
                
                break;
            }
            case STATE_WORKING_DUMMY: {
                //This state is needed so that the loading won't dissapear 
                //instantly even if there is no work to be done
                if(mWorkingTime > animTimeInSeconds) {
                    mWorkState = STATE_WORK_DONE;
                }
                
                break;
            }
            default:
                break;
        }
    }
}
