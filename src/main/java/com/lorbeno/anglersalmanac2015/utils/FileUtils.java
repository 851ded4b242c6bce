package com.lorbeno.anglersalmanac2015.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Files, made through one injectable place so that tests can replace them. */
@Singleton
public class FileUtils {

	@Inject
	public FileUtils() {
	}

	public File createFile(String path) {
		return new File(path);
	}
}
