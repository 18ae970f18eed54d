/*
 * Styles text actors by giving each the gameplay font sprite from the game world's cache and a
 * uniform scale chosen by text role, from 0.5 for about text up to 1.0 for titles. Every setter
 * goes through prepare, so GameEnv.gameWorld must already be set, which Game's constructor does.
 */
package com.cyrovan.games;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.FontActor;

public class FontManager {
	private static final float ABOUT_SCALE = 0.5f;
	private static final float NORMAL_SCALE = 0.6f;
	private static final float MENUS_SCALE = 0.88f;
	private static final float SUB_TITLE_SCALE = 0.84f;
	private static final float TITLE_SCALE = 1.0f;
	public static final int INGAME_MAX_LINES_PEER_PAGE = 5;
	public static final int HELP_MAX_LINES_PEER_PAGE = 10;

	/**
	 * Sets only the sprite; the calling setter applies the scale afterwards.
	 */
	private static final void prepare(final FontActor textActor) {
		final GSprite font = GameEnv.gameWorld.getSpriteFromCache(
				 R.raw.font_gameplay);
		textActor.setSprite(font);
	}

	public static final void setForMenus(final FontActor textActor) {
		prepare(textActor);
		textActor.setScale(MENUS_SCALE, MENUS_SCALE);
	}

	public static final void setForTitle(final FontActor textActor) {
		prepare(textActor);
		textActor.setScale(TITLE_SCALE, TITLE_SCALE);
	}

	public static final void setForSubTitle(final FontActor textActor) {
		prepare(textActor);
		textActor.setScale(SUB_TITLE_SCALE, SUB_TITLE_SCALE);
	}

	public static final void setForNormalText(final FontActor textActor) {
		prepare(textActor);
		textActor.setScale(NORMAL_SCALE, NORMAL_SCALE);
	}

	public static final void setForAboutText(final FontActor textActor) {
		prepare(textActor);
		textActor.setScale(ABOUT_SCALE, ABOUT_SCALE);
	}

}
