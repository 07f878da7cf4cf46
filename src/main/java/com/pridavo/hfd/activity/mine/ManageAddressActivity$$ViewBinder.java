/*
 * Binds the address screen's list, add button and empty-state text to the target's fields, and
 * clears them in unbind. Every lookup is required, so a layout missing any of the three ids fails
 * during bind, with the quoted field name in the error.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class ManageAddressActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.ManageAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_list, "field 'address_list'");
    target.address_list = (ListView) finder.castView(view, R.id.address_list, "field 'address_list'");
    view = finder.findRequiredView(source, R.id.add_address_btn, "field 'add_address_btn'");
    target.add_address_btn = (Button) finder.castView(view, R.id.add_address_btn, "field 'add_address_btn'");
    view = finder.findRequiredView(source, R.id.no_address_txt, "field 'no_address_txt'");
    target.no_address_txt = (TextView) finder.castView(view, R.id.no_address_txt, "field 'no_address_txt'");
  }

  /**
   * Any field access after this sees null, including from callbacks still pending.
   */
  @Override public void unbind(T target) {
    target.address_list = null;
    target.add_address_btn = null;
    target.no_address_txt = null;
  }
}
