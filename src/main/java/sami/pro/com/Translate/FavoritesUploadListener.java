/*
 * On a successful upload, ignores the response body and goes on to Main.checkForUpdate for the
 * host activity.
 */
package sami.pro.com.Translate;

import app.translate.Callbacks;

final class FavoritesUploadListener implements Callbacks.SuccessListener {
    private Main host;

    FavoritesUploadListener(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onResponse(Object obj) {
        Main.checkForUpdate(host);
    }
}
