/*
 * Callback receiving a SimiEntity through selectValue, with no return value.
 */
package com.obvofen.core.sdk.component.callback;

import com.obvofen.core.sdk.model.entity.SimiEntity;

public interface TextNavigationCallBack {
    public void selectValue(SimiEntity mEntity);
}
