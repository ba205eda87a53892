/*
 * Opens a member-actions dialog for one group member and wires each action to a server call or a
 * screen. onClick looks up the viewer's own membership and the member's stored contact, inflates
 * the dialog, and shows or hides role buttons by comparing the member's role with the viewer's.
 * Role changes and removal call GroupApi and, on a success message, update the local member row
 * and post GroupMembersChangedEvent. Messaging and profile viewing go through handleUserAction,
 * which falls back to fetchContactThenAct to download the contact and then retries.
 * AliasSaveCallback shares the dialog field and dismisses it.
 */
package app.actions;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.InviteApi;
import app.api.ResultCallback;
import app.api.SocialCallback;
import events.GroupMembersChangedEvent;
import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.ViewUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.forwardMessage.ValueHolder;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.policeERP.R;
import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;
import de.greenrobot.event.EventBus;
import validation.ValidationUtils;
import rx.tasks.RxTaskRunner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class GroupMemberActionsListener implements View.OnClickListener
{
    GroupApi api;
    ModelGroupMember member;
    ModelGroup       group;
    Context context;
    MasterPreferences                     session;
    Dao<ModelGroupMember, String> memberDao;
    /**
     * Supplied by the caller; each contact fetch task is added here so the caller can dispose it.
     */
    private CompositeDisposable disposables;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Contact of the member being shown; loaded from the local store on each click and replaced
     * when a profile is fetched. Messaging needs it to be a valid contact.
     */
    private ModelContact contact;
    /**
     * Created anew on each onClick and read by the button handlers and by AliasSaveCallback to
     * close it.
     */
    Dialog               dialog;
    String source;

    /**
     * Resolves the member DAO, the GroupApi service and the session once, so every dialog built by
     * this listener reuses them.
     */
    public GroupMemberActionsListener(Context context, ModelGroupMember member, ModelGroup group,
                                     String source, CompositeDisposable disposables)
    {
        this.context = context;
        this.member = member;
        this.group = group;
        this.disposables = disposables;
        memberDao = AppComponent.Companion.getInstance().getGroupMemberDao()
                .getDao();
        api = ApiClient.getInstance().createService(GroupApi.class);
        session = ApplicationFile.getInstance().getSession();
        this.source = source;
    }

    /**
     * Routes the two actions viewUserProfile and messageUser; any other action string does
     * nothing. A profile opens when the user is stored as a contact; a chat also needs the contact
     * field to be valid. When a needed record is missing it fetches it if the network is up,
     * otherwise it shows the no-internet toast. The fetch calls back here only when the check in
     * fetchContactThenAct guarantees the direct branch, so it never fetches twice in a row.
     */
    private void handleUserAction(UUID userId, String action)
    {
        if (action.equals("viewUserProfile")) {
            if (AppComponent.Companion.getInstance().getContactDao().hasContact(userId))
                openProfile(userId);
            else if (AppUtils.isNetworkConnected()) fetchContactThenAct(userId, action);
            else ViewUtilities.showLongToastResource(R.string.no_internet_connection);
        } else if (action.equals("messageUser")) {
            // An invalid or missing contact field triggers a fetch even when the user is already
            // stored, since the chat screen is opened from that field.
            if (ValidationUtils.isValidContact(contact)) {
                if(AppComponent.Companion.getInstance().getContactDao().hasContact(userId))
                    startChat();
                else if (AppUtils.isNetworkConnected()) fetchContactThenAct(userId, action);
                else ViewUtilities.showLongToastResource(R.string.no_internet_connection);
            }
            else if (AppUtils.isNetworkConnected()) fetchContactThenAct(userId, action);
            else ViewUtilities.showLongToastResource(R.string.no_internet_connection);
        }
    }

    /**
     * Runs fetchContactDetails as an RxTaskRunner task, showing a progress indicator from onStart
     * until onResult or onError. onResult re-enters handleUserAction only when the returned user
     * is now stored and, for messageUser, the contact field is valid; otherwise, or on any error,
     * it shows the no-user-found toast.
     */
    private void fetchContactThenAct(UUID userId, final String action)
    {
        // The returned disposable joins the caller's CompositeDisposable so disposing that set
        // stops the task.
        disposables.add(new RxTaskRunner<UUID, UUID>()
                              .executeFunction(new RxTaskRunner.Task<UUID, UUID>(userId)
                              {
                                  @Override
                                  public void onStart()
                                  {
                                      super.onStart();
                                      AppUtils.showProgressOnUiThread(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.fetching_details));
                                  }

                                  @Override
                                  public UUID compute(UUID contactUserId)
                                  {
                                      return fetchContactDetails(contactUserId);
                                  }

                                  @Override
                                  public void onResult(UUID result)
                                  {
                                      super.onResult(result);
                                      AppUtils.dismissProgressOnUiThread();
                                      boolean ready = AppComponent.Companion.getInstance().getContactDao().hasContact(result)
                                              && (!action.equals("messageUser") || ValidationUtils.isValidContact(contact));
                                      if (ready) handleUserAction(result, action);
                                      else ViewUtilities.showLongToastResource(R.string.no_user_found);
                                  }

                                  @Override
                                  public void onError(Throwable error)
                                  {
                                      AppUtils.dismissProgressOnUiThread();
                                      ViewUtilities.showLongToastResource(R.string.no_user_found);
                                  }
                              }));
    }

    /**
     * Fetches the user's profile synchronously and returns the user id held by the contact field
     * afterwards. On completion the first entry of the profile's companyDetails list becomes the
     * new contact, with that entry's officialEmail as its email; it is then typed COLLEAGUE and
     * saved. The valueHolder flag ends true only after onComplete ran.
     */
    private UUID fetchContactDetails(UUID userId)
    {
        ValueHolder                valueHolder = new ValueHolder();
        retrofit2.Call<SPResult> call = ApiClient.getInstance().createService(InviteApi.class).getUserProfile( userId );
        final ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        ApiClient.executeSyncWithCallback( call , new SocialCallback()
        {
            @Override
            public void onComplete ( SPResult spResult )
            {
                HashMap profile = objectMapper.convertValue( spResult.getResponse() , HashMap.class );

                final ArrayList details = (ArrayList) profile.get( "companyDetails" );

                if ( ValidationUtils.isNonEmpty( details ) )
                {
                    HashMap detail = (HashMap) details.get( 0 );
                    // String.valueOf turns a missing officialEmail into the text null rather than
                    // a null reference.
                    String email    = String.valueOf( detail.get( "officialEmail" ) );
                    // Jackson maps the entry's keys onto ModelContact properties; the email is
                    // then set separately from officialEmail.
                    contact = ApplicationFile.getInstance().getObjectMapper().convertValue( details.get( 0 ) , ModelContact.class );
                    contact.setEmail(email);
                    setContact(contact);
                    }
                // This runs whether or not a new contact was read, so with an empty companyDetails
                // list it retypes and saves the contact already held.
                contact.setType("COLLEAGUE");
                try
                {
                    AppComponent.Companion.getInstance().getContactDao().saveContact(contact);
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
                // True only on this path; onError and onSuccess both leave the flag false.
                valueHolder.setFlag( true );
            }
            @Override
            public void onError ( Throwable throwable )
            {
                valueHolder.setValue( new SPResult() );
                valueHolder.setFlag( false );
            }
            @Override
            public void onSuccess ( SPResult spResult )
            {
                valueHolder.setValue( spResult );
                valueHolder.setFlag( false );
            }
        } );
        return contact.getUserId();
    }

    /**
     * Opens the chat from the contact field, not from a user id, so that field must already hold
     * this member's contact.
     */
    private void startChat()
    {
        ActivityNavigator.openChatScreen(context , contact);
    }
    private void openProfile(UUID userUUID) {
        UserProfileActivity.start( context , userUUID.toString() , false);
    }


    public void setContact(ModelContact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick ( View v )
    {
        AppComponent accessor = AppComponent.Companion.getInstance();

        // The viewer's own membership in this group; when it is absent, no dialog is built at all.
        ModelGroupMember loggedInMember = accessor
                .getGroupMemberDao()
                .getGroupMember(group.getGroupId(), ApplicationFile.getInstance()
                        .getSession()
                        .getLoggedInUserId());

        // Lets the message action start a chat without fetching; a database error leaves the
        // previous contact in place.
        try {
            setContact(accessor.getContactDao().findByUserId(member.getUserId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if ( loggedInMember != null )
        {
            // A fresh dialog is built on every click, so visibility choices never carry over from
            // an earlier member.
            dialog = new Dialog( context );
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            dialog.setContentView( R.layout.dialog_set_unset_admin_block_group_member );
            TextView groupNameTextView = dialog.findViewById( R.id.textViewEnterGroupName );
            groupNameTextView.setText( group.getLocalisedName() );
            TextView   groupMemberTextView             = dialog.findViewById( R.id.groupMemberTxt );
            // The member name appears in parentheses, e.g. a user named Sam shows as (Sam).
            groupMemberTextView.setText( String.format( "(%s)" , member.getUserName() ) );
            TextView   setAsAdminTextView              = dialog.findViewById( R.id.setAsAdminBtn );
            TextView   removeAsAdminTextView           = dialog.findViewById( R.id.removeAsAdminBtn );
            TextView   removeGroupMemberTextView       = dialog.findViewById( R.id.buttonRemovingGroupMember );
            TextView   setAsSuperAdminTextView         = dialog.findViewById( R.id.buttonSetAsSuperAdmin );
            TextView   setAliasTextView                = dialog.findViewById( R.id.add_alias_textView );
            TextView   removeAsSuperAdminTextView      = dialog.findViewById( R.id.buttonRemoveAsSuperAdmin );
            RelativeLayout setAliasLayout = dialog.findViewById( R.id.setAliasLayout );
            ImageView doneAliasButton = setAliasLayout.findViewById( R.id.doneAliasButton );
            ImageView clearAliasButton = setAliasLayout.findViewById( R.id.clearAliasButton );
            EditText aliasEditText = setAliasLayout.findViewById( R.id.addAliasEditText );
            TextView messageUserTextView = dialog.findViewById( R.id.message_user_text_view );
            TextView viewProfileTextView = dialog.findViewById( R.id.view_profile_text_view );

            messageUserTextView.setText(context.getString(R.string.message_group_member , member.getUserName()));
            viewProfileTextView.setText(context.getString(R.string.view_group_member , member.getUserName()));
            removeGroupMemberTextView.setText( context.getString(R.string.remove_group_member , member.getUserName()));

            // Compares user ids, so the viewer is recognised even when the member object is a
            // different instance.
            boolean isCurrentUser = member.getUserId()
                                          .equals( loggedInMember.getUserId() );
            // These hides are partly overridden by the role switch below, but the dialog is never
            // shown for the current user anyway.
            if ( isCurrentUser )
            {
                messageUserTextView.setVisibility( View.GONE );
                viewProfileTextView.setVisibility( View.GONE );
                removeAsAdminTextView.setVisibility( View.GONE );
                setAsAdminTextView.setVisibility( View.GONE );
                setAsSuperAdminTextView.setVisibility( View.GONE );
                removeAsSuperAdminTextView.setVisibility( View.GONE );
                removeGroupMemberTextView.setVisibility( View.GONE );
            }
            // check for member role : only admins can remove users/admins and change admin rights
            switch ( member.getRole() )
            {
                // For a plain member, admins and superadmins may remove them or make them
                // superadmin; messaging and viewing are offered, and remove-admin and
                // remove-superadmin are hidden. Set-as-admin is hidden only for a plain-user
                // viewer and otherwise keeps its layout visibility, stretched to full width.
                case "USER":
                    if ( loggedInMember.isSuperAdmin()
                            || loggedInMember.isAdmin() )
                    {
                        removeGroupMemberTextView.setVisibility( View.VISIBLE );
                        setAsSuperAdminTextView.setVisibility( View.VISIBLE );
                    }
                    else
                    {
                        removeGroupMemberTextView.setVisibility( View.GONE );
                        setAsSuperAdminTextView.setVisibility( View.GONE );
                    }
                    if ( loggedInMember.isUser() )
                    {
                        setAsAdminTextView.setVisibility( View.GONE );
                        removeAsAdminTextView.setVisibility( View.GONE );
                    }
                    messageUserTextView.setVisibility( View.VISIBLE );
                    viewProfileTextView.setVisibility( View.VISIBLE );
                    removeAsAdminTextView.setVisibility( View.GONE );
                    removeAsSuperAdminTextView.setVisibility( View.GONE );
                    // The cast assumes the button sits in a LinearLayout; widening to MATCH_PARENT
                    // fills the row left by hidden buttons.
                    LinearLayout.LayoutParams setAsAdminTextViewLayoutParams = (LinearLayout.LayoutParams) setAsAdminTextView.getLayoutParams();
                    setAsAdminTextViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    setAsAdminTextView.setLayoutParams(setAsAdminTextViewLayoutParams);
                    break;

                // For an admin member only remove-admin can appear, and only when the viewer is
                // not a plain user; it is then widened to the full row. Message and profile keep
                // their layout visibility here.
                case "ADMIN":
                    if(loggedInMember.isUser()) removeAsAdminTextView.setVisibility(View.GONE);
                    else removeAsAdminTextView.setVisibility(View.VISIBLE);
                    setAsSuperAdminTextView.setVisibility(View.GONE);
                    removeAsSuperAdminTextView.setVisibility(View.GONE);
                    removeGroupMemberTextView.setVisibility(View.GONE);
                    setAsAdminTextView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams removeAsAdminTextViewLayoutParams = (LinearLayout.LayoutParams) removeAsAdminTextView.getLayoutParams();
                    removeAsAdminTextViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    removeAsAdminTextView.setLayoutParams(removeAsAdminTextViewLayoutParams);
                    break;


                // Remove-superadmin shows only when the viewer is neither a plain user nor an
                // ADMIN, e.g. a SUPERADMIN viewer; every other role button is hidden.
                case "SUPERADMIN":
                    boolean isCurrentUserNeitherAdminNorUser = !loggedInMember.isUser() && !loggedInMember.getRole().equals("ADMIN");
                    removeAsSuperAdminTextView.setVisibility( isCurrentUserNeitherAdminNorUser ? View.VISIBLE : View.GONE );
                    setAsAdminTextView.setVisibility( View.GONE );
                    removeAsAdminTextView.setVisibility( View.GONE );
                    removeGroupMemberTextView.setVisibility( View.GONE );
                    setAsSuperAdminTextView.setVisibility( View.GONE );
                    break;
            }

            // Each action closes the dialog first and then starts its work, so the dialog is gone
            // before any toast or screen from the action appears.
            messageUserTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    handleUserAction(member.getUserId(), "messageUser");
                }
            });

            viewProfileTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    handleUserAction(member.getUserId(), "viewUserProfile");
                }
            });

            removeAsAdminTextView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick ( View v )
                {
                    dialog.dismiss();
                    // The server's message text selects the outcome: only the exact text Revoked
                    // admin access demotes the local member to USER, saves it and posts the change
                    // event; any other message is only toasted.
                    ApiClient.enqueueWithSuccessOnly( api.removeAdmin(group.getGroupId(), member.getUserId() ) , R.string.removeAsAdmin, new ResultCallback()
                    {
                        @Override
                        public void execute ( SPResult spResult )
                        {
                            String result = spResult.getMessage();
                            Toast.makeText( context , spResult.getMessage() , Toast.LENGTH_SHORT ).show();
                            switch ( result )
                            {
                                case "Revoked admin access" :
                                    member.setRole( "USER" );
                                    AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember( member );
                                    eventBus.post( new GroupMembersChangedEvent() );
                                    break;

                                default :

                            }
                        }
                    } );
                }
            } );

            setAsAdminTextView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick ( View v )
                {
                    dialog.dismiss();
                    // Keyed on the exact text Granted admin access, which stores the role ADMIN;
                    // the label argument is resolved here from the localized context rather than
                    // passed as a resource id.
                    ApiClient.enqueueWithSuccessOnly( api.addAdmin( group.getGroupId(), member.getUserId() ), ApplicationFile.getInstance().getLocalizedContext().getString( R.string.setting_as_admin ), new ResultCallback()
                    {
                        @Override
                        public void execute ( SPResult spResult )
                        {
                            String result = spResult.getMessage();
                            Toast.makeText( context , result, Toast.LENGTH_SHORT ).show();
                            switch ( result )
                            {
                                case "Granted admin access" :
                                    member.setRole( "ADMIN" );
                                    AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember( member );
                                    eventBus.post( new GroupMembersChangedEvent() );
                                    break;
                                default :

                            }
                        }
                    } );
                }
            } );

            removeGroupMemberTextView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick ( View v )
                {
                    dialog.dismiss();
                    // Removal does not check the message: any successful response is toasted, the
                    // local row is deleted by the member's own group id and user id, and the
                    // change event is posted.
                    ApiClient.enqueueWithSuccessOnly( api.removeMember( group.getGroupId(), member.getUserId() ), R.string.removing_group_member, new ResultCallback()
                    {
                        @Override
                        public void execute ( SPResult spResult )
                        {
                            if(member == null)   return;
                            Toast.makeText( context, spResult.getMessage(), Toast.LENGTH_SHORT ).show();
                            AppComponent.Companion.getInstance().getGroupMemberDao().removeMember(member.getGroupId() , member.getUserId() );
                            eventBus.post( new GroupMembersChangedEvent() );
                        }
                    } );
                }
            } );

            setAsSuperAdminTextView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick ( View v )
                {
                    dialog.dismiss();
                    // Only the exact text Granted superadmin access sets the role to SUPERADMIN
                    // locally.
                    ApiClient.enqueueWithSuccessOnly( api.addSuperAdmin( group.getGroupId(), member.getUserId() ), ApplicationFile.getInstance().getLocalizedContext().getString( R.string.setting_as_super_admin ), new ResultCallback()
                    {
                        @Override
                        public void execute ( SPResult spResult )
                        {
                            String result = spResult
                                    .getMessage();
                            Toast.makeText( context , result, Toast.LENGTH_SHORT ).show();
                            switch ( result )
                            {
                                case "Granted superadmin access" :
                                    member.setRole( "SUPERADMIN" );
                                    AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember( member );
                                    eventBus.post( new GroupMembersChangedEvent() );
                                    break;
                                default :
                                    break;
                            }
                        }
                    } );
                }
            } );

            removeAsSuperAdminTextView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick ( View v )
                {
                    dialog.dismiss();
                    // When the message is exactly Revoked superadmin access, the member is stored
                    // as USER, not ADMIN.
                    ApiClient.enqueueWithSuccessOnly( api.removeSuperAdmin( group.getGroupId(), member.getUserId() ) , R.string.remove_as_super_admin, new ResultCallback()
                    {
                        @Override
                        public void execute ( SPResult spResult )
                        {
                            String result = spResult.getMessage();
                            Toast.makeText( context , result, Toast.LENGTH_SHORT ).show();
                            switch ( result )
                            {
                                case "Revoked superadmin access" :
                                    member.setRole( "USER" );
                                    AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember( member );
                                    eventBus.post( new GroupMembersChangedEvent() );
                                    break;
                                default :

                            }
                        }
                    } );
                }
            } );

            // Swaps the alias label for the inline editor inside the same dialog.
            setAliasTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAliasTextView.setVisibility(View.GONE);
                    setAliasLayout.setVisibility(View.VISIBLE);
                }
            });

            // AliasSaveListener receives this listener so its callback can reach the dialog,
            // member and group through package-private fields.
            doneAliasButton.setOnClickListener(new AliasSaveListener(this, aliasEditText, setAliasLayout, setAliasTextView));

            // Cancelling only hides the editor and keyboard; typed text stays in the field for the
            // next edit.
            clearAliasButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    setAliasLayout.setVisibility(View.GONE);
                    ViewUtilities.hideKeyboard(context, aliasEditText);
                    setAliasTextView.setVisibility(View.VISIBLE);
                }
            });

            // The dialog is fully wired but shown only for other members, so tapping yourself
            // opens nothing.
            if(!isCurrentUser)  dialog.show();
        }
    }
    
}
