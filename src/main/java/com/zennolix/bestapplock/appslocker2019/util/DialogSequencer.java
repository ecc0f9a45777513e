package com.zennolix.bestapplock.appslocker2019.util;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * Shows the queued dialogs one after another: start() shows the first, and dismissing one shows
 * the next.
 */
public class DialogSequencer {
    private final LinkedList<Dialog> mDialogs = new LinkedList<>();

    public void add(Dialog dialog) {
        mDialogs.add(dialog);
    }

    public void start() {
        Dialog dialog = mDialogs.poll();
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                start();
            }
        });
        dialog.show();
    }
}
