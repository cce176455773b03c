package com.qualadex.android;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;

/**
 * Reads the pricing of Play subscription products.
 */
public class SubscriptionHelper
{
    /**
     * The pricing phases of a subscription product worked out from its offers.
     */
    public static class Details
    {
        /** A phase that ends before the base plan starts, null when no offer has one */
        public ProductDetails.PricingPhase introPricingPhase;

        /** The phase that recurs without end */
        public ProductDetails.PricingPhase basePlanPricingPhase;

        public Details(@NonNull ProductDetails productDetails)
        {
            // Offers are read in Play's order. The last infinite phase found in any offer wins,
            // and basePlanPricingPhase stays null if there is none.
            for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails())
            {
                for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList())
                {
                    if (phase.getRecurrenceMode() == ProductDetails.RecurrenceMode.INFINITE_RECURRING)
                    {
                        basePlanPricingPhase = phase;
                    }
                    else if (introPricingPhase == null)
                    {
                        // Only the first non-infinite phase across all offers is kept; later ones
                        // are ignored.
                        introPricingPhase = phase;
                    }
                }
            }
        }
    }

    /**
     * The phase's ISO 8601 billing period (P1W, P1M, P3M, P1Y ...) as words, e.g. "month" or
     * "3 months".
     */
    @NonNull
    public static String getSubscriptionPeriod(@NonNull Context context, @NonNull ProductDetails.PricingPhase pricingPhase)
    {
        String billingPeriod = pricingPhase.getBillingPeriod();
        int last = billingPeriod.length() - 1;
        // For "P3M", last is 2 and substring(1, 2) gives "3".
        int count = Integer.parseInt(billingPeriod.substring(1, last));
        int[] units = {R.plurals.days, R.plurals.weeks, R.plurals.months, R.plurals.years};
        // The units array must stay in the same order as "DWMY". The count is passed twice: once
        // to pick the plural form, once as the format argument.
        return context.getResources().getQuantityString(units["DWMY".indexOf(billingPeriod.charAt(last))], count, count);
    }
}
