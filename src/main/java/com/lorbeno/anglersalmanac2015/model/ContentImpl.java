package com.lorbeno.anglersalmanac2015.model;

import com.j256.ormlite.field.DatabaseField;
import com.lorbeno.anglersalmanac2015.library.operation.Operation;
import com.lorbeno.anglersalmanac2015.utils.ModificationKey;

/**
 * Base of the stored content (folios and their parts). Its setters take a modification key and
 * refuse any key but the object's own, the key of the operation that owns it now, or a key its
 * container (the folio of a part, the library of a folio) accepts.
 */
public abstract class ContentImpl extends Operation.Ownable {

	@DatabaseField(id = true, columnName = "localStorageId")
	private String _localStorageId;

	@DatabaseField(columnName = "id")
	private String _id;

	@DatabaseField(columnName = "installed")
	private volatile boolean _installed;

	@DatabaseField(columnName = "viewable")
	private volatile boolean _viewable;

	@DatabaseField(columnName = "volumeId")
	private volatile String _volumeId;

	/**
	 * The object's own key. FolioActivity reads it by reflection under this name.
	 */
	private final ModificationKey modificationKey = new ModificationKey();

	private volatile Operation.Ownable _container;

	/**
	 * For ORMLite.
	 */
	protected ContentImpl() {}

	protected ContentImpl(String id, String localStorageId) {
		_id = id;
		_localStorageId = localStorageId;
	}

	public String getId() {
		return _id;
	}

	/**
	 * The id under which the object is stored (unique among all objects of its kind).
	 */
	public String getLocalStorageId() {
		return _localStorageId;
	}

	void setLocalStorageId(String localStorageId) {
		_localStorageId = localStorageId;
	}

	public boolean isInstalled() {
		return _installed;
	}

	public void setInstalled(ModificationKey key, boolean installed) {
		checkKey(key);
		_installed = installed;
	}

	public boolean isViewable() {
		return _viewable;
	}

	public void setViewable(ModificationKey key, boolean viewable) {
		checkKey(key);
		_viewable = viewable;
	}

	/**
	 * The storage volume ("internal", …) the content is installed on.
	 */
	public String getVolumeId() {
		return _volumeId;
	}

	public void setVolumeId(ModificationKey key, String volumeId) {
		checkKey(key);
		_volumeId = volumeId;
	}

	/**
	 * The operation that owns the object now (and may change it), or null.
	 */
	public Operation<?> getCurrentStateChangingOperation() {
		return getOwner();
	}

	/**
	 * True for the object's own key, its owner's key, and the keys its container accepts.
	 */
	@Override
	public boolean accepts(ModificationKey key) {
		Operation.Ownable container = _container;
		return key == modificationKey || super.accepts(key) || (container != null && container.accepts(key));
	}

	/**
	 * Throws IllegalArgumentException unless the key is accepted.
	 */
	protected void checkKey(ModificationKey key) {
		if (!accepts(key)) {
			throw new IllegalArgumentException("Modification key refused for " + getClass().getSimpleName() + " " + _id);
		}
	}

	void setContainer(Operation.Ownable container) {
		_container = container;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + _id + "]";
	}
}
