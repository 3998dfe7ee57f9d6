/*
 * Binds the views of a Fragment_Contacts layout to that fragment's fields, and later clears them,
 * using ButterKnife's Finder and ViewBinder contract. bind must run after the layout exists,
 * because it finds each field by resource id inside the given source. unbind undoes bind by
 * setting the same 26 fields to null. This class keeps no state of its own; everything it touches
 * lives on the target, so the two methods must always list the same fields.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.vicmikhailau.maskededittext.MaskedEditText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by Fragment_Contacts, and every field is assigned directly. Each field on the
 * fragment must therefore be visible from this package, not private.
 */
public class Fragment_Contacts$$ViewBinder<T extends Fragment_Contacts> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is only a scratch slot that each lookup reuses. Only the cast result is kept on the
    // target.
    View view;
    // The lookups do not depend on one another. Their order only decides which problem is reported
    // when several ids are missing, because the first failure stops the rest.
    view = finder.findRequiredView(source, R.id.sc_fragment_contact, "field 'scrollView'");
    target.scrollView = (NestedScrollView) finder.castView(view, R.id.sc_fragment_contact, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.arrow_excoll_group, "field 'groupHeaderArrow'");
    target.groupHeaderArrow = (ImageView) finder.castView(view, R.id.arrow_excoll_group, "field 'groupHeaderArrow'");
    view = finder.findRequiredView(source, R.id.arrow_excoll_contact, "field 'contactHeaderArrow'");
    target.contactHeaderArrow = (ImageView) finder.castView(view, R.id.arrow_excoll_contact, "field 'contactHeaderArrow'");
    view = finder.findRequiredView(source, R.id.arrow_excoll_contact_official_account, "field 'officialAccountHeaderArrow'");
    target.officialAccountHeaderArrow = (ImageView) finder.castView(view, R.id.arrow_excoll_contact_official_account, "field 'officialAccountHeaderArrow'");
    view = finder.findRequiredView(source, R.id.header_badge, "field 'badgeNewHeader'");
    target.badgeNewHeader = (TextView) finder.castView(view, R.id.header_badge, "field 'badgeNewHeader'");
    view = finder.findRequiredView(source, R.id.group_card, "field 'groupCard'");
    target.groupCard = (CardView) finder.castView(view, R.id.group_card, "field 'groupCard'");
    view = finder.findRequiredView(source, R.id.pre_group_chat, "field 'p_GroupChat'");
    target.p_GroupChat = (LinearLayout) finder.castView(view, R.id.pre_group_chat, "field 'p_GroupChat'");
    view = finder.findRequiredView(source, R.id.pre_group_member, "field 'p_GroupMember'");
    target.p_GroupMember = (LinearLayout) finder.castView(view, R.id.pre_group_member, "field 'p_GroupMember'");
    view = finder.findRequiredView(source, R.id.pre_group_memberlist, "field 'p_GroupMemberlist'");
    target.p_GroupMemberlist = (RecyclerView) finder.castView(view, R.id.pre_group_memberlist, "field 'p_GroupMemberlist'");
    // Both back-side fields are typed as plain View. They skip castView and accept any widget that
    // carries these ids.
    view = finder.findRequiredView(source, R.id.pre_group_backside, "field 'p_GroupBackSide'");
    target.p_GroupBackSide = view;
    view = finder.findRequiredView(source, R.id.group_close_preview, "field 'closeGroup'");
    target.closeGroup = (ImageView) finder.castView(view, R.id.group_close_preview, "field 'closeGroup'");
    view = finder.findRequiredView(source, R.id.contact_card, "field 'contactCard'");
    target.contactCard = (RelativeLayout) finder.castView(view, R.id.contact_card, "field 'contactCard'");
    view = finder.findRequiredView(source, R.id.pre_ava, "field 'detailContact_Ava'");
    target.detailContact_Ava = (CircleImageView) finder.castView(view, R.id.pre_ava, "field 'detailContact_Ava'");
    view = finder.findRequiredView(source, R.id.pre_names, "field 'detailContact_Name'");
    target.detailContact_Name = (TextView) finder.castView(view, R.id.pre_names, "field 'detailContact_Name'");
    view = finder.findRequiredView(source, R.id.pre_status, "field 'detailContact_Status'");
    target.detailContact_Status = (TextView) finder.castView(view, R.id.pre_status, "field 'detailContact_Status'");
    view = finder.findRequiredView(source, R.id.pre_phone, "field 'detailContact_Phone'");
    target.detailContact_Phone = (MaskedEditText) finder.castView(view, R.id.pre_phone, "field 'detailContact_Phone'");
    view = finder.findRequiredView(source, R.id.pre_chat, "field 'p_Chat'");
    target.p_Chat = (LinearLayout) finder.castView(view, R.id.pre_chat, "field 'p_Chat'");
    view = finder.findRequiredView(source, R.id.pre_resource_list, "field 'p_ResourceList'");
    target.p_ResourceList = (LinearLayout) finder.castView(view, R.id.pre_resource_list, "field 'p_ResourceList'");
    view = finder.findRequiredView(source, R.id.pre_detail, "field 'p_Detail'");
    target.p_Detail = (LinearLayout) finder.castView(view, R.id.pre_detail, "field 'p_Detail'");
    view = finder.findRequiredView(source, R.id.middle_layout, "field 'detailContact_MidLayout'");
    target.detailContact_MidLayout = (FrameLayout) finder.castView(view, R.id.middle_layout, "field 'detailContact_MidLayout'");
    view = finder.findRequiredView(source, R.id.backside, "field 'detailContact_Backside'");
    target.detailContact_Backside = view;
    view = finder.findRequiredView(source, R.id.contact_close_preview, "field 'closeContact'");
    target.closeContact = (ImageView) finder.castView(view, R.id.contact_close_preview, "field 'closeContact'");
    view = finder.findRequiredView(source, R.id.content_root, "field 'contentRoot'");
    target.contentRoot = (LinearLayout) finder.castView(view, R.id.content_root, "field 'contentRoot'");
    view = finder.findRequiredView(source, R.id.group_counter, "field 'groupCounter'");
    target.groupCounter = (TextView) finder.castView(view, R.id.group_counter, "field 'groupCounter'");
    view = finder.findRequiredView(source, R.id.contact_counter, "field 'contactCounter'");
    target.contactCounter = (TextView) finder.castView(view, R.id.contact_counter, "field 'contactCounter'");
    view = finder.findRequiredView(source, R.id.layout_list_resource, "field 'layoutListResource'");
    target.layoutListResource = (LinearLayout) finder.castView(view, R.id.layout_list_resource, "field 'layoutListResource'");
  }

  /**
   * Nulls every field that bind set, so the fragment no longer holds its old views. A field added
   * to bind but left out here would keep the old view hierarchy reachable. Calling this before
   * bind is harmless, since it only writes nulls.
   */
  @Override
  public void unbind(T target) {
    target.scrollView = null;
    target.groupHeaderArrow = null;
    target.contactHeaderArrow = null;
    target.officialAccountHeaderArrow = null;
    target.badgeNewHeader = null;
    target.groupCard = null;
    target.p_GroupChat = null;
    target.p_GroupMember = null;
    target.p_GroupMemberlist = null;
    target.p_GroupBackSide = null;
    target.closeGroup = null;
    target.contactCard = null;
    target.detailContact_Ava = null;
    target.detailContact_Name = null;
    target.detailContact_Status = null;
    target.detailContact_Phone = null;
    target.p_Chat = null;
    target.p_ResourceList = null;
    target.p_Detail = null;
    target.detailContact_MidLayout = null;
    target.detailContact_Backside = null;
    target.closeContact = null;
    target.contentRoot = null;
    target.groupCounter = null;
    target.contactCounter = null;
    target.layoutListResource = null;
  }
}
