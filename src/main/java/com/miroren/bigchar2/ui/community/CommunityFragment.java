/*
 * Embeds the community SDK's main screen in this fragment. On the first onCreateView it inflates
 * the layout and initializes the SDK for the host activity. It then adds a CommunityMainFragment,
 * with its back button hidden, into the container through the child fragment manager. Later calls
 * reuse the cached view, so the SDK init and the child transaction run once per fragment instance.
 */
package com.miroren.bigchar2.ui.community;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.ui.fragments.CommunityMainFragment;

/**
 * 社区主界面
 */
public class CommunityFragment extends Fragment {

    /**
     * Cached root view, kept when the view is re-created so the child fragment is not added a
     * second time.
     */
    private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null){

            // fragment root view
            rootView = inflater.inflate(R.layout.cummunity_fragment_layout, null );


            // 先初始化SDK
            CommunitySDK communitySDK = CommunityFactory.getCommSDK(getActivity());
            communitySDK.initSDK(getActivity());

            try {
                CommunityMainFragment  communityMainFragment = new CommunityMainFragment();
                // 隐藏返回按钮
                communityMainFragment.setBackButtonVisibility(View.GONE);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.container, communityMainFragment);

                ft.commit();
            }catch (Exception ex){
                Log.e("CommunityGaolat", ex.getMessage());
            }

        }

        // A reused rootView can still be attached to its previous container. It is detached here
        // because returning a view that already has a parent makes the framework throw when it
        // adds the view again.
        ViewGroup parent = (ViewGroup)rootView.getParent();

        if(parent != null){
            parent.removeView(rootView);
        }



        return rootView;
	}



	
}
