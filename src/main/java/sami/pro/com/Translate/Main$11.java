package sami.pro.com.Translate;

import app.translate.Callbacks;

final class Main$11 implements Callbacks.SuccessListener {
    private Main host;

    Main$11(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onResponse(Object obj) {
        Main.checkForUpdate(host);
    }
}
