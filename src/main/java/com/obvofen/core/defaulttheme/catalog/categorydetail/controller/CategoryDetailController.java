/*
 * Drives a product list screen that loads products from a ProductModel one page of mLimit items at
 * a time. Each request is narrowed by category id, search text, layered filter values and the
 * chosen sort. onStart reads the passed data, builds the search bar, creates the click and scroll
 * listeners that the view gets through the getters, and makes the first request. Each search,
 * sort, filter or clear drops the model, resets the offset to 0 and requests again. The success
 * and failure callbacks update the delegate, keep the layers, sorts and counts from the response,
 * and send tracking events. Paging state is shared through mCurrentOffset, mLimit, mTotalProducts,
 * mCurrentSizeTotal and the isScroll flag.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.controller;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvofen.core.MainActivity;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiAlerDialog;
import com.obvofen.core.defaulttheme.catalog.categorydetail.callback.ItemSortCallBack;
import com.obvofen.core.defaulttheme.catalog.categorydetail.callback.LayerCallback;
import com.obvofen.core.defaulttheme.catalog.categorydetail.component.PopupComponent;
import com.obvofen.core.defaulttheme.catalog.categorydetail.delegate.CategoryDetailDelegate;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.LayerEntity;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.LayerValueEntity;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.SortEntity;
import com.obvofen.core.defaulttheme.catalog.categorydetail.fragment.FilterFragment;
import com.obvofen.core.defaulttheme.catalog.product.model.ProductModel;
import com.obvofen.core.defaulttheme.home.callback.SearchCallBack;
import com.obvofen.core.defaulttheme.home.component.SearchComponent;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LayerCallback so that the FilterFragment opened by filterAction calls filterForValue,
 * clearFilerWithValue, clearAll and filterForMultiValue back on this controller.
 */
public class CategoryDetailController extends SimiController implements
		LayerCallback {

	public enum MODEVIEW {
		LIST_MODE, GRID_MODE
	}

	/**
	 * parseData overwrites this default with the store's list or grid setting before the first
	 * request.
	 */
	protected MODEVIEW mCurrentMode = MODEVIEW.LIST_MODE;
	protected View.OnClickListener mModeListener, mSortListener,
			mFilterListener;
	protected RecyclerView.OnScrollListener mScrollListener;
	/**
	 * Extra filter pairs that requestListProduct sends with every request; each value is cast to
	 * String there.
	 */
	protected HashMap<String, Object> mListFilters;
	protected String mCateID, mCateName, mQuery, mCustomUrl;
	protected ArrayList<LayerEntity> mLayers, mSelectedLayers;
	protected ArrayList<SortEntity> mListSorts;
	protected AlertDialog mSortDialog;
	protected SortEntity mCurrentSort;
	/**
	 * mTotalProducts is the reported total and mCurrentSizeTotal is the response's "current_size";
	 * the scroll listener loads more only while the total is larger.
	 */
	protected int mTotalProducts, mCurrentSizeTotal;
	protected FilterFragment mFilterFragment;
	/**
	 * While isRefresh is true, onResume rebuilds the model and requests again, and onSuccess
	 * builds no tracking parameters.
	 */
	protected boolean isRefresh, isScroll;

	/**
	 * The offset counts products, not pages: it moves by mLimit, so pages start at 0, 24, 48 and
	 * so on.
	 */
	protected int mCurrentOffset = 0;
	protected int mLimit = 24;

	/**
	 * Filter values keyed by layer attribute, holding one value or a comma-joined list; they stay
	 * in force for every request until removed or cleared.
	 */
	protected HashMap<String, String> mFilterLayerValue = new HashMap<>();

	@Override
	public void onStart() {
		// parseData must run first, because initSearch and requestListProduct read the category
		// id, name, query and custom URL that it sets.
		parseData();
		initSearch();
		createListener();
		requestListProduct();
		((CategoryDetailDelegate) mDelegate).updateModeView(mCurrentMode);
	}

	protected void parseData() {
        if(mData != null) {
            // The category id and name are copied into DataLocal only when Utils.validateString
            // accepts them; the keyword and custom URL stay local.
            if (mData.containsKey(KeyData.CATEGORY_DETAIL.CATE_ID)) {
                mCateID = (String) mData.get(KeyData.CATEGORY_DETAIL.CATE_ID);
                if (Utils.validateString(mCateID)) {
                    DataLocal.categoryID = mCateID;
                }
            }

            if (mData.containsKey(KeyData.CATEGORY_DETAIL.CATE_NAME)) {
                mCateName = (String) mData.get(KeyData.CATEGORY_DETAIL.CATE_NAME);
                if (Utils.validateString(mCateName)) {
                    DataLocal.categoryName = mCateName;
                }
            }

            if (mData.containsKey(KeyData.CATEGORY_DETAIL.KEY_WORD)) {
                mQuery = (String) mData.get(KeyData.CATEGORY_DETAIL.KEY_WORD);
            }

            if (mData.containsKey(KeyData.CATEGORY_DETAIL.CUSTOM_URL)) {
                mCustomUrl = (String) mData.get(KeyData.CATEGORY_DETAIL.CUSTOM_URL);
            }
        }

		// The view mode follows the store setting even when mData is null.
		if (StoreViewCatalogEntity.getInstance().isListType()) {
			mCurrentMode = MODEVIEW.LIST_MODE;
		} else {
			mCurrentMode = MODEVIEW.GRID_MODE;
		}

	}

	protected void initSearch() {
		// Tablets get no search bar. Because onResume calls this again, a new search component and
		// view are created on each resume.
		if (DataLocal.isTablet) {
			return;
		}

		if (DataLocal.isShowSearch) {
			Manager manager = Manager.getInstance();
			SearchComponent searchComponent = manager
					.createComponent(new SearchComponent());
			if (Utils.validateString(mCateID)) {
				searchComponent.setCateID(mCateID);
			}
			if (Utils.validateString(mCateName)) {
				searchComponent.setCateName(mCateName);
			}
			searchComponent.setCallBack(new SearchCallBack() {

				@Override
				public void performSearch(String searchText) {
					// Text that fails validation clears the query, so the next request is sent
					// without a "q" parameter.
					if (Utils.validateString(searchText)) {
						mQuery = searchText;
					} else {
						mQuery = null;
					}

					// With the model dropped, requestListProduct builds a fresh ProductModel and
					// shows the full loading indicator.
					mModel = null;
					mCurrentOffset = 0;
					requestListProduct();
				}
			});
			View v = searchComponent.createView();
			((CategoryDetailDelegate) mDelegate).showSearchView(v);
		}
	}

	@Override
	public void createListener() {
		this.mModeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modeAction();
			}
		};

		this.mSortListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortAction();
			}
		};

		this.mFilterListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterAction();
			}
		};
		this.mScrollListener = new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (!DataLocal.isTablet) {
					// dy of zero or less means no movement or an upward scroll, which shows the
					// bottom menu; scrolling down hides it. Tablets skip this.
					if (dy <= 0) {
						((CategoryDetailDelegate) mDelegate)
								.showBotomMenu(true);
					} else {
						((CategoryDetailDelegate) mDelegate)
								.showBotomMenu(false);
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				RecyclerView.LayoutManager layoutManager = recyclerView
						.getLayoutManager();
				// If the layout manager is neither type, the value stays 0, which never equals
				// offset plus limit minus 1 (at least 23), so no page is loaded.
				int lastVisibleItem = 0;
				if (layoutManager instanceof GridLayoutManager) {
					lastVisibleItem = ((GridLayoutManager) layoutManager)
							.findLastVisibleItemPosition();
				} else if (layoutManager instanceof LinearLayoutManager) {
					lastVisibleItem = ((LinearLayoutManager) layoutManager)
							.findLastVisibleItemPosition();
				}
				// The next page is asked for only when the last visible row is exactly the last
				// row of the current page. For example, at offset 0 with a limit of 24, row 23
				// becomes visible with 60 products in total and fewer loaded: the offset moves to
				// 24 and the next trigger is row 47.
				if (lastVisibleItem == mCurrentOffset + mLimit - 1
						&& mTotalProducts > mCurrentSizeTotal) {
					// isScroll stays false from the moment a page is requested until a non-null
					// collection or a failure arrives, so repeated scroll-idle events cannot
					// request the same page twice.
					if (isScroll) {

						((CategoryDetailDelegate) mDelegate)
								.updateLastPosition(lastVisibleItem);
						mCurrentOffset += mLimit;
						isScroll = false;
						((CategoryDetailDelegate) mDelegate)
								.addFooterView(true);
						requestListProduct();
					}
				}
			}
		};
	}

	/**
	 * Flips between list and grid, redraws through the delegate and tracks the new style; no new
	 * request is made.
	 */
	protected void modeAction() {
		String modeView = null;
		if (mCurrentMode == MODEVIEW.GRID_MODE) {
			mCurrentMode = MODEVIEW.LIST_MODE;
			modeView = "list";
		} else {
			mCurrentMode = MODEVIEW.GRID_MODE;
			modeView = "grid";
		}
		((CategoryDetailDelegate) mDelegate).changeModeView(mCurrentMode);
		// Only put can throw here; the exception is logged and the event is still sent with
		// whatever fields were already added.
		JSONObject param = new JSONObject();
		try {
			param.put("action", "changed_product_list_style");
			param.put("product_list_style", modeView);
			if (Utils.validateString(mCateID)) {
				param.put("category_id", mCateID);
			}
			if (Utils.validateString(mCateName)) {
				param.put("category_name", mCateName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SimiManager.getInstance().trackWithMixPanel("products_action", param);
	}

	protected void sortAction() {
		showPopupSort();
	}

	/**
	 * A new fragment is built on each tap. It gets the layers and selected layers stored by the
	 * last successful response, which are null before any response arrives.
	 */
	protected void filterAction() {
		mFilterFragment = new FilterFragment();
		mFilterFragment.setCateName(mCateName);
		mFilterFragment.setLayers(mLayers);
		mFilterFragment.setSelectedLayers(mSelectedLayers);
		mFilterFragment.setCallBack(this);
		mFilterFragment.show(PageManager.getInstance().getManager(), "dialog");
	}

	protected void requestListProduct() {
		// A null model gets a new ProductModel, with the custom URL if one is set. An existing
		// model is reused, and for offsets above 0 the loading indicator is skipped, since the
		// scroll listener has already shown the footer.
		if (mModel == null) {
			mModel = new ProductModel();
			if (Utils.validateString(mCustomUrl)) {
				mModel.setCustomUrl(mCustomUrl);
			}
			mDelegate.showLoading();
		} else {
			if (mCurrentOffset == 0) {
				mDelegate.showLoading();
			}
		}

		// Both listeners are attached on every call, so they always close over the current fields.
		mModel.setSuccessListener(new ModelSuccessCallBack() {

			@Override
			public void onSuccess(SimiCollection collection) {

				mDelegate.dismissLoading();
				((CategoryDetailDelegate) mDelegate).addFooterView(false);
				// A null collection leaves isScroll false, so paging stays off until a later
				// request succeeds.
				if (collection == null) {
					mDelegate.updateView(null);
				} else {
					isScroll = true;
					mDelegate.updateView(collection);
					// Each key is read only when present; a missing key keeps the value from an
					// earlier response.
					if (collection.containsKey("layers")) {
						mLayers = (ArrayList<LayerEntity>) collection
								.getDataWithKey("layers");
					}
					if (collection.containsKey("selected_layer")) {
						mSelectedLayers = (ArrayList<LayerEntity>) collection
								.getDataWithKey("selected_layer");
					}
					if (collection.containsKey("total_products")) {
						mTotalProducts = (int) collection
								.getDataWithKey("total_products");
					}
					if (collection.containsKey("sorts")) {
						mListSorts = (ArrayList<SortEntity>) collection
								.getDataWithKey("sorts");
					}
					if (collection.containsKey("current_size")) {
						mCurrentSizeTotal = (int) collection
								.getDataWithKey("current_size");
					}
					// The filter icon is shown when layers exist and hidden only when there are
					// neither layers nor selected layers. With selected layers but no layers, the
					// icon keeps its state.
					if ((mLayers != null) && (mLayers.size() > 0)) {
						((CategoryDetailDelegate) mDelegate).showFilterIcon(true);
					} else if (mSelectedLayers == null
							|| mSelectedLayers.size() < 1){
						((CategoryDetailDelegate) mDelegate).showFilterIcon(false);
					}
					// The sort icon is only ever hidden here, never shown again.
					if (mListSorts == null || mListSorts.size() == 0) {
						((CategoryDetailDelegate) mDelegate).showSortIcon(false);
					}

					String event = null;
					JSONObject param = new JSONObject();
					try {
						if (!isRefresh) {
							String action;
							// The first page counts as a screen view and later pages as loading
							// more products.
							if (mCurrentOffset == 0) {
								event = "page_view_action";
								action = "viewed_product_list_screen";

							} else {
								action = "got_more_product";
								event = "products_action";
							}

							param.put("action", action);
							if (Utils.validateString(mCateID)) {
								param.put("category_id", mCateID);
							}
							if (Utils.validateString(mCateName)) {
								param.put("category_name", mCateName);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SimiManager.getInstance()
							.trackWithMixPanel(event, param);
				}
			}
		});
		mModel.setFailListener(new ModelFailCallBack() {

			@Override
			public void onErrorListener(SimiError e) {
				mDelegate.dismissLoading();
				((CategoryDetailDelegate) mDelegate).addFooterView(false);
				// A next page that failed gives its offset back, so scrolling to the end asks
				// for it again.
				if (!isScroll && mCurrentOffset > 0) {
					mCurrentOffset -= mLimit;
					isScroll = true;
				}
				mDelegate.updateView(null);
				if (e != null) {
					SimiNotify.getInstance().showToast(e.getMessage());
				}
			}
		});
		// Pairs whose key or value fails Utils.validateString are not sent.
		if (mListFilters != null) {
			Iterator<Map.Entry<String, Object>> iterator = mListFilters
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				String value = (String) entry.getValue();
				if (Utils.validateString(key) && Utils.validateString(value)) {
					mModel.addFilterDataParameter(key, value);
				}

			}
		}

		// This map is built when the field is declared and never set to null in this class. Each
		// attribute with a valid value becomes a layer filter parameter.
		if (null != mFilterLayerValue) {
			Iterator<Map.Entry<String, String>> iterator = mFilterLayerValue.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if (Utils.validateString(key) && Utils.validateString(value)) {
					mModel.addFilterLayerDataParameter(key, value);
				}
			}
		}
		// Order and direction are sent only after the user has picked a sort.
		if (mCurrentSort != null) {
			String order = mCurrentSort.getKey();
			mModel.addOrderDataParameter(order);
			if (mCurrentSort.isAsc()) {
				mModel.sortDirASC();
			} else {
				mModel.sortDirDESC();
			}
		}
		// Limit and offset go with every request; for example, offset 48 with limit 24 asks for
		// the 49th to 72nd products.
		mModel.addLimitDataParameter(String.valueOf(mLimit));
		mModel.addOffsetDataParameter(String.valueOf(mCurrentOffset));
		// Category and search text are added last. They come from parseData or the search
		// callback.
		if (Utils.validateString(mCateID)) {
			mModel.addFilterDataParameter("cat_id", mCateID);
		}
		if (Utils.validateString(mQuery)) {
			mModel.addFilterDataParameter("q", mQuery);
		}
		mModel.request();
	}

	// Sort List
	protected void showPopupSort() {
		Context context = SimiManager.getInstance().getCurrentActivity();
		SimiAlerDialog.SimiAlertBuilder alertDialogBuilder = new SimiAlerDialog.SimiAlertBuilder(
				context);

		if (mListSorts != null && mListSorts.size() > 0) {
			PopupComponent popupComponent = new PopupComponent(mListSorts);
			popupComponent.setTitle("Sort By");

			popupComponent.setCallBack(new ItemSortCallBack() {

				@Override
				public void selectSort(SortEntity sortEntity) {

					// Marks each entry equal to the choice as selected and clears the default flag
					// on every entry; entries selected earlier are not unmarked here.
					for (int i = 0; i < mListSorts.size(); i++) {
						if (mListSorts.get(i).isEqual(sortEntity)) {
							mListSorts.get(i).setSelected(true);
						}
						if (mListSorts.get(i).isDefault()) {
							mListSorts.get(i).setDefault(false);
						}
					}
					selectedSortAction(sortEntity);
				}
			});

			View v = popupComponent.createView();
			alertDialogBuilder.setView(v);
			mSortDialog = alertDialogBuilder.create();
			if (MainActivity.isActive) {
				mSortDialog.show();
			}
		}
	}

	/**
	 * Needs mSortDialog, which showPopupSort creates before this callback can fire. The new sort
	 * applies from the first page.
	 */
	protected void selectedSortAction(SortEntity sortEntity) {
		mSortDialog.dismiss();
		mCurrentSort = sortEntity;
		mModel = null;
		mCurrentOffset = 0;
		requestListProduct();
		JSONObject param = new JSONObject();
		try {
			param.put("order", sortEntity.getKey());
			if (sortEntity.isAsc()) {
				param.put("dir", "asc");
			} else {
				param.put("dir", "desc");
			}
			if (Utils.validateString(mCateID)) {
				param.put("category_id", mCateID);
			}
			if (Utils.validateString(mCateName)) {
				param.put("category_name", mCateName);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		SimiManager.getInstance().trackWithMixPanel("sorted_product", param);
	}

	@Override
	public void onResume() {
		// A pending refresh rebuilds the model and requests again. Otherwise the view is redrawn
		// from the collection already held by mModel, which must have been created by an earlier
		// requestListProduct.
		if (isRefresh) {
			isRefresh = false;
			mModel = null;
			((CategoryDetailDelegate) mDelegate).updateModeView(mCurrentMode);
			requestListProduct();
		} else {
			((CategoryDetailDelegate) mDelegate).updateModeView(mCurrentMode);
			mDelegate.updateView(mModel.getCollection());

		}

		initSearch();
	}

	/**
	 * Sets a single value for the layer's attribute, replacing any earlier value for it, then
	 * restarts from the first page. The tracking event lists every active filter value plus the
	 * category.
	 */
	@Override
	public void filterForValue(LayerEntity layer, LayerValueEntity layerValue) {
		String filter = layer.getAttributes();
		String value = layerValue.getValue();
		mFilterLayerValue.put(filter, value);
		isRefresh = false;
		mModel = null;
		mCurrentOffset = 0;
		requestListProduct();
		JSONObject param = new JSONObject();
		try {
			Set<Map.Entry<String, String>> set = mFilterLayerValue.entrySet();
			Iterator<Map.Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value1 = entry.getValue();
				param.put(key, value1);
			}
			if (Utils.validateString(mCateID)) {
				param.put("category_id", mCateID);
			}
			if (Utils.validateString(mCateName)) {
				param.put("category_name", mCateName);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		SimiManager.getInstance().trackWithMixPanel("filtered_product", param);
	}

	@Override
	public void clearFilerWithValue(LayerEntity layer) {
		String filter = layer.getAttributes();
		if (mFilterLayerValue.containsKey(filter)) {
			mFilterLayerValue.remove(filter);
		}
		isRefresh = false;
		mModel = null;
		mCurrentOffset = 0;
		requestListProduct();
		mFilterFragment.dismiss();

	}

	@Override
	public void clearAll() {
		mFilterLayerValue.clear();
		isRefresh = false;
		mModel = null;
		mCurrentOffset = 0;
		requestListProduct();
		mFilterFragment.dismiss();
	}

	@Override
	public void filterForMultiValue(ArrayList<LayerEntity> selectedLayers) {
		if (null != selectedLayers) {
			for (LayerEntity layerEntity : selectedLayers) {
				String filter = layerEntity.getLabel();
				if (Utils.validateString(filter)) {
					ArrayList<LayerValueEntity> values = layerEntity
							.getValue();
					if (null != values) {
						StringBuilder builder = new StringBuilder();
						for (LayerValueEntity value : values) {
							if (value.isSelected()) {
								if (builder.toString().length() != 0) {
									builder.append(",");
								}
								builder.append(value.getValue());
							}
						}
						mFilterLayerValue.put(layerEntity.getAttributes(),
								builder.toString());
					}
				}
			}
			// Paging starts again from the first page of 24.
			isRefresh = false;
			mModel = null;
			mCurrentOffset = 0;
			mLimit = 24;
			requestListProduct();
			JSONObject param = new JSONObject();
			try {
				Set<Map.Entry<String, String>> set = mFilterLayerValue
						.entrySet();
				Iterator<Map.Entry<String, String>> iterator = set.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value1 = entry.getValue();
					param.put(key, value1);
				}
				if (Utils.validateString(mCateID)) {
					param.put("category_id", mCateID);
				}
				if (Utils.validateString(mCateName)) {
					param.put("category_name", mCateName);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			SimiManager.getInstance()
					.trackWithMixPanel("filtered_product", param);
		}

	}

	/**
	 * The listener getters return null until createListener has run in onStart.
	 */
	public View.OnClickListener getModeListener() {
		return mModeListener;
	}

	public View.OnClickListener getSortListener() {
		return mSortListener;
	}

	public View.OnClickListener getFilterListener() {
		return mFilterListener;
	}

	public RecyclerView.OnScrollListener getScrollListener() {
		return mScrollListener;
	}

}
