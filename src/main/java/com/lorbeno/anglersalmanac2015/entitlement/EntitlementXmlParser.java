/*
 * Reads an entitlements XML answer into Entitlement objects with a pull parser, in document order.
 * It walks the start tags, takes four attributes from each entitlement element and closes the
 * stream on every path. I/O and XML errors are rethrown as EntitlementParserException.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

import com.lorbeno.anglersalmanac2015.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the entitlements answer:
 * {@code <result httpResponseCode="200"><entitlements><entitlement productId="…" type="…"
 * subscriberId="…" subscriberType="…"/>…</entitlements></result>}.
 */
@Singleton
public class EntitlementXmlParser extends BaseXmlParser {
	@Inject
	EntitlementXmlParser() {
	}

	/**
	 * Returns one Entitlement per entitlement element, in document order; other elements are
	 * skipped. The stream is always closed.
	 */
	public List<Entitlement> parseEntitlements(InputStream stream) throws EntitlementParserException {
		List<Entitlement> entitlements = new ArrayList<Entitlement>();
		try {
			XmlPullParser parser = this.createParser(stream);
			// Only start tags matter; text, end tags and other events are passed over until the
			// document ends, and an answer with no entitlement elements gives an empty list.
			for(int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if(event != XmlPullParser.START_TAG) continue;

				String tagName = parser.getName();
				if(tagName.equals("entitlement")) {
					Entitlement entitlement = new Entitlement();
					// getAttributeValue returns null for a missing attribute, so any of the four
					// fields may be null.
					entitlement.productId = parser.getAttributeValue(null, "productId");
					entitlement.type = parser.getAttributeValue(null, "type");
					entitlement.subscriberId = parser.getAttributeValue(null, "subscriberId");
					entitlement.subscriberType = parser.getAttributeValue(null, "subscriberType");
					entitlements.add(entitlement);
					// skipTag is called only after the attributes are read, so nothing nested
					// inside an entitlement is taken as a further entry.
					this.skipTag(parser);
				} else if(!tagName.equals("result") && !tagName.equals("entitlements")) {
					this.skipTag(parser);
				}
			}
		} catch (IOException e) {
			throw new EntitlementParserException(e);
		} catch (XmlPullParserException e) {
			throw new EntitlementParserException(e);
		} finally {
			try {
				// Close errors are swallowed so they never replace a parse exception or the
				// returned list.
				stream.close();
			} catch(Exception e) {
				// Do nothing.
			}
		}
		return entitlements;
	}
}
