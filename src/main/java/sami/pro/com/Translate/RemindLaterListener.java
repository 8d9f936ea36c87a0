/*
 * Dismisses the clicked dialog, then restarts Main by starting a new instance and finishing the
 * current one. Which button was pressed is ignored.
 */
package sami.pro.com.Translate;

import android.content.DialogInterface;
import android.content.Intent;

final class RemindLaterListener implements DialogInterface.OnClickListener {
    private Main host;

    RemindLaterListener(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
        host.startActivity(new Intent(host, Main.class));
        host.finish();
    }
}
