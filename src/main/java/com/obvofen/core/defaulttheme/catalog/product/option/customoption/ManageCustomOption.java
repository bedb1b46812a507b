/*
 * Builds the vertical panel of custom product options and later gathers their entities for
 * checkout. createView walks the option list and sends each entity, by its type, to a creator that
 * wraps it in a type-specific leader view. That view passes through Manager's
 * createLeaderOptionView and, if non-null, goes to addLeaderToParentView. That helper both adds
 * the view to the panel and records it in mLeaderOptionViews, which getDataForCheckout reads, so
 * createView must run before checkout data is requested.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption;

import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.ManageOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader.DateCustomOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader.DateTimeCustomOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader.FileCustomOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader.LeaderCustomOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader.MultiCustomOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader.SingleCustomOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader.TextCustomOptionView;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader.TimeCustomOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class ManageCustomOption extends ManageOptionView {

    /**
     * Held by reference and returned as-is by getCustomOptions; createView iterates it directly,
     * so it must not be null by then.
     */
    protected ArrayList<CustomOptionEntity> mCustomOptions;
    protected LinearLayout llCustomView;
    /**
     * One layout-params object shared by every leader added to the panel; its top margin is copied
     * from mTopMargin when createView runs, so later changes to mTopMargin do not reach views
     * already added.
     */
    protected LinearLayout.LayoutParams mLeaderParam;

    public ManageCustomOption(ArrayList<CustomOptionEntity> options) {
        super();
        this.mCustomOptions = options;
        // Starts empty and is filled only by addLeaderToParentView, so getDataForCheckout returns
        // an empty list until createView has run.
        mLeaderOptionViews = new ArrayList<>();
        mContext = SimiManager.getInstance().getCurrentActivity();
    }

    @Override
    public View createView() {
        llCustomView = new LinearLayout(mContext);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llCustomView.setOrientation(LinearLayout.VERTICAL);
        llCustomView.setLayoutParams(parentParams);

        mLeaderParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLeaderParam.topMargin = mTopMargin;

        // Options are handled in list order, so leaders appear in that order and
        // getDataForCheckout returns their entities in the same order, minus any option that
        // produced no view.
        for (int i = 0; i < mCustomOptions.size(); i++) {
            CustomOptionEntity optionEntity = mCustomOptions.get(i);
            CustomOptionEntity.TypeOption type = optionEntity.getType();
            // An option with a null type is skipped: it gets no view and no entry in the checkout
            // data.
            if (type != null) {
                switch (type) {
                    case SINGLE:
                        createLeaderSingleCustomOption(optionEntity);
                        break;
                    case MULTIPLE:
                        createLeaderMultiCustomOption(optionEntity);
                        break;
                    case TEXT:
                        createLeaderTextCustomOption(optionEntity);
                        break;
                    case DATE:
                        createLeaderDateCustomOption(optionEntity);
                        break;
                    case TIME:
                        createLeaderTimeCustomOption(optionEntity);
                        break;
                    case DATETIME:
                        createLeaderDateTimeCustomOption(optionEntity);
                        break;
                    case FILE:
                        createLeaderFileCustomOption(optionEntity);
                        break;
                    // Types without their own case go to the overridable hook; here that hook
                    // returns null, so such options show nothing unless a subclass supplies a
                    // view.
                    default:
                        createLeaderCustomTypeCustomOption(optionEntity);
                        break;
                }
            }
        }
        return llCustomView;
    }

    /**
     * Asks each recorded leader for its entity, as that leader's getDataForCheckout prepares it;
     * leaders recorded through addLeaderToParentView are LeaderCustomOptionView instances, so the
     * cast holds for them.
     */
    @Override
    public Object getDataForCheckout() {
        ArrayList<CustomOptionEntity> customOptionEntities = new ArrayList<>();
        for (int i = 0; i < mLeaderOptionViews.size(); i++) {
            LeaderCustomOptionView customOptionView = (LeaderCustomOptionView) mLeaderOptionViews.get(i);
            CustomOptionEntity customOptionEntity = customOptionView.getDataForCheckout();
            customOptionEntities.add(customOptionEntity);
        }
        return customOptionEntities;
    }

    /**
     * Manager's createLeaderOptionView may return another view or null; a null result leaves the
     * option out of the panel and out of checkout data. The other type-specific creators below
     * follow this same pattern with their own leader class.
     */
    protected void createLeaderSingleCustomOption(CustomOptionEntity optionEntity) {
        LeaderCustomOptionView leaderOptionView = (LeaderCustomOptionView) Manager.getInstance().createLeaderOptionView(new SingleCustomOptionView(optionEntity));
        if (leaderOptionView != null) {
            addLeaderToParentView(leaderOptionView);
        }
    }

    protected void createLeaderMultiCustomOption(CustomOptionEntity optionEntity) {
        LeaderCustomOptionView leaderOptionView = (LeaderCustomOptionView) Manager.getInstance().createLeaderOptionView(new MultiCustomOptionView(optionEntity));
        if (leaderOptionView != null) {
            addLeaderToParentView(leaderOptionView);
        }
    }

    protected void createLeaderTextCustomOption(CustomOptionEntity optionEntity) {
        LeaderCustomOptionView leaderOptionView = (LeaderCustomOptionView) Manager.getInstance().createLeaderOptionView(new TextCustomOptionView(optionEntity));
        if (leaderOptionView != null) {
            addLeaderToParentView(leaderOptionView);
        }
    }

    protected void createLeaderDateCustomOption(CustomOptionEntity optionEntity) {
        LeaderCustomOptionView leaderOptionView = (LeaderCustomOptionView) Manager.getInstance().createLeaderOptionView(new DateCustomOptionView(optionEntity));
        if (leaderOptionView != null) {
            addLeaderToParentView(leaderOptionView);
        }
    }

    protected void createLeaderTimeCustomOption(CustomOptionEntity optionEntity) {
        LeaderCustomOptionView leaderOptionView = (LeaderCustomOptionView) Manager.getInstance().createLeaderOptionView(new TimeCustomOptionView(optionEntity));
        if (leaderOptionView != null) {
            addLeaderToParentView(leaderOptionView);
        }
    }

    protected void createLeaderDateTimeCustomOption(CustomOptionEntity optionEntity) {
        LeaderCustomOptionView leaderOptionView = (LeaderCustomOptionView) Manager.getInstance().createLeaderOptionView(new DateTimeCustomOptionView(optionEntity));
        if (leaderOptionView != null) {
            addLeaderToParentView(leaderOptionView);
        }
    }

    protected void createLeaderFileCustomOption(CustomOptionEntity optionEntity) {
        LeaderCustomOptionView leaderOptionView = (LeaderCustomOptionView) Manager.getInstance().createLeaderOptionView(new FileCustomOptionView(optionEntity));
        if (leaderOptionView != null) {
            addLeaderToParentView(leaderOptionView);
        }
    }

    /**
     * Unlike the creators above, this one does not go through Manager and relies only on
     * createLeaderViewForCustomType.
     */
    protected void createLeaderCustomTypeCustomOption(CustomOptionEntity optionEntity) {
        LeaderCustomOptionView leaderOptionView = createLeaderViewForCustomType(optionEntity);
        if (leaderOptionView != null) {
            addLeaderToParentView(leaderOptionView);
        }
    }

    /**
     * The callback is assigned before initView so it is already set while the view is built; the
     * leader subclasses hand mCallBack to each value view they create. A leader is recorded only
     * after its view is added, so every recorded leader is on screen.
     */
    protected void addLeaderToParentView(LeaderCustomOptionView leaderOptionView) {
        leaderOptionView.setCallBack(mCallBack);
        View view = leaderOptionView.initView();
        llCustomView.addView(view, mLeaderParam);
        mLeaderOptionViews.add(leaderOptionView);
    }

    /**
     * Extension point for types without their own case in createView: return a leader to show the
     * option, or null to skip it.
     */
    protected LeaderCustomOptionView createLeaderViewForCustomType(CustomOptionEntity optionEntity) {
        return null;
    }

    /**
     * Returns the constructor's list itself, not a copy, so changes made through it are seen by a
     * later createView.
     */
    public ArrayList<CustomOptionEntity> getCustomOptions() {
        return mCustomOptions;
    }
}
