package state;

import app.holders.FormAnswerHolder;

/**
 * App-wide state kept for the life of the process, reached as AppState.Companion.getInstance().
 * It holds the form answer that was shown last.
 */
public final class AppState {
    public static final Companion Companion = new Companion();
    private static final AppState instance = new AppState();

    private final FormAnswerHolder formAnswerHolder = new FormAnswerHolder(null, null, null);

    private AppState() {
    }

    public FormAnswerHolder getFormAnswerHolder() {
        return formAnswerHolder;
    }

    public static final class Companion {
        private Companion() {
        }

        public AppState getInstance() {
            return instance;
        }
    }
}
