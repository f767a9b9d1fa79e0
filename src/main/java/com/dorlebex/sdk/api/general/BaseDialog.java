/*
 * Wraps Dialog for the SDK's dialogs: the constructor keeps the context for subclasses, openDialog
 * shows through Dialog's own show, and onClosed dismisses.
 */
package com.dorlebex.sdk.api.general;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's dialogs: subclasses show through openDialog and close through onClosed.
 */
public class BaseDialog extends Dialog {

    /**
     * The context the dialog was built with, kept for subclasses that need it after construction.
     */
    protected Context context;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Shows the dialog with Dialog.show, so a subclass may override show() and call this.
     */
    protected void openDialog() {
        super.show();
    }

    /**
     * Dismisses the dialog.
     */
    public void onClosed() {
        dismiss();
    }
}
