package com.cylabex.acts.calculator;

import androidx.fragment.app.Fragment;

public class CalculatorFragment extends Fragment {

    public static CalculatorFragment newInstance(com.cylabex.acts.data.HsnCode hsn) {
        return new CalculatorFragment();
    }
}
