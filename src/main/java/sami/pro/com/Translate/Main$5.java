package sami.pro.com.Translate;

import android.content.DialogInterface;

/**
 * "Update now" on the optional update: opens the app's store page and dismisses the dialog.
 */
final class Main$5 implements DialogInterface.OnClickListener {
    private Main host;

    Main$5(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        Main$4.openStorePage(host);
        dialogInterface.dismiss();
    }
}
