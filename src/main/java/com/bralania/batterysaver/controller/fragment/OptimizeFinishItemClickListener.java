/*
 * Item-click listener for a list view that keeps the OptimizeFinishFragment it was built with; its
 * click handler takes no action on a tap.
 */
package com.bralania.batterysaver.controller.fragment;

import android.view.View;
import android.widget.AdapterView;

class OptimizeFinishItemClickListener implements AdapterView.OnItemClickListener {
    final OptimizeFinishFragment fragment;

    OptimizeFinishItemClickListener(OptimizeFinishFragment optimizeFinishFragment) {
        fragment = optimizeFinishFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
