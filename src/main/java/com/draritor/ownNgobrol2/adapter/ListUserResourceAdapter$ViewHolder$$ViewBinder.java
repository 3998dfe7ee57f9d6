/*
 * Fills the resource name text, the active checkbox and the clickable row layout of
 * ListUserResourceAdapter.ViewHolder for ButterKnife, and releases them in unbind.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ListUserResourceAdapter$ViewHolder$$ViewBinder<T extends ListUserResourceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the field description, when an id is missing from the row.
    // castView supplies the TextView, CheckBox and LinearLayout types the fields expect.
    view = finder.findRequiredView(source, R.id.item_resource_name, "field 'resourceName'");
    target.resourceName = finder.castView(view, R.id.item_resource_name, "field 'resourceName'");
    view = finder.findRequiredView(source, R.id.cb_resource_list, "field 'cbResourceActive'");
    target.cbResourceActive = finder.castView(view, R.id.cb_resource_list, "field 'cbResourceActive'");
    view = finder.findRequiredView(source, R.id.layout_resource_list, "field 'layoutResourceList'");
    target.layoutResourceList = finder.castView(view, R.id.layout_resource_list, "field 'layoutResourceList'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the three fields drops the holder's view references.
    target.resourceName = null;
    target.cbResourceActive = null;
    target.layoutResourceList = null;
  }
}
