/*
 * Pages a list of fragments built by the caller. FragmentStatePagerAdapter removes fragments
 * beyond the offscreen limit and may call getItem again for the same position, which here returns
 * the same list instance.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments; pages out of reach keep only their saved state.
 */
public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a crash.
        return mFragments == null ? 0 : mFragments.size();
    }
}
