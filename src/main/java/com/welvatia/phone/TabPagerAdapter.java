package com.welvatia.phone;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The three pages of PhoneFragmentActivity in the order of its tabs: door panel, neighbour,
 * security.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new DoorPanelFragment();
            case 1:
                return new NeighborFragment();
            default:
                return new SecurityFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
