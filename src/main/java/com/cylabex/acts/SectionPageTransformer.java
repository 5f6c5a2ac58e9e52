package com.cylabex.acts;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades and slightly shrinks the section pages as they leave the screen.
 */
public class SectionPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - offset * 0.5f);
        page.setScaleX(1f - offset * 0.1f);
        page.setScaleY(1f - offset * 0.1f);
    }
}
