package com.lorbeno.anglersalmanac2015.pdf;

import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.FOLIO_VIEW;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders pages of PDF assets through the platform's PdfRenderer. The last document stays open for
 * the next page drawn from it; a PdfRenderer draws one page at a time, so rendering is serialised.
 */
@Singleton
public class PdfManager {

    private File _openFile;
    private ParcelFileDescriptor _descriptor;
    private PdfRenderer _renderer;

    @Inject
    public PdfManager() {}

    /**
     * Draws a page on white, scaled to fit maxWidth x maxHeight (0 x 0: at its own size in points).
     * Returns null when the file cannot be opened or drawn.
     */
    public synchronized Bitmap renderPage(File file, int pageIndex, int maxWidth, int maxHeight) {
        try {
            if (!file.equals(_openFile)) {
                releaseResources();
                _descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                _renderer = new PdfRenderer(_descriptor);
                _openFile = file;
            }
            PdfRenderer.Page page = _renderer.openPage(pageIndex);
            try {
                float scale = 1f;
                if (maxWidth > 0 && maxHeight > 0) {
                    scale = Math.min((float) maxWidth / page.getWidth(), (float) maxHeight / page.getHeight());
                }
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                        Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } finally {
                page.close();
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            DpsLog.e(FOLIO_VIEW, e, "Cannot render page %d of %s", pageIndex, file);
            releaseResources();
            return null;
        }
    }

    /** Closes the open document, if any. */
    public synchronized void releaseResources() {
        try {
            if (_renderer != null) {
                _renderer.close();
            }
            if (_descriptor != null) {
                _descriptor.close();
            }
        } catch (IOException | RuntimeException e) {
            DpsLog.w(FOLIO_VIEW, e, "Closing %s", _openFile);
        }
        _renderer = null;
        _descriptor = null;
        _openFile = null;
    }
}
