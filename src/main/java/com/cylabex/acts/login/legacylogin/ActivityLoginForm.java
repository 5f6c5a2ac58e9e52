/*
 * Hosts the login screen: on first creation it adds a LoginFragment to the container with a
 * slide-up animation. It also lets one registered view hear about touches that start outside its
 * on-screen bounds. setOnOutsideTouchListener stores the view and its listener, and
 * dispatchTouchEvent tests each ACTION_DOWN against them before normal dispatch.
 */
package com.cylabex.acts.login.legacylogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.interactivemedia.lawyersclubindia.R;

public class ActivityLoginForm extends AppCompatActivity {

    /**
     * Set together with outsideView; while either is null, no outside-touch check runs.
     */
    private OnOutsideTouchListener touchListener;
    private View outsideView;

    public static Intent newIntent (Context context) {
        return new Intent(context, ActivityLoginForm.class);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Notify the listener when a touch starts outside the visible tracked view
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (touchListener != null && outsideView != null && outsideView.getVisibility() == View.VISIBLE) {

                // getGlobalVisibleRect gives screen coordinates, which match getRawX/getRawY;
                // view-relative getX/getY would not line up. For example, with the view visible at
                // (0,800)-(1080,1920), a touch at raw (500,300) is outside, so the listener fires.
                Rect viewRect = new Rect();
                outsideView.getGlobalVisibleRect(viewRect);
                if (!viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    touchListener.onOutsideTouch(outsideView, ev);
                }
            }
        }

        // The event is passed on either way, so an outside touch still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_form);

        // After recreation the fragment manager restores the existing fragment, so adding only
        // when the container is empty keeps a second LoginFragment from stacking on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fr_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
            transaction.add(R.id.fr_container, LoginFragment.newInstance());
            transaction.commit();
        }
    }

    /**
     * A later call replaces the stored pair, and passing null for either argument turns the check
     * off.
     */
    public void setOnOutsideTouchListener(View view, OnOutsideTouchListener listener) {
        outsideView = view;
        touchListener = listener;
    }

    public interface OnOutsideTouchListener {
        void onOutsideTouch(View view, MotionEvent event);
    }


}
