/*
 * Shared by tests of screens that ask for text in an alert dialog. It works on whichever dialog
 * was shown last, so call it right after the action that opens one.
 */
package com.sytator.randomtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.shadows.ShadowAlertDialog;

/** Answers the latest input dialog: types text into its field (null leaves it) and confirms it. */
public class DialogHelper {
    public static void confirm(String text) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Idle first so the dialog has finished showing before its field is used.
        shadowOf(Looper.getMainLooper()).idle();
        if (text != null) {
            ((EditText) d.findViewById(R.id.content)).setText(text);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle afterwards so work posted by the confirm runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
