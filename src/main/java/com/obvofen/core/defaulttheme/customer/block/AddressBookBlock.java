/*
 * Builds the address list page. initView finds the recycler view and themes the add button, and
 * setListener takes that button's click from the AddressBookController. drawView fills the list
 * when a collection holding the addresses arrives. Each draw creates a new AddressBookAdapter from
 * a copy of the page's data plus the addresses. The collection that is drawn is the one returned
 * by the before-draw event.
 */
package com.obvofen.core.defaulttheme.customer.block;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.defaulttheme.customer.adapter.AddressBookAdapter;
import com.obvofen.core.defaulttheme.customer.controller.AddressBookController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The address book: the customer's addresses, which a tap edits or picks for the checkout as the
 * page's data says, and the button to add one.
 */
public class AddressBookBlock extends SimiBlock {

    protected RecyclerView rvAddress;
    protected SimiButton btAddAddress;

    public AddressBookBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_address_book, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        rvAddress = (RecyclerView) mView.findViewById(R.id.rv_address);
        rvAddress.setLayoutManager(new LinearLayoutManager(mContext));
        btAddAddress = (SimiButton) mView.findViewById(R.id.bt_add_address);
        btAddAddress.setText(SimiTranslator.getInstance().translate("Add an Address"));
        btAddAddress.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btAddAddress.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
    }

    @Override
    public void setListener() {
        // mController must already be an AddressBookController when setListener runs; otherwise
        // the cast or the call throws.
        btAddAddress.setOnClickListener(((AddressBookController) mController).getOnAddAddressClick());
    }

    @Override
    public void drawView(SimiCollection collection) {
        collection = dispatchEventBeforeDrawView(collection);
        // A null collection, or one without the addresses key, leaves the list as it was and skips
        // the after-draw event.
        if (collection == null || !collection.containsKey(AddressBookAdapter.KEY_DATA_ADDRESSES)) {
            return;
        }
        // The adapter reads how the book is open (and the checkout's addresses) from the page's data.
        HashMap<String, Object> hmAdapter = mData != null ? new HashMap<>(mData) : new HashMap<String, Object>();
        // The addresses replace any key of the same name copied from the page's data. Because a
        // copy is used, mData itself is never changed.
        hmAdapter.put(AddressBookAdapter.KEY_DATA_ADDRESSES, collection.getDataWithKey(AddressBookAdapter.KEY_DATA_ADDRESSES));
        // Each draw sets a new adapter, so the list shows only the addresses from the latest draw.
        rvAddress.setAdapter(Manager.getInstance().createAdapter(new AddressBookAdapter(hmAdapter)));
        dispatchEventAfterDrawView(collection);
    }
}
