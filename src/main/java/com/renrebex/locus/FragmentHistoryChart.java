package com.renrebex.locus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.renrebex.appliction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of one series of a stored ride (speed or altitude): the values are drawn against
 * their sample numbers, labelled by the second list.
 */
abstract class FragmentHistoryChart extends Fragment {

	private List<Float> values = new ArrayList<Float>();
	private List<Float> labels = new ArrayList<Float>();

	/** The series to draw, and the values written under each sample. */
	public void setData(List<Float> values, List<Float> labels) {
		this.values = values;
		this.labels = labels;
	}

	abstract String getSeriesName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_chart, container, false);
		LineChart chart = (LineChart) view.findViewById(R.id.chartHistory);
		chart.setNoDataTextDescription(getString(R.string.you_no_data));
		List<String> xVals = new ArrayList<String>();
		List<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < values.size(); i++) {
			xVals.add(i < labels.size() ? String.valueOf(labels.get(i)) : String.valueOf(i));
			yVals.add(new Entry(values.get(i), i));
		}
		List<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(new LineDataSet(yVals, getSeriesName()));
		chart.setData(new LineData(xVals, sets));
		return view;
	}
}
