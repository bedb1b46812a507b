/*
 * Callback mapping a String value to a String result via validate.
 */
package com.obvofen.core.sdk.component.callback;

public interface ValidateCallBack {

    public String validate(String value);
}
