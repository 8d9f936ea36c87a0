/*
 * Converts between Language constants and the short codes the translation endpoint uses. toCode
 * reads a table that the static initializer fills once with every constant. fromCode does not use
 * the table; it rebuilds the constant name from the code by upper-casing it and turning hyphens
 * into underscores. The two therefore round-trip only while each code, written that way, equals
 * its constant's name, and every current entry does, including zh-CN and auto.
 */
package app.translate;

import java.util.Hashtable;
import java.util.Locale;

public final class LanguageCodes {
	public enum Language {
		AF, SQ, AR, AZ, EU, BN, BE, BG, CA, ZH_CN, ZH_TW, HR, CS, DA, NL, EN, EO, ET, TL, FI, FR, GL, KA, DE, EL, GU, HT, IW, HI, HU, IS, ID, GA, IT, JA, KN, KO, LA, LV, LT, MK, MS, MT, NO, FA, PL, PT, RO, RU, SR, SK, SL, ES, SW, SV, TA, TE, TH, TR, UK, UR, VI, CY, YI, YO, ZU, AUTO
	}

	/**
	 * Filled only by the static initializer and only read afterwards; Hashtable rejects null keys.
	 */
	private static Hashtable<Language, String> languageNames = new Hashtable<Language, String>();

	/**
	 * Checked exception thrown by fromCode for a code that names no constant.
	 */
	public static final class InvalidLanguageException extends Exception {

		public InvalidLanguageException(final String message) {
			super(message);
		}
	}

	static {
		languageNames.put(Language.AF, "af");
		languageNames.put(Language.SQ, "sq");
		languageNames.put(Language.AR, "ar");
		languageNames.put(Language.AZ, "az");
		languageNames.put(Language.EU, "eu");
		languageNames.put(Language.BN, "bn");
		languageNames.put(Language.BE, "be");
		languageNames.put(Language.BG, "bg");
		languageNames.put(Language.CA, "ca");
		// These two are the only codes with a hyphen. fromCode turns the hyphen back into an underscore.
		languageNames.put(Language.ZH_CN, "zh-CN");
		languageNames.put(Language.ZH_TW, "zh-TW");
		languageNames.put(Language.HR, "hr");
		languageNames.put(Language.CS, "cs");
		languageNames.put(Language.DA, "da");
		languageNames.put(Language.NL, "nl");
		languageNames.put(Language.EN, "en");
		languageNames.put(Language.EO, "eo");
		languageNames.put(Language.ET, "et");
		languageNames.put(Language.TL, "tl");
		languageNames.put(Language.FI, "fi");
		languageNames.put(Language.FR, "fr");
		languageNames.put(Language.GL, "gl");
		languageNames.put(Language.KA, "ka");
		languageNames.put(Language.DE, "de");
		languageNames.put(Language.EL, "el");
		languageNames.put(Language.GU, "gu");
		languageNames.put(Language.HT, "ht");
		languageNames.put(Language.IW, "iw");
		languageNames.put(Language.HI, "hi");
		languageNames.put(Language.HU, "hu");
		languageNames.put(Language.IS, "is");
		languageNames.put(Language.ID, "id");
		languageNames.put(Language.GA, "ga");
		languageNames.put(Language.IT, "it");
		languageNames.put(Language.JA, "ja");
		languageNames.put(Language.KN, "kn");
		languageNames.put(Language.KO, "ko");
		languageNames.put(Language.LA, "la");
		languageNames.put(Language.LV, "lv");
		languageNames.put(Language.LT, "lt");
		languageNames.put(Language.MK, "mk");
		languageNames.put(Language.MS, "ms");
		languageNames.put(Language.MT, "mt");
		languageNames.put(Language.NO, "no");
		languageNames.put(Language.FA, "fa");
		languageNames.put(Language.PL, "pl");
		languageNames.put(Language.PT, "pt");
		languageNames.put(Language.RO, "ro");
		languageNames.put(Language.RU, "ru");
		languageNames.put(Language.SR, "sr");
		languageNames.put(Language.SK, "sk");
		languageNames.put(Language.SL, "sl");
		languageNames.put(Language.ES, "es");
		languageNames.put(Language.SW, "sw");
		languageNames.put(Language.SV, "sv");
		languageNames.put(Language.TA, "ta");
		languageNames.put(Language.TE, "te");
		languageNames.put(Language.TH, "th");
		languageNames.put(Language.TR, "tr");
		languageNames.put(Language.UK, "uk");
		languageNames.put(Language.UR, "ur");
		languageNames.put(Language.VI, "vi");
		languageNames.put(Language.CY, "cy");
		languageNames.put(Language.YI, "yi");
		languageNames.put(Language.YO, "yo");
		languageNames.put(Language.ZU, "zu");
		languageNames.put(Language.AUTO, "auto");
	}

	/**
	 * Returns the table's code, e.g. ZH_TW gives "zh-TW" and AUTO gives "auto"; a null argument
	 * throws NullPointerException from Hashtable's containsKey.
	 */
	static String toCode(final Language language) {
		if (languageNames.containsKey(language)) {
			return languageNames.get(language);
		} else {
			return null;
		}
	}

	/**
	 * Matching ignores case and accepts either separator, so "EN", "en", "zh-cn" and "zh_CN" all
	 * resolve. "fr-FR" becomes FR_FR, which is no constant, so it prints the stack trace and
	 * throws InvalidLanguageException.
	 */
	public static Language fromCode(String code) throws InvalidLanguageException {
		try {
			// valueOf needs the exact constant name, upper-cased in the root locale (in a Turkish
			// locale "id" would become "İD"). A null code throws NullPointerException, which is
			// not wrapped.
			return Language.valueOf(code.toUpperCase(Locale.ROOT).replace('-', '_'));
		} catch (IllegalArgumentException iaex) {
			iaex.printStackTrace();
			throw new InvalidLanguageException("Invalid language " + code);
		}
	}
}
