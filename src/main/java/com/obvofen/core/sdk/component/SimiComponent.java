package com.obvofen.core.sdk.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obvofen.core.sdk.manager.Manager;

/**
 * Base class for all Component
 */
public class SimiComponent implements Comparable<SimiComponent> {

    /**
     * Position on screen; compareTo sorts components by it in descending order.
     */
    protected int mPosition;

    protected View rootView;

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected String mIDComponent;

    protected boolean isHidden;

    /**
     * Context is the activity current at construction time, so a component must be created while
     * that activity is set; the inflater is bound to it.
     */
    public SimiComponent() {
        mContext = Manager.getInstance().getCurrentActivity();
        mInflater = LayoutInflater.from(mContext);
    }

    // Return RootView of component
    public View createView() {
        return rootView;
    }

    // Return ID Component
    public String getIDComponent() {
        return mIDComponent;
    }

    // Set ID Component
    public void setIDComponent(String idComponent) {
        this.mIDComponent = idComponent;
    }

    /**
     * Check complete required field
     */
    public boolean isCompleteRequired() {
        return true;
    }

    // Return Position Component in Screen
    public int getPosition() {
        return mPosition;
    }

    // Set Position Component in Screen
    public void setPosition(int position) {
        this.mPosition = position;
    }

    // Return true of Component is Hidden
    public boolean isHidden() {
        return isHidden;
    }

    // Set Component is Hidden
    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    // Set rootView
    public void setRootView(View view) {
        this.rootView = view;
    }

    public void refresh() {

    }

    /**
     * Get name event for callback function
     */
    public String getNameEvent() {
        // The fully qualified class name, so each subclass gets a distinct event name.
        return this.getClass().getName();
    }

    /**
     * Show or hide this view
     */
    public void showView(boolean isShow) {
        // rootView must already exist; GONE also frees the space the view took.
        if (isShow) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Descending by position: with positions 1 and 3, 3 - 1 = 2 puts 1 after 3. A null argument
     * compares equal.
     */
    @Override
    public int compareTo(SimiComponent another) {
        return (another != null) ? another.getPosition() - this.getPosition()
                : 0;
    }
}
