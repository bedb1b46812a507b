/*
 * Hands a placed order to PayTabActivity and reacts to its result. The constructor registers two
 * receivers. The first, on the place-order event, gathers credentials, customer, address, total,
 * order and cart details into an intent and starts the activity for result with REQUEST_CODE. The
 * second, on the activity-result event for that same code, reads the response code that the
 * payment screen left in the "myapp_shared" preferences, then opens the thank-you page or returns
 * home. orderInfor is the state the two share: it is set at placement and read when the result
 * arrives.
 */
package com.obvofen.customize.paytab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.Config;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.checkout.entity.OrderInfoEntity;
import com.obvofen.core.defaulttheme.checkout.entity.PaymentMethodEntity;
import com.obvofen.core.defaulttheme.checkout.entity.ReviewOrderEntity;
import com.obvofen.core.defaulttheme.checkout.entity.TotalPriceEntity;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.HashMap;

import eldeno.project.PayTabActivity;

public class PayTab {

	/**
	 * Set by the place-order receiver and passed to the thank-you page by the result receiver, so
	 * it must be set before a result comes in.
	 */
	OrderInfoEntity orderInfor;
	protected String mMerchantEmail;
	protected String mMerchantSeretKey;
	protected String mOrderId;
	/**
	 * Links startActivityForResult to the result event name; both places must use the same value.
	 */
	private final int REQUEST_CODE = 5555;

	/**
	 * Creating the object is what wires it up; no other call is needed before payments can run.
	 */
	public PayTab() {
		this.registerPlaceOrderEvent();
		this.registerOnActivityResultEvent();
	}

	protected void registerPlaceOrderEvent() {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Fragments are cleared and the loading indicator shown before launching; the
				// result receiver dismisses it.
				PageManager.getInstance().clearFragment();
				SimiLoading.getInstance().show();
				Bundle bundle = intent.getBundleExtra("data");
				SimiData entity = bundle.getParcelable("entity");
				// The payload is read by fixed keys, and a missing key gives null. The launch
				// method skips the matching group of extras when the payment method, total, review
				// order or order info is null.
				HashMap<String, Object> hmPlaceOrder = entity.getData();
				PaymentMethodEntity paymentMethod = (PaymentMethodEntity) hmPlaceOrder
						.get("payment_method_entity");
				orderInfor = (OrderInfoEntity) hmPlaceOrder
						.get("order_infor_entity");
				ReviewOrderEntity reviewOrder = (ReviewOrderEntity) hmPlaceOrder
						.get("review_order_entity");
				TotalPriceEntity totalPrice = (TotalPriceEntity) hmPlaceOrder
						.get("total_price");

				startPayTabActitvity(paymentMethod, orderInfor, reviewOrder,
						totalPrice);
			}
		};
		SimiEvent.registerEvent(
				"obvofen.placeorder.sdkELDENO_MOBILE",
				receiver);
	}

	protected void registerOnActivityResultEvent() {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The payment screen writes its outcome to the file named by the
				// pt_shared_prefs_name extra. An absent value reads as an empty string and counts
				// as failure.
				String pt_response_code = SimiManager.getInstance()
						.getCurrentActivity()
						.getSharedPreferences("myapp_shared", Context.MODE_PRIVATE)
						.getString("pt_response_code",
								"");
				// Only the exact string "100" opens the thank-you page with the stored order. Any
				// other value shows a toast and returns to the home fragment.
				if (Utils.validateString(pt_response_code)
						&& pt_response_code
						.equals("100")) {
					SimiLoading.getInstance().dismiss();
					HashMap<String, Object> hm = new HashMap<>();
					hm.put("order_info_entity", orderInfor);
					SimiManager.getInstance().openThankyouPage(hm);
				} else {
					SimiLoading.getInstance().dismiss();
					String message = "Your order is fail. Please, try again later";
					SimiNotify.getInstance().showToast(message);
					SimiManager.getInstance().backToHomeFragment();
				}

			}
		};

		// With REQUEST_CODE 5555, this listens on "obvofen.activity.result.5555".
		SimiEvent.registerEvent(
				"obvofen.activity.result." + String.valueOf(REQUEST_CODE),
				receiver);
	}

	/**
	 * Fills the intent group by group. Most text extras are added only when Utils.validateString
	 * accepts them, so the payment screen must cope with absent keys.
	 */
	protected void startPayTabActitvity(PaymentMethodEntity paymentMethod,
			OrderInfoEntity orderInfor, ReviewOrderEntity reviewOrder,
			TotalPriceEntity totalPrice) {
		Intent intent = new Intent(SimiManager.getInstance()
				.getCurrentActivity(), PayTabActivity.class);

		// MERCHANT EMAIL AND SECRET KEY
		if (paymentMethod != null) {
			mMerchantEmail = paymentMethod
					.getData("tag_merchant_email");
			Log.e("PayTab", "---------------> MERCHANT EMAIL "
					+ mMerchantEmail);
			// A missing merchant email or secret key stops the launch: the user is told the
			// payment is disabled and sent home, and no activity starts. With no payment method at
			// all, both checks are skipped and the launch goes on without credentials.
			if (Utils.validateString(mMerchantEmail)) {
				intent.putExtra("pt_merchant_email",
						mMerchantEmail);
			} else {
				String message = "This payment was disabled";
				SimiNotify.getInstance().showToast(message);
				SimiManager.getInstance().backToHomeFragment();
				return;
			}

			mMerchantSeretKey = paymentMethod
					.getData("secret_key");
			Log.e("PayTab", "--------------> MERCHANT SECRET KEY "
					+ (Utils.validateString(mMerchantSeretKey) ? "set" : "missing"));
			if (Utils.validateString(mMerchantSeretKey)) {
				intent.putExtra("pt_secret_key", mMerchantSeretKey);
			} else {
				String message = "This payment was disabled";
				SimiNotify.getInstance().showToast(message);
				SimiManager.getInstance().backToHomeFragment();
				return;
			}
		}
		// TRANSACTION TITLE
		String customer_name = DataPreferences.getCustomerName();
		Log.e("PayTab", "--------------> PT TRANSSACTION TITLE "
				+ customer_name);
		if (Utils.validateString(customer_name)) {
			intent.putExtra("pt_transaction_title", customer_name);
		}
		// AMOUNT
		if (totalPrice != null) {
			String pt_amount = parseTotalPrice(totalPrice);
			Log.e("PayTab", "-------------->PT AMOUNT " + pt_amount);
			// pt_amount is put even when parseTotalPrice returns null, unlike the validated
			// extras.
			intent.putExtra("pt_amount", pt_amount);
		}
		// CURRENCY CODE

		String currency_code = StoreViewBaseEntity.getInstance()
				.getCurrencyCode();
		Log.e("PayTab", "--------------> CURRENCY CODE " + currency_code);
		if (Utils.validateString(currency_code)) {
			intent.putExtra("pt_currency_code", currency_code);
		}
		// 5. NAME REFERENCE

		Log.e("PayTab", "--------------> NAME REFERENCE set");

		// Tells the payment screen which preferences file to write pt_response_code into. It must
		// match the name read in the result receiver.
		intent.putExtra("pt_shared_prefs_name", "myapp_shared");

		// 6. CUSTOMER EMAIL

		String customer_email = DataPreferences.getCustomerEmail();
		Log.e("PayTab", "--------------> CUSTOMER EMAIL " + customer_email);
		if (Utils.validateString(customer_email)) {
			intent.putExtra("pt_customer_email",
					customer_email);
		}

		// Phone, address, state, country and postcode extras come only from the review order's
		// shipping and billing addresses.
		if (reviewOrder != null) {
			AddressEntity shippingAddress = reviewOrder.getShippingAddress();
			// 7. CUSTOMER PHONE

			String phone = shippingAddress.getTelephone();
			Log.e("PayTab", "--------------> CUSTOMER PHONE " + phone);
			if (Utils.validateString(phone)) {
				intent.putExtra("pt_customer_phone_number", phone);
			}

			// 8. SHIPPING ADDRESS

			String shipping_street = shippingAddress.getStreet();
			Log.e("PayTab", "--------------> Address SHIPPING  "
					+ shipping_street);
			if (Utils.validateString(shipping_street)) {
				intent.putExtra("pt_address_shipping",
						shipping_street);
			}

			// 9. SHIPPING CITY

			String shipping_city = shippingAddress.getCity();
			Log.e("PayTab", "--------------> CITY SHIPPING " + shipping_city);
			if (Utils.validateString(shipping_city)) {
				intent.putExtra("pt_city_shipping",
						shipping_city);
			}

			// 10. SHIPPING STATE

			if (shippingAddress.getState() != null) {
				String shipping_state = shippingAddress.getState().getName();
				if (Utils.validateString(shipping_state)) {
					Log.e("PayTab", "--------------> STATE SHIPPING "
							+ shipping_state);
					intent.putExtra("pt_state_shipping",
							shipping_state);
				} else {
					Log.e("PayTab", "--------------> STATE SHIPPING "
							+ "Manama");
					intent.putExtra("pt_state_shipping",
							"Manama");
				}

			} else {
				Log.e("PayTab", "--------------> STATE SHIPPING " + "Manama");
				intent.putExtra("pt_state_shipping", "Manama");
			}

			// 11. SHIPPING COUNTRY

			String shipping_country = shippingAddress.getCountryName();
			Log.e("PayTab", "--------------> COUNTRY SHIPPING "
					+ shipping_country);
			if (Utils.validateString(shipping_country)) {
				intent.putExtra("pt_country_shipping",
						shipping_country);
			}

			// 12. SHIPPING POSTAL CODE

			String shipping_postcode = shippingAddress.getPostcode();
			Log.e("PayTab", "--------------> POSTAL CODE SHIPPING "
					+ shipping_postcode);
			if (Utils.validateString(shipping_postcode)) {
				intent.putExtra("pt_postal_code_shipping",
						shipping_postcode);
			}

			AddressEntity billingAddress = reviewOrder.getBillingAddress();
			// 13. BILLING ADDRESS

			String street = billingAddress.getStreet();
			Log.e("PayTab", "--------------> ADDRESS BILLING " + street);
			if (Utils.validateString(street)) {
				intent.putExtra("pt_address_billing", street);
			}

			// 14. BILLING CITY

			String city = billingAddress.getCity();
			Log.e("PayTab", "--------------> CITY BILLING " + city);
			if (Utils.validateString(city)) {
				intent.putExtra("pt_city_billing", city);
			}

			// 15. BILLING STATE

			if (billingAddress.getState() != null) {
				String state_name = billingAddress.getState().getName();
				if (Utils.validateString(state_name)) {
					Log.e("PayTab", "--------------> STATE BILLING "
							+ state_name);
					intent.putExtra("pt_state_billing",
							state_name);
				} else {
					Log.e("PayTab", "--------------> STATE BILLING "
							+ "Manama");
					intent.putExtra("pt_state_billing",
							"Manama");
				}

			} else {
				Log.e("PayTab", "--------------> STATE BILLING " + "Manama");
				intent.putExtra("pt_state_billing", "Manama");
			}

			// 16. BILLING COUNTRY

			String country_name = billingAddress.getCountryName();
			Log.e("PayTab", "--------------> COUNTRY BILLING " + country_name);
			if (Utils.validateString(country_name)) {
				intent.putExtra("pt_country_billing",
						country_name);
			}

			// 17. BILLING POSTAL CODE
			String postCode = billingAddress.getPostcode();
			Log.e("PayTab", "--------------> POSTAL CODE BILLING " + postCode);
			if (Utils.validateString(postCode)) {
				intent.putExtra("pt_postal_code_billing",
						postCode);
			}

		}

		// 18. ORDER ID
		if (orderInfor != null) {
			String order_id = orderInfor.getInvoiceNumber();
			mOrderId = order_id;
			Log.e("PayTab", "--------------> ORDER ID " + order_id);
			intent.putExtra("pt_order_id", order_id);
		}
		// 19. PRODUCT NAME

		String listProductNames = getListProductName();
		Log.e("PayTab", "--------------> PRODUCT NAME " + listProductNames);
		if (Utils.validateString(listProductNames)) {
			intent.putExtra("pt_product_name",
					listProductNames);
		}
		// TIME OUT
		intent.putExtra("pt_timeout_in_seconds", 120);

		// Starting for result is what lets the activity-result event for REQUEST_CODE fire later.
		SimiManager.getInstance().getCurrentActivity()
				.startActivityForResult(intent, REQUEST_CODE);
	}

	// Picks the first available grand total: plain, incl. tax, then excl. tax
	protected String parseTotalPrice(TotalPriceEntity totalPrice) {

		// Returns null when none of the three totals passes validation. Example: an empty grand
		// total and an incl-tax total of "25.00" give "25.00".
		String total = null;
		String grandTotal = totalPrice.getGrandTotal();
		if (Utils.validateString(grandTotal)) {
			total = grandTotal;
		} else {
			String grandTotalIncl = totalPrice.getGrandTotalInclTax();
			if (Utils.validateString(grandTotalIncl)) {
				total = grandTotalIncl;
			} else {
				String grandTotalExcl = totalPrice.getGrandTotalExclTax();
				if (Utils.validateString(grandTotalExcl)) {
					total = grandTotalExcl;
				}
			}
		}
		return total;
	}

	/**
	 * Joins cart item names with commas and no spaces, so items A, B and C give "A,B,C". A null or
	 * empty cart gives an empty string, which the caller then skips.
	 */
	protected String getListProductName() {
		StringBuilder builder = new StringBuilder();
		if (DataLocal.listCarts != null && DataLocal.listCarts.size() > 0) {
			for (int i = 0; i < DataLocal.listCarts.size(); i++) {
				String product_name = DataLocal.listCarts.get(i).getName();
				builder.append(product_name);
				// A comma follows every name except the last.
				if (i != DataLocal.listCarts.size() - 1) {
					builder.append(",");
				}
			}
		}
		return builder.toString();
	}

}
