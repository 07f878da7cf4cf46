/*
 * Declares view hooks for a screen: a layout resource id, creation from an inflater, binding with
 * saved state, and retrieval.
 */
package com.pridavo.hfd.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBase {
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    void bindView(Bundle savedInstanceState);
    int getContentLayout();
    View getView();
}
