/*
 * Drives the tax calculator screen by typing an amount, tapping calculate and reading the result
 * text. The cases cover splitting the tax between the two state heads, the single interstate head,
 * a rate prefilled from an HSN code, and refusal of an empty amount.
 */
package com.cylabex.acts.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cylabex.acts.data.HsnCode;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private static Activity start(HsnCode hsn) {
        return Robolectric.buildActivity(ActivityCalculator.class,
                ActivityCalculator.newIntent(RuntimeEnvironment.getApplication(), hsn)).setup().get();
    }

    private static String calculate(Activity activity, String amount) {
        ((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
        activity.findViewById(R.id.btn_calculate).performClick();
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void withinAndBetweenStates() {
        // A null HSN code leaves the rate to be typed in.
        Activity activity = start(null);
        ((EditText) activity.findViewById(R.id.et_rate)).setText("18");
        // 18 percent of 1000 is 180, split into 90 and 90, for a total of 1180.
        assertEquals("CGST: 90.00\nSGST: 90.00\nTotal: 1180.00", calculate(activity, "1000"));
        activity.findViewById(R.id.rb_inter).performClick();
        // Choosing interstate puts the whole 180 under one head; the total stays 1180.
        assertEquals("IGST: 180.00\nTotal: 1180.00", calculate(activity, "1000"));
    }

    @Test
    public void hsnCodeFillsRateAndEmptyAmountIsRefused() {
        Activity activity = start(new HsnCode("3004", "Medicaments", 5));
        assertEquals("5", ((EditText) activity.findViewById(R.id.et_rate)).getText().toString());
        assertEquals("HSN 3004: Medicaments", ((TextView) activity.findViewById(R.id.tv_hsn)).getText().toString());
        // An empty amount gives an empty result and sets an error on the amount field.
        assertEquals("", calculate(activity, ""));
        assertNotNull(((EditText) activity.findViewById(R.id.et_amount)).getError());
        // The HSN rate of 5 gives 50 on 1000, split into 25 and 25, for a total of 1050.
        assertEquals("CGST: 25.00\nSGST: 25.00\nTotal: 1050.00", calculate(activity, "1000"));
    }
}
