/*
 * Declares the four filter events a listener must handle: picking one value for a layer, clearing
 * every filter, clearing one layer, and applying a list of layers together.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.callback;

import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.LayerEntity;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.LayerValueEntity;

import java.util.ArrayList;

public interface LayerCallback {

    public void filterForValue(LayerEntity layerEntity, LayerValueEntity layerValueEntity);

    public void clearAll();

    public void clearFilerWithValue(LayerEntity layerEntity);

    public void filterForMultiValue(ArrayList<LayerEntity> layerEntities);

}
