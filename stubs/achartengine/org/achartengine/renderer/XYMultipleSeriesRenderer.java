// Stand-in for AChartEngine (no registry serves it): axes, ranges and labels of an XY chart.
// It keeps what the plain drawing of GraphicalView uses; pan, zoom and label layout settings
// are accepted and have no effect there.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds, for each y scale index given to the constructor, x and y axis ranges that start as NaN,
 * along with text labels keyed by sorted position, axis titles, margins, grid and axes colours,
 * and bar spacing, for GraphicalView to read back; a scale index outside the constructor's count
 * throws ArrayIndexOutOfBoundsException.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private final double[] xMin, xMax, yMin, yMax;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
	private String xTitle = "", yTitle = "";
	private int[] margins = { 20, 30, 10, 20 };
	private boolean showGrid;
	private int gridColor = Color.argb(75, 200, 200, 200);
	private int axesColor = Color.LTGRAY;
	private double barSpacing;

	public XYMultipleSeriesRenderer(int scaleNumber) {
		xMin = nan(scaleNumber);
		xMax = nan(scaleNumber);
		yMin = nan(scaleNumber);
		yMax = nan(scaleNumber);
	}

	private static double[] nan(int n) {
		double[] d = new double[n];
		Arrays.fill(d, Double.NaN);
		return d;
	}

	public void setXAxisMin(double v) { setXAxisMin(v, 0); }
	public void setXAxisMin(double v, int scale) { xMin[scale] = v; }
	public void setXAxisMax(double v) { setXAxisMax(v, 0); }
	public void setXAxisMax(double v, int scale) { xMax[scale] = v; }
	public void setYAxisMin(double v) { setYAxisMin(v, 0); }
	public void setYAxisMin(double v, int scale) { yMin[scale] = v; }
	public void setYAxisMax(double v) { setYAxisMax(v, 0); }
	public void setYAxisMax(double v, int scale) { yMax[scale] = v; }
	public double getXAxisMin(int scale) { return xMin[scale]; }
	public double getXAxisMax(int scale) { return xMax[scale]; }
	public double getYAxisMin(int scale) { return yMin[scale]; }
	public double getYAxisMax(int scale) { return yMax[scale]; }

	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
	public void addYTextLabel(double y, String text) { yTextLabels.put(y, text); }
	public Map<Double, String> getXTextLabels() { return xTextLabels; }
	public Map<Double, String> getYTextLabels() { return yTextLabels; }

	public void setXTitle(String title) { xTitle = title; }
	public void setYTitle(String title) { yTitle = title; }
	public String getXTitle() { return xTitle; }
	public String getYTitle() { return yTitle; }

	public void setMargins(int[] m) { margins = m; }
	public int[] getMargins() { return margins; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public boolean isShowGrid() { return showGrid; }
	public void setGridColor(int color) { gridColor = color; }
	public int getGridColor() { return gridColor; }
	public void setAxesColor(int color) { axesColor = color; }
	public int getAxesColor() { return axesColor; }
	public void setBarSpacing(double spacing) { barSpacing = spacing; }
	public double getBarSpacing() { return barSpacing; }

	public void setPanLimits(double[] limits) { }
	public void setPanEnabled(boolean x, boolean y) { }
	public void setZoomEnabled(boolean x, boolean y) { }
	public void setExternalZoomEnabled(boolean enabled) { }
	/**
	 * Chart title size, axis title size, point size and the custom text grid flag are ignored in
	 * this stub, whereas AChartEngine keeps them for drawing.
	 */
	public void setChartTitleTextSize(float size) { }
	public void setAxisTitleTextSize(float size) { }
	public void setPointSize(float size) { }
	public void setXLabels(int count) { }
	public void setYLabels(int count) { }
	public void setXLabelsAngle(float angle) { }
	public void setXLabelsAlign(Paint.Align align) { }
	public void setYLabelsAlign(Paint.Align align, int scale) { }
	public void setYAxisAlign(Paint.Align align, int scale) { }
	public void setShowCustomTextGrid(boolean show) { }
}
