/*
 * Lets a fragment register itself as the currently selected one.
 */
package com.belnelia.squaredance.interFace;

import com.belnelia.squaredance.base.BaseFragment;

public interface BackHandledInterface {

    public void setSelectedFragment(BaseFragment selectedFragment);

}
