package com.lorbeno.anglersalmanac2015.utils;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/** Builds the app's HTTP connections. */
@Singleton
public class HttpUtils {

	private final NetworkUtils _networkUtils;

	@Inject
	public HttpUtils(NetworkUtils networkUtils) {
		_networkUtils = networkUtils;
	}

	public static boolean isHttpSuccessful(int responseCode) {
		return responseCode >= 200 && responseCode < 300;
	}

	/**
	 * A connection to url, not yet read: params are URL-encoded into the query (whatever the
	 * method), headers and the content type are set, a payload is written as the UTF-8 body, and
	 * timeoutMs bounds connecting and reading (0: no bound). Null when offline or when the
	 * connection cannot be opened or the payload not sent (logged).
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> params, String payload,
			List<Header> headers, String contentType, String method, int timeoutMs) {
		if (!_networkUtils.isOnline()) {
			DpsLog.w(DpsLogCategory.NETWORK, "Offline: no connection to %s", url);
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(withQuery(url, params)).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			for (Header header : headers) {
				connection.addRequestProperty(header.getName(), header.getValue());
			}
			if (contentType != null) {
				connection.setRequestProperty("Content-Type", contentType);
			}
			if (payload != null) {
				byte[] body = payload.getBytes(StandardCharsets.UTF_8);
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(body.length);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			return connection;
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.NETWORK, e, "No connection to %s", url);
			return null;
		}
	}

	private static String withQuery(String url, List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder(url);
		for (int i = 0; i < params.size(); i++) {
			NameValuePair param = params.get(i);
			query.append(i == 0 ? '?' : '&').append(URLEncoder.encode(param.getName(), "UTF-8"))
					.append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		return query.toString();
	}
}
