/*
 * Shows a DatePicker bounded from a fixed earliest date to the end of today, starting on the
 * current date. The chosen day, zero-based month and year are returned as a RESULT_OK intent. Each
 * change rewrites the result, and the listener decides whether to close by comparing against the
 * day and year stored in fields.
 */
package com.cylabex.acts.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.interactivemedia.lawyersclubindia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityDatePicker extends AppCompatActivity {

    private DatePicker datePicker;
    private int selectedDay;
    private int selectedYear;

    private long getMinDateMillis() {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        Date d = null;
        // Zero is returned if parsing fails, so the lower bound would fall back to the epoch.
        long minDateMillis = 0;
        try {
            d = f.parse("01/01/1949");
            minDateMillis = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minDateMillis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);
        datePicker = findViewById(R.id.date_picker);

        Calendar calendar = Calendar.getInstance();

        this.selectedDay = datePicker.getDayOfMonth();
        this.selectedYear = datePicker.getYear();

        Log.d("ActivityDatePicker", "onCreate: " + System.currentTimeMillis());

        Calendar today = Calendar.getInstance();
        // Pushing the upper bound to 23:59:59 lets today itself be selected.
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        datePicker.setMaxDate(today.getTimeInMillis());
        datePicker.setMinDate(getMinDateMillis());

        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Intent intent = new Intent();
                intent.putExtra("day", dayOfMonth);
                intent.putExtra("month", monthOfYear);
                intent.putExtra("year", year);
                setResult(RESULT_OK, intent);
                // A change of year alone keeps the picker open
                if (year != selectedYear && dayOfMonth == selectedDay) {
                    // Example: with day 15 stored, changing only the year keeps day 15 under a new
                    // year, so the screen stays open and the new year is stored. A later change of
                    // day or month then finishes with that date.
                    selectedYear = year;
                    selectedDay = dayOfMonth;
                } else {
                    finish();
                }
            }
        });
    }
}
