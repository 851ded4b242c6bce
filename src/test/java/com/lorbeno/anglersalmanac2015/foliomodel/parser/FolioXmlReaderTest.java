/*
 * Tests FolioXmlReader, taken from the application graph, in four ways: on the top-level sample
 * folio, on each sample article's own Folio.xml, on inline XML that uses every overlay type, and
 * on broken XML that must raise FolioReaderException. The reader resolves relative asset uris
 * against the folder passed with each stream. After every test the test database is released.
 */
package com.lorbeno.anglersalmanac2015.foliomodel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;
import android.net.Uri;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.foliomodel.*;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.vo.ArticleDescriptor;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolioXmlReaderTest {

	/**
	 * The path is absolute so that it compares equal with the roots and file uris the reader
	 * derives from it.
	 */
	private static final File SAMPLE = new File("samples/folio").getAbsoluteFile();

	private final FolioXmlReader _reader = MainApplication.getApplication().getApplicationGraph().get(FolioXmlReader.class);

	@After
	public void tearDown() {
		TestDatabase.release();
	}

	@Test
	public void readsTheSampleFolioItsArticlesTilesAndOverlays() throws Exception {
		Folio folio = _reader.readTopLevelFolioXml(new FileInputStream(new File(SAMPLE, "Folio.xml")), Uri.fromFile(SAMPLE));
		assertEquals("sample", folio.getId());
		assertFalse(folio.isRightBinding());
		assertEquals(SAMPLE, folio.getRoot());
		List<Article> articles = folio.getArticles();
		// The sample lists three articles. Index 0 is the cover, index 1 is rivers and index 2 is
		// the tackle article read further down.
		assertEquals(3, articles.size());
		assertEquals("rivers", articles.get(1).getId());
		assertEquals(SupportedOrientations.BOTH, articles.get(1).getSupportedOrientations());
		assertEquals(new File(SAMPLE, "rivers"), articles.get(1).getRoot());

		ArticleDescriptor rivers = read(articles.get(1));
		// The 768×2048 portrait page is split into two tiles. The second tile's Rect runs from top
		// 1024 to bottom 2048 across the full width.
		assertEquals(new Dimension(768, 2048), rivers.portraitSize);
		assertEquals(2, rivers.portraitTiles.size());
		Tile bottom = rivers.portraitTiles.get(1);
		assertEquals(new Rect(0, 1024, 768, 2048), bottom.bounds);
		// The relative uri bottom.png resolves under the article's root folder, and the following
		// check confirms that the file really exists in the sample.
		assertEquals(Uri.fromFile(new File(SAMPLE, "rivers/bottom.png")), bottom.content.uri);
		assertTrue(new File(bottom.content.uri.getPath()).isFile());

		ArticleDescriptor cover = read(articles.get(0));
		assertTrue(cover.portraitTiles.get(0).browseThumbnail instanceof RasterAsset);
		ImageOverlay badge = (ImageOverlay) cover.overlays.get(0);
		assertEquals(new Dimension(200, 200), ((RasterAsset) badge.landscapeAsset).size);
		HyperlinkOverlay link = (HyperlinkOverlay) cover.overlays.get(1);
		assertEquals(Uri.parse("navto://rivers"), link.uri);
		assertEquals(new Rect(84, 800, 684, 920), link.portraitBounds);

		ArticleDescriptor tackle = read(articles.get(2));
		assertTrue(tackle.trustedContent);
		assertTrue(tackle.landscapeTiles.get(0).content instanceof HtmlAsset);
	}

	@Test
	public void readsEveryOverlayTypeAndOrdersTilesForTheBinding() throws Exception {
		// The tiles are listed pdf first, then raster. Passing true to readArticleFolioXml, which
		// the test name ties to the binding, should give them back in reverse order, as the
		// assertions below expect.
		String xml = "<articleDescriptor portraitSize='200,100'><portraitTiles>"
				+ "<tile bounds='0,0,100,100'><content><pdfAsset uri='a.pdf'/></content></tile>"
				+ "<tile bounds='100,0,100,100'><content><rasterAsset uri='b.png' size='100,100'/></content></tile>"
				+ "</portraitTiles><overlays>"
				+ "<buttonOverlay id='b' portraitBounds='0,0,10,10'><bindings><onEventOverlayBinding type='CLICK'><action>"
				+ "<openLinkAction uri='http://example.com' openInApplication='true'/></action></onEventOverlayBinding></bindings>"
				+ "<portraitNormalAsset><rasterAsset uri='up.png'/></portraitNormalAsset></buttonOverlay>"
				+ "<multiStateOverlay id='m' landscapeBounds='0,0,10,10' defaultStateIndex='1' autoPlay='true'><states>"
				+ "<state name='one'><asset><rasterAsset uri='1.png'/></asset></state>"
				+ "<state name='two'><overlays><webviewOverlay id='w' uri='page.html#top'/></overlays></state></states></multiStateOverlay>"
				+ "<videoOverlay id='v' portraitBounds='0,0,1,1' uri='movie.mp4'/>"
				+ "<scrollableFrameOverlay id='s'><content><htmlAsset uri='s.html'/></content></scrollableFrameOverlay>"
				+ "<imageSequenceOverlay id='q' fps='24'><images><rasterAsset uri='1.png'/><rasterAsset uri='2.png'/></images></imageSequenceOverlay>"
				+ "<imagePanOverlay id='p'><image><rasterAsset uri='pan.png'/></image></imagePanOverlay>"
				+ "<audioOverlay id='a' uri='song.mp3' title='Song'/>"
				+ "</overlays></articleDescriptor>";
		// This folder does not have to exist. The reader only resolves uris against it, so 1.png
		// becomes the file /folio/article/1.png.
		File folder = new File("/folio/article");
		ArticleDescriptor d = _reader.readArticleFolioXml(stream(xml), folder, true);
		assertTrue(d.portraitTiles.get(0).content instanceof RasterAsset);
		assertTrue(d.portraitTiles.get(1).content instanceof PdfAsset);
		// Seven overlays sit directly under overlays: button, multi-state, video, scrollable
		// frame, image sequence, image pan and audio, at indexes 0 to 6. The webview inside a
		// state is not counted.
		assertEquals(7, d.overlays.size());
		OpenLinkAction action = (OpenLinkAction) ((ButtonOverlay) d.overlays.get(0)).bindings.get(0).action;
		assertEquals("http://example.com", action.uri.toString());
		assertTrue(action.openInApplication);
		// The XML gives no requestNavigationConfirmation attribute, so this checks its default.
		assertFalse(action.requestNavigationConfirmation);
		MultiStateOverlay multi = (MultiStateOverlay) d.overlays.get(1);
		assertEquals(1, multi.defaultStateIndex);
		assertEquals(Uri.fromFile(new File(folder, "1.png")), multi.states.get(0).asset.uri);
		// The #top fragment must survive the resolution of page.html against the folder.
		assertEquals("top", ((WebviewOverlay) multi.states.get(1).overlays.get(0)).uri.getFragment());
		assertEquals(2, ((ImageSequenceOverlay) d.overlays.get(4)).images.size());
		assertEquals("Song", ((AudioOverlay) d.overlays.get(6)).title);
	}

	@Test
	public void refusesWhatTheFormatDoesNotHave() {
		// Each input breaks the format in a different way: an unknown child tiles, an unknown
		// attribute colour, a tile where an overlay belongs, a bounds value with three numbers,
		// and an unclosed document.
		for (String xml : new String[] { "<articleDescriptor><tiles/></articleDescriptor>",
				"<articleDescriptor><overlays><imageOverlay id='i' colour='red'/></overlays></articleDescriptor>",
				"<articleDescriptor><overlays><tile/></overlays></articleDescriptor>",
				"<articleDescriptor><portraitTiles><tile bounds='0,0,1'/></portraitTiles></articleDescriptor>",
				"<articleDescriptor>" }) {
			try {
				_reader.readArticleFolioXml(stream(xml), new File("/x"), false);
				// fail throws an AssertionError that the catch below does not catch, so a parse
				// that succeeds fails the test and names the XML.
				fail(xml);
			}
			catch (FolioReaderException expected) {
			}
		}
	}

	private ArticleDescriptor read(Article article) throws Exception {
		// Each article's descriptor is read from Folio.xml inside its own root, and that root is
		// also the folder relative uris resolve against.
		return _reader.readArticleFolioXml(new FileInputStream(new File(article.getRoot(), "Folio.xml")), article.getRoot(), false);
	}

	private static ByteArrayInputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}
}
