package com.qualadex.android.model;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

/**
 * One purchase order offered to the user: a named subscription option with its Play product,
 * null until Play has told its pricing, and its purchase receipt, null unless the user owns it.
 */
public class PurchaseOrderAsset
{
    private String mName;

    private ProductDetails mProductDetails;

    private Purchase mPurchaseReceipt;

    /**
     * When set, the order is shown at its base plan price even if an offer has an intro phase.
     */
    private boolean mHideIntroPricing;

    /**
     * productDetails is null until Play has told the pricing, and purchaseReceipt is null unless
     * the user owns the order.
     */
    public PurchaseOrderAsset(String name, ProductDetails productDetails, Purchase purchaseReceipt, boolean hideIntroPricing)
    {
        mName = name;
        mProductDetails = productDetails;
        mPurchaseReceipt = purchaseReceipt;
        mHideIntroPricing = hideIntroPricing;
    }

    public String getName()
    {
        return mName;
    }

    public ProductDetails getProductDetails()
    {
        return mProductDetails;
    }

    public Purchase getPurchaseReceipt()
    {
        return mPurchaseReceipt;
    }

    public boolean hideIntroPricing()
    {
        return mHideIntroPricing;
    }
}
