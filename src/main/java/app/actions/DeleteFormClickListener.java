/*
 * Asks the user to confirm deleting a form or discarding a draft, then deletes the chat behind it.
 * The confirm card is built with CardConfigBuilder and shown through ConfirmBoxDialogFragment, and
 * its state handler does the work. Chats not in the sent state are removed from the local database
 * at once with their stored comment, and the activity may finish. Sent chats are handed to a
 * background JobDeleteForm on the job queue.
 */
package app.actions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.callbacks.Callback;
import app.formfields.CardConfigBuilder;
import app.util.AppUtils;
import app.util.CommentStore;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jobs.JobDeleteForm;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;
import di.AppComponent;
import validation.ValidationUtils;

import java.sql.SQLException;

public class DeleteFormClickListener implements View.OnClickListener
{
    ModelFormAnswerSummary form;
    Context context;
    ModelChat              chat;
    /**
     * Only picks the dialog wording; whether deletion is local is decided later from the chat's
     * own state.
     */
    boolean isDraft;
    /**
     * When true and the context is a BaseActivity2, that activity finishes after a local delete;
     * job-queue deletes never finish it.
     */
    boolean finishOnDelete;
    public DeleteFormClickListener ( ModelFormAnswerSummary form , ModelChat chat,boolean isDraft,
                                     boolean finishOnDelete,Context  context)
    {
        this.form                           = form;
        this.context    = context;
        this.chat                           = chat;
        this.isDraft                  = isDraft;
        this.finishOnDelete = finishOnDelete;
    }

    /**
     * Shows the same confirmation without a real click; onClick does not read its view argument.
     */
    public void triggerClick()
    {
        onClick( null );
    }

    @Override
    @SuppressLint ( "ResourceType" )
    public void onClick ( View v )
    {
        String title = context.getString( R.string.would_you_like_to_delete_this_form );
        String positiveLabel = context.getString( R.string.delete );
        if ( isDraft )
        {
            title = context.getString( R.string.do_you_want_to_discard_this_draft );
            positiveLabel = context.getString( R.string.discard );
        }
        String negativeLabel = context.getString( R.string.cancel );

        TextConfiguration textConfiguration = CardConfigBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary) , "Small_Medium" , "" , "");

        CardConfigBuilder mCardConfig = new CardConfigBuilder()
            .setTextWithConfig(title , textConfiguration)
            .setIcon(R.drawable.exclamation_icon , 60 , 60)
			.setSecondaryText(positiveLabel)
			.setActionText(negativeLabel)
			.setStateHandler(new Callback()
            {
                @Override
                public void onComplete ()
                {
					Log.d( "deleting" , "deleting" );
					boolean isCouldNotBeSent = ModelChat.isInSubmissionFailedState( chat );
					boolean isDraft = ModelChat.isInDraftState( chat );
					// Any chat not in the sent state takes the local branch with no server job.
					boolean isNotSent = ! ModelChat.isInSentState( chat );

                    if ( isCouldNotBeSent || isDraft || isNotSent )
                    {
                        try
                        {
							Log.d( "deleting" , "deleting without job queue" );
                            AppComponent.Companion.getInstance().getChatDao().deleteChat( chat );
							// The comment key is the chat id's SHA-256 narrowed to an int by
							// intValue; a key of zero is skipped.
							if ( ValidationUtils.isValidId(chat.getChatId().toString()) )
							{
								int chatCommentId = AppUtils.sha256( chat.getChatId().toString() ).intValue();
								if ( chatCommentId != 0 ) CommentStore.deleteComment( chatCommentId );
							}
                            if ( finishOnDelete && context instanceof BaseActivity2 )
                                ( (BaseActivity2) context ).finish();
                        }
                        catch ( SQLException e )
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
						Log.d( "deleting" , "deleting with job queue" );
                        ApplicationFile.getInstance().getJobQueue().addJobInBackground( new JobDeleteForm( form , chat ) );
                    }
                }
            });

        // The dialog is attached to the application's stored context, not this listener's context,
        // and that stored context must be a BaseActivity2 or the cast fails.
        FragmentManager fm = ( (BaseActivity2) ApplicationFile.getInstance().getStoredContext() ).getSupportFragmentManager();
        ConfirmBoxDialogFragment.newInstance(mCardConfig , fm , "");
    }
}
