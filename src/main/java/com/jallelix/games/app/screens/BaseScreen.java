package com.jallelix.games.app.screens;

import android.app.Activity;

/**
 * Base of the library's plain Android screens (logo, about, full version, hint help); they use
 * only what Activity gives.
 */
public class BaseScreen extends Activity {
}
