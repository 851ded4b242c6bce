package com.lorbeno.anglersalmanac2015.model.vo;

import com.lorbeno.anglersalmanac2015.foliomodel.Dimension;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * An article's own manifest as read: its layout per orientation and its overlays.
 */
public class ArticleDescriptor {

	public boolean trustedContent;
	public Dimension portraitSize;
	public Dimension landscapeSize;
	public final List<Tile> portraitTiles = new ArrayList<Tile>();
	public final List<Tile> landscapeTiles = new ArrayList<Tile>();
	public final List<Overlay> overlays = new ArrayList<Overlay>();
}
