/*
 * A four-function calculator screen. Digit, point and operator keys add their labels to the
 * display text, and equals replaces that text with the evaluated value. OK evaluates the same
 * text, stores the value in the shared Bean and closes with RESULT_OK. The display is the only
 * state kept between clicks. initview clears the stored result before any key is wired, so only a
 * successful OK leaves a value behind.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavel.expenses.money.income.budget.manager.notes.DailyExpenseApplication;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import java.math.BigDecimal;

/**
 * Plain calculator started for result by AddIncomeActivity. OK hands the value back through
 * DailyExpenseApplication.userBeen, which AddIncomeActivity reads in onResume.
 */
public class Calculatoractivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are the operator characters exactly as the key labels put them into the display;
     * calculate's switch uses the same four characters.
     */
    private static final String OPERATORS = "+-x/";
    /**
     * Every key that reaches onClick must be in this array, because initview attaches the listener
     * only to these ids.
     */
    private static final int[] KEY_IDS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_point, R.id.btn_plus,
            R.id.btn_minus, R.id.btn_multiply, R.id.btn_divide, R.id.btn_clear, R.id.btn_equal, R.id.btn_ok};

    private TextView txtdisplay;

    /**
     * Evaluates strictly left to right, so "2+3x4" gives 20. Returns null for an empty or broken
     * expression (a missing number, two points in one number) and for a division by zero.
     */
    private Double calculate(String expression) {
        // result starts at 0 with a pending '+', so the first number is added onto 0. The appended
        // "=" flushes the last number, because a number is only applied when a non-digit follows
        // it. For example, "12+3" collects 12, applies '+' to give 12, collects 3, and then '='
        // gives 15.
        double result = 0;
        char operator = '+';
        String number = "";
        for (char c : (expression + "=").toCharArray()) {
            // A point is collected like a digit, so "1.2.3" is only rejected when it is parsed.
            if (Character.isDigit(c) || c == '.') {
                number += c;
                continue;
            }
            double value;
            try {
                // The number is empty for a leading operator, a trailing one ("12+" at the final
                // '='), or an empty display; parseDouble then throws.
                value = Double.parseDouble(number);
            } catch (NumberFormatException e) {
                return null;
            }
            switch (operator) {
                case '+':
                    result += value;
                    break;
                case '-':
                    result -= value;
                    break;
                case 'x':
                    result *= value;
                    break;
                case '/':
                    // x/0 gives infinity and 0/0 gives NaN; both are caught after the loop.
                    result /= value;
                    break;
            }
            // The character just read becomes the operator for the next number, which is why no
            // operator takes precedence.
            operator = c;
            number = "";
        }
        // This check also catches a product that overflows to infinity.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            return null;
        }
        return result;
    }

    private void initview() {
        // Cleared so going back without OK hands no earlier value to the add screen.
        DailyExpenseApplication.userBeen.setIncomeexpensecal(null);
        txtdisplay = findViewById(R.id.txt_display);
        for (int id : KEY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        String expression = txtdisplay.getText().toString();
        switch (view.getId()) {
            case R.id.btn_clear:
                txtdisplay.setText("");
                break;
            case R.id.btn_equal:
                Double value = calculate(expression);
                if (value == null) {
                    Toast.makeText(this, "Invalid value", Toast.LENGTH_SHORT).show();
                } else {
                    // toPlainString writes 1e20 as "100000000000000000000" rather than "1.0E20",
                    // so the display keeps only digits, a point and a sign.
                    txtdisplay.setText(BigDecimal.valueOf(value).toPlainString());
                }
                break;
            case R.id.btn_ok:
                // OK evaluates the display directly, so pressing equals first is not needed.
                Double result = calculate(expression);
                if (result == null) {
                    Toast.makeText(this, "Invalid value", Toast.LENGTH_SHORT).show();
                } else {
                    // The value and the flag are stored before finish, so they are in place when
                    // the add screen resumes.
                    DailyExpenseApplication.userBeen.setIncomeexpensecal(result);
                    DailyExpenseApplication.userBeen.setIscalculatoropen(true);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                // Only digit, point and operator keys reach here, and each must be a Button, since
                // its label is the text that gets appended.
                String key = ((Button) view).getText().toString();
                // An operator needs a number before it; a second one in a row is ignored.
                if (OPERATORS.contains(key) && (expression.length() == 0
                        || OPERATORS.indexOf(expression.charAt(expression.length() - 1)) >= 0)) {
                    // For example, "12+" followed by x stays "12+". A point is not an operator, so
                    // "1.." can be typed and only calculate rejects it.
                    break;
                }
                txtdisplay.setText(expression + key);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview looks up the display and the keys.
        setContentView(R.layout.activity_calculatoractivity);
        initview();
    }
}
