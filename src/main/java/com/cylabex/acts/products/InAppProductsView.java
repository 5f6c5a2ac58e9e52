/*
 * Callbacks the products presenter uses to show loading, the banner image, icon and text, and the
 * products.
 */
package com.cylabex.acts.products;

import java.util.List;

public interface InAppProductsView {

    void showProducts(List<InAppProduct> products);

    void showProgress(boolean loading);

    void showBanner(String imageUrl);

    void showBannerIcon(String imageUrl);

    void showBannerText(String text);
}
