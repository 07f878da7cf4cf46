/*
 * A dialog counterpart of IBase, where createView takes no inflater, container or saved state.
 */
package com.pridavo.hfd.impl;

import android.view.View;

public interface IDialogBase {
    View createView();
    int getContentLayout();
    View getView();
}
