package app.scan;

/**
 * Holds the listener that receives the next speech recognition result. The counting screen hands
 * it the first result and then clears it.
 */
public class VoiceInputManager {

    private static final VoiceInputManager INSTANCE = new VoiceInputManager();

    public ResultListener callback;

    public static VoiceInputManager getInstance() {
        return INSTANCE;
    }
}
