/*
 * Connects the create-group fragment to its layout through ButterKnife: bind looks up each
 * required view by resource ID in the source and stores it, cast to the field's type, in the
 * matching fragment field, and unbind nulls those same fields. The fragment calls ButterKnife.bind
 * after inflating its layout and ButterKnife.unbind in onDestroy, so the fields hold views only
 * between those two calls.
 */
package com.draritor.ownNgobrol2.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Fragment_CreateGroup$$ViewBinder<T extends Fragment_CreateGroup> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is found with findRequiredView, which fails with the quoted field description
        // when the ID is absent from the layout. castView then converts it to the field's type and
        // fails with the same description on a type mismatch.
        View view;
        view = finder.findRequiredView(source, R.id.new_group_ava, "field 'groupAva'");
        target.groupAva = finder.castView(view, R.id.new_group_ava, "field 'groupAva'");
        view = finder.findRequiredView(source, R.id.new_group_name, "field 'textGroupName'");
        target.textGroupName = finder.castView(view, R.id.new_group_name, "field 'textGroupName'");
        view = finder.findRequiredView(source, R.id.invite_new_group_layout, "field 'invitedNewGroupLayout'");
        target.invitedNewGroupLayout = finder.castView(view, R.id.invite_new_group_layout, "field 'invitedNewGroupLayout'");
        view = finder.findRequiredView(source, R.id.list_contacts, "field 'listContacts'");
        target.listContacts = finder.castView(view, R.id.list_contacts, "field 'listContacts'");
        view = finder.findRequiredView(source, R.id.list_invited, "field 'listInvited'");
        target.listInvited = finder.castView(view, R.id.list_invited, "field 'listInvited'");
        view = finder.findRequiredView(source, R.id.invite_member, "field 'btnInvite'");
        target.btnInvite = finder.castView(view, R.id.invite_member, "field 'btnInvite'");
        view = finder.findRequiredView(source, R.id.btn_done, "field 'btnDone'");
        target.btnDone = finder.castView(view, R.id.btn_done, "field 'btnDone'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view = finder.findRequiredView(source, R.id.btn_create, "field 'btnCreate'");
        target.btnCreate = finder.castView(view, R.id.btn_create, "field 'btnCreate'");
        view = finder.findRequiredView(source, R.id.text_no_invited_contact, "field 'textNoInvited'");
        target.textNoInvited = finder.castView(view, R.id.text_no_invited_contact, "field 'textNoInvited'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the fragment's references to the old view tree, so it is
        // not kept after the views are gone.
        target.groupAva = null;
        target.textGroupName = null;
        target.invitedNewGroupLayout = null;
        target.listContacts = null;
        target.listInvited = null;
        target.btnInvite = null;
        target.btnDone = null;
        target.btnCancel = null;
        target.btnCreate = null;
        target.textNoInvited = null;
    }
}
