package com.valvavo;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;

import com.valvavo.activities.PriceEstimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void priceEstimatorOpens() {
        PriceEstimator activity = Robolectric.buildActivity(PriceEstimator.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Price estimator", toolbar.getTitle().toString());
    }
}
