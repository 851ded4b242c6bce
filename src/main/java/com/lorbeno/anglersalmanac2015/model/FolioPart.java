package com.lorbeno.anglersalmanac2015.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A part of a folio (an article, a section …). A part accepts the keys its folio accepts.
 */
public abstract class FolioPart extends ContentImpl {

	@DatabaseField(columnName = "folioId", foreign = true)
	private Folio _folio;

	@DatabaseField(columnName = "partIndex")
	private int _index;

	/**
	 * For ORMLite.
	 */
	protected FolioPart() {}

	protected FolioPart(String id) {
		super(id, null);
	}

	public Folio getFolio() {
		return _folio;
	}

	/**
	 * Places the part in its folio; its storage id is then "folioStorageId/partId".
	 */
	void attach(Folio folio, int index) {
		_folio = folio;
		_index = index;
		setLocalStorageId(folio.getLocalStorageId() + "/" + getId());
		setContainer(folio);
	}
}
