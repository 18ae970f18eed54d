package com.jallelix.games.app;

import android.util.Xml;

import com.jallelix.games.common.Env;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Defines some basic functions to store and load values in XML format. 
 * 
 */
public class Storage {

	private OutputStream mBos;
	
	private StringBuilder auxSb; 
	
	/**
	 * StorageCallbacks
	 */
	public static interface StorageCallbacks {
		/**
		 * Called when the file is parsed and the version attribute is found. 
		 * @param value
		 */
		void onParseVersion(String value);
		/**
		 * Called when a new attribute with name id and value is found. 
		 * @param id
		 * @param value
		 */
		void onParseItem(String id, String value);
	}
	
	/**
	 * Gives a integer value for a string. If the string is not a proper number
	 * will return 0. Default alternative value is 0.
	 * 
	 * @param value
	 * @return the integer value of the string, 0 if parse error
	 */
	public static int stringToInt(String value) {
		int ret = 0;
		try {
			ret = Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			// ignore
		}
		return ret;
	}

	/**
	 * Gives a boolean value for a string. Only return true if the value is
	 * "true"
	 * 
	 * @param value
	 * @return the boolean value of the string
	 */
	public static boolean stringToBool(String value) {
		return ("true".equals(value));
	}

	/**
	 * Parse the given stored file as a XML file, calling the callbacks
	 * @param fileName
	 * @param callbacks
	 * @throws FileNotFoundException
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public void parseStorage(String fileName, StorageCallbacks callbacks) throws FileNotFoundException, XmlPullParserException,
			IOException {
		// Reads from the app's private files directory; a missing file surfaces as
		// FileNotFoundException to the caller.
		parse(Env.mContext.openFileInput(fileName), callbacks);
	}
	
	/**
	 * Parse the input as a XML file, calling the callbacks
	 * @param input
	 * @param callbacks
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parse(InputStream input, StorageCallbacks callbacks)
			throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// Namespaces are off, so attributes are read by position and prefixed names arrive
			// unsplit.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(input, null);

			String version;
			String id;
			// Read parser
			int event = parser.getEventType();
			String name;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// previous StartDocument event - Do nothing
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if ("Storage".equals(name)) {
						//version
						version = parser.getAttributeValue(0);
						callbacks.onParseVersion(version);
					} else {
						//Item
						id = parser.getAttributeValue(0);
						// Every other start tag is treated as an item: attribute 0 is the id and
						// attribute 1 the value. An item written without a value has no attribute
						// 1 and is read back with a null value.
						callbacks.onParseItem(id,
								parser.getAttributeCount() > 1 ? parser.getAttributeValue(1) : null);
					}
					break;
				case XmlPullParser.TEXT:
					// ignore
					break;
				case XmlPullParser.END_TAG:
					// ignore
					break;
				case XmlPullParser.IGNORABLE_WHITESPACE:
				default:
					// ignore
					break;
				}
				// Text, end tags and whitespace all fall through here; only start tags produce
				// callbacks.
				event = parser.next();
			}

		} finally {
			// The stream is closed even when parsing throws, so callers need not close it.
			input.close();
		}
	}

	/**
	 * Prepare for createItem calls. Open the stream to output the XML
	 * 
	 * @param fileName
	 * @param version
	 * @throws IOException
	 */
	public void createStorage(String fileName, String version) throws IOException {
		/*
		<?xml version="1.0" encoding="UTF-8"?>
		<Storage version="3">
		<item name="xx" value="bb">
		</item>
		</Storage>
		*/
		/* To save the parameters of a file, we obtain a FileOutputStream.
		 * The mode parameter can be set to MODE_PRIVATE, MODE_APPEND,
		 * MODE_WORLD_READABLE, and MODE_WORLD_WRITEABLE.
		 * The filename is a simple name and must not include any path
		 * separator character. 
		 */
		mBos = new BufferedOutputStream(Env.mContext.openFileOutput(fileName, 0));
		// Mode 0 is private and truncates, so each save replaces the whole file rather than
		// appending.
		mBos.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes("UTF-8"));
		mBos.write(("<Storage version=\""+escapeXml(version)+"\">\n").getBytes("UTF-8"));
		// The builder is created here, so createItem must not be called before createStorage.
		auxSb = new StringBuilder();
	}
	
	/**
	 * End call createStorage. closes the stream to the file
	 * 
	 * @throws IOException
	 */
	public void endCreateStorage() throws IOException {
		// Closes the root tag; without this call the file is unterminated and the buffered bytes
		// may never reach disk.
		mBos.write("</Storage>\n".getBytes("UTF-8"));
		mBos.flush();
		mBos.close();
	}

	/**
	 * Creates an <item> tag for a given name and value pair. Must be followed
	 * by endItem call.
	 * 
	 * @param name
	 * @param value
	 * @throws IOException
	 */
	public void createItem(String name, String value) throws IOException {
		// The builder is reused across items to avoid a new allocation per call.
		if (auxSb.length() > 0) { // clear it
			auxSb.delete(0, auxSb.length());
		}
		auxSb.append("<item name=\"");
		auxSb.append(escapeXml(name));
		auxSb.append('"');
		// A null value omits the attribute entirely; the parser reads such an item back with a
		// null value.
		if (value != null) {
			auxSb.append(" value=\"");
			auxSb.append(escapeXml(value));
			auxSb.append('"');
		}
		auxSb.append(">\n");
		mBos.write(auxSb.toString().getBytes("UTF-8"));
	}
	
	/**
	 * Finalize an <item> tag called by createItem call.
	 * 
	 * @throws IOException
	 */
	public void endItem() throws IOException {
		mBos.write(("</item>\n").getBytes("UTF-8"));
	}

	/**
	 * Escapes the XML special characters of a text written as an attribute value.
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand goes first; otherwise the entities added by later replacements would be
		// escaped a second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
