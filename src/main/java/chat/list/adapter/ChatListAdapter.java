/*
 * Binds an in-memory list of chat models to a RecyclerView, picking a view type from each chat's
 * type, whether it was sent by the current user and whether it is archived, then building and
 * binding a matching holder and layout for that type. Holders get the adapter itself in their
 * constructors, and many of the adapter's interface methods pass straight through to the host view
 * given at construction. When a holder is attached to the window, the adapter may queue a download
 * of the chat's first media item, depending on the session's download settings and whether Wi-Fi
 * or mobile data is connected. The chats list is shared state that the replace, insert, remove and
 * highlight methods change in place, each sending the matching RecyclerView notification
 * afterwards. A loader row and a selection list are kept alongside it.
 */
package chat.list.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatView;

import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatFragmentPresenter;
import com.callevik.android.ui.chat.MediaTypeLabels;
import com.callevik.android.ui.chat.viewholders.AboutGroupModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.AudioModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ChatNotSyncedModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ContactModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.DeleteModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.DocumentModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.FallbackModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.FormModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ImageModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.LoaderModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.LocationModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.NotificationModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.P2PModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.PollModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.VideoModelChatViewHolder;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import di.AppComponent;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import util.log.Logger;

import io.reactivex.Observable;

import app.util.DateUtils2;
import app.util.ViewUtilities;

import validation.ValidationUtils;

/**
 * The chat adapter that shows chats in recycler view
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatView {


    /**
     * Backing list for every position-based call. It is public and handed out by getChatList and
     * getChatList2, and the replace methods change its contents rather than the reference, so
     * outside holders of the reference see every change.
     */
    public List<ModelChat> chats;

    /**
     * Returned unchanged by getChatId.
     */
    private UUID groupId;

    /**
     * Sentinel row that insertLoader puts at index 0. It gets a random id and type "LOADER" so
     * that getItemViewType maps it to view type 18.
     */
    private ModelChat loaderChat;

    private ModelChat fallbackChat;

    /**
     * Host view that receives most callbacks. It also supplies the context used by most holders
     * and the search state read by isLoadingMore.
     */
    private com.callevik.android.ui.chat.ChatView host;

    private DateUtils2 chatAdapterHelper;

    /**
     * Source of the map returned by getChatIndex.
     */
    private MediaTypeLabels mediaTypeLabels = new MediaTypeLabels();

    /**
     * Flag reported by isSelectionMode. setRefreshing sets it to the value passed, and
     * clearSelection sets it to false.
     */
    private boolean busy = false;

    /**
     * Created lazily by setChatUnread or getChats, so it stays null until one of them runs.
     * clearSelection checks for null before clearing it.
     */
    private ArrayList<ModelChat> selectedChats;

    /**
     * Given only to audio holders, in view types 5 and 6. The second constructor never assigns it,
     * so it stays null there.
     */
    private PublishSubject playbackSubject;

    /**
     * Stores the constructor argument named background. It is passed as the third argument of
     * every bindView call.
     */
    boolean showSender;

    private String userId;

    /**
     * Set only by the first constructor and returned by hasPendingUpdates. With the second
     * constructor it keeps its default of false.
     */
    private boolean showNames;

    /**
     * Looked up once in each constructor from the application-wide system service, then used by
     * both download checks.
     */
    private final ConnectivityManager connectivityManager;


    /**
     * Returns true once it has called startMediaDownload. That call may still queue nothing if the
     * holder's position or the chat's media state rules it out, so true means "attempted", not
     * "queued".
     */
    private boolean canDownloadOnMobile(RecyclerView.ViewHolder holder) {
        /*
         * Starts the media download when the session allows downloads on mobile data
         * and a mobile connection is up. */
        if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession()) && ValidationUtils.isTrue(ApplicationFile.getInstance().getSession().isMediaDownloadUsingMobileData())) {
            // getNetworkInfo may return null when the device has no mobile radio, so null is
            // checked before isConnected.
            final NetworkInfo network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (network != null && network.isConnected()) {
                startMediaDownload(holder);
                return true;
            }
        }

        return false;
    }

    /**
     * Wi-Fi counterpart of canDownloadOnMobile, with the same return meaning. It reads the
     * session's Wi-Fi download flag instead of the mobile-data one.
     */
    private boolean canDownloadOnWifi(RecyclerView.ViewHolder holder) {
            /*
            * Download media if the session allows it and we are on wifi network */
        if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession()) && ValidationUtils.isTrue(ApplicationFile.getInstance().getSession().isMediaDownloadUsingWifi())) {
            final NetworkInfo network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (network != null && network.isConnected()) {
                startMediaDownload(holder);
                return true;
            }
        }
        return false;

    }

    /**
     * A position counts as valid only if it is in range and the element there is not null. For
     * example, with 3 chats, position 3 and position -1 are both rejected.
     */
    private boolean isValidPosition(int position){
        return position >= 0 && position < chats.size() && chats.get(position) != null;
    }

    /**
     * Looks up the chat from the holder's current adapter position rather than from a stored
     * index, so it reads whichever chat the holder shows now.
     */
    private void startMediaDownload(RecyclerView.ViewHolder holder) {
        // getAdapterPosition can be -1 while an update is pending. isValidPosition rejects that
        // value, so the method returns without doing anything.
        final int position = holder.getAdapterPosition();
        if (!isValidPosition(position)) {
            return;
        }
        final ModelChat chat = chats.get(position);
        // Only image, video, audio and document holders qualify. The chat must also have a first
        // media item that is not external, must not have status "SUBMISSION_FAILED" and must not
        // be archived.
        if ((holder instanceof ImageModelChatViewHolder || holder instanceof VideoModelChatViewHolder
                || holder instanceof AudioModelChatViewHolder || holder instanceof DocumentModelChatViewHolder) &&
                ValidationUtils.isNotEmpty(chat.getMedia()) && ValidationUtils.isNotNull(chat.getMedia()) && ValidationUtils.isNotNull(chat.getMedia().get(0))
                && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).isExternalMedia())
                && (ValidationUtils.isNotEqual(chat.getType(), "TEXT") || ValidationUtils.isNotEqual(chat.getType(), "LINK"))
                && ValidationUtils.isFalse(chat.getStatus().equals("SUBMISSION_FAILED"))
                && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).getDownloaded())
                && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).isDownloading())
                && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).isUploading())
                && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).getUploaded())
                && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).getQueued())
                && !chat.isArchived()) {
            /*
             * Queue a download of the first media item when it is neither
             * transferred, in transfer nor already queued. */
            JobDownloadMedia.startMediaDownloadJob(chat, (MediaAnswer) chat.getMedia().get(0));
        }
    }

    /**
     * Supplies the participant names from the host's filter options.
     */
    @Override
    public String[] getParticipantNames() {
        return host.getFilterOptions();
    }


    @Override
    public UUID getChatId() {
        return groupId;
    }

    /**
     * Builds a stable id from the chat's hash, parsed as a UUID, or from its chatId when there is
     * no hash. It adds the position to the UUID's high 64 bits and masks off the sign bit so the
     * result is never negative.
     */
    @Override
    public long getItemId(int position) {
        if (ValidationUtils.isNotNull(chats.get(position))) {
            try {
                // A hash that is not a valid UUID string makes fromString throw. The catch below
                // then falls through to returning the position.
                UUID uuid = chats.get(position).getHash() != null ? UUID.fromString(chats.get(position).getHash()) : chats.get(position).getChatId();
                // Worked example: at position 3, with high bits of -5, code is -2. Masking with
                // 0x7FFFFFFFFFFFFFFF turns -2 into 0x7FFFFFFFFFFFFFFE.
                long code = position + uuid.getMostSignificantBits();
                // Because the position is part of the value, the same chat gets a different id
                // after it moves to another index.
                return (code & 0x7FFFFFFFFFFFFFFFL);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        // Reached when the element is null or parsing failed, so the id is just the index.
        return position;
    }

    /**
     * Starts with an empty list owned by the adapter. It stores every display flag and the audio
     * playback subject, and creates fresh loader and fallback rows, each with a random id.
     */
    public ChatListAdapter(final UUID groupId, String userId, final com.callevik.android.ui.chat.ChatView host, boolean showSenderDetails, boolean background, PublishSubject playbackSubject) {
        chats = new ArrayList<>();
        this.groupId = groupId;
        this.showNames = showSenderDetails;
        // The background argument is stored as showSender, and showSenderDetails is stored as
        // showNames.
        this.showSender = background;
        this.userId = userId;
        this.host = host;
        this.playbackSubject = playbackSubject;
        // Each adapter gets its own loader instance. removeLoader depends on this, because it
        // removes this exact object.
        loaderChat = ModelChat.getLoaderModelChat();
        loaderChat.setChatId(UUID.randomUUID());
        loaderChat.setType("LOADER");
        fallbackChat = ModelChat.getFallbackModelChat();
        fallbackChat.setChatId(UUID.randomUUID());
        chatAdapterHelper = new DateUtils2();

        // Takes the connectivity service from the application singleton rather than from a view
        // context.
        connectivityManager = (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    /**
     * Uses the caller's list directly as the backing list, with no copy. Later adapter changes
     * therefore show up in the caller's list. This constructor does not set showNames or
     * playbackSubject.
     */
    public ChatListAdapter(final UUID groupId, String userId, List<ModelChat> list, final com.callevik.android.ui.chat.ChatView host, boolean background) {
        this.groupId = groupId;
        this.showSender = background;
        this.userId = userId;
        this.host = host;
        chats = list;
        loaderChat = ModelChat.getLoaderModelChat();
        loaderChat.setChatId(UUID.randomUUID());
        loaderChat.setType("LOADER");
        fallbackChat = ModelChat.getFallbackModelChat();
        fallbackChat.setChatId(UUID.randomUUID());
        connectivityManager = (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        chatAdapterHelper = new DateUtils2();
    }


    /**
     * Maps a chat to a view type. Archived chats are checked first, so an archived chat of any
     * type becomes 26 (sent) or 27 (received). Otherwise the type string, compared ignoring case,
     * picks a pair in which the sent variant comes first. For example, a received IMAGE gives 4
     * and a sent TEXT or LINK gives 8.
     */
    @Override
    public int getItemViewType(int position) {
        // Used for invalid positions and unknown types. No case in either switch handles 21, so it
        // reaches their default branches and the fallback holder.
        int itemViewType = 21;
        if (isValidPosition(position)){
            String type = chats.get(position).getType();
            boolean sent = chats.get(position).fromSelf();
            // fromSelf is read before this check, but ABOUT_GROUP, NOTIFICATION and LOADER ignore
            // it and use a single type.
            if (chats.get(position).isArchived()){
                itemViewType = sent ? 26 : 27;
            } else if ("ABOUT_GROUP".equalsIgnoreCase(type)) {
                itemViewType = 0;
            } else if ("FORM".equalsIgnoreCase(type)) {
                itemViewType = sent ? 1 : 2;
            } else if ("IMAGE".equalsIgnoreCase(type)) {
                itemViewType = sent ? 3 : 4;
            } else if ("AUDIO".equalsIgnoreCase(type)) {
                itemViewType = sent ? 5 : 6;
            } else if ("NOTIFICATION".equalsIgnoreCase(type)) {
                itemViewType = 7;
            } else if ("TEXT".equalsIgnoreCase(type) || "LINK".equalsIgnoreCase(type)) {
                itemViewType = sent ? 8 : 9;
            } else if ("PAYMENT".equalsIgnoreCase(type)) {
                itemViewType = sent ? 10 : 11;
            } else if ("VIDEO".equalsIgnoreCase(type)) {
                itemViewType = sent ? 12 : 13;
            } else if ("LOCATION".equalsIgnoreCase(type)) {
                itemViewType = sent ? 14 : 15;
            } else if ("CONTACT".equalsIgnoreCase(type)) {
                itemViewType = sent ? 16 : 17;
            } else if ("LOADER".equalsIgnoreCase(type)) {
                itemViewType = 18;
            } else if ("FILE".equalsIgnoreCase(type)) {
                itemViewType = sent ? 22 : 23;
            } else if ("POLL".equalsIgnoreCase(type)) {
                itemViewType = sent? 19 : 20;
            } else if ("NOT_SYNCED_CHAT".equalsIgnoreCase(type)) {
                itemViewType = sent ? 24 : 25;
            }
        }

        return itemViewType;
    }


    /**
     * Switches on the holder's own view type, which is the value it was created with, so every
     * cast below matches the class built in onCreateViewHolder for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from a cast, a bad index or a bindView call is caught and printed. The row
        // then keeps whatever the holder showed before.
        try {
            // RecyclerView reuses holders across positions, so every branch calls clearView and
            // then bindView on the same holder, in that order.
            switch (holder.getItemViewType()) {
                case 0: {
                    ((AboutGroupModelChatViewHolder) holder).clearView();
                    ((AboutGroupModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
                case 1: {
                    ((FormModelChatViewHolder) holder).clearView();
                    ((FormModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 2: {
                    ((FormModelChatViewHolder) holder).clearView();
                    ((FormModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 3: {
                    ((ImageModelChatViewHolder) holder).clearView();
                    ((ImageModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 4: {
                    ((ImageModelChatViewHolder) holder).clearView();
                    ((ImageModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                // Audio rows are the only ones given playbackSubject, which is the extra fourth
                // argument to bindView.
                case 5: {
                    ((AudioModelChatViewHolder) holder).clearView();
                    ((AudioModelChatViewHolder) holder).bindView(chats.get(position), position, showSender, playbackSubject);
                    break;
                }

                case 6: {
                    ((AudioModelChatViewHolder) holder).clearView();
                    ((AudioModelChatViewHolder) holder).bindView(chats.get(position), position, showSender, playbackSubject);
                    break;
                }

                case 7: {
                    ((NotificationModelChatViewHolder) holder).clearView();
                    ((NotificationModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 8: {
                    ((P2PModelChatViewHolder) holder).clearView();
                    ((P2PModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 9: {
                    ((P2PModelChatViewHolder) holder).clearView();
                    ((P2PModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 10: {
                    ((ContainerModelChatViewHolder) holder).clearView();
                    ((ContainerModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 11: {
                    ((ContainerModelChatViewHolder) holder).clearView();
                    ((ContainerModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 12: {
                    ((VideoModelChatViewHolder) holder).clearView();
                    ((VideoModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 13: {
                    ((VideoModelChatViewHolder) holder).clearView();
                    ((VideoModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 14: {
                    ((LocationModelChatViewHolder) holder).clearView();
                    ((LocationModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 15: {
                    ((LocationModelChatViewHolder) holder).clearView();
                    ((LocationModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 16: {
                    ((ContactModelChatViewHolder) holder).clearView();
                    ((ContactModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 17: {
                    ((ContactModelChatViewHolder) holder).clearView();
                    ((ContactModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
                case 18: {
                    ((LoaderModelChatViewHolder) holder).clearView();
                    ((LoaderModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
                case 19: {
                    ((PollModelChatViewHolder) holder).clearView();
                    ((PollModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 20: {
                    ((PollModelChatViewHolder) holder).clearView();
                    ((PollModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 22: {
                    ((DocumentModelChatViewHolder) holder).clearView();
                    ((DocumentModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }

                case 23: {
                    ((DocumentModelChatViewHolder) holder).clearView();
                    ((DocumentModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
                case 24: {
                    ((ChatNotSyncedModelChatViewHolder) holder).clearView();
                    ((ChatNotSyncedModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
                case 25: {
                    ((ChatNotSyncedModelChatViewHolder) holder).clearView();
                    ((ChatNotSyncedModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
                case 26: {
                    ((DeleteModelChatViewHolder) holder).clearView();
                    ((DeleteModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
                case 27: {
                    ((DeleteModelChatViewHolder) holder).clearView();
                    ((DeleteModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
                // Handles type 21 and any other unmatched value, pairing with the default branch
                // of onCreateViewHolder.
                default: {
                    ((FallbackModelChatViewHolder) holder).clearView();
                    ((FallbackModelChatViewHolder) holder).bindView(chats.get(position), position, showSender);
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout for the view type, sent or received, and wraps it in the matching holder
     * class. Most holders get the host's unwrapped context and this adapter. Types 10 and 11 share
     * one container layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new AboutGroupModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_about_group, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 1: {
                final FormModelChatViewHolder holder = new FormModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_form_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
                // Adds a 20-pixel bottom margin while the host reports an active search. This
                // happens only when the holder is created, not each time it is bound.
                if (isLoadingMore()) {
                    ((ViewGroup.MarginLayoutParams) holder.getContainerLayout().getLayoutParams()).bottomMargin = 20;
                }
                return holder;
            }
            case 2: {

                final FormModelChatViewHolder holder = new FormModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_form_received, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
                if (isLoadingMore()) {
                    ((ViewGroup.MarginLayoutParams) holder.getContainerLayout().getLayoutParams()).bottomMargin = 20;
                }
                return holder;
            }
            case 3:
                return new ImageModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_image_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 4:

                return new ImageModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_image_received, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 5:
                return new AudioModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_audio_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 6:
                return new AudioModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_audio_received, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 7:
                return new NotificationModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_notification, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 8:
                return new P2PModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_p2p_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 9:
                return new P2PModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_p2p_received, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 10:
                return new ContainerModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_container, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 11:
                return new ContainerModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_container, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 12:
                return new VideoModelChatViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.list_item_chat_video_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 13:
                return new VideoModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_video_received, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 14:

                return new LocationModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_location_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 15:
                return new LocationModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_location_received, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 16:
                return new ContactModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_contact_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 17:
                return new ContactModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_contact_received, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            // The loader holder is the only one built from the view alone, with no context and no
            // adapter.
            case 18:
                return new LoaderModelChatViewHolder<>(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_loader, parent, false)
                );
            // Poll, not-synced and delete holders take the parent's unwrapped context instead of
            // the host's context.
            case 19:
                return new PollModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_poll_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(parent.getContext()), this
                );
            case 20:
                return new PollModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_poll_received, parent, false),
                        ViewUtilities.unwrapBaseContext(parent.getContext()), this
                );

            case 22:
                return new DocumentModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_doc_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 23:
                return new DocumentModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_doc_received, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
            case 24:
                return new ChatNotSyncedModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_not_synced_chat_sent_container, parent, false),
                        ViewUtilities.unwrapBaseContext(parent.getContext()), this
                );
            case 25:
                return new ChatNotSyncedModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_not_synced_chat_received_container, parent, false),
                        ViewUtilities.unwrapBaseContext(parent.getContext()), this
                );
            case 26:
                return new DeleteModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_delete_sent, parent, false),
                        ViewUtilities.unwrapBaseContext(parent.getContext()), this
                );
            case 27:
                return new DeleteModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_delete_received, parent, false),
                        ViewUtilities.unwrapBaseContext(parent.getContext()), this
                );
            // Catches type 21 and anything unmapped, matching the default branch in
            // onBindViewHolder.
            default:
                return new FallbackModelChatViewHolder(
                        LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                                .inflate(R.layout.list_item_chat_fallback, parent, false),
                        ViewUtilities.unwrapBaseContext(host.getHostContext()), this
                );
        }
    }

    /**
     * Reports 0 when the list is empty, so RecyclerView binds no rows.
     */
    @Override
    public int getItemCount() {
        return ValidationUtils.isEmpty(chats) ? 0 : chats.size();
    }

    /**
     * Tied to the host's search state rather than to any paging state held by the adapter.
     */
    @Override
    public boolean isLoadingMore() {
        return host.isSearchActive();
    }

    /**
     * Returns null for an out-of-range position or a null element instead of throwing.
     */
    @Override
    public ModelChat getChatAt(int position) {
        return isValidPosition(position) ? chats.get(position) : null;
    }


    @Override
    public ModelContact getContact() {
        return host.getContact();
    }

    @Override
    public ModelGroup getGroup() {
        return host.getGroup();
    }

    /**
     * Passes the model to the host's openChat.
     */
    @Override
    public void deleteChat(ModelChat model) {
        host.openChat(model);
    }

    @Override
    public AppComponent getAppComponent() {
        return host.getRepository();
    }

    @Override
    public void updateChatState(ModelChat model, boolean playing) {
        host.updateChat(model, playing);
    }

    /**
     * Passes the model to the host's archiveChat.
     */
    @Override
    public void onChatClicked(ModelChat model) {
        host.archiveChat(model);
    }

    /**
     * The DiffResult must have been computed between the old contents and list. The swap happens
     * before dispatch so that the rebinds triggered by dispatch read the new contents.
     */
    public void replaceChatsAndNotify(List<ModelChat> list, DiffUtil.DiffResult result) {
        chats.clear();
        chats.addAll(list);
        // Sends item-level insert, remove, move and change events instead of a full refresh, so
        // RecyclerView can animate them.
        result.dispatchUpdatesTo(this);
    }

    /**
     * Tries Wi-Fi first. Mobile data is tried only when the Wi-Fi check did not attempt a
     * download, so at most one download attempt is made per attach.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        boolean downloadedOnWifi = canDownloadOnWifi(holder);
        if(ValidationUtils.isFalse(downloadedOnWifi)){
            boolean downloadedOnMobile = canDownloadOnMobile(holder);
            Logger.debugWithTag("downloadingFromMobile", String.valueOf(downloadedOnMobile));

        } else {
            Logger.debugWithTag("downloadingFromWifi", String.valueOf(downloadedOnWifi));
        }
    }

    public List<ModelChat> getChatList() {
        return chats;
    }

    /**
     * Only audio holders are cleared when they leave the window. Other holders keep their content
     * until they are bound again.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AudioModelChatViewHolder)
            ((AudioModelChatViewHolder) holder).clearView();
    }

    /**
     * A true second argument adds the model to the selection and false removes it. Adding the same
     * model twice stores it twice, and each remove takes out one entry.
     */
    @Override
    public void setChatUnread(ModelChat model, boolean unselect) {
        if (selectedChats == null) {
            selectedChats = new ArrayList<ModelChat>();
        }
        if (unselect) {
            selectedChats.add(model);
        } else
            selectedChats.remove(model);

    }

    @Override
    public HashMap<String, String> getChatIndex() {
        return mediaTypeLabels.getLabels();
    }

    /**
     * Returns the live selection list itself, created empty on first use, so callers can change it
     * directly.
     */
    @Override
    public ArrayList<ModelChat> getChats() {
        if (selectedChats == null) {
            selectedChats = new ArrayList<ModelChat>();
        }
        return selectedChats;
    }

    @Override
    public DateUtils2 getChatAdapterHelper() {
        return chatAdapterHelper;
    }

    /**
     * Adds nothing to an empty list or one whose first element is null, because isValidPosition(0)
     * fails. It is synchronized on the adapter together with removeLoader.
     */
    public synchronized void insertLoader() {
        if (isValidPosition(0)) {
            // Checking the first row's type stops a second loader being stacked at the top.
            if (ValidationUtils.isFalse("LOADER".equalsIgnoreCase(chats.get(0).getType()))) {
                chats.add(0, loaderChat);
                notifyItemInserted(0);
            }
        }

    }

    /**
     * The full refresh happens only when a selection list exists. If nothing was ever selected,
     * busy is reset without redrawing.
     */
    public void clearSelection() {
        busy = false;
        if (selectedChats != null){
            selectedChats.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ChatFragmentPresenter getChatAdapter() {
        return host.getAdapter();
    }

    @Override
    public void openChat(UUID id, UUID groupId, UUID contactId) {
        host.navigateToChat(id, groupId, contactId);
    }

    /**
     * Any refresh state also drives isSelectionMode. Every row is redrawn so that holders can
     * react to the new flag.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        busy = refreshing;
        notifyDataSetChanged();
    }

    /**
     * Moves one step back only when target lies after position and the previous index is valid.
     * For example, with (5, 8) it gives 4, while (0, 3) stays at 0 because -1 is rejected.
     */
    public int findNearestValidIndex(int position, int target) {
        if (target > position && isValidPosition(position - 1)) {
            return position - 1;
        }
        return position;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return host.getDisposables();
    }

    @Override
    public Observable<Integer> getUnreadCount(UUID contactId) {
        return host.observeUnreadCount(contactId);
    }

    @Override
    public EmptyRecyclerView getRecyclerView() {
        return host.getRecyclerView();
    }

    @Override
    public boolean isSelectionMode() {
        return busy;
    }

    public List<ModelChat> getChatList2() {
        return chats;
    }

    /**
     * Returns the host's search-query subject.
     */
    @Override
    public io.reactivex.subjects.PublishSubject<String> getTypingStatusSubject() {
        return host.getSearchQuerySubject();
    }

    @Override
    public ModelGroupMember getGroupMember() {
        return host.getCurrentMember();
    }

    /**
     * The flag is set on the same object that is already in the list. The set call stores that
     * object back, and notifyItemChanged triggers a rebind that reads the flag.
     */
    public void highlightChat(int position) {
        if (isValidPosition(position)) {
            ModelChat mChat = chats.get(position);
            mChat.setHighlight(true);
            chats.set(position, mChat);
            notifyItemChanged(position);
        }
    }


    /**
     * Keeps the same list object and swaps its contents, then redraws every row with no item
     * animations.
     */
    public void replaceChats(List<ModelChat> chats) {
        this.chats.clear();
        this.chats.addAll(chats);
        notifyDataSetChanged();
    }

    /**
     * Returns the showNames flag given to the first constructor.
     */
    @Override
    public boolean hasPendingUpdates() {
        return showNames;
    }

    public void refreshChatAt(int position) {
        if (isValidPosition(position)) {
            notifyItemChanged(position);
        }
    }

    /**
     * Ignores invalid positions, including a null element at that index.
     */
    public void replaceChatAt(int position, ModelChat model) {
        if (isValidPosition(position)) {
            chats.set(position, model);
            notifyItemChanged(position);
        }
    }

    /**
     * The int argument selects List.remove by index, not by object, and the removal is followed by
     * the matching notification.
     */
    public void removeChatAt(int position) {
        if (isValidPosition(position)) {
            chats.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Runs only when the first row has type "LOADER". It removes this adapter's own loaderChat
     * object by equality, then reports a removal at index 0.
     */
    public synchronized void removeLoader() {
        if (isValidPosition(0)) {
            if ("LOADER".equalsIgnoreCase(chats.get(0).getType())) {
                chats.remove(loaderChat);
                notifyItemRemoved(0);
            }
        }
    }

    /**
     * Passes the model to the host's deleteChat.
     */
    @Override
    public void showChatDetails(ModelChat model) {
        host.deleteChat(model);
    }

    @Override
    public void removeChatById(UUID id) {
        host.removeChatById(id);
    }
}
