package com.obvofen.core.sdk.manager;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.fragment.SimiEventFragmentEntity;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.fragment.SimiFragment;

import java.util.HashMap;

/**
 * Shows the pages in the activity's container, each on the back stack. Before a page is shown,
 * an event named after its class carries the page's data and a SimiEventFragmentEntity under
 * KeyData.SIMI_FRAGMENT.FRAGMENT, on which a listener may set another fragment to show instead.
 */
public class PageManager {

    private static PageManager instance;
    private FragmentManager mManager;
    private int mContainerId;

    public static PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }
        return instance;
    }

    public void setManager(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentManager getManager() {
        return mManager;
    }

    public void setContainerId(int containerId) {
        mContainerId = containerId;
    }

    public int getContainerId() {
        return mContainerId;
    }

    /**
     * The shared view, its name and the transition are not used: SimiManager sets the fragment's
     * own transitions.
     */
    public void replaceFragment(SimiFragment fragment, View sharedView, String sharedName,
                                Transition transition, int duration, HashMap<String, Object> data) {
        show(fragment, true, data);
    }

    public void addFragment(SimiFragment fragment, View sharedView, String sharedName,
                            Transition transition, int duration, HashMap<String, Object> data) {
        show(fragment, false, data);
    }

    /**
     * Tablets show these pages as popups over the page beneath: a dialog fragment tagged "dialog",
     * on the back stack, that holds the page.
     */
    public void replacePopupFragment(SimiFragment fragment, HashMap<String, Object> data) {
        PopupFragment popup = new PopupFragment();
        popup.mFragment = dispatch(fragment, data);
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.addToBackStack(popup.mFragment.getClass().getName());
        popup.show(transaction, "dialog");
    }

    public void removeDialog() {
        Fragment dialog = mManager.findFragmentByTag("dialog");
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    public void backPreviousFragment() {
        mManager.popBackStack();
    }

    public void clearFragment() {
        mManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void show(SimiFragment fragment, boolean replace, HashMap<String, Object> data) {
        fragment = dispatch(fragment, data);
        // A page opened from a popup (a related product, the guest's saved address) takes its
        // place instead of opening unseen beneath it.
        removeDialog();
        FragmentTransaction transaction = mManager.beginTransaction();
        if (replace) {
            transaction.replace(mContainerId, fragment);
        } else {
            transaction.add(mContainerId, fragment);
        }
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * The fragment to show: a listener of the event named after its class may set another.
     */
    private SimiFragment dispatch(SimiFragment fragment, HashMap<String, Object> data) {
        HashMap<String, Object> hmData = data != null ? new HashMap<>(data) : new HashMap<String, Object>();
        SimiEventFragmentEntity entity = new SimiEventFragmentEntity();
        hmData.put(KeyData.SIMI_FRAGMENT.FRAGMENT, entity);
        SimiEvent.dispatchEvent(fragment.getClass().getName(), hmData);
        if (entity.getFragment() != null) {
            fragment = entity.getFragment();
        }
        return fragment;
    }

    /**
     * The popup: the page in a frame of its own, under the popup's child manager.
     */
    public static class PopupFragment extends AppCompatDialogFragment {

        private SimiFragment mFragment;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.setId(R.id.container);
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
            }
            return frame;
        }

        /**
         * Half the screen's width, so that the page has room.
         */
        @Override
        public void onStart() {
            super.onStart();
            getDialog().getWindow().setLayout(Utils.getScreenWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Once the popup has closed, the page beneath is made again, as a phone makes the page the
         * user comes back to: the page of the popup still open beneath, or else the container's.
         * Nothing is made again when a page opened from the popup has meanwhile replaced that page.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            Fragment beneath = getFragmentManager().findFragmentByTag("dialog");
            final Fragment page = beneath instanceof PopupFragment && beneath != this
                    ? beneath.getChildFragmentManager().findFragmentById(R.id.container)
                    : getFragmentManager().findFragmentById(PageManager.getInstance().getContainerId());
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (page != null && page.isAdded()) {
                        page.getFragmentManager().beginTransaction().detach(page).attach(page).commitAllowingStateLoss();
                    }
                }
            });
        }
    }

}
