/*
 * Wraps one translation's inputs so it can run as a Callable. The constructor only stores the two
 * languages, the text and the result object. call hands all four to
 * GoogleTranslator.performTranslation, returns what it returns and passes on its
 * InvalidLanguageException.
 */
package app.translate;

import java.util.concurrent.Callable;

import app.translate.LanguageCodes.InvalidLanguageException;
import app.translate.LanguageCodes.Language;

/**
 * One translation run by GoogleTranslator.translate on its thread pool.
 */
final class TranslationTask implements Callable<TranslationResult> {

    private final Language source;
    private final Language dest;
    private final String text;
    private final TranslationResult entry;

    TranslationTask(Language source, Language dest, String text, TranslationResult entry) {
        this.source = source;
        this.dest = dest;
        this.text = text;
        this.entry = entry;
    }

    @Override
    public TranslationResult call() throws InvalidLanguageException {
        return GoogleTranslator.performTranslation(source, dest, text, entry);
    }
}
