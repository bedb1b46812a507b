/*
 * Builds the option panel for one product and later copies the shopper's choices back into that
 * product. The constructor parses the product and reads its type. createOptionView then stacks
 * these sections top to bottom: at most one type section (bundle, grouped or configurable), a
 * download section and a custom section. Each section comes from a manager obtained through
 * Manager.createManageOptionView. The managers stay in fields, so getProductForUpdatePrice can ask
 * each one for its checkout data and write it onto the same ProductEntity. setCallBack has to come
 * before createOptionView, because each manager gets the callback only when it is created.
 */
package com.obvofen.core.defaulttheme.catalog.product.option;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.product.entity.BundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.bundleoption.ManageBundleOption;
import com.obvofen.core.defaulttheme.catalog.product.option.configoption.ManageConfigOption;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.ManageCustomOption;
import com.obvofen.core.defaulttheme.catalog.product.option.groupoption.ManageGroupOption;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;
import java.util.HashMap;

public class OptionComponent extends SimiComponent {
	/**
	 * Parsed once in the constructor; the section managers are built from its sub-entities, and
	 * getProductForUpdatePrice writes their results back onto this same object.
	 */
	protected ProductEntity mProduct;
	protected ProductEntity.ProductType mTypeProduct;
	/**
	 * Views are inflated against whichever activity was current when the component was
	 * constructed.
	 */
	protected Context mContext;

	/**
	 * Each manager field is set only when its section is built; a null field means the section was
	 * not shown, and getProductForUpdatePrice then skips it.
	 */
	protected ManageCustomOption mManageCustomOption;
	protected ManageConfigOption mManageConfigOption;
	protected ManageGroupOption mManageGroup;
	protected ManageBundleOption mManageBundleOption;
    /**
     * Download options reuse the custom-option manager class, fed with the product's download
     * option list instead of its custom options.
     */
    protected ManageCustomOption mManageDownloadOption;

	/**
	 * Handed to each manager as it is created and put into the option-add event; it stays null if
	 * setCallBack was not called first.
	 */
	protected OptionCallBack mCallBack;

	public OptionComponent(ProductEntity product) {
		this.mProduct = product;
        // parse runs before getTypeProduct, so the type is read from parsed data.
        this.mProduct.parse();
		this.mTypeProduct = mProduct.getTypeProduct();
		this.mContext = SimiManager.getInstance().getCurrentActivity();
	}

	public View createOptionView() {
		LinearLayout llOptionView = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llOptionView.setOrientation(LinearLayout.VERTICAL);
		llOptionView.setLayoutParams(params);

		// The three type checks are exclusive, so a product gets at most one type section; any
		// other type gets only the download and custom sections.
		if (mTypeProduct == ProductEntity.ProductType.BUNDLE) {
			View bundleOptionView = this.createBundleOptionView();
			if (bundleOptionView != null) {
				llOptionView.addView(bundleOptionView);
			}
		} else if (mTypeProduct == ProductEntity.ProductType.GROUPED) {
			View groupOptionView = this.createGroupOptionView();
			if (groupOptionView != null) {
				llOptionView.addView(groupOptionView);
			}
		} else if (mTypeProduct == ProductEntity.ProductType.CONFIGURABLE) {
			View configOptionView = this.createConfigOptionView();
			if (configOptionView != null) {
				llOptionView.addView(configOptionView);
			}
		}

        // Create download view
        View downloadOptionView = this.createDownloadOptionView();
        if (downloadOptionView != null) {
            llOptionView.addView(downloadOptionView);
        }

        // Custom options are added last, below downloads, whatever the product type.
        View customOptionView = this.createCustomOptionView();
		if (customOptionView != null) {
			llOptionView.addView(customOptionView);
		}

		// Dispatch event
		HashMap<String, Object> data = new HashMap<>();
		// Listeners get references to the container, product and callback, so views they add to
		// the container appear in what is returned.
		data.put("product_option_view", llOptionView);
		data.put("product_entity", mProduct);
		data.put("product_option_callback", mCallBack);
		SimiEvent.dispatchEvent("obvofen.product.option.add", data);

		return llOptionView;
	}

	/**
	 * Returns null when the product has no custom option, which createOptionView takes as nothing
	 * to add.
	 */
	protected View createCustomOptionView() {
		View customView = null;
		if (mProduct.hasCustomOption()) {
			// The manager goes through Manager.createManageOptionView so it can be replaced, but
			// a replacement must still be a ManageCustomOption. The other create
			// methods follow the same rule for their own types.
			mManageCustomOption = Manager.getInstance()
					.createManageOptionView(new ManageCustomOption(mProduct.getCustomOption()));
			mManageCustomOption.setCallBack(mCallBack);
			customView = mManageCustomOption.createView();
		}

		return customView;
	}

    /**
     * Same pattern as the custom section, but it fills mManageDownloadOption from
     * getDownloadOption.
     */
    protected View createDownloadOptionView() {
        View downloadView = null;
        if (mProduct.hasDownloadOption()) {
            mManageDownloadOption = Manager.getInstance()
                    .createManageOptionView(new ManageCustomOption(mProduct.getDownloadOption()));
            mManageDownloadOption.setCallBack(mCallBack);
            downloadView = mManageDownloadOption.createView();
        }

        return downloadView;
    }

	protected View createBundleOptionView() {
		View bundleView = null;
		if (mProduct.hasBundleOption()) {
			mManageBundleOption = Manager.getInstance()
					.createManageOptionView(new ManageBundleOption(mProduct.getBundleOption()));
			mManageBundleOption.setCallBack(mCallBack);
			bundleView = mManageBundleOption.createView();
		}

		return bundleView;
	}

	protected View createConfigOptionView() {
		View configView = null;
		// When hasConfigOptin is false, the field stays null and no configurable view is added.
		if (mProduct.hasConfigOptin()) {
			mManageConfigOption = Manager.getInstance()
					.createManageOptionView(new ManageConfigOption(mProduct.getConfigOption()));
			mManageConfigOption.setCallBack(mCallBack);
			configView = mManageConfigOption.createView();
		}

		return configView;
	}

	protected View createGroupOptionView() {
		View groupView = null;
		if (mProduct.hasGroupOption()) {
			mManageGroup = Manager.getInstance()
					.createManageOptionView(new ManageGroupOption(mProduct.getGroupOption()));
			mManageGroup.setCallBack(mCallBack);
			groupView = mManageGroup.createView();
		}

		return groupView;
	}

	/**
	 * Reads a section only if its manager exists and the product still reports that option. Called
	 * before createOptionView, it changes nothing and only fires the event.
	 */
	public ProductEntity getProductForUpdatePrice() {
		if (mManageCustomOption != null && mProduct.hasCustomOption()) {
			// Each cast matches what that manager's getDataForCheckout returns: lists for custom,
			// download and grouped, and a single entity for config and bundle.
			ArrayList<CustomOptionEntity> customOptionEntities = (ArrayList<CustomOptionEntity>) mManageCustomOption.getDataForCheckout();
			mProduct.setCustomOption(customOptionEntities);
		}

        if (mManageDownloadOption != null && mProduct.hasDownloadOption()) {
            ArrayList<CustomOptionEntity> customOptionEntities = (ArrayList<CustomOptionEntity>) mManageDownloadOption.getDataForCheckout();
            mProduct.setDownloadOption(customOptionEntities);
        }

		if (mManageConfigOption != null && mProduct.hasConfigOptin()) {
			ConfigOptionEntity configOptionEntity = (ConfigOptionEntity) mManageConfigOption.getDataForCheckout();
			mProduct.setConfigOption(configOptionEntity);
		}

		if (mManageGroup != null && mProduct.hasGroupOption()) {
			ArrayList<GroupedOptionEntity> groups = (ArrayList<GroupedOptionEntity>) mManageGroup.getDataForCheckout();
			mProduct.setGroupOption(groups);
		}

		if (mManageBundleOption != null && mProduct.hasBundleOption()) {
			BundleOptionEntity bundleEntity = (BundleOptionEntity) mManageBundleOption.getDataForCheckout();
			mProduct.setBundleOption(bundleEntity);
		}
		
		HashMap<String, Object> data = new HashMap<>();
		data.put("product_entity", mProduct);
		// Fired after all writes, so listeners see the updated product.
		SimiEvent.dispatchEvent("obvofen.product.option.getdata", data);

		return mProduct;
	}

	public boolean isSelectCompleteOption() {
		if (mManageCustomOption != null && mProduct.hasCustomOption()) {
			
		}

		return true;
	}

	/**
	 * Call before createOptionView; managers already built keep the callback they were given.
	 */
	public void setCallBack(OptionCallBack callBack) {
		this.mCallBack = callBack;
	}
    
    public ProductEntity getProduct() {
        return this.mProduct;
    }
}
