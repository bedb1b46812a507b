/*
 * Starts the app: it records itself as the current activity, sets up local data, then makes two
 * requests in a chain. When the app config arrives, the enabled SKUs are stored, the plugins and
 * theme for the configured theme name are created, and the store view is requested; when that
 * arrives, the main screen opens and this activity finishes. A failure of either request shows its
 * message and the chain stops on this screen.
 */
package com.obvofen.core.splash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.defaulttheme.menu.bottom.MenuBottom;
import com.obvofen.core.menutop.block.MenuTopBlock;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.AppConfigEntity;
import com.obvofen.core.splash.model.AppConfigModel;
import com.obvofen.core.splash.model.StoreViewModel;
import com.obvofen.customize.Customization;
import com.obvofen.customize.paytab.PayTab;
import com.obvofen.plugins.ccavenue.CCAvenue;
import com.obvofen.theme.cherrytheme.CherryTheme;
import com.obvofen.theme.matrixtheme.MatrixTheme;
import com.obvofen.theme.zaratheme.ZTheme;
import com.obvofen.plugins.addressautofill.AddressAutoFill;
import com.obvofen.plugins.review.Review;
import com.obvofen.plugins.video.ProductVideo;
import com.obvofen.plugins.wishlist.WishList;

import java.util.ArrayList;

/**
 * The launcher: loads the app config from the dashboard and the store view, creates once the
 * menus and the enabled plugins and theme, then opens the main screen. A store view change
 * starts it again.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity: when the splash runs again in the same process,
     * creation is skipped and no listener is registered a second time.
     */
    private static boolean isPluginsCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_splash);
        SimiManager.getInstance().refresh();
        SimiManager.getInstance().setCurrentActivity(this);
        SimiManager.getInstance().setSplashClass(SplashActivity.class);
        DataLocal.init();
        // Screens at least 600dp across their smallest side count as tablets: a 600dp tablet does,
        // a 360dp phone does not.
        DataLocal.isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        requestAppConfig();
    }

    private void requestAppConfig() {
        AppConfigModel model = new AppConfigModel();
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                // Set before createPlugins, since isEnabled reads it there.
                DataLocal.listSku = (ArrayList<String>) collection.getDataWithKey("list_sku");
                AppConfigEntity appConfig = (AppConfigEntity) collection.getDataWithKey("app_configs");
                // A missing config gives a null theme name, so no theme object is made.
                createPlugins(appConfig != null ? appConfig.getThemeName() : null);
                requestStoreView();
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                // Nothing in this activity retries; the user stays on the splash.
                SimiNotify.getInstance().showError(error.getMessage());
            }
        });
        model.request();
    }

    private void requestStoreView() {
        StoreViewModel model = new StoreViewModel();
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                // Reached only once both requests have succeeded; finishing keeps the splash out
                // of the back stack beneath the main screen.
                SimiManager.getInstance().toMainActivity();
                finish();
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                SimiNotify.getInstance().showError(error.getMessage());
            }
        });
        model.request();
    }

    /**
     * Only once a process: the objects register their listeners for as long as the app runs.
     */
    private void createPlugins(String theme) {
        if (isPluginsCreated) {
            return;
        }
        isPluginsCreated = true;
        // The menus and Customization are always made; the rest depend on the SKU list or the
        // theme name.
        new MenuTopBlock();
        new MenuBottom();
        new Customization();
        if (isEnabled("simi_paytab")) {
            new PayTab();
        }
        if (isEnabled("simi_ccavenue")) {
            new CCAvenue();
        }
        // At most one theme matches; "default" or any other name makes none.
        if ("zara".equals(theme)) {
            new ZTheme();
        }
        if ("matrix".equals(theme)) {
            new MatrixTheme();
        }
        if ("cherry".equals(theme)) {
            new CherryTheme();
        }
        if (isEnabled("simi_review")) {
            new Review();
        }
        if (isEnabled("simi_wishlist")) {
            new WishList();
        }
        if (isEnabled("simi_productvideo")) {
            new ProductVideo();
        }
        if (isEnabled("simi_addressautofill")) {
            new AddressAutoFill();
        }
    }

    /**
     * False for every SKU when the config gave no list.
     */
    private boolean isEnabled(String sku) {
        return DataLocal.listSku != null && DataLocal.listSku.contains(sku);
    }
}
