package com.lorbeno.anglersalmanac2015.entitlement;

import com.google.common.base.Strings;
import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.entitlement.exceptions.EntitlementException;
import com.lorbeno.anglersalmanac2015.utils.DeviceUtils;
import com.lorbeno.anglersalmanac2015.utils.HttpUtils;
import com.lorbeno.anglersalmanac2015.utils.UriUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * The direct entitlement account: signs in through DirectEntitlementService, keeps the auth token
 * and fetches the entitlements of the device (and of the account, while signed in).
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
	private final static DpsLogCategory logCategory = DpsLogCategory.ENTITLEMENT;

	private final DirectEntitlementService _directEntitlementService;
	private final EntitlementXmlParser _xmlParser;
	private final HttpUtils _httpUtils;
	private final SettingsService _settingsService;
	private final DeviceUtils _deviceUtils;
	private volatile String _authToken = null;

	@Inject
	public EntitlementService(DirectEntitlementService directEntitlementService,
							  EntitlementXmlParser xmlParser,
							  HttpUtils httpUtils,
							  SettingsService settingsService,
							  DeviceUtils deviceUtils) {
		_directEntitlementService = directEntitlementService;
		_xmlParser = xmlParser;
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
	}

	/**
	 * Signs in with the credentials. The token is kept only when the server answered 200 with one;
	 * otherwise the signed-in state is left as it was. The response carries the server's error code.
	 */
	public DirectEntitlementResponse signIn(String username, String password) throws Exception {
		DirectEntitlementResponse response = _directEntitlementService.getToken(username, password);
		if(HttpUtils.isHttpSuccessful(response.httpResponseCode) && !Strings.isNullOrEmpty(response.token)) {
			_authToken = response.token;
		} else {
			DpsLog.w(DpsLogCategory.AUTHENTICATION, "sign in failed: code %d, error %s", response.httpResponseCode, response.errorCode);
		}
		return response;
	}

	@Override
	public boolean isAuthenticated() {
		return _authToken != null;
	}

	@Override
	public void logout() {
		_authToken = null;
	}

	/**
	 * Fetches the entitlements from the entitlement server, with the auth token while signed in.
	 * Throws when there is no endpoint or connection, on an unsuccessful answer and on a parse error.
	 */
	public List<Entitlement> getEntitlements() throws EntitlementException {
		String endpoint = _settingsService.getString("Endpoints/DirectEntitlement");
		if(Strings.isNullOrEmpty(endpoint)) {
			throw new EntitlementException("direct entitlement endpoint setting is null or empty");
		}

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		String token = _authToken;
		if(token != null) {
			parameters.add(new BasicNameValuePair("authToken", token));
		}
		parameters.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
		parameters.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));
		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("Accept", "application/xml"));

		HttpURLConnection connection = null;
		try {
			connection = _httpUtils.createConnection(UriUtils.combinePathParts(endpoint, "/entitlements"), parameters, null, headers, "application/xml", "GET", 0);
			if(connection == null) {
				throw new EntitlementException("no connection available for host: " + endpoint);
			}
			int responseCode = connection.getResponseCode();
			if(!HttpUtils.isHttpSuccessful(responseCode)) {
				throw new EntitlementException("unsuccessful response code " + responseCode + " from the entitlement server");
			}
			List<Entitlement> entitlements = _xmlParser.parseEntitlements(connection.getInputStream());
			DpsLog.d(logCategory, "%d entitlements received", entitlements.size());
			return entitlements;
		} catch (IOException e) {
			throw new EntitlementException(e);
		} catch (EntitlementParserException e) {
			throw new EntitlementException(e);
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
}
