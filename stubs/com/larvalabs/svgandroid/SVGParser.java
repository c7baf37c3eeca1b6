// Stand-in for the SVG library, which no registry here serves. It draws only what the placeholder
// map holds: rect elements with x, y, width, height, fill and stroke, inside the svg's size.
package com.larvalabs.svgandroid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class SVGParser {
	public static SVG getSVGFromString(String svgString) throws SVGParseException {
		Picture picture = new Picture();
		Canvas canvas = null;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(svgString));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("svg")) {
					canvas = picture.beginRecording((int) number(parser, "width"), (int) number(parser, "height"));
				} else if (parser.getName().equals("rect") && canvas != null) {
					float x = number(parser, "x"), y = number(parser, "y");
					float right = x + number(parser, "width"), bottom = y + number(parser, "height");
					// Only fill and stroke attributes are read here; SVG also lets a style
					// attribute set them, which this stub ignores.
					String fill = parser.getAttributeValue(null, "fill");
					String stroke = parser.getAttributeValue(null, "stroke");
					// A rect with no fill attribute is left unfilled in this stub, whereas SVG
					// fills it black by default.
					if (fill != null && !fill.equals("none")) {
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(Color.parseColor(fill));
						canvas.drawRect(x, y, right, bottom, paint);
					}
					if (stroke != null && !stroke.equals("none")) {
						paint.setStyle(Paint.Style.STROKE);
						paint.setColor(Color.parseColor(stroke));
						canvas.drawRect(x, y, right, bottom, paint);
					}
				}
			}
		} catch (Exception e) {
			throw new SVGParseException(e);
		}
		if (canvas == null)
			throw new SVGParseException(new IllegalArgumentException("no svg element"));
		picture.endRecording();
		return new SVG(picture);
	}

	private static float number(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? 0 : Float.parseFloat(value.replace("px", ""));
	}
}
