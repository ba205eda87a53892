/*
 * Shows the fingerprint login screen by binding the layout and placing a new FingerprintFragment
 * in its frame. It uses commitAllowingStateLoss, so the commit does not throw after the state has
 * been saved.
 */
package com.callevik.android.ui.login

import android.os.Bundle
import android.widget.FrameLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.FingerprintFragment
import com.callevik.policeERP.R

class FingerprintLoginActivity : HiltFingerprintLoginActivity() {
    @BindView(R.id.frameLayout)
    lateinit var frameLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fingerprint_login)
        ButterKnife.bind(this)
        supportFragmentManager.beginTransaction().replace(frameLayout.id, FingerprintFragment()).commitAllowingStateLoss()
    }

}
