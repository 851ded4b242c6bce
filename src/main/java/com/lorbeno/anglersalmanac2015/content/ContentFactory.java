/*
 * Turns one tile of an article into the view that displays it, choosing the view by the kind of
 * asset the tile holds. contentForTile pulls out the tile's content and its optional raster
 * thumbnail and passes them to one of three private builders. Raster and PDF content become a
 * CrossfadeView layered over a thumbnail view, while HTML content becomes an HtmlAssetView. The
 * renderer factory, signal factory and lifecycle service handed to those views come from field
 * injection, and the graph shares a single instance.
 */
package com.lorbeno.anglersalmanac2015.content;

import android.content.Context;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.foliomodel.HtmlAsset;
import com.lorbeno.anglersalmanac2015.foliomodel.PdfAsset;
import com.lorbeno.anglersalmanac2015.foliomodel.RasterAsset;
import com.lorbeno.anglersalmanac2015.foliomodel.Tile;
import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.pdf.PdfManager;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory {

    /**
     * This field is package-private so the injection adapter in this package can assign it, and
     * like the other injected fields it is null until injection has run.
     */
    @Inject
    RendererFactory _rendererFactory;

    @Inject
    FolioViewUtils _folioViewUtils;

    @Inject
    BitmapFactory _bitmapFactory;

    @Inject
    PdfManager _pdfManager;

    @Inject
    FolioViewModel _folioViewModel;

    @Inject
    SignalFactory _signalFactory;

    @Inject
    ActivityLifecycleService _activityLifecycleService;

    /**
     * The constructor sets nothing, so an instance made with new outside the graph keeps null
     * fields, and the raster and PDF paths then throw a NullPointerException at the first renderer
     * lookup.
     */
    @Inject
    public ContentFactory() {}

    /**
     * Returns null when the tile is null or when its content is none of the three handled asset
     * types.
     */
    public IContent contentForTile(Article article, final Tile tile, Context context) {
        IContent result = null;
        if (tile != null) {

            RasterAsset thumbnail = null;
            // Only a raster thumbnail is used: a browse thumbnail of any other type, or none at
            // all, leaves thumbnail null, and the raster and PDF crossfades then get no background
            // layer.
            if (tile.browseThumbnail instanceof RasterAsset) {
                thumbnail = (RasterAsset)tile.browseThumbnail;
            }
            if (tile.content instanceof RasterAsset) {
                result = contentForRasterAsset(
                        article,
                        (RasterAsset)tile.content,
                        thumbnail,
                        context
                );
            } else if (tile.content instanceof PdfAsset) {
                result = contentForPdfAsset(
                        article,
                        (PdfAsset)tile.content,
                        thumbnail,
                        context
                );
            } else if (tile.content instanceof HtmlAsset) {
                result = contentForHtmlAsset(
                        article,
                        (HtmlAsset)tile.content,
                        thumbnail,
                        context
                );
            }
        }
        return result;
    }

    private CrossfadeView contentForRasterAsset(
            Article article,
            RasterAsset rasterAsset,
            RasterAsset thumbnailAsset,
            Context context
    ) {
        // Each asset gets its own AssetView and its own renderer. The thumbnail is tagged
        // TILE_BACKGROUND and the full image TILE_FOREGROUND.
        AssetView thumbnailView;
        if (thumbnailAsset == null) {
            thumbnailView = null;
        } else {
            thumbnailView = new AssetView(
                    context,
                    thumbnailAsset,
                    _rendererFactory.rendererForAsset(article, thumbnailAsset),
                    LoadPriority.ContentType.TILE_BACKGROUND,
                    _signalFactory
            );
        }
        AssetView fullView = new AssetView(
                context,
                rasterAsset,
                _rendererFactory.rendererForAsset(article, rasterAsset),
                LoadPriority.ContentType.TILE_FOREGROUND,
                _signalFactory
        );
        // Raster tiles have no viewport layer, so the third view slot is null.
        return new CrossfadeView(
                context,
                LoadPriority.ContentType.TILE_BACKGROUND,
                thumbnailView,
                fullView,
                null,
                _signalFactory,
                -1
        );
    }

    /**
     * As on the raster path, the thumbnail is optional: without one, the crossfade gets no
     * background view.
     */
    private CrossfadeView contentForPdfAsset(
            Article article,
            PdfAsset pdfAsset,
            RasterAsset thumbnailAsset,
            Context context
    ) {
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", pdfAsset.uri, (thumbnailAsset == null) ? null : thumbnailAsset.uri);
        AssetView thumbnailView = (thumbnailAsset == null) ? null : new AssetView(
                context,
                thumbnailAsset,
                _rendererFactory.rendererForAsset(article, thumbnailAsset),
                LoadPriority.ContentType.TILE_BACKGROUND,
                _signalFactory
        );
        // The same PDF asset feeds two views. This one takes a renderer with the last flag false
        // at TILE_FOREGROUND, and the next takes one with that flag true at TILE_VIEWPORT; both
        // pass false as the third argument.
        AssetView fullView = new AssetView(
                context,
                pdfAsset,
                _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, false),
                LoadPriority.ContentType.TILE_FOREGROUND,
                _signalFactory
        );
        AssetView viewportView = new AssetView(
                context,
                pdfAsset,
                _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, true),
                LoadPriority.ContentType.TILE_VIEWPORT,
                _signalFactory
        );
        // Unlike the raster path, this crossfade receives all three layers: the thumbnail, the
        // full PDF render and the viewport render.
        return new CrossfadeView(
                context,
                LoadPriority.ContentType.TILE_BACKGROUND,
                thumbnailView,
                fullView,
                viewportView,
                _signalFactory,
                -1
        );
    }

    private IContent contentForHtmlAsset(
            Article article,
            HtmlAsset htmlAsset,
            RasterAsset thumbnailAsset,
            Context context
    ) {
        // The thumbnail argument is ignored here, so HTML tiles get no crossfade and no renderer
        // from the renderer factory.
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // The article supplies its named anchor through getAndResetNamedAnchor while the view is
        // built, and its trusted-content flag passes straight to the view.
        return new HtmlAssetView(
                context,
                htmlAsset,
                LoadPriority.ContentType.TILE_FOREGROUND,
                article.getAndResetNamedAnchor(),
                article.isTrustedContent(),
                _signalFactory,
                _activityLifecycleService
        );
    }


}
