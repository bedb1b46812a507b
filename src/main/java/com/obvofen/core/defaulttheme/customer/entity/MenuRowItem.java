package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.sdk.component.SimiComponent;

/**
 * A component with its place in a list of rows: rows sort by position, lowest first, and rows of
 * the same position keep the order they were added in.
 */
public class MenuRowItem implements Comparable<MenuRowItem> {

    private SimiComponent mComponent;
    private int mPosition;

    public MenuRowItem(SimiComponent component) {
        this(component, 0);
    }

    public MenuRowItem(SimiComponent component, int position) {
        mComponent = component;
        mPosition = position;
    }

    public SimiComponent getComponent() {
        return mComponent;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public int compareTo(MenuRowItem another) {
        return Integer.compare(mPosition, another.mPosition);
    }
}
