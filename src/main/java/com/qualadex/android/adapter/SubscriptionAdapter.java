/*
 * Shows subscription purchase options in a RecyclerView, one card per PurchaseOrderAsset, and
 * reports a tapped card through the Actions callback. Two list-wide flags, whether banners may
 * show and whether any option offers intro pricing, are worked out in notifyDataSetUpdated and
 * read by every row's bind, so list changes must go through setPurchaseOrderAssets or
 * notifyDataSetUpdated to keep the flags current. Each bind first clears what a recycled view kept
 * from an earlier row, then marks owned options, picks at most one banner and fills in the price
 * lines from the product's pricing phases.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.model.PurchaseOrderAsset;

import java.util.ArrayList;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionHolder>
{
    /**
     * Receives the order of any enabled card the user taps; supplied once in the constructor.
     */
    private Actions mActions;

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * Held by reference as passed to setPurchaseOrderAssets, so later changes made by the caller
     * show up here, but the flags stay stale until notifyDataSetUpdated runs.
     */
    private ArrayList<PurchaseOrderAsset> mPurchaseOrders;

    /**
     * False as soon as any order has a purchase receipt, which turns banners off on every row.
     */
    private boolean mShowBanners;

    /**
     * True when any order with product details shows intro pricing; it makes bind use the intro
     * banner instead of the best-value banner.
     */
    private boolean mHasIntroPricing;

    public interface Actions
    {
        void onPurchaseOrderSelected(@NonNull PurchaseOrderAsset purchaseOrder);
    }

    public SubscriptionAdapter(@NonNull Context context, @NonNull Actions actions)
    {
        mPurchaseOrders = new ArrayList<>();
        mShowBanners = true;
        mContext = context;
        mActions = actions;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount()
    {
        return mPurchaseOrders.size();
    }

    /**
     * Recomputes mShowBanners and mHasIntroPricing from the current list, then rebinds.
     */
    public void notifyDataSetUpdated()
    {
        // Reset before the loop so the flags reflect only the current list. For example, with
        // three orders of which the second is owned, mShowBanners ends false and no row gets a
        // banner.
        mShowBanners = true;
        mHasIntroPricing = false;
        for (PurchaseOrderAsset purchaseOrder : mPurchaseOrders)
        {
            if (purchaseOrder.getPurchaseReceipt() != null)
            {
                // Do not show banners if any of the options are owned
                mShowBanners = false;
            }

            ProductDetails productDetails = purchaseOrder.getProductDetails();
            if (productDetails != null)
            {
                SubscriptionHelper.Details details = new SubscriptionHelper.Details(productDetails);
                // Same test bind uses at each row, so the flag is true only if at least one row
                // will actually show intro pricing.
                if (!purchaseOrder.hideIntroPricing() && details.introPricingPhase != null)
                {
                    // Intro pricing available
                    mHasIntroPricing = true;
                }
            }
        }

        // The flags affect every row, so all rows are rebound rather than only the changed ones.
        notifyDataSetChanged();
    }

    public void setPurchaseOrderAssets(@NonNull ArrayList<PurchaseOrderAsset> purchaseOrders)
    {
        mPurchaseOrders = purchaseOrders;
        notifyDataSetUpdated();
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionHolder holder, int position)
    {
        holder.bind();
    }

    @NonNull
    @Override
    public SubscriptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new SubscriptionHolder(
            mLayoutInflater.inflate(R.layout.subscription_option, parent, false)
        );
    }

    class SubscriptionHolder extends RecyclerView.ViewHolder
    {
        private CardView optionHolder;

        private TextView banner;

        private TextView period;

        private TextView price;

        private TextView pricePeriod;

        private View currentSubscription;

        private SubscriptionHolder(View view)
        {
            super(view);
            optionHolder = view.findViewById(R.id.subscription_option_holder);
            optionHolder.setBackgroundResource(R.drawable.bg_subscription_option);
            banner = view.findViewById(R.id.banner);
            period = view.findViewById(R.id.period);
            price = view.findViewById(R.id.price);
            pricePeriod = view.findViewById(R.id.price_period);
            currentSubscription = view.findViewById(R.id.current_subscription);
        }

        void bind()
        {
            int position = getAdapterPosition();
            Debug.v("position: %d", position);

            // Captured as final so the click listener below reports this row's order even after
            // the holder is rebound elsewhere.
            final PurchaseOrderAsset purchaseOrder = mPurchaseOrders.get(position);

            // Views are recycled, so clear the owned look and the banner of an earlier bind
            currentSubscription.setVisibility(View.GONE);
            optionHolder.setSelected(false);
            banner.setVisibility(View.GONE);

            // Check to see if subscription is already owned
            if (purchaseOrder.getPurchaseReceipt() != null)
            {
                currentSubscription.setVisibility(View.VISIBLE);
                optionHolder.setSelected(true);
            }

            ProductDetails productDetails = purchaseOrder.getProductDetails();
            Debug.v("productDetails: %s", productDetails);
            if (productDetails != null)
            {
                SubscriptionHelper.Details details = new SubscriptionHelper.Details(productDetails);

                // Re-enabled and made fully opaque because a recycled holder may have been dimmed
                // and disabled by the no-details branch.
                optionHolder.setEnabled(true);
                optionHolder.setAlpha(1);
                optionHolder.setOnClickListener(view ->
                {
                    Debug.v();
                    mActions.onPurchaseOrderSelected(purchaseOrder);
                });

                // With intro pricing anywhere in the list, only rows that offer it get the intro
                // banner; otherwise only the last row gets best value. For example, three orders
                // with no intro pricing and none owned put the best-value banner on index 2 only.
                if (mShowBanners)
                {
                    if (mHasIntroPricing)
                    {
                        // Intro pricing available
                        if (!purchaseOrder.hideIntroPricing() && details.introPricingPhase != null)
                        {
                            // This product supports intro pricing
                            banner.setText(R.string.intro_price);
                            banner.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (position == mPurchaseOrders.size() - 1)
                    {
                        // Best value
                        banner.setText(R.string.best_value);
                        banner.setVisibility(View.VISIBLE);
                    }
                }

                period.setText(purchaseOrder.getName());

                // Matches the test in notifyDataSetUpdated; orders flagged hideIntroPricing fall
                // back to the base-plan text.
                if ((!purchaseOrder.hideIntroPricing()) && (details.introPricingPhase != null))
                {
                    // This product supports intro pricing
                    int numCycles = details.introPricingPhase.getBillingCycleCount();

                    String introPeriod = SubscriptionHelper.getSubscriptionPeriod(mContext, details.introPricingPhase);

                    // Example: "$9.99"
                    price.setText(details.introPricingPhase.getFormattedPrice());

                    // Example: "for 1 month, then $49.99 per year"
                    String pricePeriodText = mContext.getString(
                        numCycles == 1 ? R.string.for_first_x_period : R.string.per_x_period,
                        introPeriod
                    );

                    // One intro cycle yields "for first period" plus the base line; with several
                    // cycles, say 3, the text becomes the per-period line, a "for period" line and
                    // the base line, three lines in all.
                    if (numCycles > 1)
                    {
                        // Add pricePeriod for multiple-cycles
                        String introPricePeriod = mContext.getString(
                            R.string.for_x_period,
                            introPeriod
                        );

                        pricePeriodText += "\n" + introPricePeriod;
                    }

                    // The closing line always quotes the base plan's price and period, so the user
                    // sees what is charged after the intro phase ends.
                    String basePricePeriod = mContext.getString(
                        R.string.then_x_per_y,
                        details.basePlanPricingPhase.getFormattedPrice(),
                        SubscriptionHelper.getSubscriptionPeriod(mContext, details.basePlanPricingPhase)
                    );

                    pricePeriodText += "\n" + basePricePeriod;

                    pricePeriod.setText(pricePeriodText);
                }
                else
                {
                    // Without intro pricing the card shows just the base plan price and its
                    // billing period.
                    price.setText(details.basePlanPricingPhase.getFormattedPrice());
                    pricePeriod.setText(
                        mContext.getString(
                            R.string.per_x_period,
                            SubscriptionHelper.getSubscriptionPeriod(mContext, details.basePlanPricingPhase)
                        )
                    );
                }
            }
            else
            {
                // No product details means the product cannot be bought here, so the card is
                // disabled, dimmed and labelled not available.
                optionHolder.setEnabled(false);
                optionHolder.setAlpha(0.7f);
                price.setText(mContext.getString(R.string.not_available));
            }
        }
    }
}
