// Stand-in for the speech SDK's error thrown when the engine cannot speak with the chosen voice.
package app.translate;

public class SpeechEngineException extends Exception {

    public SpeechEngineException(String message) {
        super(message);
    }
}
