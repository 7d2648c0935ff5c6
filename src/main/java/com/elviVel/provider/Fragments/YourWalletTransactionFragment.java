/*
 * Hosts the transaction history as three swipeable tabs: all, money in and money out. Each tab is
 * a child fragment served by a FragmentPagerAdapter on the child fragment manager. onCreateView
 * reads the driver id and an optional "from" argument, builds the pager, links the tab strip and
 * narrows each tab indicator to its title. The header back button and the hardware back key both
 * go through backButtonFunction. It uses "from" to pick the screen to return to, or else removes
 * this fragment by tag.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elviVel.provider.CustomViews.CustomTextView;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class YourWalletTransactionFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    ImageButton imgbtnBack;
    CustomTextView txtheader;
    String strFrom;

    String driverId;
    SharedPreferences SP_Prefs;
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yourjobs, container, false);
        SP_Prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        driverId = SP_Prefs.getString(Utils.SP_DRIVERID, null);
        Log.e("userId~~RideHistoryFragment~~", String.valueOf(driverId));

        // "from" is optional. When it is absent, strFrom stays null and back removes this
        // fragment.
        if (getArguments() != null) {
            strFrom = getArguments().getString("from");
        }

        initView(view);
        onBackButton(view);
        return view;

    }

    void initView(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        imgbtnBack = view.findViewById(R.id.imgbtn_back);
        txtheader = view.findViewById(R.id.txt_signin);
        txtheader.setText(getString(R.string.your_transaction_header));

        // The pager needs its adapter before setupWithViewPager, because the tabs are created from
        // the adapter's page titles.
        setupViewPager(viewPager);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        AppBarLayout toplayout = view.findViewById(R.id.layout_top);

        // Runs after the tabs exist, since it walks the tab strip's children.
        wrapTabIndicatorToTitle(tabLayout, 30, 30);


        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonFunction();


            }
        });
    }


    /**
     * Moves the indicator and the page together. pageIndex follows setupViewPager order: 0 all, 1
     * money in, 2 money out.
     */
    void selectPage(int pageIndex) {
        tabLayout.setScrollPosition(pageIndex, 0f, true);
        viewPager.setCurrentItem(pageIndex);

    }

    /**
     * The order of the addFragment calls fixes the tab positions and titles.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Uses the child manager so the pages are tied to this fragment rather than to the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new YourWalletTransAllFragment(), getString(R.string.yourwalletTransaction_all));
        adapter.addFragment(new YourWalletTransMoneyInFragment(), getString(R.string.yourwalletTransaction_money_in));
        adapter.addFragment(new YourWalletTransMoneyOutFragment(), getString(R.string.yourwalletTransaction_money_out));
        viewPager.setAdapter(adapter);
    }


    /**
     * Pages and titles sit in two parallel lists kept index-aligned by addFragment, so getItem and
     * getPageTitle read the same position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private int noOfTabs;

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            noOfTabs = noOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance. FragmentPagerAdapter calls this only when it has no
            // fragment yet for that position.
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
    }

    /**
     * On API 17 and above, it sets start and end margins so right-to-left layouts mirror them.
     * Older versions set left and right directly.
     */
    private void setMargin(ViewGroup.MarginLayoutParams p, int marginStart, int marginEnd) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            p.setMarginStart(marginStart);
            p.setMarginEnd(marginEnd);
        } else  {
            p.leftMargin = marginStart;
            p.rightMargin = marginEnd;
        }
    }

    /**
     * Treats the TabLayout's first child as the strip holding one view per tab. Outer edges get
     * externalMargin and gaps get internalMargin on both sides. With 30 and 30 as used here, every
     * side is 30. A single tab takes the i == 0 branch: external start, internal end.
     */
    public void wrapTabIndicatorToTitle(TabLayout tabLayout, int externalMargin, int internalMargin) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = tabStripGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);
                //set minimum width to 0, otherwise for small texts the indicator is not wrapped as expected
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

            // Margins set on existing layout params only take effect after a new layout pass.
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

                // Consumes every key event, so no other view sees it.
                return true;
            }
        });
    }

    /**
     * "wallet" returns to MyWalletFragment and "earnings" to EarningsFragment. Any other value, or
     * null, removes this fragment.
     */
    public void backButtonFunction() {
        if (strFrom != null) {
           if (strFrom.equals("wallet")) {
                Utils.switchContent(R.id.frame_mainactivity,"MyWalletFragment",Objects.requireNonNull(getActivity()),null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
            }
           else if (strFrom.equals("earnings")) {
                Utils.switchContent(R.id.frame_mainactivity,"EarningsFragment",Objects.requireNonNull(getActivity()),null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
            }
            else {
               removeFragment("YourWalletTransactionFragment");
           }
        } else {
            removeFragment("YourWalletTransactionFragment");
        }
    }

    public void removeFragment(String strTag) {
        Utils.CURRENT_TAG = null;
        FragmentManager manager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        // requireNonNull throws when no fragment is registered under strTag. This fragment
        // therefore has to be added with the tag YourWalletTransactionFragment.
        trans.remove(Objects.requireNonNull(manager.findFragmentByTag(strTag))).commit();
    }


}
