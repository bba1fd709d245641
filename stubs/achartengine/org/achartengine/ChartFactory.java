// Stand-in for AChartEngine (no registry serves it): makes a GraphicalView for each chart kind
// GraphFragment asks for.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer, types(dataset, LineChart.TYPE));
	}

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		// The bar type is ignored here, whereas AChartEngine builds a default or stacked bar chart
		// according to it.
		return new GraphicalView(context, dataset, renderer, types(dataset, BarChart.TYPE));
	}

	public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String[] types) {
		return new GraphicalView(context, dataset, renderer, types);
	}

	public static GraphicalView getPieChartView(Context context, CategorySeries series,
			DefaultRenderer renderer) {
		return new GraphicalView(context, series, renderer);
	}

	private static String[] types(XYMultipleSeriesDataset dataset, String type) {
		String[] t = new String[dataset.getSeriesCount()];
		java.util.Arrays.fill(t, type);
		return t;
	}
}
