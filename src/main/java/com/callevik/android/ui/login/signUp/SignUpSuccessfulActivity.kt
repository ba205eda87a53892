/*
 * Shows the sign-up success screen with company branding and sends the user back to login.
 * onCreate must inflate the layout before ButterKnife.bind, because the lateinit views are
 * assigned only by binding. The logo and branding helpers then read those bound views.
 */
package com.callevik.android.ui.login.signUp

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.navigation.ActivityNavigator
import app.util.ChatTextUtils
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.policeERP.R

class SignUpSuccessfulActivity : SignUpSuccessfulActivityBase() {

    @BindView(R.id.action_button)
    lateinit var actionButton: TextView

    @BindView(R.id.company_logo)
    lateinit var companyLogo: ImageView

    @BindView(R.id.company_layout)
    lateinit var companyImageLayout: LinearLayout

    @BindView(R.id.company_text)
    lateinit var companyImageText: TextView

    @BindView(R.id.text_view_company_name)
    lateinit var companyName: TextView

    @BindView(R.id.powered_by_layout)
    lateinit var poweredByLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_successful)
        ButterKnife.bind(this)
        ChatTextUtils.bindCompanyLogo(companyLogo, companyImageLayout, companyImageText, companyName, this)
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout)
        actionButton.setOnClickListener {
            // The stored session id is reset before leaving. finish then removes this screen, so
            // back navigation from login does not return here.
            sessionManager.setSessionId("")
            ActivityNavigator().openLoginReverseTransition(this)
            finish()
        }
    }
}
