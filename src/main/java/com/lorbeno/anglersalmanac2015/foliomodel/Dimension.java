/*
 * A width and height pair with value equality, usable as a map key.
 */
package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * A size in pixels.
 */
public class Dimension {

	public int width;
	public int height;

	Dimension() {}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Dimension) && ((Dimension) o).width == width && ((Dimension) o).height == height;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a 100x50 size hashes to 31*100+50 = 3150.
		return 31 * width + height;
	}
}
