/*
 * Builds a two-button alert from values kept in the fragment's arguments bundle, which the
 * framework restores after a recreation. The factory stores the message, and the two setters add
 * the button texts to that same bundle. The setters must therefore follow newInstance and come
 * before show, when onCreateDialog reads the bundle. Each button click, and a cancel, is passed to
 * the listener with the tag given to show, so one listener can tell several dialogs apart.
 */
package com.bralania.batterysaver.controller.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A message with a positive and a negative button; each button, and a cancel (back or a touch
 * outside), is reported to the listener with the dialog's tag.
 */
public class ConfirmDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "key_message";
    private static final String KEY_POSITIVE_BUTTON_TEXT = "key_positive_button_text";
    private static final String KEY_NEGATIVE_BUTTON_TEXT = "key_negative_button_text";

    /**
     * Kept only in this field; while it is null, every click and cancel is dropped without a
     * callback.
     */
    private DialogCallbackListener callbackListener;

    public static ConfirmDialog newInstance(String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the arguments each time the dialog is built, so the texts set before show are the
        // ones used.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(KEY_MESSAGE))
                .setPositiveButton(getArguments().getString(KEY_POSITIVE_BUTTON_TEXT), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callbackListener != null) {
                            callbackListener.onPositiveButtonClicked(getTag());
                        }
                    }
                })
                .setNegativeButton(getArguments().getString(KEY_NEGATIVE_BUTTON_TEXT), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callbackListener != null) {
                            callbackListener.onNegativeButtonClicked(getTag());
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A button click dismisses without passing through here, so a button press and a cancel
        // are never both reported for one close.
        super.onCancel(dialog);
        if (callbackListener != null) {
            callbackListener.onCanceled(getTag());
        }
    }

    /**
     * Writes into the arguments made by newInstance; on an instance without arguments,
     * getArguments is null and this throws.
     */
    public void setPositiveButtonText(String text) {
        getArguments().putString(KEY_POSITIVE_BUTTON_TEXT, text);
    }

    public void setNegativeButtonText(String text) {
        getArguments().putString(KEY_NEGATIVE_BUTTON_TEXT, text);
    }

    public void setCallbackListener(DialogCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Each method receives the tag the dialog was shown with.
     */
    public interface DialogCallbackListener {
        void onPositiveButtonClicked(String tag);

        void onNegativeButtonClicked(String tag);

        void onCanceled(String tag);
    }
}
