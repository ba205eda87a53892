/*
 * Feeds a RecyclerView with navigation tiles built from NavigationNode items, taken either from a
 * list the caller passes in or from the DAO on nodeRepository. The constructor builds
 * theme-dependent icon and color tables and derives the tile size in pixels. It then calls
 * reloadNodes, which fills nodes and notifies the view. getItemViewType turns each node into a
 * layout code, and onCreateViewHolder turns that code into a layout and view holder; the holders
 * call back into this adapter for colors, icons and opening nodes or reports. Search text arrives
 * through onTextChanged, which reloads the full list before narrowing nodes.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.StringCallback;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.viewholders.GroupTasksViewHolder;
import com.callevik.android.viewholders.HorizontalListViewHolder;
import com.callevik.android.viewholders.ImageTileViewHolder;
import com.callevik.android.viewholders.SummaryTileViewHolder;
import com.callevik.android.viewholders.TileViewHolder;
import com.callevik.policeERP.R;
import features.FeatureFlags;
import app.chat.FormAnswerListener;
import validation.ValidationUtils;
import app.util.ViewUtilities;
import di.AppComponent;
import app.navigation.MasterPreferences;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Implements StringCallback so that search text typed on the hosting screen reaches onTextChanged.
 */
public class NavigationTileAdapter extends RecyclerView.Adapter<TileViewHolder> implements StringCallback {

    /**
     * Layout codes returned by getItemViewType and compared, in order, by onCreateViewHolder.
     */
    public static int TYPE_LIST = 1;
    public static int TYPE_GRID = 2;
    public static int TYPE_SUMMARY = 3;
    public static int TYPE_NEWS = 3;
    public static int TYPE_PARENT = 4;
    public static int TYPE_PENDING_TASK = 5;
    public static int TYPE_FORM_LIST = 6;
    ObjectMapper objectMapper;
    MasterPreferences session;
    AppComponent nodeRepository;
    /**
     * Fallback background pairs, picked by list position in getTileBackground when a node type has
     * no entry in tileBackgrounds.
     */
    Pair<Integer, Integer>[] tileColors;
    public Activity activity;
    private final boolean enabled = true;
    public boolean treeMode;
    public TileAdapterCallbacks callbacks;
    /**
     * The list currently displayed; reloadNodes replaces it and onTextChanged narrows it in place.
     */
    private ArrayList<NavigationNode> nodes;
    public boolean fullScreen;
    /**
     * Pixel width from the tileWidth constructor argument; stays 0 when that string is empty or
     * not one of the three known values.
     */
    int tileWidth = 0;
    int tileHeight = 0;
    /**
     * Unfiltered list the caller supplied, assigned only when loadFromDb is false; reloadNodes
     * copies from it.
     */
    private ArrayList<NavigationNode> originalNodes;
    /**
     * Chooses the source in reloadNodes: true queries the DAO, false copies originalNodes.
     */
    private final boolean loadFromDb;
    /**
     * With no groupId in database mode, true loads favorites instead of the visible root nodes.
     */
    private final boolean useAlternateSource;
    /**
     * Drawable resource per node type string, read by getNodeIconRes.
     */
    private final HashMap<String, Integer> nodeIcons;
    private final HashMap<String, Integer> tileTextColors;
    private final HashMap<String, Pair<Integer, Integer>> tileBackgrounds;
    /**
     * Parent group as a UUID string; in database mode its children are loaded, and it must parse
     * with UUID.fromString.
     */
    private String groupId;


    /**
     * activity is taken from callbacks first because the screen-width math below needs it.
     * reloadNodes runs last because it reads groupId, treeMode, nodeRepository and the color
     * tables set here.
     */
    public NavigationTileAdapter(TileAdapterCallbacks callbacks, ObjectMapper objectMapper,
                                 MasterPreferences session, String groupId, boolean treeMode,
                                 String tileWidth, String tileHeight, boolean useAlternateSource,
                                 ArrayList<NavigationNode> nodeArrayList, boolean loadFromDb,
                                 AppComponent nodeRepository) {
        this.activity = callbacks.getActivity();
        this.callbacks = callbacks;
        this.groupId = groupId;
        this.loadFromDb = loadFromDb;
        // Each slot holds two color resources. Outside the ABM theme the five pairs repeat, so
        // slot n and slot n+5 look the same.
        tileColors = new Pair[11];
        if (FeatureFlags.isAbmTheme()) {
            tileColors[0] = new Pair<>(R.color.q, R.color.q);
            tileColors[1] = new Pair<>(R.color.w, R.color.w);
            tileColors[2] = new Pair<>(R.color.e, R.color.e);
            tileColors[3] = new Pair<>(R.color.r, R.color.r);
            tileColors[4] = new Pair<>(R.color.t, R.color.t);
            tileColors[5] = new Pair<>(R.color.y, R.color.y);
            tileColors[6] = new Pair<>(R.color.u, R.color.u);
            tileColors[7] = new Pair<>(R.color.i, R.color.i);
            tileColors[8] = new Pair<>(R.color.p, R.color.p);
            tileColors[9] = new Pair<>(R.color.a, R.color.a);
            tileColors[10] = new Pair<>(R.color.s, R.color.s);
        } else {
            tileColors[0] = new Pair<>(R.color.Orange600Alpha85, R.color.Orange600Alpha60);
            tileColors[1] = new Pair<>(R.color.LightPurple500Alpha85, R.color.LightPurple500Alpha60);
            tileColors[2] = new Pair<>(R.color.Pink500Alpha95, R.color.Pink500Alpha65);
            tileColors[3] = new Pair<>(R.color.Green500, R.color.Green500Alpha65);
            tileColors[4] = new Pair<>(R.color.Cyan500Alpha95, R.color.Cyan500Alpha65);
            tileColors[5] = new Pair<>(R.color.Orange600Alpha85, R.color.Orange600Alpha60);
            tileColors[6] = new Pair<>(R.color.LightPurple500Alpha85, R.color.LightPurple500Alpha60);
            tileColors[7] = new Pair<>(R.color.Pink500Alpha95, R.color.Pink500Alpha65);
            tileColors[8] = new Pair<>(R.color.Green500, R.color.Green500Alpha65);
            tileColors[9] = new Pair<>(R.color.Cyan500Alpha95, R.color.Cyan500Alpha65);
            tileColors[10] = new Pair<>(R.color.Orange600Alpha85, R.color.Orange600Alpha60);
        }
        // nodes is a separate copy, so clearing or filtering it during a search leaves
        // originalNodes intact for the next reload.
        if (!loadFromDb) {
            this.originalNodes = nodeArrayList;
            this.nodes = new ArrayList<>(nodeArrayList);
        } else {
            this.nodes = nodes;
        }
        this.treeMode = treeMode;
        this.useAlternateSource = useAlternateSource;
        this.objectMapper = objectMapper;
        this.session = session;
        this.nodeRepository = nodeRepository;
        // Width example with a 1080 px screen and 10 dp = 30 px: ONE_THIRD gives 1080/3 - 60 =
        // 300, HALF_SCREEN gives 540 - 60 = 480, and FULL_SCREEN gives 1080 - 30 = 1050 and also
        // sets fullScreen.
        if (ValidationUtils.isNotEmpty(tileWidth)) {
            if (tileWidth.equals("ONE_THIRD")) {
                this.tileWidth = ViewUtilities.getScreenWidth(activity) / 3 -
                        ViewUtilities.convertDpToPx(10.0F, activity) * 2;
            } else if (tileWidth.equals("HALF_SCREEN")) {
                this.tileWidth = ViewUtilities.getScreenWidth(activity) / 2 -
                        ViewUtilities.convertDpToPx(10.0F, activity) * 2;
            } else if (tileWidth.equals("FULL_SCREEN")) {
                this.fullScreen = true;
                this.tileWidth = ViewUtilities.getScreenWidth(activity) - ViewUtilities.convertDpToPx(10.0F, activity);
            }
            // Height is computed only when a width string was given. For example, "50" with a 300
            // px width gives 0.5 * 300 = 150. A non-numeric string makes Float.parseFloat throw
            // NumberFormatException.
            if (ValidationUtils.isNotEmpty(tileHeight)) {
                // tile height is given as a percentage of the tile width
                this.tileHeight = (int) ((Float.parseFloat(tileHeight) / 100) * this.tileWidth);
            }
        }
        // A later put replaces an earlier one for the same key, so the theme branches below
        // override the GROUP, LEARNING_CENTER and SCHEDULER icons. Unlisted types fall back in
        // getNodeIconRes.
        nodeIcons = new HashMap<>();
        nodeIcons.put("FORM_SUBMISSION", R.drawable.ic_form_node_new);
        nodeIcons.put("REPORT", R.drawable.ic_report_node);
        nodeIcons.put("PENDING_TASKS", R.drawable.ic_pending_task_node);
        nodeIcons.put("FEED", R.drawable.ic_feed_node);
        nodeIcons.put("DEFAULT", R.drawable.ic_default_node);
        nodeIcons.put("FAILED_SUBMISSIONS", R.drawable.ic_failed_submissions);
        nodeIcons.put("LEARNING_CENTER", R.drawable.ic_scheduler_node);
        nodeIcons.put("GROUP", R.drawable.ic_timeline_new);
        nodeIcons.put("LEARNING_CENTER", R.drawable.ic_learning_center_new);
        nodeIcons.put("SCHEDULER", R.drawable.ic_scheduler_node);
        if (FeatureFlags.isAbmTheme()) {
            nodeIcons.put("GROUP", R.drawable.ic_timeline_abm_new);
            nodeIcons.put("LEARNING_CENTER", R.drawable.ic_learning_center_abm_new);
            nodeIcons.put("SCHEDULER", R.drawable.ic_scheduler_node_abm_new);
        } else if (FeatureFlags.isPurpleTheme()) {
            nodeIcons.put("GROUP", R.drawable.ic_timeline_new);
            nodeIcons.put("LEARNING_CENTER", R.drawable.ic_timeline_new);
            nodeIcons.put("SCHEDULER", R.drawable.ic_timeline_new);
        }
        // FAILED_SUBMISSIONS gets a background in every theme. No theme maps FORM_SUBMISSION or
        // REPORT, so those tiles use the position-cycled tileColors.
        tileBackgrounds = new HashMap<>();
        tileTextColors = new HashMap<>();
        tileBackgrounds.put("FAILED_SUBMISSIONS", new Pair<>(R.color.Orange500Alpha30, R.color.Orange500Alpha15));
        tileTextColors.put("FAILED_SUBMISSIONS", R.color.failed_submissions_color);
        if (FeatureFlags.isAbmTheme()) {
            tileBackgrounds.put("GROUP", new Pair<>(R.color.abm_timeline_tile_background_dark, R.color.abm_timeline_tile_background_light));
            tileBackgrounds.put("PENDING_TASKS", new Pair<>(R.color.w, R.color.w));
            tileBackgrounds.put("LEARNING_CENTER", new Pair<>(R.color.abm_learning_center_tile_background_dark, R.color.abm_learning_center_tile_background_light));
            tileBackgrounds.put("FEED", new Pair<>(R.color.e, R.color.e));
            tileBackgrounds.put("NODE", new Pair<>(R.color.r, R.color.r));
            tileBackgrounds.put("SCHEDULER", new Pair<>(R.color.abm_scheduler_tile_background_dark, R.color.abm_scheduler_tile_background_light));
            tileBackgrounds.put("DEFAULT", new Pair<>(R.color.u, R.color.u));
        } else if (FeatureFlags.isPurpleTheme()) {
            tileBackgrounds.put("GROUP", new Pair<>(R.color.Purple600, R.color.white));
            tileBackgrounds.put("PENDING_TASKS", new Pair<>(R.color.Purple600, R.color.white));
            tileBackgrounds.put("LEARNING_CENTER", new Pair<>(R.color.Purple600, R.color.white));
            tileBackgrounds.put("FEED", new Pair<>(R.color.Purple600, R.color.white));
            tileBackgrounds.put("NODE", new Pair<>(R.color.Purple600, R.color.white));
            tileBackgrounds.put("SCHEDULER", new Pair<>(R.color.Purple600, R.color.white));
            tileBackgrounds.put("DEFAULT", new Pair<>(R.color.Purple600, R.color.white));
        } else {
            tileBackgrounds.put("GROUP", new Pair<>(R.color.LightPurple500Alpha30, R.color.LightPurple500Alpha15));
            tileBackgrounds.put("LEARNING_CENTER", new Pair<>(R.color.Pink500Alpha30, R.color.Pink500Alpha10));
            tileBackgrounds.put("SCHEDULER", new Pair<>(R.color.Cyan500Alpha30, R.color.Cyan500Alpha10));
            tileBackgrounds.put("PENDING_TASKS", new Pair<>(R.color.Yellow500Alpha30, R.color.Yellow500Alpha15));
            tileBackgrounds.put("FEED", new Pair<>(R.color.white, R.color.white));
            tileBackgrounds.put("NODE",  new Pair<>(R.color.white, R.color.white));
            tileBackgrounds.put("DEFAULT",  new Pair<>(R.color.white, R.color.white));
        }
        // In the default theme, PENDING_TASKS, FEED and NODE have no text color entry and fall
        // back to colorTextPrimary in getTileTextColor.
        if (FeatureFlags.isAbmTheme()) {
            tileTextColors.put("GROUP", R.color.abm_timeline_tile_text_color);
            tileTextColors.put("PENDING_TASKS", R.color.w);
            tileTextColors.put("FEED", R.color.e);
            tileTextColors.put("FORM_SUBMISSION", R.color.white);
            tileTextColors.put("LEARNING_CENTER", R.color.abm_learning_center_tile_text_color);
            tileTextColors.put("NODE", R.color.r);
            tileTextColors.put("SCHEDULER", R.color.abm_scheduler_tile_text_color);
            tileTextColors.put("DEFAULT", R.color.u);
        } else if (FeatureFlags.isPurpleTheme()) {
            tileTextColors.put("FORM_SUBMISSION", R.color.white);
            tileTextColors.put("GROUP", R.color.Purple500);
            tileTextColors.put("PENDING_TASKS", R.color.Purple500);
            tileTextColors.put("FEED", R.color.Purple500);
            tileTextColors.put("LEARNING_CENTER", R.color.Purple500);
            tileTextColors.put("NODE",  R.color.Purple500);
            tileTextColors.put("SCHEDULER",  R.color.Purple500);
            tileTextColors.put("DEFAULT", R.color.Purple500);
        } else {
            tileTextColors.put("FORM_SUBMISSION", R.color.white);
            tileTextColors.put("GROUP", R.color.Wine500);
            tileTextColors.put("LEARNING_CENTER", R.color.colorTertiaryDark);
            tileTextColors.put("SCHEDULER", R.color.Cyan600);
            tileTextColors.put("DEFAULT", R.color.colorTextPrimary);
        }
        // At this point no observer is attached yet, so the notify inside reloadNodes only matters
        // for its empty-view update in database mode.
        reloadNodes();
    }

    /**
     * Report nodes are checked first: with a summary they get TYPE_SUMMARY, otherwise list in tree
     * mode and grid elsewhere. For the group-like types, tree mode gives TYPE_PARENT when the node
     * has children and TYPE_LIST when it has none. Outside tree mode a FULL_SCREEN width gives
     * TYPE_FORM_LIST, otherwise TYPE_GRID. Any type not matched falls through to TYPE_LIST.
     */
    @Override
    public int getItemViewType(int position) {
        NavigationNode navigationNode = nodes.get(position);
        if (navigationNode.isReportType()) { // If it's a report type
            //check if the report has a summary
            if (navigationNode.getReportSummary() != null) {
                return NavigationTileAdapter.TYPE_SUMMARY; // Summary view
            } else {
                if (treeMode) {
                    return NavigationTileAdapter.TYPE_LIST;//tree view has list of reports
                } else {
                    return NavigationTileAdapter.TYPE_GRID;
                }
            }
        } else if (navigationNode.isLabelType()) {
            return NavigationTileAdapter.TYPE_PARENT;
        } else if (navigationNode.isPendingTaskType()) {
            return NavigationTileAdapter.TYPE_PENDING_TASK;
        } else if (navigationNode.isGroupType() || navigationNode.isNodeType() || navigationNode.isSchedulerType()
                || navigationNode.isAssignedTaskType() || navigationNode.isLearningCenterType() || navigationNode.isFormSubmissionType() || navigationNode.isFailedSubmissionsType()) {
            if (treeMode) {
                if (navigationNode.hasChilds()) {
                    return TYPE_PARENT;
                } else {
                    return TYPE_LIST;
                }
            } else {
                if (fullScreen)
                    return TYPE_FORM_LIST;
                else
                    return TYPE_GRID;
            }
        } else if (navigationNode.isNewsType()) {
            return NavigationTileAdapter.TYPE_NEWS;
        } else {
            return NavigationTileAdapter.TYPE_LIST;
        }

    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    public AppComponent getRepository() {
        return nodeRepository;
    }

    /**
     * Returns the computed tile height in pixels, which is 0 when no usable width or height string
     * was given.
     */
    public int getTileSpacing() {
        return tileHeight;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    /**
     * Replaces both the displayed and the original list, so later reloads and searches start from
     * the new data. diffResult should have been computed from the old contents of nodes to the new
     * ones, because dispatchUpdatesTo issues position-based change notifications.
     */
    public void updateNodes(ArrayList<NavigationNode> nodes, DiffUtil.DiffResult diffResult) {
        this.nodes.clear();
        this.nodes.addAll(nodes);
        this.originalNodes.clear();
        this.originalNodes.addAll(nodes);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Reloading first means each query filters the full list, not the result of the previous
     * query. An empty query therefore simply restores the full list.
     */
    @Override
    public void onTextChanged(String newText) {
        reloadNodes();
        if (ValidationUtils.isEmpty(newText)) {
            return;
        }
        // If the reloaded list is empty, nothing more happens; reloadNodes has already notified
        // the view.
        if (ValidationUtils.isNotEmpty(nodes)) {
            ArrayList<NavigationNode> filteredNodes = new ArrayList<>();
            for (NavigationNode navigationNode : nodes) {
                // Matching is a case-insensitive substring test on the localised title, and label
                // nodes are always excluded. For example, "rep" matches a title of "Monthly
                // Report".
                if (!navigationNode.isLabelType() && navigationNode.getLocalisedTitle() != null
                        && navigationNode.getLocalisedTitle().toLowerCase().contains(newText.toLowerCase())) {
                    filteredNodes.add(navigationNode);
                }
            }
            if (filteredNodes.size() > 0) {
                this.nodes.clear();
                this.nodes.addAll(filteredNodes);
                notifyDataSetChanged();
            } else {
                // With no matches the list is emptied and the host is asked for the no-result
                // empty state, not the plain empty view.
                nodes.clear();
                notifyDataSetChanged();
                callbacks.showEmptyState(R.string.sorry_no_result_found, R.drawable.ic_no_result_found, R.string.empty_string);
            }
        }
    }

    /**
     * A null list is treated like a non-empty one and hides the empty view.
     */
    public void updateEmptyView() {
        if (nodes != null) {
            if (nodes.size() == 0) {
                callbacks.setEmptyViewVisibility(View.VISIBLE);
            } else {
                callbacks.setEmptyViewVisibility(View.GONE);
            }
        } else {
            callbacks.setEmptyViewVisibility(View.GONE);
        }
    }

    /**
     * A type-specific entry wins. Otherwise position % 10 picks the slot; for example, position 13
     * uses tileColors[3].
     */
    public Pair<Integer, Integer> getTileBackground(NavigationNode navigationNode, int position) {
        int colorPosition = position % 10;
        if (tileBackgrounds != null && tileBackgrounds.containsKey(navigationNode.getNodeType())) {
            return tileBackgrounds.get(navigationNode.getNodeType());
        }
        return tileColors[colorPosition];
    }

    /**
     * Any type missing from nodeIcons, including a null type, gets the default node icon.
     */
    public int getNodeIconRes(String nodeType) {
        if (nodeIcons != null && nodeIcons.containsKey(nodeType)) {
            return nodeIcons.get(nodeType);
        }
        return R.drawable.ic_default_node;
    }

    public ArrayList<NavigationNode> getNodes() {
        return nodes;
    }

    public androidx.fragment.app.FragmentManager getFragmentManager() {
        return callbacks.getSupportFragmentManager();
    }

    /**
     * Same lookup as the background: a type entry wins, otherwise colorTextPrimary is used.
     */
    public int getTileTextColor(NavigationNode navigationNode, int position) {
        if (tileTextColors != null && tileTextColors.containsKey(navigationNode.getNodeType())) {
            return tileTextColors.get(navigationNode.getNodeType());
        }
        return R.color.colorTextPrimary;
    }

    /**
     * Does nothing for a null node or a null node id. Pending-task nodes open the chat status
     * screen with a preset in-progress status.
     */
    public void openNode(NavigationNode navigationNode) {
        if (!ValidationUtils.isNotNull(navigationNode) || !ValidationUtils.isNotNull(navigationNode.getNodeId())) {
            return;
        }
        if (navigationNode.isPendingTaskType()) {
            Intent intent = new Intent(callbacks.getActivity(), ChatStatusActivity.class);
            intent.putExtra("groupId", navigationNode.getGroupId());
            String taskStatus = null;
            // The status is sent as JSON. If serialisation fails the trace is printed and the
            // extra is sent as null.
            try {
                StatusModel inProgressPending = new StatusModel("In Progress/Pending", activity.getString(R.string.in_progress_pending), 0);
                inProgressPending.setSubText(activity.getString(R.string.tasks_that_are_still_to_be_completed));
                taskStatus = ApplicationFile.getInstance()
                        .getObjectMapper()
                        .writeValueAsString(inProgressPending);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            intent.putExtra("taskStatus", taskStatus);
            activity.startActivity(intent);
        } else {
            // A null children list opens the node by id. A non-null but empty list takes the else
            // branch and opens a tile screen with no children.
            if (navigationNode.getChildren() != null) {
                if (ValidationUtils.hasItems(navigationNode.getChildren()) && navigationNode.getChildren().get(0).isFormSubmissionType()) {
                    // When the first child is a form submission, nothing happens unless the
                    // view-more flag is set.
                    if (navigationNode.isShowViewMoreForForms()) {
                        if (ValidationUtils.isNotNull(navigationNode.getChildren().get(0).getGroupId())) {
                            // Needs the host activity to be a BaseActivity and the child's group
                            // id to be a valid UUID string; otherwise the cast or UUID.fromString
                            // throws. A submitted answer is passed on to callbacks.onFormAnswered.
                            ChatActionsBottomSheet.show(nodeRepository, (BaseActivity) activity, UUID.fromString(navigationNode.getChildren().get(0).getGroupId()), new FormAnswerListener() {
                                @Override
                                public void onFormSubmitted(ModelForm modelForm, ModelFormAnswer answer) {
                                    callbacks.onFormAnswered(modelForm, answer);
                                }
                            });
                        } else {
                            TileActivity.startWithChildren(activity, navigationNode.getLocalisedTitle(), navigationNode.getChildren());
                        }
                    }
                } else {
                    TileActivity.startWithChildren(activity, navigationNode.getLocalisedTitle(), navigationNode.getChildren());
                }
            } else {
                TileActivity.startForNode(activity, navigationNode.getNodeId().toString());
            }
        }
    }

    /**
     * Line adjustment is enabled only for plain grid tiles, meaning neither tree mode nor a
     * full-screen width.
     */
    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {
        holder.bindNode(nodes.get(position), position);
        if (!treeMode && !fullScreen)
            holder.enableLineAdjust();
    }

    /**
     * Each branch inflates from the unwrapped base context. Any code not matched falls back to the
     * list layout with an ImageTileViewHolder.
     */
    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TileViewHolder vh;
        View v;
        if (i == TYPE_GRID) {
            Context context = ViewUtilities.unwrapBaseContext(viewGroup.getContext());
            v = LayoutInflater.from(context).inflate(R.layout.node_tile_grid_view, viewGroup, false);
            vh = new ImageTileViewHolder(v, this);
        }  else if (i == TYPE_FORM_LIST) {
            Context context = ViewUtilities.unwrapBaseContext(viewGroup.getContext());
            v = LayoutInflater.from(context).inflate(R.layout.node_tile_form_list_view, viewGroup, false);
            vh = new ImageTileViewHolder(v, this);
        } else if (i == TYPE_LIST) {
            Context context = ViewUtilities.unwrapBaseContext(viewGroup.getContext());
            v = LayoutInflater.from(context).inflate(R.layout.node_tile_list_view, viewGroup, false);
            vh = new ImageTileViewHolder(v, this);
        } else if (i == TYPE_SUMMARY) {
            Context context = ViewUtilities.unwrapBaseContext(viewGroup.getContext());
            v = LayoutInflater.from(context).inflate(R.layout.node_tile_summary_view, viewGroup, false);
            vh = new SummaryTileViewHolder(v, this);
        } else if (i == TYPE_NEWS) {
            Context context = ViewUtilities.unwrapBaseContext(viewGroup.getContext());
            v = LayoutInflater.from(context).inflate(R.layout.node_tile_summary_view, viewGroup, false);
            vh = new SummaryTileViewHolder(v, this);
        }else if (i == TYPE_PARENT) {
            Context context = ViewUtilities.unwrapBaseContext(viewGroup.getContext());
            v = LayoutInflater.from(context)
                    .inflate(R.layout.parent_node_tile_view, viewGroup, false);
            // The parent and pending-task holders also get the mapper and session, which the other
            // holders do not.
            vh = new HorizontalListViewHolder(v, this, objectMapper, session);
        } else if (i == TYPE_PENDING_TASK) {
            Context context = ViewUtilities.unwrapBaseContext(viewGroup.getContext());
            v = LayoutInflater.from(context)
                    .inflate(R.layout.pending_task_node_tile_view, viewGroup, false);
            vh = new GroupTasksViewHolder(v, this, objectMapper, session);
        } else {
            Context context = ViewUtilities.unwrapBaseContext(viewGroup.getContext());
            v = LayoutInflater.from(context).inflate(R.layout.node_tile_list_view, viewGroup, false);
            vh = new ImageTileViewHolder(v, this);
        }
        return vh;
    }

    /**
     * Puts a pending-task holder back on its assigned-task list before the holder is reused for
     * another position.
     */
    @Override
    public void onViewRecycled(TileViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof GroupTasksViewHolder) {
            ((GroupTasksViewHolder)holder).showAssignedTaskList();
        }
    }

    /**
     * A null list reports zero items, so the RecyclerView works before any data is loaded.
     */
    @Override
    public int getItemCount() {
        return nodes == null || nodes.isEmpty() ? 0 : nodes.size();
    }

    /**
     * Outside tree mode a group's children are capped at 4 by findChildrenLimited; tree mode loads
     * all visible children. The casts assume the DAO returns ArrayList instances.
     */
    public void reloadNodes() {
        if (!loadFromDb) {
            nodes = new ArrayList<>(originalNodes);
        } else {
            if (groupId != null) {
                if (!treeMode) {
                    nodes = (ArrayList<NavigationNode>) nodeRepository.getNavigationNodeDao()
                            .findChildrenLimited(UUID.fromString(groupId), 4L);
                } else {
                    nodes = (ArrayList<NavigationNode>) nodeRepository.getNavigationNodeDao()
                            .findVisibleChildren(UUID.fromString(groupId));
                }
            } else if (useAlternateSource) {
                nodes = nodeRepository.getNavigationNodeDao()
                        .findFavorites();
            } else {
                nodes = (ArrayList<NavigationNode>) nodeRepository.getNavigationNodeDao()
                        .findVisibleRootNodes();
            }
        }
        // with the feed filter enabled, only nodes passing the FEED type check are kept
        if (ValidationUtils.isNotEmpty(nodes) && FeatureFlags.isFeedFilterEnabled()) {
            // The filter runs in place on nodes. In list mode nodes is a fresh copy here, so
            // originalNodes keeps every type.
            ArrayList<NavigationNode> filteredNavigationNode = new ArrayList<>();
            for (NavigationNode navigationNode : nodes) {
                if (navigationNode.getNodeType() != null && ValidationUtils.check(navigationNode.getNodeType().equalsIgnoreCase("FEED"))) {
                    filteredNavigationNode.add(navigationNode);
                }
            }
            nodes.clear();
            nodes.addAll(filteredNavigationNode);
        }
        // Only database mode updates the empty view here; in list mode that is left to
        // updateEmptyView callers.
        if (loadFromDb) {
            updateEmptyView();
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the address from the session's base URL, then "/report?rId=", then the node id. It
     * passes the raw title rather than the localised one, and a null node id throws.
     */
    public void openReport(NavigationNode nodes) {
        Intent intent = new Intent(activity, HTMLViewActivity.class);
        Bundle bundle = new Bundle();
        String resource = "/report?rId=";
        String urlStr = session.getModelCompanyConfig().getBaseUrl() + resource + nodes.getNodeId().toString();
        bundle.putString("HTML_URL", urlStr);
        bundle.putString("title", nodes.getTitle());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Takes effect only on the next reloadNodes call.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void showMessage(String message) {
        callbacks.showMessage(message);
    }

    /**
     * Implemented by the hosting screen. getActivity is called inside the adapter's constructor,
     * so it must already return the activity at that point.
     */
    public interface TileAdapterCallbacks {

        void setEmptyViewVisibility(int visibility);

        Activity getActivity();

        void showMessage(String message);

        /**
         * Receives resource ids for the description, the image and the button text.
         */
        void showEmptyState(int descriptionText, int imageView, int btnText);

        ArrayList<NewsFeedModel> getNewsFeeds();

        void onFormAnswered(ModelForm modelForm, ModelFormAnswer answer);

        androidx.fragment.app.FragmentManager getSupportFragmentManager();

    }

}
