/*
 * Adds a map location picker to the address book detail screen and fills the address form from the
 * point the user picks. The constructor registers two event receivers. One inserts the map
 * component once the detail layout is built. The other, when the view is shown, decides whether to
 * mark the current location and keeps the form's rows. A picked point goes to GetAddressModel as
 * latitude and longitude, and a successful reply is written into the rows by key. Country and
 * state are written only when the store's allowed country list backs them. The shown-view receiver
 * dereferences addressAutoFillComponent, so the layout event must come first, and a result needs
 * mListRowComponent to have been set.
 */
package com.obvofen.plugins.addressautofill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.customer.entity.AllowedCountryEntity;
import com.obvofen.core.defaulttheme.customer.entity.MenuRowItem;
import com.obvofen.core.defaulttheme.customer.entity.StateEntity;
import com.obvofen.core.sdk.component.row.SimiNavigationRowComponent;
import com.obvofen.core.sdk.component.row.SimiRowComponent;
import com.obvofen.core.sdk.component.row.SimiTextRowComponent;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.form.SimiForm;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.StoreViewAddressEntity;
import com.obvofen.plugins.addressautofill.callback.AddressAutoFillCallback;
import com.obvofen.plugins.addressautofill.component.AddressAutoFillComponent;
import com.obvofen.plugins.addressautofill.model.GetAddressModel;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAutoFill {

    /**
     * Created in addMapView and null until the layout event has arrived.
     */
    protected AddressAutoFillComponent addressAutoFillComponent;

    /**
     * Rows of the address form, taken from the shown-view event and walked by showPickedAddress.
     */
    protected ArrayList<MenuRowItem> mListRowComponent;

    public AddressAutoFill() {
        BroadcastReceiver addMapToAddressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both receivers read a SimiData stored as "entity" inside the "data" bundle
                // extra.
                Bundle bundle = intent.getBundleExtra("data");
                SimiData data = bundle.getParcelable("entity");
                View view = (View) data.getData().get(KeyData.SIMI_BLOCK.VIEW);
                addMapView(view);
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.customer.block.AddressBookDetailBlockafter.init.layout", addMapToAddressReceiver);

        BroadcastReceiver blockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getBundleExtra("data");
                SimiData data = bundle.getParcelable("entity");
                SimiForm form = (SimiForm) data.getData().get("form");
                // The cast unboxes, so "address_for" must hold an Integer.
                int action = (int) data.getData().get("address_for");
                // In the edit modes the address already has values, so the map does not auto-fill
                // on start.
                if (action == ValueData.ADDRESS_BOOK_DETAIL.ACTION_EDIT || action == ValueData.ADDRESS_BOOK_DETAIL.EDIT_FOR_GUEST || action == ValueData.ADDRESS_BOOK_DETAIL.EDIT_FOR_NEW_CUSTOMER) {
                    addressAutoFillComponent.setAutoFillOnStart(false);
                } else {
                    // For a new address, the current location is marked at once when the map is
                    // ready, or else as soon as it becomes ready.
                    if (addressAutoFillComponent.isMapReady()) {
                        addressAutoFillComponent.markCurrentLocation();
                    } else {
                        addressAutoFillComponent.setAutoFillOnStart(true);
                    }
                }
                // With a null form, any earlier row list is kept.
                if (form != null) {
                    mListRowComponent = form.getListRows();
                }
            }
        };
        SimiEvent.registerEvent("com.obvofen.address.book.detail.showview", blockReceiver);
    }

    protected void addMapView(View view) {
        LinearLayout llAfterBodyAddress = (LinearLayout) view.findViewById(R.id.ll_after_body_address);
        llAfterBodyAddress.setVisibility(View.VISIBLE);
        HashMap<String, Object> hmData = new HashMap<>();
        // The component is registered under this class's name as its path.
        hmData.put(KeyData.SIMI_COMPONENT.PATH, getClass().getName());
        addressAutoFillComponent = Manager.getInstance().createComponent(new AddressAutoFillComponent(), hmData);
        // The fragment manager and callback are set before createView builds the view.
        addressAutoFillComponent.setChildFragmentManager(getChildFragmentManager());
        addressAutoFillComponent.setCallback(new AddressAutoFillCallback() {
            @Override
            public void onChooseLocation(double latitude, double longitude) {
                requestGetAddress(latitude, longitude);
            }
        });
        llAfterBodyAddress.addView(addressAutoFillComponent.createView());
    }

    protected FragmentManager getChildFragmentManager() {
        // On a tablet, a fragment tagged "dialog" lends its child manager. Without one, and on
        // phones, the app-wide child manager is used.
        if (DataLocal.isTablet) {
            Fragment dialog = PageManager.getInstance().getManager().findFragmentByTag("dialog");
            if (dialog != null) {
                return dialog.getChildFragmentManager();
            }
        }
        return SimiManager.getInstance().getChilFragmentManager();
    }

    public void requestGetAddress(double latitude, double longitude) {
        // The loading indicator shown here is dismissed in both the success and the failure
        // listener.
        SimiLoading.getInstance().show();
        GetAddressModel getAddressModel = new GetAddressModel();
        getAddressModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                // A null collection dismisses the loader and leaves the form as it is.
                if (collection != null) {
                    String street = (String) collection.getDataWithKey("street");
                    String city = (String) collection.getDataWithKey("city");
                    String stateName = (String) collection.getDataWithKey("region");
                    // The region and country ids are codes; they are checked against the allowed
                    // lists, while the names are what get shown.
                    String stateCode = (String) collection.getDataWithKey("region_id");
                    String countryName = (String) collection.getDataWithKey("country_name");
                    String countryCode = (String) collection.getDataWithKey("country_id");
                    String zip = (String) collection.getDataWithKey("postcode");
                    showPickedAddress(street, city, stateName, stateCode, countryName, countryCode, zip);
                }
            }
        });

        getAddressModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                SimiLoading.getInstance().dismiss();
                // A null error shows no toast.
                if (error != null) {
                    SimiNotify.getInstance().showToast(error.getMessage());
                }
            }
        });
        // Coordinates are sent as decimal strings, e.g. 10.5 becomes "10.5".
        getAddressModel.addDataParameter("longitude", String.valueOf(longitude));
        getAddressModel.addDataParameter("latitude", String.valueOf(latitude));
        getAddressModel.request();
    }

    public void showPickedAddress(String street, String city, String stateName, String stateCode, String countryName, String countryCode, String zip) {
        // Each row is matched on its key, and rows with an invalid key are skipped. A field whose
        // value fails Utils.validateString leaves its row unchanged.
        for (MenuRowItem rowItem : mListRowComponent) {
            SimiRowComponent rowComponent = (SimiRowComponent) rowItem.getComponent();
            String key = rowComponent.getKey();
            if (!Utils.validateString(key)) {
                continue;
            }
            // This is recomputed for each row, but countryCode does not change, so every pass
            // gives the same answer.
            boolean allowCountry = shouldAutoFillCountry(countryCode);
            // Country and state rows are updated with setValue and updateView. City, street and
            // zip rows are cast to SimiTextRowComponent for changeValue, so rows with those keys
            // must be text rows.
            if (key.equals("country_name")) {
                if (Utils.validateString(countryName) && allowCountry) {
                    rowComponent.setValue(countryName);
                    rowComponent.updateView();
                }
            } else if (key.equals("city")) {
                if (Utils.validateString(city)) {
                    rowComponent.setValue(city);
                    ((SimiTextRowComponent) rowComponent).changeValue(city);
                }
            } else if (key.equals("street")) {
                if (Utils.validateString(street)) {
                    rowComponent.setValue(street);
                    ((SimiTextRowComponent) rowComponent).changeValue(street);
                }
            } else if (key.equals("zip")) {
                if (Utils.validateString(zip)) {
                    rowComponent.setValue(zip);
                    ((SimiTextRowComponent) rowComponent).changeValue(zip);
                }
            } else if (key.equals("state_name")) {
                // The state is written only when the country is allowed and the region code lies
                // under it. A valid code with an empty name makes the row editable instead. An
                // unmatched code leaves the row untouched.
                if (allowCountry && shouldAutoFillState(countryCode, stateCode)) {
                    if (Utils.validateString(stateName)) {
                        rowComponent.setValue(stateName);
                        rowComponent.updateView();
                    } else {
                        ((SimiNavigationRowComponent) rowComponent).enableEdit();
                    }
                }
            }
        }
    }

    /**
     * Gives true only when countryCode equals the code of some allowed country. With "VN" and an
     * allowed list of US and VN, the scan stops at VN with true. An invalid code or an empty or
     * null list gives false.
     */
    protected boolean shouldAutoFillCountry(String countryCode) {
        boolean result = false;
        if (Utils.validateString(countryCode)) {
            ArrayList<AllowedCountryEntity> countries = StoreViewAddressEntity.getInstance().getListCountry();
            if (countries != null && countries.size() > 0) {
                for (AllowedCountryEntity country : countries) {
                    if (countryCode.equals(country.getCode())) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns true only when regionID equals a state code under the matching country. A country
     * with no states, or no region code, gives false.
     */
    protected boolean shouldAutoFillState(String countryCode, String regionID) {
        boolean result = false;
        if (Utils.validateString(countryCode) && Utils.validateString(regionID)) {
            ArrayList<AllowedCountryEntity> countries = StoreViewAddressEntity.getInstance().getListCountry();
            if (countries != null && countries.size() > 0) {
                for (AllowedCountryEntity country : countries) {
                    // The scan goes on past a matching country whose states lack the code, so a
                    // later entry with the same code is still checked.
                    if (countryCode.equals(country.getCode())) {
                        ArrayList<StateEntity> states = country.getListState();
                        if (states != null && states.size() > 0) {
                            for (StateEntity state : states) {
                                if (regionID.equals(state.getCode())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reaching here means no state matched, so false is returned.
        return result;
    }

}
