/*
 * Loads a grid of ints from an Android raw resource laid out as a three-int header followed by
 * rows times cols ints stored row by row. readHeader runs first and overwrites the shared static
 * ROWS_NUMBER and COLS_NUMBER, which then size the array and drive both loops, so those statics
 * hold the sizes from the last header read.
 */
package com.jallelix.games.editors;

import com.jallelix.games.common.ByteUtils;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;

import java.io.IOException;
import java.io.InputStream;

public class GridDataManager
{
	private static final String TAG= "GridDataManager";
	
	public static final int CELL_STATE_ENABLED= 0;
	public static final int CELL_STATE_DISABLED= 1;
	public static final int CELL_STATE_COUNT= 2;
	
	/**
	 * Mutable 9 by 7 defaults; each readHeader call replaces them with the sizes read from the
	 * resource.
	 */
	public static int ROWS_NUMBER= 9;
	public static int COLS_NUMBER= 7;
	
	public static final int[][] readGridFromResource(int resId)
	{
		int[][] data= null;
		try
		{
			InputStream inputStream= Env.mAplicationContext.getResources().openRawResource(resId);
			readHeader(inputStream);
			data= new int[ROWS_NUMBER][COLS_NUMBER];
			for (int r= 0; r < ROWS_NUMBER; ++r)
				for (int c= 0; c < COLS_NUMBER; ++c)
					data[r][c]= ByteUtils.readInt(inputStream);
			inputStream.close();
		} catch (Exception e)
		{
			GLib.Error(TAG, "readGridFromResource");
		}
		// Null if the failure came while opening or reading the header, otherwise the array, with
		// any cells after a failing read left at 0.
		return data;
	}

	private static void readHeader(InputStream inputStream)
			throws IOException
	{
		// The first header int must be below 2; the next two give rows, then cols.
		GLib.Assert(ByteUtils.readInt(inputStream) < 2, "GridDataManager: readHeader bad header.");
		ROWS_NUMBER= ByteUtils.readInt(inputStream);
		COLS_NUMBER= ByteUtils.readInt(inputStream);
	}
}
