/*
 * Robolectric test that FragmentTabAdapter shows a new fragment list. A pager in a bare
 * FragmentActivity gets the adapter with two blank pages; the list is then replaced and
 * notifyDataSetChanged called. The new first page's view must then be attached directly to the
 * pager. Page only supplies an empty View.
 */
package com.miroren.bigchar2.ui.disc;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabAdapterTest {

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    @Test
    public void pagesSetAfterwardsAreShownInThePager() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // A pager built in code has no id, and fragment pages are placed in their container by its
        // id.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        FragmentTabAdapter adapter = new FragmentTabAdapter(host, host.getSupportFragmentManager(),
                Arrays.<Fragment>asList(new Page(), new Page()));
        pager.setAdapter(adapter);
        // Lets the first two pages finish attaching before the list is swapped.
        shadowOf(Looper.getMainLooper()).idle();

        Page first = new Page();
        adapter.setFragments(Arrays.<Fragment>asList(first, new Page()));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // first.getView() is set only once the new fragment was created and its view added, so the
        // shared parent shows the pager took the new list.
        assertSame(pager, first.getView().getParent());
    }
}
