/*
 * Shows the media items of one group directory and lets a super admin add files, images, audio,
 * video or web links to it. onCreate reads the group and directory ids from the arguments, and
 * onResume asks the presenter to load media through refreshMedia; the loaded list arrives in
 * showMedia. showMedia refills mediaList and externalMediaList, which the adapter was also given,
 * and when the list is empty and a membership is known, it downloads the directory from the
 * server, stores it and reloads. Picker results pass through showFileNameDialog and
 * saveFileIfUnique into a local save plus an upload job, while links go through
 * presenter.fetchPreview and come back in showLinkPreview. EventBus handlers, active only between
 * onStart and onStop, patch the lists in place or close the screen.
 */
package com.callevik.android.mediaDirectory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.adapters.MediaDirectoryAdapter;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.policeERP.R;

import app.actions.ImagePickerClickListener;
import androidx.core.view.ViewCompat;
import app.api.ApiClient;
import app.api.DirectoryApi;
import app.api.SocialCallback;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.callbacks.TextInputListener;
import de.greenrobot.event.EventBus;
import app.formfields.CardConfigBuilder;
import app.holders.DirectoryDeletedEvent;
import app.holders.GroupMembership;
import app.holders.MediaFlagPair;
import app.holders.NameHolder;
import app.holders.NamedUuid;
import app.holders.UuidField;
import app.holders.UuidPairAlt;
import processors.ImageSizeProcessor;
import com.fasterxml.jackson.core.type.TypeReference;
import app.ui.outline.RoundedOutlineProvider;
import camera.CameraResult;
import app.navigation.MasterPreferences;
import data.DataRepository;
import retrofit2.Call;
import app.util.AppUtils;
import app.util.FileUtils;
import com.callevik.android.widgets.ImageLoader;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MediaDirectoryFragment extends HiltMediaDirectoryFragment
        implements MediaView {


    /**
     * Argument key whose value is the directory serialised as a JSON string, parsed in onCreate
     * with the shared object mapper.
     */
    private static final String BUNDLE_KEY_DIRECTORY = "BUNDLE_KEY_MEDIA_DIRECTORY";

    /**
     * Set only from the arguments in onCreate; it scopes every server call, every presenter load
     * and the filtering of each EventBus event.
     */
    private String directoryId;
    private String bannerUrl;
    public String groupId;

    /**
     * Created in onCreate and never reassigned afterwards, because the same instance is handed to
     * the adapter in onCreateView and is later changed only in place.
     */
    private List<ModelMedia> mediaList;
    /**
     * Subset of mediaList whose MediaAnswer is flagged as external (links); it is also shared with
     * the adapter and rebuilt together with mediaList.
     */
    private List<BaseMediaInterface> externalMediaList;
    private MediaDirectoryAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ModelMediaDirectory directory;
    private ImageView fabLink, fabAudio, fabDocument, fabGallery, fabVideo;
    private FloatingActionButton fab;
    /**
     * Package-private so MediaPresenterBinder can assign it; it must be set before onResume, which
     * calls refreshMedia.
     */
    MediaPresenter<MediaView> presenter;


    private  ProgressBar progressBar;
    /**
     * Picks between a single-column list and a two-column grid in applyLayoutManager; the adapter
     * is told the same value.
     */
    private boolean useListLayout = true;
    LinearLayout shimmerEffectLayout;
    RelativeLayout chatScreenLayout;
    ShimmerFrameLayout actionBarShimmer, folderShimmer1, folderShimmer2;
    public ModelGroupMember groupMember;
    private Animation openAnimation;
    private Animation closeAnimation;
    /**
     * Tracks whether the five mini buttons are shown; toggleFabMenu flips it on each call.
     */
    private Boolean menuOpen = false;
    /**
     * Request code 2 is the value onActivityResult expects for a picked video.
     */
    private void pickVideo() {
        EasyImage.openVideoPicker(null,this,2);
    }

    /**
     * Each call reverses the current state, so every mini-button handler calls it first to close
     * the menu before opening its picker.
     */
    private void toggleFabMenu () {
        if( menuOpen ){
            rotateFabBack();
            fabDocument.startAnimation(closeAnimation);
            fabGallery.startAnimation(closeAnimation);
            fabAudio.startAnimation(closeAnimation);
            fabLink.startAnimation(closeAnimation);
            fabVideo.startAnimation(closeAnimation            );

            // Closed buttons are made unclickable because the close animation only hides them
            // visually and they could otherwise still take taps.
            fabDocument.setClickable(false);
            fabGallery.setClickable(false);
            fabVideo.setClickable(false);
            fabAudio.setClickable(false);
            fabLink.setClickable(false);
            menuOpen = false;
            Log.d("Animation", "close");
        }
        else {
            rotateFabOpen();
            fabDocument.startAnimation(openAnimation);
            fabGallery.startAnimation(openAnimation);

            fabDocument.setClickable(true);
            fabGallery.setClickable(true);

            fabAudio.startAnimation(openAnimation);
            fabVideo.startAnimation(openAnimation);
            fabLink.startAnimation(openAnimation);

            fabAudio.setClickable(true);
            fabVideo.setClickable(true);
            fabLink.setClickable(true);
            menuOpen = true;
            Log.d("Animation", "open");
        }
    }

    public MediaDirectoryFragment() {
        // Required empty public constructor
    }

    /**
     * Clears any system notification keyed to a media item now on screen; the id comes from the
     * int value of the SHA-256 helper applied to each media id, so a given id always gives the
     * same notification id.
     */
    private void cancelMediaNotifications() {
        NotificationManager manager = (NotificationManager) ViewUtilities.unwrapBaseContext(getContext()).getSystemService(Context.NOTIFICATION_SERVICE);
        if (mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                manager.cancel(AppUtils.sha256(mediaList.get(i).getMediaId()).intValue());
            }
        }
    }

    /**
     * Fetches the directory's media for groupId and directoryId from the server, stores it in the
     * local media table and then reloads from that store.
     */
    private void loadMediaFromServer(){
        DirectoryApi directoryApi = ApiClient.getInstance().createService(DirectoryApi.class);
        Call<SPResult> call = directoryApi.getDirectoryMedia(groupId,directoryId);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueueWithResultCallback(call, null, new SocialCallback() {
            @Override
            public void onSuccess(SPResult result) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable t) {
                progressBar.setVisibility(View.GONE);
                ApiClient.showNetworkError(t);
            }

            @Override
            public void onComplete(SPResult result) {
                progressBar.setVisibility(View.GONE);
                try {
                    // The raw response is a generic list; an empty list shows the empty state and
                    // returns without storing anything or calling refreshMedia, so showMedia does
                    // not trigger a further fetch.
                    if ((((ArrayList) result.getResponse()).size() == 0)) {
                        updateEmptyState(true);
                        return;
                    }
                    // Writing the response to JSON and reading it back turns the generic maps into
                    // typed ModelMedia objects through Jackson.
                    String jsonString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse());
                    ArrayList<ModelMedia> list = ApplicationFile.getInstance().getObjectMapper().readValue(jsonString, new TypeReference<ArrayList<ModelMedia>>() {
                    });
                    if(list.size()>0){
                        for (int i = 0; i < list.size(); i++) {

                            // Each item's mediaInfo map is rebuilt through MediaAnswer with its
                            // parent class set to "modelMedia", the same tag used for media
                            // created on this device.
                            MediaAnswer mediaAnswer = ModelMedia.getMediaAnswerObject(list.get(i).getMediaInfo());
                            mediaAnswer.setParentClassForMedia("modelMedia");
                            list.get(i).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));

                        }
                    }
                    // Once saved, refreshMedia reloads from the local store; showMedia then gets a
                    // non-empty list and so does not call this method again.
                    repository.getMediaDao().saveAll(list, groupId);
                    refreshMedia();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Image options for the adapter: images are cached on disk and in memory, scaled exactly,
     * resized by ImageSizeProcessor, and sent with extra data for the downloader.
     */
    private DisplayImageOptions buildImageLoaderOptions() {
        MasterPreferences prefs = new MasterPreferences(ApplicationFile.getInstance());
        Map<String, String> extraHeaders = new HashMap<>();
        // The active user's token is put under the "auth" key of the map that Universal Image
        // Loader passes to its downloader as extra data.
        extraHeaders.put("auth", prefs.getActiveUserToken());
        return new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .preProcessor(new ImageSizeProcessor(300))
                .extraForDownloader(extraHeaders).build();
    }

    /**
     * Only appends and never clears; showMedia clears externalMediaList before it calls this, so
     * entries are not duplicated.
     */
    private void filterExternalMedia(List<ModelMedia> list) {
        for (int i = 0; i < list.size(); i++) {
            if (ValidationUtils.isNotNull(list.get(i).getMediaAnswer())
                    && ValidationUtils.isTrue(list.get(i).getMediaAnswer().isExternalMedia())) {
                externalMediaList.add(list.get(i));
            }
        }
    }

    /**
     * Linear scan by media id, ignoring case, over a copy of the list; for ids ["a","b","c"] and a
     * media with id "B" it returns 1, and -1 when nothing matches.
     */
    private int indexOfMedia(final ModelMedia media, final List<ModelMedia> mediaList) {
        int index = -1;
        for (ModelMedia model : new ArrayList<>(mediaList)) {
            // The index starts at -1 and is raised before the comparison, so the first element is
            // reported as 0.
            index++;
            if (model.getMediaId().equalsIgnoreCase(media.getMediaId())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Same scan as indexOfMedia but matches a bare id string, for events that carry only an id.
     */
    private int indexOfMediaId(String mediaID, final List<ModelMedia> mediaList) {
        int index = -1;
        for (ModelMedia model : new ArrayList<>(mediaList)) {
            index++;
            if (model.getMediaId().equalsIgnoreCase(mediaID)) {
                return index;
            }
        }
        return -1;
    }

    private void pickFromFiles() {
        EasyImage.openDocumentPicker(null,this);
    }

    /**
     * Opens the picker straight away by calling onClick(null) on a listener built for the
     * activity; the chosen Uri is turned into a file path and passed to the naming dialog.
     */
    private void openFreestyleFilePicker() {
        ImagePickerClickListener pickerListener = new ImagePickerClickListener((Activity) ViewUtilities.unwrapBaseContext(getContext())
                , true, 3, "FREESTYLE", new LabelSource() {
            @Override
            public String getText() {
                return ItemTextUtils.getLabel(this);
            }

            @Override
            public void bind(Object src) {
                // The Uri's path is resolved to a File through FileUtils before its path string is
                // taken for the dialog.
                String path = FileUtils.resolveFile(new File(((Uri) src).getPath())).getPath();
                showFileNameDialog(path);
            }
        });
        pickerListener.onClick(null);
    }

    /**
     * Rejects a name that exactly equals (case-sensitively) the caption of any loaded media,
     * leaving the dialog open with the error shown; for example, with "Report" already present,
     * "Report" is rejected but "report" is saved.
     */
    private void saveFileIfUnique(String fileName, String filePath, TextView sameNameError, Dialog d) {
        if (ValidationUtils.isNotEmpty(mediaList)) {
            for (ModelMedia media : mediaList) {
                // Returning here skips both the save and the dismiss, so the user can type a new
                // name into the same dialog.
                if (media.getMediaAnswer().getCaption().equals(fileName)) {
                    sameNameError.setVisibility(View.VISIBLE);
                    return;
                }
            }
            sameNameError.setVisibility(View.GONE);
            saveFileAsMedia(fileName, filePath);
            d.dismiss();
        } else {
            // With no media loaded there is nothing to clash with, so the file is saved at once.
            sameNameError.setVisibility(View.GONE);
            saveFileAsMedia(fileName, filePath);
            d.dismiss();
        }
    }

    /**
     * Turns the main button back to 0 degrees over 300 ms, the inverse of rotateFabOpen; withLayer
     * uses a hardware layer while it animates.
     */
    private void rotateFabBack()
    {
        ViewCompat
                .animate(fab)
                .rotation(0.0F)
                .withLayer()
                .setDuration(300L)
                .setInterpolator(new OvershootInterpolator(0.0F))
                .start();
    }
    /**
     * Turns the main button to 135 degrees over 300 ms when the menu opens; an
     * OvershootInterpolator with tension 0 does not swing past the target.
     */
    private void rotateFabOpen()
    {
        ViewCompat
                .animate(fab)
                .rotation(135.0F)
                .withLayer()
                .setDuration(300L)
                .setInterpolator(new OvershootInterpolator(0.0F))
                .start();
    }

    /**
     * Called after each change to mediaList and after membership changes, because both the empty
     * view and the button visibility depend on them.
     */
    private void updateEmptyState(boolean isEmpty) {
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // Only super admins may add media.
        if (groupMember != null) {
            if (groupMember.isSuperAdmin()) {
                fab.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout while hiding
                // it.
                fab.setVisibility(View.INVISIBLE);
            }
        } else {
            fab.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a new media record in this group and directory with a random UUID as its id, the
     * logged-in user as author, and the current epoch milliseconds as a string for addedOn.
     */
    private void saveFileAsMedia(String fileName, String filePath) {
        ModelMedia modelMedia = new ModelMedia();
        modelMedia.setGroupId(groupId);
        modelMedia.setDirectoryId(directoryId);
        modelMedia.setType("MEDIA");
        modelMedia.setAddedBy(sessionStore.getLoggedInUserId().toString());
        modelMedia.setAddedOn(System.currentTimeMillis() + "");
        modelMedia.setMediaId(UUID.randomUUID().toString());
        // The local file path and the chosen name go into MediaAnswer, which is stored on the
        // media as a plain map.
        MediaAnswer mediaAnswer = new MediaAnswer(filePath, fileName);
        mediaAnswer.setParentClassForMedia("modelMedia");
        modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
        // The record is stored locally first, and the upload job is then started for that same
        // object.
        modelMedia.createOrUpdate();
        startUploadJob(modelMedia);
    }

    /**
     * Request code 1 is the value onActivityResult expects for picked audio.
     */
    private void pickAudio(){
        EasyImage.openAudioPicker(null, this, 1);
    }

    /**
     * Shows a text-input dialog for a URL with the whole title in bold; a URL already present in
     * the directory is refused with a toast, and any other URL is passed to the presenter for a
     * preview.
     */
    private void showAddUrlDialog() {
        String title = getString(R.string.add_url);
        String positiveButtonText = getString(R.string.add);
        String negativeButtonText = getString(R.string.cancel);
        SpannableString ss = new SpannableString(title);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ConfirmBoxDialogFragment.newInstance(
                new CardConfigBuilder()
                        .setSpannedText(ss)
                        .setSecondaryText(positiveButtonText)
                        .setActionText(negativeButtonText)
                        .setHint("e.g. www.youtube.com/video/123")
                        .setMinHeight(ViewUtilities.convertDpToPx(170.0F, ViewUtilities.unwrapBaseContext(getContext())
                        )).setInputCallback(
                        new TextInputListener() {

                            @Override
                            public void onTextEntered( String url) {
                                if (ValidationUtils.isNotEmpty(mediaList)) {
                                    for (ModelMedia media : mediaList) {
                                        // Only the comparison uses trimmed input, matched exactly
                                        // against each stored url; fetchPreview receives the text
                                        // as entered.
                                        if (media.getMediaAnswer().getUrl().equals(url.trim())) {
                                            ViewUtilities
                                                    .showLongToast(getString(R.string.link_preview_already_exists));
                                            return;
                                        }
                                    }
                                }
                                presenter.fetchPreview(url);
                            }
                        }), getFragmentManager(), "");
    }

    /**
     * Turns the stored mediaInfo map back into a MediaAnswer so the upload job gets both the
     * record and its file details.
     */
    private void startUploadJob(ModelMedia media) {
        MediaAnswer mediaAnswer = ModelMedia.getMediaAnswerObject(media.getMediaInfo());
        JobUploadMedia.startMediaUploadJob(media, mediaAnswer);
    }

    @Override
    public void showLinkPreview(LinkPreview linkPreview, final String actualLink) {
        ModelMedia modelMedia = new ModelMedia();
        modelMedia.setGroupId(groupId);
        modelMedia.setDirectoryId(directoryId);
        modelMedia.setType("MEDIA");
        modelMedia.setAddedBy(sessionStore.getLoggedInUserId().toString());
        modelMedia.setAddedOn(System.currentTimeMillis() + "");
        modelMedia.setMediaId(UUID.randomUUID().toString());
        MediaAnswer mediaAnswer = new MediaAnswer();
        mediaAnswer.setParentClassForMedia("modelMedia");
        mediaAnswer.setLinkPreview(linkPreview);
        mediaAnswer.setUrl(actualLink);
        // The external flag is what filterExternalMedia and the MediaFlagPair handler test for, so
        // the item also goes into externalMediaList.
        mediaAnswer.setExternalMedia(true);
        mediaAnswer.setName(linkPreview.getTitle());
        mediaAnswer.setCaption(linkPreview.getTitle());
        mediaAnswer.setContentType("text/html");
        modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
        // Links go to the presenter's addMedia and not to the upload job used for files.
        presenter.addMedia(modelMedia);

    }

    @Override
    public void showMedia(List<ModelMedia> mediaList) {
        // The lists are cleared and refilled rather than replaced, so the list objects handed to
        // the adapter in onCreateView stay the ones this fragment updates.
        this.mediaList.clear();
        externalMediaList.clear();
        this.mediaList.addAll(mediaList);
        filterExternalMedia(this.mediaList);
        updateEmptyState(ValidationUtils.isEmpty(this.mediaList));
        adapter.notifyMediaListChanged();
        cancelMediaNotifications();

        // Nothing stored locally yet: fetch the directory's media from the server.
        if(groupMember != null) {
            if(ValidationUtils.isEmpty(this.mediaList)){
                loadMediaFromServer();
            }
        }

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public boolean isUseListLayout() {
        return useListLayout;
    }

    /**
     * Every picker result ends in showFileNameDialog with a file path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7468 is accepted whenever data is present, whatever the result code, and
        // its image path is read through CameraResult.
        if (requestCode == 7468 && data != null) {
            showFileNameDialog(CameraResult.getImagePath(data));
            return;
        }
        // Codes 1 and 2 match the audio and video pickers, and only a RESULT_OK result is used;
        // the content Uri is converted to a file path.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1 || requestCode == 2)) {
            String path = FileUtils.getFilePathFromUri(ViewUtilities.unwrapBaseContext(getContext()), data.getData());
            showFileNameDialog(path);

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE");
            directoryId = getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_ID");
            bannerUrl = getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL");
            groupId = getArguments().getString("groupId");
            try {
                // If the JSON cannot be parsed, directory stays null and is still passed to the
                // adapter.
                directory = ApplicationFile.getInstance().getObjectMapper().readValue(getArguments().getString(BUNDLE_KEY_DIRECTORY), ModelMediaDirectory.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // groupId must be a valid UUID string here; UUID.fromString throws otherwise.
        groupMember = repository.getGroupMemberDao()
                .getGroupMember(UUID.fromString(groupId), sessionStore.getLoggedInUserId());
        mediaList = new ArrayList<>();
        externalMediaList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fabDocument = (ImageView) view.findViewById(R.id.fab1);
        fabGallery = (ImageView) view.findViewById(R.id.fab2);
        fabVideo = (ImageView) view.findViewById(R.id.fragment_media_fab_video);
        fabAudio = (ImageView) view.findViewById(R.id.fragment_media_fab_audio);
        fabLink = (ImageView) view.findViewById(R.id.fragment_media_fab_link);
        // Both menu animations are loaded once here and reused on every toggle.
        openAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fab_open);

        closeAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fab_close);

        shimmerEffectLayout = view.findViewById(R.id.linearLayoutShimmerEffect);
        actionBarShimmer = view.findViewById(R.id.shimmer_view_container_action_bar);
        folderShimmer1 = view.findViewById(R.id.shimmer_view_container_folder1);
        folderShimmer2 = view.findViewById(R.id.shimmer_view_container_folder2);
        chatScreenLayout = view.findViewById(R.id.chatScreenLayout);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu();
            }
        });

        // Each mini-button handler closes the menu first and then starts its own action.
        fabDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu();
                pickFromFiles();
            }
        });
        fabGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleFabMenu();
                openFreestyleFilePicker();
            }
        });
        fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu();
                pickVideo();
            }
        });
        fabAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu();
                pickAudio();
            }
        });
        fabLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu();
                showAddUrlDialog();
            }
        });

        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar_fragment_media);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout_media_fragment);
        // The empty state is set before the adapter exists; mediaList is still empty at this
        // point, so the empty view shows until data arrives.
        updateEmptyState(ValidationUtils.isEmpty(mediaList));
        // The adapter receives the same mediaList and externalMediaList instances that later
        // handlers change in place, plus the image options and the parsed directory.
        adapter = new MediaDirectoryAdapter(ViewUtilities.unwrapBaseContext(getContext()), mediaList, this, buildImageLoaderOptions(), externalMediaList, false, directory);
        recyclerView.setLayoutManager(new LinearLayoutManager(ViewUtilities.unwrapBaseContext(getContext())));
        adapter.setListLayout(useListLayout);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Reloads from the presenter when the event's label matches this directory's id.
     */
    public void onEventMainThread(NamedUuid directoryDeletedEvent) {
        if (directoryDeletedEvent.label.equals(directoryId)) {
            refreshMedia();
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the repository listener that onResume starts, so it only runs while the screen is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        DataRepository.getInstance().stopListening();
    }

    /**
     * Starts listening for this directory's changes and reloads the media on every resume,
     * including the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any exception while starting the listener is caught and ignored, so the reload below
        // still runs.
        try{
            if(directoryId != null){
                DataRepository.getInstance().startListening(directoryId);
            }
        }catch (Exception e){

        }
        refreshMedia();
        updateEmptyState(ValidationUtils.isEmpty(mediaList));
    }

    /**
     * Registration spans onStart to onStop, so the onEventMainThread handlers below, which
     * greenrobot EventBus runs on the main thread, get events only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a dialog that previews the picked file and asks for a name; OK goes on to
     * saveFileIfUnique, which saves the media and closes the dialog.
     */
    public void showFileNameDialog(final String filePath) {
        final Dialog fileDialog = new Dialog(getActivity());
        fileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fileDialog.setContentView(R.layout.file_name);
        final ImageView imgPreview = (ImageView) fileDialog.findViewById(R.id.image_view);
        final Button okBtn = (Button) fileDialog.findViewById(R.id.okBtn);
        final TextView sameNameError = (TextView) fileDialog.findViewById(R.id.same_name_error);
        Button cancelBtn = (Button) fileDialog.findViewById(R.id.cancelBtn);
        final EditText fileName = (EditText) fileDialog.findViewById(R.id.edFileName);

        // A missing path shows a toast and returns before the dialog is shown, so nothing is
        // saved.
        if (filePath == null || filePath.isEmpty()) {
            ViewUtilities.showLongToastResource(R.string.selected_file_cannot_processed);
            return;
        }
        // The content type taken from the path chooses the preview; with a null type the preview
        // is left blank.
        MediaAnswer mediaAnswer = new MediaAnswer(filePath);
        String contentType = mediaAnswer.getContentType();
        if (contentType != null) {
            if (contentType.contains("image")) {
                ImageLoader.loadImage(mediaAnswer, imgPreview);
            } else if (contentType.contains("video")) {
                ImageLoader.loadVideoThumbnail(mediaAnswer, imgPreview);
            }
            else if(contentType.contains("application/pdf")) {
                // For a PDF, the first page is drawn into a bitmap at the page's own size; if
                // opening or rendering throws, the bitmap stays null and the preview is cleared.
                Bitmap bitmap = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    File file = new File(filePath);
                    try {
                        ParcelFileDescriptor fileDescriptor =
                                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

                        // This is the PdfRenderer we use to render the PDF.
                        PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
                        PdfRenderer.Page currentPage = pdfRenderer.openPage(0);
                        // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, for this preview.
                        bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(),
                                Bitmap.Config.ARGB_4444);
                        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        currentPage.close();
                        pdfRenderer.close();
                        fileDescriptor.close();


                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imgPreview.setOutlineProvider(new RoundedOutlineProvider(1, 4, 0));
                        imgPreview.setClipToOutline(true);
                    }
                    imgPreview.setImageBitmap(bitmap);
                }
            }
            else{
                // Other types show a generic file icon chosen from the path, padded 100 px on each
                // side.
                imgPreview.setPadding(100,100,100,100);
                ImageLoader.load(imgPreview, FileUtils.getFileIcon(filePath));
            }
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs after trimming, so a name of only spaces is rejected.
                if ((fileName.getText() != null) && !(fileName.getText().toString().trim().equals(""))) {
                    saveFileIfUnique(fileName.getText().toString().trim(), filePath,
                            sameNameError, fileDialog);
                } else {
                    ViewUtilities.showLongToast(getString(R.string.please_enter_file_name));
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileDialog.dismiss();
            }
        });
        fileDialog.show();
    }

    /**
     * Asks the presenter to load this directory's media; showMedia receives the resulting list.
     */
    public void refreshMedia() {
        presenter.loadMedia(directoryId);

    }

    public void setUseListLayout(boolean useListLayout) {
        this.useListLayout = useListLayout;
    }


    /**
     * Switches between a single-column list and a two-column grid from useListLayout, then sets
     * the adapter again and tells it the list changed so every item is bound again in the new
     * layout.
     */
    public void applyLayoutManager() {
        if (useListLayout) {
            recyclerView.setLayoutManager(new LinearLayoutManager(ViewUtilities.unwrapBaseContext(getContext())));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(ViewUtilities.unwrapBaseContext(getContext()), 2));
        }
        adapter.setListLayout(useListLayout);
        recyclerView.setAdapter(adapter);
        adapter.notifyMediaListChanged();
    }

    /**
     * When the directory named in the event is no longer in the local store, the hosting activity
     * is closed.
     */
    public void onEventMainThread(NameHolder directoryChange) {
        if (directoryChange.name.equals(directoryId)) {
            ModelMediaDirectory storedDirectory = repository.getMediaDirectoryDao()
                    .getDirectory(UUID.fromString(directoryChange.name));
            if (storedDirectory == null) {
                if(ValidationUtils.isNotNull(getActivity())){
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Removes one media item, found by id, from mediaList and tells the adapter its position.
     */
    public void onEventMainThread(DirectoryDeletedEvent directoryDeletedEvent) {
        if (directoryDeletedEvent.directoryId.equals(directoryId)) {
            int index = indexOfMediaId(directoryDeletedEvent.mediaId, mediaList);
            if (index != -1) {
                mediaList.remove(index);
                adapter.notifyMediaRemoved(index);
            }
        }
    }

    /**
     * An enabled flag replaces an existing item at its current position; a disabled flag appends
     * the media as a new item.
     */
    public void onEventMainThread(MediaFlagPair flag) {
        if (flag.getMedia().getDirectoryId().equals(directoryId)) {
            if (flag.getEnabled()) {
                int index = indexOfMedia(flag.getMedia(), mediaList);
                // set returns the old object, which is then looked up in externalMediaList so the
                // external copy is swapped for the new one at the same index.
                ModelMedia previous = mediaList.set(index, flag.getMedia());
                int externalIndex = externalMediaList.indexOf(previous);
                if (ValidationUtils.isNotNull(flag.getMedia().getMediaAnswer())
                        && ValidationUtils.isTrue(flag.getMedia().getMediaAnswer().isExternalMedia())
                        && externalIndex != -1) {
                    externalMediaList.set(externalIndex, flag.getMedia());
                }
                adapter.notifyMediaChanged(index);
            } else {
                // New items go to the end of the list; the adapter is told the whole list changed,
                // and the empty state is recalculated.
                mediaList.add(flag.getMedia());
                if (ValidationUtils.isNotNull(flag.getMedia().getMediaAnswer())
                        && ValidationUtils.isTrue(flag.getMedia().getMediaAnswer().isExternalMedia())) {
                    externalMediaList.add(flag.getMedia());
                }
                adapter.notifyMediaListChanged();
                updateEmptyState(ValidationUtils.isEmpty(mediaList));
            }
        }
    }
    @SuppressLint("RestrictedApi")
    public void onEventMainThread(UuidField gtField) {
        if(ValidationUtils.isNotNull(gtField.uuid)){
            groupMember = repository.getGroupMemberDao().getGroupMember(gtField.uuid
                    , sessionStore.getLoggedInUserId());
            updateEmptyState(ValidationUtils.isEmpty(mediaList));
        }
    }
    /**
     * The first id is a group and the second a user; the handler acts only when the first is
     * present.
     */
    public void onEventMainThread(UuidPairAlt ev){
        if(ValidationUtils.isNotNull(ev) && ValidationUtils.isNotNull(ev.getFirstUuid())){
            if(ev.getFirstUuid().equals(UUID.fromString(groupId))
                    && ev.getSecondUuid().equals(sessionStore.getLoggedInUserId())){
                // The current user left this group: restart at the group list.
                Intent intent = new Intent(ViewUtilities.unwrapBaseContext(getContext()), ActivityAssociatedUserAndGroupList.class);
                // These flags start the group list as a new task and clear the existing task, so
                // the back button cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                if(ValidationUtils.isNotNull(getActivity())){
                    getActivity().finish();
                }
            }
            else{
                // For any other group or user, the group is loaded locally and posted again as a
                // GroupMembership event.
                ModelGroup group = repository.getGroupDao().getGroup(ev.getFirstUuid());
                EventBus.getDefault().post(new GroupMembership(group));
            }

        }
    }

}
