/*
 * Builds overlay views with the OverlayFactory that an ArticleViewController holds, then checks
 * how each kind behaves. It covers the sample folio's overlays at their portrait bounds,
 * hyperlinks to the browser, to WebViewActivity or to another article after confirmation,
 * multi-state overlays keeping their state in the controller, and audio overlays driving
 * MediaPlaybackManager and BackgroundAudioService. setUp makes a bare activity, a two-article
 * folio and a controller for its first article. Graph singletons such as NavigationController and
 * MediaPlaybackManager are shared across the tests.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.R;
import com.lorbeno.anglersalmanac2015.WebViewActivity;
import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.foliomodel.AudioOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.HyperlinkOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.MultiStateOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader;
import com.lorbeno.anglersalmanac2015.folioview.controller.ArticleViewController;
import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.library.operation.OperationFactory;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;

import dagger.ObjectGraph;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

	@Rule public TemporaryFolder _tmp = new TemporaryFolder();

	private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
	private Activity _activity;
	private Folio _folio;
	/** The article's controller: the overlays' data store, and the holder of the graph's OverlayFactory. */
	private ArticleViewController _controller;
	private OverlayFactory _factory;

	@Before
	public void setUp() throws Exception {
		_activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The folio has two articles, a1 and a2, in both orientations, so a navto link to a2 has a
		// target inside the folio.
		_folio = new Folio("f", "F", null, false, null, true, Arrays.asList(
				new Article("a1", "A1", "a1", SupportedOrientations.BOTH), new Article("a2", "A2", "a2", SupportedOrientations.BOTH)));
		_controller = new ArticleViewController(_activity, _folio.getArticles().get(0), Orientation.PORTRAIT);
		// The factory is read from the controller's private field by reflection, so the views are
		// built with the very instance the controller holds.
		Field factory = ArticleViewController.class.getDeclaredField("_overlayFactory");
		factory.setAccessible(true);
		_factory = (OverlayFactory) factory.get(_controller);
	}

	@After
	public void tearDown() {
		TestDatabase.release();
	}

	private IOverlayView build(Overlay overlay) {
		// Every overlay gets the same portrait box, 100x50 px with its top-left corner at (10,20);
		// only portrait bounds are set because build asks for PORTRAIT.
		overlay.portraitBounds = new Rect(10, 20, 110, 70);
		return _factory.contentForOverlay(_activity, _folio.getArticles().get(0), overlay, _controller, Orientation.PORTRAIT);
	}

	private View link(String uri, boolean openInApplication, boolean confirm) {
		HyperlinkOverlay link = new HyperlinkOverlay();
		link.id = "link";
		link.uri = Uri.parse(uri);
		link.openInApplication = openInApplication;
		// When confirmation is requested, a click opens a dialog first instead of following the
		// link at once.
		link.requestNavigationConfirmation = confirm;
		return build(link).getView();
	}

	@Test
	public void sampleOverlaysOfEveryTypeAreBuiltAtTheirBounds() throws Exception {
		File root = new File("samples/folio");
		Folio folio = _graph.get(FolioXmlReader.class).readTopLevelFolioXml(new FileInputStream(new File(root, "Folio.xml")), Uri.fromFile(root));
		Set<Class<?>> types = new HashSet<Class<?>>();
		for (Article article : folio.getArticles()) {
			// Passing Runnable::run runs the parse on the test thread, so the article's overlays
			// are known before its controller is built.
			_graph.get(OperationFactory.class).createArticleParse(article, false).start(Runnable::run);
			ArticleViewController controller = new ArticleViewController(_activity, article, Orientation.PORTRAIT);
			_activity.setContentView(controller.getView());
			// The tiles render in the background; the overlays come once they show.
			for (int i = 0; i < 100 && !controller.isShown(); i++) {
				Thread.sleep(50);
				// The wait is at most 100 rounds of 50 ms, about 5 s, and each round runs the
				// main-thread posts that are due; the overlay count is checked even if the
				// controller never showed.
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(article.getOverlays(Orientation.PORTRAIT).size(), controller.getOverlays().size());
			for (IOverlayView overlay : controller.getOverlays()) {
				View view = overlay.getView();
				Rect bounds = overlay.getData().portraitBounds;
				// The view's layout box must equal the overlay's portrait bounds exactly, and the
				// overlay id is given as the failure message.
				assertEquals(overlay.getData().id, bounds, new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
				types.add(view.getClass());
			}
			// The activity is reused for the next article, so this controller is destroyed before
			// the next one takes the content view.
			controller.onDestroy();
		}
		// The set must match exactly: each of these nine view classes must appear at least once
		// across the sample folio, and no other class may appear.
		assertEquals(new HashSet<Class<?>>(Arrays.asList(ImageOverlayView.class, ButtonOverlayView.class,
				MultiStateOverlayView.class, com.lorbeno.anglersalmanac2015.content.overlays.web.WebOverlayView.class, VideoOverlayView.class,
				ScrollableFrameOverlayView.class, ImageSequenceOverlayView.class, ImagePanOverlayView.class, AudioOverlayView.class)), types);
	}

	@Test
	public void hyperlinkClickOpensItsLinkInTheBrowserOrInTheApp() {
		// With openInApplication false, the click starts a plain ACTION_VIEW intent that carries
		// the link as its data.
		link("https://example.com/fly", false, false).performClick();
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// second click.
		Intent intent = shadowOf(_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/fly"), intent.getData());

		link("https://example.com/fly", true, false).performClick();
		intent = shadowOf(_activity).getNextStartedActivity();
		// With openInApplication true, the same URI goes to WebViewActivity instead.
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Uri.parse("https://example.com/fly"), intent.getData());
	}

	@Test
	public void hyperlinkToAnArticleOfTheFolioMovesTheReaderThereOnceConfirmed() {
		NavigationController navigation = _graph.get(NavigationController.class);
		// The navto link is resolved against the navigation's current folio, so that folio must be
		// set first.
		navigation.setCurrentFolio(_folio);
		link("navto://a2#pike", false, true).performClick();
		// The click alone only asks for confirmation, so the reader is still on a1.
		assertEquals("a1", navigation.getCurrentArticle().getId());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The move to the other article runs on the main looper, so it is idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a2", navigation.getCurrentArticle().getId());
		assertEquals("pike", navigation.getCurrentArticle().getAndResetNamedAnchor());
		// The jump records where the reader was, so going back to the previous reading position
		// becomes possible.
		assertTrue(navigation.canGoToPreviousReadingPosition());
	}

	@Test
	public void multiStateMovesToItsNextStateAndKeepsItInTheDataStore() {
		MultiStateOverlay overlay = new MultiStateOverlay();
		overlay.id = "seasons";
		for (String name : new String[] { "spring", "summer", "autumn" }) {
			MultiStateOverlay.State state = new MultiStateOverlay.State();
			state.name = name;
			overlay.states.add(state);
		}
		// The multi-state view is itself the ViewGroup, with one child per state in order, and
		// only the first child is visible at the start.
		ViewGroup view = (ViewGroup) build(overlay);
		assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
		view.performClick();
		// The click moves to state index 1 ("summer") and stores it in the controller under the
		// overlay id "seasons".
		assertEquals(1, _controller.getOverlayState("seasons"));
		assertEquals(View.GONE, view.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());

		// A view built again starts on the kept state; an autoplay one moves on by itself.
		overlay.autoPlay = true;
		// The rebuilt view reads its state from the same controller, so it opens on index 1 and
		// not on 0.
		view = (ViewGroup) build(overlay);
		assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
		((ViewGroup) _activity.findViewById(android.R.id.content)).addView(view);
		// Adding the view to the window attaches it, and moving the looper forward by exactly one
		// slideshow delay lets autoplay step once, from 1 to 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(overlay.slideshowDelayMs));
		assertEquals(View.VISIBLE, view.getChildAt(2).getVisibility());
		assertEquals(2, _controller.getOverlayState("seasons"));
	}

	@Test
	public void playingAnAudioOverlayStartsBackgroundAudioServiceWithItsNotification() throws Exception {
		File file = _tmp.newFile("birdsong.wav");
		// Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
		// can play it; this entry gives the file a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		AudioOverlay audio = new AudioOverlay();
		audio.id = "birdsong";
		audio.uri = Uri.fromFile(file);
		audio.title = "Dawn chorus";
		View view = build(audio).getView();
		MediaPlaybackManager manager = _graph.get(MediaPlaybackManager.class);
		Article article = _folio.getArticles().get(0);

		// The first click starts playback, and the manager starts the service through the
		// application context.
		view.performClick();
		assertTrue(manager.isPlaying(article, audio));
		Intent intent = shadowOf(MainApplication.getApplication()).getNextStartedService();
		assertEquals(BackgroundAudioService.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records startService, so the service is built from that intent and
		// given start command flags 0 and startId 1 to make it post its foreground notification.
		BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class, intent).create().startCommand(0, 1).get();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.layout.audio_notification, notification.contentView.getLayoutId());
		assertEquals("Dawn chorus", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("audio", notification.getChannelId());

		// A second click on the same overlay toggles playback off and stops the service.
		view.performClick();
		assertFalse(manager.isPlaying(article, audio));
		assertEquals(BackgroundAudioService.class.getName(), shadowOf(MainApplication.getApplication()).getNextStoppedService().getComponent().getClassName());

		// Archiving the folio (on the operation's thread) stops its media on the UI thread.
		view.performClick();
		// join makes sure informOfArchive has returned before the check, so playback still running
		// at that point shows that the stop was posted to the main looper rather than done on the
		// calling thread.
		Thread archive = new Thread(() -> manager.informOfArchive(_folio));
		archive.start();
		archive.join();
		assertTrue(manager.isPlaying(article, audio));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.isPlaying(article, audio));
	}
}
