/*
 * Collects the fields of a date listing and publishes them. Tapping a row sets step and then opens
 * either TextEditorActivity (title, location, memo) or a wheel picker (type, time). Every path
 * ends in applyValue, which uses step to choose the field and label to update, so step must be set
 * before each editor or picker opens. submitForm checks the required fields and hands them to
 * PublishPresenter. The outcome arrives through onPublished or onError, and both close the loading
 * dialog.
 */
package com.dorvelio.pepper.ui.date.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.ext.reformatDateTime
import com.dorvelio.pepper.ui.TextEditorActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_date_publish.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatePublishActivity : BaseActivity<BasePresenter<*>>(true), PublishContract.PublishView {

    private lateinit var mProgress: LoadingDialog
    /**
     * Index of the field being edited: 0 title, 1 type, 2 time, 3 location, 4 memo, matching the
     * branches of applyValue.
     */
    private var step = 0
    private var title = ""
    private var type = ""
    /**
     * Holds either a time option's text or a picked moment formatted as yyyy-MM-dd HH:mm:ss.
     */
    private var time = ""
    private var location = ""
    private var memo = ""

    override fun getLayoutId(): Int
        = R.layout.activity_date_publish

    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked; the target field comes from step, set when the row was
        // tapped, and a missing extra stores an empty value.
        if (resultCode == Activity.RESULT_OK) {
            val content = data?.getStringExtra("content") ?: ""
            applyValue(content)
        }
    }

    /**
     * Any ForceEvent delivered through EventBus closes this screen without publishing.
     */
    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    /**
     * Writes the value into the field chosen by step and mirrors it in that row's label; a step
     * outside 0..4 changes nothing.
     */
    private fun applyValue(value: String) {
        @Suppress("CascadeIf")
        if (step == 0) {
            title = value
            mTitleText.text = title
        } else if (step == 1) {
            type = value
            mTypeText.text = type
        } else if (step == 2) {
            time = value
            mTimeText.text = time.reformatDateTime("")
        } else if (step == 3) {
            location = value
            mLocationText.text = location
        } else if (step == 4) {
            memo = value
            mMemoText.text = memo
        }
    }

    private fun showTypePicker() {
        val types = resources.getStringArray(R.array.enum_date_type)
        var selected = 0
        val options = types.toList()
        if (type.isNotBlank()) {
            // Preselects the current type's position in the array so reopening the picker starts
            // on it.
            selected = options.indexOf(type)
        }
        val view = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            val value = options[options1]
            applyValue(value)
        }).setSelectOptions(selected)
                .setCancelText(getString(R.string.dialog_cancel))
                .setSubmitText(getString(R.string.dialog_confirm))
                .setTextColorCenter(resources.getColor(R.color.accent))
                .setSubmitColor(resources.getColor(R.color.accent))
                .setCancelColor(resources.getColor(R.color.text_light))
                .setTitleSize(14)
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.75f)
                .build<String>()
        view.setPicker(options)
        view.show()
    }

    private fun showTimePicker() {
        val times = resources.getStringArray(R.array.enum_date_time)
        var selected = 0
        val options = times.toList()
        if (time.isNotBlank() && (time == "" || time == "")) {
            selected = options.indexOf(time)
        }
        val view = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            if (options1 == 0) {
                showDateTimePicker()
            } else {
                val value = options[options1]
                applyValue(value)
            }
        }).setSelectOptions(selected)
                .setCancelText(getString(R.string.dialog_cancel))
                .setSubmitText(getString(R.string.dialog_confirm))
                .setTextColorCenter(resources.getColor(R.color.accent))
                .setSubmitColor(resources.getColor(R.color.accent))
                .setCancelColor(resources.getColor(R.color.text_light))
                .setTitleSize(14)
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.75f)
                .build<String>()
        view.setPicker(options)
        view.show()
    }

    private fun showDateTimePicker() {
        // 时间选择器
        val selectedDate = Calendar.getInstance()
        // Starts the wheels at the stored moment's month, day and hour, read by fixed offsets; a
        // month field of 07 becomes Calendar.MONTH 6 because Calendar months count from zero,
        // while year comes from now.
        if (time.isNotBlank() && time != "" && time != "") {
            // time is stored as "yyyy-MM-dd HH:mm:ss"
            selectedDate.set(Calendar.MONTH, time.substring(5, 7).toInt() - 1)
            selectedDate.set(Calendar.DAY_OF_MONTH, time.substring(8, 10).toInt())
            selectedDate.set(Calendar.HOUR_OF_DAY, time.substring(11, 13).toInt())
        } else {
            // With no stored moment, the default is tomorrow at 12:00; a day past month end, such
            // as 32, rolls into the next month because Calendar is lenient by default.
            selectedDate.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH) + 1)
            selectedDate.set(Calendar.HOUR_OF_DAY, 12)
        }
        selectedDate.set(Calendar.MINUTE, 0)
        selectedDate.set(Calendar.SECOND, 0)
        // selectable range: from tomorrow up to 172 hours from now
        val startDate = Calendar.getInstance()
        // The earliest choice is tomorrow at the current hour, with minutes and seconds cleared.
        startDate.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH) + 1)
        startDate.set(Calendar.MINUTE, 0)
        startDate.set(Calendar.SECOND, 0)
        val endDate = Calendar.getInstance()
        // 172 hours is 7 days and 4 hours, so at 10:xx the hour field becomes 182 and normalizes
        // to 14:00 seven days later.
        endDate.set(Calendar.HOUR_OF_DAY, endDate.get(Calendar.HOUR_OF_DAY) + 172)
        endDate.set(Calendar.MINUTE, 0)
        endDate.set(Calendar.SECOND, 0)
        // Only month, day and hour wheels are shown; the chosen Date is stored in the same
        // yyyy-MM-dd HH:mm:ss layout that the lines above parse.
        val view = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val value = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date)
            applyValue(value)
        }).setType(booleanArrayOf(false, true, true, true, false, false))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setCancelText(getString(R.string.dialog_cancel))//取消按钮文字
                .setSubmitText(getString(R.string.dialog_confirm))//确认按钮文字
                .setTextColorCenter(resources.getColor(R.color.accent))
                .setSubmitColor(resources.getColor(R.color.accent))
                .setCancelColor(resources.getColor(R.color.text_light))
                .setTitleSize(14)
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.75f)
                .build()
        view.show()
    }

    private fun submitForm() {
        // Required fields are checked in order and only the first blank one is reported; memo may
        // stay empty.
        val toast = when {
            title.isBlank() -> R.string.toast_empty_date_title
            type.isBlank() -> R.string.toast_empty_date_type
            time.isBlank() -> R.string.toast_empty_date_time
            location.isBlank() -> R.string.toast_empty_date_location
            else -> {
                // The dialog opened here stays up until onPublished or onError dismisses it.
                mProgress.show()
                (presenter as PublishPresenter?)?.publish(title, type, time, location, memo)
                // Returns early so no validation toast is shown once publishing starts.
                return
            }
        }
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show()
    }

    override fun initViews() {
        // Created before any click listener can run submitForm, which needs mProgress initialized.
        mProgress = LoadingDialog(this, R.string.loading_publish, false)
        mCloseImage.onClick { finish() }
        mPublishButton.onClick {
            submitForm()
        }
        // Each row sets step before opening its editor, since the result is routed back through
        // applyValue by step.
        mTitleLayout.onClick {
            step = 0
            TextEditorActivity.start(this@DatePublishActivity, step, getString(R.string.title_date_title), title,
                    2, 18, getString(R.string.hint_date_title))
        }
        mTypeLayout.onClick {
            step = 1
            showTypePicker()
        }
        mTimeLayout.onClick {
            step = 2
            showTimePicker()
        }
        mLocationLayout.onClick {
            step = 3
            TextEditorActivity.start(this@DatePublishActivity, step, getString(R.string.title_date_location), location,
                    2, 18, getString(R.string.hint_date_location))
        }
        mMemoLayout.onClick {
            step = 4
            TextEditorActivity.start(this@DatePublishActivity, step, getString(R.string.title_date_memo), memo,
                    0, 200, getString(R.string.hint_date_memo))
        }
    }

    /**
     * createPresenter returns this instance, which submitForm casts back to PublishPresenter.
     */
    protected fun newPresenter() = PublishPresenter()

    /**
     * Success callback: shows a toast and closes the screen.
     */
    override fun onPublished() {
        mProgress.dismiss()
        Toast.makeText(this, R.string.toast_publish_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onError(error: Throwable) {
        // An error without a message shows no toast, but the dialog is still dismissed and the
        // form stays open for another try.
        error.message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        mProgress.dismiss()
    }

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?) {
            context?.startActivity<DatePublishActivity>()
        }
    }
}
