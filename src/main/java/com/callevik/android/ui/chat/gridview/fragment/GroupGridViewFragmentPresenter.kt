/*
 * Builds the navigation grid for one group. loadGroupGrid reads the group and resolves its
 * feature-visibility and tile-layout settings into presenter fields. It then assembles a flat list
 * of NavigationNode entries and hands the view that list together with a DiffUtil result computed
 * against the nodes the view already shows. The form, pending-action and key-action builders read
 * the fields that bindGroupPolicy writes, so binding must come before any node is built, and the
 * Rx chain in loadGroupGrid keeps that order. Every builder returns an empty list when the view is
 * not ready. submitForm stands apart: it posts a form answer and shows the popup or dialog
 * configured on the form.
 */
package com.callevik.android.ui.chat.gridview.fragment

import androidx.recyclerview.widget.DiffUtil
import app.api.ApiClient
import app.api.FormApi
import app.api.SocialCallback
import gridview.GroupGridView
import com.callevik.android.Jackson.SPResult
import com.callevik.android.models.DisplayOrientationConfiguration
import com.callevik.android.models.FeatureVisibilityConfiguration
import com.callevik.android.models.GridViewLayoutConfiguration
import com.callevik.android.models.GridViewSettings
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelCompanyConfig
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.TileLayoutConfiguration
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.base.BaseActivity
import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.ToastPresenterView
import com.callevik.android.utils.DialogHelper
import validation.ValidationUtils
import com.callevik.policeERP.R
import di.AppComponent
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import schedulers.SchedulerProvider
import io.reactivex.Observable
import diff.NavigationNodeDiffCallback

/**
 * V is the grid view type every view call goes through; isViewReady guards those calls because the
 * view can detach while background work is still running.
 */
class GroupGridViewFragmentPresenter<V : GroupGridView>(iView: ToastPresenterView,
                                                        schedulerProvider: SchedulerProvider,
                                                        compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(iView, schedulerProvider, compositeDisposable) {

    /**
     * Filled by bindGroupPolicy, where group-level settings replace company-level ones. A null
     * value makes every feature check below treat the feature as visible.
     */
    private var featureVisibilityConfiguration: FeatureVisibilityConfiguration? = null
    private var gridViewSettings: GridViewSettings? = null
    private var gridViewLayoutConfiguration: GridViewLayoutConfiguration? = null
    /**
     * Per-tile layouts copied out of gridViewLayoutConfiguration. Each is overwritten only when
     * the new layout has a non-null value for it, so a later bindGroupPolicy call keeps the
     * earlier value for any tile the new layout omits.
     */
    private var formTileLayoutConfiguration: TileLayoutConfiguration? = null
    private var timelineTileLayoutConfiguration: TileLayoutConfiguration? = null
    private var learningCenterTileLayoutConfiguration: TileLayoutConfiguration? = null
    private var schedulerTileLayoutConfiguration: TileLayoutConfiguration? = null
    private var pendingActionsTileLayoutConfiguration: TileLayoutConfiguration? = null
    /**
     * Set inside loadGroupGrid before any builder runs. buildPendingActionNodes reads this field
     * directly instead of taking a parameter, so running it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var modelGroup: ModelGroup
    /**
     * Visible-form limits for the view-more decision, used only when the form tile names no child
     * ids: 4 for a half-width tile, 2 for a full-width one.
     */
    private var halfWidthVisibleForms = 4
    private var fullWidthVisibleForms = 2

    // node ids
    private val formsNodeId = UUID.randomUUID()
    /**
     * These random ids are fixed for the life of the presenter, so every reload gives the
     * container nodes the same ids as the previous load.
     */
    private val keyActionsNodeId = UUID.randomUUID()
    private val learningCenterNodeId = UUID.randomUUID()
    private val failedSubmissionsNodeId = UUID.randomUUID()
    private val pendingTasksNodeId = UUID.randomUUID()

    /**
     * True only while the presenter still holds a view and that view reports itself attached. It
     * is checked before every view call, including those made from asynchronous callbacks.
     */
    private val isViewReady: Boolean
        get() = isViewAttached && view.isAttached

    /**
     * Returns at most one node: a non-clickable NODE container whose children are one
     * FORM_SUBMISSION node per form found. It returns an empty list when the view is not ready or
     * no form is found.
     */
    private fun buildFormNodes(modelGroup: ModelGroup) : ArrayList<NavigationNode> {
        val navigationNodeList = ArrayList<NavigationNode>()
        val navigationNodeChildList = ArrayList<NavigationNode>()
        if (isViewReady) {
            val formSubmissionText =
                    view.getString(R.string.text_add_a_new_submission)
            val formIds = ArrayList<UUID>()
            var formStaticTileText = formSubmissionText
            var tileLayoutConfigChildren : ArrayList<TileLayoutConfiguration>? = null
            var displayOrientationConfiguration : DisplayOrientationConfiguration? = null
            var fullWidth = false
            // The tile title falls back to the add-a-new-submission string when the form tile
            // config has no name text.
            if (ValidationUtils.isNotNull(formTileLayoutConfiguration)) {
                if (ValidationUtils.hasText(formTileLayoutConfiguration?.localisedTileName)) formStaticTileText =
                        formTileLayoutConfiguration!!.localisedTileName
                if (ValidationUtils.hasItems(formTileLayoutConfiguration?.childrenTilesConfig)) {
                    tileLayoutConfigChildren = formTileLayoutConfiguration?.childrenTilesConfig
                }
            }
            // Without an orientation config, the container gets a default
            // DisplayOrientationConfiguration with widthPercentage "50.0".
            if (ValidationUtils.isNotNull(formTileLayoutConfiguration) && ValidationUtils.isNotNull(formTileLayoutConfiguration?.displayOrientationConfiguration)) {
                displayOrientationConfiguration = formTileLayoutConfiguration?.displayOrientationConfiguration
            } else {
                displayOrientationConfiguration = DisplayOrientationConfiguration()
                displayOrientationConfiguration.widthPercentage = "50.0"
            }

            // Only the exact values HALF and FULL touch fullWidth. Any other text leaves it false,
            // so the half-width limit of 4 applies.
            if (ValidationUtils.isNotNull(formTileLayoutConfiguration) && ValidationUtils.hasText(formTileLayoutConfiguration?.tileWidth)) {
                if (formTileLayoutConfiguration?.tileWidth.equals("HALF")) {
                    fullWidth = false
                } else if (formTileLayoutConfiguration?.tileWidth.equals("FULL")) {
                    fullWidth = true
                }
            }
            // Child tile configs that carry a uniqueId name the forms to show. UUID.fromString
            // throws IllegalArgumentException on a malformed id; nothing here catches it, so the
            // whole load ends in the error handler of loadGroupGrid.
            if (ValidationUtils.hasItems(tileLayoutConfigChildren)) {
                for (item in tileLayoutConfigChildren!!) {
                    if (ValidationUtils.isNotNull(item) && ValidationUtils.hasText(item.uniqueId)) {
                        formIds.add(UUID.fromString(item.uniqueId))
                    }
                }
            }
            // With configured ids, only those accessible forms are fetched; without them, every
            // accessible form in the group is fetched. Each query first looks up the member record
            // of the logged-in user.
            var formList: List<ModelForm> = if (ValidationUtils.hasItems(formIds)) {
                repository.getFormDao().findAccessibleByIds(repository.getGroupMemberDao().getGroupMember(modelGroup.groupId, ApplicationFile.getInstance().session.loggedInUserId), modelGroup.groupId, formIds)
            } else {
                repository.getFormDao().listAccessibleByGroup(repository.getGroupMemberDao().getGroupMember(modelGroup.groupId, ApplicationFile.getInstance().session.loggedInUserId), modelGroup.groupId)
            }

            // The group total is fetched separately even when ids narrowed formList, because the
            // view-more decision compares this total, not formList.
            val totalFormsList: List<ModelForm> = repository.getFormDao().listAccessibleByGroup(repository.getGroupMemberDao().getGroupMember(modelGroup.groupId, ApplicationFile.getInstance().session.loggedInUserId), modelGroup.groupId)

            var size = 0
            if (ValidationUtils.hasItems(totalFormsList)) {
                size = totalFormsList.size
            }
            if (ValidationUtils.hasItems(formList)) {
                for (i in formList.indices) {
                    val formItem = formList[i]
                    val companyId = formItem.companyId
                    val formId = formItem.formId
                    val groupId = formItem.groupId
                    val formName = formItem.localisedName
                    var tileLayoutConfig: TileLayoutConfiguration? = null
                    // Child configs pair with forms by position. With 3 configs and 5 forms, forms
                    // 0 to 2 get a config and forms 3 and 4 get null.
                    if (ValidationUtils.hasItems(tileLayoutConfigChildren) && ((tileLayoutConfigChildren!!.size - 1) >= i)) {
                        tileLayoutConfig = tileLayoutConfigChildren[i]
                    }
                    val navigationNode = NavigationNode(companyId, formId, groupId, formName, "", tileLayoutConfig, null, "FORM_SUBMISSION", false)
                    navigationNode.setGroupId(formItem.groupId.toString())
                    navigationNode.setFormId(formItem.formId)
                    navigationNodeList.add(navigationNode)
                }
            }
            if (ValidationUtils.hasItems(navigationNodeList)) {
                val companyId = modelGroup.companyId
                // The container carries no group id of its own and always uses formsNodeId,
                // whichever forms it holds.
                val groupId: UUID? = null
                val nodeId = formsNodeId
                val title = formStaticTileText
                val description = ""
                val isClickable = false
                val viewType = "NODE"
                val navigationNode = NavigationNode(companyId, nodeId, groupId, title, description, formTileLayoutConfiguration, displayOrientationConfiguration, viewType, isClickable)
                navigationNode.setChildren(navigationNodeList)
                if (ValidationUtils.isPositive(size)) {
                    if (ValidationUtils.hasItems(formIds)) {
                        // The link shows when the group holds more forms in total than there are
                        // configured child ids. For example, 6 forms and 4 ids give true. With no
                        // configured ids the half or full width visible-form limit applies instead.
                        navigationNode.showViewMoreForForms(size > formIds.size)
                    } else {
                        // Worked example without ids: a full-width tile in a group of 3 forms
                        // gives 3 > 2, so the link shows. A half-width tile with the same 3 forms
                        // gives 3 > 4, so it stays hidden.
                        if (fullWidth) {
                            navigationNode.showViewMoreForForms(size > fullWidthVisibleForms)
                        } else {
                            navigationNode.showViewMoreForForms(size > halfWidthVisibleForms)
                        }
                    }
                } else {
                    // size stays 0 when the group total list is empty, so the link is hidden.
                    navigationNode.showViewMoreForForms(false)
                }
                navigationNodeChildList.add(navigationNode)
            }
        }
        return navigationNodeChildList
    }

    /**
     * Returns a LABEL header followed by the timeline, learning center and scheduler tiles that
     * feature visibility and the user's role allow. When no tile is allowed, the header is dropped
     * as well and the list is empty.
     */
    private fun buildKeyActionNodes(modelGroup: ModelGroup) : ArrayList<NavigationNode> {
        val navigationNodeList = ArrayList<NavigationNode>()
        val navigationNodeChildList = ArrayList<NavigationNode>()
        // run supplies the label for the early return below. Skipping the scheduler therefore
        // still reaches the assembly step after the block.
        run {
            if (isViewReady) {
                // The header's children list is left empty. The tiles sit after it in the flat
                // list, not inside it.
                var navigationNode = NavigationNode(modelGroup.companyId, keyActionsNodeId, modelGroup.groupId, view.getString(R.string.text_key_actions), "", true, "LABEL", false)
                navigationNode.setGroupId(modelGroup.groupId.toString())
                navigationNode.setChildren(ArrayList())
                navigationNodeList.add(navigationNode)

                // Title and description fall back to string resources independently, so a tile
                // config may override just one of them.
                var timeLineText = view.getString(R.string.text_view_timeline)
                var timeLineDescription = view.getString(R.string.explore_all_submissions_and_chats_in_the_group)
                if (ValidationUtils.isNotNull(timelineTileLayoutConfiguration)) {
                    if (ValidationUtils.hasText(timelineTileLayoutConfiguration?.localisedTileName)) timeLineText = timelineTileLayoutConfiguration!!.localisedTileName
                    if (ValidationUtils.hasText(timelineTileLayoutConfiguration?.localisedTileDescription)) timeLineDescription = timelineTileLayoutConfiguration!!.localisedTileDescription
                }

                var learningCenterText = view.getString(R.string.text_learning_center)
                var learningCenterDescription = view.getString(R.string.all_the_guides_and_tutorials_will_be_available_here)
                if (ValidationUtils.isNotNull(learningCenterTileLayoutConfiguration)) {
                    if (ValidationUtils.hasText(learningCenterTileLayoutConfiguration?.localisedTileName)) learningCenterText = learningCenterTileLayoutConfiguration!!.localisedTileName
                    if (ValidationUtils.hasText(learningCenterTileLayoutConfiguration?.localisedTileDescription)) learningCenterDescription = learningCenterTileLayoutConfiguration!!.localisedTileDescription
                }

                var scheduledTaskText = view.getString(R.string.create_schedule)
                var scheduledTaskDescription = view.getString(R.string.define_schedule_for_recurring_tasks)
                if (ValidationUtils.isNotNull(schedulerTileLayoutConfiguration)) {
                    if (ValidationUtils.hasText(schedulerTileLayoutConfiguration?.localisedTileName)) scheduledTaskText = schedulerTileLayoutConfiguration!!.localisedTileName
                    if (ValidationUtils.hasText(schedulerTileLayoutConfiguration?.localisedTileDescription)) scheduledTaskDescription = schedulerTileLayoutConfiguration!!.localisedTileDescription
                }

                val isConfigMissing = ValidationUtils.isNull(featureVisibilityConfiguration)
                // A missing config and a null timelineView flag both count as visible; only an
                // explicit false hides the tile. The timeline node uses the group id as its node
                // id.
                if (isConfigMissing || featureVisibilityConfiguration?.timelineView != false) {
                    navigationNode = NavigationNode(modelGroup.companyId,
                            modelGroup.groupId,
                            modelGroup.groupId,
                            timeLineText,
                            timeLineDescription,
                            true,
                            "GROUP", false)
                    navigationNode.setGroupId(modelGroup.groupId.toString())
                    navigationNodeChildList.add(navigationNode)
                }

                if (ValidationUtils.isNull(featureVisibilityConfiguration) || featureVisibilityConfiguration?.mediaDirectory != false) {
                    navigationNode = NavigationNode(modelGroup.companyId,
                            learningCenterNodeId,
                            modelGroup.groupId,
                            learningCenterText,
                            learningCenterDescription,
                            true,
                            "LEARNING_CENTER", false)
                    navigationNode.setGroupId(modelGroup.groupId.toString())
                    navigationNodeChildList.add(navigationNode)
                }

                // With a config present, taskCreation set to false skips both the member lookup
                // and the scheduler tile. A missing config lets them run.
                if (!isConfigMissing && featureVisibilityConfiguration?.taskCreation == false) return@run

                try {
                    // Only admins and super admins get the scheduler tile, keyed by their user id.
                    // Any exception thrown here is printed and costs only the scheduler tile; the
                    // other tiles are still returned.
                    val groupMember = repository.getGroupMemberDao().getGroupMember(modelGroup.groupId, ApplicationFile.getInstance().getSession().loggedInUserId)
                    if (groupMember.isAdmin || groupMember.isSuperAdmin) {
                        navigationNode = NavigationNode(modelGroup.companyId,
                                groupMember.userId,
                                modelGroup.groupId,
                                scheduledTaskText,
                                scheduledTaskDescription,
                                true,
                                "SCHEDULER", false)
                        navigationNode.setGroupId(modelGroup.groupId.toString())
                        navigationNodeChildList.add(navigationNode)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Header first, then the tiles in the order they were added.
        if (ValidationUtils.hasItems(navigationNodeChildList)) {
            navigationNodeList.addAll(navigationNodeChildList)
            return navigationNodeList
        }
        return ArrayList()
    }

    /**
     * Returns the single PENDING_TASKS node unless the view is not ready or a present config sets
     * assignedTask to false. The title falls back to a string resource when the tile config has no
     * name.
     */
    private fun buildPendingActionNodes() : ArrayList<NavigationNode> {
        val nodeList = ArrayList<NavigationNode>()
        if (isViewReady) {
            if (ValidationUtils.isNull(featureVisibilityConfiguration) || featureVisibilityConfiguration?.assignedTask != false) {
                try {
                    var pendingActionText = view.getString(R.string.text_your_pending_actions)
                    if (ValidationUtils.isNotNull(pendingActionsTileLayoutConfiguration)) {
                        if (ValidationUtils.hasText(pendingActionsTileLayoutConfiguration?.localisedTileName)) {
                            pendingActionText = pendingActionsTileLayoutConfiguration!!.localisedTileName
                        }
                    }
                    val pendingTasksNode = NavigationNode(
                            modelGroup.companyId,
                            pendingTasksNodeId,
                            modelGroup.groupId,
                            pendingActionText,
                            "",
                            false,
                            "PENDING_TASKS", false)
                    pendingTasksNode.setGroupId(modelGroup.groupId.toString())
                    nodeList.add(pendingTasksNode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return nodeList
    }

    /**
     * Fills the configuration fields in two layers: company settings from the session first, then
     * the group's own settings map, whose entries replace the company values. Group entries pass
     * through Jackson's convertValue, which throws IllegalArgumentException when an entry cannot
     * map to the type. Inside loadGroupGrid that exception reaches the error handler. When the
     * session has no company config, the fields keep their earlier values.
     */
    private fun bindGroupPolicy(modelGroup: ModelGroup) {
        // group feature visibility
        val companyConfig: ModelCompanyConfig? = ApplicationFile.getInstance().getSession().modelCompanyConfig
        if (companyConfig != null) {
            this.featureVisibilityConfiguration = companyConfig.groupSettings?.featureVisibilityConfiguration
        }

        if (modelGroup.settings != null && modelGroup.settings["groupFeatureVisibilityConfiguration"] != null) {
            this.featureVisibilityConfiguration = ApplicationFile.getInstance().objectMapper.convertValue(modelGroup.settings["groupFeatureVisibilityConfiguration"], FeatureVisibilityConfiguration::class.java)
        }

        // grid view settings
        val gridCompanyConfig: ModelCompanyConfig? = ApplicationFile.getInstance().getSession().modelCompanyConfig
        if (gridCompanyConfig != null) {
            gridViewSettings = gridCompanyConfig.groupSettings?.gridViewSettings
        }

        if (modelGroup.settings != null && modelGroup.settings["groupGridViewSettings"] != null) {
            this.gridViewSettings = ApplicationFile.getInstance().objectMapper.convertValue(modelGroup.settings["groupGridViewSettings"], GridViewSettings::class.java)
        }

        // gridViewLayoutConfiguration is replaced only by a non-null value, and the tile fields
        // below follow the same rule.
        if (ValidationUtils.isNotNull(gridViewSettings)) {
            if (ValidationUtils.isNotNull(gridViewSettings?.gridViewLayoutConfiguration)) {
                gridViewLayoutConfiguration = gridViewSettings?.gridViewLayoutConfiguration
            }
        }

        if (ValidationUtils.isNotNull(gridViewLayoutConfiguration)) {
            if (ValidationUtils.isNotNull(gridViewLayoutConfiguration?.formTileLayoutConfiguration)) {
                formTileLayoutConfiguration = gridViewLayoutConfiguration?.formTileLayoutConfiguration
            }
            if (ValidationUtils.isNotNull(gridViewLayoutConfiguration?.timelineTileLayoutConfiguration)) {
                timelineTileLayoutConfiguration = gridViewLayoutConfiguration?.timelineTileLayoutConfiguration
            }
            if (ValidationUtils.isNotNull(gridViewLayoutConfiguration?.learningCenterTileLayoutConfiguration)) {
                learningCenterTileLayoutConfiguration = gridViewLayoutConfiguration?.learningCenterTileLayoutConfiguration
            }
            if (ValidationUtils.isNotNull(gridViewLayoutConfiguration?.schedulerTileLayoutConfiguration)) {
                schedulerTileLayoutConfiguration = gridViewLayoutConfiguration?.schedulerTileLayoutConfiguration
            }
            if (ValidationUtils.isNotNull(gridViewLayoutConfiguration?.pendingActionsTileLayoutConfiguration)) {
                pendingActionsTileLayoutConfiguration = gridViewLayoutConfiguration?.pendingActionsTileLayoutConfiguration
            }
        }
    }

    /**
     * Posts formAnswer through FormApi and passes the processing string to
     * enqueueWithResultCallback along with the call. The popups use context, so it must stay
     * usable until a callback runs. The callbacks leave the UI alone once the view is no longer
     * ready.
     */
    fun submitForm(context: BaseActivity, modelForm: ModelForm, formAnswer: ModelFormAnswer?) {
        ApiClient.enqueueWithResultCallback(
                ApiClient.getInstance().createService<FormApi>(FormApi::class.java).createFormAnswer(formAnswer, false),
                R.string.processing_please_wait,
                object : SocialCallback {
                    // Errors are printed and shown to the user while the view is ready.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        if (isViewReady) view.showError(t)
                    }

                    override fun onSuccess(result: SPResult) {
                        if (isViewReady) {
                            if (ValidationUtils.isNotNull(modelForm.formSetting)) {
                                if (ValidationUtils.isNotNull(modelForm.formSetting.submitButtonConfiguration) && ValidationUtils.isNotNull(modelForm.formSetting.submitButtonConfiguration.buttonConfig) && ValidationUtils.isNotNull(modelForm.formSetting.submitButtonConfiguration.buttonConfig.onFailureConfig)) {
                                    val popupConfiguration = modelForm.formSetting.submitButtonConfiguration.buttonConfig.onFailureConfig
                                    DialogHelper.showPopupNoDismiss(context, popupConfiguration)
                                } else if (ValidationUtils.isNotNull(modelForm.formSetting.failureFieldConfig)) {
                                    DialogHelper.showErrorToast(context, modelForm.formSetting.failureFieldConfig)
                                }
                            }
                        }
                    }

                    // Prefers the popup held in
                    // submitButtonConfiguration.buttonConfig.onSuccessConfig. When any link of
                    // that chain is null, it falls back to showFormSuccess if successFieldConfig
                    // is set. A form with no formSetting shows nothing.
                    override fun onComplete(result: SPResult) {
                        if (isViewReady) {
                            if (ValidationUtils.isNotNull(modelForm.formSetting)) {
                                if (ValidationUtils.isNotNull(modelForm.formSetting.submitButtonConfiguration) && ValidationUtils.isNotNull(modelForm.formSetting.submitButtonConfiguration.buttonConfig) && ValidationUtils.isNotNull(modelForm.formSetting.submitButtonConfiguration.buttonConfig.onSuccessConfig)) {
                                    val popupConfiguration = modelForm.formSetting.submitButtonConfiguration.buttonConfig.onSuccessConfig
                                    DialogHelper.showPopupSuccess(context, popupConfiguration, modelForm, result)
                                } else if (ValidationUtils.isNotNull(modelForm.formSetting.successFieldConfig)) {
                                    DialogHelper.showFormSuccess(context, modelForm, result)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Work runs in four stages: loading the group and binding its policy, calling onGroupLoaded on
     * the UI scheduler, building nodes and the diff on the io scheduler, and applying the update
     * on the UI scheduler. The subscription goes into compositeDisposable, so it is disposed along
     * with the presenter's other work.
     */
    fun loadGroupGrid(groupId: UUID) {
        // Shown before subscribing. Both the success path and the error path hide it again,
        // provided the view is still ready.
        if (isViewReady) view.showProgressBar()
        compositeDisposable.add(Observable.just(groupId)
                .flatMap { id: UUID ->
                    val group = AppComponent.getInstance().getGroupDao().getGroup(id)
                    // Assigning the field here is what lets buildPendingActionNodes read
                    // modelGroup later in the chain.
                    modelGroup = group
                    bindGroupPolicy(modelGroup)
                    Observable.just(modelGroup)
                }
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .map { group: ModelGroup ->
                    if (isViewReady) view.onGroupLoaded(group)
                    group
                }
                .subscribeOn(scheduler.ui())
                .observeOn(scheduler.io())
                .flatMap { modelGroup ->
                    val nodeList = ArrayList<NavigationNode>()

                    // Failed Chats
                    val failedChats = repository.getChatDao().getChatsForGroup(UUID.fromString(groupId.toString())) as ArrayList<ModelChat>
                    if (ValidationUtils.hasItems(failedChats)) nodeList.addAll(buildFailedSubmissionNodes(modelGroup, failedChats))

                    // The append order fixes the order on screen: failed submissions, forms,
                    // pending actions, key actions.
                    nodeList.addAll(buildFormNodes(modelGroup))

                    nodeList.addAll(buildPendingActionNodes())

                    nodeList.addAll(buildKeyActionNodes(modelGroup))

                    Observable.just(nodeList)
                }
                .flatMap { nodeList ->
                    val result = DiffUtil.calculateDiff(NavigationNodeDiffCallback(view.navigationNodes, nodeList))
                    Observable.just(Pair(nodeList, result))
                }
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({ result: Pair<ArrayList<NavigationNode>, DiffUtil.DiffResult> ->
                    if (isViewReady) {
                        view.hideProgressBar()
                        view.updateNavigationNodes(result.first, result.second)
                    }
                }) { throwable: Throwable? ->
                    if (isViewReady) {
                        view.hideProgressBar()
                        view.showError(throwable)
                    }
                })
    }

    /**
     * Builds one FAILED_SUBMISSIONS node that summarises every chat passed in. Its title formats
     * the count, so 3 chats give failed_submissions_count filled with 3. loadGroupGrid calls it
     * only when the chat list has items.
     */
    private fun buildFailedSubmissionNodes(modelGroup: ModelGroup, failedChats: ArrayList<ModelChat>): Collection<NavigationNode> {
        val navigationNodeList = ArrayList<NavigationNode>()
        if (isViewReady) {
            val payloadCount = failedChats.size
            val failedSubmissionsNode = NavigationNode(modelGroup.companyId,
                    failedSubmissionsNodeId,
                    modelGroup.groupId,
                    view.getString(R.string.failed_submissions_count, payloadCount),
                    view.getString(R.string.you_have_some_forms_which_were_not_submitted),
                    true,
                    "FAILED_SUBMISSIONS", false)
            failedSubmissionsNode.setGroupId(modelGroup.groupId.toString())
            navigationNodeList.add(failedSubmissionsNode)
        }
        return navigationNodeList
    }

}
