package com.lorbeno.anglersalmanac2015.utils;

import java.io.File;

/** A storage volume the folios can live on: its root folder. */
public class StorageLocation {

	private final File _root;

	public StorageLocation(File root) {
		_root = root;
	}

	public File getRoot() {
		return _root;
	}

	/** True when the root folder exists and the app may write in it. */
	public boolean canWrite() {
		return _root.isDirectory() && _root.canWrite();
	}
}
