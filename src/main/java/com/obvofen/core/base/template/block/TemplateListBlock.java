/*
 * Builds a vertical RecyclerView list screen with a load-more progress bar, as a SimiBlock that
 * also serves as the TemplateListDelegate. initLayout inflates the root view, initView binds the
 * list and hides the progress bar, and setListener hooks list scrolling to the controller's scroll
 * listener. The controller must therefore be a TemplateListController before setListener runs.
 * showWarning can replace the whole content with one centered message.
 */
package com.obvofen.core.base.template.block;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.template.controller.TemplateListController;
import com.obvofen.core.base.template.delegate.TemplateListDelegate;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

public class TemplateListBlock extends SimiBlock implements TemplateListDelegate {

    protected RecyclerView rvList;
    protected ProgressBar pbLoadMore;

    public TemplateListBlock(HashMap<String, Object> data) {
        super(data);
    }

    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_template_list, null);
    }

    public void initView() {
        // mView must already hold the layout inflated by initLayout, or these lookups cannot find
        // the views.
        rvList = (RecyclerView) mView.findViewById(R.id.rv_list);
        rvList.setLayoutManager(createLayoutManager());
        pbLoadMore = (ProgressBar) mView.findViewById(R.id.pb_load_more);
        pbLoadMore.setVisibility(View.GONE);
    }

    public void setListener() {
        TemplateListController controller = (TemplateListController) mController;
        // The cast throws ClassCastException if mController is another type, and
        // setOnScrollListener replaces any earlier scroll listener rather than adding one.
        rvList.setOnScrollListener(controller.getOnListScroll());
    }

    @Override
    public void drawView(SimiCollection collection) {
        super.drawView(collection);
    }

    @Override
    public void showLoadMore(boolean show) {
        if (show) {
            pbLoadMore.setVisibility(View.VISIBLE);
        } else {
            pbLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses can override this to use a grid or another layout manager; initView calls it
     * once.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    protected void showWarning(String text) {
        ((RelativeLayout) mView).removeAllViewsInLayout();
        TextView tvWarning = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tvWarning.setGravity(Gravity.CENTER);
        tvWarning.setLayoutParams(params);
        tvWarning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tvWarning.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvWarning.setPaddingRelative(Utils.toPixel(10), Utils.toPixel(10), Utils.toPixel(10), Utils.toPixel(10));
        Utils.customBoldFont(tvWarning);
        tvWarning.setText(text);
        ((RelativeLayout) mView).addView(tvWarning);
    }
}
