/*
 * Lets callers describe one client error event through a fluent builder: issue, article, event
 * kind, error type and reason. When send is called, the event is written as a single info line
 * under the CLIENT_EVENT log category. Each builder collects its own fields independently.
 */
package com.lorbeno.anglersalmanac2015.logging;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Client events (analytics of errors): each one is written to the log, category CLIENT_EVENT. */
@Singleton
public class LoggingService {

	public enum ClientEvent { VIEWER_ARTICLE_ERROR }

	public enum ClientEventErrorType { MISSING_DATA, XML_PARSE }

	public enum ClientEventUnderlyingReason { CANNOT_LOAD_ARTICLE }

	@Inject
	public LoggingService() {
	}

	public LogBuilder createLogBuilder() {
		return new LogBuilder();
	}

	/** Collects the fields of one event; send writes them as "clientEvent {issueId=…, …}". */
	public static class LogBuilder {

		/**
		 * LinkedHashMap keeps insertion order, so fields print in the order their setters were
		 * first called. Calling a setter again replaces the value but keeps its place.
		 */
		private final Map<String, Object> _fields = new LinkedHashMap<String, Object>();

		public LogBuilder setIssueId(String issueId) {
			_fields.put("issueId", issueId);
			return this;
		}

		public LogBuilder setClientEvent(ClientEvent event) {
			_fields.put("clientEvent", event);
			return this;
		}

		public LogBuilder setClientEventErrorType(ClientEventErrorType errorType) {
			_fields.put("clientEventErrorType", errorType);
			return this;
		}

		public LogBuilder setArticleId(String articleId) {
			_fields.put("articleId", articleId);
			return this;
		}

		public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason reason) {
			_fields.put("clientEventUnderlyingReason", reason);
			return this;
		}

		public void send() {
			DpsLog.i(DpsLogCategory.CLIENT_EVENT, "clientEvent %s", _fields);
		}
	}
}
