/*
 * Shows wishlist entries in a RecyclerView, or a centred empty-list message when there are none.
 * initLayout inflates the root view. initView then looks up the child views and picks a two-column
 * grid on tablets or a vertical list otherwise; it must run before setListener and drawView, which
 * use those fields. drawView takes the entries from the collection under the key wishlistitems and
 * passes them to showData. Click and scroll handling comes from the controller, cast to
 * MyWishListController, and the load-more spinner is switched through the delegate method
 * showLoadMore.
 */
package com.obvofen.plugins.wishlist.block;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.plugins.wishlist.adapter.MyWishListAdapter;
import com.obvofen.plugins.wishlist.controller.MyWishListController;
import com.obvofen.plugins.wishlist.delegate.MyWishListDelegate;
import com.obvofen.plugins.wishlist.entity.WishListEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyWishListBlock extends SimiBlock implements MyWishListDelegate {

	protected RecyclerView rvWishlist;
	protected MyWishListAdapter mAdapter;
	/**
	 * Latest list from drawView, which the adapter is also given, either at construction or
	 * through setWishLists.
	 */
	private ArrayList<WishListEntity> mWishLists;
	protected RelativeLayout rlTop;
	protected TextView tvShareAll;
	protected ProgressBar pbLoadMore;

	public MyWishListBlock(HashMap<String, Object> data) {
		super(data);
	}

	@Override
	protected void initLayout() {
		mView = mInflater.inflate(
				R.layout.plugins_wishlist_fragment_mywishlist, null);
	}

	@Override
	public void initView() {
		tvShareAll = (TextView) mView.findViewById(R.id.tv_share_all);
		tvShareAll.setText(SimiTranslator.getInstance().translate(
				SHARE_WISHLIST));

		rlTop = (RelativeLayout) mView.findViewById(R.id.rl_mywishlist_top);
		rvWishlist = (RecyclerView) mView.findViewById(R.id.rv_mywishlist);

		if (DataLocal.isTablet) {
			rvWishlist.setLayoutManager(new GridLayoutManager(mContext, 2));
		} else {
			rvWishlist.setLayoutManager(new LinearLayoutManager(mContext,
					LinearLayoutManager.VERTICAL, false));
		}
		// Starts hidden; only showLoadMore(true) makes it visible.
		pbLoadMore = (ProgressBar) mView.findViewById(R.id.pb_load_more);
		pbLoadMore.setVisibility(View.GONE);
	}

	@Override
	public void drawView(SimiCollection collection) {
		// A null collection leaves whatever is on screen unchanged.
		if (collection != null) {
			mWishLists = (ArrayList<WishListEntity>) collection
					.getDataWithKey("wishlistitems");
			showData();
		}
	}

	@Override
	public void setListener() {
		tvShareAll.setOnClickListener(((MyWishListController) mController)
				.getShareListener());
		// setOnScrollListener replaces any earlier listener rather than adding one, so only the
		// controller's listener receives scroll events.
		rvWishlist.setOnScrollListener(((MyWishListController) mController)
				.getOnScrollListener());
	}

	public void showData() {
		if (mWishLists != null && mWishLists.size() != 0) {
			// The adapter is built on the first non-empty list and reused afterwards; later lists
			// are swapped in and every row is redrawn.
			if (mAdapter == null) {
				mAdapter = new MyWishListAdapter(mWishLists, this);
				rvWishlist.setAdapter(mAdapter);
			} else {
				mAdapter.setWishLists(mWishLists);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			// Null or empty list: the top bar is hidden and every child of the root is removed,
			// including the RecyclerView, before the message is added. The root must be a
			// RelativeLayout or these casts throw ClassCastException.
			rlTop.setVisibility(View.GONE);
			((RelativeLayout) mView).removeAllViewsInLayout();
			TextView tv_notify = new TextView(mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			tv_notify.setText(SimiTranslator.getInstance().translate(
					"Your Wishlist is empty"));
			tv_notify.setGravity(Gravity.CENTER);
			// 22 scaled pixels, coloured with the theme's content colour.
			tv_notify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			tv_notify.setTextColor(AppConfigThemeEntity.getInstance()
					.getContentColor());
			((RelativeLayout) mView).addView(tv_notify, params);
		}
	}

	/**
	 * Used as the translation key for the share button's label.
	 */
	public final String SHARE_WISHLIST = "Share Wishlist";

	@Override
	public void showLoadMore(boolean show) {
		if (show) {
			pbLoadMore.setVisibility(View.VISIBLE);
		} else {
			pbLoadMore.setVisibility(View.GONE);
		}
	}

}
