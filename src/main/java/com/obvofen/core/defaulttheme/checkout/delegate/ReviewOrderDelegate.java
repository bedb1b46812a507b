package com.obvofen.core.defaulttheme.checkout.delegate;

import android.view.View;

import com.obvofen.core.sdk.delegate.SimiDelegate;

import java.util.ArrayList;

/**
 * What the review order controller asks of its page: show the rows it built (on tablets in two
 * columns).
 */
public interface ReviewOrderDelegate extends SimiDelegate {

    void showView(ArrayList<View> leftRows, ArrayList<View> rightRows);
}
