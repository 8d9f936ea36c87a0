/*
 * Plain data for one saved row, which TranslationAdapter shows and deletes by id.
 */
package app.translate;

public final class TranslationEntry {
	public String	id;
	public String	text;
	public String	languageCode;
	public String	translation;
}
