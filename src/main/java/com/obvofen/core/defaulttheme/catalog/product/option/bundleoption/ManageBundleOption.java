/*
 * Builds the view for a bundle product's options as a vertical stack, with one leader view per
 * bundle option value, and later collects their checkout data. createView copies the callback and
 * the entity's incl and both tax flags into each leader before calling initView, and keeps the
 * leaders in order. getDataForCheckout replaces the entity's value list with what each leader
 * returns, then hands back the same entity.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.bundleoption;

import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.product.entity.BundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.ManageOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class ManageBundleOption extends ManageOptionView {

	protected BundleOptionEntity mBundleOptionEntity;

	public ManageBundleOption(BundleOptionEntity bundleOptionEntity) {
		this.mBundleOptionEntity = bundleOptionEntity;
		// Context is the activity that was current at construction.
		this.mContext = SimiManager.getInstance().getCurrentActivity();
	}

	@Override
	public View createView() {
		LinearLayout llBundleView = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llBundleView.setOrientation(LinearLayout.VERTICAL);
		llBundleView.setLayoutParams(params);

		ArrayList<ValueBundleOptionEntity> values = mBundleOptionEntity.getValue();
		// With no values, the leader list stays unset and an empty container is returned;
		// getDataForCheckout then returns the entity unchanged.
		if (values != null && values.size() > 0) {
			this.mLeaderOptionViews = new ArrayList<>();
			for (int i = 0; i < values.size(); i++) {
				ValueBundleOptionEntity value = values.get(i);
				LeaderBundleOptionView bundleView = Manager.getInstance()
						.createLeaderOptionView(new LeaderBundleOptionView(value));
				// The callback and tax flags go in before initView, because the leader reads them
				// while building its rows and header price.
				bundleView.setCallBack(mCallBack);
				bundleView.setShowIncl(mBundleOptionEntity.isShowIncl());
				bundleView.setShowBoth(mBundleOptionEntity.isShowBoth());

				View view = bundleView.initView();
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// mTopMargin puts space between each leader and the one above it.
				param.topMargin = mTopMargin;
				llBundleView.addView(view, param);

				// Add to manage view
				this.mLeaderOptionViews.add(bundleView);
			}
		}

		return llBundleView;
	}

	@Override
	public Object getDataForCheckout() {
		if (mLeaderOptionViews != null && mLeaderOptionViews.size() > 0) {
			ArrayList<ValueBundleOptionEntity> values = new ArrayList<>();
			for (int i = 0; i < mLeaderOptionViews.size(); i++) {
				LeaderBundleOptionView bundleView = (LeaderBundleOptionView) mLeaderOptionViews.get(i);
				ValueBundleOptionEntity value = bundleView.getDataForCheckout();
				values.add(value);
			}
			// Values are set in leader order, which is the order of the entity's original list.
			mBundleOptionEntity.setValue(values);
		}

		return mBundleOptionEntity;
	}

	public BundleOptionEntity getBundleOptionEntity() {
		return mBundleOptionEntity;
	}
}
