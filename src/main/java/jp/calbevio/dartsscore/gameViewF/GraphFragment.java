/*
 * Shows statistics of the game's legs as charts, with the chart picked from the action bar's list
 * navigation. When the fragment becomes visible, setUserVisibleHint puts the action bar into list
 * mode with this fragment as the callback. Each selection calls one chart builder. The builder
 * reads the leg list from the game obtained in onCreateView, keeps only ZeroOneGame legs, and
 * returns an AChartEngine view that replaces the contents of the R.id.line layout. The chosen
 * position is kept in selectedNavigate and saved in the instance state so it can be reselected
 * later.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.DartsGame;
import jp.calbevio.dartsscore.gameModel.GamesUpdateNotificationListener;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;
import jp.calbevio.dartsscore.util.LogUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Implements the game update listener with empty callbacks, and the navigation listener that
 * drives chart selection.
 */
public class GraphFragment extends SherlockFragment implements
		GamesUpdateNotificationListener, ActionBar.OnNavigationListener {

	/**
	 * Fetched from the hosting activity in onCreateView; every chart builder reads its legs from
	 * here, so charts can only be built after the view exists.
	 */
	private SetGames game;
	/**
	 * Root of the inflated layout; findViewById below searches only inside it, so it needs
	 * onCreateView to have run first.
	 */
	private View mainView;

	public final View findViewById(int id) {
		return mainView.findViewById(id);
	}

	/**
	 * Bundle key under which selectedNavigate is saved and restored.
	 */
	static final String DESTROY_SELECT_STRING = "select";
	/**
	 * Index of the chart last chosen in the navigation list; -1 means none yet, which tells
	 * setUserVisibleHint not to force a selection.
	 */
	int selectedNavigate = -1;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(DESTROY_SELECT_STRING, selectedNavigate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The hosting activity must implement DartsFragmentActivityInterface, or this cast throws
		// ClassCastException.
		game = ((DartsFragmentActivityInterface) getActivity()).getGame();
		// Inflated without a parent and not attached; the fragment framework attaches the returned
		// view.
		mainView = inflater.inflate(R.layout.linearview, null, false);
		LinearLayout layout = (LinearLayout) findViewById(R.id.line);

		// Restores the last chart index so setUserVisibleHint can reselect it after the fragment
		// is recreated.
		if (savedInstanceState != null) {
			selectedNavigate = savedInstanceState.getInt(DESTROY_SELECT_STRING);
		}

		return mainView;
	}

	/**
	 * Adapter over the graph_types array; rebuilt each time the fragment becomes visible.
	 */
	private SpinnerAdapter mSpinnerAdapter = null;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		SherlockFragmentActivity act = (SherlockFragmentActivity) getActivity();
		// The hint can arrive while the fragment has no activity, and then there is no action bar
		// to change.
		if (act == null)
			return;

		if (isVisibleToUser) {

			ActionBar mActionBar = act.getSupportActionBar();
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

			// The order of the graph_types entries must match the position checks in
			// onNavigationItemSelected.
			mSpinnerAdapter = ArrayAdapter.createFromResource(getContext(),
					R.array.graph_types, R.layout.actionbar_navigation);
			mActionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
			// Reselects the previously shown chart; with -1 the action bar keeps its default
			// selection.
			if (selectedNavigate != -1) {
				mActionBar.setSelectedNavigationItem(selectedNavigate);
			}

		} else {
			// Switching back to standard mode removes the graph list from the action bar while
			// this fragment is not visible.
			act.getSupportActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.line);
		View graphView = null;
		// Positions 4 to 6 are drawn for team index 0 only. getDartsChartView returns null when no
		// leg is finished, and a null view leaves the current chart in place.
		if (itemPosition == 0)
			graphView = getScoreChartView(false);
		else if (itemPosition == 1)
			graphView = getScoreChartView(true);
		else if (itemPosition == 2)
			graphView = getDartsChartView();
		else if (itemPosition == 3) {
			graphView = getLeftChartView();
		} else if (itemPosition == 4) {
			graphView = getDartsView(0);
		} else if (itemPosition == 5) {
			graphView = getZChartView(0);
		} else if (itemPosition == 6) {
			graphView = getParetoChartView(0);
		}
		// Stored even when no view was built, so a saved state reselects this position.
		selectedNavigate = itemPosition;
		if (graphView != null) {
			layout.removeAllViews();
			layout.addView(graphView);
		}
		// true marks the selection as handled.
		return true;
	}

	private Context getContext() {
		return getActivity();
	}

	/**
	 * @param xMax
	 *            x軸最大値
	 * @param xMin
	 *            x軸最小値
	 * @param yMax
	 *            y軸最大値
	 * @param yMin
	 *            y軸最小値
	 * @param xTitle
	 *            xタイトル
	 * @param yTitle
	 *            yタイトル
	 */
	private XYMultipleSeriesRenderer getMultiRenderer(final double xMax,
			final double xMin, final double yMax, final double yMin,
			String xTitle, String yTitle) {
		// Single y scale variant, used by every chart except the Pareto chart.
		return getMultiRenderer(xMax, xMin, yMax, yMin, xTitle, yTitle, 1);
	}

	/**
	 * @param xMax
	 *            x軸最大値
	 * @param xMin
	 *            x軸最小値
	 * @param yMax
	 *            y軸最大値
	 * @param yMin
	 *            y軸最小値
	 * @param xTitle
	 *            xタイトル
	 * @param yTitle
	 *            yタイトル
	 */
	private XYMultipleSeriesRenderer getMultiRenderer(final double xMax,
			final double xMin, final double yMax, final double yMin,
			String xTitle, String yTitle, int scale) {
		// scale is the number of y scales; the Pareto chart passes 2 for its separate share axis.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(scale);
		// The pan limits are x min, x max, y min, y max. x panning stays within xMin..xMax, and y
		// panning is disabled below.
		renderer.setPanLimits(new double[] { xMin, xMax, 0, 0 });
		renderer.setChartTitleTextSize(50f);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setAxisTitleTextSize(50f);
		renderer.setLegendTextSize(40f);
		renderer.setPointSize(5f);
		// With xMin -1 and xMax 19 the span is 20, so the visible range is clipped to -1..14 and
		// the rest is reached by panning. The Z chart's -1..13 fits whole.
		renderer.setXAxisMin(xMin);
		// 表示するx範囲は最大15まで
		renderer.setXAxisMax(xMax - xMin >= 15 ? xMin + 15 : xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setXLabelsAngle(60);
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT, 0);
		renderer.setAxesColor(Color.LTGRAY);
		renderer.setLabelsColor(Color.YELLOW);
		renderer.setShowCustomTextGrid(true);
		renderer.setLabelsTextSize(50f);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.parseColor("#c9c9c9"));
		// AChartEngine margins are in the order top, left, bottom, right.
		renderer.setMargins(new int[] { 60, 110, 0, 80 });

		renderer.setPanEnabled(true, false); // x方向のパンを許可
		renderer.setZoomEnabled(false, false); // ズームを無効
		renderer.setExternalZoomEnabled(false); // 外部からのズームを無効
		return renderer;
	}

	/**
	 * @return 単純なXYseriesRendererを返す
	 */
	private XYSeriesRenderer getRenderer(int color, PointStyle pointstyle) {
		// Series look with the given color and point style; add one per series, in the same order
		// as the dataset's series.
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(color);
		renderer.setPointStyle(pointstyle);
		renderer.setLineWidth(5);
		renderer.setFillPoints(true);
		return renderer;
	}

	/**
	 * @return スコアの得点別ログを表すビュー
	 */
	private GraphicalView getScoreChartView(boolean onlyFirst9) {
		// There are nineteen buckets of ten points each, indexed by p/10. So 0-9 is bucket 0,
		// 170-179 is bucket 17, and only 180 lands in bucket 18.
		int[] xValue = new int[19];
		for (int i = 0; i < xValue.length; i++) {
			xValue[i] = i;
		}
		List<DartsGame> list = game.getSetList().toDartsGameArray();
		int[] yValue1 = new int[19];
		int[] yValue2 = new int[19];
		int[][] yValues = new int[][] { yValue1, yValue2 };
		int yMax = 0;
		for (DartsGame g : list) {
			// Other DartsGame types carry no team score arrays here and are skipped.
			if (!(g instanceof ZeroOneGame))
				continue;
			ZeroOneGame z = (ZeroOneGame) g;
			// Both teams are counted; a null score array skips only that team.
			for (int i = 0; i < 2; i++) {
				int[][] score = z.getTeamScores(i);
				if (score == null) {
					continue;
				}

				// score[0] holds the team's scored entries in order. Entries outside 0..180 are
				// ignored, so p/10 stays within the 19 buckets.
				int[] pos = score[0];
				int[] yValue = yValues[i];

				for (int j = 0; j < pos.length; j++) {
					// With onlyFirst9, only the first three entries of each leg count. For
					// example, 60, 100, 45, 26 adds to buckets 6, 10 and 4 and drops 26.
					if (onlyFirst9 && j == 3)
						break;
					int p = pos[j];
					if (p < 0 || p > 180)
						continue;
					yValue[p / 10]++;
					if (yMax < yValue[p / 10]) {
						yMax = yValue[p / 10];
					}
				}
			}
		}
		// x runs from -1 to 19 so the outer buckets sit off the edge; y tops out 10% above the
		// highest count.
		XYMultipleSeriesRenderer renderer = getMultiRenderer(19, -1,
				yMax * 1.1, -5, "Point", "Counts");
		// Automatic x labels are turned off and replaced by the range labels from
		// makeCustomXLabelScore.
		renderer.setXLabels(0);
		renderer.setYLabels(5);
		makeCustomXLabelScore(renderer, 0, 19);
		renderer.addSeriesRenderer(getRenderer(Color.BLUE, PointStyle.CIRCLE));
		renderer.addSeriesRenderer(getRenderer(Color.MAGENTA, PointStyle.CIRCLE));

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series1 = new XYSeries(game.getTeamName_simple(0));
		XYSeries series2 = new XYSeries(game.getTeamName_simple(1));
		for (int i = 0; i < 19; i++) {
			series1.add(xValue[i], yValue1[i]);
			series2.add(xValue[i], yValue2[i]);
		}
		dataset.addSeries(series1);
		dataset.addSeries(series2);
		renderer.setBarSpacing(0.5);

		String[] ss = { BarChart.TYPE, BarChart.TYPE };
		return ChartFactory.getLineChartView(getContext(), dataset, renderer);
	}

	/**
	 * @return 直近のスコア推移を表すZチャート
	 */
	private GraphicalView getZChartView(int team) {
		int[] xValue = new int[12];
		for (int i = 0; i < xValue.length; i++) {
			xValue[i] = i;
		}
		List<DartsGame> list = game.getSetList().toDartsGameArray();
		// Holds per-dart averages for up to the 24 most recent finished legs of the team, with the
		// newest at index 23; slots not reached stay 0.
		double[] dartsValue = new double[24];
		// Walks legs from newest to oldest and fills dartsValue backwards through l, stopping once
		// all 24 slots are filled.
		for (int c = list.size() - 1, l = dartsValue.length - 1; c >= 0; c--) {
			DartsGame g = list.get(c);
			if (l == -1)
				break;

			if (!(g instanceof ZeroOneGame))
				continue;

			ZeroOneGame z = (ZeroOneGame) g;

			// 未完了のレグは無視する。
			if (z.isFinished() == -1)
				continue;

			int[][] score = z.getTeamScores(team);
			if (score == null)
				continue;

			// そのチームの該当レグの平均点を計算する。
			int[] pos = score[0];
			// The sum of the team's entries is divided by the darts used: getWinnerScore when this
			// team won, otherwise three per entry. For example, 501 points over 15 darts gives
			// 33.4.
			int total = 0;
			for (int p : pos) {
				total += p;
			}
			// 勝っている場合はあがりまでのダーツ数で割る。
			dartsValue[l--] = (double) total
					/ (z.getWinner() == team ? z.getWinnerScore() : pos.length * 3);
		}
		double[] moveValue = new double[12];
		double[] dataValue = new double[12];
		double[] sumupValue = new double[12];
		double yMax = 0;
		// Only the last 12 slots, dartsValue[12..23], are plotted. dataValue is each leg's
		// average, sumupValue is the running total from slot 12, and moveValue is the sum of the
		// 12 slots dartsValue[i+1..i+12].
		for (int i = 0; i < 12; i++) {
			dataValue[i] = dartsValue[i + 12];
			// The first window sums dartsValue[1..12]. Each later window adds dartsValue[i+12] and
			// drops dartsValue[i], so window 1 covers slots 2..13.
			if (i == 0) {
				for (int j = 1; j <= 12; j++) {
					moveValue[i] += dartsValue[j];
				}
				sumupValue[i] = dataValue[i];
			} else {
				moveValue[i] = moveValue[i - 1] + dataValue[i]
						- dartsValue[i];
				sumupValue[i] = sumupValue[i - 1] + dataValue[i];
			}
			// yMax follows only the moving total. That window contains every slot of the running
			// total at the same index, so with non-negative averages it is the higher curve.
			if (yMax < moveValue[i])
				yMax = moveValue[i];
		}
		// x from -1 to 13 spans 14, under the 15 limit, so all 12 points show without panning.
		XYMultipleSeriesRenderer renderer = getMultiRenderer(13, -1,
				yMax * 1.1, -5, "Recent", "Point");
		renderer.setXLabels(12);
		renderer.setYLabels(5);
		renderer.addSeriesRenderer(getRenderer(Color.BLUE, PointStyle.CIRCLE));
		renderer.addSeriesRenderer(getRenderer(Color.MAGENTA, PointStyle.CIRCLE));
		renderer.addSeriesRenderer(getRenderer(Color.GREEN, PointStyle.CIRCLE));

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// The three series match the renderer order: blue moving total, magenta running total,
		// green per-leg average.
		XYSeries series1 = new XYSeries("Move");
		XYSeries series2 = new XYSeries("Sumup");
		XYSeries series3 = new XYSeries("Average");
		for (int i = 0; i < 12; i++) {
			series1.add(xValue[i], moveValue[i]);
			series2.add(xValue[i], sumupValue[i]);
			series3.add(xValue[i], dataValue[i]);
		}
		dataset.addSeries(series1);
		dataset.addSeries(series2);
		dataset.addSeries(series3);
		renderer.setBarSpacing(0.5);

		return ChartFactory.getLineChartView(getContext(), dataset, renderer);
	}

	/**
	 * Pareto chart for one team: bars of score-bucket counts sorted from most to least frequent,
	 * plus a line showing the cumulative share of all the team's entries on a second 0..1 axis.
	 */
	private GraphicalView getParetoChartView(final int team) {
		List<DartsGame> list = game.getSetList().toDartsGameArray();

		int yMax = 0;
		int yCount = 0;
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		int[] yValue1 = new int[19];
		int[] yValue2 = new int[19];
		int[][] yValues = new int[][] { yValue1, yValue2 };

		for (DartsGame g : list) {
			if (!(g instanceof ZeroOneGame))
				continue;
			ZeroOneGame z = (ZeroOneGame) g;
			int[][] score = z.getTeamScores(team);
			if (score == null) {
				continue;
			}

			int[] pos = score[0];
			// yCount counts every entry, including the out-of-range ones skipped below, so the
			// cumulative share can end below 1.
			yCount += pos.length;
			int[] yValue = yValues[team];
			for (int i = 0; i < pos.length; i++) {
				int p = pos[i];
				if (p < 0 || p > 180)
					continue;
				yValue[p / 10]++;
				if (yMax < yValue[p / 10]) {
					yMax = yValue[p / 10];
				}
			}
		}

		// Pairs each bucket index with its count from yValue1, so the sort moves the bucket
		// together with its count.
		for (int i = 0; i < yValue1.length; i++) {
			map.put(i, yValue1[i]);
		}

		// 件数の多い順に並べる
		List<Map.Entry<Integer, Integer>> entries = new ArrayList<Map.Entry<Integer, Integer>>(
				map.entrySet());
		// Sorts by count in descending order through the negated compare. The sort is stable, so
		// equal counts keep the map's iteration order.
		Collections.sort(entries, new Comparator() {

			@Override
			public int compare(Object arg0, Object arg1) {
				@SuppressWarnings("unchecked")
				Map.Entry<Integer, Integer> e0 = (Map.Entry<Integer, Integer>) arg0;
				@SuppressWarnings("unchecked")
				Map.Entry<Integer, Integer> e1 = (Map.Entry<Integer, Integer>) arg1;
				return -(e0.getValue().compareTo(e1.getValue()));
			}
		});

		// Scale 0 holds the counts. Scale 1 is set below to x -1..19 and y 0..1, with its axis on
		// the right, for the cumulative share.
		XYMultipleSeriesRenderer renderer = getMultiRenderer(19, -1,
				yMax * 1.1, -5, "Range", "Point", 2);

		renderer.setXAxisMin(-1, 1);
		renderer.setXAxisMax(19, 1);

		renderer.setYAxisMin(0, 1);
		renderer.setYAxisMax(1, 1);
		renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
		renderer.setXLabels(0);
		renderer.setYLabels(5);
		int index_count = 0;
		// Bars are placed by rank, not by bucket, so each rank position is labelled with its
		// bucket's range. For example, bucket 6 shows as 60-69 and bucket 18 as 180.
		for (Map.Entry<Integer, Integer> e : entries) {
			StringBuffer sb = new StringBuffer();
			int i = e.getKey();
			String label;
			if (i == 18) {
				label = sb.append(i * 10).toString();
			} else {
				label = sb.append(i * 10).append('-').append((i + 1) * 10 - 1)
						.toString();
			}

			renderer.addXTextLabel(index_count++, label);
		}

		renderer.addSeriesRenderer(getRenderer(Color.BLUE, PointStyle.CIRCLE));
		renderer.addSeriesRenderer(getRenderer(Color.MAGENTA, PointStyle.CIRCLE));

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series1 = new XYSeries("Ranking", 0);
		XYSeries series2 = new XYSeries("Percent", 1);
		index_count = 0;
		int percent_sum = 0;
		// Gives the cumulative share after each rank: counts 5, 3, 2 with yCount 10 give 0.5, 0.8
		// and 1.0. With yCount 0, every share is 0.0/0, which is NaN.
		for (Map.Entry<Integer, Integer> e : entries) {
			percent_sum += e.getValue();
			series1.add(index_count, e.getValue());
			series2.add(index_count, (double) percent_sum / yCount);
			index_count++;
		}
		dataset.addSeries(series1);
		dataset.addSeries(series2);
		renderer.setBarSpacing(0.5);

		// The first series is drawn as bars and the second as a line, matching the order of the
		// type array.
		return ChartFactory.getCombinedXYChartView(getContext(), dataset,
				renderer, new String[] { BarChart.TYPE, LineChart.TYPE });
	}

	/**
	 * Builds a histogram of the averages of six entries, drawn at random with replacement from
	 * each team's scores in finished legs. There are 1000 draws per team, sorted into the same 19
	 * buckets as the score chart.
	 */
	private GraphicalView getNormalizedScoreChartView(boolean onlyFirst9) {
		int[] xValue = new int[19];
		for (int i = 0; i < xValue.length; i++) {
			xValue[i] = i;
		}
		List<DartsGame> list = game.getSetList().toDartsGameArray();
		List<Integer> pointAll1 = new ArrayList<Integer>();
		List<Integer> pointAll2 = new ArrayList<Integer>();
		int[] yValue1 = new int[19];
		int[] yValue2 = new int[19];
		int[][] yValues = new int[][] { yValue1, yValue2 };
		int yMax = 0;

		// dartsTotal sums the darts each team used: getWinnerScore for the winning team, otherwise
		// three per entry.
		int[] dartsTotal = new int[2];
		for (DartsGame g : list) {
			if (!(g instanceof ZeroOneGame))
				continue;
			ZeroOneGame z = (ZeroOneGame) g;

			if (z.isFinished() == -1)
				continue;
			for (int i = 0; i < 2; i++) {
				List<Integer> pointAll = i == 0 ? pointAll1 : pointAll2;
				int[][] score = z.getTeamScores(i);
				if (score == null) {
					continue;
				}

				int[] pos = score[0];

				for (int p : pos) {
					if (p < 0 || p > 180)
						continue;
					pointAll.add(p);
				}
				if (z.getWinner() == i) {
					dartsTotal[i] += z.getWinnerScore();
				} else {
					dartsTotal[i] += pos.length * 3;
				}
			}
		}

		// 得点をランダムに6投分抽出して平均の分布を作る
		Random r = new Random();
		for (int i = 0; i < 2; i++) {
			List<Integer> pointAll = i == 0 ? pointAll1 : pointAll2;

			// average_dpr is darts per recorded entry; it only feeds the log line below.
			double average_dpr = (double) dartsTotal[i] / pointAll.size();
			int[] yValue = yValues[i];

			double average_x = 0;
			for (int p = 0; p < 1000; p++) {

				int sum = 0;
				int listsize = pointAll.size();
				// r.nextInt throws IllegalArgumentException when listsize is 0, so each team needs
				// at least one recorded entry.
				for (int j = 0; j < 6; j++) {
					sum += pointAll.get(r.nextInt(listsize));
				}
				average_x += sum / (double) 6;
				// Uses integer division twice: a sum of 365 gives 60 and then bucket 6. The
				// maximum, 6 x 180 = 1080, gives bucket 18, so the index stays in range.
				int index = (sum / 6) / 10;
				yValue[index]++;
				if (yMax < yValue[index]) {
					yMax = yValue[index];
				}
			}
			// Logs the mean sampled entry score divided by average darts per entry; the *3 and /3
			// cancel.
			LogUtil.d("Team" + (i + 1) + ":" + (average_x / 1000) * 3 / average_dpr
					/ 3);
		}
		XYMultipleSeriesRenderer renderer = getMultiRenderer(19, -1,
				yMax * 1.1, -5, "Point", "Counts");
		renderer.setXLabels(0);
		renderer.setYLabels(5);
		makeCustomXLabelScore(renderer, 0, 19);
		renderer.addSeriesRenderer(getRenderer(Color.BLUE, PointStyle.CIRCLE));
		renderer.addSeriesRenderer(getRenderer(Color.MAGENTA, PointStyle.CIRCLE));

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series1 = new XYSeries(game.getTeamName_simple(0));
		XYSeries series2 = new XYSeries(game.getTeamName_simple(1));
		for (int i = 0; i < 19; i++) {
			series1.add(xValue[i], yValue1[i]);
			series2.add(xValue[i], yValue2[i]);
		}
		dataset.addSeries(series1);
		dataset.addSeries(series2);
		renderer.setBarSpacing(0.5);

		String[] ss = { BarChart.TYPE, BarChart.TYPE };
		return ChartFactory.getLineChartView(getContext(), dataset, renderer);
	}

	/**
	 * @return 累計ダーツログを表すビュー
	 */
	private GraphicalView getDartsView(final int team) {
		int[] xValue = new int[19];
		for (int i = 0; i < xValue.length; i++) {
			xValue[i] = i;
		}
		List<DartsGame> list = game.getSetList().toDartsGameArray();
		int xMax = 0;
		List<ZeroOneGame> winlist = new ArrayList<ZeroOneGame>();
		// Keeps the 501 legs where isFinished() returns this team's index. xMax becomes the
		// largest getWinnerScore()/3 + 1, so 18 gives 7.
		for (DartsGame g : list) {
			if (!(g instanceof ZeroOneGame))
				continue;
			ZeroOneGame z = (ZeroOneGame) g;
			if (z.getToGo(team) != 501 || z.isFinished() != team)
				continue;
			if (xMax < z.getWinnerScore() / 3 + 1)
				xMax = z.getWinnerScore() / 3 + 1;
			winlist.add(z);
		}
		// The y top of 551.1 leaves headroom above the 501 starting point.
		XYMultipleSeriesRenderer renderer = getMultiRenderer(xMax + 1, -1,
				551.1, -5, "Round", "Left");
		renderer.setXLabels(18);
		renderer.setYLabels(10);
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		int[] colors = { Color.rgb(255, 153, 51), Color.RED, Color.GREEN,
				Color.MAGENTA, Color.CYAN, Color.BLUE };
		// Draws one line per kept leg, with colors repeating after six.
		for (int i = 0; i < winlist.size(); i++) {
			XYSeries s = new XYSeries("");
			ZeroOneGame z = winlist.get(i);
			// score[1] holds the remaining score after each entry. The line starts at 501 at x 0,
			// puts left[j-1] at x j, then puts 0 at x left.length in place of the last entry. So
			// left {441, 301, 0} gives 501, 441, 301, 0.
			int[] left = z.getTeamScores(team)[1];
			for (int j = 0; j < left.length; j++) {
				if (j == 0)
					s.add(j, 501.0);
				else
					s.add(j, left[j - 1]);
			}
			s.add(left.length, 0);
			dataset.addSeries(s);
			renderer.addSeriesRenderer(getRenderer(
					colors[i % colors.length], PointStyle.CIRCLE));
		}
		renderer.setBarSpacing(0.5);
		GraphicalView mChartView = ChartFactory.getLineChartView(
				getContext(), dataset, renderer);
		return mChartView;
	}

	/**
	 * @return 最速ゲームランキングを表すビュー
	 */
	private GraphicalView getDartsChartView() {
		List<Integer> team1Darts = new ArrayList<Integer>();
		List<Integer> team2Darts = new ArrayList<Integer>();
		List<DartsGame> list = game.getSetList().toDartsGameArray();
		int shortDarts = -1;
		int worstDarts = -1;
		// For each finished leg, the winner's dart count goes to the first list when getWinner()
		// is 0 and to the second list otherwise. shortDarts and worstDarts track the lowest and
		// highest counts.
		for (DartsGame g : list) {
			if (!(g instanceof ZeroOneGame))
				continue;

			ZeroOneGame z = (ZeroOneGame) g;
			if (z.isFinished() == -1)
				continue;

			int darts = z.getWinnerScore();
			(z.getWinner() == 0 ? team1Darts : team2Darts).add(darts);
			if (shortDarts == -1 || darts < shortDarts)
				shortDarts = darts;
			if (darts > worstDarts)
				worstDarts = darts;
		}
		// A worstDarts of -1 means no leg is finished; null tells onNavigationItemSelected to keep
		// the current chart.
		if (worstDarts == -1) {
			return null;
		}

		// The arrays are indexed by the dart count itself, so they need worstDarts + 1 slots. For
		// example, counts 15, 18, 18 give 19 slots, with slot 18 holding 2.
		int[] xValue = new int[worstDarts + 1];
		for (int i = 0; i < xValue.length; i++) {
			xValue[i] = i;
		}
		int[] yValue1 = new int[worstDarts + 1];
		int[] yValue2 = new int[worstDarts + 1];

		int yMax = 0;

		for (Integer i : team1Darts) {
			yValue1[i]++;
			if (yMax < yValue1[i])
				yMax = yValue1[i];
		}
		for (Integer i : team2Darts) {
			yValue2[i]++;
			if (yMax < yValue2[i])
				yMax = yValue2[i];
		}

		// x from shortDarts - 1 to worstDarts + 1 frames the used counts; with 15 and 18 that is
		// 14..19. y gets a label for every whole number up to yMax.
		XYMultipleSeriesRenderer renderer = getMultiRenderer(worstDarts + 1,
				shortDarts - 1, yMax + 1, -1, "Darts", "Counts");
		renderer.setBarSpacing(0.5);
		makeCustomYLabelScore(renderer, 0, yMax);
		renderer.setXLabels(worstDarts);
		renderer.addSeriesRenderer(getRenderer(Color.BLUE, PointStyle.CIRCLE));
		renderer.addSeriesRenderer(getRenderer(Color.MAGENTA, PointStyle.CIRCLE));

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series1 = new XYSeries(game.getTeamName_simple(0));
		XYSeries series2 = new XYSeries(game.getTeamName_simple(1));

		// Slots below shortDarts are all zero, so adding starts at shortDarts.
		for (int i = shortDarts; i < worstDarts + 1; i++) {
			series1.add(xValue[i], yValue1[i]);
			series2.add(xValue[i], yValue2[i]);
		}
		dataset.addSeries(series1);
		dataset.addSeries(series2);
		GraphicalView mChartView = ChartFactory.getBarChartView(getContext(),
				dataset, renderer, BarChart.Type.DEFAULT);
		return mChartView;
	}

	/**
	 * @param renderer
	 *            設定を適用したいレンダラ
	 * @param xMin
	 *            xの開始点
	 * @param xMax
	 *            xの終了点
	 */
	private void makeCustomXLabelScore(XYMultipleSeriesRenderer renderer,
			int xMin, int xMax) {
		// Labels every second bucket starting at xMin, such as 0 as 0-9 and 2 as 20-29. Bucket 18
		// reads just 180 because it holds only that score.
		for (int i = xMin; i < xMax; i += 2) {
			StringBuffer sb = new StringBuffer();
			String label;
			if (i == 18) {
				label = sb.append(i * 10).toString();
			} else {
				label = sb.append(i * 10).append('-').append((i + 1) * 10 - 1)
						.toString();
			}

			renderer.addXTextLabel(i, label);
		}
	}

	/**
	 * @param renderer
	 *            設定を適用したいレンダラ
	 * @param yMin
	 *            yの開始点
	 * @param yMax
	 *            yの終了点
	 */
	private void makeCustomYLabelScore(XYMultipleSeriesRenderer renderer,
			int yMin, int yMax) {
		// Adds one text label per whole number from yMin to yMax inclusive.
		for (int i = yMin; i <= yMax; i++) {
			renderer.addYTextLabel(i, Integer.toString(i));
		}
	}

	/**
	 * @return 501のゲームでのLeftの分布を両チーム分PieChartで表す。
	 */
	private ViewGroup getLeftChartView() {

		// The two team panels sit side by side in landscape and are stacked in portrait.
		LinearLayout layout = new LinearLayout(getContext());
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			layout.setOrientation(LinearLayout.VERTICAL);
		}

		TextView v1 = new TextView(getContext());
		TextView v2 = new TextView(getContext());
		v1.setText(game.getTeamName_simple(0));
		v2.setText(game.getTeamName_simple(1));
		for (int i = 0; i < 2; i++) {
			LinearLayout tLayout = new LinearLayout(getContext());
			tLayout.setOrientation(LinearLayout.VERTICAL);

			// Each panel shows the team name above that team's pie chart.
			tLayout.addView(i == 0 ? v1 : v2);
			View v = getLeftChartView(i);
			tLayout.addView(v);

			layout.addView(tLayout);

			// addView gave the panel LinearLayout.LayoutParams, which is what makes this cast
			// work. A size of 0 along the main axis with weight 1 splits the space equally between
			// the two panels.
			LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) tLayout
					.getLayoutParams();

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				tlp.width = 0;

			} else {
				tlp.height = 0;
			}
			tlp.weight = 1;
			tLayout.setLayoutParams(tlp);

		}
		return layout;
	}

	/**
	 * Pie chart of one team's remaining scores, in six bands, across finished legs that started
	 * from 501.
	 */
	private GraphicalView getLeftChartView(int team) {
		List<DartsGame> list = game.getSetList().toDartsGameArray();
		int[] counts = new int[6];

		for (DartsGame g : list) {
			if (!(g instanceof ZeroOneGame))
				continue;
			ZeroOneGame z = (ZeroOneGame) g;
			if (z.isFinished() == -1
					|| z.getToGo(team) != 501)
				continue;
			int[][] score = z.getTeamScores(team);
			if (score == null) {
				continue;
			}
			// score[1] holds the remaining score after each entry; zero remainders are skipped.
			int[] pos = score[1];
			for (int j = 0; j < pos.length; j++) {
				int left = pos[j];
				// (left + 49) / 100 rounds to the nearest hundred: 1..50 is band 0, 51..150 is
				// band 1, up to 451..550 as band 5. For example, left 120 gives 169 / 100 = 1.
				if (left != 0)
					counts[(left + 49) / 100]++;
			}
		}
		CategorySeries series = new CategorySeries(null);
		DefaultRenderer renderer = new DefaultRenderer();

		int[] colors = { Color.rgb(255, 153, 51), Color.RED, Color.GREEN,
				Color.MAGENTA, Color.CYAN, Color.BLUE };

		// Slices are added from the highest band down, labelled 450~501, 350~450 and so on to
		// 0~50. The six colors are applied in the same order, so the first slice is orange and
		// 0~50 is blue.
		for (int i = counts.length - 1; i >= 0; i--) {
			StringBuffer sb = new StringBuffer();
			sb.append("left=");
			if (i == 0)
				sb.append(0);
			else
				sb.append(i * 100 - 50);
			sb.append('~');
			if (i == counts.length - 1)
				sb.append(501);
			else
				sb.append((i + 1) * 100 - 50);
			series.add(sb.toString(), counts[i]);
		}

		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(24);
		renderer.setLabelsColor(Color.BLACK);

		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}

		return ChartFactory.getPieChartView(getContext(), series, renderer);
	}

	/**
	 * Game update callbacks do nothing; charts are rebuilt only when a navigation item is
	 * selected, so they show the data as of that selection.
	 */
	@Override
	public void onSetScore() {
	}

	@Override
	public void onOneThrow() {
	}

	@Override
	public void onReverseThrow() {
	}

	@Override
	public void onAfterReverseLeg() {
	}

	@Override
	public void onFinishLeg() {
	}

	@Override
	public void onFinishGame() {
	}

	@Override
	public void onBeforeReverseLeg() {
	}

}
