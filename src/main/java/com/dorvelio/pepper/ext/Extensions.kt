/*
 * Small helpers shared by the screens. They cover Glide loading into an ImageView, with the
 * storage host put in front of relative paths, and view visibility and soft keyboard control. They
 * also check phone numbers, format times from epoch seconds or from a fixed date-time text,
 * compute MD5 hex, and join or page lists. The last group launches ImagePicker's grid for the
 * gallery or the camera, with the shared picker set up first.
 */
package com.dorvelio.pepper.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.dorvelio.pepper.base.PickerImageLoader
import com.dorvelio.pepper.network.Endpoints
import com.elrimex.picker.ImageGridActivity
import com.elrimex.picker.ImagePicker
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Loads a picture: stored media paths are relative to the storage host, local files and full URLs
 * load as they are. crop centre-crops; blur shows the picture only as a blurred 16px copy (locked feeds).
 */
fun ImageView.loadImage(url: String?, crop: Boolean = false, blur: Boolean = false) {
    // Example: a path with no leading slash and no scheme, such as avatars/7.jpg, gets the storage
    // host in front. A null url reaches Glide unchanged.
    val path = if (url == null || url.startsWith("/") || url.contains("://")) url
    else Endpoints.of("storage.host", "https://storage.example/") + url
    val options = RequestOptions()
    if (crop) options.centerCrop()
    if (blur) options.override(16)
    GlideApp.with(this).load(path).apply(options).into(this)
}

fun ImageView.loadResourceImage(@DrawableRes res: Int, crop: Boolean = true) {
    GlideApp.with(this).load(res).apply(if (crop) RequestOptions().centerCrop() else RequestOptions()).into(this)
}

fun View.showView() {
    visibility = View.VISIBLE
}

/** gone: GONE, else INVISIBLE (keeps its space). */
fun View.setViewHidden(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

fun View.show() = showView()

fun View.hide() = setViewHidden()

fun View.showKeyboard() {
    // Focus comes first, since the input method is shown for the focused view.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/** A mainland mobile number: 1 and ten more digits. */
fun CharSequence.isValidPhoneNumber() = matches(Regex("1\\d{10}"))

/** Seconds since the epoch, formatted by pattern. */
fun Long.formatTimestamp(pattern: String = "yyyy-MM-dd HH:mm"): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this * 1000))

/** A "yyyy-MM-dd HH:mm:ss" time, formatted by pattern. */
fun String.formatTimestamp(pattern: String) = reformatDateTime(pattern)

/** Reformats a "yyyy-MM-dd HH:mm:ss" time by pattern; any other text stays as it is. */
fun String.reformatDateTime(pattern: String): String = try {
    // Only a ParseException falls back to the text. parse reads from the start and ignores
    // anything after the matched time. The default locale and time zone shape both steps.
    SimpleDateFormat(pattern, Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(this))
} catch (e: ParseException) {
    this
}

/** Seconds since the epoch, told as the time since then. */
fun Long.formatTimeAgo(): String {
    // Example: 90 seconds ago gives 1 in the minutes form and 7200 gives 2 in the hours form. From
    // 2592000 seconds (30 days) on, the plain date is shown. A time ahead of now gives a negative
    // count and falls into the first form.
    val seconds = System.currentTimeMillis() / 1000 - this
    return when {
        seconds < 60 -> "刚刚"
        seconds < 3600 -> "${seconds / 60}分钟前"
        seconds < 86400 -> "${seconds / 3600}小时前"
        seconds < 86400 * 30 -> "${seconds / 86400}天前"
        else -> formatTimestamp("yyyy-MM-dd")
    }
}

/**
 * Each byte prints as two lowercase hex digits, so the result is always 32 characters long.
 */
fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

fun joinPaths(paths: List<String>) = paths.joinToString(",")

fun joinWithComma(items: Collection<String>) = items.joinToString(",")

/** Page (from 0) of size items. */
fun <T> paginate(list: List<T>, page: Int, size: Int) = list.drop(page * size).take(size)

// The grid hands the chosen paths back with result code 1004 and extra "extra_result_items".
private fun pickerIntent(context: Context, selected: ArrayList<String>?, multiSelect: Boolean, crop: Boolean, take: Boolean): Intent {
    // ImagePicker is one shared instance, so every launch sets all three options and none carries
    // over from an earlier launch.
    ImagePicker.getInstance().apply {
        imageLoader = PickerImageLoader()
        isMultiSelect = multiSelect
        isCropMode = crop
    }
    return Intent(context, ImageGridActivity::class.java).putStringArrayListExtra("IMAGES", selected).putExtra("TAKE", take)
}

/**
 * Gallery multi-select with no crop and no camera. selected is passed along as the "IMAGES" extra
 * and may be null.
 */
fun Activity.startImagePicker(requestCode: Int, selected: ArrayList<String>? = null) =
    startActivityForResult(pickerIntent(this, selected, true, false, false), requestCode)

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.startImagePickerForResult(requestCode: Int, selected: ArrayList<String>? = null) =
    startActivityForResult(pickerIntent(requireContext(), selected, true, false, false), requestCode)

/** Opens the camera at once; the photo is cropped first when crop is true. */
fun Activity.startImagePickerWithCamera(requestCode: Int, crop: Boolean) =
    startActivityForResult(pickerIntent(this, null, false, crop, true), requestCode)
