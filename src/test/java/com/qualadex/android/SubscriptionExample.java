/*
 * Robolectric scenario that lists three orders through SubscriptionAdapter, prints each card's
 * summary, then taps the second card. SubscriptionAdapterTest reuses show() and card(). show()
 * must run first, because card() reads view holders that exist only after show() has idled the
 * main looper.
 */
package com.qualadex.android;

import static com.qualadex.android.PlayJson.phase;
import static com.qualadex.android.PlayJson.product;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.adapter.SubscriptionAdapter;
import com.qualadex.android.model.PurchaseOrderAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays the app screen that lists subscriptions: mvn -B -q test -Dtest=SubscriptionExample
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionExample
{
    /**
     * An Activity showing the orders through a SubscriptionAdapter in a RecyclerView, laid out.
     */
    public static RecyclerView show(SubscriptionAdapter.Actions actions, PurchaseOrderAsset... orders)
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriptionAdapter adapter = new SubscriptionAdapter(activity, actions);
        adapter.setPurchaseOrderAssets(new ArrayList<>(Arrays.asList(orders)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the main looper's queued work, including the layout pass, so the orders' view
        // holders are bound before any caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * A card's visible texts, then its marks: current, selected, disabled with its alpha.
     */
    public static String card(RecyclerView list, int position)
    {
        // This is null, and so throws a NullPointerException, unless the card at this position has
        // been laid out, as show() does for cards that fit on screen.
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        String text = "";
        for (int id : new int[] {R.id.banner, R.id.period, R.id.price, R.id.price_period})
        {
            TextView view = card.findViewById(id);
            // A hidden view adds an empty field, so there are always four bar-ended fields, e.g.
            // "||Not available||" when only the price view shows.
            text += (view.getVisibility() == View.VISIBLE ? view.getText() : "") + "|";
        }
        return text + (card.findViewById(R.id.current_subscription).getVisibility() == View.VISIBLE ? "current" : "")
            + (card.isSelected() ? " selected" : "") + (card.isEnabled() ? "" : "disabled " + card.getAlpha());
    }

    @Test
    public void run() throws Exception
    {
        // Yearly has a base-only offer and an intro-plus-base offer, so Details reads $9.99 as the
        // intro and $49.99 as the base plan. Lifetime has no product details.
        RecyclerView list = show(
            order -> System.out.println("Chosen: " + order.getName()),
            new PurchaseOrderAsset("Monthly", product(phase("$4.99", "P1M", 1, 0)), null, false),
            new PurchaseOrderAsset("Yearly", product(phase("$49.99", "P1Y", 1, 0), phase("$9.99", "P1M", 3, 1) + "," + phase("$49.99", "P1Y", 1, 0)), null, false),
            new PurchaseOrderAsset("Lifetime", null, null, false)
        );
        for (int i = 0; i < 3; i++)
        {
            System.out.println("Card " + (i + 1) + ": " + card(list, i).replace("\n", " / "));
        }
        System.out.println("Tapping card 2");
        list.getChildAt(1).performClick();
    }
}
