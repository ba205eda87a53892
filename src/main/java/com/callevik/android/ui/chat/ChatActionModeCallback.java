/*
 * Drives the contextual action bar shown while chat messages are selected. onCreateActionMode
 * inflates the menu, and onPrepareActionMode looks up the menu items and stores the mode.
 * updateMenu then shows or hides each item from the current selection. Menu clicks go to the
 * ChatActionListener, which does the copying, deleting or forwarding and clears the selection; the
 * mode is then finished. updateMenu can be called again as the selection changes, but it reads the
 * item fields, so onPrepareActionMode must have run first whenever the selection is not empty.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import validation.ValidationUtils;

import java.util.ArrayList;

public class ChatActionModeCallback implements ActionMode.Callback {

    /**
     * Receives every menu action and supplies the current group member for the admin check on
     * broadcast chats.
     */
    private final ChatActionListener listener;
    /**
     * Set in onPrepareActionMode; updateMenu checks it for null, while onActionItemClicked
     * finishes it directly.
     */
    private ActionMode actionMode;
    MenuItem copyItem, replyItem, forwardItem, shareItem, deleteItem, chatStatusItem;

    /**
     * Holds the last non-empty selection given to updateMenu; an empty update leaves it unchanged.
     */
    private ArrayList<ModelChat> selectedChats;
    private Context context;

    public ChatActionModeCallback(Context context, ChatActionListener actionListener, ArrayList<ModelChat> selectedChats) {
        this.context = context;
        listener = actionListener;
        this.selectedChats = selectedChats;
    }

    public interface ChatActionListener {

        /**
         * This method is used to clear selected chats.
         */
        void clearSelection( );

        /**
         * This method is used to copy only selected chats.
         */
        void copySelected( );

        /**
         * This method is used to delete only selected chats.
         */
        void deleteSelected( );

        /**
         * This method is used to show chat status.
         */
        void showChatStatus( );

        /**
         * This method is used to share selected chats.
         */
        void shareSelected( );

        /**
         * This method is used to report only selected chats.
         */
        void reportSelected( );

        /**
         * This method is used to forward only selected chats.
         */
        void forwardSelected( );

        /**
         * This method is used to reply only to selected chats.
         */
        void replySelected( );

        /**
         * This method is used to get current group member.
         */
        ModelGroupMember getCurrentMember( );
    }

    /**
     * Each call recomputes item visibility from the list it is given. An empty selection only
     * finishes the mode and returns, leaving the stored list and the items untouched.
     */
    public void updateMenu( ArrayList<ModelChat> selectedChats ) {
        if ( selectedChats.size() == 0 ) {
            if ( actionMode != null ) {
                actionMode.finish();
            }
            return;
        }

        this.selectedChats = selectedChats;
        // Copy stays visible only if every selected chat is TEXT or LINK: visibility is set to
        // true at the last index, and the first other type hides it and stops the loop. For [TEXT,
        // IMAGE], index 0 changes nothing and index 1 hides copy.
        for ( int i = 0; i < selectedChats.size(); i++ ) {

            if ( selectedChats.get( i ).getType().equals( "TEXT" ) || selectedChats.get( i ).getType().equals( "LINK" ) ) {
                if ( i == selectedChats.size() - 1 )
                    copyItem.setVisible( true );
            } else {
                copyItem.setVisible( false );
                break;
            }
        }

        // Delete uses the same all-or-nothing pattern: each chat must either have no sender id or
        // be from the logged-in user, and one chat from anyone else hides the item.
        for ( int i = 0; i < selectedChats.size(); i++ ) {

            if ( selectedChats.get( i ).getFromUserId() == null ||
                    selectedChats.get( i ).getFromUserId().equals( ApplicationFile.getInstance().getSession().getLoggedInUserId() ) ) {
                if ( i == selectedChats.size() - 1 )
                    deleteItem.setVisible( true );
            } else {
                deleteItem.setVisible( false );
                break;
            }

        }

        // Reply needs exactly one selected chat, in SENT status, whose mode is not BROADCAST.
        if ( selectedChats.size() == 1 && selectedChats.get( 0 ).getStatus().equals( "SENT" ) &&
                ValidationUtils.isNotEqual( selectedChats.get( 0 ).getMode(), "BROADCAST" ) ) {
            replyItem.setVisible( true );
        } else {
            replyItem.setVisible( false );
        }

        // Chat status is the broadcast counterpart: it needs one SENT BROADCAST chat, and it shows
        // only when the listener's current member exists and is an admin or super admin.
        if ( selectedChats.size() == 1 && selectedChats.get( 0 ).getStatus().equals( "SENT" ) &&
                ValidationUtils.isEqual( selectedChats.get( 0 ).getMode(), "BROADCAST" ) ) {
            ModelGroupMember modelGroupMember = listener.getCurrentMember();
            if ( modelGroupMember != null && ( modelGroupMember.isAdmin()
                    || modelGroupMember.isSuperAdmin() ) ) {
                chatStatusItem.setVisible( true );
            } else {
                chatStatusItem.setVisible( false );
            }
        } else {
            chatStatusItem.setVisible( false );
        }

        // Share needs one SENT chat of text, link, image, audio, video or file type; any other
        // type, or more than one selected chat, hides it.
        if (selectedChats.size() == 1 && selectedChats.get(0).getStatus().equals("SENT") &&
                (selectedChats.get(0).getType().equals("TEXT") || selectedChats.get(0).getType().equals("LINK")
                        || selectedChats.get(0).getType().equals("IMAGE") || selectedChats.get(0).getType().equals("AUDIO")
                        || selectedChats.get(0).getType().equals("VIDEO") || selectedChats.get(0).getType().equals("FILE"))
        ) {
            shareItem.setVisible(true);
        } else {
            shareItem.setVisible(false);
        }

        // The title shows the selection count, for example "3" for three chats.
        if ( actionMode != null ) actionMode.setTitle( String.valueOf( selectedChats.size() ) );

    }

    @Override
    public boolean onCreateActionMode( ActionMode mode, Menu menu ) {
        // Returning true lets the mode start with the inflated menu.
        mode.getMenuInflater().inflate( R.menu.action_mode_menu, menu );
        return true;
    }


    @Override
    public boolean onPrepareActionMode( ActionMode actionMode, Menu menu ) {
        // return false if nothing is done

        copyItem = menu.findItem( R.id.copy );
        replyItem = menu.findItem( R.id.reply );
        forwardItem = menu.findItem( R.id.forward );
        shareItem = menu.findItem( R.id.share );
        deleteItem = menu.findItem( R.id.delete );
        chatStatusItem = menu.findItem( R.id.chat_status );
        // The items and the mode are captured before updateMenu runs, because updateMenu
        // dereferences them.
        this.actionMode = actionMode;
        updateMenu( selectedChats );
        return false;
    }


    @Override
    public boolean onActionItemClicked( ActionMode mode, MenuItem item ) {
        // Every handled item runs its listener action, clears the selection and then finishes the
        // mode, in that order; unmatched ids do nothing.
        switch ( item.getItemId() ) {
            case R.id.copy:
                listener.copySelected();
                listener.clearSelection();
                actionMode.finish();
                break;

            case R.id.reply:
                listener.replySelected();
                listener.clearSelection();
                actionMode.finish();
                break;

            case R.id.forward:
                listener.forwardSelected();
                listener.clearSelection();
                actionMode.finish();
                break;

            case R.id.report:
                listener.reportSelected();
                listener.clearSelection();
                actionMode.finish();
                break;

            case R.id.share:
                listener.shareSelected();
                listener.clearSelection();
                actionMode.finish();
                break;

            case R.id.delete:
                listener.deleteSelected();
                listener.clearSelection();
                actionMode.finish();
                break;

            case R.id.chat_status:
                listener.showChatStatus();
                listener.clearSelection();
                actionMode.finish();
                break;
        }

        return false;
    }

    @Override
    public void onDestroyActionMode( ActionMode mode ) {

        // Leaving the mode by any route clears the listener's selection.
        listener.clearSelection();
        mode.finish();
    }

}
