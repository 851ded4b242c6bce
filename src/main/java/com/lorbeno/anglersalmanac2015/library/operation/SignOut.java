/*
 * Signs the user out and then brings folio entitlements in the library model in line with the
 * signed-out state. In content-viewer mode it cancels downloads and removes every folio that is
 * not installed. Otherwise it groups folios by product id and cancels downloads of paid folios.
 * When online, it copies entitlement fields from the entitlement service onto matching folios and
 * blanks the type of folios left unmatched. When offline, or when the service throws
 * EntitlementException, it only blanks folios whose entitlement type is "integrator"; the model is
 * persisted once the folio updates are done if any updateWith reported a change.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.entitlement.Entitlement;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementService;
import com.lorbeno.anglersalmanac2015.entitlement.exceptions.EntitlementException;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.vo.FolioDescriptor;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * A signOut operation.
 */
public class SignOut extends Operation<Void> {

	@Inject AuthenticationProvider _authenticationProvider;
	@Inject EntitlementService _entitlementService;
	@Inject LibraryModel _libraryModel;
	@Inject NetworkUtils _networkUtils;
	@Inject PersistenceManager _persistenceManager;
	@Inject SettingsService _settingsService;
	
	protected SignOut() {
		super(true);
	}

	@Override
	public void postConstruct() {
		super.postConstruct();
		
		// Reads an injected field, so postConstruct must run after injection has filled
		// _libraryModel.
		setOwner(_libraryModel);
	}
	
	@Override
	protected void doWork() throws Throwable {
		
		boolean persist = false;
		
		// Logout comes first, so the entitlement query below runs only after the session has
		// ended.
		_authenticationProvider.logout();
		
		if(_settingsService.isAdobeContentViewer()) {
			doWorkForAdobeContentViewer();
		} else {		
			//Group the folios by product id and cancel the download of the paid titles.
			Multimap<String, Folio> foliosByProductIds = HashMultimap.create();
			for(Folio folio : _libraryModel.getFolios().values()) {
				// Folios with a null or empty product id are neither indexed nor cancelled, so no
				// later step changes them.
				if(Strings.isNullOrEmpty(folio.getProductId())) continue;
				
				foliosByProductIds.put(folio.getProductId(), folio);
				
				// Free folios, and those with a null entitlement type, keep downloading.
				if(!folio.isFree() && folio.isDownloading() && folio.getEntitlementType() != null) {
					Operation currentOperation = folio.getCurrentStateChangingOperation();
					if(currentOperation != null && currentOperation instanceof BaseFolioDownload) {
						currentOperation.cancel();
					}
				}
			}
	
			if(_networkUtils.isOnline()) {
				boolean updated = false;
				try {
					//Get all the entitlements from the service.
					List<Entitlement> entitlements = _entitlementService.getEntitlements();
					if(entitlements != null) {
						//We remove all the products that will be updated.
						for(Entitlement entitlement : entitlements) {
							// A HashMultimap returns an empty collection, not null, for an unknown
							// key, so the isEmpty check is enough.
							Collection<Folio> foliosToBeUpdated = foliosByProductIds.get(entitlement.productId);
							if(!foliosToBeUpdated.isEmpty()) {
								for(Folio folio : foliosToBeUpdated) {
									FolioDescriptor folioDescriptor = new FolioDescriptor();
									folioDescriptor.id = folio.getId();
									folioDescriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
									folioDescriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
									folioDescriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
									
									//Requires a local flag since we want to have the _model.persist() method to be executed only once.
									updated = folio.updateWith(_key, folioDescriptor) || updated;
								}
								// After the loop the multimap holds only folios with no
								// entitlement; for example, with folios A (p1) and B (p2) and
								// entitlements only for p1, A gets p1's fields and B is blanked
								// below.
								foliosByProductIds.removeAll(entitlement.productId);
							} else {
								DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %s" +
									"could not complete because the folio could not be found.", entitlement.productId);
							}
						}
						
						//Remove any remaining entitlements.	
						for(Folio folio : foliosByProductIds.values()){
							FolioDescriptor folioDescriptor = new FolioDescriptor();
							folioDescriptor.id = folio.getId();
							folioDescriptor.entitlementType = "";
							updated = folio.updateWith(_key, folioDescriptor) || updated;
						}
						
						if(updated) {
							//Persist the changes.
							_libraryModel.persist();
						}
					}
				} catch (EntitlementException e) {
					DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "exception while trying to get entitlements.");
					
					//Could not get entitlements, clear the integrator entitlements instead.
					if(clearIntegratorEntitlements(foliosByProductIds.values()) || updated) {
						persist = true;
					}
				}
			} else if(clearIntegratorEntitlements(foliosByProductIds.values())) {
				// Offline: clear the entitlements that come
				// from the Integrator.
				persist = true;
			}
			
			// Set only on the exception or offline path; the online success path persisted above.
			if(persist){
				_libraryModel.persist();
			}
		}
	}
	
	private void doWorkForAdobeContentViewer() throws Throwable {
		List<Folio> folios = new ArrayList<Folio>();
		for(Folio folio : _libraryModel.getFolios().values()) {
			Operation currentOperation = folio.getCurrentStateChangingOperation();
			// Cancels any folio download here, paid or free.
			if(currentOperation instanceof BaseFolioDownload) {
				currentOperation.cancel();
			}

			if(!folio.isInstalled()) {
				folios.add(folio);
			}
		}
		
		if(folios.size() > 0) {
			// The model is saved without these folios before each folio's own stored data is
			// removed.
			_libraryModel.removeFolios(_key, folios);
			_libraryModel.persist();
			
			for(Folio folio : folios) {
				folio.unpersist();
			}
		}
	}
	
	private boolean clearIntegratorEntitlements(Collection<Folio> folios) {
		boolean persist = false;
		for(Folio folio : folios) {
			// Calling equals on the literal also handles a null entitlement type.
			if("integrator".equals(folio.getEntitlementType())) {
				FolioDescriptor folioDescriptor = new FolioDescriptor();
				folioDescriptor.id = folio.getId();
				folioDescriptor.entitlementType = "";
				// The same ordering as in doWork keeps updateWith running for every matching
				// folio.
				persist = folio.updateWith(_key, folioDescriptor) || persist;
			}
		}
		return persist;
	}
}
