/*
 * Date screen that returns the first date tapped on a CalendarView to its caller, as the extras
 * day, month and year with RESULT_OK, and then closes.
 */
package com.cylabex.acts.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import androidx.appcompat.app.AppCompatActivity;

import com.interactivemedia.lawyersclubindia.R;

public class ActivityCalendar extends AppCompatActivity {
    CalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        calendarView = findViewById(R.id.cv_calendar);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Intent intent = new Intent();
                intent.putExtra("day", dayOfMonth);
                // The month is zero-based, as CalendarView reports it, so January arrives as 0.
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
