package com.renrebex.teamapply;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
 * Member lists of one team entry, in two tabs: members whose entry is not submitted yet and
 * submitted members. The fragments read "regist_team_id", "event_id" and "status" from this
 * screen's intent.
 */
public class ActivityApplyDetail extends ModelActivity implements View.OnClickListener {
	private FragmentApplyDetailNoSure noSureFragment;
	private FragmentApplyDetailSure sureFragment;
	private TextView tvNoSure;
	private TextView tvSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_apply_detail);
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.team_apply_detail));
		tvNoSure = (TextView) findViewById(R.id.tv_tab_no_sure);
		tvSure = (TextView) findViewById(R.id.tv_tab_sure);
		tvNoSure.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		noSureFragment = (FragmentApplyDetailNoSure) getSupportFragmentManager().findFragmentByTag("apply_no_sure");
		sureFragment = (FragmentApplyDetailSure) getSupportFragmentManager().findFragmentByTag("apply_sure");
		if (noSureFragment == null || sureFragment == null) {
			noSureFragment = new FragmentApplyDetailNoSure();
			sureFragment = new FragmentApplyDetailSure();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_team_apply, noSureFragment, "apply_no_sure")
					.add(R.id.fl_team_apply, sureFragment, "apply_sure")
					.hide(sureFragment)
					.commit();
		}
		showTab(false);
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId() == R.id.tv_tab_sure);
	}

	private void showTab(boolean sure) {
		tvNoSure.setTextColor(getResources().getColor(sure ? R.color.gray_999999 : R.color.green));
		tvSure.setTextColor(getResources().getColor(sure ? R.color.green : R.color.gray_999999));
		if (getSupportFragmentManager().isStateSaved()) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (sure) {
			transaction.hide(noSureFragment).show(sureFragment);
		} else {
			transaction.hide(sureFragment).show(noSureFragment);
		}
		transaction.commit();
	}

	/**
	 * Reloads both member lists after a change; does nothing on an instance that has no lists.
	 */
	public void refresh() {
		if (sureFragment == null || !sureFragment.isAdded()) {
			return;
		}
		sureFragment.loadTeamApply();
		getSupportFragmentManager().beginTransaction().detach(noSureFragment).attach(noSureFragment).commitAllowingStateLoss();
	}
}
