// Stand-in for AChartEngine (no registry serves it): how one XY series is drawn. The plain
// drawing uses its colour and line width; point style and fill are accepted and have no effect.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private float lineWidth = 1;

	public void setPointStyle(PointStyle style) {
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setFillPoints(boolean fill) {
	}
}
