/*
 * Resolves the data-binding class for six layouts and translates between layout tags, layout
 * resource ids and bindable property ids. getDataBinder first turns a layout resource id into a
 * small local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against
 * the expected "layout/<name>_0" string before building the matching binding. getLayoutId runs
 * that mapping backwards from tag to resource id, and convertBrIdToString turns a property id into
 * its name using static tables filled once by the nested classes.
 */
package com.draritor.ownNgobrol2;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.draritor.ownNgobrol2.databinding.ActivityInsurancePolisDetailBindingImpl;
import com.draritor.ownNgobrol2.databinding.ActivityShopDetailHistoryBindingImpl;
import com.draritor.ownNgobrol2.databinding.ItemListHistoryBindingImpl;
import com.draritor.ownNgobrol2.databinding.ItemListPaymentHeaderBindingImpl;
import com.draritor.ownNgobrol2.databinding.ItemListPaymentItemBindingImpl;
import com.draritor.ownNgobrol2.databinding.ItemListPolisBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYINSURANCEPOLISDETAIL = 1;

  private static final int LAYOUT_ACTIVITYSHOPDETAILHISTORY = 2;

  private static final int LAYOUT_ITEMLISTHISTORY = 3;

  private static final int LAYOUT_ITEMLISTPAYMENTHEADER = 4;

  private static final int LAYOUT_ITEMLISTPAYMENTITEM = 5;

  private static final int LAYOUT_ITEMLISTPOLIS = 6;

  /**
   * Keyed by R.layout resource id and holding the local index of each of the six layouts this
   * mapper can bind; the initial capacity matches that count.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_insurance_polis_detail, LAYOUT_ACTIVITYINSURANCEPOLISDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_detail_history, LAYOUT_ACTIVITYSHOPDETAILHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_history, LAYOUT_ITEMLISTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_payment_header, LAYOUT_ITEMLISTPAYMENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_payment_item, LAYOUT_ITEMLISTPAYMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_polis, LAYOUT_ITEMLISTPOLIS);
  }

  /**
   * Returns null when layoutId is not in the lookup, since get gives 0, so an unknown layout is
   * declined rather than rejected. For a known layout the root view's tag is required: a missing
   * tag throws RuntimeException, and any tag other than the exact "layout/<name>_0" string throws
   * IllegalArgumentException. Example: item_list_polis maps to 6, and only the tag
   * "layout/item_list_polis_0" yields an ItemListPolisBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINSURANCEPOLISDETAIL: {
          if ("layout/activity_insurance_polis_detail_0".equals(tag)) {
            return new ActivityInsurancePolisDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_insurance_polis_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPDETAILHISTORY: {
          if ("layout/activity_shop_detail_history_0".equals(tag)) {
            return new ActivityShopDetailHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_detail_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTHISTORY: {
          if ("layout/item_list_history_0".equals(tag)) {
            return new ItemListHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTPAYMENTHEADER: {
          if ("layout/item_list_payment_header_0".equals(tag)) {
            return new ItemListPaymentHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_payment_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTPAYMENTITEM: {
          if ("layout/item_list_payment_item_0".equals(tag)) {
            return new ItemListPaymentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_payment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTPOLIS: {
          if ("layout/item_list_polis_0".equals(tag)) {
            return new ItemListPolisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_polis is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array, and for a known layout it only
   * checks that the first view carries a tag, throwing RuntimeException if not. No case builds a
   * binding here, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    //Check for a valid tag on the first view
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root tag such as "layout/item_list_history_0" back to R.layout.item_list_history; a
   * null or unrecognised tag yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup; ids outside 0 to 6 return null, because SparseArray.get
   * gives null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a one-element list holding the base adapters mapper, so the binding library can
   * resolve that library's layouts and ids as well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built by its static initializer when the class is first used;
   * index 0, "_all", stands for every property at once and the rest are single bindable names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "history");
      sKeys.put(3, "vmData");
      sKeys.put(4, "vmHistory");
      sKeys.put(5, "vmPayment");
      sKeys.put(6, "paymentType");
    }
  }

  /**
   * Reverse table from each root tag to its resource id. Its keys are the same strings
   * getDataBinder compares against, so adding a layout means updating the constants,
   * INTERNAL_LAYOUT_ID_LOOKUP, the switch and this table together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_insurance_polis_detail_0", com.draritor.ownNgobrol2.R.layout.activity_insurance_polis_detail);
      sKeys.put("layout/activity_shop_detail_history_0", com.draritor.ownNgobrol2.R.layout.activity_shop_detail_history);
      sKeys.put("layout/item_list_history_0", com.draritor.ownNgobrol2.R.layout.item_list_history);
      sKeys.put("layout/item_list_payment_header_0", com.draritor.ownNgobrol2.R.layout.item_list_payment_header);
      sKeys.put("layout/item_list_payment_item_0", com.draritor.ownNgobrol2.R.layout.item_list_payment_item);
      sKeys.put("layout/item_list_polis_0", com.draritor.ownNgobrol2.R.layout.item_list_polis);
    }
  }
}
