// Stand-in for the speech SDK's engine: hands the text on to Android's TextToSpeech in the
// language of the chosen voice.
package app.translate;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SpeechEngine implements TextToSpeech.OnInitListener {

    /** The language of each voice name. */
    private static final Map<String, Locale> VOICES = new HashMap<>();

    static {
        VOICES.put("arabicmale", new Locale("ar"));
        VOICES.put("usenglishfemale", Locale.US);
        VOICES.put("eurfrenchfemale", Locale.FRANCE);
        VOICES.put("jpjapanesefemale", Locale.JAPAN);
        VOICES.put("krkoreanfemale", Locale.KOREA);
        VOICES.put("rurussianfemale", new Locale("ru", "RU"));
        VOICES.put("euritalianmale", Locale.ITALY);
        VOICES.put("eurgermanfemale", Locale.GERMANY);
        VOICES.put("chchinesefemale", Locale.CHINA);
        VOICES.put("eurspanishfemale", new Locale("es", "ES"));
        VOICES.put("eurdutchfemale", new Locale("nl", "NL"));
        VOICES.put("eurdanishfemale", new Locale("da", "DK"));
        VOICES.put("brportuguesefemale", new Locale("pt", "BR"));
        VOICES.put("eurnorwegianfemale", new Locale("no", "NO"));
        VOICES.put("eurpolishfemale", new Locale("pl", "PL"));
        VOICES.put("eurturkishfemale", new Locale("tr", "TR"));
        VOICES.put("eurczechfemale", new Locale("cs", "CZ"));
        VOICES.put("eurfinnishfemale", new Locale("fi", "FI"));
        VOICES.put("eurgreekfemale", new Locale("el", "GR"));
        VOICES.put("huhungarianfemale", new Locale("hu", "HU"));
    }

    private static SpeechEngine instance;

    private final Context context;
    private final TextToSpeech textToSpeech;
    private boolean ready;
    private String pendingText;
    private Locale pendingLocale;
    public final Config config = new Config();

    private SpeechEngine(Context context) {
        this.context = context;
        textToSpeech = new TextToSpeech(context, this);
    }

    /** One engine per application (the activity may finish while the engine still speaks). */
    public static synchronized SpeechEngine getInstance(Activity activity) throws SpeechInitException {
        Context application = activity.getApplicationContext();
        if (instance == null || instance.context != application) {
            try {
                instance = new SpeechEngine(application);
            } catch (RuntimeException e) {
                SpeechInitException failure = new SpeechInitException("Text-to-speech could not be set up");
                failure.initCause(e);
                throw failure;
            }
        }
        return instance;
    }

    /** Speaks the text in the language of config.voice, once the text-to-speech engine is ready. */
    public synchronized void speak(String text) throws SpeechEngineException, SpeechException {
        if (text == null || text.isEmpty()) {
            throw new SpeechException("No text to speak");
        }
        Locale locale = VOICES.get(config.voice);
        if (locale == null) {
            throw new SpeechEngineException("No language for the voice " + config.voice);
        }
        if (ready) {
            say(text, locale);
        } else {
            pendingText = text;
            pendingLocale = locale;
        }
    }

    @Override
    public synchronized void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            Log.e("SpeechEngine", "Text-to-speech failed to start: " + status);
            pendingText = null;
            return;
        }
        ready = true;
        if (pendingText != null) {
            say(pendingText, pendingLocale);
            pendingText = null;
        }
    }

    private void say(String text, Locale locale) {
        textToSpeech.setLanguage(locale);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    public static final class Config {
        /** The voice name; its language is the one spoken. */
        public String voice;
    }
}
