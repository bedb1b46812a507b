/*
 * Base fragment that wires a block (the view) to a controller from a parcelable SimiData argument.
 * On first creation the data comes from the arguments; after recreation it comes from the saved
 * state. onCreateView builds a new block each time but keeps the controller, starting it once and
 * resuming it afterwards. Entities in the data map are told to save and restore their state around
 * the Bundle round trip.
 */
package com.obvofen.core.sdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SimiFragment extends Fragment {

    protected static final String KEY_DATA = "data";
    protected static final String KEY_DATA_RESTORE = "restore_data";
    protected SimiController mController;
    protected SimiBlock mBlock;
    protected View rootView;
    protected SimiData mData;
    protected HashMap<String, Object> mHashMapData;
    protected String screenName = getClass().getName();

    /**
     * Passes the data as a parcelable argument, which getDataFromBundle reads in onCreate.
     */
    public static SimiFragment newInstance(SimiData data) {
        SimiFragment fragment = new SimiFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromBundle(savedInstanceState);
    }

    /**
     * get data from bundle and process it
     */
    protected void getDataFromBundle(Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            // Arguments take priority; the saved state is only consulted when no SimiData argument
            // is present.
            mData = args.getParcelable(KEY_DATA);
            if (mData != null) {
                mHashMapData = mData.getData();
            } else {
                if (savedInstanceState != null) {
                    // Restores the map written by onSaveInstanceState and lets each SimiEntity,
                    // alone or inside a list, rebuild its state.
                    mHashMapData = (HashMap<String, Object>) savedInstanceState
                            .getSerializable(KEY_DATA_RESTORE);
                    if (mHashMapData != null) {
                            Set<String> listKeys = mHashMapData.keySet();
                            for (String key : listKeys) {
                                Object object = mHashMapData.get(key);
                                if (object instanceof SimiEntity) {
                                    ((SimiEntity) object).onRestoreInstanceState();
                                } else if (object instanceof ArrayList) {
                                    if (((ArrayList<?>) object).size() > 0) {
                                        // Only the first element's type is checked before the
                                        // whole list is treated as SimiEntity objects.
                                        if (((ArrayList<?>) object).get(0) instanceof SimiEntity) {
                                            for (Object child : (ArrayList<?>) object) {
                                                ((SimiEntity) child).onRestoreInstanceState();
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            }
            // Removing the argument means a recreated fragment falls back to the saved-state map
            // instead of reusing the original SimiData.
            this.getArguments().remove(KEY_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Create Block
        mBlock = this.onCreateBlock();
        mBlock.createBlock();

        // The controller survives view recreation: on the first view it gets the data and onStart,
        // and on later views it is only given the new block and onResume.
        if (mController == null) {
            mController = this.onCreateController();
            mController.setData(mHashMapData);
            mController.setDelegate(mBlock);
            mController.onStart();
        } else {
            mController.setDelegate(mBlock);
            mController.onResume();
        }
        // Must run after the controller is set up, so that setListener can use it.
        mBlock.setController(mController);
        mBlock.setListener();

        return mBlock.getView();
    }

    /**
     * create block
     */
    protected SimiBlock onCreateBlock() {
        // Manager may return a different block instance, which is then used in place of the
        // default one.
        SimiBlock block = new SimiBlock(mHashMapData);
        return Manager.getInstance().createBlock(block);
    }

    /**
     * create controller
     */
    protected SimiController onCreateController() {
        SimiController controller = new SimiController();
        return Manager.getInstance().createController(controller);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Entities prepare their state before the map is serialized; as on restore, a list counts
        // only if its first element is a SimiEntity.
        if (mHashMapData != null) {
            Set<String> listKeys = mHashMapData.keySet();
            for (String key : listKeys) {
                Object object = mHashMapData.get(key);
                if (object instanceof SimiEntity) {
                    ((SimiEntity) object).onSavedInstanceState();
                } else if (object instanceof ArrayList) {
                    if (((ArrayList<?>) object).size() > 0) {
                        if (((ArrayList<?>) object).get(0) instanceof SimiEntity) {
                            for (Object child : (ArrayList<?>) object) {
                                ((SimiEntity) child).onSavedInstanceState();
                            }
                        }
                    }
                }
            }
        }
        // Stored even when null, and read back in getDataFromBundle when the SimiData argument is
        // missing.
        outState.putSerializable(KEY_DATA_RESTORE, mHashMapData);

        if (mBlock != null) {
            // Closes any loading dialog before the state is saved.
            mBlock.dismissDialogLoading();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Announces the screen through the "com.obvofen.fragment.open" event, carrying screenName,
        // which subclasses can change through setScreenName.
        this.dispatchOpenPageEvent();
    }

    /**
     * dispatch open page event
     */
    protected void dispatchOpenPageEvent() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(KeyData.SIMI_FRAGMENT.SCREEN_NAME, screenName);
        SimiEvent.dispatchEvent("com.obvofen.fragment.open", data);
    }

    /**
     * Falls back to mData's map when no map has been loaded yet, and returns null when neither is
     * available.
     */
    public Object getValueWithKey(String key) {
        if (mHashMapData == null) {
            if (mData != null) {
                mHashMapData = mData.getData();
            }
            if (mHashMapData == null) {
                return null;
            }
        }
        return mHashMapData.get(key);
    }

    /**
     * Reads from mData only, so after a restore through saved state this returns null even though
     * mHashMapData holds values.
     */
    public HashMap<String, Object> getData() {
        return mData != null ? mData.getData() : null;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String name) {
        this.screenName = name;
    }
}
