/*
 * Shows a filter screen whose three switches edit a DateFilter passed in through the intent.
 * start() puts the filter under "filter", initViews reads it back, and each switch writes its new
 * state straight into that object. Tapping a row flips its switch, which runs the same listener.
 * Commit posts the edited filter on the default EventBus and closes, while the close icon or a
 * delivered ForceEvent closes without posting.
 */
package com.dorvelio.pepper.ui.date

import android.content.Context
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.model.DateFilter
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_date_filter.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DateFilterActivity : BaseActivity<BasePresenter<*>>(true) {


    companion object {

        fun start(context: Context?, filter: DateFilter){
            if(null != context){
                // Does nothing for a null context; the key must match the one initViews reads.
                AnkoInternals.internalStartActivity(context, DateFilterActivity::class.java, arrayOf("filter" to filter))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_date_filter
    }

    /**
     * This screen has no presenter, so null is returned.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return createEmptyPresenter()
    }

    fun createEmptyPresenter(): Nothing? {
        return null
    }

    private lateinit var mFilter: DateFilter

    @Subscribe
    fun onForceEvent(event: ForceEvent){
        finish()
    }

    override fun initViews() {

        // Must run before the setChecked calls below, which read this lateinit field.
        mFilter = intent.getParcelableExtra("filter")

        // onClick / onCheckedChange attach coroutine-based click / checked-change listeners
        mCloseImage.onClick {
            finish()
        }

        mCommitButton.onClick {
            EventBus.getDefault().post(mFilter)
            finish()
        }

        // Initial states are set before the listeners are attached, so these calls do not reach
        // them.
        mLocationSwitch.setChecked(mFilter.location)
        mVideoSwitch.setChecked(mFilter.video)
        mHealthSwitch.setChecked(mFilter.health)

        mLocationSwitch.onCheckedChange { buttonView, isChecked ->
            mFilter.location = isChecked
        }

        mLocationLayout.onClick {
            // Flipping the switch fires its onCheckedChange listener, so mFilter is updated here
            // too.
            mLocationSwitch.setChecked(!mLocationSwitch.isChecked)
        }

        mVideoSwitch.onCheckedChange { buttonView, isChecked ->
            mFilter.video = isChecked
        }

        mVideoLayout.onClick {
            mVideoSwitch.setChecked(!mVideoSwitch.isChecked)
        }

        mHealthSwitch.onCheckedChange { buttonView, isChecked ->
            mFilter.health = isChecked
        }

        mHealthLayout.onClick {
            mHealthSwitch.setChecked(!mHealthSwitch.isChecked)
        }
    }
}
