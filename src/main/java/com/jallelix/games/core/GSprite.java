/*
 * Loads a binary sprite description from a stream and draws it through OpenGL. The data has
 * modules (texture rectangles), optional module remapping tables, frames built from offset modules
 * with flags, optional per-frame rectangles, animations that sequence frames with times, offsets
 * and flags, and, for font-type sprites, a character-to-frame map. load must run before
 * setTexture, because setTexture builds one TextureRegion per module from the loaded module
 * arrays. Painting goes from animation frame to frame to module, and each level adds its offset
 * and XORs its flags. All drawing shares one static SpriteBatcher, and the text methods wrap,
 * measure and then paint strings through the same frame path.
 */
package com.jallelix.games.core;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.ByteUtils;
import com.jallelix.games.common.Env;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class GSprite {
	private static final String TAG = "GSPrite";

	public static final int MODULE_MAPPING_NONE = -1;

	/**
	 * Transform bits stored on frame modules and animation frames. The paint path XORs them level
	 * by level, so a flip set both by the caller and by a frame module cancels out.
	 */
	public static final int FLAG_ROT_90 = 1; // 01b
	public static final int FLAG_FLIP_X = 2; // 10b
	public static final int FLAG_FLIP_Y = 4;

	public static final int HCENTER = 1 << 0; // 001b
	public static final int VCENTER = 1 << 1; // 010b
	public static final int CENTER = HCENTER | VCENTER; // 011b

	public static final int LEFT = 1 << 2; // 100b
	public static final int RIGHT = 1 << 3; // 1000b
	public static final int TOP = 1 << 4; // 10000b
	public static final int BOTTOM = 1 << 5; // 100000b
	public static final int BASELINE = 1 << 6; // 1000000b

	// Justification
	public static final int JUSTIFY_LEFT = 11; // 00001011b
	/**
	 * drawString compares justification by equality with JUSTIFY_RIGHT and JUSTIFY_CENTERED only.
	 * Any other value, JUSTIFY_LEFT included, starts every line at x.
	 */
	public static final int JUSTIFY_CENTERED = 23; // 00010111b
	public static final int JUSTIFY_RIGHT = 17; // 00010001b

	public static final int HCENTER_TOP = HCENTER | TOP; // 001 0001b
	public static final int HCENTER_BOTTOM = HCENTER | BOTTOM; // 010 0001b
	public static final int LEFT_TOP = LEFT | TOP; // 000 10100b
	public static final int RIGHT_TOP = RIGHT | TOP; // 000 11000b
	public static final int LEFT_VCENTER = LEFT | VCENTER; // 00 000 110b
	public static final int RIGHT_VCENTER = RIGHT | VCENTER; // 0001010b
	public static final int LEFT_BOTTOM = LEFT | BOTTOM; // 00100100b
	public static final int RIGHT_BOTTOM = RIGHT | BOTTOM; // 00101000b

	public static final int POS_ABOVE = 1 << 7;
	public static final int POS_BELOW = 1 << 8;
	public static final int POS_LEFT = 1 << 9;
	public static final int POS_RIGHT = 1 << 10;

	public static final int POS_ABOVE_LEFT = POS_ABOVE | LEFT;
	public static final int POS_ABOVE_HCENTER = POS_ABOVE | HCENTER;

	public static final int POS_ABOVE_RIGHT = POS_ABOVE | RIGHT;
	public static final int POS_BELOW_LEFT = POS_BELOW | LEFT;

	public static final int POS_BELOW_RIGHT = POS_BELOW | RIGHT;
	public static final int POS_BELOW_HCENTER = POS_BELOW | HCENTER;

	public static final int POS_RIGHT_VCENTER = POS_RIGHT | VCENTER;
	public static final int POS_RIGHT_BOTTOM = POS_RIGHT | BOTTOM;

	public static final int POS_LEFT_VCENTER = POS_LEFT | VCENTER;
	public static final int POS_LEFT_BOTTOM = POS_LEFT | BOTTOM;

	/**
	 * Set by setTexture and handed to the shared batcher at every beginBatch.
	 */
	private Texture mTexture;
	/**
	 * Read from the header; TYPE_FONT makes load also read the character map.
	 */
	private int mSpriteType = 0;

	/**
	 * One region per module, at the same index as the module arrays. Only setTexture creates it.
	 */
	private TextureRegion mRegions[];
	/**
	 * Parallel arrays indexed by module id, holding the source rectangle of each module in read
	 * order x, y, w, h.
	 */
	private int mModulesX[];
	private int mModulesY[];
	private int mModulesW[];
	private int mModulesH[];

	/**
	 * Each table maps a source module id to a replacement id. The mmapping argument of the paint
	 * and rect methods selects the table.
	 */
	private SparseIntArray mModulesMappings[];

	// frames

	private int[][] mFmodulesModuleId;
	/**
	 * Together with mFmodulesModuleId, these are parallel jagged arrays indexed [frame][i] that
	 * give the i-th module of a frame, its offset and its flags. A row stays null when the stream
	 * gives that frame no modules.
	 */
	private int[][] mFmodulesOX;
	private int[][] mFmodulesOY;
	private int[][] mFmodulesFlags;
	private int mTotalOfFrames;

	// animation
	private int mTotalOfAnims;
	/**
	 * Parallel jagged arrays indexed [anim][aframe] that hold the frame id, time, offset and flags
	 * of each animation step.
	 */
	private int[][] mAFramesId;
	private int[][] mAFramesTime;
	private int[][] mAFramesOX;
	private int[][] mAFramesOY;
	private int[][] mAFramesFlags;

	// font
	private static final int TYPE_DEFAULT = 0;
	private static final int TYPE_FONT = 1;

	/**
	 * Defaults only; setDefaultFontMetrics replaces all four when a font sprite is loaded.
	 */
	private float mFontSpaceWidth = 6;
	private float mFontCharSpacing = 1;
	private float mFontLineHeight = 24;
	private float mFontLineSpacing = 2;
	/**
	 * One-shot flag: the next drawString only measures, then clears it, on both success and
	 * exception.
	 */
	private boolean determineSizeOnly;
	/**
	 * Maps an uppercase character to the frame id that draws it.
	 */
	private HashMap<Character, Integer> mFontCharsMap;

	/**
	 * Wrap buffer of 2 * MAX_NUMBER_OF_LINES + 1 shorts, which fits up to 200 (position, width)
	 * pairs after the count slot.
	 */
	private short mSizes[];
	private float mLineW[];
	private short mAuxSizesArray[];

	private static final int SPRITE_BATCHER_MAX_SIZE = 600;
	private static final int MAX_NUMBER_OF_LINES = 200;
	/**
	 * Static, so every GSprite shares one batcher. Each beginBatch binds that sprite's texture.
	 */
	private static final SpriteBatcher sSpriteBatcher = new SpriteBatcher(SPRITE_BATCHER_MAX_SIZE, true);
	/**
	 * Height of the tallest character frame, as computed by loadCharsMap.
	 */
	private float mFontHeight;

	// ------------- modules ------------------

	private void initModules(int moduleSizes) {

		mModulesX = new int[moduleSizes];
		mModulesY = new int[moduleSizes];
		mModulesW = new int[moduleSizes];
		mModulesH = new int[moduleSizes];

	}

	private void destroyModules() {
		mModulesX = null;
		mModulesY = null;
		mModulesW = null;
		mModulesH = null;
	}

	/**
	 * Reads four ints per module; the stream must list them in the order x, y, w, h.
	 */
	private void loadModule(InputStream is, int moduleId) throws IOException {
		mModulesX[moduleId] = ByteUtils.readInt(is);
		mModulesY[moduleId] = ByteUtils.readInt(is);
		mModulesW[moduleId] = ByteUtils.readInt(is);
		mModulesH[moduleId] = ByteUtils.readInt(is);
	}

	public int getModuleWidth(int moduleId) {
		return mModulesW[moduleId];
	}

	public int getModuleHeight(int moduleId) {
		return mModulesH[moduleId];
	}

	private void initModulesMapping(int mappingSizes) {
		mModulesMappings = new SparseIntArray[mappingSizes];
	}

	private void destroyModulesMapping() {
		mModulesMappings = null;
	}

	/**
	 * Reads a pair count, then that many (source, target) int pairs. If a source id repeats,
	 * SparseIntArray.put keeps the last target.
	 */
	private void loadModulesMapping(InputStream is, int mappingId) throws IOException {
		int mappingSize = ByteUtils.readInt(is);

		SparseIntArray mapp = new SparseIntArray(mappingSize);
		mModulesMappings[mappingId] = mapp;

		for (int i = 0; i < mappingSize; i++) {
			int source = ByteUtils.readInt(is);
			int target = ByteUtils.readInt(is);
			mapp.put(source, target);
		}
	}

	private SparseIntArray getModuleMaping(int mmaping) {
		// An index out of range, including MODULE_MAPPING_NONE (-1), returns null, which callers
		// treat as no remapping.
		return mmaping > -1 && mmaping < mModulesMappings.length ? mModulesMappings[mmaping] : null;
	}

	public int getModuleMappingsCount() {
		return mModulesMappings != null ? mModulesMappings.length : 0;
	}

	// FRAMES

	private void initFrames(int frameSizes) {

		mFmodulesModuleId = new int[frameSizes][];
		mFmodulesOX = new int[frameSizes][];
		mFmodulesOY = new int[frameSizes][];
		mFmodulesFlags = new int[frameSizes][];
		mTotalOfFrames = frameSizes;
	}

	private void destroyFrames() {

		mFmodulesModuleId = null;
		mFmodulesOX = null;
		mFmodulesOY = null;
		mFmodulesFlags = null;

		// Frame rects are tied to frames, so they are dropped here as well.
		destroyFramesRects();
	}

	private void loadFrame(InputStream is, int frameId) throws IOException {
		// A count of zero or less leaves every row for this frame null.
		int framesModulesSize = ByteUtils.readInt(is);
		if (framesModulesSize > 0) {
			initFrameModules(frameId, framesModulesSize);

			for (int i = 0; i < framesModulesSize; i++) {

				loadFrameModule(is, frameId, i);
			}
		}
	}

	public int getFmoduleOX(int frame, int fm) {
		return mFmodulesOX[frame][fm];
	}

	public int getFmoduleOY(int frame, int fm) {
		return mFmodulesOY[frame][fm];
	}

	public int getTotalOfFrames() {
		return mTotalOfFrames;
	}

	// Per-frame rectangles, present when the header flags them
	private Rect2[][] frameRects; // viene populato da loadFrameRect
	private boolean mHasFrameRects;

	private void initFramesRects(int mTotalOfFrames) {
		frameRects = new Rect2[mTotalOfFrames][];
	}

	private void destroyFramesRects() {
		frameRects = null;
	}

	/**
	 * Each rect is four ints (x, y, w, h). A count of zero leaves this frame's slot null.
	 */
	private void loadFrameRect(InputStream is, int frameId, int frameRectsCount) throws IOException {
		if (frameRectsCount > 0) {
			frameRects[frameId] = new Rect2[frameRectsCount];
			for (int index = 0; index < frameRectsCount; index++) {
				int x = ByteUtils.readInt(is);
				int y = ByteUtils.readInt(is);
				int w = ByteUtils.readInt(is);
				int h = ByteUtils.readInt(is);
				frameRects[frameId][index] = new Rect2(x, y, w, h);
			}
		}
	}

	/**
	 * Copies a rect that was stored at load time into the caller's object. The overload with
	 * coordinates computes bounds from the modules instead.
	 */
	public void getFrameRect(int frameId, int rectId, Rect2 rect) {

		rect.setRect(frameRects[frameId][rectId]);
	}

	private void initFrameModules(int frameId, int framesModulesSize) {
		mFmodulesModuleId[frameId] = new int[framesModulesSize];
		mFmodulesOX[frameId] = new int[framesModulesSize];
		mFmodulesOY[frameId] = new int[framesModulesSize];
		mFmodulesFlags[frameId] = new int[framesModulesSize];
	}

	private void loadFrameModule(InputStream is, int frameId, int frameModuleId) throws IOException {

		mFmodulesModuleId[frameId][frameModuleId] = ByteUtils.readInt(is);
		mFmodulesOX[frameId][frameModuleId] = ByteUtils.readInt(is);
		mFmodulesOY[frameId][frameModuleId] = ByteUtils.readInt(is);
		mFmodulesFlags[frameId][frameModuleId] = ByteUtils.readInt(is);
	}

	// ---------------------- Animations-------------------

	private void initAnims(int animSizes) {

		mAFramesId = new int[animSizes][];
		mAFramesTime = new int[animSizes][];
		mAFramesOX = new int[animSizes][];
		mAFramesOY = new int[animSizes][];

		mAFramesFlags = new int[animSizes][];

		mTotalOfAnims = animSizes;
	}

	private void destroyAnims() {

		mAFramesId = null;
		mAFramesTime = null;
		mAFramesOX = null;
		mAFramesOY = null;
		mAFramesFlags = null;

		mTotalOfAnims = 0;
	}

	/**
	 * Reads the step count, then five ints per step in the order id, time, ox, oy, flags.
	 */
	private void loadAnims(InputStream is, int anim) throws IOException {
		int aFramesSize = ByteUtils.readInt(is);

		if (aFramesSize > 0) {
			initAFrames(anim, aFramesSize);

			for (int i = 0; i < aFramesSize; i++) {

				loadAFrames(is, anim, i);
			}
		}
	}

	public int getTotalOfAnims() {
		return mTotalOfAnims;
	}

	public int getTotalOfAFrames(int animId) {
		return mAFramesId[animId].length;
	}

	public int getAFrameTime(int animId, int frameId) {
		return mAFramesTime[animId][frameId];
	}

	private void initAFrames(int animId, int frameModulesSizes) {
		mAFramesId[animId] = new int[frameModulesSizes];
		mAFramesTime[animId] = new int[frameModulesSizes];
		mAFramesOX[animId] = new int[frameModulesSizes];
		mAFramesOY[animId] = new int[frameModulesSizes];
		mAFramesFlags[animId] = new int[frameModulesSizes];
	}

	private void loadAFrames(InputStream is, int animId, int afid) throws IOException {

		mAFramesId[animId][afid] = ByteUtils.readInt(is);
		mAFramesTime[animId][afid] = ByteUtils.readInt(is);
		mAFramesOX[animId][afid] = ByteUtils.readInt(is);
		mAFramesOY[animId][afid] = ByteUtils.readInt(is);
		mAFramesFlags[animId][afid] = ByteUtils.readInt(is);
	}

	// ---------------------- end Animations-------------------

	public void setTexture(Texture tex) {
		// Must follow load: loadTextureRegions sizes and fills the regions from the module arrays.
		mTexture = tex;
		loadTextureRegions();
	}

	private void loadTextureRegions() {

		mRegions = new TextureRegion[mModulesX.length];

		int counter = mModulesX.length;
		for (int i = 0; i < counter; i++) {
			mRegions[i] = new TextureRegion(mTexture, mModulesX[i], mModulesY[i], mModulesW[i], mModulesH[i]);
		}
	}

	private void destroyTextureRegions() {

		// Walks mRegions, which exists only after setTexture.
		for (TextureRegion reg : mRegions) {
			reg.destroy();
		}
		mRegions = null;
	}

	public void paintDebugRect(GL10 gl, Rect2 rect) {
		// Stretches module 0's region over the given rect, as a visual marker.
		sSpriteBatcher.beginBatch(gl, mTexture);
		sSpriteBatcher.drawSprite(rect.x, rect.y, rect.width, rect.height, mRegions[0]);
		sSpriteBatcher.endBatch(gl);
	}

	/**
	 * Opens and closes its own batch. For many draws, use beginBatch, paintFrameIntern and
	 * endBatch instead.
	 */
	public void paintAFrame(GL10 gl, int anim, int aFrame, float x, float y, float scaleX, float scaleY, int mmapping,
			int flags) {

		sSpriteBatcher.beginBatch(gl, mTexture);
		paintAFrameIntern(gl, anim, aFrame, x, y, scaleX, scaleY, mmapping, flags);
		sSpriteBatcher.endBatch(gl);
	}

	private void paintAFrameIntern(GL10 gl, int anim, int aFrame, float x, float y, float scaleX, float scaleY,
			int mmapping, int flags) {

		// X offset is added normally and subtracted when flipped; Y offset is subtracted normally
		// and added when flipped. Example: x = 100 with OX = 10 gives 110, or 90 when FLAG_FLIP_X
		// is set.
		float tmpX = (flags & FLAG_FLIP_X) != 0 ? x - mAFramesOX[anim][aFrame] : x + mAFramesOX[anim][aFrame];
		float tmpY = (flags & FLAG_FLIP_Y) != 0 ? y + mAFramesOY[anim][aFrame] : y - mAFramesOY[anim][aFrame];

		// XOR combines caller and step flags, so FLAG_FLIP_X on both leaves the frame unflipped.
		int nFlags = flags ^ (mAFramesFlags[anim][aFrame]);

		paintFrameIntern(gl, mAFramesId[anim][aFrame], tmpX, tmpY, scaleX, scaleY, mmapping, nFlags);
	}

	public void paintFrame(GL10 gl, int frame, float x, float y, float scaleX, float scaleY, int mmapping, int flags) {

		sSpriteBatcher.beginBatch(gl, mTexture);
		paintFrameIntern(gl, frame, x, y, scaleX, scaleY, mmapping, flags);
		sSpriteBatcher.endBatch(gl);

	}

	public void paintFrameIntern(GL10 gl, int frame, float x, float y, float scaleX, float scaleY, int mmapping,
			int flags) {

		int[] moduleIds = mFmodulesModuleId[frame];
		int counter = moduleIds.length;
		for (int i = 0; i < counter; i++) {

			int moduleId = moduleIds[i];

			float tmpX = x;
			float tmpY = y;

			// Mirroring also subtracts the module width, so the module's right edge lands at x -
			// OX. Example: x = 100, OX = 10, W = 20 spans 70..90 flipped, against 110..130
			// normally.
			if ((flags & FLAG_FLIP_X) != 0) {
				tmpX -= mFmodulesOX[frame][i];
				tmpX -= mModulesW[moduleId];
			} else {
				tmpX += mFmodulesOX[frame][i];
			}

			// Y works the other way round: normally subtract OY, and when flipped add OY plus the
			// module height.
			if ((flags & FLAG_FLIP_Y) != 0) {
				tmpY += mFmodulesOY[frame][i];
				tmpY += mModulesH[moduleId];
			} else {
				tmpY -= mFmodulesOY[frame][i];
			}

			int nFlags = flags ^ (mFmodulesFlags[frame][i]);

			paintModuleIntern(gl, moduleId, tmpX, tmpY, scaleX, scaleY, mmapping, nFlags);

		}
	}

	/**
	 * Lets callers group several paintFrameIntern calls, which never open a batch themselves, into
	 * one batch.
	 */
	public void beginBatch(GL10 gl) {

		sSpriteBatcher.beginBatch(gl, mTexture);

	}

	public void endBatch(GL10 gl) {

		sSpriteBatcher.endBatch(gl);
	}

	private void paintModuleIntern(GL10 gl, int moduleId, float x, float y, float scaleX, float scaleY, int mmaping,
			int flags) {

		// modulesMapping

		SparseIntArray mapping = getModuleMaping(mmaping);
		// get(moduleId, moduleId) keeps ids that the table does not list.
		if (mapping != null) {
			moduleId = mapping.get(moduleId, moduleId);
		}

		boolean flipX = false;
		boolean flipY = false;

		float rot = 0;
		// Size comes from the remapped module, so a replacement module may differ in size from the
		// original.
		float mw = mModulesW[moduleId];
		float mh = mModulesH[moduleId];

		if ((flags & FLAG_FLIP_X) != 0) {
			flipX = true;
		}
		if ((flags & FLAG_FLIP_Y) != 0) {
			flipY = true;
		}

		if ((flags & FLAG_ROT_90) != 0) {
			rot = 90;
		}

		// Position is scaled along with size, so scaling works about (0,0), not about (x,y).
		// Example: x = 100, scaleX = 2 draws at 200.
		sSpriteBatcher.drawSprite(scaleX * x, scaleY * y, scaleX * mw, scaleY * mh, rot, flipX, flipY,
				mRegions[moduleId]);
	}

	// //////////////////////////////////////////////////

	public void getMaxRectangleForAnimation(Rect2 outRect, int animId, int mappingId, int transFormFlag) {

		// Each step's box is taken at origin (0,0) with the same mapping and flags, and all the
		// boxes are merged into outRect with Rect2.union.
		outRect.reset();
		Rect2 rf = new Rect2(0, 0, 0, 0);
		int length = getTotalOfAFrames(animId);
		for (int i = 0; i < length; i++) {
			// get the rectangle for this cycle.
			getAFrameRect(rf, animId, i, 0, 0, mappingId, transFormFlag);

			Rect2.union(outRect, rf, outRect);
		}
	}

	public void getAFrameRect(Rect2 rect, int anim, int aFrame, float x, float y, int mmapping, int flags) {

		// Offsets are applied to x and y, and the result is passed on as the origin of the frame
		// box.
		float tmpX = (flags & FLAG_FLIP_X) != 0 ? x - mAFramesOX[anim][aFrame] : x + mAFramesOX[anim][aFrame];
		float tmpY = (flags & FLAG_FLIP_Y) != 0 ? y - mAFramesOY[anim][aFrame] : y + mAFramesOY[anim][aFrame];

		int nFlags = flags ^ (mAFramesFlags[anim][aFrame]);

		getFrameRect(rect, mAFramesId[anim][aFrame], tmpX, tmpY, mmapping, nFlags);
	}

	/**
	 * Running bounds shared by getFrameRect and getModuleRect during one call.
	 */
	private float mRectX1;
	private float mRectX2;
	private float mRectY1;
	private float mRectY2;

	public void getFrameRect(Rect2 rect, int frame, float x, float y, int mmapping, int flags) {

		int[] moduleIds = mFmodulesModuleId[frame];
		// Starting the minimums at 0 keeps the local origin inside the box. A frame with no
		// modules yields an almost zero-size box at (x, y).
		mRectX1 = 0;
		mRectY1 = 0;
		mRectX2 = Float.MIN_VALUE;
		mRectY2 = Float.MIN_VALUE;

		SparseIntArray mapping = getModuleMaping(mmapping);

		int counter = moduleIds.length;
		for (int i = 0; i < counter; i++) {

			int moduleId = moduleIds[i];
			if (mapping != null) {
				moduleId = mapping.get(moduleId, moduleId);
			}

			float tmpX = 0;
			float tmpY = 0;

			float rot = 0;
			float mw = mModulesW[moduleId];
			float mh = mModulesH[moduleId];

			// Module positions are computed relative to 0; x and y are added only when the final
			// rect is set.
			if ((flags & FLAG_FLIP_X) != 0) {
				tmpX -= mFmodulesOX[frame][i];
				tmpX -= mw;
			} else {
				tmpX += mFmodulesOX[frame][i];
			}

			if ((flags & FLAG_FLIP_Y) != 0) {
				tmpY -= mFmodulesOY[frame][i];
				tmpY -= mh;
			} else {
				tmpY += mFmodulesOY[frame][i];
			}

			if ((flags & FLAG_ROT_90) != 0) {
				rot = 90;
			}

			getModuleRect(rect, tmpX, tmpY, mw, mh, rot);
		}

		// Converts bounds to origin plus size. Example: modules spanning -5..15 in x give rect.x =
		// x - 5 and width 20.
		rect.setRect(mRectX1 + x, mRectY1 + y, mRectX2 - mRectX1, mRectY2 - mRectY1);

	}

	/**
	 * Widens the shared bounds so they cover the module box from (x, y) to (x + w, y + h).
	 */
	private void getModuleRect(Rect2 rect, float x, float y, float w, float h, float angle) {

		if (x < mRectX1) {
			mRectX1 = x;
		}

		if (y < mRectY1) {
			mRectY1 = y;
		}

		if (x + w > mRectX2) {
			mRectX2 = x + w;
		}

		if (y + h > mRectY2) {
			mRectY2 = y + h;
		}

	}

	private void loadHeader(InputStream is) throws IOException {

		// Any positive header size reads the sprite type, and a size of at least 8 also reads the
		// frame-rect flag. Otherwise both keep their defaults.
		int hSize = ByteUtils.readInt(is);
		if (hSize > 0) {
			mSpriteType = ByteUtils.readInt(is);
			if (hSize >= 8) {
				mHasFrameRects = ByteUtils.readInt(is) > 0;
			}
		}

	}

	public void load(InputStream is) throws IOException {

		loadHeader(is);

		// modules
		int modulesSize = ByteUtils.readInt(is);

		GLib.Assert(modulesSize < 1, "GSPrite: modulesSize = " + modulesSize);

		initModules(modulesSize);
		for (int i = 0; i < modulesSize; i++) {

			loadModule(is, i);
		}
		// modulesMapping
		int modulesMappingSize = ByteUtils.readInt(is);
		// Every table slot is allocated, so getModuleMaping always has an array to check.
		initModulesMapping(modulesMappingSize);
		for (int i = 0; i < modulesMappingSize; i++) {

			loadModulesMapping(is, i);
		}

		// frames sprite
		int framesSize = ByteUtils.readInt(is);

		// With zero frames the frame arrays are not allocated.
		if (framesSize > 0) {
			initFrames(framesSize);

			for (int i = 0; i < framesSize; i++) {

				loadFrame(is, i);
			}
		}

		// Reads framesSize entries, each a rect count and then a frame id. The id chosen in the
		// stream picks the slot, so frames can come in any order.
		if (mHasFrameRects) {
			initFramesRects(framesSize);
			for (int i = 0; i < framesSize; i++) {
				int frameRectsCount = ByteUtils.readInt(is);
				int frameId = ByteUtils.readInt(is);
				loadFrameRect(is, frameId, frameRectsCount); // aqui puebla el
																// Array de
																// frameRect
			}
		}

		// animations sprite
		int animsSize = ByteUtils.readInt(is);
		if (animsSize > 0) {
			initAnims(animsSize);

			for (int i = 0; i < animsSize; i++) {

				loadAnims(is, i);
			}
		}

		// The font section comes last. loadCharsMap needs the frames for its height pass, and
		// setDefaultFontMetrics must follow initFont because initFont zeroes the defaults.
		if (mSpriteType == TYPE_FONT) {
			initFont();
			loadCharsMap(is);
			setDefaultFontMetrics();
		}

	}

	public void destroy() {
		destroyModules();
		destroyModulesMapping();
		destroyFrames();
		destroyAnims();
		destroyTextureRegions();
	}

	private void initFont() {
		// The wrap arrays hold the pair count, then two slots (position, width) per line.
		mSizes = new short[MAX_NUMBER_OF_LINES * 2 + 1];
		// Per-line widths filled by drawString's measuring pass.
		mLineW = new float[MAX_NUMBER_OF_LINES];
		mAuxSizesArray = new short[MAX_NUMBER_OF_LINES * 2 + 1];

		mFontCharsMap = new HashMap<Character, Integer>();

		mDefaultMaxCharWidth = 0;
		mDefaultMaxCharHeight = 0;

	}

	private float mDefaultMaxCharWidth;
	private float mDefaultMaxCharHeight;

	private void setDefaultFontMetrics() {
		// Widest and tallest module over all modules, not just the ones mapped to characters.
		int maxW = 0, maxH = 0;
		int counter = mModulesW.length;
		for (int i = 0; i < counter; i++) {
			maxW = Math.max(maxW, mModulesW[i]);
			maxH = Math.max(maxH, mModulesH[i]);
		}

		mDefaultMaxCharWidth = maxW;
		mDefaultMaxCharHeight = maxH;

		// Example: widest 20 and tallest 24 give line height 24, line spacing 3.6, space width 5
		// and char spacing 1.
		mFontLineHeight = maxH;
		mFontLineSpacing = maxH * .15F;
		mFontSpaceWidth = maxW * .25F;
		mFontCharSpacing = maxW * .05F;
	}

	public float getFontCharSpacing() {
		return mFontCharSpacing;
	}

	public void setFontCharSpacing(float mFontCharSpacing) {
		this.mFontCharSpacing = mFontCharSpacing;
	}

	public final float getFontHeight() {
		return mFontHeight;
	}

	public void setFontHeight(float fontHeight) {
		this.mFontHeight = fontHeight;
	}

	public final float getLineSpacing() {
		return mFontLineSpacing;
	}

	public float getDefaultMaxCharWidth() {
		return mDefaultMaxCharWidth;
	}

	public float getDefaultMaxCharHeight() {
		return mDefaultMaxCharHeight;
	}

	public void setFontLineHeight(float lineHeight) {
		mFontLineHeight = lineHeight;
	}

	public void setFontLineSpacing(float lineSpacing) {
		mFontLineSpacing = lineSpacing;
	}

	public void setFontSpaceWidth(float spaceWidth) {
		mFontSpaceWidth = spaceWidth;
	}

	/**
	 * Each entry is a char code read as an int and cast to char, then a frame id. A repeated char
	 * keeps the later frame.
	 */
	private void loadCharsMap(InputStream is) throws IOException {
		int charsCount = ByteUtils.readInt(is);

		int c = 0;
		Rect2 r = new Rect2(0, 0, 0, 0);

		mFontHeight = 0;
		while (true) {
			if (c == charsCount) {
				break;
			}

			char ch = (char) ByteUtils.readInt(is);
			int fId = ByteUtils.readInt(is);

			mFontCharsMap.put(ch, fId);

			// Measures the frame at the origin with no mapping and no flags to track the tallest
			// character.
			getFrameRect(r, fId, 0, 0, MODULE_MAPPING_NONE, 0);
			if (mFontHeight < r.height) {
				mFontHeight = r.height;
			}

			c++;
		}
	}

	public final void drawString(GL10 gl, String s, float x, float y, float scaleX, float scaleY, int justification,
			Rect2 rect) {
		// Wraps at the screen width from Env.
		drawString(gl, s, Env.scrWidth, x, y, scaleX, scaleY, justification, rect);
	}

	public final void drawString(GL10 gl, String s, float maxWidth, float x, float y, float scaleX, float scaleY,
			int justification, Rect2 rect) {
		drawString(gl, s, maxWidth, x, y, scaleX, scaleY, justification, MAX_NUMBER_OF_LINES, rect);
	}

	public final void setDetermineSizeOnly() {
		determineSizeOnly = true;
	}

	@SuppressLint("DefaultLocale")
	private final void drawString(GL10 gl, String s, float maxWidth, float x, float y, float scaleX, float scaleY,
			int justification, int maxNbLines, Rect2 rect) {

		char c = ' ';
		try {
			if (!determineSizeOnly) {
				sSpriteBatcher.beginBatch(gl, mTexture);
			}

			// Uppercasing means lowercase input is drawn with the uppercase glyphs from the map.
			String sUpper = s.toUpperCase();

			// Replaces each wrap break with '\n', and cuts the text after maxNbLines lines.
			String sToDraw = internSplitStringInLines(mSizes, sUpper, maxWidth, maxNbLines);

			int lineID = 0;
			mLineW[0] = 0;
			if (rect != null) {
				rect.reset();
			}

			float wMax = 0;
			int len = sToDraw.length();
			// First pass: measures every line into mLineW and the widest into wMax. Justification
			// needs these before any glyph is placed.
			for (int i = 0; i < len; i++) {
				c = sToDraw.charAt(i);
				if (c == ' ') {
					mLineW[lineID] += mFontSpaceWidth + mFontCharSpacing;
					continue;
				}
				// Drops the trailing char spacing from the finished line before comparing it with
				// wMax.
				if (c == '\n' && lineID < MAX_NUMBER_OF_LINES) {
					mLineW[lineID] -= mFontCharSpacing;
					if (mLineW[lineID] > wMax) {
						wMax = mLineW[lineID];
					}

					lineID++;
					mLineW[lineID] = 0;
					continue;
				}
				// A backslash followed by N also ends a line, so literal text "\n" still breaks
				// after uppercasing.
				if (c == '\\') {
					i++;
					if (sToDraw.charAt(i) == 'N') {
						mLineW[lineID] -= mFontCharSpacing;
						if (mLineW[lineID] > wMax) {
							wMax = mLineW[lineID];
						}

						lineID++;
						mLineW[lineID] = 0;
						continue;
					}

				}
				if (c == 0 || c == 1) {
					continue;
				}
				// A character missing from the map unboxes null and throws, which ends the call in
				// the catch block below.
				int frameID = mFontCharsMap.get(c);
				// A glyph's width is the width of the first module of its frame, plus char
				// spacing.
				mLineW[lineID] += mModulesW[mFmodulesModuleId[frameID][0]] + mFontCharSpacing;
			}
			mLineW[lineID] -= mFontCharSpacing;
			if (mLineW[lineID] > wMax) {
				wMax = mLineW[lineID];
			}

			if (!determineSizeOnly) {

				lineID = 0;
				int fID = 0;
				float tmpX = x;
				boolean bStartLine = true;

				for (int i = 0; i < len; i++) {
					c = sToDraw.charAt(i);
					if (bStartLine) {
						bStartLine = false;
						tmpX = x;
						// Example: wMax 100 and a line of 60 shift that line by 40 when
						// right-justified, or by 20 when centered.
						if (justification == JUSTIFY_RIGHT) {
							tmpX += wMax - mLineW[lineID];
						} else if (justification == JUSTIFY_CENTERED) {
							tmpX += (wMax - mLineW[lineID]) * .5f;
						}
					}

					if (c == ' ') {
						tmpX += mFontSpaceWidth + mFontCharSpacing;
						continue;
					}
					if (c == '\n' && lineID < MAX_NUMBER_OF_LINES) {
						bStartLine = true;
						// Each new line moves y down by line height plus line spacing.
						y -= mFontLineHeight + mFontLineSpacing;
						lineID++;
						continue;
					}
					if (c == '\\') {
						i++;
						if (sToDraw.charAt(i) == 'N') {
							bStartLine = true;
							y -= mFontLineHeight + mFontLineSpacing;
							lineID++;
							continue;
						}
					}

					fID = mFontCharsMap.get(c);
					paintFrameIntern(gl, fID, tmpX, y, scaleX, scaleY, MODULE_MAPPING_NONE, 0);
					tmpX += mModulesW[mFmodulesModuleId[fID][0]] + mFontCharSpacing;
				}

				sSpriteBatcher.endBatch(gl);
			} else {
				determineSizeOnly = false;
			}

			// Example: line height 24, spacing 3.6 and three lines (lineID 2) give 3 * 27.6 - 3.6
			// = 79.2. A single line also loses one more spacing, giving 20.4.
			float h = (lineID + 1) * (mFontLineHeight + mFontLineSpacing) - mFontLineSpacing;
			if (lineID == 0) {
				h -= mFontLineSpacing;
			}

			wMax *= scaleX;
			h *= scaleY;

			if (rect != null) {
				// x and y are truncated to whole numbers, and the fraction is added back to width
				// and height, so the far edges stay at x + wMax and y + h. In drawing mode y is
				// the last line's y.
				rect.x = (int) x;
				rect.y = (int) y;
				rect.width = wMax + x - rect.x;
				rect.height = h + y - rect.y;
			}
		} catch (Exception e) {

			GLib.Error(TAG, "Exception drawing char: [" + c + "]", e);
			// A failed call ends the size-only mode too, so the next drawString paints.
			determineSizeOnly = false;
		}
	}

	/**
	 * Checks that each character of the uppercased text has a map entry and a first module, and
	 * prints each one that fails.
	 */
	public void TEST_characters(String textToCheck) {
		String sUpper = textToCheck.toUpperCase();
		char c;
		int len = sUpper.length();
		for (int i = 0; i < len; i++) {
			c = sUpper.charAt(i);
			if (c == ' ') {
				continue;
			}
			if (c == '\n') {
				continue;
			}

			if (c == '\\') {
				i++;
				if (sUpper.charAt(i) == 'N') {
					continue;
				}
			}

			try {
				int fID = mFontCharsMap.get(c);
				int w = mModulesW[mFmodulesModuleId[fID][0]];
			} catch (Exception e) {
				System.out.println("GSPriteSPRITE FONT ERROR: CHAR NOT EXIST: " + c + ", code: " + (int) c);
			}

		}

	}

	/**
	 * Marks page ends with CHAR_TEXT_PAGE_END and splits on it. Returns null for an empty result.
	 */
	public String[] splitStringInPages(String toSplit, float maxWidth, int maxLinesPeerPage) {

		String s = toSplit.toUpperCase();
		String pagedText = internSplitStringInPages(mAuxSizesArray, s, maxWidth, maxLinesPeerPage);

		String[] arrayReturned = null;
		if (pagedText != null && pagedText.length() > 0) {
			arrayReturned = pagedText.split("" + CHAR_TEXT_PAGE_END);
		}
		return arrayReturned;
	}

	private String internSplitStringInPages(short[] sizesArray, String txt, float maxW, int linesPeerPage) {
		int numberOfLines = 0;

		short ret[] = wrapString(sizesArray, txt, maxW, 0);

		char[] resultArray = txt.toCharArray();

		// ret[0] - 1 skips the final pair, which only marks the end of the text. Every
		// linesPeerPage-th in-range break becomes a page end.
		for (int i = 0; i < ret[0] - 1; i++) {
			final int pos = ret[(i << 1) + 1];
			if (pos >= 0 && pos < resultArray.length) {
				numberOfLines++;
			}

			if (numberOfLines >= linesPeerPage) {
				resultArray[pos] = CHAR_TEXT_PAGE_END;
				numberOfLines = 0;
			}

		}

		String ret_string = new String(resultArray);
		// '|' is a zero-width break for wrapString; after wrapping it is turned into char 8.
		ret_string = ret_string.replace('|', (char) 8);

		return ret_string;

	}

	/**
	 * Writes '\n' at up to maxNbLines wrap positions.
	 */
	private String internSplitStringInLines(short[] sizesArray, String txt, float maxW, int maxNbLines) {
		int maxLines = 0;

		int lastpos = 0;
		short ret[] = wrapString(sizesArray, txt, maxW, 0);

		char[] resultArray = txt.toCharArray();

		for (int i = 0; i < ret[0] - 1; i++) {

			if (maxLines >= maxNbLines) {
				break;
			}

			int pos = ret[(i << 1) + 1];
			if (pos >= 0 && pos < resultArray.length) {
				resultArray[pos] = '\n';
				lastpos = pos;
				maxLines++;
			}
		}

		String ret_string;
		// Once the limit is reached, text from the last written break on is dropped. Example: a
		// limit of 2 keeps two lines and cuts at the second break.
		if (maxLines >= maxNbLines) {
			ret_string = new String(resultArray, 0, lastpos);
		} else {
			ret_string = new String(resultArray);
		}

		ret_string = ret_string.replace('|', (char) 8);

		return ret_string;

	}

	private static final char CHAR_TEXT_PAGE_END = 12;

	// Fills sizesArray with (break position, line width) pairs from index 1;
	// sizesArray[0] holds the number of pairs.
	private short[] wrapString(short[] sizesArray, String text, float maxW, int tab) {

		int strLen = text.length();
		int i = 1;
		short cnt = 0;
		short lastChar = 0;
		short lastCharNoSpace = 0;
		int lastSpacePos = -1;
		char c = '\0';
		for (i = 0; i < strLen; i++) {

			try {

				c = (text.charAt(i));

				if (c == ' ' || c == '|') {

					if (c != '|') {
						// '|' marks a break point but adds no width.
						lastChar += (mFontSpaceWidth + mFontCharSpacing);
					}
					lastSpacePos = i;
					lastCharNoSpace = lastChar;
				} else {
					if (c != '\n') {
						int fID = mFontCharsMap.get(c);
						lastChar += mModulesW[mFmodulesModuleId[fID][0]] + mFontCharSpacing;
					} else {
						// Each pair takes two slots: the break position, then the line's width.
						sizesArray[++cnt] = (short) i;
						cnt++;
						sizesArray[cnt] = lastChar;
						lastChar = 0;
						lastCharNoSpace = 0;
						lastSpacePos = -1;

					}
				}

				// Example: glyph width 10, spacing 1, space 6, maxW 50. "AAA B" reaches 40 at the
				// space and 51 at B, so it breaks at index 3, stores 40 and carries 11.
				// lastSpacePos > 0 means a space at index 0 never breaks.
				if (lastChar > maxW && lastSpacePos > 0) {
					sizesArray[++cnt] = (short) (lastSpacePos);
					cnt++;
					sizesArray[cnt] = lastCharNoSpace;
					lastChar -= lastCharNoSpace;
					lastSpacePos = -1;
				}

			} catch (Exception e) {
				GLib.Error(TAG, "Exception drawing char: [" + c + "]", e);
				break;

			}

		}

		// The leftover width becomes a final pair positioned at the end of the text.
		if (lastChar != 0) {
			sizesArray[++cnt] = (short) (strLen);
			cnt++;
			sizesArray[cnt] = lastChar;
		}

		// Two slots per pair, so the pair count is half of cnt.
		sizesArray[0] = (short) (cnt / 2);

		return sizesArray;
	}

}
