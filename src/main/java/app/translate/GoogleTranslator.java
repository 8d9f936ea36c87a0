/*
 * Fetches translations from Google's public translate endpoint. translate packs the source
 * language, text and target language into a fresh TranslationResult. It wraps a TranslationTask
 * built from the same values in a FutureTask, runs it on a cached thread pool and hands the task
 * back for the caller to wait on. performTranslation is the static worker: it sends a GET, reads
 * the whole body and parses it as a JSON array. It writes the translated text, plus the detected
 * source when that was AUTO, into the given entry and returns it; on a caught failure or a non-200
 * status it returns null.
 */
package app.translate;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.translate.LanguageCodes.InvalidLanguageException;
import app.translate.LanguageCodes.Language;

public class GoogleTranslator {

    private boolean verbose;
    /**
     * Cached pool: threads are created as tasks arrive and idle ones are reused, so concurrent
     * translate calls run in parallel.
     */
    private ExecutorService translationExecutor = Executors.newCachedThreadPool();

    public interface ListHost {
        public ListView getListView();

        public boolean isReady();

        public void refresh();

        public void reset();
    }

    public static final class Settings {
        public boolean debug = false;
    }

    public GoogleTranslator(boolean verbose) throws FileNotFoundException {
        this.verbose = verbose;
    }

    public static TranslationResult performTranslation(Language source, Language dest, String text, TranslationResult translationEntry) throws InvalidLanguageException {
        HttpsURLConnection connection = null;
        try {
            // Language codes come from LanguageCodes.toCode, and the text is URL-encoded as UTF-8,
            // so "a b&c" is sent as "a+b%26c".
            connection = (HttpsURLConnection) new URL("https://translate.googleapis.com/translate_a/single?client=gtx&sl=" + LanguageCodes.toCode(source) + "&tl=" + LanguageCodes.toCode(dest) + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8")).openConnection();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults.
            sslContext.init(null, null, new SecureRandom());
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            // For an HTTP error status getInputStream throws IOException, so that case lands in
            // the catch below rather than at the status check.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            if (connection.getResponseCode() == 200) {
                StringBuilder responseBuilder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        responseBuilder.append(line + "\n");
                    } else {
                        reader.close();
                        JsonParser jsonParser = new JsonParser();
                        String response = responseBuilder.toString();
                        // Element 0 is a list of segments, each starting with its translated text.
                        // Element 2 is the detected source code. The segments' texts are joined.
                        JsonArray jsonArray = (JsonArray) jsonParser.parse(new StringReader(response));
                        // An unknown detected code makes fromCode throw InvalidLanguageException,
                        // which is not among the caught types and so leaves this method.
                        if (translationEntry.originalLanguage == Language.AUTO) {
                            // The detected code must be one that LanguageCodes knows.
                            translationEntry.originalLanguage = LanguageCodes.fromCode(jsonArray.get(2).getAsString());
                        }
                        JsonArray segments = jsonArray.get(0).getAsJsonArray();
                        StringBuilder translated = new StringBuilder();
                        // Example: segments [["Hello. ", ...], ["World", ...]] yield "Hello.
                        // World".
                        for (JsonElement segment : segments) {
                            translated.append(segment.getAsJsonArray().get(0).getAsString());
                        }
                        translationEntry.translatedText = translated.toString();
                        return translationEntry;
                    }
                }
            }
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public final FutureTask<TranslationResult> translate(String textToTranslate, Language source, Language dest) {
        TranslationResult translationEntry = new TranslationResult();
        translationEntry.originalLanguage = source;
        translationEntry.originalText = textToTranslate;
        translationEntry.translatedLanguage = dest;
        if (this.verbose) {
            Logger.getLogger(GoogleTranslator.class.getName()).info("Translating...");
        }
        FutureTask<TranslationResult> task = new FutureTask<>(new TranslationTask(source, dest, textToTranslate, translationEntry));
        // execute returns at once; the caller blocks on the returned FutureTask's get to obtain
        // the result.
        this.translationExecutor.execute(task);
        return task;
    }
}
