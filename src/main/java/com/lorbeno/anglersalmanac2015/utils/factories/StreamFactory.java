package com.lorbeno.anglersalmanac2015.utils.factories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Streams, made through one injectable place so that tests can replace them. */
@Singleton
public class StreamFactory {

	@Inject
	public StreamFactory() {
	}

	public FileInputStream createFileInputStream(File file) throws FileNotFoundException {
		return new FileInputStream(file);
	}
}
