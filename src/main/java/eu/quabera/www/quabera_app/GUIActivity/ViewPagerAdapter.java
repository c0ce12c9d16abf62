package eu.quabera.www.quabera_app.GUIActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the device screen's tabs: one page per fragment given to addFragment, in that order,
 * titled with the string given with it. TabLayout takes its tab labels from these titles.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Appends a page. The caller notifies the adapter afterwards (GUIActivity.addTab does).
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Drops every page and notifies, so the pager and the tabs bound to it empty at once. The
     * fragments also leave the fragment manager: the pager only detaches the pages it destroys,
     * and a detached fragment would come back in place of one added later at the same position.
     */
    public void clear() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            fragmentTransaction.remove(fragment);
        }
        fragmentList.clear();
        titleList.clear();
        notifyDataSetChanged();
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    /**
     * Pages keep their place, as addFragment only appends. A fragment no longer listed (after
     * clear) is POSITION_NONE, so the pager removes it. Returning POSITION_NONE for every page
     * would also make each notify destroy and rebuild the views of the pages still listed.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = fragmentList.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }
}
