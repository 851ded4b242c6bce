package com.lorbeno.anglersalmanac2015.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Base of the app's XML readers, over the platform's XmlPullParser (no namespaces). */
public class BaseXmlParser {

	protected XmlPullParser createParser(InputStream stream) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(stream, null);
		return parser;
	}

	/**
	 * The text of the element whose start tag the parser is on, leaving the parser on its end tag;
	 * null for an empty element or when the XML breaks off.
	 */
	protected String readXmlTextNoFail(XmlPullParser parser) {
		String text = null;
		try {
			if (parser.next() == XmlPullParser.TEXT) {
				text = parser.getText();
				parser.nextTag();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		return text;
	}

	/** Skips the element whose start tag the parser is on, with its children, up to its end tag. */
	protected void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("Not on a start tag", parser, null);
		}
		int depth = 1;
		while (depth > 0) {
			switch (parser.next()) {
			case XmlPullParser.START_TAG:
				depth++;
				break;
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.END_DOCUMENT:
				throw new XmlPullParserException("Unexpected end of document", parser, null);
			default:
				break;
			}
		}
	}
}
