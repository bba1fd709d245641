// Stand-in for AChartEngine (no registry serves it): the bar chart's type name and bar kind.
package org.achartengine.chart;

public class BarChart {
	public static final String TYPE = "Bar";

	public enum Type {
		DEFAULT
	}
}
