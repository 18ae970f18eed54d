package com.jallelix.games.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2D vertices in client-side arrays: each vertex is x, y, then r, g, b, a when it has colour, then
 * u, v when it has texture coordinates. The constructor only allocates native buffers and makes
 * no GL call, so it may run before any context exists.
 */
public class Vertices {
	private static final int POSITION_FLOATS = 2;
	private static final int COLOR_FLOATS = 4;
	private static final int TEXCOORD_FLOATS = 2;

	private final boolean mHasColor;
	private final boolean mHasTexCoords;
	private final int mVertexSize;
	private final FloatBuffer mVertices;
	private final ShortBuffer mIndices;

	public Vertices(int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords) {
		mHasColor = hasColor;
		mHasTexCoords = hasTexCoords;
		// Bytes per vertex: with colour and texture, (2 + 4 + 2) * 4 = 32.
		mVertexSize = (POSITION_FLOATS + (hasColor ? COLOR_FLOATS : 0) + (hasTexCoords ? TEXCOORD_FLOATS : 0)) * 4;

		// maxVertices counts vertices; the size is in bytes. GL reads client arrays from native
		// memory, hence direct buffers in native order.
		mVertices = ByteBuffer.allocateDirect(maxVertices * mVertexSize).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// 2 bytes per short index. Without indices, draw uses glDrawArrays.
		mIndices = maxIndices > 0
				? ByteBuffer.allocateDirect(maxIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer()
				: null;
	}

	/**
	 * Replaces the vertex data with length floats of the array, from offset.
	 */
	public void setVertices(float[] vertices, int offset, int length) {
		mVertices.clear();
		// length counts floats, not vertices; more than the capacity throws
		// BufferOverflowException.
		mVertices.put(vertices, offset, length);
		// Limit becomes length and position 0, ready for GL to read.
		mVertices.flip();
	}

	/**
	 * Replaces the index data with length indices of the array, from offset. Without room for
	 * indices (maxIndices 0) this throws NullPointerException.
	 */
	public void setIndices(short[] indices, int offset, int length) {
		mIndices.clear();
		mIndices.put(indices, offset, length);
		mIndices.flip();
	}

	/**
	 * Points GL at this object's arrays and enables the ones it has. The arrays are read at draw
	 * time, so setVertices may come after bind.
	 */
	public void bind(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		mVertices.position(0);
		gl.glVertexPointer(POSITION_FLOATS, GL10.GL_FLOAT, mVertexSize, mVertices);

		if (mHasColor) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			// A FloatBuffer's position sets where the pointer starts, in floats: colour begins at
			// float 2 of each vertex, byte 8.
			mVertices.position(POSITION_FLOATS);
			gl.glColorPointer(COLOR_FLOATS, GL10.GL_FLOAT, mVertexSize, mVertices);
		} else {
			// Off when this object has no colour, so no colour array left by another drawer is
			// read.
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		if (mHasTexCoords) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			mVertices.position(POSITION_FLOATS + (mHasColor ? COLOR_FLOATS : 0));
			gl.glTexCoordPointer(TEXCOORD_FLOATS, GL10.GL_FLOAT, mVertexSize, mVertices);
		} else {
			// Another drawer may have left the array on; without our coordinates it must be off.
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		// Each pointer took its start when it was set, so the position can go back to 0.
		mVertices.position(0);
	}

	/**
	 * Draws count indices from offset when this object has indices, else count vertices from
	 * offset.
	 */
	public void draw(GL10 gl, int primitiveType, int offset, int count) {
		if (mIndices != null) {
			// Here offset and count are in indices; glDrawElements starts at the buffer's
			// position.
			mIndices.position(offset);
			gl.glDrawElements(primitiveType, count, GL10.GL_UNSIGNED_SHORT, mIndices);
			mIndices.position(0);
		} else {
			// Without indices, offset and count are in vertices.
			gl.glDrawArrays(primitiveType, offset, count);
		}
	}

	/**
	 * Turns off the arrays bind turned on, except the vertex array that every drawer uses.
	 */
	public void unbind(GL10 gl) {
		if (mHasColor) {
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
		if (mHasTexCoords) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}
}
