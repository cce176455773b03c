/*
 * Tests SubscriptionAdapter through SubscriptionExample.show() and card(). Each test lays out
 * orders built from Play-format JSON, then compares card summaries with expected strings or taps a
 * card. Taps land in chosen, because show() gets chosen::add as the adapter's actions.
 */
package com.qualadex.android.adapter;

import static com.qualadex.android.PlayJson.phase;
import static com.qualadex.android.PlayJson.product;
import static com.qualadex.android.SubscriptionExample.card;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.qualadex.android.SubscriptionExample;
import com.qualadex.android.model.PurchaseOrderAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionAdapterTest
{
    /**
     * Recurrence mode 1 is INFINITE_RECURRING, so Details takes this phase as the base plan.
     */
    private static final String YEAR = phase("$49.99", "P1Y", 1, 0);

    /**
     * Mode 3 is NON_RECURRING with one cycle, so Details takes it as the intro phase.
     */
    private static final String MONTH_ONCE = phase("$9.99", "P1M", 3, 1);

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private ArrayList<PurchaseOrderAsset> chosen = new ArrayList<>();

    private RecyclerView show(PurchaseOrderAsset... orders)
    {
        return SubscriptionExample.show(chosen::add, orders);
    }

    private static PurchaseOrderAsset monthly(boolean owned) throws Exception
    {
        // An owned order gets a non-null receipt, which PurchaseOrderAsset treats as the user
        // owning it.
        return new PurchaseOrderAsset("Monthly", product(phase("$4.99", "P1M", 1, 0)), owned ? new Purchase("{}", "") : null, false);
    }

    /** An intro offer beside the base plan offer, as Play lists them */
    private static PurchaseOrderAsset yearly(String intro, boolean hideIntroPricing) throws Exception
    {
        // Details walks both offers. The first sets base to YEAR. The second sets intro to the
        // given phase, since intro is still null, then sets base to YEAR again.
        return new PurchaseOrderAsset("Yearly", product(YEAR, intro + "," + YEAR), null, hideIntroPricing);
    }

    @Test
    public void listsOneCardPerOrderWithBasePricing() throws Exception
    {
        RecyclerView list = show(monthly(false), new PurchaseOrderAsset("Yearly", product(YEAR), null, false));
        assertEquals(2, list.getChildCount());
        assertEquals("|Monthly|$4.99|per month|", card(list, 0));
        assertEquals("Best value|Yearly|$49.99|per year|", card(list, 1));
    }

    @Test
    public void showsIntroPricingUnlessHidden() throws Exception
    {
        RecyclerView list = show(yearly(MONTH_ONCE, false), yearly(phase("$2.99", "P1M", 2, 3), false),
            yearly(MONTH_ONCE, true));
        assertEquals("Intro price|Yearly|$9.99|for the first month\nthen $49.99 per year|", card(list, 0));
        // Mode 2 is FINITE_RECURRING. This three-cycle phase is expected to read as a monthly
        // price rather than a single first month.
        assertEquals("Intro price|Yearly|$2.99|per month\nfor month\nthen $49.99 per year|", card(list, 1));
        assertEquals("|Yearly|$49.99|per year|", card(list, 2));
    }

    @Test
    public void marksTheOwnedOptionAndShowsNoBanner() throws Exception
    {
        RecyclerView list = show(yearly(MONTH_ONCE, false), monthly(true));
        assertEquals("|Yearly|$9.99|for the first month\nthen $49.99 per year|", card(list, 0));
        // With an owned order in the list, neither card carries a banner, and only the owned one
        // is marked current and selected.
        assertEquals("|Monthly|$4.99|per month|current selected", card(list, 1));
    }

    @Test
    public void dimsAndDisablesAnOptionWithoutProductDetails() throws Exception
    {
        RecyclerView list = show(new PurchaseOrderAsset("Lifetime", null, null, false));
        assertEquals("||Not available||disabled 0.7", card(list, 0));
        list.getChildAt(0).performClick();
        assertEquals(0, chosen.size());
    }

    @Test
    public void handsTheTappedOrderToTheCaller() throws Exception
    {
        PurchaseOrderAsset monthly = monthly(false);
        show(yearly(MONTH_ONCE, false), monthly).getChildAt(1).performClick();
        // PurchaseOrderAsset does not override equals, so this checks for the very instance passed
        // to show().
        assertEquals(Arrays.asList(monthly), chosen);
    }

    @Test
    public void showsANewListWithFreshMarksAndBanners() throws Exception
    {
        RecyclerView list = show(monthly(true), yearly(MONTH_ONCE, false));
        ((SubscriptionAdapter) list.getAdapter()).setPurchaseOrderAssets(
            new ArrayList<>(Arrays.asList(yearly(MONTH_ONCE, true), monthly(false))));
        // The new list shows only after the main looper runs the rebind, so the cards are read
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("|Yearly|$49.99|per year|", card(list, 0));
        assertEquals("Best value|Monthly|$4.99|per month|", card(list, 1));
    }
}
