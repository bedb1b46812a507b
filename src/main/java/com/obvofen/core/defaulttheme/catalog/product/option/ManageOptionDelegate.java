/*
 * Supplies an option group's checkout data as a JSONObject.
 */
package com.obvofen.core.defaulttheme.catalog.product.option;

import org.json.JSONObject;

public interface ManageOptionDelegate {
	
	JSONObject getDataForCheckout();

}
