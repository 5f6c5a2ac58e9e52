/*
 * Computes GST for an entered amount and rate. newInstance stores an optional HsnCode in the
 * arguments. onCreateView binds the fields and, when a code is present, shows it and pre-fills its
 * rate. Pressing the calculate button parses both fields and writes the tax split and total into
 * the result view.
 */
package com.cylabex.acts.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.data.HsnCode;

import java.text.DecimalFormat;

/**
 * GST on an amount: CGST and SGST at half the rate each within a state, IGST at the whole rate
 * between states.
 */
public class CalculatorFragment extends Fragment {

    private EditText etAmount;
    private EditText etRate;
    private RadioButton rbInter;
    private TextView tvResult;

    /**
     * hsn may be null, which leaves the rate field empty for the user to fill.
     */
    public static CalculatorFragment newInstance(HsnCode hsn) {
        Bundle args = new Bundle();
        args.putParcelable("hsn", hsn);
        CalculatorFragment fragment = new CalculatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);
        etAmount = view.findViewById(R.id.et_amount);
        etRate = view.findViewById(R.id.et_rate);
        rbInter = view.findViewById(R.id.rb_inter);
        tvResult = view.findViewById(R.id.tv_result);
        // Needs the arguments set by newInstance; a fragment built any other way has none and
        // fails here.
        HsnCode hsn = getArguments().getParcelable("hsn");
        if (hsn != null) {
            TextView tvHsn = view.findViewById(R.id.tv_hsn);
            tvHsn.setText(getString(R.string.calc_hsn, hsn.getCode(), hsn.getDescription()));
            tvHsn.setVisibility(View.VISIBLE);
            // The pattern "0.##" drops trailing zeros, so 18.0 shows as "18" and 12.5 as "12.5".
            etRate.setText(new DecimalFormat("0.##").format(hsn.getRate()));
        }
        view.findViewById(R.id.btn_calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
        return view;
    }

    private void calculate() {
        double amount;
        double rate;
        // An empty or non-numeric field throws, which marks that field with an error and stops the
        // calculation. The amount is checked before the rate, so only the first bad field is
        // flagged.
        try {
            amount = Double.parseDouble(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            etAmount.setError(getString(R.string.calc_enter_amount));
            return;
        }
        try {
            rate = Double.parseDouble(etRate.getText().toString());
        } catch (NumberFormatException e) {
            etRate.setError(getString(R.string.calc_enter_rate));
            return;
        }
        // Example: an amount of 1000 at rate 18 gives tax 180. Between states that is IGST 180
        // with a total of 1180; within a state it is CGST 90 and SGST 90 with the same total of
        // 1180.
        double tax = amount * rate / 100;
        tvResult.setText(rbInter.isChecked() ? getString(R.string.calc_inter_result, tax, amount + tax)
                : getString(R.string.calc_intra_result, tax / 2, tax / 2, amount + tax));
    }
}
