// Stand-in for AChartEngine (no registry serves it): a titled list of (x, y) points on a y scale.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	final int scale;
	final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
		this(title, 0);
	}

	public XYSeries(String title, int scale) {
		this.scale = scale;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getScaleNumber() {
		return scale;
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
