package com.lorbeno.anglersalmanac2015.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorbeno.anglersalmanac2015.foliomodel.Dimension;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.foliomodel.Tile;
import com.lorbeno.anglersalmanac2015.model.vo.ArticleDescriptor;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ModificationKey;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * An article of a folio. Id, title, folder and orientations come from the folio's manifest; the
 * tiles, size and overlays from the article's own manifest, once parsed (updateWith).
 */
@DatabaseTable
public class Article extends FolioPart {

	@Inject
	static PersistenceManager _persistenceManager;

	private static Dao<Article, String> _dao = null;

	public static synchronized Dao<Article, String> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(Article.class);
		}
		return _dao;
	}

	@DatabaseField(columnName = "title")
	private String _title;

	@DatabaseField(columnName = "folder")
	private String _folder;

	@DatabaseField(columnName = "supportedOrientations")
	private SupportedOrientations _supportedOrientations = SupportedOrientations.BOTH;

	private volatile ArticleDescriptor _descriptor;
	private String _namedAnchor;
	private final SignalFactory.SignalImpl<Article> _parsedSignal = new SignalFactory().createSignal();

	/**
	 * For ORMLite.
	 */
	Article() {}

	public Article(String id, String title, String folder, SupportedOrientations supportedOrientations) {
		super(id);
		_title = title;
		_folder = folder;
		_supportedOrientations = supportedOrientations;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * The article's folder, inside its folio's; null when the folio is not on the file system.
	 */
	public File getRoot() {
		File folioRoot = (getFolio() == null) ? null : getFolio().getRoot();
		return (folioRoot == null) ? null : new File(folioRoot, _folder);
	}

	public SupportedOrientations getSupportedOrientations() {
		return _supportedOrientations;
	}

	public boolean isParsed() {
		return _descriptor != null;
	}

	/**
	 * Dispatched (on the parsing thread) each time updateWith gives the article its content.
	 */
	public Signal<Article> getParsedSignal() {
		return _parsedSignal;
	}

	/**
	 * True when the article's HTML may use the reading API (from its manifest).
	 */
	public boolean isTrustedContent() {
		ArticleDescriptor descriptor = _descriptor;
		return (descriptor != null) && descriptor.trustedContent;
	}

	/**
	 * The tiles of the layout for that orientation (empty before parsing).
	 */
	public List<Tile> getTiles(Orientation orientation) {
		ArticleDescriptor descriptor = _descriptor;
		if (descriptor == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(orientation == Orientation.LANDSCAPE ? descriptor.landscapeTiles
				: descriptor.portraitTiles);
	}

	/**
	 * The size of the layout for that orientation, or null.
	 */
	public Dimension getSize(Orientation orientation) {
		ArticleDescriptor descriptor = _descriptor;
		if (descriptor == null) {
			return null;
		}
		return (orientation == Orientation.LANDSCAPE) ? descriptor.landscapeSize : descriptor.portraitSize;
	}

	/**
	 * The overlays that have bounds for that orientation.
	 */
	public List<Overlay> getOverlays(Orientation orientation) {
		List<Overlay> result = new ArrayList<Overlay>();
		ArticleDescriptor descriptor = _descriptor;
		if (descriptor != null) {
			for (Overlay overlay : descriptor.overlays) {
				if ((orientation == Orientation.LANDSCAPE ? overlay.landscapeBounds : overlay.portraitBounds) != null) {
					result.add(overlay);
				}
			}
		}
		return result;
	}

	/**
	 * The anchor (of an HTML tile) to show the next time the article is built; taken once.
	 */
	public synchronized String getAndResetNamedAnchor() {
		String anchor = _namedAnchor;
		_namedAnchor = null;
		return anchor;
	}

	public synchronized void setNamedAnchor(String namedAnchor) {
		_namedAnchor = namedAnchor;
	}

	/**
	 * Gives the article its parsed content and dispatches the parsed signal.
	 */
	public void updateWith(ModificationKey key, ArticleDescriptor descriptor) {
		checkKey(key);
		_descriptor = descriptor;
		_parsedSignal.dispatch(this);
	}

	/**
	 * Drops the parsed content (the files are gone).
	 */
	void forgetContent() {
		_descriptor = null;
	}
}
