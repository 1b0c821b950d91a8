/*
 * Supplies the fragment_tab_search layout to BaseFragment and does nothing after binding, so the
 * tab shows only that layout.
 */
package com.belnelia.squaredance.modular.search;

import android.os.Bundle;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;

public class SearchMusicFragment extends BaseFragment{
    @Override
    public int bindLayout() {
        return R.layout.fragment_tab_search;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {

    }
}
