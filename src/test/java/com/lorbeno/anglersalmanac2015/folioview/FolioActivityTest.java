/*
 * Drives FolioActivity under Robolectric on the sample folio or on small folios written into a
 * temporary folder, and checks the outcome through the NavigationController of the application
 * graph. Parsing and rendering post work back to the main looper, so tests idle it once or poll it
 * through waitFor. Touches go through dispatchTouchEvent, and menu items are checked on a RoboMenu
 * that the test asks the activity to fill. The HUD counts as shown while the window lacks
 * FLAG_FULLSCREEN.
 */
package com.lorbeno.anglersalmanac2015.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.R;
import com.lorbeno.anglersalmanac2015.content.AssetView;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle.ReadyState;
import com.lorbeno.anglersalmanac2015.foliomodel.Tile;
import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.folioview.toc.TocListView;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {

    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestDatabase.release();
    }

    private static Intent intentFor(File folioDir) {
        // The folio_dir extra carries the folder path. Without it the activity finishes, as
        // noExtrasFinishes checks.
        return new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", folioDir.getPath());
    }

    private static NavigationController navigation() {
        // This is looked up from the application graph on each call, and the tests read the
        // current article from it.
        return MainApplication.getApplication().getApplicationGraph().get(NavigationController.class);
    }

    /** Runs the main looper while the background parse and renderers work, until done. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // It runs at most 500 rounds of a 10 ms sleep followed by an idle, about five seconds in
        // all. The sleep lets background threads work, and the idle runs what they posted to the
        // main thread.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check lets a condition that becomes true in the final round pass. Otherwise the
        // test fails with "timed out".
        assertTrue("timed out", done.call());
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // Only views that are shown count, so views that are hidden or inside a hidden ancestor
        // are left out of the result.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        // The search is depth-first. The loop body never runs for a view that is not a ViewGroup,
        // which ends the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** A folio of articles a1, a2, … with the given orientations, each with an empty layout. */
    private File writeFolio(boolean rightBinding, String... orientations) throws Exception {
        File dir = _tmp.newFolder();
        // For example, writeFolio(false, "BOTH", "PORTRAIT_ONLY") writes articles a1 (BOTH) and a2
        // (PORTRAIT_ONLY), each in a folder named after its id with a 100×100 descriptor that has
        // no tiles.
        StringBuilder xml = new StringBuilder("<folio id=\"f\" title=\"F\" rightBinding=\"" + rightBinding + "\"><articles>");
        for (int i = 1; i <= orientations.length; i++) {
            // i counts from 1 so that the ids and folders read a1, a2, …, which is why the
            // orientation index is i - 1.
            xml.append("<article id=\"a" + i + "\" title=\"A" + i + "\" folder=\"a" + i + "\" supportedOrientations=\"" + orientations[i - 1] + "\"/>");
            new File(dir, "a" + i).mkdir();
            Files.write(new File(dir, "a" + i + "/Folio.xml").toPath(),
                    "<articleDescriptor portraitSize=\"100,100\" landscapeSize=\"100,100\"/>".getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(dir, "Folio.xml").toPath(), xml.append("</articles></folio>").toString().getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    @Test
    public void sampleFolioShowsItsFirstArticlesTiles() throws Exception {
        final FolioActivity activity = Robolectric.buildActivity(FolioActivity.class,
                intentFor(new File("samples/folio").getAbsoluteFile())).setup().get();
        final Article first = navigation().getCurrentArticle();
        assertEquals("cover", first.getId());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = new ArrayList<String>();
                for (AssetView view : find(activity.getWindow().getDecorView(), AssetView.class, new ArrayList<AssetView>())) {
                    // An asset view counts as shown only once it is READY_TO_DISPLAY and holds a
                    // drawable. Its uri string is compared with the tile content uris.
                    if (view.getLifecycleDelegate().getReadyState() == ReadyState.READY_TO_DISPLAY && view.getDrawable() != null) {
                        shown.add(view.getAsset().uri.toString());
                    }
                }
                List<Tile> tiles = first.getTiles(Orientation.PORTRAIT);
                for (Tile tile : tiles) {
                    if (!shown.contains(tile.content.uri.toString())) {
                        return false;
                    }
                }
                // With no tiles the loop would succeed vacuously, so an empty list is reported as
                // not done.
                return !tiles.isEmpty();
            }
        });
    }

    @Test
    public void pdfTileWithoutBrowseThumbnailIsBuilt() throws Exception {
        File dir = writeFolio(false, "BOTH");
        // This replaces a1's empty descriptor with one that has a single PDF tile and no
        // browseThumbnail element.
        Files.write(new File(dir, "a1/Folio.xml").toPath(), ("<articleDescriptor portraitSize=\"100,100\" landscapeSize=\"100,100\">"
                + "<portraitTiles><tile bounds=\"0,0,100,100\"><content><pdfAsset uri=\"p.pdf\"/></content></tile></portraitTiles>"
                + "</articleDescriptor>").getBytes(StandardCharsets.UTF_8));
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, intentFor(dir)).setup().get();
        // A single idle runs the posted work, and the test only needs some shown AssetView to
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(find(activity.getWindow().getDecorView(), AssetView.class, new ArrayList<AssetView>()).isEmpty());
    }

    @Test
    public void newIntentWithoutExtrasKeepsTheReader() throws Exception {
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class,
                intentFor(writeFolio(false, "BOTH", "BOTH"))).setup();
        // The new intent has no folio_dir. The reader must stay open on a1 instead of finishing.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class));
        assertFalse(controller.get().isFinishing());
        assertEquals("a1", navigation().getCurrentArticle().getId());
    }

    @Test
    public void noExtrasFinishes() {
        // Only create runs here, and the intent carries no extras.
        assertTrue(Robolectric.buildActivity(FolioActivity.class).create().get().isFinishing());
    }

    @Test
    public void folioWithNoUsableOrientationFinishesWithToast() throws Exception {
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class,
                intentFor(writeFolio(false, "PORTRAIT_ONLY", "LANDSCAPE_ONLY"))).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_parsing_articles), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightBoundFolioOpensOnItsLastArticle() throws Exception {
        // With rightBinding true, the reader opens on the last article, a3, and not on a1.
        Robolectric.buildActivity(FolioActivity.class, intentFor(writeFolio(true, "BOTH", "BOTH", "PORTRAIT_ONLY"))).setup();
        assertEquals("a3", navigation().getCurrentArticle().getId());
    }

    @Test
    public void tocNavigationThenBackReturnsToTheSavedPosition() throws Exception {
        final FolioActivity activity = Robolectric.buildActivity(FolioActivity.class,
                intentFor(writeFolio(false, "BOTH", "BOTH", "BOTH"))).setup().get();
        // Robolectric shows no action bar menu: the test creates the menu the activity fills.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Back starts hidden because no reading position has been saved yet.
        assertFalse(menu.findItem(R.id.action_back).isVisible());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_toc));
        TocListView toc = find(activity.getWindow().getDecorView(), TocListView.class, new ArrayList<TocListView>()).get(0);
        // Clicking position 2 picks the third entry, a3. The drawer view argument is not needed.
        toc.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a3", navigation().getCurrentArticle().getId());
        assertFalse("choosing closes the drawer", toc.isShown());
        // TOC navigation saves the previous position, so back becomes visible. Going back returns
        // to a1 and leaves nothing more to go back to.
        assertTrue(menu.findItem(R.id.action_back).isVisible());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_back));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a1", navigation().getCurrentArticle().getId());
        assertFalse(navigation().canGoToPreviousReadingPosition());
        assertFalse(menu.findItem(R.id.action_back).isVisible());
    }

    /** A touch from fromX to toX through the window. */
    private static void touch(FolioActivity activity, float fromX, float toX) {
        // The touch is a down, a move to the midpoint 20 ms later and an up at 40 ms, all at y
        // 300. A swipe from 400 to 100 moves leftwards.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    /** A tap. Robolectric's getCurrentFocus gives only what a test sets: the focused view, as Android does. */
    private static void tap(FolioActivity activity) {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        touch(activity, 200, 200);
        // Idling one second runs the delayed work a tap triggers before the HUD is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean hudShown(FolioActivity activity) {
        // The HUD is taken as shown exactly when the FLAG_FULLSCREEN bit is clear in the window
        // flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    @Test
    public void flingTurnsTheArticleWithoutSavingAPosition() throws Exception {
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class,
                intentFor(writeFolio(false, "BOTH", "BOTH"))).setup().get();
        touch(activity, 400, 100);
        assertEquals("a2", navigation().getCurrentArticle().getId());
        // Turning articles by fling saves no position, unlike TOC navigation.
        assertFalse(navigation().canGoToPreviousReadingPosition());
        touch(activity, 100, 400);
        assertEquals("a1", navigation().getCurrentArticle().getId());
    }

    @Test
    public void tapsShowAndHideTheHudAndItsTimerHidesIt() throws Exception {
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class,
                intentFor(writeFolio(false, "BOTH"))).setup().get();
        // As on a device: in touch mode a cleared focus goes to no view unless the reader takes it back.
        activity.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        tap(activity);
        assertTrue(hudShown(activity));
        tap(activity);
        assertFalse(hudShown(activity));
        // The third tap shows the HUD again. The extra five seconds of idling let its timer hide
        // it.
        tap(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse("the timer hides it", hudShown(activity));
    }

    @Test
    public void aTapWithNoFocusedViewShowsTheHud() throws Exception {
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class,
                intentFor(writeFolio(false, "BOTH"))).setup().get();
        // This is the case where getCurrentFocus returns null, as when nothing has focus.
        shadowOf(activity).setCurrentFocus(null);
        touch(activity, 200, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(hudShown(activity));
    }

    @Test
    public void finishedReaderNoLongerFollowsNavigation() throws Exception {
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class,
                intentFor(writeFolio(false, "BOTH", "BOTH"))).setup();
        RoboMenu menu = new RoboMenu(controller.get());
        controller.get().onCreateOptionsMenu(menu);
        controller.get().finish();
        // The activity is finished and taken through pause, stop and destroy before the navigation
        // below.
        controller.pause().stop().destroy();
        // The content frame's first child is the folio view, and its first child is the container
        // the article views go into.
        ViewGroup folioView = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);

        navigation().goToArticle("a2");
        shadowOf(Looper.getMainLooper()).idle();
        // After goToArticle("a2"), the destroyed reader must neither build an article view nor
        // show the back item.
        assertEquals("no article view", 0, ((ViewGroup) folioView.getChildAt(0)).getChildCount());
        assertFalse(menu.findItem(R.id.action_back).isVisible());
    }
}
