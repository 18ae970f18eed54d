/*
 * Shows an offer to buy the full version with two buttons: one opens a store link and closes the
 * screen, the other just closes it. The link comes from the PARAM_FULL_VERSION_LINK string extra
 * and falls back to a store search link when that extra is absent.
 */
package com.jallelix.games.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jallelix.games.R;
import com.jallelix.games.app.Marketing;

/**
 * Shows a screen that asks for buying the Full version of the game
 *
 */
public class ScreenBuyFullVersion extends BaseScreen {

  /** Possible param to build this activity to open link that buy this game*/
  public static final String PARAM_FULL_VERSION_LINK = "PARAM_FULL_VERSION_LINK";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);   
    setContentView(R.layout.full_version_layout);

    String fullVersionLink = "market://search?q=pub:Example Studio";

    Intent intent = getIntent();
    if (intent != null) {
      String param = intent.getStringExtra(PARAM_FULL_VERSION_LINK);
      if (param!=null) {
        fullVersionLink = param;
      }
    }

    // Copied to a final local so the click listener below can capture it.
    final String fullVersionLinkFinal = fullVersionLink;

    Button goBtn = (Button) findViewById(R.id.fv_go);
    goBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Marketing.openAndroidMarketLink(ScreenBuyFullVersion.this, fullVersionLinkFinal);
        finish();
      }
    });

    Button noThanksBtn = (Button) findViewById(R.id.fv_no_thanks);
    noThanksBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    ImageView bfvImage = (ImageView) findViewById(R.id.bfvImage);
    // Alpha 60 out of 255 draws the background image faint.
    bfvImage.setAlpha(60);
    
  }
  
  /**
   * Back is swallowed, so the screen closes only through its buttons.
   */
  @Override
  public void onBackPressed() {
    //no back and no exit
  }

}
