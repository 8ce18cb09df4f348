/*
 * Checks that a button press paints the button in one of the activity's colours and that the
 * toolbar's navigation arrow finishes the activity.
 */
package com.telreria.caideng;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuijiActivityTest {

    @Test
    public void buttonTakesOneOfTheColoursAndBackArrowFinishes() {
        SuijiActivity activity = Robolectric.setupActivity(SuijiActivity.class);
        View button = activity.findViewById(R.id.button);
        button.performClick();
        // activity.colors holds colour strings while the background is a ColorDrawable holding an
        // int, so each string is parsed before comparing.
        List<Integer> colours = new ArrayList<>();
        for (String colour : activity.colors) {
            colours.add(Color.parseColor(colour));
        }
        assertTrue(colours.contains(((ColorDrawable) button.getBackground()).getColor()));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation arrow is found by its type, as the toolbar's ImageButton child, rather
        // than by an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
