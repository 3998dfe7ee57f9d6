/*
 * Compound header panel that inflates panel_product_header into itself and caches its icon, title,
 * subtitle, input field, input notice icon, add-number button, period layout and period spinner
 * for callers to fill through getters. The two shorter constructors chain to the three-argument
 * one, so every creation path inflates the layout and looks up the same views.
 */
package com.draritor.ownNgobrol2.module.newtoko.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProductHeaderView extends FrameLayout {

    private Context context;

    private CircleImageView headerIcon;
    private TextView headerTitle;
    private TextView headerSubtitle;
    private AppCompatEditText headerInput;
    private ImageView headerInputNotif;
    private CircleImageView headerAddNumber;
    private LinearLayout headerPeriodeLayout;
    private Spinner headerPeriodeList;

    public ProductHeaderView(Context context) {
        this(context, null);
    }

    public ProductHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation has to come before the lookups below, since findViewById searches the children
        // just attached to this FrameLayout.
        inflate(context, R.layout.panel_product_header, this);
        this.context = context;

        headerIcon = (CircleImageView) findViewById(R.id.headerIcon);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerSubtitle = (TextView) findViewById(R.id.headerSubtitle);
        headerInput = (AppCompatEditText) findViewById(R.id.headerInputText);
        headerInputNotif = (ImageView) findViewById(R.id.headerInputNotif);
        headerAddNumber = (CircleImageView) findViewById(R.id.headerAddNumber);
        headerPeriodeLayout = (LinearLayout) findViewById(R.id.headerPeriodeLayout);
        headerPeriodeList = (Spinner) findViewById(R.id.periodeList);
    }

    /**
     * Returned as ImageView although the field is a CircleImageView, so callers get only ImageView
     * methods unless they cast.
     */
    public ImageView getHeaderAddNumber() {
        return headerAddNumber;
    }

    public CircleImageView getHeaderIcon() {
        return headerIcon;
    }

    public TextView getHeaderTitle() {
        return headerTitle;
    }

    public TextView getHeaderSubtitle() {
        return headerSubtitle;
    }

    public AppCompatEditText getHeaderInput() {
        return headerInput;
    }

    public ImageView getHeaderInputNotif() {
        return headerInputNotif;
    }

    public LinearLayout getHeaderPeriodLayout() {
        return headerPeriodeLayout;
    }

    public Spinner getHeaderPeriodeList() {
        return headerPeriodeList;
    }
}
