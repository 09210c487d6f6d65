/*
 * Lets the user pick two certificate photos, preview or clear each, and submit both file paths
 * through HealthPresenter. initViews wires every click handler, onPathsSelected stores the picked
 * path for the slot matching the request code, and submitCertificates checks both slots before
 * calling the presenter. The presenter then reports back through showSuccess or onError, and both
 * dismiss the progress dialog. The fromContent flag, read from the "content" extra, switches to a
 * launched-for-result flow: back is hidden, a skip button appears, leaving asks for confirmation,
 * and the caller gets RESULT_OK or RESULT_CANCELED.
 */
package com.dorvelio.pepper.ui.mine.health

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.ResourceIds
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.loadResourceImage
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.ext.startImagePickerWithCamera
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.ui.ImageExplorerActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textResource
import org.jetbrains.anko.toast

class HealthActivity : BaseActivity<BasePresenter<*>>(true), HealthContract.HealthView {

    private lateinit var progressDialog: LoadingDialog
    /**
     * A null path means that slot has no photo, so tapping it opens the picker; a non-null path
     * makes the tap open a preview instead.
     */
    private var imagePath0: String? = null
    private var imagePath1: String? = null
    /**
     * Becomes true only when the intent carries "content" = true, which startForResult always
     * sets.
     */
    private var fromContent = false

    override fun getLayoutId() = R.layout.activity_mine_health

    override fun createPresenter(): BasePresenter<*> = newPresenter()

    /**
     * In the result flow, back goes through the same skip confirmation as the skip button, so the
     * caller always receives a result code.
     */
    override fun onBackPressed() {
        if (fromContent) {
            showSkipConfirm()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Any ForceEvent ends this screen, even while an upload's progress dialog is showing.
     */
    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        progressDialog = LoadingDialog(this, R.string.loading_commit, false)
        // Must be read before the branch below, because the result flow also changes which header
        // controls are visible.
        fromContent = intent.getBooleanExtra("content", false)
        if (fromContent) {
            // The phone passed by startForResult is written into UserSession before any upload can
            // start.
            UserSession.phone = intent.getStringExtra("phone")
            find<ImageView>(ResourceIds.ViewIds.mBackImage).setViewHidden()
            find<Button>(ResourceIds.ViewIds.mSkipButton).showView()
            find<Button>(ResourceIds.ViewIds.mSkipButton).onClick { showSkipConfirm() }
            // In the result flow the help dialog opens at once on entry; otherwise it only opens
            // when the help text is tapped.
            showHelpDialog()
        }
        find<TextView>(ResourceIds.ViewIds.mTitleText).textResource = R.string.title_health_certification
        find<ImageView>(ResourceIds.ViewIds.mBackImage).onClick { finish() }
        find<TextView>(ResourceIds.ViewIds.mHelpText).onClick { showHelpDialog() }

        find<RoundedImageView>(ResourceIds.ViewIds.mExampleImage0).loadResourceImage(R.drawable.ui_health_example0)
        find<RoundedImageView>(ResourceIds.ViewIds.mExampleImage0).onClick {
            // Example previews pass a drawable resource id, while the certificate previews below
            // pass a file path.
            ImageExplorerActivity.start(this@HealthActivity, 0, listOf(R.drawable.ui_health_example0), 0)
        }
        find<RoundedImageView>(ResourceIds.ViewIds.mExampleImage1).loadResourceImage(R.drawable.ui_health_example1)
        find<RoundedImageView>(ResourceIds.ViewIds.mExampleImage1).onClick {
            ImageExplorerActivity.start(this@HealthActivity, 0, listOf(R.drawable.ui_health_example1), 0)
        }

        find<RoundedImageView>(ResourceIds.ViewIds.mCertImage0).onClick {
            // For example, once the picker returns a path for slot 0, tapping slot 0 previews that
            // file instead of reopening the camera picker.
            imagePath0?.let {
                ImageExplorerActivity.start(this@HealthActivity, 1, listOf(it), 0)
            } ?: startImagePickerWithCamera(REQUEST_PATH_0, false)
        }
        find<RoundedImageView>(ResourceIds.ViewIds.mCertImage1).onClick {
            imagePath1?.let {
                ImageExplorerActivity.start(this@HealthActivity, 1, listOf(it), 0)
            } ?: startImagePickerWithCamera(REQUEST_PATH_1, false)
        }

        // Clearing resets the path and restores the camera icon, so the next tap on the slot opens
        // the picker again.
        find<ImageView>(ResourceIds.ViewIds.mClearImage0).onClick {
            imagePath0 = null
            find<RoundedImageView>(ResourceIds.ViewIds.mCertImage0).setImageDrawable(null)
            find<ImageView>(ResourceIds.ViewIds.mClearImage0).setViewHidden()
            find<ImageView>(ResourceIds.ViewIds.mCameraImage0).showView()
        }
        find<ImageView>(ResourceIds.ViewIds.mClearImage1).onClick {
            imagePath1 = null
            find<RoundedImageView>(ResourceIds.ViewIds.mCertImage1).setImageDrawable(null)
            find<ImageView>(ResourceIds.ViewIds.mClearImage1).setViewHidden()
            find<ImageView>(ResourceIds.ViewIds.mCameraImage1).showView()
        }

        find<Button>(ResourceIds.ViewIds.mCommitButton).onClick { submitCertificates() }
    }

    protected fun newPresenter(): HealthPresenter {
        return HealthPresenter()
    }

    /**
     * Dismissing the dialog leaves both picked paths in place, so the user can retry; an error
     * with a null message shows no toast.
     */
    override fun onError(error: Throwable) {
        error.message?.let { toast(it) }
        progressDialog.dismiss()
    }

    override fun showSuccess() {
        progressDialog.dismiss()
        toast(R.string.toast_health_success)
        // Only the result flow sets RESULT_OK; a screen opened with start just closes.
        if (fromContent) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    private fun submitCertificates() {
        // Local copies let the null checks smart-cast. Slot 0 is checked first, so when both are
        // empty only the slot-0 message appears.
        val path0 = imagePath0
        val path1 = imagePath1
        if (path0 == null) {
            toast(R.string.text_health_no_image_0)
        } else if (path1 == null) {
            toast(R.string.text_health_no_image_1)
        } else {
            progressDialog.show()
            (presenter as HealthPresenter?)?.uploadCertImages(listOf(path0, path1), !fromContent)
        }
    }

    /**
     * Confirming returns RESULT_CANCELED and closes; cancelling only dismisses the dialog and
     * stays on the screen.
     */
    private fun showSkipConfirm() {
        MaterialDialog.Builder(this)
                .content(R.string.text_skip_content)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .onPositive { _, _ ->
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                .show()
    }

    private fun showHelpDialog() {
        MaterialDialog.Builder(this)
                .title(R.string.text_health_why)
                .content(R.string.text_health_reason)
                .positiveText(R.string.dialog_confirm)
                .show()
    }

    /**
     * The request code decides which slot is filled, and only the first returned path is kept.
     */
    override fun onPathsSelected(requestCode: Int, paths: ArrayList<String>) {
        super.onPathsSelected(requestCode, paths)
        if (requestCode == REQUEST_PATH_0) {
            imagePath0 = paths[0]
            find<RoundedImageView>(ResourceIds.ViewIds.mCertImage0).loadImage(imagePath0, false)
            find<ImageView>(ResourceIds.ViewIds.mClearImage0).showView()
            find<ImageView>(ResourceIds.ViewIds.mCameraImage0).setViewHidden()
        }
        if (requestCode == REQUEST_PATH_1) {
            imagePath1 = paths[0]
            find<RoundedImageView>(ResourceIds.ViewIds.mCertImage1).loadImage(imagePath1, false)
            find<ImageView>(ResourceIds.ViewIds.mClearImage1).showView()
            find<ImageView>(ResourceIds.ViewIds.mCameraImage1).setViewHidden()
        }
    }

    companion object {

        /**
         * These distinct codes let onPathsSelected tell which of the two slots the picker result
         * belongs to.
         */
        private const val REQUEST_PATH_0 = 3001
        private const val REQUEST_PATH_1 = 3002

        /**
         * Passes "content" = true along with the phone, which turns on the result flow; a null
         * activity does nothing.
         */
        fun startForResult(activity: Activity?, requestCode: Int, phone: String) {
            activity?.let {
                activity.startActivityForResult<HealthActivity>(requestCode, "phone" to phone, "content" to true)
            }
        }

        /**
         * Sends no extras, so fromContent stays false and the normal back button is used.
         */
        fun start(context: Context?) {
            context?.let { it.startActivity<HealthActivity>() }
        }

    }

}
