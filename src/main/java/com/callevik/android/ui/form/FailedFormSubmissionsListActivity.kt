/*
 * Shows the failed form submissions of one group by placing a FailedFormSubmissionsFragment, built
 * from the "groupId" intent extra, into a frame layout under a toolbar with an up button. The
 * activity also acts as a ChatTabsView that has no adapter or tabs.
 */
package com.callevik.android.ui.form

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.callevik.android.adapters.ChatAdapter
import com.callevik.android.ui.chat.ChatTabsView
import com.callevik.android.ui.slider.SlidingTabLayout
import com.callevik.policeERP.R
import java.util.UUID

class FailedFormSubmissionsListActivity : BaseFailedFormSubmissionsListActivity(), ChatTabsView {
    private lateinit var failedFormSubmissionsListFragment: FailedFormSubmissionsFragment
    private lateinit var mGroupId: UUID

    /**
     * UUID.fromString throws when the extra is absent (null) or is not a valid UUID, so the screen
     * cannot start without a well-formed groupId.
     */
    private fun readGroupId() {
        mGroupId =
            UUID.fromString(intent.getStringExtra("groupId"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_failed_form_submissions_list)
        ButterKnife.bind(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // This must run before the fragment is built on the next lines, since reading the lateinit
        // mGroupId earlier throws UninitializedPropertyAccessException.
        readGroupId()
        supportActionBar!!.setTitle(getString(R.string.failed_submissions))
        failedFormSubmissionsListFragment = FailedFormSubmissionsFragment.newInstance(mGroupId)
        // The tag is random on each call, so no fixed tag can look up this fragment later; replace
        // removes whatever already sits in the frame.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.failed_submissions_frameLayout,
                failedFormSubmissionsListFragment,
                UUID.randomUUID().toString()
            )
            .commit()
    }

    // This screen has no tabs, so the ChatTabsView members return null or do nothing.
    override fun getAdapter(): ChatAdapter? = null

    override fun getTabLayout(): SlidingTabLayout? = null

    override fun setTabsEnabled(enabled: Boolean) {}
}
