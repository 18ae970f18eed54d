package com.jallelix.games.app.screens;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.jallelix.games.R;
import com.jallelix.games.app.IntentFactory;
import com.jallelix.games.common.Env;
import com.ltstat.core.Ltstat;

/**
 * Show a screen with the logo of this project.
 *
 */
public abstract class LogoScreen extends BaseScreen {

  protected Class<?> mNextActivityClass;
  private final int logoTimeDuration;

  /**
   * Shows the logo for 2300 milliseconds.
   */
  public LogoScreen(Context applicationContext) {
    this(applicationContext, 2300);
  }

  /**
   * 
   * @param applicationContext
   * @param durationInMillis
   *            time in milliseconds to elapse the window with the logo
   */
  public LogoScreen(Context applicationContext, int durationInMillis) {
    logoTimeDuration = durationInMillis;
    // The context is stored globally at construction, before onCreate, so preferences can be read
    // as early as the logo screen.
    Env.mAplicationContext = applicationContext;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.logo_layout);
    
    // add timer to show logo and then start the next activity
    final Handler h = new Handler();
    final Runnable r = new Runnable() {
      @Override
      public void run() {
        // mNextActivityClass must be set by the subclass before the delay ends; this runs on the
        // main thread.
        IntentFactory.startIntent(LogoScreen.this, mNextActivityClass);
        // Finishing keeps the logo out of the back stack.
        finish();
      }
    };
    // The callback is never removed, so it fires even if the user leaves the screen during the
    // delay.
    h.postDelayed(r, logoTimeDuration);
    
    Ltstat.initOnCreate(this);
  }
  
  /**
   * Swallowing back prevents the user from skipping or closing the splash screen.
   */
  @Override
  public void onBackPressed() {
    //no back and no exit
  }
}
