package com.jallelix.games.tilemap;

/**
 * An object layer of a binary level map; its objects follow one by one through
 * {@link BinaryMapParser.BinaryMapLoaderListener#onObjectLoaded(BinaryDataObject)}.
 */
public class BinaryDataObjectLayer {
}
