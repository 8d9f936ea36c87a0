/*
 * Holds a source and translated text with their languages; toString prints two lines such as
 * "Original text(X): hello" then "Translated text(Y): hola".
 */
package app.translate;

public final class TranslationResult {

	LanguageCodes.Language originalLanguage;
	String originalText;
	LanguageCodes.Language translatedLanguage;

	public String translatedText;

	@Override
	public final String toString() {
		return new StringBuilder("Original text(")
			.append(this.originalLanguage)
			.append("): ")
			.append(this.originalText)
			.append("\nTranslated text(")
			.append(this.translatedLanguage)
			.append("): ")
			.append(this.translatedText)
			.append("\n")
			.toString();
	}
}
