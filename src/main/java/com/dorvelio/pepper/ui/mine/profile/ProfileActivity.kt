package com.dorvelio.pepper.ui.mine.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.event.ContainerLaunchEvent
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.startImagePicker
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.AppConfig
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.TextEditorActivity
import com.dorvelio.pepper.ui.container.ContainerActivity
import com.dorvelio.pepper.ui.entry.join.JoinActivity
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.google.gson.JsonParser
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_mine_profile.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 资料页面：注册后补全资料（mode 2，含性别），或编辑自己的资料（mode 3）。
 */
class ProfileActivity : BaseActivity<ProfilePresenter>(true), ProfileContract.ProfileView {

    private lateinit var mProgress: LoadingDialog
    private var mode = MODE_EDIT
    private var phone = ""
    private var avatar: String? = null
    private var nick = ""
    private var birth = ""
    private var height = ""
    private var role = ""
    private var province = ""
    private var city = ""
    private var intro = ""
    // Set once the filled profile is accepted, so the next showUser enters the app.
    private var filled = false

    companion object {
        const val MODE_FILL = 2
        const val MODE_EDIT = 3
        private const val REQUEST_AVATAR = 4001
        private const val REQUEST_NICK = 4002
        private const val REQUEST_INTRO = 4003

        /**
         * A null phone means the signed-in user's own phone.
         */
        fun start(context: Context?, phone: String?, mode: Int) {
            context?.startActivity<ProfileActivity>("phone" to phone, "mode" to mode)
        }
    }

    override fun getLayoutId() = R.layout.activity_mine_profile

    override fun createPresenter() = ProfilePresenter()

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        mode = intent.getIntExtra("mode", MODE_EDIT)
        phone = intent.getStringExtra("phone") ?: UserSession.phone
        mProgress = LoadingDialog(this, R.string.loading_commit, false)

        mTitleText.setText(R.string.title_profile)
        mBackImage.onClick { finish() }
        mCommitText.onClick { submit() }
        mAvatarLayout.onClick { startImagePicker(REQUEST_AVATAR) }
        mNickLayout.onClick {
            TextEditorActivity.start(this@ProfileActivity, REQUEST_NICK, getString(R.string.title_profile_nick), nick, 1, 12)
        }
        mBirthLayout.onClick { showBirthPicker() }
        mHeightLayout.onClick { showHeightPicker() }
        mLocationLayout.onClick { showLocationPicker() }
        mIntroLayout.onClick {
            TextEditorActivity.start(this@ProfileActivity, REQUEST_INTRO, getString(R.string.title_profile_intro), intro, 0, 200)
        }
        // The role is chosen once, when the profile is filled; editing cannot change it.
        if (mode == MODE_FILL) {
            mRoleLayout.onClick { showRolePicker() }
        } else {
            mRoleLayout.setViewHidden()
            presenter?.loadUser(phone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val content = data?.getStringExtra("content") ?: ""
            if (requestCode == REQUEST_NICK) nick = content
            if (requestCode == REQUEST_INTRO) intro = content
            refreshLabels()
        }
    }

    override fun onPathsSelected(requestCode: Int, paths: ArrayList<String>) {
        super.onPathsSelected(requestCode, paths)
        if (requestCode == REQUEST_AVATAR && paths.isNotEmpty()) {
            mProgress.show()
            presenter?.uploadAvatar(phone, paths[0])
        }
    }

    private fun refreshLabels() {
        mNickText.text = nick
        mBirthText.text = birth
        mHeightText.text = height
        mRoleText.text = role
        mLocationText.text = province + city
        mIntroText.text = intro
    }

    private fun showBirthPicker() {
        // Defaults to 18 years back; the newest date allowed is today.
        val selected = Calendar.getInstance()
        selected.add(Calendar.YEAR, -18)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        if (birth.isNotBlank()) {
            format.parse(birth)?.let { selected.time = it }
        }
        val start = Calendar.getInstance()
        start.set(1950, 0, 1)
        val view = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            birth = format.format(date)
            refreshLabels()
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setDate(selected)
                .setRangDate(start, Calendar.getInstance())
                .setCancelText(getString(R.string.dialog_cancel))
                .setSubmitText(getString(R.string.dialog_confirm))
                .build()
        view.show()
    }

    private fun showOptions(options: List<String>, prev: String, apply: (String) -> Unit) {
        val view = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            apply(options[options1])
            refreshLabels()
        }).setSelectOptions(Math.max(0, options.indexOf(prev)))
                .setCancelText(getString(R.string.dialog_cancel))
                .setSubmitText(getString(R.string.dialog_confirm))
                .build<String>()
        view.setPicker(options)
        view.show()
    }

    private fun showHeightPicker() = showOptions((150..220).map { "${it}cm" }, height) { height = it }

    private fun showRolePicker() = showOptions(listOf("男", "女"), role) { role = it }

    private fun showLocationPicker() {
        val location = JsonParser().parse(resources.openRawResource(R.raw.location).use { String(it.readBytes()) }).asJsonObject
        val provinces = location.keySet().toList()
        val cities = provinces.map { location[it].asJsonArray.map { it.asString } }
        val provinceIndex = Math.max(0, provinces.indexOf(province))
        val view = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, _, _ ->
            province = provinces[options1]
            city = cities[options1][options2]
            refreshLabels()
        }).setSelectOptions(provinceIndex, Math.max(0, cities[provinceIndex].indexOf(city)))
                .setCancelText(getString(R.string.dialog_cancel))
                .setSubmitText(getString(R.string.dialog_confirm))
                .build<String>()
        view.setPicker(provinces, cities)
        view.show()
    }

    private fun submit() {
        // Every field but the introduction is required; filling also needs the avatar and role.
        val missing = nick.isBlank() || birth.isBlank() || height.isBlank() || province.isBlank() ||
                (mode == MODE_FILL && (avatar == null || role.isBlank()))
        if (missing) {
            Toast.makeText(this, R.string.toast_empty_profile, Toast.LENGTH_SHORT).show()
            return
        }
        mProgress.show()
        if (mode == MODE_FILL) {
            presenter?.fillProfile(phone, avatar!!, nick, birth, height, role, province, city, intro)
        } else {
            presenter?.editProfile(phone, avatar, nick, birth, height, province, city, intro)
        }
    }

    override fun showUser(user: User) {
        if (filled) {
            // Same as a sign-in: the user is kept and the app opens.
            mProgress.dismiss()
            UserSession.saveUser(user)
            MemberPermissionDialog.setVideoDisabled(false)
            ContainerActivity.start(this)
            EventBus.getDefault().post(ContainerLaunchEvent())
            finish()
            return
        }
        avatar = user.avatar
        mAvatarImage.loadImage(user.avatar, true)
        nick = user.nick
        birth = user.birth
        height = "${user.height}cm"
        role = user.role
        province = user.province
        city = user.city
        intro = user.intro
        refreshLabels()
    }

    override fun showAvatar(avatar: String) {
        mProgress.dismiss()
        this.avatar = avatar
        mAvatarImage.loadImage(avatar, true)
    }

    override fun onProfileEdited() {
        mProgress.dismiss()
        // Reloading stores the edited user, which tells the Mine tab to show it.
        presenter?.loadUser(phone)
        finish()
    }

    override fun onProfileFilled() {
        presenter?.loadConfig()
    }

    /**
     * As at sign-in: with the join offer on, a new user goes to the join screen first.
     */
    override fun showConfig(config: AppConfig) {
        if (config.isEnable == 1) {
            mProgress.dismiss()
            JoinActivity.start(this, phone, config.number, config.current, config.original)
            finish()
        } else {
            filled = true
            presenter?.loadUser(phone)
        }
    }

    override fun onError(error: Throwable) {
        error.message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        mProgress.dismiss()
    }
}
