/*
 * Static UI helpers that resolve string resources through the application context and show a
 * toast, but skip a new one while the last toast's view is still on screen.
 */
package com.draritor.ownNgobrol2.core.controller;

import android.widget.Toast;

import com.draritor.ownNgobrol2.App;

public class GlobalController {

    /**
     * Holds the most recent toast so the next call can check whether it is still shown.
     */
    private static Toast toast = null;

    public static String getString(int rID){
        return App.getContext().getString(rID);
    }

    public static void showToast(String message, int length) {

        //cegah toast di panggil berkali kali
        if (toast != null && toast.getView() != null && toast.getView().isShown()) {
            return;
        }
        toast = Toast.makeText(App.getContext(), message, length);
        toast.show();
    }
}
