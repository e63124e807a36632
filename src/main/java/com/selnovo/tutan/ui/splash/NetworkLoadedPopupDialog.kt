/*
 * Shows a popup image downloaded over the network, at most three times for each distinct image. A
 * companion helper adds the dialog with a prepaid flag, and onCreateDialog inflates the layout and
 * starts a Picasso load for the prepaid or postpaid URL. The load target hashes the image's PNG
 * bytes with MD5 and compares that with the hash kept in preferences. A new hash resets the show
 * count, while a known one shows the image only while the count is below three; otherwise the
 * dialog dismisses itself. The host activity must implement OnFragmentInteractionListener, and the
 * Picasso instance is shut down with the view.
 */
package com.selnovo.tutan.ui.splash

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.widget.ImageButton
import android.widget.ImageView

import com.selnovo.android.commons.fragment.support.Fragments
import com.selnovo.tutan.TutanApplication
import com.selnovo.tutan.logic.login.LoginPreference
import com.selnovo.tutan.logic.preference.PreferenceHelper
import com.selnovo.tutan.utils.HashUtils
import com.squareup.picasso.Cache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import cz.garrimex.sazkamobil.R

import java.io.ByteArrayOutputStream

class NetworkLoadedPopupDialog : DialogFragment() {
    private var listener: OnFragmentInteractionListener? = null
    private var backgroundView: ImageView? = null
    private val prepaidImageUrl: String
    private val postpaidImageUrl: String
    /**
     * Read once from the application singleton when the fragment is constructed; it holds both the
     * stored image hash and the show count.
     */
    private val preferences: PreferenceHelper = TutanApplication.getInstance().preferenceHelper
    /**
     * Kept as a field because Picasso holds targets only weakly, so a local object could be
     * collected before the load callback arrives.
     */
    private val imageTarget: Target
    private var picasso: Picasso? = null

    /**
     * Falls back to false, meaning postpaid, when there are no arguments or the key is missing.
     */
    val isPrepaid: Boolean
        get() = arguments?.getBoolean(PREPAID_ARG, false) ?: false

    /**
     * Called only when the image itself is tapped, not when the cross button closes the dialog or
     * the load fails.
     */
    interface OnFragmentInteractionListener {
        fun onPopupDismissed(dialog: DialogInterface)
    }

    init {
        prepaidImageUrl = "https://portal.mobile-operator.example/documents/153486/296083/popup_prepaid.png"
        postpaidImageUrl = "https://portal.mobile-operator.example/documents/153486/296083/popup_postpaid.png"
        imageTarget = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                val byteArrayOutputStream = ByteArrayOutputStream()
                // The bitmap is re-encoded as PNG at quality 100, so the hash covers the decoded
                // and re-encoded pixels rather than the downloaded bytes; a null bitmap leaves the
                // stream empty.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                val oldMD5Hash = preferences.getString(LoginPreference.POPUP_MD5, "")
                val newMD5Hash = String(HashUtils.md5(byteArrayOutputStream.toByteArray()))
                // For example, if an image was first shown with count 1, the next two openings
                // raise the count to 2 and then 3 and show it. On the fourth opening, 3 is not
                // below 3, so the dialog dismisses itself.
                if (oldMD5Hash == newMD5Hash) {
                    if (shouldShowPopup()) {
                        val showCount = preferences.getInt(LoginPreference.DATA_REBUY_POPUP_DIALOG_SHOW_COUNT, 0)
                        preferences.putInt(LoginPreference.DATA_REBUY_POPUP_DIALOG_SHOW_COUNT, showCount + 1)
                        backgroundView?.setImageBitmap(bitmap)
                    } else {
                        dismissAllowingStateLoss()
                    }
                } else {
                    // A changed image stores its hash and starts the count at 1, which counts this
                    // display.
                    preferences.putString(LoginPreference.POPUP_MD5, newMD5Hash)
                    preferences.putInt(LoginPreference.DATA_REBUY_POPUP_DIALOG_SHOW_COUNT, 1)
                    backgroundView?.setImageBitmap(bitmap)
                }
            }

            // A failed load closes the dialog only while a fragment manager is still present, and
            // the listener is not told.
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
    }

    fun shouldShowPopup(): Boolean {
        // The limit of 3 shows per image hash applies here; the count persists in preferences
        // across openings.
        return preferences.getInt(LoginPreference.DATA_REBUY_POPUP_DIALOG_SHOW_COUNT, 0) < 3
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogStyle)
        val inflater = activity!!.layoutInflater
        val dialogView = inflater.inflate(R.layout.data_recharge_popup_dialog, null)
        // The reference is kept because the image callback may arrive after this method has
        // returned.
        backgroundView = dialogView.findViewById(com.selnovo.tutan.R.id.background)
        builder.setView(dialogView)
        // A separate Picasso instance with no memory cache and a 1-byte disk cache fetches the
        // image again on every opening. This lets the hash check see a replaced image. It is shut
        // down with the dialog's view.
        Picasso.Builder(activity!!)
                .downloader(OkHttp3Downloader(activity!!, 1L))
                .memoryCache(Cache.NONE)
                .build()
                .also { picasso = it }
                .load(if (isPrepaid) prepaidImageUrl else postpaidImageUrl)
                .into(imageTarget)
        backgroundView?.setOnClickListener {
            // The listener is told before dismissing; dialog is non-null here because the click
            // can only come from the dialog being shown.
            listener?.onPopupDismissed(dialog!!)
            dismiss()
        }

        dialogView.findViewById<ImageButton>(com.selnovo.tutan.R.id.btn_cross).setOnClickListener { dismiss() }
        val alertDialog = builder.create()
        // Back press can close the dialog, but touching outside it cannot.
        isCancelable = true
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setOnShowListener { dialog ->
            val positiveButton = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {
            }
        }

        return alertDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener fails immediately with a
        // RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onResume() {
        super.onResume()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener stops the fragment from keeping a reference to the detached
        // activity.
        listener = null
    }

    override fun onDestroyView() {
        // Shutdown runs before super so the per-dialog Picasso instance stops along with the view
        // it loads into.
        picasso?.shutdown()
        super.onDestroyView()
    }

    companion object {
        // Arguments
        private val PREPAID_ARG = "IS_PREPAID"

        @JvmStatic
        fun showPrepaid(fragmentManager: FragmentManager) {
            // Prepaid relies on the default prepaid = true; both variants are added under the same
            // tag.
            showFragment(fragmentManager, "PostpaidDataPopupDialogFragment")
        }

        @JvmStatic
        fun showPostpaid(fragmentManager: FragmentManager) {
            showFragment(fragmentManager, "PostpaidDataPopupDialogFragment", false)
        }

        /**
         * Uses commit, which throws IllegalStateException if it is called after the host activity
         * has saved its state.
         */
        private fun showFragment(fragmentManager: FragmentManager, fragmentTag: String, prepaid: Boolean = true) {
            val transaction = fragmentManager.beginTransaction()
            // The flag goes in under PREPAID_ARG, the key that isPrepaid reads back when the
            // dialog is created.
            val fragment = Fragments.withArgument(NetworkLoadedPopupDialog(), PREPAID_ARG, prepaid)
            transaction.add(fragment, fragmentTag)
            transaction.commit()
        }
    }
}
