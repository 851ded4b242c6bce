/*
 * Signs a user in against the direct entitlement endpoint and returns the parsed reply. getToken
 * reads the protocol version and endpoint from SettingsService and adds app and device identity
 * parameters. It opens an HttpUtils connection to SignInWithCredentials and hands a successful
 * body to DirectEntitlementParser. Empty credentials or a missing endpoint are logged and yield a
 * default response with httpResponseCode -1. A non-success status yields only that code.
 * Connection and parser exceptions reach the caller after the connection is disconnected.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

import com.google.common.base.Strings;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.DeviceUtils;
import com.lorbeno.anglersalmanac2015.utils.HttpUtils;
import com.lorbeno.anglersalmanac2015.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class DirectEntitlementService {
	private final static DpsLogCategory logCategory = DpsLogCategory.ENTITLEMENT;

	private HttpUtils _httpUtils = null;
	private SettingsService _settingsService;
	private DeviceUtils _deviceUtils = null;
	private DirectEntitlementParser _xmlParser = null;

	@Inject
	public DirectEntitlementService(SignalFactory signalFactory,
									HttpUtils httpUtils,
									SettingsService settingsService,
									DeviceUtils deviceUtils,
									DirectEntitlementParser xmlParser) {
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
		_xmlParser = xmlParser;
	}

	// *********************************************************************************
	// Public Methods
	// *********************************************************************************
	public DirectEntitlementResponse getToken(String username, String password) throws Exception {
		HttpURLConnection connection = null;
		DirectEntitlementResponse response = new DirectEntitlementResponse();
		
		if(!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			String payloadText = null;
			int version = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
			String method = "GET";
			
			// Version 1 sends the credentials as GET parameters, and version 2 sends them as an
			// escaped XML body over POST. For any other value the request carries only the app and
			// device parameters.
			if(version == 1) {
				parameters.add(new BasicNameValuePair("emailAddress", username));
				parameters.add(new BasicNameValuePair("password", password));			
			} else if(version == 2) {
				method = "POST";
				payloadText = _xmlParser.createCredentialsPayload(username, password);
			}

			parameters.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
			parameters.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
			parameters.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));
				
			try	{
				String endpoint = _settingsService.getString("Endpoints/DirectEntitlement");
				if(!Strings.isNullOrEmpty(endpoint)) {
					List<Header> headers = new ArrayList<Header>();
					headers.add(new BasicHeader("Accept", "application/xml"));
					connection = _httpUtils.createConnection(UriUtils.combinePathParts(endpoint, "/SignInWithCredentials"), parameters, payloadText, headers, "application/xml", method, 0);
					
					if(connection != null) {
						connection.connect();
						int responseCode = connection.getResponseCode();
						// On a non-success status the body is not read, so token and errorCode
						// stay null.
						if(HttpUtils.isHttpSuccessful(responseCode)) {
							response = _xmlParser.parseSignInResponse(connection.getInputStream());
						} else {
							response.httpResponseCode = responseCode;
							DpsLog.e(logCategory, "Unsuccessful response code [%d] received from direct entitlement server.", responseCode );
						}
					} else {
						DpsLog.e(logCategory, "no connection available for host: %s", endpoint);
					}
				}
				else {
					DpsLog.e(logCategory, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
				}
			} finally {
				// This runs even when connecting or parsing throws, so the connection is released.
				// The parser closes the response stream itself.
				if(connection != null) {
					connection.disconnect();				
				}
			}
			
			// Keeps the return value non-null whatever the parser hands back.
			if(response == null) {
				response = new DirectEntitlementResponse();
			}
		} else {
			DpsLog.e(logCategory, "username or password was null or empty");
		}

		return response;
	}
}
