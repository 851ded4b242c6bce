package com.lorbeno.anglersalmanac2015.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.lorbeno.anglersalmanac2015.foliomodel.Asset;
import com.lorbeno.anglersalmanac2015.foliomodel.PdfAsset;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.pdf.PdfManager;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers that turn an article's assets into bitmaps: raster files are decoded, PDFs
 * are drawn through the PdfManager.
 */
@Singleton
public class RendererFactory {

    /** Draws one asset; returns null when it cannot. */
    public interface Renderer {
        Bitmap render();
    }

    @Inject
    BitmapFactory _bitmapFactory;
    @Inject
    PdfManager _pdfManager;
    @Inject
    Context _context;

    @Inject
    public RendererFactory() {}

    /** A PDF asset is drawn at its own size, as by rendererForPdfAsset(article, asset, false, false). */
    public Renderer rendererForAsset(final Article article, final Asset asset) {
        if (asset instanceof PdfAsset) {
            return rendererForPdfAsset(article, (PdfAsset) asset, false, false);
        }
        return new Renderer() {
            @Override
            public Bitmap render() {
                RefCountedBitmap bitmap = _bitmapFactory.decodeFile(fileOf(asset).getPath());
                return (bitmap == null) ? null : bitmap.getBitmap();
            }
        };
    }

    /**
     * The first page of the PDF, at its own size (one point to a pixel), or fitted into the
     * screen for the viewport rendering. Overlays and tiles render alike.
     */
    public Renderer rendererForPdfAsset(final Article article, final PdfAsset asset, boolean overlay,
                                        final boolean viewport) {
        return new Renderer() {
            @Override
            public Bitmap render() {
                DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
                return viewport
                        ? _pdfManager.renderPage(fileOf(asset), 0, metrics.widthPixels, metrics.heightPixels)
                        : _pdfManager.renderPage(fileOf(asset), 0, 0, 0);
            }
        };
    }

    /** Closes the PDF documents kept open. */
    public void releaseResources() {
        _pdfManager.releaseResources();
    }

    /** Asset URIs are absolute file URIs (FolioXmlReader resolves them). */
    private static File fileOf(Asset asset) {
        return new File(asset.uri.getPath());
    }
}
