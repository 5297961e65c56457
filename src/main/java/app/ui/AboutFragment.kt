/*
 * Shows the app's about screen. AppSettings.deepText chooses between a night and a normal layout
 * and also decides the toolbar title colour and the back-icon tint. The toolbar setup also shows
 * the version read from package info and gives two text views click handlers that open
 * AgreementsActivity with a document address. Through the Task interface, run() finishes the host
 * activity. The fragment puts itself into the host BaseActivity's backPressedCallback and
 * interceptBack fields while it is attached and clears them on detach.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.widget.TextView
import app.core.Task
import app.data.DialogHelper
import app.markdown.tools.AppSettings
import app.page.BaseImmersiveFragment
import app.listener.DebouncedClickListener
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.base.BaseActivity

class AboutFragment : BaseImmersiveFragment(), Task {
    override fun getLayoutId(): Int {
        // deepText is read here and again in initToolbar, so the layout and the toolbar colours
        // stay in step.
        return if (AppSettings.deepText) {
            R.layout.fragment_about_night
        } else {
            R.layout.fragment_about
        }
    }

    override fun initToolbar() {
        title = getString(R.string.about_app)
        super.initToolbar()
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(Color.BLACK)
        }
        // The third argument passes deepText through, so the tint follows the same mode as the
        // layout.
        toolbar.navigationIcon = DialogHelper.getTintedDrawable(
            R.drawable.project_return,
            requireActivity(),
            AppSettings.deepText
        )
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(Color.BLACK)
        }
        // Going through onBackPressedDispatcher lets the toolbar arrow and the system back button
        // reach the same registered back callbacks.
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // The version comes from this app's own package info and shows as name and code, for
        // example "1.2 ( 5 )". If NameNotFoundException is thrown, the trace is printed and the
        // view keeps its layout text.
        try {
            val packageManager = requireActivity().packageManager
            val packageInfo = packageManager.getPackageInfo(requireActivity().packageName, 0)
            val versionName = packageInfo.versionName
            val versionCode = packageInfo.versionCode
            rootView.findViewById<TextView>(R.id.app_version_number)
                .setText("$versionName ( $versionCode )")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        rootView.findViewById<TextView>(R.id.privacy).setOnClickListener {
            // Both links open AgreementsActivity with an address in the "data" extra. Only the
            // address differs between them.
            startActivity(
                Intent(requireActivity(), AgreementsActivity::class.java)
                    .putExtra("data", "https://docs.example/Nan.md")
            )
        }
        rootView.findViewById<TextView>(R.id.ua).setOnClickListener {
            startActivity(
                Intent(requireActivity(), AgreementsActivity::class.java)
                    .putExtra("data", "https://docs.example/UA.md")
            )
        }
        // VersionClickListener adds nothing to DebouncedClickListener, so the version tap gets
        // only the base class behaviour.
        rootView.findViewById<TextView>(R.id.app_version_number).setOnClickListener(VersionClickListener())
    }

    class VersionClickListener : DebouncedClickListener()

    override fun run() {
        /**
         * This is the Task entry point handed to BaseActivity as backPressedCallback in onAttach.
         */
        requireActivity().finish()
    }

    override fun onAttach(context: Context) {
        // Both casts need the host to be a BaseActivity; any other host throws ClassCastException
        // here.
        super.onAttach(context)
        (requireActivity() as BaseActivity).backPressedCallback = this
        (requireActivity() as BaseActivity).interceptBack = true
    }

    override fun onDetach() {
        // Clearing both fields undoes what onAttach set, so the activity no longer holds this
        // fragment after detach.
        super.onDetach()
        (activity as BaseActivity).backPressedCallback = null
        (activity as BaseActivity).interceptBack = false
    }

    companion object { const val defaultValue = 0 }
}
