/*
 * Wraps one History record as a bindable view model and gives a click handler that starts
 * Act_ShopStruk with whichever record is current.
 */
package com.draritor.ownNgobrol2.mvvm.shop;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopStruk;
import com.ralretra.shop.model.response.History;

public final class VM_History extends BaseObservable {

    private Context context;
    private History history;

    public VM_History(Context context, History data) {
        this.context = context;
        this.history = data;
    }

    public void setHistory(History history) {
        this.history = history;
        notifyPropertyChanged(2);
    }


    @Bindable
    public History getHistory() {
        return history;
    }

    /**
     * The listener reads the history field when the click happens, not when the listener is
     * created, so a record set later through setHistory is the one passed on.
     */
    public View.OnClickListener onClickStrukPreview() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(Act_ShopStruk.getStartIntent(context, history));
            }
        };
    }
}
