package com.lorbeno.anglersalmanac2015.model;

import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.library.operation.BaseFolioDownload;
import com.lorbeno.anglersalmanac2015.library.operation.Operation;
import com.lorbeno.anglersalmanac2015.model.vo.FolioDescriptor;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.utils.ModificationKey;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * An issue of the magazine: its articles (in reading order) and its state in the library. Stored
 * as a row (id = local storage id, the folio's id); its articles are rows of their own, loaded on
 * first use.
 */
@DatabaseTable
public class Folio extends ContentImpl {

	@Inject
	static PersistenceManager _persistenceManager;

	private static Dao<Folio, String> _dao = null;

	public static synchronized Dao<Folio, String> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(Folio.class);
		}
		return _dao;
	}

	@DatabaseField(columnName = "title")
	private String _title;

	/**
	 * The Uri of the folio's folder.
	 */
	@DatabaseField(columnName = "root")
	private String _root;

	@DatabaseField(columnName = "rightBinding")
	private boolean _rightBinding;

	@DatabaseField(columnName = "productId")
	private String _productId;

	@DatabaseField(columnName = "free")
	private boolean _free = true;

	@DatabaseField(columnName = "entitlementType")
	private volatile String _entitlementType;

	@DatabaseField(columnName = "subscriberId")
	private volatile String _subscriberId;

	@DatabaseField(columnName = "subscriberType")
	private volatile String _subscriberType;

	/**
	 * The focused article's index, -1 for ScrollPosition.BEGINNING.
	 */
	@DatabaseField(columnName = "focusIndex")
	private volatile int _focusIndex = -1;

	/**
	 * Null for a folio loaded from the database until its articles are loaded.
	 */
	private List<Article> _articles;
	private Map<String, FolioPart> _parts;

	/**
	 * For ORMLite.
	 */
	Folio() {}

	public Folio(String id, String title, Uri root, boolean rightBinding, String productId, boolean free, List<Article> articles) {
		super(id, id);
		_title = title;
		_root = (root == null) ? null : root.toString();
		_rightBinding = rightBinding;
		_productId = productId;
		_free = free;
		setArticles(new ArrayList<Article>(articles));
	}

	private void setArticles(List<Article> articles) {
		_parts = new LinkedHashMap<String, FolioPart>();
		for (int i = 0; i < articles.size(); i++) {
			articles.get(i).attach(this, i);
			_parts.put(articles.get(i).getId(), articles.get(i));
		}
		_articles = Collections.unmodifiableList(articles);
	}

	private synchronized void ensureArticles() {
		if (_articles == null) {
			List<Article> articles = new ArrayList<Article>();
			try {
				articles.addAll(Article.getDao().queryBuilder().orderBy("partIndex", true)
						.where().eq("folioId", getLocalStorageId()).query());
			}
			catch (SQLException e) {
				DpsLog.e(DpsLogCategory.DATABASE, e, "Could not load the articles of folio %s", getId());
			}
			setArticles(articles);
		}
	}

	public List<Article> getArticles() {
		ensureArticles();
		return _articles;
	}

	/**
	 * The folio's parts by id.
	 */
	public Map<String, FolioPart> getPartsMap() {
		ensureArticles();
		return Collections.unmodifiableMap(_parts);
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * The folio's folder, or null when its Uri is not a file Uri.
	 */
	public File getRoot() {
		Uri root = (_root == null) ? null : Uri.parse(_root);
		return (root != null && "file".equals(root.getScheme())) ? new File(root.getPath()) : null;
	}

	/**
	 * True when the folio reads from right to left (its first article is the last in the list).
	 */
	public boolean isRightBinding() {
		return _rightBinding;
	}

	public String getProductId() {
		return _productId;
	}

	public boolean isFree() {
		return _free;
	}

	public String getEntitlementType() {
		return _entitlementType;
	}

	public boolean isDownloading() {
		return getCurrentStateChangingOperation() instanceof BaseFolioDownload;
	}

	public ScrollPosition getScrollPosition() {
		int focusIndex = _focusIndex;
		return (focusIndex < 0) ? ScrollPosition.BEGINNING : new ScrollPosition(focusIndex);
	}

	public void setScrollPosition(ScrollPosition position) {
		_focusIndex = ScrollPosition.BEGINNING.equals(position) ? -1 : position.getFocusIndex();
	}

	/**
	 * The library holding the folio: the folio accepts the keys it accepts.
	 */
	public void setLibrary(Operation.Ownable library) {
		setContainer(library);
	}

	/**
	 * Applies what the descriptor knows (its non-null fields). Returns true when something
	 * changed.
	 */
	public boolean updateWith(ModificationKey key, FolioDescriptor descriptor) {
		checkKey(key);
		boolean changed = false;
		synchronized (this) {
			if (descriptor.entitlementType != null && !descriptor.entitlementType.equals(_entitlementType)) {
				_entitlementType = descriptor.entitlementType;
				changed = true;
			}
			if (descriptor.subscriberId != null && !descriptor.subscriberId.equals(_subscriberId)) {
				_subscriberId = descriptor.subscriberId;
				changed = true;
			}
			if (descriptor.subscriberType != null && !descriptor.subscriberType.equals(_subscriberType)) {
				_subscriberType = descriptor.subscriberType;
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Deletes the folio's installed content (its folder) and marks it and its parts neither
	 * installed nor viewable.
	 */
	public void reset(ModificationKey key) {
		checkKey(key);
		for (FolioPart part : getPartsMap().values()) {
			part.setInstalled(key, false);
			if (part instanceof Article) {
				((Article) part).forgetContent();
			}
		}
		File root = getRoot();
		if (root != null && !deleteRecursively(root)) {
			DpsLog.w(DpsLogCategory.DOWNLOAD, "Could not delete all of %s", root);
		}
		setInstalled(key, false);
		setViewable(key, false);
	}

	private static boolean deleteRecursively(File file) {
		boolean deleted = true;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleted &= deleteRecursively(child);
			}
		}
		return (file.delete() || !file.exists()) && deleted;
	}

	/**
	 * Stores the folio and its articles.
	 */
	public synchronized void persist() throws SQLException {
		getDao().createOrUpdate(this);
		for (Article article : getArticles()) {
			Article.getDao().createOrUpdate(article);
		}
	}

	/**
	 * Removes the folio and its articles from the database.
	 */
	public synchronized void unpersist() throws SQLException {
		DeleteBuilder<Article, String> delete = Article.getDao().deleteBuilder();
		delete.where().eq("folioId", getLocalStorageId());
		delete.delete();
		getDao().delete(this);
	}
}
