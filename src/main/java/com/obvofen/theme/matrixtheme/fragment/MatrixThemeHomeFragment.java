/*
 * Home fragment of the matrix theme, which MatrixTheme puts in place of the default one.
 * newInstance takes no data. The base fragment's hooks get a MatrixThemeHomeBlock built from
 * mHashMapData and a MatrixThemeHomeController from the manager. On creation the screen is named
 * "Home Screen".
 */
package com.obvofen.theme.matrixtheme.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.theme.matrixtheme.block.MatrixThemeHomeBlock;
import com.obvofen.theme.matrixtheme.controller.MatrixThemeHomeController;

/**
 * Home fragment of the matrix theme.
 */
public class MatrixThemeHomeFragment extends SimiFragment {

    public static MatrixThemeHomeFragment newInstance() {
        return new MatrixThemeHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenName("Home Screen");
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new MatrixThemeHomeBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new MatrixThemeHomeController());
    }
}
