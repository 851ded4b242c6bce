/*
 * Drives the whole reader under Robolectric with native graphics on a 384x640dp xhdpi screen.
 * After the activity is set up, FolioViewModel and NavigationController are taken from the
 * application graph to read the current folio and to step through its articles with
 * goToNextArticle. Before each article is printed, waitUntilLoaded idles the main looper and uses
 * collect to gather every IContent view, and it repeats until all of them are READY_TO_DISPLAY.
 * print then walks the visible tree, and screenshot draws the decor view into a PNG.
 */
package com.lorbeno.anglersalmanac2015;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorbeno.anglersalmanac2015.content.AssetView;
import com.lorbeno.anglersalmanac2015.content.HtmlAssetView;
import com.lorbeno.anglersalmanac2015.content.IContent;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.folioview.FolioActivity;
import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the reader the way Android does: the manifest's MainApplication, then FolioActivity on an
 * Intent with "folio_dir" at the sample folio. Prints what the reader shows of each article and
 * writes a screenshot of each under target/. Not a test: run it with
 * mvn -q test -Dtest=ReaderExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w384dp-h640dp-xhdpi")
public class ReaderExample {

    @Test
    public void openSampleFolio() throws Exception {
        // A relative path resolves against the working directory, so it is made absolute once; the
        // "folio_dir" extra and the printed location then name the same place.
        File folioDir = new File("samples/folio").getAbsoluteFile();
        // Host quirk: the native graphics runtime sets itself up on its first use, which must not be
        // two renderer threads at once; a first decode on this thread does it.
        android.graphics.BitmapFactory.decodeFile(new File(folioDir, "cover/badge.png").getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra("folio_dir", folioDir.getPath());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and the folio has been opened before the graph objects are read.
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();

        FolioViewModel viewModel = MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class);
        NavigationController navigation = MainApplication.getApplication().getApplicationGraph().get(NavigationController.class);
        Folio folio = viewModel.getCurrentFolio();
        System.out.printf("Opened %s: \"%s\", %d articles, shown in %s%n", folioDir, folio.getTitle(),
                folio.getArticles().size(), viewModel.getCurrentOrientation());

        // The first article is the one shown on open, so only passes after the first move on; pass
        // i shows article i+1.
        for (int i = 0; i < folio.getArticles().size(); i++) {
            if (i > 0) {
                navigation.goToNextArticle();
            }
            View root = activity.getWindow().getDecorView();
            // The tree is searched afresh on each pass because moving to the next article replaces
            // the content views.
            waitUntilLoaded(root);
            Article article = navigation.getCurrentArticle();
            System.out.printf("%nArticle %d/%d \"%s\" (%s)%n", i + 1, folio.getArticles().size(), article.getTitle(), article.getId());
            print(root.findViewById(android.R.id.content), "  ");
            // The 1-based index keeps the files in reading order, for example
            // target/reader-example-2-<article id>.png for the second article.
            File png = new File("target/reader-example-" + (i + 1) + "-" + article.getId() + ".png");
            screenshot(root, png);
            System.out.println("  screenshot: " + png.getAbsolutePath());
        }
    }

    /** Lets the background renderers and the main looper run until no content is loading. */
    private static void waitUntilLoaded(View root) throws InterruptedException {
        // The loop runs at most 500 rounds, each advancing the looper clock by 50 ms and sleeping
        // 20 ms of real time, so it gives up after about 10 s of real time. It then returns
        // without error, and the article is printed in whatever state it reached.
        for (int i = 0; i < 500; i++) {
            // idleFor moves the paused main looper's clock forward and runs whatever falls due, so
            // delayed posts to the main thread fire as well as immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            List<IContent> contents = new ArrayList<IContent>();
            collect(root, contents);
            // An empty list counts as still loading, since just after navigation the new article's
            // content views may not yet be in the tree.
            boolean loading = contents.isEmpty();
            for (IContent content : contents) {
                loading |= content.getLifecycleDelegate().getReadyState() != IContentLifecycle.ReadyState.READY_TO_DISPLAY;
            }
            if (!loading) {
                return;
            }
            // Idling the looper only runs main-thread work, so the real sleep gives the background
            // renderer threads time to finish.
            Thread.sleep(20);
        }
    }

    /**
     * The walk is depth-first with each parent before its children, so nested IContent views are
     * all gathered as well.
     */
    private static void collect(View view, List<IContent> contents) {
        if (view instanceof IContent) {
            contents.add((IContent) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), contents);
            }
        }
    }

    /** The visible view tree: each view's class, its place on screen, and what it shows. */
    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect r = new Rect();
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // getGlobalVisibleRect returns false when no part of the view has visible area on screen,
        // and that case is labelled as not laid out.
        if (view.getGlobalVisibleRect(r)) {
            line.append(String.format(" %dx%d at (%d,%d)", r.width(), r.height(), r.left, r.top));
        } else {
            line.append(" (not laid out by Robolectric)");
        }
        if (view instanceof IContent) {
            line.append(' ').append(((IContent) view).getLifecycleDelegate().getReadyState());
        }
        // A view can have no asset yet, so the check avoids dereferencing null; only the last path
        // segment of the asset's uri is printed.
        if (view instanceof AssetView && ((AssetView) view).getAsset() != null) {
            line.append(' ').append(((AssetView) view).getAsset().uri.getLastPathSegment());
        }
        if (view instanceof HtmlAssetView) {
            line.append(' ').append(((HtmlAssetView) view).getAssetUrl());
        }
        if (view instanceof android.widget.TextView) {
            line.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View root, File png) throws Exception {
        // The bitmap takes the root's current size, so the root must already be laid out; a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The mkdirs result is ignored; if target/ still cannot be created, the FileOutputStream
        // below throws FileNotFoundException.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored by the encoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
