/*
 * Holds one product image's URL and display position from its JSON, and orders images by that
 * position.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

public class ProductImageEntity extends SimiEntity implements Comparable<ProductImageEntity> {
	private  final String position = "position";
	private final String url = "url";

	private int mPosition;
	private String mUrl;

	@Override
	public void parse() {
		// An absent key leaves its field at the earlier value, which is position 0 and a null URL
		// on a new object.
		if (mJSON.has(position)) {
			String pos = getData(position);
			mPosition = Utils.parseInt(pos);
		}

		if (mJSON.has(url)) {
			mUrl = getData(url);
		}
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	@Override
	public int compareTo(ProductImageEntity another) {
		int otherPos = another.getPosition();
		// Sorts by ascending position: positions 2 and 5 give -3, so 2 comes first.
		return mPosition - otherPos;
	}
}
