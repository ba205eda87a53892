/*
 * Bundles a form answer with a payload of any type and a string key, all given to the constructor.
 * Only the answer can be replaced later, through setAnswer.
 */
package app.holders;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelFormAnswer;

public class FormAnswerHolder {

    ModelFormAnswer answer;
    Object payload;
    String key;
    /**
     * Stays null until setAction is called, since no constructor sets it.
     */
    Action action;

    public FormAnswerHolder(ModelFormAnswer answer, Object payload, String key) {
        this.answer = answer;
        this.payload = payload;
        this.key = key;
    }

    public Object getPayload() {
        return payload;
    }

    public String getKey() {
        return key;
    }

    public ModelFormAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(ModelFormAnswer answer) {
        this.answer = answer;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
