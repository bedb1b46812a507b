/*
 * Renders a RecyclerView list of saved addresses and reacts to taps according to how the list was
 * opened. parseData reads mOpenFor, mAction and the address list from the constructor map hmData.
 * onBindViewHolder fills each card through the show* helpers, then wires the row tap and the
 * delete icon. With mOpenFor 100, a tap opens the address detail screen for editing and a delete
 * icon appears. With 111, a tap hands the address to the review-order screen as billing, shipping
 * or both. A confirmed delete sends a request and, on success, drops the entity from listAddress
 * and refreshes the list.
 */
package com.obvofen.core.defaulttheme.customer.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.SimiAlerDialog;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookAdapter extends SimiAdapter<AddressBookAdapter.AddressBookHolder> {

    /**
     * Controls tap behaviour and the delete icon; only 100 and 111 are acted on, so any other
     * value makes a tap do nothing and leaves the icon's visibility as the inflated layout defines
     * it.
     */
    protected int mOpenFor;
    /**
     * Read only on a tap in the 111 mode: 997 and 998 pick which review-order slot the tapped
     * address fills, and any other value fills both.
     */
    protected int mAction;
    public static final String KEY_DATA_ADDRESSES = "addresses";
    /**
     * parseData assigns the map's own list reference, not a copy, so the removal after a
     * successful delete also changes the list the caller put into hmData.
     */
    protected ArrayList<AddressEntity> listAddress;

    public AddressBookAdapter(HashMap<String, Object> anHmData) {
        super(anHmData);
    }

    @Override
    public AddressBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View addressView = inflater.inflate(R.layout.core_adapter_item_address, parent, false);
        return new AddressBookHolder(addressView);
    }

    @Override
    public void onBindViewHolder(AddressBookHolder holder, int position) {
        // position indexes listAddress directly, so parseData must have set the list before the
        // RecyclerView binds any row.
        final AddressEntity addressEntity = listAddress.get(position);

        // show name
        this.showName(holder, addressEntity);

        // show company
        this.showCompany(holder, addressEntity);

        // show street
        this.showStreet(holder, addressEntity);

        // show city, region and postcode
        this.showCity(holder, addressEntity);

        // show country name
        this.showCountry(holder, addressEntity);

        // show telephone
        this.showTelephone(holder, addressEntity);

        // init item click
        this.initItemClick(holder, addressEntity);

        // show delete address icon
        this.showDeleteIcon(holder, addressEntity);
    }

    @Override
    public int getItemCount() {
        // The count follows listAddress, so a delete that removes from it and then calls
        // notifyDataSetChanged shrinks the visible list.
        return listAddress.size();
    }

    @Override
    protected void parseData() {
        // Each key is optional, and a missing one leaves its field as it was: 0 for the ints and
        // null for the list if never set. The (int) casts unbox, so the ints must be stored as
        // Integer or a ClassCastException is thrown.
        if (hmData != null) {
            if (hmData.containsKey(KeyData.ADDRESS_BOOK.OPEN_FOR)) {
                mOpenFor = (int) hmData.get(KeyData.ADDRESS_BOOK.OPEN_FOR);
            }

            if (hmData.containsKey(KeyData.ADDRESS_BOOK.ACTION)) {
                mAction = (int) hmData.get(KeyData.ADDRESS_BOOK.ACTION);
            }

            if (hmData.containsKey(KEY_DATA_ADDRESSES)) {
                listAddress = (ArrayList<AddressEntity>) hmData.get(KEY_DATA_ADDRESSES);
            }
        }
    }

    // show name
    protected void showName(AddressBookHolder holder, AddressEntity addressEntity) {
        // name
        StringBuilder nameBuilder = new StringBuilder();

        // Each part is skipped when Utils.validateString rejects it; the rest are joined with
        // single spaces. For example, prefix Mr, first Ann, last Lee and suffix Jr give "Mr Ann
        // Lee Jr", while first name Ann alone gives "Ann " with a trailing space.
        String prefix = addressEntity.getPrefix();
        if (Utils.validateString(prefix)) {
            nameBuilder.append(prefix).append(" ");
        }

        String firstName = addressEntity.getFirstName();
        if (Utils.validateString(firstName)) {
            nameBuilder.append(firstName).append(" ");
        }

        String lastName = addressEntity.getLastName();
        if (Utils.validateString(lastName)) {
            nameBuilder.append(lastName);
        }

        String suffix = addressEntity.getSuffix();
        if (Utils.validateString(suffix)) {
            nameBuilder.append(" ").append(suffix);
        }

        holder.tvName.setText(nameBuilder.toString());
    }

    // show company
    protected void showCompany(AddressBookHolder holder, AddressEntity addressEntity) {
        // Company, street, country and telephone follow one pattern: set the text and show the row
        // when the value is present, otherwise mark it GONE. Visibility is set in both branches
        // because a recycled holder keeps the previous row's state.
        String company = addressEntity.getCompany();
        if (Utils.validateString(company)) {
            holder.tvCompany.setText(company);
            holder.tvCompany.setVisibility(View.VISIBLE);
        } else {
            holder.tvCompany.setVisibility(View.GONE);
        }
    }

    // show street
    protected void showStreet(AddressBookHolder holder, AddressEntity addressEntity) {
        String street = addressEntity.getStreet();
        if (Utils.validateString(street)) {
            holder.tvStreet.setText(street);
            holder.tvStreet.setVisibility(View.VISIBLE);
        } else {
            holder.tvStreet.setVisibility(View.GONE);
        }
    }

    // show city, region and postcode
    protected void  showCity(AddressBookHolder holder, AddressEntity addressEntity) {
        // City leads, and region and postcode each get a ", " prefix, so Springfield, IL and 62701
        // give "Springfield, IL, 62701". Without a city, the result is ", IL, 62701". Unlike the
        // other rows, this one is never hidden.
        StringBuilder regionBuilder = new StringBuilder();
        String city = addressEntity.getCity();
        if (Utils.validateString(city)) {
            regionBuilder.append(city);
        }

        String region = addressEntity.getRegion();
        if (Utils.validateString(region)) {
            regionBuilder.append(", ").append(region);
        }

        String zipcode = addressEntity.getPostcode();
        if (Utils.validateString(zipcode)) {
            regionBuilder.append(", ").append(zipcode);
        }

        holder.tvCity.setText(regionBuilder.toString());
    }

    // show country
    protected void showCountry(AddressBookHolder holder, AddressEntity addressEntity) {
        String country = addressEntity.getCountryName();
        if (Utils.validateString(country)) {
            holder.tvCountry.setText(country);
            holder.tvCountry.setVisibility(View.VISIBLE);
        } else {
            holder.tvCountry.setVisibility(View.GONE);
        }
    }

    // show phone
    protected void showTelephone(AddressBookHolder holder, AddressEntity addressEntity) {
        String telephone = addressEntity.getTelephone();
        if (Utils.validateString(telephone)) {
            // A literal "T: " is prepended, so 555-0100 shows as "T: 555-0100".
            holder.tvPhone.setText("T: " + telephone);
            holder.tvPhone.setVisibility(View.VISIBLE);
        } else {
            holder.tvPhone.setVisibility(View.GONE);
        }
    }

    // init item click
    protected void initItemClick(AddressBookHolder holder, final AddressEntity addressEntity) {
        // The listener closes over this row's entity, so it is reattached on every bind to follow
        // a recycled holder to its new item. mOpenFor is read when the tap happens, not when the
        // row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenFor == 100) {
                    onChooseAddressEdit(addressEntity);
                } else if (mOpenFor == 111) {
                    onChooseAddressCheckout(addressEntity);
                }
            }
        });
    }

    // show delete address icon
    protected void showDeleteIcon(AddressBookHolder holder, final AddressEntity addressEntity) {
        // Only the 100 mode shows and wires the icon; no other mode shows or hides it here.
        if (mOpenFor == 100) {
            holder.imgDelete.setVisibility(View.VISIBLE);

            // on click delete address
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting waits for a confirm dialog built on SimiManager's current activity.
                    // Only the Yes button calls deleteAddress; the No handler is empty.
                    new SimiAlerDialog.
                            SimiAlertBuilder(SimiManager.getInstance().getCurrentActivity()).
                            setMessage(SimiTranslator.getInstance().translate("Are you sure you want to delete this address") + "?").
                            setPositiveButton(SimiTranslator.getInstance().translate("Yes"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteAddress(addressEntity);
                                }
                            }).setNegativeButton(SimiTranslator.getInstance().translate("No"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            });
        }
    }

    // on choose address edit
    protected void onChooseAddressEdit(AddressEntity addressEntity) {
        // The detail screen receives the entity itself under ADDRESS_FOR_EDIT, along with the
        // customer open mode and the edit action.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put(KeyData.ADDRESS_BOOK_DETAIL.OPEN_FOR, ValueData.ADDRESS_BOOK_DETAIL.OPEN_FOR_CUSTOMER);
        hm.put(KeyData.ADDRESS_BOOK_DETAIL.ACTION, ValueData.ADDRESS_BOOK_DETAIL.ACTION_EDIT);
        hm.put(KeyData.ADDRESS_BOOK_DETAIL.ADDRESS_FOR_EDIT, addressEntity);
        SimiManager.getInstance().openAddressBookDetail(hm);

        // A tracking event with the address id follows opening the screen. A JSONException from
        // put is only printed, so the event is still sent with whatever keys were already added.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "selected_address");
            object.put("address_id", addressEntity.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SimiManager.getInstance().trackWithMixPanel("address_book_action", object);
    }

    // on choose address checkout
    protected void onChooseAddressCheckout(final AddressEntity addressEntity) {
        HashMap<String, Object> hm = new HashMap<>();
        // Every review-order call from here gets the existing-customer PLACE_FOR; only the address
        // slots depend on mAction.
        hm.put(KeyData.REVIEW_ORDER.PLACE_FOR, ValueData.REVIEW_ORDER.PLACE_FOR_EXISTING_CUSTOMER);

        // With 997 the tapped address fills the billing slot, and the shipping address is passed
        // through from hmData only when present; 998 is the mirror case, with the tapped address
        // as shipping.
        if (mAction == 997) {
            if (hmData.containsKey(KeyData.ADDRESS_BOOK.SHIPPING_ADDRESS)) {
                AddressEntity shippingAddress = (AddressEntity) hmData.get(KeyData.ADDRESS_BOOK.SHIPPING_ADDRESS);
                hm.put(KeyData.REVIEW_ORDER.SHIPPING_ADDRESS, shippingAddress);
            }
            hm.put(KeyData.REVIEW_ORDER.BILLING_ADDRESS, addressEntity);
            JSONObject object = new JSONObject();
            try {
                object.put("action", "edited_address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SimiManager.getInstance().trackWithMixPanel("checkout_action", object);
        } else if (mAction == 998) {
            if (hmData.containsKey(KeyData.ADDRESS_BOOK.BILLING_ADDRESS)) {
                AddressEntity billingAddress = (AddressEntity) hmData.get(KeyData.ADDRESS_BOOK.BILLING_ADDRESS);
                hm.put(KeyData.REVIEW_ORDER.BILLING_ADDRESS, billingAddress);
            }
            hm.put(KeyData.REVIEW_ORDER.SHIPPING_ADDRESS, addressEntity);
            JSONObject object = new JSONObject();
            try {
                object.put("action", "edited_address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SimiManager.getInstance().trackWithMixPanel("checkout_action", object);
        } else {
            // Any other mAction value uses the tapped address for both billing and shipping.
            hm.put(KeyData.REVIEW_ORDER.BILLING_ADDRESS, addressEntity);
            hm.put(KeyData.REVIEW_ORDER.SHIPPING_ADDRESS, addressEntity);
        }

        // nếu đang ở tablet
        if (DataLocal.isTablet) {
            // xoá dialog quản lý address
            PageManager.getInstance().removeDialog();
        }

        // xoá dialog danh sách address
        PageManager.getInstance().removeDialog();

        // open review order
        SimiManager.getInstance().openReviewOrder(hm);
    }

    // delete address
    protected void deleteAddress(final AddressEntity addressEntity) {
        // The loading overlay is dismissed in both the success and the failure callback.
        SimiLoading.getInstance().show();
        SimiModel model = new SimiModel();
        // addDataExtendURL appends the address id to the action path, so the request targets that
        // single address.
        model.setUrlAction("simiconnector/rest/v2/addresses");
        model.addDataExtendURL(addressEntity.getId());
        // 3 = DELETE request
        model.setTypeMethod(3);
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                SimiLoading.getInstance().dismiss();
                String message = "Delete address successful";
                SimiNotify.getInstance().showToast(message);

                // Removal matches the entity captured at bind time, not a position, so it finds
                // the right row even after earlier deletes have shifted positions.
                // notifyDataSetChanged then rebinds every row.
                listAddress.remove(addressEntity);
                notifyDataSetChanged();

                JSONObject object = new JSONObject();
                try {
                    object.put("action", "deleted_address");
                    object.put("address_id", addressEntity.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SimiManager.getInstance().trackWithMixPanel("address_book_action", object);
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                SimiLoading.getInstance().dismiss();
                // A null error only dismisses the overlay and shows no message.
                if (error != null) {
                    SimiNotify.getInstance().showToast(error.getMessage());
                }
            }
        });
        model.request();
    }

    //========================== HOLDER ================================
    public class AddressBookHolder extends RecyclerView.ViewHolder {
        public CardView cvItemAddressBook;

        public TextView tvName;
        public TextView tvStreet;
        public TextView tvCity;
        public TextView tvCountry;
        public TextView tvPhone;
        public TextView tvCompany;

        public ImageView imgDelete;

        public AddressBookHolder(View view) {
            super(view);

            // Theme colours and the delete icon come from AppConfigThemeEntity once, when the
            // holder is created, not on each bind; every row built by this adapter therefore
            // shares them.
            cvItemAddressBook = (CardView) view.findViewById(R.id.cv_item_address_book);
            cvItemAddressBook.setCardBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());

            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

            tvStreet = (TextView) view.findViewById(R.id.tv_street);
            tvStreet.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

            tvCity = (TextView) view.findViewById(R.id.tv_city);
            tvCity.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

            tvCountry = (TextView) view.findViewById(R.id.tv_country);
            tvCountry.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvPhone.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

            tvCompany = (TextView) view.findViewById(R.id.tv_company);
            tvCompany.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

            imgDelete = (ImageView) view.findViewById(R.id.image_delete);
            // The drawable comes from AppConfigThemeEntity.getIcon, not from the layout, so the
            // theme supplies the icon for ic_delete.
            Drawable ic_delte = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_delete);
            imgDelete.setImageDrawable(ic_delte);
        }
    }

}
