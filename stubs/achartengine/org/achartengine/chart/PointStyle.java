// Stand-in for AChartEngine (no registry serves it): the point style GraphFragment names.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
