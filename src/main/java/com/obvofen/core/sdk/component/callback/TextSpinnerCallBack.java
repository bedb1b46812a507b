/*
 * Callback receiving a SimiEntity through selectValue, returning nothing to caller.
 */
package com.obvofen.core.sdk.component.callback;

import com.obvofen.core.sdk.model.entity.SimiEntity;

public interface TextSpinnerCallBack {
    public void selectValue(SimiEntity entity);

}
