/*
 * A Polyline with a fill colour and cut-out holes. Each hole supplies only its outline points.
 */
package com.elsarix.extension.nativemaps.controller.overlays;

import java.util.ArrayList;

public class Polygon extends Polyline
{
	public int fillColour;
	public ArrayList<Polygon> holes = new ArrayList<>();
}
