package com.utils

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.core.text.HtmlCompat

import com.tordavia.tesol.R

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

object Utils {


    /**This will Convert a file to base 64 data.
     * @param path[path of file]
     */
    fun convertToBase64(path: String?): String {
        var result = ""
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val inputStream = BufferedInputStream(FileInputStream(File(path)))
            val buf = ByteArray(1024)
            var n: Int
            // read returns -1 at end of stream, which stops the loop; use closes the file after.
            inputStream.use {
                while ((inputStream.read(buf).also { n = it }) > 0) {
                    byteArrayOutputStream.write(buf, 0, n)
                }
            }
            byteArrayOutputStream.flush()
            // Base64.DEFAULT breaks the output into lines.
            result = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any failure, including a missing file, returns an empty string, the same result as an
        // empty file.
        return result
    }

    /**This will Convert  Bitmap  to base 64 data.
     * @param bitmap[ bitmap ]
     */
    fun convertBitmapToBase64(bitmap: Bitmap): String {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
    }

    /**This will convert Bitmap from base 64 data.
     * @param  path[Encoded image as Base64 data].
     */
    fun getBitmapFromString(path: String?): Bitmap {
        // Input that is not valid Base64 makes this throw IllegalArgumentException.
        val decodedByteArray = Base64.decode(path, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.size)
    }

    /**This will convert Bitmap from URL.
     * @param  src[Url of image].
     */
    fun getBitmapFromURL(src: String?): Bitmap? {
        var myBitmap: Bitmap? = null
        try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            // The result is null when the stream is not a decodable image or when an IOException
            // occurs, including a malformed URL.
            myBitmap = input.use { BitmapFactory.decodeStream(it) }
            connection.disconnect()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return myBitmap
    }

    /**This will convert text from html data.
     * @param  txt[HTML DATA need to convert into text].
     */
    fun getHtmlText(txt: String?): Spanned {
        var spanned: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, a null txt throws NullPointerException here.
            spanned = HtmlCompat.fromHtml(txt!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            spanned = Html.fromHtml(txt)
        }
        return spanned
    }

    /**This will hide keyboard of system.
     * @param  activity.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        view.clearFocus()
    }

    /**This will set focus from one view to another view.
     * @param  context & View
     */
    fun setFocus(context: Context, v: View) {
        (context as Activity).currentFocus?.clearFocus()
        v.requestFocus()
    }

    /**This will get progress percent from current and total duration.
     * @param  currentDuration & totalDuration
     */
    fun getProgressPercentage(currentDuration: Long, totalDuration: Long): Int {
        val percentage: Int
        val currentSeconds = (currentDuration / 1000).toDouble()
        val totalSeconds = (totalDuration / 1000).toDouble()
        // Both durations are cut to whole seconds before dividing, so 1,999 of 4,000 ms gives 1/4
        // = 25. When totalDuration is under 1000, the divisor is 0: a zero current gives NaN,
        // which becomes 0, and any other current gives Infinity, which becomes Int.MAX_VALUE.
        percentage = ((currentSeconds / totalSeconds) * 100).toInt()
        return percentage
    }

    /**This will convert milliseconds to timer type.
     * @param  milliseconds[milli seconds].
     */
    fun milliSecondsToTimer(milliseconds: Long): String {
        var finalTimerString = ""
        val secondsString: String

        // Convert total duration into time
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()
        // The remainder below one hour always fits an Int, so only the hour count is taken from
        // the full Long. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as
        // "1:02:05"; 65,000 ms has no hour part and gives "01:05". Hours are never zero-padded.
        val minutes = (milliseconds % (1000 * 60 * 60)).toInt() / (1000 * 60)
        val seconds = (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()
        // Add hours if there
        if (hours > 0) {
            finalTimerString = "$hours:"
        }

        // Prepending 0 to seconds if it is one digit
        secondsString = if (seconds < 10) {
            "0$seconds"
        } else {
            "" + seconds
        }
        finalTimerString =
            if (minutes < 10) "${finalTimerString}0$minutes:$secondsString" else "$finalTimerString$minutes:$secondsString"

        // return timer string
        return finalTimerString
    }

    /**This will keep screen ON for an activity.
     * @param  context[activity].
     */
    fun keepScreenOn(context: Context) {
        (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**This will stop keeping screen ON for an activity.
     * @param  context[activity].
     */
    fun keepScreenOff(context: Context) {
        (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**This will enble / disable all views inside a view group, recursively.
     * @param  enable is true/false
     * @param  vg viewGroup of screen
     */
    fun disableEnableControls(enable: Boolean, vg: ViewGroup) {
        // Only descendants are changed; vg keeps its own enabled state.
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            child.isEnabled = enable
            if (child is ViewGroup) {
                disableEnableControls(enable, child)
            }
        }
    }

    /**This will scale a value by the screen density.
     * @param  context & value
     * @return scaled value
     */
    fun getPixelFromDp(context: Context, dp: Int): Int {
        val dpRatio = context.resources.displayMetrics.density
        // The value is multiplied by density and truncated, so 3 at density 1.5 gives 4.
        return (dp * dpRatio).toInt()
    }


    /**This will hide keyboard from system.
     * @param  activity & view
     **/
    fun hideSoftKeyboard(activity: Context, view: View?) {
        if (view != null) {
            try {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**This will return string value from json key if it exists, else empty string.
     * @param  jsonObject & key
     **/
    fun checkStringValueInJsonObject(jsonObject: JSONObject, key: String?): String {
        var value = ""
        try {
            if (jsonObject.has(key))
                // getString turns numbers and booleans into their text form.
                value = jsonObject.getString(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return value
    }


    /**This will check whether json object has any keys.
     * @param  jsonObject
     * @return true if json object is not empty
     **/
    fun jsonObjectHasKeys(jsonObject: JSONObject): Boolean {
        return try {
            // This returns true when the object has at least one key.
            jsonObject.length() > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    /**This will open Date picker dialog.
     * @param  context[activity or fragment],Textview,is minimum date is curent date,maxdate is current date
     */
    fun openDatePickerDialog(
        context: Context?, txtDate: TextView,
        curdateisMin: Boolean, currDateIsMax: Boolean
    ) {
        val c = Calendar.getInstance()
        val cday = c[Calendar.DAY_OF_MONTH]
        val cmonth = c[Calendar.MONTH]
        val cyear = c[Calendar.YEAR]
        val dpd =
            DatePickerDialog(
                context!!,
                { view, year, monthOfYear, dayOfMonth ->
                    txtDate.text = "$dayOfMonth-${(monthOfYear + 1)}-$year"
                },
                cyear, cmonth, cday
            )
        if (curdateisMin) {
            // The limit is the current instant, including the time of day.
            dpd.datePicker.minDate = System.currentTimeMillis()
        }
        if (currDateIsMax) {
            dpd.datePicker.maxDate = System.currentTimeMillis()
        }
        dpd.show()
    }


    /**This will open Time picker dialog.
     * @param  context[activity or fragment],Textview,is 24hrs view or not
     */
    fun openTimePickerDialog(context: Context?, txtTime: TextView, is24HourView: Boolean) {
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime[Calendar.HOUR_OF_DAY]
        val minute = mcurrentTime[Calendar.MINUTE]
        val mTimePicker: TimePickerDialog
        mTimePicker = TimePickerDialog(context, { view, selectedHour, selectedMinute ->
            if (is24HourView) {
                // Values are written without padding, so 9 and 5 give "9:5".
                txtTime.text = "$selectedHour:$selectedMinute"
            } else {
                txtTime.text = getTime(view, selectedHour, selectedMinute)

            }
        }, hour, minute, is24HourView)
        mTimePicker.show()
    }

    //This is helper method for getting proper time format.
    fun getTime(view: TimePicker?, h: Int, m: Int): String {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = h
        calendar[Calendar.MINUTE] = m
        // AM_PM and HOUR are derived from the HOUR_OF_DAY set above, so h=13, m=7 gives "1:07 PM".
        val time = if (calendar[Calendar.AM_PM] == Calendar.AM) {
            "AM"
        } else if (calendar[Calendar.AM_PM] == Calendar.PM) {
            "PM"
        } else {
            ""
        }
        var hours: String
        // Calendar.HOUR is 0 for midnight and noon, which the 12-hour clock shows as 12, so h=0
        // gives "12:00 AM".
        hours = if (calendar[Calendar.HOUR] == 0) {
            "12"
        } else {
            "" + calendar[Calendar.HOUR]
        }
        val minutes = String.format("%02d", calendar[Calendar.MINUTE])
        return "$hours:$minutes $time"
    }

    fun isValidURL(strURL: String?): Boolean {
        // matches() requires the whole string to fit, so any path or query after the top-level
        // label fails.
        val urlPattern = "((http?|https|ftp|file)://)?((W|w){3}.)?[a-zA-Z0-9]+\\.[a-zA-Z]+"

        val pattern = Pattern.compile(urlPattern)
        val m = pattern.matcher(strURL)
        return m.matches()
    }

    /*This will check password has at least 8 characters, an upper case letter and a digit
     * @param  password
     */
    @JvmStatic
    fun isValidPassword(password: String?): Boolean {
        // The string needs an uppercase ASCII letter, a digit and at least 8 characters other than
        // line breaks; a null password throws NullPointerException.
        val pattern = "^(?=.*[A-Z])(?=.*[A-Za-z].*)(?=.*[0-9].*).{8,}\$"
        return Pattern.matches(pattern, password)
    }

    /*This will get Current Year
     */
    fun getCurrentYear(): String {
        try {
            // The year comes from the default time zone.
            val sdf = SimpleDateFormat("yyyy")
            val year = sdf.format(Date(System.currentTimeMillis()))
            return year
        } catch (e: Exception) {
            val sdf = SimpleDateFormat("yyyy")
            val year = sdf.format(Date(System.currentTimeMillis()))
            e.printStackTrace()
            return year
        }
    }

    fun fromHtml(source: String?): Spanned? {
        // The two-argument Html.fromHtml needs API 24, so older devices use the one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                source,
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(source)
        }
    }

    /*This will show toast message
     * @param  context activity & string
     */
    @JvmStatic
    fun ShowToast(context: Context, s: String) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show()
    }

    /*This will show webview dialog
     * @param  url, title & context activity
     */
    @JvmStatic
    fun openWebDialog(url: String?, titleTxt: String?, c: Context) {
        // c must be an Activity. Nothing is shown while it is finishing, because a dialog on a
        // finishing window can fail to attach.
        if (!(c as Activity).isFinishing) {
            //get the LayoutInflater for inflating the custom Dialog View
            val inflater = LayoutInflater.from(c)
            //Inflate the custom view or any other existing view
            val dialogView = inflater.inflate(R.layout.web_dialog, null)
            val dialog = Dialog(c, android.R.style.Theme_Black_NoTitleBar)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog can't be cancelled with back, so closeImg is the only way to dismiss it.
            dialog.setCancelable(false)
            dialog.setContentView(dialogView)
            val closeImg = dialogView.findViewById<ImageView>(R.id.closeImg)
            val title = dialogView.findViewById<TextView>(R.id.title)
            title.text = titleTxt
            val wv = dialogView.findViewById<WebView>(R.id.web_view)
            wv.webViewClient = object : WebViewClient() {
                // This keeps links inside this WebView instead of handing them to another app.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return false
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }
            }
            val webSettings = wv.settings
            webSettings.javaScriptEnabled = true
            wv.loadUrl(url!!)
            closeImg.setOnClickListener {
                dialog.dismiss()
            }
            // This lets the layout's own background show instead of the theme's window background.
            dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            dialog.show()
        }
    }
    /*This will show an alert dialog with an Ok button
     * @param  context activity & string
     */
    @JvmStatic
    fun showAlerts(context: Context, message: String?) {
        val alert: AlertDialog
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Ok") { dialog, _ -> dialog.cancel() }
        alert = builder.create()
        // The dialog buttons exist only once it is shown, so the colour is set in the show
        // listener; before that getButton returns null.
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(context.resources.getColor(R.color.white))
        }
        alert.show()
    }

    /**This will get seek to position from a percentage.
     * @param  seekbarpos & totalDuration
     */
    fun getSeekToPosition(seekbarpos: Long, totalDuration: Long): Int {
        // This reverses the percentage: seekbarpos is a value out of 100 and the product is taken
        // in Long before dividing. For example, 50 of 240,000 ms gives 120,000.
        return ((totalDuration * seekbarpos).toDouble() / 100).toInt()
    }
}
