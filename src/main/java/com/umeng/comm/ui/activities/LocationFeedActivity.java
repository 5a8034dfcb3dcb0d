/*
 * Reads a feed from the "feed" extra and titles the screen with its address text. It then adds a
 * nearby-kind FeedsFragment whose arguments carry the feed's coordinates.
 */
package com.umeng.comm.ui.activities;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.FeedsFragment;
import com.umeng.common.ui.activities.BaseFragmentActivity;

/** The feeds posted near the place of a feed (extra "feed"), under that place's name. */
public class LocationFeedActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_comm_feeds_activity_layout"));
        // The feed extra is required: the next line dereferences it.
        FeedItem feed = getIntent().getParcelableExtra("feed");
        ((TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"))).setText(feed.locationAddr);
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Location location = feed.location;
        Bundle args = new Bundle();
        args.putString("kind", FeedsFragment.KIND_NEARBY);
        // Without a location the fragment receives only the kind, with no "lat" or "lng" keys.
        if (location != null) {
            args.putDouble("lat", location.getLatitude());
            args.putDouble("lng", location.getLongitude());
        }
        addFragment(ResFinder.getId("umeng_comm_feeds_container"), FeedsFragment.newInstance(args));
    }
}
