package com.nordetix.sticker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.nordetix.facesnap.fragment.CategoryFragment;
import com.nordetix.sticker.fragment.MainFilterFragment;
import com.nordetix.sticker.fragment.MainLivePaperFragment;
import com.nordetix.sticker.fragment.MainPhotoFragment;

import java.util.List;

/**
 * The four pages of the main screen, in the order of its titles: sticker plug-ins, sticker
 * categories, live wallpapers, photos. Created fragments are kept for lookup by position.
 */
public class MainPicFragmentAdapter extends FragmentPagerAdapter {
    private final List<String> mTitles;
    private final boolean isFromSave;
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public MainPicFragmentAdapter(FragmentManager fm, List<String> titles, boolean isFromSave) {
        super(fm);
        mTitles = titles;
        this.isFromSave = isFromSave;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MainFilterFragment.newInstance();
            case 1:
                return CategoryFragment.newInstance(isFromSave);
            case 2:
                return MainLivePaperFragment.newInstance();
            default:
                return MainPhotoFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
