/*
 * Looks up each view that Act_SearchResults needs inside the inflated search results layout and
 * stores it in the matching field of the target. `bind` must run after the layout has been set on
 * the source, because every lookup is required and a missing ID stops binding with an error.
 * `unbind` clears the same fields, so after it the target's view fields all read null. The quoted
 * field descriptions appear only in the error message when a lookup or cast fails.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;

import com.draritor.ownNgobrol2.R;

/**
 * The bound type T is Act_SearchResults or a subclass, so these package-visible fields can be
 * assigned directly without reflection.
 */
public class Act_SearchResults$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_SearchResults> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with `findRequiredView` and then passed to `castView`, which converts it
   * to the field's declared type (Toolbar, LinearLayout, RecyclerView, TextView and so on). A
   * missing view or a type mismatch fails here and names the field in the message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbarInSearchAct, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbarInSearchAct, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_search_group, "field 'titleListSearchGroup'");
    target.titleListSearchGroup = finder.castView(view, R.id.list_search_group, "field 'titleListSearchGroup'");
    view = finder.findRequiredView(source, R.id.list_search_contact, "field 'titleListSearchContact'");
    target.titleListSearchContact = finder.castView(view, R.id.list_search_contact, "field 'titleListSearchContact'");
    view = finder.findRequiredView(source, R.id.list_search_chat, "field 'titleListSearchChat'");
    target.titleListSearchChat = finder.castView(view, R.id.list_search_chat, "field 'titleListSearchChat'");
    view = finder.findRequiredView(source, R.id.group_listview, "field 'groupListView'");
    target.groupListView = finder.castView(view, R.id.group_listview, "field 'groupListView'");
    view = finder.findRequiredView(source, R.id.contact_listview, "field 'contactListView'");
    target.contactListView = finder.castView(view, R.id.contact_listview, "field 'contactListView'");
    view = finder.findRequiredView(source, R.id.chat_listview, "field 'chatListView'");
    target.chatListView = finder.castView(view, R.id.chat_listview, "field 'chatListView'");
    // The two divider fields are declared as plain View, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.line_divider_group_with_contact, "field 'groupWithContactDivider'");
    target.groupWithContactDivider = view;
    view = finder.findRequiredView(source, R.id.line_divider_contact_with_chat, "field 'contactWithChatDivider'");
    target.contactWithChatDivider = view;
    view = finder.findRequiredView(source, R.id.group_count, "field 'filteredGroupCount'");
    target.filteredGroupCount = finder.castView(view, R.id.group_count, "field 'filteredGroupCount'");
    view = finder.findRequiredView(source, R.id.contact_count, "field 'filteredContactCount'");
    target.filteredContactCount = finder.castView(view, R.id.contact_count, "field 'filteredContactCount'");
    view = finder.findRequiredView(source, R.id.chat_count, "field 'filteredChatCount'");
    target.filteredChatCount = finder.castView(view, R.id.chat_count, "field 'filteredChatCount'");
    view = finder.findRequiredView(source, R.id.header_group_list, "field 'headerGroupList'");
    target.headerGroupList = finder.castView(view, R.id.header_group_list, "field 'headerGroupList'");
    view = finder.findRequiredView(source, R.id.header_contact_list, "field 'headerContactList'");
    target.headerContactList = finder.castView(view, R.id.header_contact_list, "field 'headerContactList'");
    view = finder.findRequiredView(source, R.id.header_chat_list, "field 'headerChatList'");
    target.headerChatList = finder.castView(view, R.id.header_chat_list, "field 'headerChatList'");
    view = finder.findRequiredView(source, R.id.group_arrow, "field 'groupArrow'");
    target.groupArrow = finder.castView(view, R.id.group_arrow, "field 'groupArrow'");
    view = finder.findRequiredView(source, R.id.contact_arrow, "field 'contactArrow'");
    target.contactArrow = finder.castView(view, R.id.contact_arrow, "field 'contactArrow'");
    view = finder.findRequiredView(source, R.id.chat_arrow, "field 'chatArrow'");
    target.chatArrow = finder.castView(view, R.id.chat_arrow, "field 'chatArrow'");
  }

  /**
   * Nulls all eighteen fields set in `bind` so the target stops holding references to the
   * destroyed view hierarchy; Act_SearchResults calls this from onDestroy.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.titleListSearchGroup = null;
    target.titleListSearchContact = null;
    target.titleListSearchChat = null;
    target.groupListView = null;
    target.contactListView = null;
    target.chatListView = null;
    target.groupWithContactDivider = null;
    target.contactWithChatDivider = null;
    target.filteredGroupCount = null;
    target.filteredContactCount = null;
    target.filteredChatCount = null;
    target.headerGroupList = null;
    target.headerContactList = null;
    target.headerChatList = null;
    target.groupArrow = null;
    target.contactArrow = null;
    target.chatArrow = null;
  }
}
