/*
 * Shows the driver's jobs as three swipeable tabs (pending, upcoming, past), each page a child
 * fragment held by a pager adapter. onCreateView reads the driver id, builds the pager and tabs,
 * tightens the tab spacing and opens the tab named by the "main" argument. The tab layout, pager
 * and adapter are kept in static fields so that selectPage can switch tabs from outside without an
 * instance. Both the on-screen back button and the hardware back key remove the fragment tagged
 * "YourJobsFragment" from the host activity.
 */
package com.elviVel.provider.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class YourJobsFragment extends Fragment {

    CustomTextView txtheader;
    ImageButton imgbtnBack;
    SharedPreferences SP_Prefs;
    String driverId;
    View view;
    /**
     * Static and set on each onCreateView, so they point at the most recently built view;
     * selectPage needs them set and fails if it is called before any view has been created.
     */
    static TabLayout tabLayout;
    static ViewPager viewPager;
    static ViewPagerAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Log.e("driverId~~RideHistoryFragment~~","");
        }
    }

    @Override
    public View onCreateView( final LayoutInflater inflater,  final ViewGroup container,  Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yourjobs,
                container, false);

        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Null when the preferences hold no driver id.
        driverId = SP_Prefs.getString(Utils.SP_DRIVERID, null);

        Log.e("driverId~~RideHistoryFragment~~",String.valueOf(driverId));

        initView(view);
        onBackButton(view);
        return view;
    }

    void initView(View view){
        viewPager = view.findViewById(R.id.viewpager);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        txtheader = view.findViewById(R.id.txt_signin);
        tabLayout = view.findViewById(R.id.tabs);
        txtheader.setText(getString(R.string.your_jobs_header));
        // The adapter has to be attached before setupWithViewPager, because the tabs are built
        // from the adapter's page titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        AppBarLayout layout = view.findViewById(R.id.layout_top);

        // With 30 for both margins, the first, middle and last tabs all end up with 30 at start
        // and end.
        wrapTabIndicatorToTitle(tabLayout, 30, 30);
        if (getArguments() != null) {

            // "pending" opens page 0 and "upcoming" opens page 1. Any other value leaves the pager
            // on the item it starts at, which is page 0.
            if (getArguments().getString("main").equals("pending")){
                selectPage(0);
            }else if (getArguments().getString("main").equals("upcoming")){
                selectPage(1);
            }
        }
        else{
            selectPage(0);
        }

        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonFunction();
            }
        });
    }

    /**
     * A zero offset puts the indicator exactly on the tab, and true updates the selected tab text.
     * The final notify makes the adapter rebuild its pages, because getItemPosition returns
     * POSITION_NONE.
     */
    public static void selectPage(int pageIndex){
        tabLayout.setScrollPosition(pageIndex,0f,true);
        viewPager.setCurrentItem(pageIndex);
        adapter.notifyDataSetChanged();
    }
    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Insertion order sets the page indexes: 0 pending, 1 upcoming, 2 past. selectPage depends
        // on this order.
        adapter.addFragment(new YourJobsPendingFragment(), getString(R.string.yourjobs_pending));
        adapter.addFragment(new YourJobsUpcomingFragment(), getString(R.string.yourjobs_upcoming));
        adapter.addFragment(new YourJobsPastFragment(), getString(R.string.yourjobs_past));
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so one index
     * selects a page and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        // Makes the pager rebuild its pages on every notifyDataSetChanged()
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * On API 17 and above the start and end margins follow layout direction, so right-to-left
     * layouts mirror them; older versions set the left and right margins directly.
     */
    private void setMargin(ViewGroup.MarginLayoutParams p, int startMargin, int endMargin) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            p.setMarginStart(startMargin);
            p.setMarginEnd(endMargin);
        } else {
            p.leftMargin = startMargin;
            p.rightMargin = endMargin;
        }
    }

    /**
     * Treats the tab layout's first child as the strip holding one view per tab. Each tab loses
     * its minimum width and side padding, so it shrinks to its title. The outer edge of the first
     * tab and of the last tab gets externalMargin, and every other edge gets internalMargin. When
     * there is only one tab, the first-tab branch applies. If the first child is not a ViewGroup,
     * nothing changes.
     */
    public void wrapTabIndicatorToTitle(TabLayout tabLayout, int externalMargin, int internalMargin) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = tabStripGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);


                tabView.setMinimumWidth(0);

                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (i == 0) {
                        setMargin(layoutParams, externalMargin, internalMargin);
                    } else if (i == childCount - 1) {
                        setMargin(layoutParams, internalMargin, externalMargin);
                    } else {
                        setMargin(layoutParams, internalMargin, internalMargin);
                    }
                }
            }

            // Requests a new layout pass so the changed widths and margins are applied.
            tabLayout.requestLayout();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * The root view has to be focusable and hold focus to receive key events. The listener
     * consumes every key event, returning true, and acts only when the back key is released.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                       backButtonFunction();
                    }
                    return true;
                }
                return true;
            }
        });
    }

    public void backButtonFunction(){
        removeFragment("YourJobsFragment");
    }

    /**
     * Clears the shared current tag, then removes whatever fragment the activity's manager holds
     * under the given tag.
     */
    public void removeFragment(String tag) {
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .remove(fragmentManager.findFragmentByTag(tag))
                .commit();
    }
}
