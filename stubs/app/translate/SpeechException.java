// Stand-in for the speech SDK's error thrown when there is nothing to speak.
package app.translate;

public class SpeechException extends Exception {

    public SpeechException(String message) {
        super(message);
    }
}
