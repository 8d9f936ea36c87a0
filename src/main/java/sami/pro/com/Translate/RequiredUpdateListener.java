/*
 * Sends the user to the app's store listing. openStorePage is static so that
 * OptionalUpdateListener can share it, and only this listener also finishes Main.
 */
package sami.pro.com.Translate;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Update now" on the required update: opens the app's store page and closes Main.
 */
final class RequiredUpdateListener implements DialogInterface.OnClickListener {
    private Main host;

    RequiredUpdateListener(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        openStorePage(host);
        host.finish();
    }

    /**
     * Tries the market: scheme first. When no installed app handles it, the
     * ActivityNotFoundException is caught and the same listing is opened by its web address
     * instead.
     */
    static void openStorePage(Main main) {
        try {
            main.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "sami.pro.com.Translate")));
        } catch (ActivityNotFoundException e) {
            main.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + "sami.pro.com.Translate")));
        }
    }
}
