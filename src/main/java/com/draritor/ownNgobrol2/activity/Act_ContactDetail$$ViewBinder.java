/*
 * Attaches the contact detail screen's views to the fields of Act_ContactDetail and detaches them
 * again. bind looks up each view by resource id through the ButterKnife finder. Where the field's
 * type is narrower than View, it casts the view to that type, then stores it in the field. unbind
 * sets the same sixteen fields back to null. bind has to run before the activity reads any of
 * these fields, which Act_ContactDetail ensures by calling ButterKnife.bind(this) right after
 * setContentView.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.vicmikhailau.maskededittext.MaskedEditText;

/**
 * T can be Act_ContactDetail or any subclass, because the binder only assigns fields declared in
 * Act_ContactDetail.
 */
public class Act_ContactDetail$$ViewBinder<T extends Act_ContactDetail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One View local is reused for every lookup. Each lookup is required: if an id is missing
        // from the inflated layout, ButterKnife fails and reports the quoted field description
        // instead of leaving the field null.
        View view;
        // mediaLayout and groupsInCommonLayout are declared as plain View, so they are assigned
        // with no cast.
        view = finder.findRequiredView(source, R.id.mediaLayout, "field 'mediaLayout'");
        target.mediaLayout = view;
        view = finder.findRequiredView(source, R.id.groupsInCommonLayout, "field 'groupsInCommonLayout'");
        target.groupsInCommonLayout = view;
        view = finder.findRequiredView(source, R.id.media_listview, "field 'mediaListView'");
        // castView checks the found view against the field type and names the field if it does not
        // match, which is clearer than a bare ClassCastException.
        target.mediaListView = (RecyclerView) finder.castView(view, R.id.media_listview, "field 'mediaListView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.coorLayout, "field 'coorLayout'");
        target.coorLayout = (CoordinatorLayout) finder.castView(view, R.id.coorLayout, "field 'coorLayout'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'appBar'");
        target.appBar = (AppBarLayout) finder.castView(view, R.id.appbar, "field 'appBar'");
        view = finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedSV'");
        target.nestedSV = (NestedScrollView) finder.castView(view, R.id.nestedScrollView, "field 'nestedSV'");
        view = finder.findRequiredView(source, R.id.contact_detail_avatar, "field 'contactAva'");
        target.contactAva = (ImageView) finder.castView(view, R.id.contact_detail_avatar, "field 'contactAva'");
        view = finder.findRequiredView(source, R.id.contact_detail_phone, "field 'contactPhone'");
        // This cast requires the layout to use the MaskedEditText widget for contact_detail_phone;
        // a plain EditText with that id fails here.
        target.contactPhone = (MaskedEditText) finder.castView(view, R.id.contact_detail_phone, "field 'contactPhone'");
        view = finder.findRequiredView(source, R.id.contact_detail_status, "field 'contactStatus'");
        target.contactStatus = (TextView) finder.castView(view, R.id.contact_detail_status, "field 'contactStatus'");
        view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        target.collapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        view = finder.findRequiredView(source, R.id.groupListView, "field 'groupListView'");
        target.groupListView = (RecyclerView) finder.castView(view, R.id.groupListView, "field 'groupListView'");
        view = finder.findRequiredView(source, R.id.fabContactDetail, "field 'fabContactDetail'");
        target.fabContactDetail = (FloatingActionButton) finder.castView(view, R.id.fabContactDetail, "field 'fabContactDetail'");
        view = finder.findRequiredView(source, R.id.waitingProgressBar, "field 'waitingProgressBar'");
        target.waitingProgressBar = (ProgressBar) finder.castView(view, R.id.waitingProgressBar, "field 'waitingProgressBar'");
        view = finder.findRequiredView(source, R.id.shadow_ava, "field 'shadowAva'");
        target.shadowAva = (ImageView) finder.castView(view, R.id.shadow_ava, "field 'shadowAva'");
        view = finder.findRequiredView(source, R.id.ic_contact, "field 'icContact'");
        target.icContact = (ImageView) finder.castView(view, R.id.ic_contact, "field 'icContact'");
    }

    @Override
    public void unbind(T target) {
        target.mediaLayout = null;
        target.groupsInCommonLayout = null;
        target.mediaListView = null;
        target.toolbar = null;
        target.coorLayout = null;
        target.appBar = null;
        target.nestedSV = null;
        target.contactAva = null;
        target.contactPhone = null;
        target.contactStatus = null;
        target.collapsingToolbar = null;
        target.groupListView = null;
        target.fabContactDetail = null;
        target.waitingProgressBar = null;
        target.shadowAva = null;
        target.icContact = null;
    }
}
