/*
 * Posts Main's exported favorites as a form. Volley calls getParams when it builds the body, so
 * Main.exportServerFavorites runs when the request is sent, not when it is constructed. The api
 * field always carries the same value.
 */
package sami.pro.com.Translate;

import java.util.HashMap;
import java.util.Map;

import app.translate.Callbacks;
import app.translate.PostRequest;

final class FavoritesUploadRequest extends PostRequest {
    private Main host;


    FavoritesUploadRequest(Main main, String webUrl, Callbacks.SuccessListener successListener,
            Callbacks.ErrorListener errorListener) {
        super(webUrl, successListener, errorListener);
        this.host = main;
    }

    @Override
    protected final Map<String, String> getParams() {
        Map<String, String> responseMap = new HashMap<String, String>();
        responseMap.put("api", "999");
        responseMap.put("wordsDB", Main.exportServerFavorites(host));

        return responseMap;
    }
}
