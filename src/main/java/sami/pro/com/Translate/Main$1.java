package sami.pro.com.Translate;

import android.content.DialogInterface;
import android.content.Intent;

final class Main$1 implements DialogInterface.OnClickListener {
    private Main host;

    Main$1(Main main) {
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
