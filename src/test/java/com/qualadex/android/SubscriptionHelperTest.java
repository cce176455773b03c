/*
 * Checks that getSubscriptionPeriod writes each ISO 8601 billing period as words, with a count of
 * one dropped and the unit made singular.
 */
package com.qualadex.android;

import static com.qualadex.android.PlayJson.phase;
import static com.qualadex.android.PlayJson.product;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionHelperTest
{
    @Test
    public void periodsReadAsWords() throws Exception
    {
        String words = "";
        for (String period : new String[] {"P1D", "P3D", "P1W", "P2W", "P1M", "P6M", "P1Y", "P2Y"})
        {
            // Each period sits on a mode-1 phase, which Details keeps as the base plan. For
            // example, "P6M" parses count 6 and unit M, giving "6 months".
            words += SubscriptionHelper.getSubscriptionPeriod(RuntimeEnvironment.getApplication(),
                new SubscriptionHelper.Details(product(phase("$1", period, 1, 0))).basePlanPricingPhase) + ",";
        }
        assertEquals("day,3 days,week,2 weeks,month,6 months,year,2 years,", words);
    }
}
