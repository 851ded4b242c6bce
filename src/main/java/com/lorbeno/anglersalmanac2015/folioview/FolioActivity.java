/*
 * Activity that displays one folio. onCreate resolves the folio from intent extras, either by id
 * from the library or by parsing a manifest at a given URI. It then asks the view model which
 * orientation the folio allows, builds the HUD and folio view controllers and starts a background
 * parse from the focused article. Signal handlers registered with NavigationController,
 * StorageUtils and the parse operation update the back button and HUD on the UI thread, or finish
 * the activity. _folioParseOperation is shared between onCreate, onDestroy and the
 * parse-completion handler, so every access goes through _folioParseOperationLock. onPause
 * persists the folio on the background executor. onDestroy cancels the parse, releases renderer
 * and bitmap resources and removes the handlers, and a mismatch between the displayed and device
 * orientation triggers a queued recreate.
 */
package com.lorbeno.anglersalmanac2015.folioview;

import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.ACTIVITY;
import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.DATABASE;
import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.FOLIO_CONTROLLER;
import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.FOLIO_VIEW;
import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.FOLIO_VIEWMODEL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.R;
import com.lorbeno.anglersalmanac2015.content.ContentFactory;
import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.content.RendererFactory;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioReaderException;
import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader;
import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewController;
import com.lorbeno.anglersalmanac2015.folioview.controller.HudViewController;
import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.folioview.controller.ViewControllerFactory;
import com.lorbeno.anglersalmanac2015.folioview.gesture.FolioViewGestureDetector;
import com.lorbeno.anglersalmanac2015.folioview.gesture.FolioViewGestureListener;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.folioview.view.FolioDrawerLayout;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.image.BitmapPool;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.library.operation.FolioParse;
import com.lorbeno.anglersalmanac2015.library.operation.Operation;
import com.lorbeno.anglersalmanac2015.library.operation.OperationFactory;
import com.lorbeno.anglersalmanac2015.model.ContentImpl;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.model.ScrollPosition;
import com.lorbeno.anglersalmanac2015.pdf.PdfManager;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.utils.DeviceUtils;
import com.lorbeno.anglersalmanac2015.utils.DpsActivity;
import com.lorbeno.anglersalmanac2015.utils.ModificationKey;
import com.lorbeno.anglersalmanac2015.utils.StorageLocation;
import com.lorbeno.anglersalmanac2015.utils.StorageUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * The injected fields are package-visible so that the injector can assign them directly. They are
 * filled in the constructor, so they are ready before onCreate runs.
 */
public class FolioActivity extends DpsActivity {

    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    NavigationController _navigationController;
    @Inject
    ContentFactory _contentFactory;
    @Inject
    FolioXmlReader _folioXmlReader;
    @Inject
    ViewControllerFactory _controllerFactory;
    @Inject
    LibraryModel _libraryModel;
    @Inject
    OperationFactory _operationFactory;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    FolioViewModel _viewModel;
    @Inject
    RendererFactory _rendererFactory;
    @Inject
    BitmapFactory _bitmapFactory;
    @Inject
    BitmapPool _bitmapPool;
    @Inject
    PdfManager _pdfManager;
    @Inject
    MediaPlaybackManager _mediaPlaybackManager;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    StorageUtils _storageUtils;
    @Inject
    FolioViewGestureDetector _gestureDetector;
    @Inject
    FolioViewGestureListener _gestureListener;

    /**
     * Remains null when the folio is rejected or the activity must first rotate.
     * onCreateOptionsMenu and onDestroy check it before use.
     */
    private FolioViewController _folioViewController;
    /**
     * Created in onCreate for every viewable folio, before the orientation check. onResume,
     * onWindowFocusChanged and toggleToc use it directly.
     */
    private HudViewController _hudController;

    /**
     * Holds the lazy parse that is currently running, or null. It is read and written only while
     * holding _folioParseOperationLock.
     */
    private FolioParse _folioParseOperation;
    private final Object _folioParseOperationLock = new Object();

    /**
     * Attached with addOnce in onCreate and dispatched when the parse's work is done. It clears
     * the stored operation so that onDestroy does not cancel an operation that has already
     * finished. A reported error makes the activity show a toast and finish.
     */
    private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler =
            new Signal.Handler<Operation<FolioParse.Progress>>() {

        public void onDispatch(final Operation<FolioParse.Progress> progress) {

            // The id is copied while the lock is held, so that logging can happen after the lock
            // is released.
            String folioId = null;

            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    folioId = _folioParseOperation.getFolioId();
                }
                // The reference is cleared whether or not it was set, which marks the parse as no
                // longer pending.
                _folioParseOperation = null;
            }

            DpsLog.d(FOLIO_VIEW, "Lazy parse of %s completed!", (folioId == null) ? "<unknown>"
                                             : folioId);

            Throwable error = progress.getThrowable();
            // A non-null throwable means the parse failed. postParseError then toasts the parse
            // error and finishes the activity.
            if (error != null) {
                postParseError(error);
            }
        }

    };

    /**
     * The back menu item, looked up in onCreateOptionsMenu. It stays null until the menu is
     * created, or for good if there is no folio view controller.
     */
    private MenuItem _backButton = null;
    
    /**
     * True when the folio allows only one orientation and the device is currently in the other
     * one. In that case onCreate skips the controller setup and handler registration, and
     * onDestroy skips removing those handlers.
     */
    private boolean _activityNeedsRotation = false;
    
    /**
     * The drawer layout that holds the folio view. toggleToc opens and closes its left drawer, and
     * it stays null when no controller was created.
     */
    private FolioDrawerLayout _contentView = null;
    
    /**
     * Runs when the navigation controller saves a new reading position. On the UI thread it
     * reveals the back button so the user can return to that position.
     */
    private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {

        @Override
        public void onDispatch(Void t) {
            
            _threadUtils.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    
                    // The signal can fire before the options menu exists, and in that case
                    // _backButton is still null.
                    if (_backButton != null && !_backButton.isVisible()) {
                        _backButton.setVisible(true);
                    }
                }
            
            });
        }
        
    };
    /**
     * Runs after navigating back. It hides the back button once no earlier position remains, and
     * restarts the HUD timer.
     */
    private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {

        @Override
        public void onDispatch(Void t) {
            
            _threadUtils.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    
                    if (!_navigationController.canGoToPreviousReadingPosition()) {
                        _backButton.setVisible(false);
                    }
                    
                    _hudController.startHudTimer();
                }
            
            });
            
        }
        
    };

    /**
     * Created in onCreate only for a viewable folio. onDestroy removes it from the storage-changed
     * signal.
     */
    private Signal.Handler<Void> _storageChangedHandler = null;

    public FolioActivity() {
        // Injection happens in the constructor, so every @Inject field is set before the lifecycle
        // callbacks run.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // check for a valid folio
        final Bundle extras = getIntent().getExtras();
        final Folio folio = getFolioFromExtras(extras);
        // When the extras yield no folio, or one that is not viewable, the activity finishes
        // without creating any controllers or handlers.
        if ( (folio == null) || !folio.isViewable()) {

            DpsLog.e(FOLIO_VIEW, "Failed to load a folio from the Activity extras");
            finish();
        }
        else {
            // Must come first, because the storage handler and the view model's orientation query
            // below both work from the current folio.
            _viewModel.setCurrentFolio(folio);
            // Finishes the activity when the volume that holds the current folio is no longer
            // known to StorageUtils, or can no longer be written.
            _storageChangedHandler = new Signal.Handler<Void>() {

                @Override
                public void onDispatch(final Void impl) {
                    Folio folio = _viewModel.getCurrentFolio();
                    if (folio != null) {
                        StorageLocation sl = _storageUtils.getLocation(folio.getVolumeId());
                        if ((sl == null) || !sl.canWrite()) {
                            // storage location removed
                            DpsLog.e(FOLIO_VIEW, "Storage location removed");
                            FolioActivity.this.finish();
                        }
                    }
                }
            };
            _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

            _hudController = _controllerFactory.createHudViewController(this, folio);
            _hudController.hideHud();

            final SupportedOrientations orientationToRequest = _viewModel.getOrientationToRequest();
            // NONE means the folio offers no orientation it can be shown in. This is reported as a
            // parse error and the activity finishes.
            if (orientationToRequest == SupportedOrientations.NONE) {
                DpsLog.toast(FOLIO_VIEW, getString(R.string.error_parsing_articles));
                finish();
            }
            else {
                
                Orientation currentOrientation = _deviceUtils.getCurrentOrientation();
                
                // Example: with PORTRAIT_ONLY and the device held in LANDSCAPE, rotation is
                // needed. Any other supported-orientation value leaves the flag false.
                if (orientationToRequest == SupportedOrientations.PORTRAIT_ONLY) {
                    _activityNeedsRotation = (currentOrientation == Orientation.LANDSCAPE);
                } else if (orientationToRequest == SupportedOrientations.LANDSCAPE_ONLY) {
                    _activityNeedsRotation = (currentOrientation == Orientation.PORTRAIT);
                }
                
                // The orientation is requested even when rotation is needed. The rotation then
                // leads to a recreated activity, in which the check passes and setup completes.
                _deviceUtils.setRequestedOrientation(this, orientationToRequest, true);

                // Don't re-create controller if activity is rotating.
                if (!_activityNeedsRotation) {

                    // Points the hardware volume keys at the music stream while this activity is
                    // shown.
                    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

                    _navigationController.setCurrentFolio(folio);
                    // These two handlers are registered only on this path, which is why onDestroy
                    // removes them only when no rotation was needed.
                    _navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
                    _navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);
                    
                    _folioViewController = _controllerFactory.createFolioController(folio, this);
                    
                    // The controller's view is cast to FolioDrawerLayout because toggleToc depends
                    // on its drawer methods.
                    _contentView = (FolioDrawerLayout) _folioViewController.getView();
                    this.setContentView(_contentView);

                    // Records the orientation the folio is laid out for. shouldRecreate later
                    // compares it with the device orientation.
                    _viewModel.setCurrentOrientation(currentOrientation);

                    _gestureListener.setRoot(_contentView);
                    // Handles single taps that the content did not consume. Such a tap hides the
                    // soft keyboard, clears focus and toggles the HUD. Double taps are left
                    // unhandled, which the false return values signal.
                    _gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                        public boolean onSingleTapConfirmed(MotionEvent event) {
                            // Hide the soft keyboard
                            if (getCurrentFocus() != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                getCurrentFocus().clearFocus();
                            }
                            if (_hudController != null) {
                                if (_hudController.hudIsVisible()) {
                                    _hudController.hideHud();
                                }
                                else {
                                    _hudController.showHud();
                                }
                                return true;
                            }
                            else {
                                return false;
                            }
                        }

                        public boolean onDoubleTapEvent(MotionEvent event) {
                            return false;
                        }

                        public boolean onDoubleTap(MotionEvent event) {
                            return false;
                        }
                    });

                    String folioId = folio.getId();
                    // Picks the article the parse starts from. At the beginning position it is 0
                    // for left binding and the last index for right binding, so 12 articles give
                    // 11. Otherwise the saved focus index is used.
                    int focusIndex = 0;
                    if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
                        if (folio.isRightBinding()) {
                            focusIndex = folio.getArticles().size() - 1;
                        }
                    }
                    else {
                        focusIndex = folio.getScrollPosition().getFocusIndex();
                    }

                    // Any earlier parse is cancelled and replaced while the lock is held, so the
                    // completion handler cannot clear the new operation halfway through the swap.
                    synchronized (_folioParseOperationLock) {
                        if (_folioParseOperation != null) {
                            _folioParseOperation.cancel();
                            _folioParseOperation = null;
                        }

                        _folioParseOperation = _operationFactory.createFolioParse(folio,
                                                                                  focusIndex);
                        // addOnce detaches the handler after its first dispatch.
                        _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);
                        DpsLog.d(FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);

                        try {
                            // A DoubleStartException is only logged, and the operation stays
                            // stored, so onDestroy can still cancel it.
                            _folioParseOperation.start(_executor);
                        }
                        catch (Operation.DoubleStartException e) {
                            DpsLog.e(FOLIO_VIEW, e);
                        }
                    }
                }
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The HUD is hidden on every resume. The activity is recreated only when the orientation
        // it was laid out for no longer matches the device.
        _hudController.hideHud();
        if (this.shouldRecreate()) {

            this.recreateActivity();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Touch events that no view consumed are passed to the folio gesture detector, whose
        // result decides whether the event counts as handled.
        return _gestureDetector.onTouchEvent(event);
    }

    /**
     * A "folioId" extra is looked up in the library model. Otherwise "folio_dir" is combined with
     * the optional "folio_scheme" (default file) and "folio_manifest" (default Folio.xml), and
     * that manifest is parsed. Null results from missing extras, a missing directory, a read or
     * parse failure, or a failed setup.
     */
    private Folio getFolioFromExtras(Bundle extras) {

        Folio folioUnderView = null;

        if (extras == null) {
            DpsLog.e(FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
        }
        else {
            String folioId = extras.getString("folioId");

            if (folioId != null) {
                folioUnderView = _libraryModel.getFolios().get(folioId);
            } else {
                Object folioRootDir = extras.get("folio_dir");
                if (folioRootDir == null) {
                    DpsLog.e(FOLIO_CONTROLLER, "Folio root directory was null");
                } else {
                    Object folioSchemeObj = extras.get("folio_scheme");
                    String folioScheme = folioSchemeObj instanceof String ? (String) folioSchemeObj : ContentResolver.SCHEME_FILE;
                    Object folioManifestObj = extras.get("folio_manifest");
                    String folioManifest = folioManifestObj instanceof String ? (String) folioManifestObj : "Folio.xml";
                    Uri folioRootDirUri = null;
                    if (folioRootDir instanceof Uri) {
                        folioRootDirUri = (Uri) folioRootDir;
                    }
                    else {
                        folioRootDirUri = Uri.parse(folioScheme + "://" + folioRootDir.toString());
                    }
                    Uri folioManifestUri = Uri.withAppendedPath(folioRootDirUri, folioManifest);
                    Context context = this.getApplicationContext();
                    try {
                        // Opening through the ContentResolver means both file and content URIs can
                        // be read.
                        InputStream stream = context.getContentResolver().openInputStream(folioManifestUri);
                        folioUnderView = _folioXmlReader.readTopLevelFolioXml(stream, folioRootDirUri);
                        // A folio that cannot be marked as installed and viewable is discarded, so
                        // the caller finishes the activity.
                        if (!setupForInternalProduct ( folioUnderView )) {
                            folioUnderView = null;
                        }
                    }
                    catch (FolioReaderException e) {
                        DpsLog.e(FOLIO_VIEW, e);
                    }
                    catch (FileNotFoundException e) {
                        DpsLog.e(FOLIO_VIEW, e);
                    }
                }
            }
        }

        return folioUnderView;
    }

    /**
     * Reads the modificationKey field declared on ContentImpl through reflection, since the
     * setters below require it. With it, the folio and each of its parts are marked installed, and
     * the folio is marked viewable on the volume "internal". Any exception, including a folio that
     * is not a ContentImpl, is logged and returns false.
     */
    private boolean setupForInternalProduct(Folio folio)
    {
        try {
            Field f = ContentImpl.class.getDeclaredField("modificationKey");
            f.setAccessible(true);
            ModificationKey mKey = (ModificationKey) f.get(folio);
            folio.setInstalled(mKey, true);
            folio.setViewable(mKey, true);
            // The storage-changed handler later looks up this volume id through
            // StorageUtils.getLocation.
            folio.setVolumeId(mKey, "internal");

            Iterator<String> i = folio.getPartsMap().keySet().iterator();
            while (i.hasNext()) {
                folio.getPartsMap().get(i.next()).setInstalled(mKey, true);
            }
            return true;

        } catch (Exception e) {
            DpsLog.e(FOLIO_VIEW, e);
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // When focus returns while the HUD is hidden, the window goes back to fullscreen.
        if(hasFocus && !_hudController.hudIsVisible()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Persist folio model
        final Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            // The folio captured at pause time is persisted on the background executor, which
            // keeps the database write off the UI thread. SQL errors are only logged.
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    DpsLog.d(FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());
                    try {
                        folio.persist();
                    }
                    catch (SQLException e){
                        DpsLog.e(DATABASE, e);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup runs only when the activity is finishing or being rebuilt for a configuration
        // change. Any other destroy releases nothing here.
        if ((this.isFinishing()) || (this.isChangingConfigurations())) {
            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    _folioParseOperation.cancel();
                    _folioParseOperation = null;
                }
            }

            if(_folioViewController != null) {
                _folioViewController.onDestroy();
                _folioViewController = null;
            }

            // Frees the renderer and bitmap resources used while showing this folio.
            _rendererFactory.releaseResources();
            _bitmapFactory.releaseResources ( false );

            // Clears the view model's folio and orientation state, which onCreate sets again when
            // the activity is recreated.
            _viewModel.setCurrentFolio(null);
            _viewModel.setCurrentOrientation(null);
            
            // The navigation handlers were added only when no rotation was needed, so they are
            // removed under the same condition.
            if (!_activityNeedsRotation) {
                _navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
                _navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
            }

            _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // The menu is built only once the folio view exists. The about item is removed from it,
        // and the back item is shown only while an earlier reading position exists.
        if (_folioViewController != null) {
            this.getMenuInflater().inflate(R.menu.folio_menu, menu);
            menu.removeItem(R.id.action_about);
            
            _backButton = menu.findItem(R.id.action_back);
            _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
        }

        return true;

    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Items not listed here go to the superclass, and its answer becomes the result.
        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                _navigationController.gotoLibrary();
                break;
            case R.id.action_toc:
                this.toggleToc();
                break;
            case R.id.action_back:
                _navigationController.goToLastSavedPosition();
                break;
            case R.id.action_about:
                showAboutDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DpsLog.d(ACTIVITY, "%s@%s - onNewIntent()", getClass().getSimpleName(), Integer.toHexString(hashCode()));

        final Bundle extras = intent.getExtras();
        final Folio folio = this.getFolioFromExtras(extras);
        // The reset flag forces recreation even when the extras resolve to the current folio.
        final boolean isReset = (extras != null) && extras.getBoolean("isResetActivity");

        // Folios are compared by reference. setIntent runs before recreate so that the rebuilt
        // activity's onCreate reads the new extras.
        if (((folio != null) && (folio != _viewModel.getCurrentFolio())) || isReset) {
            this.setIntent(intent);

            // recreate, onCreate will set up view correctly
            this.recreate();
        }
    }


    /**
     * The parse-completion handler can be dispatched from the background operation, so the toast
     * and finish are moved onto the UI thread.
     */
    private void postParseError(final Throwable error) {
        this.runOnUiThread(new Runnable() {

            public void run() {
                DpsLog.toast(FOLIO_VIEW, getString(R.string.error_parsing_articles));
                finish();
            }

        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DpsLog.d(ACTIVITY, "%s@%s - onConfigurationChanged()", getClass().getSimpleName(), Integer.toHexString(hashCode()));

        super.onConfigurationChanged(newConfig);
        // Uses the same rule as onResume: the activity is recreated only when it is not behind the
        // keyguard, the screen is on and the orientations differ.
        if (this.shouldRecreate() ) {
            this.recreateActivity();
        }
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // The hardware menu key toggles the table-of-contents drawer instead of opening the
        // options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.toggleToc();
            isHandled = true;
        }
        else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }
    
    /**
     * Opens or closes the left drawer, whichever applies, and hides the HUD in either case, even
     * when no content view exists.
     */
    private void toggleToc() {
        if (_contentView != null) {
            if (_contentView.isDrawerOpen(Gravity.LEFT)) {
                _contentView.closeDrawer(Gravity.LEFT);
            } else {
                _contentView.openDrawer(Gravity.LEFT);
            }
        }
        _hudController.hideHud();
    }
    
    /**
     * Shows the local storage ids of the folio and of the article at the saved focus index. The
     * dialog is attached to whatever activity MainApplication reports as current.
     */
    private void showAboutDialog() {
        Folio folio = _viewModel.getCurrentFolio();

        if (folio != null) {
            String message = "";

            String folioId = folio.getLocalStorageId();
            message += "Folio ID: " + folioId + "\n";

            String articleId = folio.getArticles().get(folio.getScrollPosition().getFocusIndex()).getLocalStorageId();
            message += "Article ID: " + articleId;

            Activity activity = MainApplication.getCurrentActivity();

            if (activity != null) {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(R.string.dialog_ok, null)
                        .show();
            }
            else {
                DpsLog.e(ACTIVITY, "Cannot show about dialog because the currentActivity is null");
            }

        }
    }
    
    /**
     * Compares the orientation stored in the view model in onCreate with the device's current
     * orientation.
     */
    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
        final Orientation orientation = _viewModel.getCurrentOrientation();
        Orientation currentOrientation = _deviceUtils.getCurrentOrientation();
        return (currentOrientation == orientation);
    }

    /**
     * Returns true only when the keyguard is not restricting input, the screen is on and the
     * displayed orientation differs from the device's.
     */
    private boolean shouldRecreate() {
        final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        return ( !this.isActivityPaused() &&
                pm.isScreenOn() &&
                !isDisplayedFolioOrientationMatchDeviceOrientation());
    }

    private void recreateActivity() {
        // Recreation is queued through ThreadUtils on the UI thread rather than run inside the
        // calling lifecycle callback.
        _threadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                FolioActivity.this.recreate();
            }
        }, 1, false);
    }

    private boolean isActivityPaused() {
        // Reports whether the keyguard is currently restricting input, in other words whether the
        // lock screen is up.
        KeyguardManager km = (KeyguardManager) MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
}
