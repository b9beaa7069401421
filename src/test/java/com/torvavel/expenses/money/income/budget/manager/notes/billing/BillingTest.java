/*
 * Runs IabResult over the edges of both IabHelper description tables, with a null, blank, empty or
 * real message.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.billing;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** IabResult's message: the given message with IabHelper's response description, or the description alone. */
public class BillingTest {

    @Test
    public void iabResultMessageCarriesTheResponseDescription() {
        assertEquals("0:OK", new IabResult(0, null).getMessage());
        assertEquals("8:Item not owned", new IabResult(8, " ").getMessage());
        // 9 lies past the service table's 0..8, so its description reads Unknown.
        assertEquals("Boom (response: 9:Unknown)", new IabResult(9, "Boom").getMessage());
        assertEquals("-1:Unknown", new IabResult(-1, "").getMessage());
        assertEquals("-1001:Remote exception during initialization", new IabResult(-1001, null).getMessage());
        assertEquals("-1011:Subscription updates not available", new IabResult(-1011, null).getMessage());
        // -1012 maps to helper index 12, one past the last entry, so it gets the helper's own
        // unknown text.
        assertEquals("-1012:Unknown IAB Helper Error", new IabResult(-1012, null).getMessage());
    }
}
