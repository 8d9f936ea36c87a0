package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.translate.LanguageCodes.InvalidLanguageException;
import app.translate.LanguageCodes.Language;
import standin.StandInServer;

/** GoogleTranslator and LanguageCodes, the JSON parser and writers. */
public class LibraryTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void googleTranslatorTranslatesAndDetectsTheSource() throws Exception {
        GoogleTranslator translator = new GoogleTranslator(false);
        // one segment a sentence, all kept
        assertEquals("bonjour monde. merci!", translator.translate("hello world. thanks!", Language.EN, Language.FR).get().translatedText);
        TranslationResult detected = translator.translate("danke", Language.AUTO, Language.ES).get();
        assertEquals("gracias", detected.translatedText);
        assertEquals(Language.DE, detected.originalLanguage);
    }

    @Test
    public void languageCodesMapBothWaysAndRejectUnknownCodes() throws Exception {
        assertEquals("zh-TW", LanguageCodes.toCode(Language.ZH_TW));
        for (Language language : Language.values()) {
            assertEquals(language, LanguageCodes.fromCode(LanguageCodes.toCode(language)));
        }
        try {
            LanguageCodes.fromCode("xx");
            fail();
        } catch (InvalidLanguageException expected) {
        }
    }

    @Test
    public void parserReadsNestedValuesAndWritersRoundTrip() throws Exception {
        JsonParser parser = new JsonParser();
        JsonObject object = (JsonObject) parser.parse(new StringReader(
                "{\"s\": \"q\\\"b\\\\s\\/\\n\\t\\u00e9\\u0001\", \"a\": [-12, 3.5e2, 0.25, 12345678901234567890,"
                + " true, false, null, {\"o\": []}], \"e\": {}}"));
        assertEquals("q\"b\\s/\n\t\u00e9\u0001", object.get("s"));
        assertEquals(Arrays.asList(-12L, 350.0, 0.25, 1.2345678901234567e19, true, false, null,
                Collections.singletonMap("o", Collections.emptyList())), object.get("a"));
        assertEquals(Collections.emptyMap(), object.get("e"));
        assertEquals(object, parser.parse(new StringReader(object.toJson())));
        JsonArray array = (JsonArray) object.get("a");
        assertEquals(array, parser.parse(new StringReader(array.toJson())));
        assertEquals(7L, parser.parse(new StringReader(" 7 ")));

        for (String bad : new String[] { "", "{\"a\": 1", "[1] 2", "{1: 2}", "]", "\"open", "\"\\x\"", "tru", "01" }) {
            try {
                parser.parse(new StringReader(bad));
                fail(bad);
            } catch (Exception expected) {
                assertTrue(bad, expected instanceof JsonParseException);
            }
        }
    }
}
