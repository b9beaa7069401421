/*
 * Parses one product-details JSON string into fields and keeps the raw text for toString; the
 * one-argument constructor sets the item type to "inapp".
 */
package com.torvavel.expenses.money.income.budget.manager.notes.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含从产品/ SKU列表获得的特定项目的信息。
 * 表示已在应用商店中发布的项目型SKU（仅限产品）。
 */
public class SkuDetails {
    String itemType;
    String sku;
    String type;
    String price;
    String title;//发布的项目标题
    String description;//描述>发布的项目的
    String json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        // itemType comes from the caller and is kept separate from the type field read from the
        // JSON.
        this.itemType = itemType;
        json = jsonSkuDetails;
        // Throws JSONException when the text is not a JSON object; each optString below gives an
        // empty string for a missing key.
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
