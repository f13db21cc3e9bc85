package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.Rectangle2D;

import java.awt.image.BufferedImage;

/**
 * Part of the stand-in for the native map engine: passes Dataset's protected static for new
 * image-dataset content on to MapStandIn.
 */
abstract class InternalDatasetImage extends Dataset {

	private InternalDatasetImage() {
	}

	protected static long createImageContent(String name, Rectangle2D bounds, BufferedImage image) {
		return Dataset.createImageContent(name, bounds, image);
	}
}
