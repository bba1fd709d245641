// Stand-in for AChartEngine (no registry serves it): how one XY series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle pointStyle = PointStyle.CIRCLE;
	private float lineWidth = 1;
	private boolean fillPoints;

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}
}
