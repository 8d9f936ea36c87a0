// Stand-in for the speech SDK's error thrown when the engine could not be set up.
package app.translate;

public class SpeechInitException extends Exception {

    public SpeechInitException(String message) {
        super(message);
    }
}
