/*
 * Binds AllOrdersActivity's search bar and keyword field on top of the inherited bindings, and
 * clears them again on unbind.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseListActivity$$ViewBinder;

public class AllOrdersActivity$$ViewBinder<T extends AllOrdersActivity> extends BaseListActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // findRequiredView fails with the given field description when the id is absent, so the layout
    // must contain both ids.
    target.ll_search = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_search, "field 'll_search'"), R.id.ll_search, "field 'll_search'");
    target.et_keywords = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_keywords, "field 'et_keywords'"), R.id.et_keywords, "field 'et_keywords'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulled after the parent unbinds so the activity keeps no view references.
    target.ll_search = null;
    target.et_keywords = null;
  }
}
