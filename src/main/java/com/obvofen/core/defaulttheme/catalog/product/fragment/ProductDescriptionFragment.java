/*
 * Shows a product's description string, taken from the fragment data under "description", inside a
 * themed container laid out in the store's text direction. Rendering is handed to a
 * DescriptionComponent obtained through Manager.createComponent, and the component's view replaces
 * the container's children.
 */
package com.obvofen.core.defaulttheme.catalog.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.product.component.DescriptionComponent;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

public class ProductDescriptionFragment extends SimiFragment {

	public static ProductDescriptionFragment newInstance(SimiData data) {
		ProductDescriptionFragment fragment = new ProductDescriptionFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}
	protected String mDescription;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.core_fragment_product_description,
				container, false);
		if(StoreViewBaseEntity.getInstance().isRTL()){
			rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}else{
			rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}

		LinearLayout llDescription= (LinearLayout)rootView.findViewById(R.id.ll_description);
        llDescription.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
		
		// The cast requires the stored value to be a String or null; a null description is passed
		// to the component unchanged.
		mDescription = (String) getValueWithKey("description");

		DescriptionComponent component = Manager
				.getInstance().createComponent(
						new DescriptionComponent(mDescription));
		View view = component.createView();
		// If the component yields no view, the container keeps the children it was inflated with.
		if (view != null) {
			llDescription.removeAllViewsInLayout();
			llDescription.addView(view);
		}
		return rootView;
	}

}
