package com.jallelix.games.app.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelix.games.R;

/**
 * Shows About window
 *
 */
public class ScreenAbout extends BaseScreen {

  /** Possible param to build this activity to show the about html */
  public static final String PARAM_ABOUT_TEXT = "PARAM_ABOUT_TEXT";
  /** Possible param to build this activity without web links*/
  public static final String PARAM_ABOUT_DISABLE_WEB_LINK = "PARAM_ABOUT_DISABLE_WEB_LINK";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.about_layout);

    TextView aboutText = (TextView) findViewById(R.id.aboutText);
    // Needed for links in the text to respond to taps.
    aboutText.setMovementMethod(LinkMovementMethod.getInstance());

    // Fallback shown only when the package lookup fails.
    String versionName = "1.0.0";
    try {
      versionName = getPackageManager().getPackageInfo(
          this.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      //Just let it leave the hard coded value.
    }

    // This default applies only with no intent; with an intent but no extra, the variant without
    // links is used instead.
    int aboutTextId = R.string.aboutText;
    Intent intent = getIntent();
    if (intent != null) {
      aboutTextId = intent.getIntExtra(PARAM_ABOUT_TEXT,
          R.string.aboutTextWithoutLinks);
    }

    // Every {0} placeholder in the text is replaced with the version, for example 1.0release.
    aboutText.setText(getString(aboutTextId).replace("{0}", versionName));

    ImageView aboutImage = (ImageView) findViewById(R.id.aboutImage);
    // Alpha is on a 0–255 scale, so 60 is about 24% opacity, a faint backdrop.
    aboutImage.setAlpha(60);
  }

}
