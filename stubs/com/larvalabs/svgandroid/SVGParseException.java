// Stand-in for the SVG library, which no registry here serves: thrown for a document it cannot read.
package com.larvalabs.svgandroid;

public class SVGParseException extends Exception {
	public SVGParseException(Throwable cause) {
		super(cause);
	}
}
