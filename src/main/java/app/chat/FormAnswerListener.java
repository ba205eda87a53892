/*
 * Callback that receives a form together with the answer submitted for it.
 */
package app.chat;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;

public interface FormAnswerListener {
    void onFormSubmitted(final ModelForm form, final ModelFormAnswer answer);
}
