package com.jallelix.games.tilemap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A grid of independent quads (one per tile), drawn as indexed triangles. Quad (x, y) owns four
 * vertices, given in the order (x0, y0), (x1, y0), (x0, y1), (x1, y1), each with x, y, z and, when
 * the grid has texture coordinates, u, v. Its six indices (two triangles) start at
 * (y * quadsAcross + x) * 6, so one row of quads spans quadsAcross * 6 indices.
 * <p>
 * The data lives in client-side arrays. generateHardwareBuffers copies it into GL11 buffer
 * objects, which are then used for drawing; a later set marks them stale and the next
 * beginDrawingStrips uploads again. invalidateHardwareBuffers forgets them after the GL context
 * was lost, and drawing goes back to the client-side arrays.
 */
public class Grid {
	private static final int POSITION_FLOATS = 3;
	private static final int TEXCOORD_FLOATS = 2;
	private static final int VERTICES_PER_QUAD = 4;
	private static final int INDICES_PER_QUAD = 6;
	/** Indices are unsigned shorts, so at most 65536 vertices can be addressed. */
	private static final int MAX_QUADS = 65536 / VERTICES_PER_QUAD;

	private final int mQuadsAcross;
	private final int mQuadsDown;
	private final boolean mDynamic;
	private final boolean mHasTexCoords;
	private final int mIndexCount;

	private final FloatBuffer mPositions;
	private final FloatBuffer mTexCoords;
	private final ShortBuffer mIndices;

	private int mPositionBufferName;
	private int mTexCoordBufferName;
	private int mIndexBufferName;
	/** Set by set on the game thread, cleared by the upload on the GL thread. */
	private volatile boolean mHardwareBuffersStale;
	private boolean mUsingHardwareBuffers;

	/**
	 * @param dynamic hint that the vertices change after the upload (picks the buffer usage)
	 * @param hasTexCoords whether each vertex has u, v
	 * @throws IllegalArgumentException when the quads need more vertices than short indices reach
	 */
	public Grid(int quadsAcross, int quadsDown, boolean dynamic, boolean hasTexCoords) {
		final int quads = quadsAcross * quadsDown;
		// A grid of zero quads is allowed; it draws nothing.
		if (quadsAcross < 0 || quadsDown < 0 || quads > MAX_QUADS) {
			throw new IllegalArgumentException("Grid: " + quadsAcross + "x" + quadsDown + " quads, at most " + MAX_QUADS);
		}
		mQuadsAcross = quadsAcross;
		mQuadsDown = quadsDown;
		mDynamic = dynamic;
		mHasTexCoords = hasTexCoords;
		// Each quad takes six indices, two triangles over its four vertices.
		mIndexCount = quads * INDICES_PER_QUAD;

		final int vertices = quads * VERTICES_PER_QUAD;
		// GL reads these buffers directly, so they must be direct and in native byte order; a
		// float is 4 bytes.
		mPositions = ByteBuffer.allocateDirect(vertices * POSITION_FLOATS * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTexCoords = hasTexCoords
				? ByteBuffer.allocateDirect(vertices * TEXCOORD_FLOATS * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
				: null;
		// Two bytes per unsigned short index.
		mIndices = ByteBuffer.allocateDirect(mIndexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

		for (int quad = 0; quad < quads; quad++) {
			final int base = quad * VERTICES_PER_QUAD;
			final int index = quad * INDICES_PER_QUAD;
			// Triangles (0, 1, 2) and (2, 1, 3) have the same winding. Example: quad 3 has base 12
			// and indices 12, 13, 14, 14, 13, 15. Bases above 32767 turn negative as Java shorts,
			// but GL reads the same bits as unsigned.
			mIndices.put(index, (short) base);
			mIndices.put(index + 1, (short) (base + 1));
			mIndices.put(index + 2, (short) (base + 2));
			mIndices.put(index + 3, (short) (base + 2));
			mIndices.put(index + 4, (short) (base + 1));
			mIndices.put(index + 5, (short) (base + 3));
		}
	}

	/**
	 * Sets the four vertices of quad (x, y): positions[i] is {x, y, z}, uvs[i] is {u, v}.
	 */
	public void set(int x, int y, float[][] positions, float[][] uvs) {
		set(x, y, positions);
		// Without texture coordinates the uvs are ignored. The stale flag set by the positions
		// call above also covers these coordinates.
		if (mHasTexCoords) {
			int offset = firstVertex(x, y) * TEXCOORD_FLOATS;
			for (int i = 0; i < VERTICES_PER_QUAD; i++) {
				mTexCoords.put(offset++, uvs[i][0]);
				mTexCoords.put(offset++, uvs[i][1]);
			}
		}
	}

	/**
	 * Sets the positions of the four vertices of quad (x, y) and keeps their texture coordinates.
	 */
	public void set(int x, int y, float[][] positions) {
		int offset = firstVertex(x, y) * POSITION_FLOATS;
		for (int i = 0; i < VERTICES_PER_QUAD; i++) {
			mPositions.put(offset++, positions[i][0]);
			mPositions.put(offset++, positions[i][1]);
			mPositions.put(offset++, positions[i][2]);
		}
		// Volatile, because the GL thread reads it in beginDrawingStrips.
		mHardwareBuffersStale = true;
	}

	/**
	 * Copies the positions of the four vertices of quad (x, y) into out[4][3].
	 */
	public void get(int x, int y, float[][] out) {
		int offset = firstVertex(x, y) * POSITION_FLOATS;
		for (int i = 0; i < VERTICES_PER_QUAD; i++) {
			out[i][0] = mPositions.get(offset++);
			out[i][1] = mPositions.get(offset++);
			out[i][2] = mPositions.get(offset++);
		}
	}

	private int firstVertex(int x, int y) {
		// Checked here, so every set and get fails loudly instead of writing into a neighbouring
		// quad.
		if (x < 0 || x >= mQuadsAcross || y < 0 || y >= mQuadsDown) {
			throw new IndexOutOfBoundsException("Grid: quad " + x + "," + y + " outside " + mQuadsAcross + "x" + mQuadsDown);
		}
		// Example: 10 quads across, quad (3, 2) starts at vertex 92, which is position float 276.
		return (y * mQuadsAcross + x) * VERTICES_PER_QUAD;
	}

	/**
	 * Prepares GL to draw this grid: enables the arrays and points them at the hardware buffers
	 * when there are some, else at the client-side arrays. Call once before the drawStrip calls;
	 * the texture is bound by the caller.
	 */
	public void beginDrawingStrips(GL10 gl, boolean useTexture) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		final boolean texCoords = useTexture && mHasTexCoords;
		if (texCoords) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		} else {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		// Decided at each begin and kept for the drawStrip calls that follow.
		mUsingHardwareBuffers = mPositionBufferName != 0 && gl instanceof GL11;
		if (mUsingHardwareBuffers) {
			final GL11 gl11 = (GL11) gl;
			// Reuploads vertices changed since the last upload, before the buffer is bound for
			// drawing.
			if (mHardwareBuffersStale) {
				uploadVertexData(gl11);
			}
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mPositionBufferName);
			// With a buffer bound, the last argument is a byte offset into it.
			gl11.glVertexPointer(POSITION_FLOATS, GL10.GL_FLOAT, 0, 0);
			if (texCoords) {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTexCoordBufferName);
				gl11.glTexCoordPointer(TEXCOORD_FLOATS, GL10.GL_FLOAT, 0, 0);
			}
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferName);
		} else {
			// GL reads a client-side buffer from its current position, so the position must be 0.
			mPositions.position(0);
			gl.glVertexPointer(POSITION_FLOATS, GL10.GL_FLOAT, 0, mPositions);
			if (texCoords) {
				mTexCoords.position(0);
				gl.glTexCoordPointer(TEXCOORD_FLOATS, GL10.GL_FLOAT, 0, mTexCoords);
			}
		}
	}

	/**
	 * Draws indexCount indices from startIndex, as triangles. A range running past the grid's
	 * last index is cut at it; an empty range draws nothing. useTexture is the value given to
	 * beginDrawingStrips.
	 */
	public void drawStrip(GL10 gl, boolean useTexture, int startIndex, int indexCount) {
		// Example: row y of the grid starts at y * quadsAcross * 6 and spans quadsAcross * 6
		// indices.
		if (startIndex < 0 || startIndex >= mIndexCount) {
			return;
		}
		int count = indexCount;
		// Example: 60 indices, start 54 and count 12 are cut to 6.
		if (startIndex + count > mIndexCount) {
			count = mIndexCount - startIndex;
		}
		if (count <= 0) {
			return;
		}
		if (mUsingHardwareBuffers) {
			// The last argument is a byte offset into the bound index buffer.
			((GL11) gl).glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, startIndex * 2);
		} else {
			// Client-side drawing starts at the buffer's position; it is reset afterwards so later
			// readers start at 0.
			mIndices.position(startIndex);
			gl.glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, mIndices);
			mIndices.position(0);
		}
	}

	/**
	 * Ends drawing of any grid: unbinds the buffer objects, so later client-side drawing is not
	 * read from them, and turns the texture coordinate array off.
	 */
	public static void endDrawing(GL10 gl) {
		if (gl instanceof GL11) {
			final GL11 gl11 = (GL11) gl;
			// While a buffer stays bound, client-side pointers would be read as offsets into it.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/**
	 * Copies the grid into GL11 buffer objects, which drawing uses from then on. Does nothing
	 * without GL11 or when the buffers exist.
	 */
	public void generateHardwareBuffers(GL10 gl) {
		if (!(gl instanceof GL11) || mPositionBufferName != 0) {
			return;
		}
		final GL11 gl11 = (GL11) gl;
		final int[] names = new int[3];
		// Three names are generated even without texture coordinates; the second name is then
		// never filled.
		gl11.glGenBuffers(3, names, 0);
		mPositionBufferName = names[0];
		mTexCoordBufferName = names[1];
		mIndexBufferName = names[2];

		// Also clears the stale flag.
		uploadVertexData(gl11);

		mIndices.position(0);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferName);
		// Indices never change after construction, so they are uploaded once, as static data.
		gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexCount * 2, mIndices, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	private void uploadVertexData(GL11 gl11) {
		// Cleared before the copy, so a set that runs during the copy marks the data stale again
		// for the next begin.
		mHardwareBuffersStale = false;
		final int usage = mDynamic ? GL11.GL_DYNAMIC_DRAW : GL11.GL_STATIC_DRAW;
		mPositions.position(0);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mPositionBufferName);
		// The size is the whole array in bytes, 4 per float, whatever the buffer's position.
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mPositions.capacity() * 4, mPositions, usage);
		if (mHasTexCoords) {
			mTexCoords.position(0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTexCoordBufferName);
			gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mTexCoords.capacity() * 4, mTexCoords, usage);
		}
		// Unbound so that later client-side pointers are not taken as offsets into this buffer.
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * Forgets the buffer objects without any GL call, for when the context that held them is
	 * gone; drawing goes back to the client-side arrays.
	 */
	public void invalidateHardwareBuffers() {
		// No glDeleteBuffers, because the names died with the context. With the position name at
		// 0, beginDrawingStrips draws from the arrays and generateHardwareBuffers can create new
		// buffers.
		mPositionBufferName = 0;
		mTexCoordBufferName = 0;
		mIndexBufferName = 0;
		mUsingHardwareBuffers = false;
	}
}
