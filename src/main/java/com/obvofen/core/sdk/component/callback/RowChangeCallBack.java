/*
 * Callback that is handed a SimiRowComponent through onChanged, returning nothing.
 */
package com.obvofen.core.sdk.component.callback;

import com.obvofen.core.sdk.component.row.SimiRowComponent;

public interface RowChangeCallBack {

    public void onChanged(SimiRowComponent row);
}
