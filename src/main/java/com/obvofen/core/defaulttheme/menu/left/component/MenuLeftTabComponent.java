/*
 * Builds a tabbed side menu. A ViewPager holds the navigation menu from MenuLeftComponent and the
 * category browser from MenuCateComponent, and a TabLayout shows their titles. Listeners of a
 * layout event may swap the root view, which must still contain the pager and tab ids.
 */
package com.obvofen.core.defaulttheme.menu.left.component;

import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.menu.left.adapter.MenuLeftTabAdapter;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuLeftTabComponent extends SimiComponent {

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_slidemenu_layout, null);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("menu_left_layout", rootView);
        String name_event = getClass().getName() + ".create_layout";
        SimiEvent.dispatchEvent(name_event, data);
        rootView = (View) data.get("menu_left_layout");

        ArrayList<View> tabViews = new ArrayList<View>();
        HashMap<String, Object> hmData = new HashMap<String, Object>();
        // The same path data is used to create both child components.
        hmData.put(KeyData.SIMI_COMPONENT.PATH, this.getClass().getName());
        MenuLeftComponent menuLeftComponent = Manager.getInstance().createComponent(new MenuLeftComponent(), hmData);
        View menu_view = menuLeftComponent.createView();
        // Insertion order sets the page order: menu first, categories second.
        tabViews.add(menu_view);

        MenuCateComponent menuCateComponent = Manager.getInstance().createComponent(new MenuCateComponent(), hmData);
        View menu_cate_view = menuCateComponent.createView();
        tabViews.add(menu_cate_view);

        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        MenuLeftTabAdapter adapter = Manager.getInstance().createAdapter(new MenuLeftTabAdapter());
        // Pages come from this list.
        adapter.setListTabView(tabViews);
        pager.setAdapter(adapter);

        TabLayout title_tab = (TabLayout) rootView.findViewById(R.id.pager_title_strip);
        int menuTextColor = AppConfigThemeEntity.getInstance().getMenuTextColor();
        // A single state entry of 0 matches every state, so tab titles use the menu text color
        // whether selected or not.
        ColorStateList colorTitle = new ColorStateList(
                new int[][]{
                        new int[]{0}
                },
                new int[]{menuTextColor}
        );
        title_tab.setTabTextColors(colorTitle);
        int menuIconColor = AppConfigThemeEntity.getInstance().getMenuIconColor();
        // The selected-tab underline uses the menu icon color.
        title_tab.setSelectedTabIndicatorColor(menuIconColor);
        // Links tabs to pager pages, taking labels from the pager's adapter.
        title_tab.setupWithViewPager(pager);

        return rootView;
    }
}
