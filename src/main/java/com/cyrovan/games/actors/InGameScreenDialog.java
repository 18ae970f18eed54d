/*
 * Looks up a conversation's string resource, fills its {0}, {1}... placeholders and shows it page
 * by page in a translucent box centred on screen. load builds the box, the text page and the OK
 * button, then calls layoutPage to size the box to the first page. Each OK release either shows
 * the next page and lays it out again or marks the dialog dead, so load must run before any
 * release.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.FontManager;
import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.actors.screens.BaseScreen;
import com.cyrovan.games.actors.screens.ScreenComponentsHelper;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.MaskActor;
import com.jallelix.games.objects.TextPage;

import javax.microedition.khronos.opengles.GL10;

/**
 * A conversation shown in game: its text in the GL font inside a box, one page at a time. The OK
 * button goes to the next page, and after the last one the dialog is no longer alive.
 */
public class InGameScreenDialog extends BaseScreen {

	/**
	 * On a screen 800 wide the box is 640 wide, and its left edge sits at 80.
	 */
	private static final float BOX_WIDTH_RATIO = 0.8f;
	/**
	 * Padding on each side: the text wraps at boxWidth minus twice this, so 608 pixels in the 640
	 * example.
	 */
	private static final float BOX_PADDING = 16.0f;
	private static final float BOX_OPACITY = 0.75f;

	private final int mPhrasesKey;
	private final String[] mReplacements;

	private TextPage mText;
	private MaskActor mBox;

	public InGameScreenDialog(int phrasesKey, String[] replacements) {
		super(2);
		mPhrasesKey = phrasesKey;
		mReplacements = replacements;
	}

	@Override
	public void load(GL10 gl) {
		super.load(gl);

		// {0}, {1}... take the replacements in order.
		String text = Env.mAplicationContext.getString(getConversationText(mPhrasesKey));
		// Conversations started without replacements keep any placeholder text exactly as written.
		if (mReplacements != null) {
			for (int i = 0; i < mReplacements.length; i++) {
				// Every "{i}" takes replacement i; with replacements {"5", "8"}, the text "{0} of
				// {1}" becomes "5 of 8".
				text = text.replace("{" + i + "}", mReplacements[i]);
			}
		}

		final float boxWidth = Env.scrWidth * BOX_WIDTH_RATIO;

		mBox = new MaskActor();
		mBox.setCameraRelative(false);
		mBox.setOpacity(BOX_OPACITY);
		mBox.setWidth(boxWidth);
		mBox.setDrawPriority(DrawPriorities.DIALOG);
		add(mBox);

		mText = new TextPage(null);
		FontManager.setForNormalText(mText);
		mText.setCameraRelative(false);
		// One above the box's priority, so the text draws over the box.
		mText.setDrawPriority(DrawPriorities.DIALOG + 1);
		mText.setText(text, boxWidth - BOX_PADDING * 2, FontManager.INGAME_MAX_LINES_PEER_PAGE);
		add(mText);

		setRightArrow(ScreenComponentsHelper.createOkConfirmationButton(
				GameEnv.gameWorld.getSpriteFromCache(R.raw.menu_resources), 10, 10, this));

		// Must come after setText, since the box height is taken from the text's rect.
		layoutPage();
	}

	/**
	 * Fits the box around the page shown and centres both on the screen.
	 */
	private void layoutPage() {
		final Rect2 textRect = mText.getUpdatedCollitionRect();
		// Text 100 tall gives a box 132 tall, with its top at (scrHeight - 132) / 2.
		final float boxHeight = textRect.height + BOX_PADDING * 2;
		mBox.setHeight(boxHeight);
		// The x equals (scrWidth - boxWidth) / 2, so the box is centred horizontally.
		mBox.setPos((Env.scrWidth - Env.scrWidth * BOX_WIDTH_RATIO) * 0.5f, (Env.scrHeight - boxHeight) * 0.5f);

		Utils.alignObjectInScreen(mText, GSprite.CENTER);
		mText.invalidate();
	}

	@Override
	public void onRightArrowReleased() {
		// nextPage is false on the last page, and the dialog then dies so its owner can move on.
		if (mText.nextPage()) {
			layoutPage();
		} else {
			setAlive(false);
		}
	}

	/**
	 * The text of each conversation the game starts, by its GameConstants id.
	 */
	private static int getConversationText(int phrasesKey) {
		switch (phrasesKey) {
			case GameConstants.WELCOME_INTRO:
				return R.string.WELCOME_INTRO;
			case GameConstants.LEAVE_BANANAS_IN_BANANAS_BOX:
				return R.string.LEAVE_BANANAS_IN_BANANAS_BOX;
			case GameConstants.MOVE_THE_STONE:
				return R.string.MOVE_THE_STONE;
			case GameConstants.GET_THE_BOMB_BOX:
				return R.string.GET_THE_BOMB_BOX;
			case GameConstants.BOMB_INDICATOR:
				return R.string.BOMB_INDICATOR;
			case GameConstants.PUT_THE_BOMB:
				return R.string.PUT_THE_BOMB;
			case GameConstants.FLY:
				return R.string.FLY;
			case GameConstants.FLY_WELL_DONE:
				return R.string.FLY_WELL_DONE;
			case GameConstants.FIGHT_ENEMIES:
				return R.string.FIGHT_ENEMIES;
			case GameConstants.PRESS_CRUSH:
				return R.string.PRESS_CRUSH;
			case GameConstants.GET_RED_KEY:
				return R.string.GET_RED_KEY;
			case GameConstants.OPEN_RED_DOOR:
				return R.string.OPEN_RED_DOOR;
			case GameConstants.BANANAS_COLLECTED:
				return R.string.BANANAS_COLLECTED;
			case GameConstants.BANANAS_OBJECTIVE:
				return R.string.BANANAS_OBJECTIVE;
			case GameConstants.APPLY_SKILLS:
				return R.string.APPLY_SKILLS;
			default:
				// An unknown key throws here during load, so every key given to this dialog needs
				// a case above.
				throw new IllegalArgumentException("No text for conversation " + phrasesKey);
		}
	}
}
