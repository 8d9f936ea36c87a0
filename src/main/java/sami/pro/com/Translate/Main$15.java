package sami.pro.com.Translate;

import app.translate.Callbacks;
import app.translate.RequestError;

final class Main$15 implements Callbacks.ErrorListener {
    private Main host;

    Main$15(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onErrorResponse(RequestError requestError) {
        Main.checkForUpdate(host);
    }
}
