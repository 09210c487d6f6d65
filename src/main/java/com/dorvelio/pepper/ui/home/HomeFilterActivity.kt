/*
 * Lets the user edit a HomeFilter through wheel pickers and sends the edited filter back over
 * EventBus. The filter arrives as the "filter" intent extra and is held in mFilter. Each row's
 * click opens a picker for a type code. The chosen values go through applySelection, which writes
 * them into mFilter and redraws every label through refreshLabels. The commit button posts mFilter
 * and closes the screen; the close icon and a ForceEvent close it without posting.
 */
package com.dorvelio.pepper.ui.home

import android.annotation.SuppressLint
import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.model.HomeFilter
import com.google.gson.JsonParser
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_home_filter.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class HomeFilterActivity : BaseActivity<BasePresenter<*>>(true) {

    /**
     * Set in initViews before any picker can open; every picker and label reads and writes this
     * one object.
     */
    private lateinit var mFilter: HomeFilter

    companion object FilterLauncher {
        fun start(context: Context, filter: HomeFilter) {
            // Uses the same "filter" key that initViews reads back.
            context.startActivity<HomeFilterActivity>("filter" to filter)
        }
    }

    // Picker types: 2001 age, 2002 constellation, 2003 height, 2004 location, 2006 video, 2007 health
    private fun showSinglePicker(type: Int, prev: String) {
        // Index 0 is always the "不限" entry, so the picker index maps straight into this list.
        val data = mutableListOf("不限")

        when (type) {
            2002 -> data += listOf("白羊座", "金牛座", "双子座", "巨蟹座",
                    "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")
            // Video and health offer only "不限" or "已通过".
            2006,
            2007 -> data += listOf("已通过")
            else -> return
        }

        // Gives -1 when prev is not one of the entries.
        val prevIndex = data.indexOf(prev)
        val listener = OnOptionsSelectListener { options1, options2, options3, v ->
            applySelection(type, data[options1])
        }
        // The styling chain is the same as the one in showMultiPicker.
        val builder = OptionsPickerBuilder(this, listener)
                .setSelectOptions(prevIndex)
                .setCancelText(getString(R.string.dialog_cancel))
                .setSubmitText(getString(R.string.dialog_confirm))
                .setTextColorCenter(resources.getColor(R.color.accent))
                .setSubmitColor(resources.getColor(R.color.accent))
                .setCancelColor(resources.getColor(R.color.text_light))
                .setTitleSize(14)
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.75F)
                .build<String>()

        builder.setPicker(data)
        builder.show()
    }

    /**
     * Builds a two-column picker whose second column depends on the first: options2[i] holds the
     * choices for options1[i], so both lists must stay index-aligned. For age, index 1 is "18" and
     * options2[1] is "19".."60", so the upper bound is always above the lower one.
     */
    private fun showMultiPicker(type: Int, vararg array: String) {
        val options1 = mutableListOf("不限")
        val options2 = mutableListOf(mutableListOf("不限"))
        var prev1: String
        var prev2: String

        when (type) {
            2001 -> {
                // Rebuilds the "low-high" pair from the stored age text with spaces removed,
                // giving the two entries to preselect.
                prev1 = if (array[0] == "不限") "不限" else mFilter.age.replace(" ", "").split("-")[0]
                prev2 = if (array[0] == "不限") "不限" else mFilter.age.replace(" ", "").split("-")[1]

                (18..59).forEach {
                    options1.add("$it")
                    options2.add((it + 1..60).mapTo(mutableListOf()) { "$it" })
                }
            }

            2003 -> {
                // Same parsing as for age, but also removes "cm" from the stored height.
                prev1 = if (array[0] == "不限") "不限" else mFilter.height.replace(" ", "").replace("cm", "").split("-")[0]
                prev2 = if (array[0] == "不限") "不限" else mFilter.height.replace(" ", "").replace("cm", "").split("-")[1]

                (150..219).forEach {
                    options1.add("$it")
                    // Height runs 150..219 in the first column; choosing 150 offers 151..220.
                    options2.add((it + 1..220).mapTo(mutableListOf()) { "$it" })
                }
            }

            2004 -> {
                prev1 = mFilter.province
                prev2 = mFilter.city
                // Reads the raw location JSON as an object whose keys are provinces and whose
                // values are arrays of city names.
                val json = JsonParser().parse(resources.openRawResource(R.raw.location).use { String(it.readBytes()) })
                val location = json.asJsonObject
                val province = location.keySet().toMutableList()
                val cityAll = province.map {
                    // Each city list gets "不限" at the front, so a province can be chosen without a
                    // city.
                    location[it].asJsonArray.map { it.asString }.toMutableList().apply { add(0, "不限") }
                }

                options1.clear()
                options1.addAll(province)
                options2.clear()
                options2.addAll(cityAll)

                // Both lists get a leading "不限" together so province index i still points at its
                // own city list.
                options1.add(0, "不限")
                options2.add(0, mutableListOf("不限"))
            }

            else -> return
        }

        val prevIndex1 = options1.indexOf(prev1)
        // Looks up the city within the list that belongs to the preselected province.
        val prevIndex2 = options2[prevIndex1].indexOf(prev2)
        val listener = OnOptionsSelectListener { option1, option2, _, _ ->
            applySelection(type, options1[option1], options2[option1][option2])
        }
        val builder = OptionsPickerBuilder(this, listener)
                .setSelectOptions(prevIndex1, prevIndex2)
                .setCancelText(getString(R.string.dialog_cancel))
                .setSubmitText(getString(R.string.dialog_confirm))
                .setTextColorCenter(resources.getColor(R.color.accent))
                .setSubmitColor(resources.getColor(R.color.accent))
                .setCancelColor(resources.getColor(R.color.text_light))
                .setTitleSize(14)
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.75F)
                .build<String>()

        builder.setPicker(options1, options2)
        builder.show()
    }

    /**
     * Receives one value from a single picker or two from a multi picker; which indices it reads
     * depends on type.
     */
    private fun applySelection(type: Int, vararg selected: String) {
        when (type) {
            2001 -> mFilter.age =
                    if (selected[0] == "不限") "不限" else
                        getString(R.string.data_range_age, selected[0], selected[1])

            2002 ->
                mFilter.constellation = selected[0]

            2003 ->
                mFilter.height = if (selected[0] == "不限") "不限" else
                        getString(R.string.data_range_height, selected[0], selected[1])

            2004 -> {
                mFilter.province = selected[0]
                mFilter.city = selected[1]
            }

            2006 ->
                mFilter.video = selected[0]

            2007 ->
                mFilter.health = selected[0]

            else -> return
        }

        // Reached only for handled types, because the else branch returns first.
        refreshLabels()
    }

    private fun refreshLabels() {
        mAgeText.text = mFilter.age
        mConstellationText.text = mFilter.constellation
        mHeightText.text = mFilter.height
        // The location label shows only the province when either part is "不限". For example, "不限"
        // plus "不限" shows "不限".
        mLocationText.text = if (mFilter.province == "不限" || mFilter.city == "不限") {
            mFilter.province
        } else {
            mFilter.province + mFilter.city
        }
        mVideoText.text = mFilter.video
        mHealthText.text = mFilter.health
    }

    override fun getLayoutId() = R.layout.activity_home_filter

    override fun createPresenter() = null

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The filter must be present before refreshLabels and the click handlers read it.
        mFilter = intent.getParcelableExtra("filter")
        refreshLabels()

        mCloseImage.onClick { finish() }

        mCommitButton.onClick {
            // Posts the same HomeFilter instance edited here.
            EventBus.getDefault().post(mFilter)
            finish()
        }

        mAgeLayout.onClick {
            showMultiPicker(2001, mFilter.age)
        }

        mConstellationLayout.onClick {
            showSinglePicker(2002, mFilter.constellation)
        }

        mHeightLayout.onClick {
            showMultiPicker(2003, mFilter.height)
        }

        mLocationLayout.onClick {
            // The location, video and health pickers open only when checkFilterPermission returns
            // true.
            if (MemberPermissionDialog.checkFilterPermission(this@HomeFilterActivity))
            showMultiPicker(2004, mFilter.province, mFilter.city)
        }

        mVideoLayout.onClick {
            if (MemberPermissionDialog.checkFilterPermission(this@HomeFilterActivity))
                showSinglePicker(2006, mFilter.video)
        }

        mHealthLayout.onClick {
            if (MemberPermissionDialog.checkFilterPermission(this@HomeFilterActivity))
            showSinglePicker(2007, mFilter.health)
        }
    }

}
