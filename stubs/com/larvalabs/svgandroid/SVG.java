// Stand-in for the SVG library, which no registry here serves: holds the drawn document.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SVG {
	private final Picture picture;

	SVG(Picture picture) {
		this.picture = picture;
	}

	public PictureDrawable createPictureDrawable() {
		return new PictureDrawable(picture);
	}
}
