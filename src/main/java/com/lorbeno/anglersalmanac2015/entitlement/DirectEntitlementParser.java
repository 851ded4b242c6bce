/*
 * Builds the XML credentials body for the sign-in request and reads the sign-in reply into a
 * DirectEntitlementResponse. createCredentialsPayload escapes each value for element content and
 * uses an empty string for null. parseSignInResponse walks the reply with the pull parser from
 * BaseXmlParser. It copies the result attributes and the authToken text, and passes other start
 * tags to skipTag. Read, XML and number errors are rethrown as DirectEntitlementParserException.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;
import com.lorbeno.anglersalmanac2015.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {
	@Inject
	DirectEntitlementParser() {
	}

	// *********************************************************************************
	// Public Methods
	// *********************************************************************************
	public String createCredentialsPayload(String emailAddress, String password) throws DirectEntitlementParserException {
		// The content escaper rewrites &, < and >, so "a<b" is sent as "a&lt;b" and cannot close
		// the element early.
		Escaper escaper = XmlEscapers.xmlContentEscaper();
		// A null locale means no localization is applied to the format.
		return String.format((Locale) null, "<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>", escaper.escape((emailAddress != null ? emailAddress : "")), escaper.escape((password != null ? password : "")));		
	}

	public DirectEntitlementResponse parseSignInResponse(InputStream stream) throws DirectEntitlementParserException {
		// Returned unfilled, with httpResponseCode -1, when the stream is null.
		DirectEntitlementResponse entitlement = new DirectEntitlementResponse();
		
		if(stream != null) {
			try {
				XmlPullParser parser = this.createParser(stream);

				while (true) {
					int event = parser.next();
					
					// Reading ends at the first end tag that next() returns, or at the end of a
					// document whose root skipTag consumed. Other start tags are handed to skipTag.
					if(event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
						break;
					}
				    
					if(parser.getEventType() == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						
					    if(tagName.equals("result")) {
					    	// A missing or non-numeric httpResponseCode attribute makes parseInt
					    	// throw NumberFormatException, which is rethrown below.
					    	entitlement.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, "httpResponseCode"));
					    	entitlement.errorCode = parser.getAttributeValue(null, "errorCode");
					    } else if(tagName.equals("authToken")) {
							entitlement.token = this.readXmlTextNoFail(parser);
					    } else {
					    	this.skipTag(parser);
					    }
					}
				}
			} catch (IOException e) {
				throw new DirectEntitlementParserException(e);
			} catch (XmlPullParserException e) {
				throw new DirectEntitlementParserException(e);
			} catch (NumberFormatException e) {
				throw new DirectEntitlementParserException(e);
			} finally {
				if(stream != null) {
					try {
						// Close failures are ignored so they cannot replace the parsed result or
						// an exception already being thrown.
						stream.close();
					} catch(Exception e) {
						// Do nothing.
					}
				}
			}	    	    
		}
		
		return entitlement;
	}	
}
