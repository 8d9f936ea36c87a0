package sami.pro.com.Translate;

import android.content.DialogInterface;

/**
 * "Update now" on the optional update: opens the app's store page and dismisses the dialog.
 */
final class OptionalUpdateListener implements DialogInterface.OnClickListener {
    private Main host;

    OptionalUpdateListener(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        RequiredUpdateListener.openStorePage(host);
        dialogInterface.dismiss();
    }
}
