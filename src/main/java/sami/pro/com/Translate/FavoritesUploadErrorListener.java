/*
 * Handles a failed favorites upload by going on to Main.checkForUpdate. A failed upload still
 * leads to the update check, and the error itself is neither shown nor kept.
 */
package sami.pro.com.Translate;

import app.translate.Callbacks;
import app.translate.RequestError;

final class FavoritesUploadErrorListener implements Callbacks.ErrorListener {
    private Main host;

    FavoritesUploadErrorListener(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onErrorResponse(RequestError requestError) {
        Main.checkForUpdate(host);
    }
}
