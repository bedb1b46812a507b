/*
 * Callback receiving the entity a user picked from a navigation list.
 */
package com.obvofen.core.common.adapter;

import com.obvofen.core.sdk.model.entity.SimiEntity;

public interface ItemNavigationCallBack {
    public void selectValue(SimiEntity item);
}
