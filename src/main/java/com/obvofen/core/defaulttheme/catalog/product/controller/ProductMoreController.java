/*
 * Has its delegate redraw on start and on every resume, always passing a null collection rather
 * than model data.
 */
package com.obvofen.core.defaulttheme.catalog.product.controller;

import com.obvofen.core.sdk.controller.SimiController;

public class ProductMoreController extends SimiController {

	@Override
	public void onStart() {
		mDelegate.updateView(null);
	}

	@Override
	public void onResume() {
		mDelegate.updateView(null);
	}

}
