/*
 * Hosts a two-tab pager whose first page lists offers and whose second lists announcements, with a
 * TabLayout wired to the pager. On view creation it clears the stored notification type, picks the
 * starting tab from an optional "via" argument and narrows the tab indicators to their titles. A
 * button appears only on devices where the auto-start helper reports a permission screen, and
 * opens that screen. The back button and the back key both remove this fragment from the activity
 * by its tag.
 */
package com.elviVel.provider.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.judemanutd.autostarter.AutoStartPermissionHelper;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;

import java.util.ArrayList;
import java.util.List;

public class YourAnnocementsOffersFragment extends Fragment {

    View view;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Read from preferences and only logged.
     */
    String driverId;
    ViewPagerAdapter adapter;
    ImageButton imgbtnBack;
    SharedPreferences SP_Prefs;


    public YourAnnocementsOffersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments only trigger a log here; the tab choice happens in initView.
        if (getArguments() != null) {
            Log.e("userId~~RideHistoryFragment~~", "");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_annoc_offer, container, false);


        SP_Prefs = getActivity().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        Log.e("userId~~RideHistoryFragment~~", String.valueOf(driverId));


        initView(view);

        // Clear the stored notification type
        SharedPreferences.Editor spNotify = getActivity().getSharedPreferences(Utils.GLOBAL_STORED_ID, Context.MODE_PRIVATE).edit();
        // Putting null is equivalent to removing the key; apply writes it asynchronously.
        spNotify.putString(Utils.SP_DEVICE_NOTIFY_TYPE, null);
        spNotify.apply();
        onBackButton(view);
        return view;
    }

    /**
     * The adapter must be set before setupWithViewPager so the tabs take its page titles;
     * indicator wrapping and page selection run after the tabs exist.
     */
    void initView(View view) {

        viewPager = view.findViewById(R.id.viewpager);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);

        setupViewPager(viewPager);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        AppBarLayout appbarLayout = view.findViewById(R.id.layout_top);

        // Margins are raw pixels, not dp.
        wrapTabIndicatorToTitle(tabLayout, 30, 30);

        // When arguments exist they must hold "via", since getString would return null and equals
        // would throw; "Offers" selects page 0, "Announcements" page 1, and any other value keeps
        // the pager's first page.
        if (getArguments() != null) {

            if (getArguments().getString("via").equals("Offers")) {
                System.out.print("called in the schedulet trip");

                selectPage(0);

            } else if (getArguments().getString("via").equals("Announcements")) {

                System.out.print("called in the schedulet trip");
                selectPage(1);
            }
        }

        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonFunction();
            }
        });
        ImageButton imgbtnBacks = view.findViewById(R.id.imgbtn_backs);
        // Shown only where the library reports an auto-start screen; tapping opens it and shows a
        // short hint toast.
        if (AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(requireActivity())) {
            imgbtnBacks.setVisibility(View.VISIBLE);
            imgbtnBacks.setOnClickListener(view1 -> {
                AutoStartPermissionHelper.getInstance().getAutoStartPermission(requireActivity());
                Toast.makeText(requireActivity(), getResources().getString(R.string.enable_auto_start), Toast.LENGTH_SHORT).show();
            });
        } else {
            imgbtnBacks.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the tab indicator and the pager together; the index must be 0 or 1, the two pages
     * added in setupViewPager.
     */
    void selectPage(int pageIndex) {
        tabLayout.setScrollPosition(pageIndex, 0f, true);
        viewPager.setCurrentItem(pageIndex);
    }

    // Add Fragments to Tabs
    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager so both pages are nested inside this fragment and go
        // away with it.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Insertion order fixes the tab indexes: offers at 0, announcements at 1, matching
        // selectPage's values.
        adapter.addFragment(new YourOffersFragment(), getString(R.string.yourjobs_offer));
        adapter.addFragment(new YourAnnocementFragment(), getString(R.string.yourjobs_annocement));
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps pages and titles in two parallel lists that share each index.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private int noOfTabs = 0;

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            noOfTabs = noOfTabs;

        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
         * rebuild it.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * From API 17 start and end margins are set, which follow right-to-left layouts; older
     * versions fall back to left and right.
     */
    private void setMargin(ViewGroup.MarginLayoutParams p, int marginStart, int marginEnd) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            p.setMarginStart(marginStart);
            p.setMarginEnd(marginEnd);
        } else {
            p.leftMargin = marginStart;
            p.rightMargin = marginEnd;
        }
    }

    /**
     * Zeroes each tab's side padding and minimum width so the indicator spans only the title, then
     * sets margins: the first tab gets externalMargin at its start, the last at its end, and every
     * other side gets internalMargin. With a single tab the first-tab branch wins, so its end
     * margin is internalMargin.
     */
    public void wrapTabIndicatorToTitle(TabLayout tabLayout, final int externalMargin, final int internalMargin) {
        // The TabLayout's first child is the strip holding the tab views; if it is not a ViewGroup
        // nothing changes.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = tabStripGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);
                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.setMinimumWidth(0);
                // set padding to 0 for wrapping indicator as title
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                // setting custom margin between tabs
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (i == 0) {
                        // left
                        setMargin(layoutParams, externalMargin, internalMargin);
                    } else if (i == childCount - 1) {
                        // right
                        setMargin(layoutParams, internalMargin, externalMargin);
                    } else {
                        // internal
                        setMargin(layoutParams, internalMargin, internalMargin);
                    }
                }
            }

            // Needed for the changed padding and margins to be measured again.
            tabLayout.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onBackButton(View view) {

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backButtonFunction();
                }
                return true;
            }
        });
    }

    /**
     * The tag must match the one this fragment was added with, or the lookup in removeFragment
     * finds nothing.
     */
    public void backButtonFunction() {
        removeFragment("YourAnnocementsOffersFragment");
    }

    /**
     * Clears Utils.CURRENT_TAG, then removes the fragment found under the tag from the activity's
     * fragment manager.
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

}
