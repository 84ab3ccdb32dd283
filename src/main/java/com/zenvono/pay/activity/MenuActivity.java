/*
 * Hosts a five-tab menu whose pages are fragments in the rlt_container view. Each tab row maps to
 * an index from 0 to 4, and selectTab hides all pages, then adds that tab's fragment the first
 * time and only shows it afterwards, so hidden pages keep their state. Other pages can push
 * sub-pages with addFragment, which records them on the back stack, and selectTab pops one such
 * entry whenever a tab is chosen. The weight of the close area depends on orientation and is
 * applied at start and on each configuration change.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvono.pay.ServiceConfig;
import com.zenvono.pay.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends Activity implements View.OnClickListener {

    RelativeLayout tabHomeLayout, tabGiftLayout, tabServiceLayout, tabNewsLayout, tabVipLayout,
            containerLayout;
    RelativeLayout closeLayout;
    ImageView tabIcon1, tabIcon2, tabIcon3, tabIcon4, tabIcon5;

    private FragmentManager fragmentManager;

    private UserCenterFragment homeFragment;
    private GiftListFragment giftFragment;
    private CustomerServiceFragment serviceFragment;
    private NewsFragment newsFragment;
    private VipFragment vipFragment;


    float downX, downY, moveX, moveY;

    /**
     * Index of the last clicked tab; onClick keeps it unchanged when the click was not on a tab.
     */
    int selectedTab = 0;

    /**
     * Icons in tab order, so index i in selectTab marks tab i; it is filled in onCreate before the
     * first selectTab.
     */
    private List<ImageView> tabIcons = new ArrayList<>();

    /**
     * Display size in pixels, recorded once in onCreate and not updated on rotation.
     */
    int screenWidth = 0, screenHeight = 0;


    /**
     * Resolves the id by name at runtime through ResUtil and searches only inside v.
     */
    protected View findViewByName(View v, String name) {
        return v.findViewById(ResUtil.getId(this, name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Icons must be in tabIcons before selectTab(0), which indexes that list, so the first
        // page shown is always the user center fragment.
        View menuView = View.inflate(this, ResUtil.getLayoutId(this, "activity_menu"), null);
        this.setContentView(menuView);
        tabHomeLayout = (RelativeLayout) findViewByName(menuView, "rlt_1");
        tabGiftLayout = (RelativeLayout) findViewByName(menuView, "rlt_2");
        tabServiceLayout = (RelativeLayout) findViewByName(menuView, "rlt_3");
        tabNewsLayout = (RelativeLayout) findViewByName(menuView, "rlt_4");
        tabVipLayout = (RelativeLayout) findViewByName(menuView, "rlt_5");
        closeLayout = (RelativeLayout) findViewByName(menuView, "rlt_finish");

        containerLayout = (RelativeLayout) findViewByName(menuView, "rlt_container");
        tabHomeLayout.setOnClickListener(this);
        tabGiftLayout.setOnClickListener(this);
        tabServiceLayout.setOnClickListener(this);
        tabNewsLayout.setOnClickListener(this);
        tabVipLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        tabIcon1 = (ImageView) (findViewByName(menuView, "iv_tab_1"));
        tabIcon2 = (ImageView) (findViewByName(menuView, "iv_tab_2"));
        tabIcon3 = (ImageView) (findViewByName(menuView, "iv_tab_3"));
        tabIcon4 = (ImageView) (findViewByName(menuView, "iv_tab_4"));
        tabIcon5 = (ImageView) (findViewByName(menuView, "iv_tab_5"));
        tabIcons.add(tabIcon1);
        tabIcons.add(tabIcon2);
        tabIcons.add(tabIcon3);
        tabIcons.add(tabIcon4);
        tabIcons.add(tabIcon5);


        fragmentManager = this.getFragmentManager();
        selectTab(0);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        // Applies the weight for the starting orientation; onConfigurationChanged makes the same
        // choice for later changes.
        updateLayoutWeight();

        // The close area gets this touch listener as well as the click listener set above.
        closeLayout.setOnTouchListener(new MenuTouchListener(this));


    }

    @Override
    public void onBackPressed() {
        // The close animation is applied for both enter and exit after the default Back handling.
        super.onBackPressed();
        overridePendingTransition(ResUtil.getAnimId(this, "activity_close"),
                ResUtil.getAnimId(this, "activity_close"));
    }


    @Override
    public void onClick(View v) {
        // A close click finishes but still falls through: selectedTab is unchanged, so selectTab
        // below re-selects the current tab while the activity closes.
        if (v == closeLayout) {
            this.finish();
            this.overridePendingTransition(ResUtil.getAnimId(this, "activity_close"),
                    ResUtil.getAnimId(this, "activity_close"));
        }
        if (v == tabHomeLayout) {
            selectedTab = 0;
        } else if (v == tabGiftLayout) {
            selectedTab = 1;
        } else if (v == tabServiceLayout) {
            selectedTab = 2;
        } else if (v == tabNewsLayout) {
            selectedTab = 3;
        } else if (v == tabVipLayout) {
            selectedTab = 4;
        }
        selectTab(selectedTab);
    }

    /**
     * Steps run in this order: pop one back-stack entry, mark only the chosen icon selected, hide
     * every existing page, then add or show the chosen page in one transaction. A tab outside 0 to
     * 4 throws from tabIcons.get before any transaction starts.
     */
    public void selectTab(int tab) {
        fragmentManager = this.getFragmentManager();
        fragmentManager.popBackStack();
        for (int i = 0; i < tabIcons.size(); i++) {
            ImageView view = tabIcons.get(i);
            view.setSelected(false);
        }
        tabIcons.get(tab).setSelected(true);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        this.hideAllFragments(ft);
        switch (tab) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new UserCenterFragment();
                    ft.add(ResUtil.getId(this, "rlt_container"), homeFragment);
                } else {
                    ft.show(homeFragment);
                }
                break;
            case 1:
                // Any value other than "N" enables the tab. Returning here drops the uncommitted
                // transaction, so the current page stays visible, though the icon and back-stack
                // changes above have already been made.
                if (ServiceConfig.isGiftEnabled().equals("N")) {
                    Toast.makeText(MenuActivity.this, "礼包功能暂未开放", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (giftFragment == null) {

                    giftFragment = new GiftListFragment();
                    ft.add(ResUtil.getId(this, "rlt_container"), giftFragment);
                } else {
                    ft.show(giftFragment);
                }
                break;
            case 2:
                if (ServiceConfig.isServiceEnabled().equals("N")) {
                    Toast.makeText(MenuActivity.this, "客服功能暂未开放", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (serviceFragment == null) {
                    serviceFragment = new CustomerServiceFragment();
                    ft.add(ResUtil.getId(this, "rlt_container"), serviceFragment);
                } else {
                    ft.show(serviceFragment);
                }
                break;
            case 3:
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    ft.add(ResUtil.getId(this, "rlt_container"), newsFragment);
                } else {
                    ft.show(newsFragment);
                }
                break;
            case 4:
                if (vipFragment == null) {
                    vipFragment = new VipFragment();
                    ft.add(ResUtil.getId(this, "rlt_container"), vipFragment);
                } else {
                    ft.show(vipFragment);
                }
                break;
        }
        // Commits even after the state has been saved, so a switch at that point does not throw
        // but is not kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments already created; a null field means that tab was never opened.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (giftFragment != null) {
            ft.hide(giftFragment);
        }
        if (serviceFragment != null) {
            ft.hide(serviceFragment);
        }
        if (newsFragment != null) {
            ft.hide(newsFragment);
        }
        if (vipFragment != null) {
            ft.hide(vipFragment);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 4f);
            closeLayout.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.3f);
            closeLayout.setLayoutParams(params);
        }
    }

    /**
     * Reads the current configuration, so a weight is applied before any change arrives.
     */
    protected void updateLayoutWeight() {
        Configuration newConfig = getResources().getConfiguration();


        int orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 4f);
            closeLayout.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.3f);
            closeLayout.setLayoutParams(params);
        }
    }

    /**
     * Hides all tab pages, adds the new page and records the transaction on the back stack.
     * Popping it reverses the transaction: the added page is removed and the hidden pages are
     * shown again.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        this.hideAllFragments(ft);
        ft.add(ResUtil.getId(this, "rlt_container"), fragment);
        ft.show(fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * selectTab commits its own transaction before this one, so the removal is applied after the
     * tab switch.
     */
    public void removeFragmentAndSelectTab(Fragment toRemove, int tabIndex) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(toRemove);
        selectTab(tabIndex);
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the page without recording on the back stack, so Back cannot restore it.
     */
    public void removeFragment(Fragment toRemove) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(toRemove);
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            overridePendingTransition(ResUtil.getAnimId(this, "activity_close"),
                    ResUtil.getAnimId(this, "activity_close"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
