/*
 * Serves JavaScript calls to the authentication service. signIn calls EntitlementService.signIn on
 * the BackgroundExecutor. signOut starts a SignOut operation on that same executor. Both paths end
 * in sendAuthenticationUpdate, which builds its JSON with getUpdateJson. getInitJson uses the same
 * builder with no error code, so the ready event and every later update have the same shape.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.entitlement.DirectEntitlementResponse;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementService;
import com.lorbeno.anglersalmanac2015.library.operation.Operation;
import com.lorbeno.anglersalmanac2015.library.operation.OperationFactory;
import com.lorbeno.anglersalmanac2015.library.operation.SignOut;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposed to JavaScript as "authenticationService": "signIn" (data: username, password) signs in
 * through EntitlementService, "signOut" runs a SignOut operation. Both answer with an update of
 * isAuthenticated (and the server's errorCode when a sign in fails).
 */
public class AuthenticationApi extends JsApiService
{
	private final EntitlementService _entitlementService;
	private final OperationFactory _operationFactory;
	private final BackgroundExecutor _executor;

	@Inject
	public AuthenticationApi(EntitlementService entitlementService, OperationFactory operationFactory, BackgroundExecutor executor)
	{
		super();
		_entitlementService = entitlementService;
		_operationFactory = operationFactory;
		_executor = executor;
	}

	@Override
	public String getName()
	{
		return "authenticationService";
	}

	/**
	 * On a JSON error this returns null, and JsApiMediator.activate then leaves this service out
	 * of the ready event.
	 */
	@Override
	protected JSONObject getInitJson()
	{
		try
		{
			return getUpdateJson(null);
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
	}

	@Override
	protected void call(JsApiAction action)
	{
		try
		{
			// getString throws JSONException when "method" is absent. The outer catch logs it, and
			// no update is sent.
			String method = action.data.getString("method");
			if (method.equals("signIn"))
			{
				// With a null fallback, a missing field reaches EntitlementService.signIn as null
				// rather than as an empty string.
				final String username = action.data.optString("username", null);
				final String password = action.data.optString("password", null);
				// Sign in goes to the network, so it runs off the calling thread.
				_executor.execute(new Runnable()
				{
					public void run()
					{
						signIn(username, password);
					}
				});
			}
			else if (method.equals("signOut"))
			{
				signOut();
			}
			else
			{
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		}
		catch (JSONException e)
		{
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

	private void signIn(String username, String password)
	{
		// errorCode stays null when signIn throws, so that update reports only isAuthenticated.
		String errorCode = null;
		try
		{
			DirectEntitlementResponse response = _entitlementService.signIn(username, password);
			errorCode = response.errorCode;
		}
		catch (Exception e)
		{
			DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "sign in failed");
		}
		// This runs on success and on failure alike, so JavaScript gets an answer either way.
		sendAuthenticationUpdate(errorCode);
	}

	private void signOut()
	{
		SignOut signOut = _operationFactory.createSignOut();
		// The handler is registered before start, so the work-done dispatch cannot come before
		// anyone is listening.
		signOut.getWorkDoneSignal().addOnce(new Signal.Handler<Operation<Void>>()
		{
			public void onDispatch(Operation<Void> operation)
			{
				// No error code is passed, so a sign out reports only the current isAuthenticated
				// value.
				sendAuthenticationUpdate(null);
			}
		});
		try
		{
			// If DoubleStartException is thrown, it is only logged, and this method returns.
			signOut.start(_executor);
		}
		catch (Operation.DoubleStartException e)
		{
			DpsLog.e(DpsLogCategory.AUTHENTICATION, e);
		}
	}

	private void sendAuthenticationUpdate(String errorCode)
	{
		try
		{
			sendUpdate(getUpdateJson(errorCode));
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	/**
	 * Shape: {"path":"authenticationService","update":{"isAuthenticated":<bool>[,"errorCode":<code>]}}.
	 */
	private JSONObject getUpdateJson(String errorCode) throws JSONException
	{
		JSONObject update = new JSONObject();
		// The value is read when the JSON is built, so after a sign in or sign out it reflects the
		// state once that work has run.
		update.put("isAuthenticated", _entitlementService.isAuthenticated());
		if (errorCode != null) update.put("errorCode", errorCode);

		JSONObject json = new JSONObject();
		// The path is the bare service name rather than "<name>.<key>", so the update covers the
		// whole service.
		json.put("path", getName());
		json.put("update", update);
		return json;
	}
}
