package com.renrebex.locus;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * The detail of a ride just saved by the recorder, where its name and remark can be changed and it
 * can be uploaded. The recorder hands the ride over as a Serializable extra; the detail screen reads
 * the same extra as a Parcelable.
 */
public class ActivityHistoryDetailMotify extends ActivityHistoryDetail {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Object history = getIntent().getSerializableExtra("rHistory");
		if (history instanceof Parcelable) {
			getIntent().putExtra("rHistory", (Parcelable) history);
		}
		super.onCreate(savedInstanceState);
	}
}
