package com.obvofen.core.common.style;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.controller.ProductController;

/**
 * A product image that hides the product page's top and bottom bars on a tap, and shows them on
 * the next. The shown state is shared by the images of one product page, so the taps alternate
 * whichever image takes them.
 */
public class TouchImageViewTwo extends AppCompatImageView {

    private static ProductController sShownFor;
    private static boolean sShown = true;

    protected ProductController mDelegate;

    public TouchImageViewTwo(Context context) {
        this(context, null);
    }

    public TouchImageViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    protected void onTap() {
        if (mDelegate == null) {
            return;
        }
        sShown = !sShown;
        mDelegate.onVisibleTopBottom(sShown);
    }

    /**
     * A page of another product starts with its bars shown.
     */
    public void setDelegate(ProductController delegate) {
        mDelegate = delegate;
        if (sShownFor != delegate) {
            sShownFor = delegate;
            sShown = true;
        }
    }
}
