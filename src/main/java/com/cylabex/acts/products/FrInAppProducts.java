/*
 * Shows subscription products for purchase, or a notice that one is already active. onCreate
 * builds the presenter, reads a public key from Firebase Remote Config and starts a BillingHelper.
 * Its purchase callback stores the owned purchases and records in UserSession whether any exist.
 * It then either shows the already-purchased box or asks the presenter for products, and the
 * presenter reports back through the InAppProductsView methods. Tapping a product starts a
 * subscription purchase unless its SKU is among the stored purchases.
 */
package com.cylabex.acts.products;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppController;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.billing.BillingHelper;

import java.util.HashMap;
import java.util.List;

public class FrInAppProducts extends Fragment implements InAppProductsView {

  @BindView(R.id.rv_products)
  RecyclerView rvProducts;

  @BindView(R.id.tv_heading)
  TextView tvHeading;

  @BindView(R.id.progress)
  ProgressBar progressBar;

  @BindView(R.id.ll_info_box)
  LinearLayout llInfoBox;

  @BindView(R.id.imgBannerIcon)
  ImageView imgBannerIcon;

  @BindView(R.id.imgBanner)
  ImageView imgBanner;

  @BindView(R.id.banner_text)
  TextView txtBanner;

  @BindView(R.id.ll_promo)
  View llBannerBG;

  private InAppProductsPresenter presenter;
  private InAppProductsAdapter adapter;
  /**
   * Purchases from the last billing callback, replaced on each one; the product click handler
   * scans them for an owned SKU.
   */
  private List<Purchase> purchases;
  private BillingHelper billingHelper;
  private UserSession purchaseManager;
  private FirebaseRemoteConfig remoteConfig;
  /**
   * When this is null or empty, onActivityCreated loads the products itself, and the refresh item
   * and the retry button do not rebuild billing. Otherwise loading waits for the billing callback.
   */
  private String publicKey;

  public static FrInAppProducts newInstance() {
    Bundle args = new Bundle();
    FrInAppProducts fragment = new FrInAppProducts();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keeps the subscription-active flag that onActivityCreated reads before any billing result
    // arrives.
    purchaseManager = new UserSession(getActivity());
    presenter = new InAppProductsPresenter(this, BillingProvider.provide(getActivity()));
    remoteConfig = FirebaseRemoteConfig.getInstance();
    publicKey = remoteConfig.getString(getResources().getString(R.string.base_64_key_name));
    initBilling(publicKey);
    setHasOptionsMenu(true);
  }

  /**
   * Creates a new BillingHelper on each call and replaces the previous reference. It is called
   * from onCreate, the refresh item and the info box button.
   */
  private void initBilling(String publicKey) {
    billingHelper = new BillingHelper(getActivity(), publicKey, new BillingHelper.BillingUpdatesListener() {
      @Override
      public void onBillingClientSetupFinished() {
        Log.d("FrInAppProducts", "onBillingClientSetupFinished: ");
      }

      @Override
      public void onPurchasesUpdated(List<Purchase> purchaseList) {
        // isAdded guards against a callback after detach, when getResources would throw; a null
        // list is ignored and keeps the previous purchases.
        if (isAdded() && purchaseList != null) {
          purchases = purchaseList;
          // Any purchase counts as active. For example, one purchase shows the already-purchased
          // box in place of the list, while zero purchases loads the products.
          boolean active = purchaseList.size() > 0;
          purchaseManager.setSubscriptionActive(active);

          if (purchaseManager.isSubscriptionActive()) {
            showInfoBox(getResources().getString(R.string.in_app_product_already_purchased), null, null, true);
          } else {
            loadProducts();
          }
        }
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_fr_in_app_products, container, false);
    ButterKnife.bind(this, view);
    // The list scrolls horizontally, and the snap helper settles each fling with one product
    // centred.
    LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
    rvProducts.setLayoutManager(llm);
    androidx.recyclerview.widget.LinearSnapHelper helper = new androidx.recyclerview.widget.LinearSnapHelper();
    helper.attachToRecyclerView(rvProducts);

    // The intro message hides the heading and the list until showProducts makes them visible.
    showMessage(getResources().getString(R.string.in_app_product_msg));
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (purchaseManager.isSubscriptionActive()) {
      showInfoBox(getResources().getString(R.string.in_app_product_already_purchased), null, null, true);
    } else {
      // With a key, the billing callback loads the products; without one nothing else would, so
      // they load here.
      if (publicKey == null || publicKey.equalsIgnoreCase("")) {
        loadProducts();
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.in_app_products, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.refresh_products:
        // Refresh rebuilds billing, whose callback then reloads the products or shows the
        // purchased box.
        if (publicKey != null && !publicKey.equalsIgnoreCase("")) {
          initBilling(publicKey);
        }
        break;
      case R.id.cancel_subscription:
        // Sends the user to the Google Play subscriptions page, where cancelling happens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
        startActivity(intent);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Sends an empty parameter map; the presenter fetches and answers through this view's methods.
   */
  public void loadProducts() {
    HashMap<String, String> map = new HashMap<>();
    presenter.fetchProducts(map);
  }

  @Override
  public void showProducts(List<InAppProduct> products) {
    if (isAdded()) {
      tvHeading.setVisibility(View.VISIBLE);
      rvProducts.setVisibility(View.VISIBLE);
      // A new adapter is built on each call, so a reload replaces the whole list.
      adapter = new InAppProductsAdapter(products);
      adapter.setOnProductClickListener(new InAppProductsAdapter.ItemClickListener() {
        @Override
        public void onItemClick(final InAppProduct product) {
          // checking if already owned
          boolean alreadyOwned = false;
          // Every purchase is scanned, even after a match is found.
          for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(product.getSku())) {
              alreadyOwned = true;
            }
          }
          // The tap does nothing until billingHelper exists and reports a response code above -1.
          // The subscription type "subs" asks Play Billing for a subscription purchase.
          if (billingHelper != null && billingHelper.getBillingClientResponseCode() > -1) {
            if (!alreadyOwned) {
              billingHelper.initiatePurchaseFlow(product.getSku(), "subs");
            } else {
              Toast.makeText(getActivity(), "You already own this item", Toast.LENGTH_LONG).show();
            }
          }
        }
      });
      rvProducts.setAdapter(adapter);
    }
  }

  @Override
  public void showProgress(boolean loading) {
    if (isAdded()) {
      if (loading) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * A null argument hides its primary line, secondary line or button; showMessage, for example,
   * passes only msgP. With hideProducts false the list shows, but the heading keeps its current
   * visibility.
   */
  public void showInfoBox(String msgP, String msgS, String strButton, boolean hideProducts) {
    if (isAdded()) {
      if (hideProducts) {
        tvHeading.setVisibility(View.GONE);
        rvProducts.setVisibility(View.GONE);
      } else {
        rvProducts.setVisibility(View.VISIBLE);
      }
      llInfoBox.setVisibility(View.VISIBLE);
      final TextView tvPrimary = llInfoBox.findViewById(R.id.tv_msg_primary);
      TextView tvSecondary = llInfoBox.findViewById(R.id.tv_msg_secondary);
      Button btnAction = llInfoBox.findViewById(R.id.btn_action);
      if (msgP == null) {
        tvPrimary.setVisibility(View.GONE);
      } else {
        tvPrimary.setVisibility(View.VISIBLE);
        tvPrimary.setText(msgP);
      }

      if (msgS == null) {
        tvSecondary.setVisibility(View.GONE);
      } else {
        tvSecondary.setVisibility(View.VISIBLE);
        tvSecondary.setText(msgS);
      }

      if (strButton == null) {
        btnAction.setVisibility(View.GONE);
      } else {
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(strButton);
        // The button retries billing setup the same way the refresh item does.
        btnAction.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (publicKey != null && !publicKey.equalsIgnoreCase("")) {
              initBilling(publicKey);
            }
          }
        });
      }
    }
  }

  public void showMessage(String strMsg) {
    showInfoBox(strMsg, null, null, true);
  }

  @Override
  public void showBanner(String imageUrl) {
    // A null or empty URL hides the banner; otherwise it keeps its visibility until a bitmap
    // arrives, and a load error is only logged.
    if (imageUrl == null || imageUrl.equalsIgnoreCase("")) {
      imgBanner.setVisibility(View.GONE);
    } else {
      AppController.getInstance().getImageLoader().get(imageUrl,
          new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
              // Volley's ImageLoader can call back at once with a null bitmap when the image is
              // not cached, so this check waits for the real image.
              if (response.getBitmap() != null) {
                imgBanner.setVisibility(View.VISIBLE);
                imgBanner.setImageBitmap(response.getBitmap());
              }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
              Log.d("VolleyImageLoad", "Image Load Error: " + error.getMessage());
            }
          });
    }
  }

  @Override
  public void showBannerIcon(String imageUrl) {
    if (imageUrl == null || imageUrl.equalsIgnoreCase("")) {
      imgBannerIcon.setVisibility(View.GONE);
    } else {
      AppController.getInstance().getImageLoader().get(imageUrl,
          new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
              // The icon's visibility is never set to visible here, so it shows only if the layout
              // already shows it.
              if (response.getBitmap() != null) {
                imgBannerIcon.setImageBitmap(response.getBitmap());
              }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
              Log.d("VolleyImageLoad", "Image Load Error: " + error.getMessage());
            }
          });
    }
  }

  @Override
  public void showBannerText(String text) {
    // Non-empty text leaves visibility alone, so a view hidden by an earlier empty call stays
    // hidden.
    if (text == null || text.equalsIgnoreCase("")) {
      txtBanner.setVisibility(View.GONE);
    } else {
      txtBanner.setText(text);
    }
  }
}
