// Stand-in for AChartEngine (no registry serves it): a View that keeps the data and renderer it
// was given and draws them plainly: lines or bars for XY series, slices for a category series,
// in the series colours.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final CategorySeries categories;
	private final DefaultRenderer renderer;
	private final String[] types;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			String[] types) {
		super(context);
		this.dataset = dataset;
		this.categories = null;
		this.renderer = renderer;
		this.types = types;
	}

	GraphicalView(Context context, CategorySeries categories, DefaultRenderer renderer) {
		super(context);
		this.dataset = null;
		this.categories = categories;
		this.renderer = renderer;
		this.types = null;
	}

	private int colorOf(int index) {
		int n = renderer.getSeriesRendererCount();
		return n == 0 ? 0xFF0000FF : renderer.getSeriesRendererAt(index % n).getColor();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dataset != null) {
			drawXY(canvas, (XYMultipleSeriesRenderer) renderer);
		} else {
			drawPie(canvas);
		}
	}

	/**
	 * Only filled slices are drawn here, whereas AChartEngine's pie chart also draws labels and a
	 * legend.
	 */
	private void drawPie(Canvas canvas) {
		double total = 0;
		for (int i = 0; i < categories.getItemCount(); i++) {
			total += categories.getValue(i);
		}
		float size = Math.min(getWidth(), getHeight()) * 0.8f;
		RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
				(getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setStyle(Paint.Style.FILL);
		float start = 0;
		for (int i = 0; i < categories.getItemCount() && total > 0; i++) {
			float sweep = (float) (360 * categories.getValue(i) / total);
			paint.setColor(colorOf(i));
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}

	/**
	 * Only the series, grid lines at the x text labels, axes, the text labels and the axis titles
	 * are drawn here. AChartEngine's XY charts also draw a legend, a chart title and numeric axis
	 * labels.
	 */
	private void drawXY(Canvas canvas, XYMultipleSeriesRenderer r) {
		int[] m = r.getMargins();
		RectF area = new RectF(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
		if (area.width() <= 0 || area.height() <= 0) {
			return;
		}
		int bars = 0;
		for (String t : types) {
			if (BarChart.TYPE.equals(t)) {
				bars++;
			}
		}
		int barIndex = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			double[] range = range(r, series.getScaleNumber());
			paint.setColor(colorOf(s));
			if (s < types.length && BarChart.TYPE.equals(types[s])) {
				paint.setStyle(Paint.Style.FILL);
				float unit = (float) (area.width() / (range[1] - range[0]));
				float width = (float) (unit / (1 + r.getBarSpacing()) / bars);
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = px(area, range, series.getX(i)) - unit / 2 + barIndex * width;
					canvas.drawRect(x, py(area, range, series.getY(i)), x + width,
							py(area, range, Math.max(0, range[2])), paint);
				}
				barIndex++;
			} else {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(s < r.getSeriesRendererCount() && r.getSeriesRendererAt(s) instanceof XYSeriesRenderer
						? ((XYSeriesRenderer) r.getSeriesRendererAt(s)).getLineWidth() : 1);
				Path path = new Path();
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = px(area, range, series.getX(i)), y = py(area, range, series.getY(i));
					if (i == 0) {
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
				}
				canvas.drawPath(path, paint);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		double[] range = range(r, 0);
		if (r.isShowGrid()) {
			paint.setColor(r.getGridColor());
			for (Map.Entry<Double, String> e : r.getXTextLabels().entrySet()) {
				float x = px(area, range, e.getKey());
				canvas.drawLine(x, area.top, x, area.bottom, paint);
			}
		}
		paint.setColor(r.getAxesColor());
		canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
		canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(r.getLabelsColor());
		paint.setTextSize(r.getLabelsTextSize());
		for (Map.Entry<Double, String> e : r.getXTextLabels().entrySet()) {
			canvas.drawText(e.getValue(), px(area, range, e.getKey()), area.bottom + r.getLabelsTextSize(), paint);
		}
		for (Map.Entry<Double, String> e : r.getYTextLabels().entrySet()) {
			canvas.drawText(e.getValue(), 0, py(area, range, e.getKey()), paint);
		}
		canvas.drawText(r.getXTitle(), area.centerX(), getHeight() - 2, paint);
		canvas.drawText(r.getYTitle(), 0, area.top, paint);
	}

	/** The x and y range of a scale: the renderer's, or else the data's. */
	private double[] range(XYMultipleSeriesRenderer r, int scale) {
		double[] d = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; series.getScaleNumber() == scale && i < series.getItemCount(); i++) {
				d[0] = Math.min(d[0], series.getX(i));
				d[1] = Math.max(d[1], series.getX(i));
				d[2] = Math.min(d[2], series.getY(i));
				d[3] = Math.max(d[3], series.getY(i));
			}
		}
		double[] set = { r.getXAxisMin(scale), r.getXAxisMax(scale), r.getYAxisMin(scale), r.getYAxisMax(scale) };
		for (int i = 0; i < 4; i++) {
			if (!Double.isNaN(set[i])) {
				d[i] = set[i];
			} else if (Math.abs(d[i]) == Double.MAX_VALUE) {
				d[i] = i % 2;
			}
		}
		if (d[1] <= d[0]) {
			d[1] = d[0] + 1;
		}
		if (d[3] <= d[2]) {
			d[3] = d[2] + 1;
		}
		return d;
	}

	private static float px(RectF area, double[] range, double x) {
		return (float) (area.left + (x - range[0]) / (range[1] - range[0]) * area.width());
	}

	private static float py(RectF area, double[] range, double y) {
		return (float) (area.bottom - (y - range[2]) / (range[3] - range[2]) * area.height());
	}
}
