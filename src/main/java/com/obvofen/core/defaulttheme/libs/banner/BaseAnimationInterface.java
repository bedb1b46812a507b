/*
 * Declares four View callbacks for preparing and finishing the swap of a current item and the next
 * item.
 */
package com.obvofen.core.defaulttheme.libs.banner;

import android.view.View;

public interface BaseAnimationInterface {

    void onPrepareCurrentItemLeaveScreen(View current);

    void onPrepareNextItemShowInScreen(View next);

    void onCurrentItemDisappear(View view);

    void onNextItemAppear(View view);

}
