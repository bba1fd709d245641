// Stand-in for AChartEngine (no registry serves it): the line chart's type name.
package org.achartengine.chart;

public class LineChart {
	public static final String TYPE = "Line";
}
