/*
 * Serves JavaScript calls to the library service. For "archive" it finds the folio by id in a
 * LibraryModel snapshot, then starts a FolioArchive operation for it on the BackgroundExecutor.
 * Init data is the base class's empty update, and it sends no updates of its own.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.library.operation.Operation;
import com.lorbeno.anglersalmanac2015.library.operation.OperationFactory;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Exposed to JavaScript as "libraryService": "archive" (data: folioId) runs a FolioArchive for
 * that folio of the library.
 */
public class LibraryApi extends JsApiService
{
	private final LibraryModel _libraryModel;
	private final OperationFactory _operationFactory;
	private final BackgroundExecutor _executor;

	@Inject
	public LibraryApi(LibraryModel libraryModel, OperationFactory operationFactory, BackgroundExecutor executor)
	{
		super();
		_libraryModel = libraryModel;
		_operationFactory = operationFactory;
		_executor = executor;
	}

	@Override
	public String getName()
	{
		return "libraryService";
	}

	@Override
	protected void call(JsApiAction action)
	{
		try
		{
			String method = action.data.getString("method");
			if (method.equals("archive"))
			{
				// A missing folioId throws JSONException, and the first catch logs it in the same
				// way as a missing method.
				String folioId = action.data.getString("folioId");
				// On first use, getFolios loads the library from the database. It returns a copy,
				// so later library changes do not affect this lookup.
				Folio folio = _libraryModel.getFolios().get(folioId);
				// An unknown id is logged and ignored, and nothing is reported back to JavaScript.
				if (folio == null)
				{
					DpsLog.w(DpsLogCategory.JS_BRIDGE, "archive: no folio with id %s in the library", folioId);
					return;
				}
				// start declares DoubleStartException, which the last catch logs as an error.
				_operationFactory.createFolioArchive(folio).start(_executor);
			}
			else
			{
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		}
		catch (JSONException e)
		{
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method or folioId not found on call action");
		}
		catch (Operation.DoubleStartException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
}
