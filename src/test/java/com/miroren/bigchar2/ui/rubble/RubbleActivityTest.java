/*
 * Checks the number card screen for lottery categories chosen through the rubblelotterycategory
 * preference, which is changed between draws. Category 0 shows seven digits, and category 7 shows
 * six two-digit numbers with the extra field visible. Category 5 shows five two-digit numbers plus
 * two extra numbers from 01 to 12. A second test draws until the top values 35 and 12 have each
 * appeared, and fails if they have not after 300 draws.
 */
package com.miroren.bigchar2.ui.rubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RubbleActivityTest {

    @Test
    public void cardShowsNumbersOfTheChosenLotteryWithItsSpecialNumbers() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("rubblelotterycategory", 0).commit();
        RubbleActivity activity = Robolectric.buildActivity(RubbleActivity.class).setup().get();
        TextView numbers = activity.findViewById(R.id.numbers);
        TextView extra = activity.findViewById(R.id.numbers_after);
        // Category 0: exactly seven digits with no spaces.
        assertTrue(numbers.getText().toString().matches("\\d{7}"));

        prefs.edit().putInt("rubblelotterycategory", 7).commit();
        // once_more draws a new card under the category just committed.
        activity.findViewById(R.id.once_more).performClick();
        assertEquals(View.VISIBLE, extra.getVisibility());
        // Each number is two digits followed by a space, trailing one included, so six numbers
        // make 18 characters.
        assertTrue(numbers.getText().toString().matches("(\\d\\d ){6}"));

        prefs.edit().putInt("rubblelotterycategory", 5).commit();
        activity.findViewById(R.id.once_more).performClick();
        assertTrue(numbers.getText().toString().matches("(\\d\\d ){5}"));
        // Two back numbers, each 01 to 12, zero-padded and followed by a space; the text itself is
        // the failure message.
        assertTrue(extra.getText().toString(), extra.getText().toString().matches("(0[1-9]|1[0-2]) (0[1-9]|1[0-2]) "));
    }

    @Test
    public void theHighestNumbersOfTheFivePlusTwoCardCanBeDrawn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("rubblelotterycategory", 5).commit();
        RubbleActivity activity = Robolectric.buildActivity(RubbleActivity.class).setup().get();
        TextView numbers = activity.findViewById(R.id.numbers);
        TextView extra = activity.findViewById(R.id.numbers_after);
        boolean front35 = false, back12 = false;
        // The loop stops early once both top values have shown up; 300 draws bound it.
        for (int i = 0; i < 300 && !(front35 && back12); i++) {
            activity.findViewById(R.id.once_more).performClick();
            // Numbers are two digits separated by spaces, so contains matches only a whole 35 or
            // 12.
            front35 |= numbers.getText().toString().contains("35");
            back12 |= extra.getText().toString().contains("12");
        }
        assertTrue("35 drawn", front35);
        assertTrue("12 drawn", back12);
    }
}
