/*
 * Adapts a list of InAppProduct into rows showing duration, price and message. onBindViewHolder
 * fills a recycled holder from the product at its position. It also installs a click listener that
 * hands that product to the listener set by setOnProductClickListener.
 */
package com.cylabex.acts.products;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.interactivemedia.lawyersclubindia.R;

import java.util.List;

public class InAppProductsAdapter extends RecyclerView.Adapter<InAppProductsAdapter.InAppProductViewHolder> {

  /**
   * The list is kept by reference, not copied, and getItemCount reads its size.
   */
  private List<InAppProduct> products;

  public InAppProductsAdapter(List<InAppProduct> products) {
    this.products = products;
  }

  @Override
  public InAppProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.each_in_app_product, parent, false);
    return new InAppProductViewHolder(v);
  }

  @Override
  public void onBindViewHolder(InAppProductViewHolder holder, int position) {
    final InAppProduct product = products.get(position);
    holder.duration.setText(product.getDuration());
    holder.prductPrice.setText(product.getPrice());
    holder.msg.setText(product.getMessage());

    // Each bind replaces the row's listener, so a recycled row reports its current product.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener must be set before the first tap; FrInAppProducts sets it before attaching
        // the adapter.
        clickListener.onItemClick(product);
      }
    });
  }

  class InAppProductViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_duration)
    TextView duration;

    @BindView(R.id.tv_price)
    TextView prductPrice;

    @BindView(R.id.tv_msg)
    TextView msg;

    public InAppProductViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  private ItemClickListener clickListener;

  public interface ItemClickListener {
    void onItemClick(InAppProduct product);
  }

  public void setOnProductClickListener(ItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public int getItemCount() {
    return products.size();
  }

}
