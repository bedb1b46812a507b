/*
 * Shows related products as a grid of cards in a RecyclerView. parseData fills the product list
 * and an ID list from the base adapter's hmData, and the product list must be set before the view
 * asks for items. Sizes are fixed once in the constructor from the screen, so each image cell is a
 * square half the usable width. Binding a row hides leftover label images and dispatches a label
 * event so other code can add badges to the image area. It then fills the image, the name and,
 * when guests may see prices or the user is signed in, the price. Tapping a card opens the product
 * detail along with the whole ID list.
 */
package com.obvofen.core.defaulttheme.catalog.product.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductImageEntity;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedProductAdapter extends
        SimiAdapter<RelatedProductAdapter.ViewHolder> {

  public final static String KEY_DATA_PRODUCTS = "products";
  public final static String KEY_DATA_LIST_ID = "list_id";
  protected ArrayList<ProductEntity> mProducts;
  /**
   * A 3-unit margin is converted to pixels once per adapter and applied to all four sides of each
   * card.
   */
  protected int mMarginGrid = Utils.toPixel(3);
  protected RelativeLayout.LayoutParams mParamGrid;
  protected FrameLayout.LayoutParams mParamParent;
  /**
   * Full-width layout with a fixed height, set in calHeight.
   */
  protected FrameLayout.LayoutParams mParam;
  protected ArrayList<String> mListID;

  public RelatedProductAdapter(HashMap<String, Object> hm) {
    super(hm);
    calHeight();
    calDimension();
  }

  protected void calDimension() {
    int width;
    if (DataLocal.isTablet) {
      // On tablets the screen height is the base instead of the width. Example: a 1080 px phone
      // width with 40 px from toPixel(20) gives 1040, so each cell is 520 by 520.
      width = Utils.getScreenHeight() - Utils.toPixel(20);
    } else {
      width = Utils.getScreenWidth() - Utils.toPixel(20);
    }
    int widthGrid = width / 2;
    int heightGrid = widthGrid;
    mParamGrid = new RelativeLayout.LayoutParams(widthGrid, heightGrid);
    mParamParent = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent,
                                       final int viewType) {
    Context context = parent.getContext();
    View view = LayoutInflater
        .from(context)
        .inflate(R.layout.core_adapter_category_detail_item_grid, parent,
            false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    final ProductEntity product = mProducts.get(position);
    // A recycled holder may still show label images from its previous product, so they are hidden
    // before new labels are requested.
    removeAllLabel(holder.rlImage, holder.imgProduct.getId());
    // mParamParent is one object shared by every row; the margins set here are the same for all
    // rows.
    mParamParent.setMargins(mMarginGrid, mMarginGrid, mMarginGrid, mMarginGrid);

    holder.itemView.setLayoutParams(mParamParent);
    holder.imgProduct.setLayoutParams(mParamGrid);
    // Labels are requested before the image and text are filled, using the "grid" method name so
    // listeners know the layout.
    dispatchEventForProductLabel(holder.rlImage, product, "grid");

    showProductImage(holder, product);
    showProductName(holder, product);
    // The condition reduces to the guest flag or a completed sign-in; otherwise the price area
    // keeps whatever it held before the holder was recycled.
    if (StoreViewBaseEntity.getInstance().isShowPriceForGuest()
        || (!StoreViewBaseEntity.getInstance().isShowPriceForGuest() && DataPreferences.isSignInComplete())) {
      showPrice(holder, product);
    }
    onItemClick(holder, product);
  }

  @Override
  public int getItemCount() {
    return mProducts.size();
  }

  // ---------------------------------------------
  // Custom code
  // ---------------------------------------------
  protected void calHeight() {
    int height;
    if (DataLocal.isTablet) {
      // Example: a 1920 px tall phone with 70 px from toPixel(35) gives 640 + 70 = 710 px.
      height = Utils.getScreenWidth() / 4 + Utils.toPixel(35);
    } else {
      height = Utils.getScreenHeight() / 3 + Utils.toPixel(35);
    }
    mParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        height);
  }

  protected void showProductImage(ViewHolder holder, ProductEntity product) {
    ArrayList<ProductImageEntity> listProductImage = product.getImages();
    // A recycled row shows no picture until this product's own one is drawn.
    holder.imgProduct.setImageDrawable(null);
    if (listProductImage != null && listProductImage.size() > 0) {
      ProductImageEntity productImage = listProductImage.get(0);
      String urlImage = productImage.getUrl();
      if (Utils.validateString(urlImage)) {
        SimiDrawImage drawImage = new SimiDrawImage();
        drawImage.drawImage(holder.imgProduct, urlImage);
      }
    }
  }

  protected void showProductName(ViewHolder holder, ProductEntity product) {
    String name = product.getName();
    if (Utils.validateString(name)) {
      holder.tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
      holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
      holder.tvName.setText(name);
    }
  }

  protected void showPrice(ViewHolder holder, ProductEntity product) {
    PriceDetailView price = new PriceDetailView(product);
    // The manager may return another price view in its place. The result must still be a
    // PriceDetailView or the assignment throws.
    price = Manager.getInstance().createPrice(price);
    // The row list is built before either view is requested from the price object.
    price.createListRow();
    // Tablets get the detailed price view, and phones get the compact one.
    View view;
    if (DataLocal.isTablet) {
      view = price.getPriceDetail();
    } else {
      view = price.createPriceView();
    }
    // Old price views are cleared even when no new view is available.
    holder.llPrice.removeAllViewsInLayout();
    if (view != null) {
      holder.llPrice.addView(view);
    }
  }

  protected void onItemClick(final ViewHolder holder, final ProductEntity product) {
    holder.crvItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String id = product.getID();
        if (Utils.validateString(id)) {
          // An ID that fails validation turns the tap into a no-op.
          openProduct(id);
        }
      }
    });
  }

  protected void openProduct(String id) {
    HashMap<String, Object> hm = new HashMap<>();
    hm.put("id", id);
    // The whole related ID list goes with the product ID, and it is null if parseData never found
    // the key.
    hm.put("list_id", mListID);
    SimiManager.getInstance().openProductDetail(hm);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgProduct;
    public TextView tvName;
    public LinearLayout llPrice;
    public LinearLayout rlItem;
    public CardView crvItem;
    public RelativeLayout rlImage;

    public ViewHolder(View itemView) {
      super(itemView);
      // Theme colors are read once when the holder is created, so later theme changes do not reach
      // existing holders.
      itemView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
      imgProduct = (ImageView) itemView.findViewById(R.id.img_product);
      tvName = (TextView) itemView.findViewById(R.id.tv_name_product);
      llPrice = (LinearLayout) itemView.findViewById(R.id.ll_price);
      crvItem = (CardView) itemView.findViewById(R.id.crv_cate_list_item);
      crvItem.setCardBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
      rlItem = (LinearLayout) itemView.findViewById(R.id.rl_item);
      rlImage = (RelativeLayout) itemView.findViewById(R.id.rl_image);
    }

  }

  protected void dispatchEventForProductLabel(View view, ProductEntity product,
                                              String method) {
    JSONObject jsonObject = product.getJSONObject();
    if (jsonObject != null) {
      HashMap<String, Object> hmData = new HashMap<>();
      hmData.put("view", view);
      hmData.put("method", method);
      try {
        // A product_labels array wins over a single product_label object; when neither exists, the
        // event still goes out without a json entry.
        if (jsonObject.has("product_labels")) {
          JSONArray jsonList = product.getJSONObject().getJSONArray(
              "product_labels");
          hmData.put("json", jsonList);
        } else if (jsonObject.has("product_label")) {
          JSONObject json = product.getJSONObject().getJSONObject(
              "product_label");
          hmData.put("json", json);
        }
      } catch (JSONException e) {
        // On a parse failure, the trace is printed and the event is still dispatched without label
        // data.
        e.printStackTrace();
      }
      SimiEvent.dispatchEvent("obvofen.productlabel.additem", hmData);
    }
  }

  protected void removeAllLabel(View view, int imgID) {
    // The view must be a ViewGroup. Children are hidden rather than removed, and only ImageViews
    // other than the product image are touched.
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
      View child = ((ViewGroup) view).getChildAt(i);
      if (child instanceof ImageView && child.getId() != imgID) {
        child.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void parseData() {
    // A missing key leaves the matching field unchanged, which is null if it was never set.
    if (hmData != null) {
      if (hmData.containsKey(KEY_DATA_PRODUCTS)) {
        mProducts = (ArrayList<ProductEntity>) hmData.get(KEY_DATA_PRODUCTS);
      }

      if (hmData.containsKey(KEY_DATA_LIST_ID)) {
        mListID = (ArrayList<String>) hmData.get(KEY_DATA_LIST_ID);
      }
    }
  }

}
