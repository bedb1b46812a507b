package com.obvofen.core.sdk.component.callback;

/**
 * Spinner Row Callback for spinner
 *
 */
public interface SpinnerRowCallBack {

    /**
     * Receives the index of the item chosen in the spinner.
     */
    public void onSelect(int position);
}
