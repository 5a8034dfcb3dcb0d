/*
 * Shows, in a grid, the album images of the user passed in the "user" intent extra. An
 * AlbumPresenter built from that user's id loads the pages: a pull-to-refresh calls
 * loadDataFromServer, and reaching the end calls loadMore. Results come back through fetchedAlbums
 * or fetchedAlbumsFailed, which append to the adapter and reset the refresh state. Tapping a cell
 * opens an ImageBrowser on the whole loaded list at that position.
 */
package com.umeng.common.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.FeedImageAdapter;
import com.umeng.common.ui.adapters.UserAlbumAdapter;
import com.umeng.common.ui.dialogs.ImageBrowser;
import com.umeng.common.ui.mvpview.MvpAlbumView;
import com.umeng.common.ui.presenter.impl.AlbumPresenter;
import com.umeng.common.ui.util.ViewFinder;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshGvLayout;
import com.umeng.common.ui.widgets.RefreshLayout;

import java.util.List;

/**
 * This view displays the albums of some user.
 */
public class AlbumActivity extends BaseActivity implements MvpAlbumView {

    RefreshGvLayout mRefreshGvLayout;
    GridView mAlbumGridView;
    /**
     * Read from the intent in onCreate before initTitleLayout, which uses its name for the title.
     */
    protected CommUser mUser;
    FeedImageAdapter mImageAdapter;
    private BaseView mBaseView;
    ImageBrowser mImageBrowser;
    AlbumPresenter mPresenter;

    private void initTitleLayout() {
        ViewFinder finder = new ViewFinder(getWindow().getDecorView());

        // INVISIBLE hides the button but keeps its space in the title bar.
        ImageButton settingBtn = (ImageButton) finder.findViewById(ResFinder
                .getId("umeng_comm_title_setting_btn"));
        settingBtn.setVisibility(View.INVISIBLE);
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlbumActivity.this.finish();
            }
        });

        String mTitle = mUser.name + "的" + ResFinder.getString("umeng_comm_album");
        TextView txt = (TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"));
        txt.setText(mTitle);

        mRefreshGvLayout = (RefreshGvLayout) finder.findViewById(ResFinder
                .getId("umeng_comm_album_swipe_layout"));
        mRefreshGvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mPresenter is assigned after this listener in onCreate, so it is read only when
                // a refresh event fires.
                mPresenter.loadDataFromServer();
            }
        });
        mRefreshGvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMore();
            }
        });
        mAlbumGridView = (GridView) finder.findViewById(ResFinder
                .getId("umeng_comm_user_albun_gv"));
        mAlbumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The browser gets the full list and the tapped index, so the user can swipe to
                // the other images from there.
                jumpToImageBrowser(mImageAdapter.getDataSource(), position);
            }
        });
        // Stored as the FeedImageAdapter type; fetchedAlbums and getBindDataSource go through it.
        mImageAdapter = new UserAlbumAdapter(this);
        mAlbumGridView.setAdapter(mImageAdapter);
        mBaseView = (BaseView) finder.findViewById(ResFinder
                .getId("umeng_comm_baseview"));
        mBaseView.setEmptyViewText(ResFinder
                .getString("umeng_comm_no_feed"));
    }

    private void jumpToImageBrowser(List<ImageItem> data, int displayPosition) {
        mImageBrowser.setImageList(data, displayPosition);
        mImageBrowser.show();
    }

    private void updateViewStatus() {
        // Both the pull-to-refresh and the load-more spinners are stopped, whichever request
        // ended.
        mRefreshGvLayout.setRefreshing(false);
        mRefreshGvLayout.setLoading(false);
        // The empty view depends on what the adapter holds in total, so a failed later page does
        // not hide images already shown.
        if (mImageAdapter.isEmpty()) {
            mBaseView.showEmptyView();
        } else {
            mBaseView.hideEmptyView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Throws if the intent has no extras; "user" must hold a parcelable CommUser.
        mUser = getIntent().getExtras().getParcelable("user");
        setContentView(ResFinder.getLayout("umeng_comm_album_layout"));
        // Must follow setContentView, because it looks up views in that layout.
        initTitleLayout();
        mImageBrowser = new ImageBrowser(this, getParent());
        mPresenter = new AlbumPresenter(mUser.id, this);
        mPresenter.attach(getApplicationContext());
    }

    @Override
    public void fetchedAlbums(List<ImageItem> albums) {
        // Appends rather than replaces the data; the adapter never clears what it already holds
        // here.
        mImageAdapter.addData(albums);
        updateViewStatus();
    }

    @Override
    public void fetchedAlbumsFailed() {
        updateViewStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared in-memory image cache when the album closes.
        ImageCache.getInstance().clearLruCache();
        mPresenter.onDestroy();
    }

    @Override
    public List<ImageItem> getBindDataSource() {
        return mImageAdapter.getDataSource();
    }
}
