/*
 * Pairs a form answer with a ModelChat in package-private fields that have no accessors.
 */
package app.holders;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;

public class FormChatPair {

    ModelFormAnswer answer;
    ModelChat chat;

    public FormChatPair(ModelFormAnswer answer, ModelChat chat) {
        this.answer = answer;
        this.chat = chat;
    }

}
