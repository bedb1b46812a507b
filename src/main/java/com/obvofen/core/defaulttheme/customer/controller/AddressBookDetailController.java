/*
 * Builds a SimiForm of text rows plus country and state navigation rows, prefilled from the
 * address passed for editing. On save it hands an AddressEntity to the review order, or sends the
 * address to the addresses endpoint. rowCountry and rowState are shared by createForm, the choice
 * callbacks and createAddressBody. Changing the country re-runs updateStateRow, and the body looks
 * the chosen country and state up again by name to add their codes. onStart must read the action
 * and the address before createForm, and createListener must run before the delegate reads
 * getOnSaveClick.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import android.text.InputType;
import android.view.View;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.adapter.ItemNavigationCallBack;
import com.obvofen.core.defaulttheme.customer.delegate.AddressBookDetailDelegate;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.defaulttheme.customer.entity.AllowedCountryEntity;
import com.obvofen.core.defaulttheme.customer.entity.StateEntity;
import com.obvofen.core.defaulttheme.customer.fragment.ListOfChoiceFragment;
import com.obvofen.core.sdk.component.callback.NavigationRowCallBack;
import com.obvofen.core.sdk.component.row.SimiNavigationRowComponent;
import com.obvofen.core.sdk.component.row.SimiTextRowComponent;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.form.SimiForm;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.model.entity.SimiEntity;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.StoreViewAddressEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an address to the customer's book, or edits the one given (ACTION_EDIT); a guest's address
 * at checkout (NEW_FOR_GUEST, EDIT_FOR_GUEST) goes to the review order instead. The country and
 * the state are chosen from the store's allowed countries; the state is typed for a country that
 * lists none.
 */
public class AddressBookDetailController extends SimiController {

    /**
     * Stays 0 when mData carries no ACTION entry; it is only compared with ACTION_EDIT,
     * EDIT_FOR_GUEST and NEW_FOR_GUEST.
     */
    protected int mAction;
    /**
     * Null when adding; when it is set, its id turns the save into a PUT on the address path.
     */
    protected AddressEntity mAddress;
    /**
     * Built once in onStart; onResume shows the same instance, so values written into rowCountry
     * and rowState by the choice list are still there.
     */
    protected SimiForm mForm;
    protected SimiNavigationRowComponent rowCountry;
    protected SimiNavigationRowComponent rowState;
    protected View.OnClickListener mOnSaveClick;

    @Override
    public void onStart() {
        // The action is only read when mData has the key; otherwise the default stays.
        if (mData != null && mData.containsKey(KeyData.ADDRESS_BOOK_DETAIL.ACTION)) {
            mAction = (int) mData.get(KeyData.ADDRESS_BOOK_DETAIL.ACTION);
        }
        // Only the two edit actions prefill from ADDRESS_FOR_EDIT; new addresses leave mAddress
        // null and the form blank.
        if (mAction == ValueData.ADDRESS_BOOK_DETAIL.ACTION_EDIT
                || mAction == ValueData.ADDRESS_BOOK_DETAIL.EDIT_FOR_GUEST) {
            mAddress = (AddressEntity) mData.get(KeyData.ADDRESS_BOOK_DETAIL.ADDRESS_FOR_EDIT);
        }
        // createForm needs mAddress already set, and the save listener is created before showForm
        // so the delegate can take it.
        createForm();
        createListener();
        ((AddressBookDetailDelegate) mDelegate).showForm(mForm, mAction);
    }

    /**
     * Shows the existing form again instead of rebuilding it, so what was typed or chosen is kept.
     */
    @Override
    public void onResume() {
        ((AddressBookDetailDelegate) mDelegate).showForm(mForm, mAction);
    }

    protected void createForm() {
        // Each row takes the address field when editing, and null otherwise.
        boolean hasAddress = mAddress != null;
        mForm = new SimiForm();
        mForm.addRow(createTextRow("firstname", "First Name", true, hasAddress ? mAddress.getFirstName() : null));
        mForm.addRow(createTextRow("lastname", "Last Name", true, hasAddress ? mAddress.getLastName() : null));
        mForm.addRow(createTextRow("company", "Company", false, hasAddress ? mAddress.getCompany() : null));
        SimiTextRowComponent rowTelephone = createTextRow("telephone", "Phone", true,
                hasAddress ? mAddress.getTelephone() : null);
        // Only the telephone row gets the phone keyboard.
        rowTelephone.setInputType(InputType.TYPE_CLASS_PHONE);
        mForm.addRow(rowTelephone);
        mForm.addRow(createTextRow("street", "Street", true, hasAddress ? mAddress.getStreet() : null));
        mForm.addRow(createTextRow("city", "City", true, hasAddress ? mAddress.getCity() : null));
        // Keyed zip here; createAddressBody renames it to postcode before sending.
        mForm.addRow(createTextRow("zip", "Post Code", true, hasAddress ? mAddress.getPostcode() : null));

        rowCountry = new SimiNavigationRowComponent();
        rowCountry.setKey("country_name");
        rowCountry.setTitle("Country");
        rowCountry.setRequired(true);
        // getCountry matches this value by name, so it must equal a country_name from the store's
        // list for the states and codes to be found.
        rowCountry.setValue(hasAddress ? mAddress.getCountryName() : null);
        rowCountry.setCallBack(new NavigationRowCallBack() {
            @Override
            public void onNavigate() {
                chooseCountry();
            }
        });
        mForm.addRow(rowCountry);

        rowState = new SimiNavigationRowComponent();
        rowState.setKey("state_name");
        rowState.setTitle("State");
        rowState.setCallBack(new NavigationRowCallBack() {
            @Override
            public void onNavigate() {
                chooseState();
            }
        });
        // Runs after rowCountry has its value, so a prefilled country decides whether the state is
        // picked or typed; the stored region is put in afterwards.
        updateStateRow();
        rowState.setValue(hasAddress ? mAddress.getRegion() : null);
        mForm.addRow(rowState);
    }

    /**
     * Shared builder for the plain text rows; a null value leaves the row empty.
     */
    protected SimiTextRowComponent createTextRow(String key, String title, boolean required, String value) {
        SimiTextRowComponent row = new SimiTextRowComponent();
        row.setKey(key);
        row.setTitle(title);
        row.setRequired(required);
        row.setValue(value);
        return row;
    }

    /**
     * Copies the store's countries into a list of SimiEntity; when the store list is absent, the
     * choice page opens with an empty list.
     */
    protected void chooseCountry() {
        ArrayList<SimiEntity> countries = new ArrayList<>();
        if (StoreViewAddressEntity.getInstance().getListCountry() != null) {
            countries.addAll(StoreViewAddressEntity.getInstance().getListCountry());
        }
        openChoice(countries, "country_name", rowCountry, new ItemNavigationCallBack() {
            @Override
            public void selectValue(SimiEntity item) {
                String name = item.getData("country_name");
                // Picking the country already shown changes nothing, so the chosen state is kept;
                // a different country re-runs updateStateRow.
                if (!name.equals(rowCountry.getValue())) {
                    rowCountry.setValue(name);
                    updateStateRow();
                }
            }
        });
    }

    protected void chooseState() {
        // Nothing opens for a country without states, because its state row is typed instead.
        AllowedCountryEntity country = getCountry((String) rowCountry.getValue());
        if (country == null || country.getListState() == null || country.getListState().isEmpty()) {
            return;
        }
        openChoice(new ArrayList<SimiEntity>(country.getListState()), "state_name", rowState,
                new ItemNavigationCallBack() {
                    @Override
                    public void selectValue(SimiEntity item) {
                        rowState.setValue(item.getData("state_name"));
                    }
                });
    }

    /**
     * Passes the list, the key whose value is shown for each item, the row's current value to
     * mark, and the callback to the choice page through SimiManager.
     */
    protected void openChoice(ArrayList<SimiEntity> list, String keyForDisplay, SimiNavigationRowComponent row,
                              ItemNavigationCallBack callBack) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put(ListOfChoiceFragment.KEY_LIST_DATA, list);
        hm.put(ListOfChoiceFragment.KEY_FOR_DISPLAY, keyForDisplay);
        hm.put(ListOfChoiceFragment.KEY_SELECTED, row.getValue());
        hm.put(ListOfChoiceFragment.KEY_CALLBACK, callBack);
        SimiManager.getInstance().openListOfChoice(hm);
    }

    /**
     * The state is chosen from the country's states when it lists some, typed otherwise; either
     * way it starts empty.
     */
    protected void updateStateRow() {
        // Example: a country with a non-empty state list disables typing, so the state comes from
        // chooseState; an unknown country or an empty list lets it be typed.
        AllowedCountryEntity country = getCountry((String) rowCountry.getValue());
        if (country != null && country.getListState() != null && !country.getListState().isEmpty()) {
            rowState.disableEdit();
        } else {
            rowState.enableEdit();
        }
    }

    /**
     * Scans the store list for an entry whose country_name equals name. Returns null when the list
     * is absent, the name fails Utils.validateString, or no entry matches.
     */
    protected AllowedCountryEntity getCountry(String name) {
        ArrayList<AllowedCountryEntity> countries = StoreViewAddressEntity.getInstance().getListCountry();
        if (countries != null && Utils.validateString(name)) {
            for (AllowedCountryEntity country : countries) {
                if (name.equals(country.getData("country_name"))) {
                    return country;
                }
            }
        }
        return null;
    }

    @Override
    public void createListener() {
        mOnSaveClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validating and sending.
                Utils.hideKeyboard();
                requestSave();
            }
        };
    }

    protected void requestSave() {
        // An invalid form stops here, and nothing is sent or opened.
        if (!mForm.validate()) {
            return;
        }
        JSONObject body;
        try {
            // A JSON failure while building the body is only printed, and the save is dropped
            // without a message.
            body = createAddressBody(mForm.getData());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (mAction == ValueData.ADDRESS_BOOK_DETAIL.NEW_FOR_GUEST
                || mAction == ValueData.ADDRESS_BOOK_DETAIL.EDIT_FOR_GUEST) {
            // A guest has no address book: the address goes to the order under review.
            AddressEntity address = new AddressEntity();
            // A guest address is parsed from the same body a saved one would send, with postcode,
            // region and country_id already in it.
            address.parse(body);
            HashMap<String, Object> hm = new HashMap<>();
            // The same entity is passed as both the billing and the shipping address.
            hm.put(KeyData.REVIEW_ORDER.BILLING_ADDRESS, address);
            hm.put(KeyData.REVIEW_ORDER.SHIPPING_ADDRESS, address);
            SimiManager.getInstance().openReviewOrder(hm);
            return;
        }
        mDelegate.showDialogLoading();
        mModel = new SimiModel();
        // With mAddress set, its id is appended to this path for the update; otherwise the path
        // itself takes the new address.
        mModel.setUrlAction("simiconnector/rest/v2/addresses");
        if (mAddress != null) {
            mModel.addDataExtendURL(mAddress.getId());
            // PUT
            mModel.setTypeMethod(2);
        } else {
            // POST
            mModel.setTypeMethod(1);
        }
        mModel.setJSONBOdy(body);
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissDialogLoading();
                // On success the page closes; when the address book is the page below, its
                // onResume fetches the list again.
                PageManager.getInstance().backPreviousFragment();
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissDialogLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.request();
    }

    /**
     * The form's values under the address's own keys: the post code, the region with its id and
     * code when the country lists it, the country's code.
     */
    protected JSONObject createAddressBody(JSONObject data) throws JSONException {
        // Copies the form data through its string, so the renames below leave the form's own
        // object untouched.
        JSONObject body = new JSONObject(data.toString());
        // remove returns the value, so zip moves to postcode in one step; a missing zip gives a
        // null put, which drops the key in JSONObject.
        body.put("postcode", body.remove("zip"));
        String stateName = (String) body.remove("state_name");
        // region always holds the typed or chosen name, even when no state of the country matches
        // it.
        body.put("region", stateName);
        AllowedCountryEntity country = getCountry(body.optString("country_name"));
        if (country != null) {
            body.put("country_id", country.getCode());
            // Example: state_name Texas in a country whose states include Texas adds that state's
            // state_id as region_id and its code as region_code; a typed name that matches none
            // adds neither.
            for (StateEntity state : country.getListState()) {
                if (state.getName().equals(stateName)) {
                    body.put("region_id", state.getData("state_id"));
                    // The loop has no break, so when two states share a name the last match wins.
                    body.put("region_code", state.getCode());
                }
            }
        }
        return body;
    }

    public View.OnClickListener getOnSaveClick() {
        return mOnSaveClick;
    }
}
