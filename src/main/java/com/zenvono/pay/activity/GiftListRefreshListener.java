/*
 * Connects the list's gestures to the fragment: pull-to-refresh reloads the whole gift list, while
 * load-more only ends the load-more state and fetches nothing.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.view.XListView;

class GiftListRefreshListener implements XListView.XListViewListener{

    final GiftListFragment fragment;

    GiftListRefreshListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        fragment.loadGiftList();
    }

    @Override
    public void onLoadMore() {
        fragment.giftList.stopLoadMore();
    }
}
