package sami.pro.com.Translate;

import android.app.Activity;
import android.os.Bundle;

import app.translate.MainApplication;
import app.translate.SpeechEngine;
import app.translate.SpeechEngineException;
import app.translate.SpeechException;
import app.translate.SpeechInitException;

/**
 * Screen-less activity that speaks the "text" extra in the voice chosen by the "lang" extra and
 * then closes. It finishes on every path: success, unsupported code or failure.
 */
public class Speck extends Activity {
private SpeechEngine engine;
private String text;
private String language;
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
try {
        // The engine is obtained first. If setup fails, nothing is spoken and the activity just
        // closes.
        engine = SpeechEngine.getInstance(this);
        try {
                Bundle extras = getIntent().getExtras();
                // With no extras there is nothing to speak, and control falls through to the final
                // finish().
                if (extras != null) {
                    language = extras.getString("lang");//حفظ قيمة اللغة المراد النطق بها في المتغير
                    text = extras.getString("text");//حفظ قيمة النص المراد النطق به في المتغير
                    //انظر في حالة نطق كل لغة في التوابع
                    if (language.equals("ar")) {
                        Arabic(text);
                    } else if (language.equals("en")) {
                        English(text);
                    } else if (language.equals("fr")) {
                        French(text);
                    } else if (language.equals("ja")) {
                        Japanese(text);
                    } else if (language.equals("ko")) {
                        Korean(text);
                    } else if (language.equals("ru")) {
                        Russian(text);
                    } else if (language.equals("it")) {
                        Italian(text);
                    } else if (language.equals("de")) {
                        German(text);
                    } else if (language.equals("zh-TW")) {
                        // Both Chinese variants share one voice.
                        Chinese(text);
                    } else if (language.equals("zh-CN")) {
                        Chinese(text);
                    } else if (language.equals("es")) {
                        Spanish(text);
                    } else if (language.equals("da")) {
                        Danish(text);
                    } else if (language.equals("pt")) {
                        Portuguese(text);
                    } else if (language.equals("no")) {
                        Norwegian(text);
                    } else if (language.equals("pl")) {
                        Polish(text);
                    } else if (language.equals("tr")) {
                        Turkish(text);
                    } else if (language.equals("nl")) {
                        Dutch(text);
                    } else if (language.equals("cs")) {
                        Czech(text);
                    } else if (language.equals("fi")) {
                        Finnish(text);
                    } else if (language.equals("el")) {
                        Greek(text);
                    } else if (language.equals("hu")) {
                        Hungarian(text);
                    } else {
                        // Codes offered in the settings lists with no voice here, such as hi, ro,
                        // uk or vi, end here without speech.
                        finish();//الخروج في حال كانت اللغة غير مدعومة
                    }
                }
        } catch (SpeechEngineException engineException) {
            // Engine and speech failures are logged and also reported through trackException
            // before closing.
            engineException.printStackTrace();
            MainApplication.getInstance().trackException(engineException);
            finish();//الخروج في حال الخطأ
        } catch (SpeechException speechException) {
            speechException.printStackTrace();
            MainApplication.getInstance().trackException(speechException);
            finish();//الخروج في حال الخطأ
        }
} catch (SpeechInitException initException) {
    // Setup failures are only printed, not reported through trackException.
    initException.printStackTrace();
    finish();//الخروج في حال الخطأ
}
// Reached on every path, including after the finish() calls above. The activity lives only for the
// length of onCreate.
finish();//الخروج في حال تمت القراءة بشكل نهائي
}
/**
 * Each helper writes the voice into engine.config before calling speak. The value stays on the
 * engine, so a speak without setting a voice first would use whichever voice was last chosen.
 */
private void Dutch(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurdutchfemale";//استخدام محرك نطق اللغة الهولندية
    engine.speak(message);//قراءة النص المممرر
}
private void Danish(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurdanishfemale";
    engine.speak(message);
}
private void Norwegian(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurnorwegianfemale";//استخدام محرك نطق اللغة النورويجية
    engine.speak(message);//قراءة النص المممرر
}
private void Polish(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurpolishfemale";//استخدام محرك نطق اللغة البولندية
    engine.speak(message);//قراءة النص المممرر
}
private void Turkish(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurturkishfemale";//استخدام محرك نطق اللغة التركية
    engine.speak(message);//قراءة النص المممرر
}
private void Czech(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurczechfemale";//استخدام محرك نطق اللغة التشيكية
    engine.speak(message);//قراءة النص المممرر
}
private void Finnish(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurfinnishfemale";//استخدام محرك نطق اللغة الفنلندية
    engine.speak(message);//قراءة النص المممرر
}
private void Greek(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurgreekfemale";//استخدام محرك نطق اللغة اليونانية
    engine.speak(message);//قراءة النص المممرر
}
private void Hungarian(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "huhungarianfemale";//استخدام محرك نطق اللغة المجرية
    engine.speak(message);//قراءة النص المممرر
}
private void Spanish(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurspanishfemale";//استخدام محرك نطق اللغة الإسبانية
    engine.speak(message);//قراءة النص المممرر
}
private void Chinese(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "chchinesefemale";//استخدام محرك نطق اللغة الصينية
    engine.speak(message);//قراءة النص المممرر
}
private void German(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurgermanfemale";//استخدام محرك نطق اللغة الألمانية
    engine.speak(message);//قراءة النص المممرر
}
private void Italian(String message) throws SpeechEngineException, SpeechException {
    // This voice name is a male voice, unlike most others here; Arabic below is the other one.
    engine.config.voice = "euritalianmale";//استخدام محرك نطق اللغة الإيطالية
    engine.speak(message);//قراءة النص المممرر
}
private void Portuguese(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "brportuguesefemale";//استخدام محرك نطق اللغة البرتغالية
    engine.speak(message);//قراءة النص المممرر
}
private void Russian(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "rurussianfemale";//استخدام محرك نطق اللغة الروسية
    engine.speak(message);//قراءة النص المممرر
}
private void Korean(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "krkoreanfemale";//استخدام محرك نطق اللغة الكورية
    engine.speak(message);//قراءة النص المممرر
}
private void Japanese(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "jpjapanesefemale";//استخدام محرك نطق اللغة اليابانية
    engine.speak(message);//قراءة النص المممرر
}
private void French(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "eurfrenchfemale";//استخدام محرك نطق اللغة الفرنسية
    engine.speak(message);//قراءة النص المممرر
}
private void English(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "usenglishfemale";//استخدام محرك نطق اللغة الإنكليزية
    engine.speak(message);//قراءة النص المممرر
}
private void Arabic(String message) throws SpeechEngineException, SpeechException {
    engine.config.voice = "arabicmale";//استخدام محرك نطق اللغة العربية
    engine.speak(message);//قراءة النص المممرر
}
}
