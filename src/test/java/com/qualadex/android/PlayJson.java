package com.qualadex.android;

import com.android.billingclient.api.ProductDetails;

import java.lang.reflect.Constructor;

/**
 * Play-format JSON, as the Play Store sends it, read by the billing library's own parsing.
 */
public class PlayJson
{
    /**
     * recurrenceMode takes the billing library's values: 1 is infinite, 2 is finite and 3 is
     * non-recurring.
     */
    public static String phase(String formattedPrice, String billingPeriod, int recurrenceMode, int billingCycleCount)
    {
        return String.format("{\"formattedPrice\":\"%s\",\"billingPeriod\":\"%s\",\"recurrenceMode\":%d,\"billingCycleCount\":%d}",
            formattedPrice, billingPeriod, recurrenceMode, billingCycleCount);
    }

    /**
     * A subscription product with one offer for each given list of phases.
     */
    public static ProductDetails product(String... offers) throws Exception
    {
        String json = "{\"productId\":\"sub\",\"type\":\"subs\",\"subscriptionOfferDetails\":[";
        for (int i = 0; i < offers.length; i++)
        {
            // Each entry of offers is already a comma-joined list of phases, and every offer gets
            // the same token.
            json += (i > 0 ? "," : "") + "{\"offerIdToken\":\"token\",\"pricingPhases\":[" + offers[i] + "]}";
        }
        // The constructor taking the JSON string is not accessible from here, so it is reached by
        // reflection.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json + "]}");
    }
}
