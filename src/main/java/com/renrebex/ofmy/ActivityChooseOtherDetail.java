/*
 * Shows a read-only, two-level list built from the "style" extra of the launching intent. The
 * outer adapter gives one row per Style with its name, and each row holds a nested InnerListView.
 * That nested list gets its own chooseAdapter, which lists the style's Sele entries as entrant
 * name plus option name. The confirm text and progress bar are hidden as soon as the views are
 * found, and nothing here is loaded from the network.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseOtherDetail extends ModelActivity {
	private InnerListView lvOther;
	private chooseAdapter chooseAdapter;
	private otherAdatper mAdatper;
	private List<EntityMyApplyDetail.Style> mList;
	public ActivityChooseOtherDetail context;
	private TextView tv_ok;
	private YetuProgressBar progressbar;
	ViewHolder viewHolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_choose_others);
		// The launching intent must carry "style" as a serializable ArrayList of Style; the outer
		// adapter's getCount reads this list's size directly.
		mList = (ArrayList<EntityMyApplyDetail.Style>) getIntent().getSerializableExtra("style");
		initView();
	}

	private void initView() {
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getResources().getString(R.string.str_choose_others));
		lvOther=(InnerListView) findViewById(R.id.lvOther);
		tv_ok=(TextView) findViewById(R.id.tv_ok);
		tv_ok.setVisibility(View.GONE);
		progressbar=(YetuProgressBar) findViewById(R.id.progressBar1);
		progressbar.setVisibility(View.GONE);
		// The same list object goes to the adapter, so the adapter's own mlist and the activity's
		// mList refer to one list.
		mAdatper=new otherAdatper(context, mList);
		lvOther.setAdapter(mAdatper);
	}

	class otherAdatper extends BaseAdapter {
		private List<EntityMyApplyDetail.Style> mlist;
		private ActivityChooseOtherDetail context;


		public otherAdatper(ActivityChooseOtherDetail context, List<EntityMyApplyDetail.Style> mlist) {
			this.context = context;
			this.mlist = mlist;
		}

		@Override
		public int getCount() {
			// Counts the activity's mList rather than the adapter's mlist; both refer to the same
			// list passed in initView.
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its holder stored as the tag only when
			// convertView is null, otherwise the stored holder is reused. The shared viewHolder
			// field is reassigned on every call before use.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.items_choose_others_all, null);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				viewHolder.lvChoose = (InnerListView) convertView.findViewById(R.id.lvChoose);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			EntityMyApplyDetail.Style style = mlist.get(position);
			viewHolder.tvName.setText(style.getName());
			// A fresh nested adapter is built on every bind, so a recycled row always shows the
			// Sele entries of the style at the current position, not those of its earlier one.
			chooseAdapter = new chooseAdapter(context,position,style);
			viewHolder.lvChoose.setAdapter(chooseAdapter);
			return convertView;
		}
	}

	private class ViewHolder {
		TextView tvName;
		InnerListView lvChoose;
	}

	/**
	 * Adapter for the nested list inside one outer row; it reads only the Sele list of the style
	 * it was given.
	 */
	class chooseAdapter extends BaseAdapter {
		Holder holder = null;
		private ArrayList<EntityMyApplyDetail.Sele> sele;
		private ActivityChooseOtherDetail context;


		public chooseAdapter(ActivityChooseOtherDetail context, int position, EntityMyApplyDetail.Style style) {
			this.context = context;
			// getSele() is cast to ArrayList, so the Style must hold an ArrayList there or this
			// constructor throws ClassCastException.
			sele = (ArrayList<EntityMyApplyDetail.Sele>) style.getSele();
		}

		@Override
		public int getCount() {
			return sele.size();
		}

		@Override
		public Object getItem(int i) {
			return sele.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same recycling pattern as the outer adapter, with the holder kept in the row's tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_choose_other_detail, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvOthers = (TextView) convertView.findViewById(R.id.tvOthers);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tvName.setText(sele.get(position).getEntrant_name());
			holder.tvOthers.setText(sele.get(position).getOpt_name());
			return convertView;
		}

		private class Holder {
			TextView tvName;
			TextView tvOthers;
		}
	}

}
