/*
 * Shows the signed-in user's profile, saves edits to name, phone and password, and, for teachers,
 * shows a result status with buttons to view or share a certificate PDF. onCreateView inflates the
 * layout once, binds views in findIds and asks helper for the profile; setProfileView parses that
 * JSON with Gson and fills the views, reading status and certificate values from
 * AppController.mApppreferences. The save buttons run validateProfile, which calls
 * updateTesolProfile to queue a Volley request; its two listeners hide progDialog and show a
 * toast. Sharing goes through allowPermission, which needs both storage permissions, and reuses a
 * copy in Downloads or downloads one before shareFile opens a chooser. A denied request returns
 * through onRequestPermissionsResult, which clicks share again, asks again, or sends the user to
 * settings; certificate_url is the state shared along this path.
 */
package com.tordavia.tesol.fragment.profile.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.android.volley.Response
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.tordavia.tesol.R
import com.tordavia.tesol.fragment.base.BaseFragment
import com.tordavia.tesol.fragment.profile.data.profileresponse.ProfileResult
import com.tordavia.tesol.fragment.profile.data.profileresponse.ProfiledataResponse
import com.tordavia.tesol.interfaces.DownloadImageListener
import com.tordavia.tesol.interfaces.ResultReceiver
import com.tordavia.tesol.webservice.API
import com.tordavia.tesol.webservice.AppController
import com.tordavia.tesol.webservice.Json
import com.pdfviewer.PdfViewerActivity
import com.utils.CameraUtils
import com.utils.MyDownloadListener
import com.utils.Utils

import java.io.File
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * As a DownloadImageListener, the fragment's own onSuccessDownloaded hides the progress dialog and
 * shares the downloaded path.
 */
class ProfileFragment : BaseFragment(), View.OnClickListener, DownloadImageListener {
    private lateinit var tvAcademyName: TextView
    private lateinit var tvAcademyEmail: TextView
    private lateinit var tvAcademyPhone: TextView
    private lateinit var tvTrainginProgram: TextView
    private lateinit var edtName: EditText
    private lateinit var edtLastname: EditText
    private lateinit var edtEmail: EditText
    private lateinit var edtPhone: EditText
    private lateinit var edtCurrentPassword: EditText
    private lateinit var edtNewPassword: EditText
    private lateinit var edtConfirmPassowrd: EditText
    private lateinit var btnSaveProfile: CardView
    private lateinit var btnSavePofileData: CardView
    private lateinit var privacyTxt: TextView
    private lateinit var termsTxt: TextView
    private lateinit var LLResultStatus: LinearLayout
    private lateinit var txtResultStatus: TextView
    private lateinit var btnShareCertificate: CardView
    private lateinit var btnViewCertificate: CardView
    private lateinit var textResultTitle: TextView
    private lateinit var mcontext: Context
    /**
     * Stays null until a profile response is parsed; setProfileView reads it again for the status
     * checks after filling the fields.
     */
    private var responseProfile: ProfileResult? = null
    /**
     * Set from stored preferences when share is tapped, then read by allowPermission and its
     * download callback; while it is empty, allowPermission downloads and shares nothing.
     */
    private var certificate_url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for permission checks, FileProvider URIs and dialogs; onRequestPermissionsResult
        // casts it to Activity, so it must be the hosting activity.
        mcontext = activity!!
    }

    /**
     * Cached across view recreation so that returning to the fragment reuses the same views
     * instead of inflating them again.
     */
    var root: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because of this early return, findIds and the profile request run only on first
        // creation, not on every return to the screen.
        if (root != null) {
            return root
        }
        root = inflater.inflate(R.layout.fragment_profile, container, false)
        findIds(root!!)
        setListeners()

        if (connectionDetector!!.isNetworkAvailable) {
            // The callback hands over an untyped object; setProfileView casts it to JSONObject, so
            // any other type throws there.
            helper!!.get_userProfile(object : ResultReceiver {
                override fun response(t: Any) {
                    setProfileView(t)
                }
            })
        } else {
            connectionDetector!!.error_Dialog()
        }
        return root
    }

    private fun setProfileView(jsonData: Any) {
        val jsonObject = jsonData as JSONObject
        // Gson maps the whole response onto ProfiledataResponse; if its result is null, the null
        // check below leaves every view as it was.
        val response = Gson().fromJson(jsonObject.toString(), ProfiledataResponse::class.java)
        responseProfile = response.result
        if (responseProfile != null) {
            tvAcademyName.text = responseProfile!!.orgName
            tvAcademyEmail.text = responseProfile!!.orgEmail
            tvAcademyPhone.text = responseProfile!!.orgMobile
            tvTrainginProgram.text = responseProfile!!.trainingProgramme
            edtName.setText(responseProfile!!.firstName)
            edtLastname.setText(responseProfile!!.lastName)
            edtEmail.setText(responseProfile!!.email)
            edtPhone.setText(responseProfile!!.contactNumber)
            // The group list's toString gives text like "[A, B]"; removing the brackets shows "A,
            // B". It uses requireView, which throws if the fragment has no view at that moment.
            if (responseProfile!!.group != null) {
                if (responseProfile!!.group.size > 0) {
                    val tvRegGroupValue: TextView =
                        requireView().findViewById(R.id.tvRegGroupValue)
                    tvRegGroupValue.text = responseProfile!!.group.toString()
                        .replace("[", "").replace("]", "")
                }
            }
            val prefs = AppController.mApppreferences
            val userType = prefs!!.getString("USER_TYPE")
            // Only the "teacher" user type, in any letter case, gets the result block; every other
            // type hides it.
            if (userType.equals("teacher", ignoreCase = true)) {
                // With popup_status set, the stored status is shown, e.g. "passed" becomes
                // "Passed"; the !! means a stored status must exist in this branch.
                if (prefs.getBoolean("popup_status")) {
                    LLResultStatus.visibility = View.VISIBLE
                    var resultStatus = prefs.getString("status")!!
                    resultStatus = resultStatus.capitalize(Locale.ROOT)
                    txtResultStatus.text = resultStatus
                    val certificate = prefs.getString("certificate")
                    if (certificate != null && certificate.isNotEmpty()) {
                        btnViewCertificate.visibility = View.VISIBLE
                        btnShareCertificate.visibility = View.VISIBLE
                    }
                } else {
                    // Without popup_status, the server's status is shown and both certificate
                    // buttons are hidden; a "pending" status is written but the block is not made
                    // visible here.
                    if (responseProfile!!.orignalStatus != null && responseProfile!!.orignalStatus.isNotEmpty()) {
                        if (responseProfile!!.orignalStatus != "pending") {
                            LLResultStatus.visibility = View.VISIBLE
                        }
                        txtResultStatus.text =
                            responseProfile!!.orignalStatus.capitalize(Locale.ROOT)
                        btnViewCertificate.visibility = View.GONE
                        btnShareCertificate.visibility = View.GONE
                    }
                }
                // Runs after either branch, so a stored non-empty certificate always makes the
                // block and both buttons visible, overriding the GONE above.
                val certificate = prefs.getString("certificate")

                if (certificate != null && certificate.isNotEmpty()) {
                    if (responseProfile!!.orignalStatus == "pending") {
                        // INVISIBLE keeps the space of the title and status text, so a pending
                        // teacher with a certificate sees only the buttons.
                        textResultTitle.visibility = View.INVISIBLE
                        txtResultStatus.visibility = View.INVISIBLE
                    }
                    LLResultStatus.visibility = View.VISIBLE
                    btnViewCertificate.visibility = View.VISIBLE
                    btnShareCertificate.visibility = View.VISIBLE
                }
            } else {
                LLResultStatus.visibility = View.GONE
            }
        }
    }

    /**
     * Adds nothing to the base class behaviour.
     */
    override fun onResume() {
        super.onResume()
    }
    /**
     * Binds every lateinit view and attaches click listeners; it must run before setProfileView or
     * onClick touch any of these fields.
     */
    private fun findIds(root: View) {
        termsTxt = root.findViewById(R.id.termsTxt)
        privacyTxt = root.findViewById(R.id.privacyTxt)
        tvTrainginProgram = root.findViewById(R.id.tvTrainginProgram)
        tvAcademyPhone = root.findViewById(R.id.tvAcademyPhone)
        tvAcademyEmail = root.findViewById(R.id.tvAcademyEmail)
        tvAcademyName = root.findViewById(R.id.tvAcademyName)
        edtName = root.findViewById(R.id.edtName)
        edtLastname = root.findViewById(R.id.edtLastname)
        edtEmail = root.findViewById(R.id.edtEmail)
        edtPhone = root.findViewById(R.id.edtPhone)
        edtCurrentPassword = root.findViewById(R.id.edtCurrentPassword)
        edtNewPassword = root.findViewById(R.id.edtNewPassword)
        edtConfirmPassowrd = root.findViewById(R.id.edtConfirmPassowrd)
        btnSaveProfile = root.findViewById(R.id.btnSaveProfile)
        btnSavePofileData = root.findViewById(R.id.btnSavePofileData)
        LLResultStatus = root.findViewById(R.id.LLResultStatus)
        txtResultStatus = root.findViewById(R.id.txtResultStatus)
        btnShareCertificate = root.findViewById(R.id.btnShareCertificate)
        btnViewCertificate = root.findViewById(R.id.btnViewCertificate)
        textResultTitle = root.findViewById(R.id.textResultTitle)
        // The terms and privacy strings are parsed as HTML, so markup in those resources shows as
        // styled text.
        termsTxt.text= Html.fromHtml(getString(R.string.terms))
        privacyTxt.text= Html.fromHtml(getString(R.string.privacy))
        termsTxt.setOnClickListener(this)
        privacyTxt.setOnClickListener(this)
        btnSaveProfile.setOnClickListener(this)
        btnSavePofileData.setOnClickListener(this)
        btnShareCertificate.setOnClickListener(this)
        btnViewCertificate.setOnClickListener(this)
    }

    /**
     * Listeners are attached in findIds, so this body has nothing to do.
     */
    private fun setListeners() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both save buttons share one validation path.
            R.id.btnSaveProfile, R.id.btnSavePofileData -> validateProfile()
            R.id.btnShareCertificate -> {
                val prefs = AppController.mApppreferences
                // Copies the stored certificate URL into certificate_url so allowPermission, and
                // the repeated click after a permission grant, work from the same value.
                var certificate = prefs!!.getString("certificate")
                if (certificate != null && certificate.isNotEmpty()) {
                    certificate_url =certificate
                    allowPermission()
                }
            }
            R.id.btnViewCertificate -> {
                val prefs = AppController.mApppreferences
                val certificate = prefs!!.getString("certificate")
                if (certificate != null && certificate.isNotEmpty()) {
                    // Opens the PDF viewer straight from the remote URL; no storage permission is
                    // asked on this path.
                    startActivity(PdfViewerActivity.launchPdfFromUrl(activity,certificate,"Title","dir",true))
                    btnViewCertificate.visibility = View.VISIBLE
                    btnShareCertificate.visibility = View.VISIBLE
                }
            }
            // Privacy and terms open in an in-app web dialog and only while the fragment is
            // attached to an activity.
            R.id.privacyTxt -> activity?.let { Utils.openWebDialog("https://school.example/privacypoliscy.html", "Privacy Policy", it) }

            R.id.termsTxt -> activity?.let { Utils.openWebDialog("https://school.example/termsofuse.html", "Terms Of Use", it) }
        }
    }

    /**
     * Checks first name, last name and phone in that order, trimming every character up to and
     * including space, and stops at the first empty one. If all three password fields are empty,
     * the profile is saved without a password change; otherwise the password rules below apply.
     */
    private fun validateProfile() {
        if (edtName.text.toString().trim { it <= ' ' }.equals("", ignoreCase = true)) {
            activity?.let { Utils.showAlerts(it, "Please enter first name") }
        } else if (edtLastname.text.toString().trim { it <= ' ' }
                .equals("", ignoreCase = true)) {
            activity?.let { Utils.showAlerts(it, "Please enter last name") }
        } else if (edtPhone.text.toString().trim { it <= ' ' }.equals("", ignoreCase = true)) {
            activity?.let { Utils.showAlerts(it, "Please enter your phone number") }
        } else if (edtCurrentPassword.text.toString().trim { it <= ' ' }
                .equals("", ignoreCase = true) && edtNewPassword.text.toString().trim { it <= ' ' }
                .equals("", ignoreCase = true) && edtConfirmPassowrd.text.toString()
                .equals("", ignoreCase = true)) {
            updateTesolProfile(false)
        } else {
            // Trimmed values are compared, so "abc " and "abc" count as the same password.
            val current_password = edtCurrentPassword.text.toString().trim { it <= ' ' }
            val new_password = edtNewPassword.text.toString().trim { it <= ' ' }
            val confirm_password = edtConfirmPassowrd.text.toString().trim { it <= ' ' }
            if (current_password.isEmpty()) {
                Toast.makeText(activity, "Please enter current password", Toast.LENGTH_LONG).show()
            } else if (new_password.isEmpty()) {
                Toast.makeText(activity, "Please enter new password", Toast.LENGTH_LONG).show()
            } else if (confirm_password.isEmpty()) {
                Toast.makeText(activity, "Please enter confirm password", Toast.LENGTH_LONG)
                    .show()
            } else if (new_password == current_password) {
                Toast.makeText(
                    activity,
                    "Oops! Looks like both the passwords are the same. Please update the new password.",
                    Toast.LENGTH_LONG
                )
                    .show()
            } else if (confirm_password != new_password) {
                Toast.makeText(
                    activity,
                    "New password and Confirm password must be same!",
                    Toast.LENGTH_LONG
                ).show()
            } else if (!Utils.isValidPassword(confirm_password)) {
                Toast.makeText(
                    activity,
                    "Password must contain min 8 character, one capital letter and one alphanumeric.",
                    Toast.LENGTH_SHORT
                ).show()
            } else updateTesolProfile(true)
        }
    }

    /**
     * Both READ and WRITE external storage must already be granted; if either is missing, both are
     * requested with code 100, which onRequestPermissionsResult handles.
     */
    private fun allowPermission() {
        if (ContextCompat.checkSelfPermission(
                mcontext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                permission = true
                try {
                    // Replaces the process VM policy with one built with no checks enabled, before
                    // any file is created or shared.
                    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                    if (!certificate_url.equals("", ignoreCase = true)) {
                        // The last path segment of the certificate URL is used as the file name
                        val urlParts: Array<String> =
                            certificate_url.split("/".toRegex()).toTypedArray()
                        // The file name is the text after the last "/", e.g.
                        // ".../certs/cert_12.pdf" gives "cert_12.pdf"; a URL ending in "/" gives
                        // an empty name.
                        val fileName = urlParts.get(urlParts.size - 1)
                        // This internal path is only logged; the file actually used lives in the
                        // public Downloads directory.
                        val internalFilePath = "" + mcontext.filesDir
                        Log.i("FILE", "$internalFilePath/Download/$fileName")
                        val file =
                            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + fileName)
                        // A certificate already saved in Downloads under the same name is shared
                        // at once with no new download.
                        if (file.exists()) {
                            shareFile(file.path, 1)
                        } else {
                            // Shown here and hidden in the download callback; if the download
                            // never reports success, nothing in this file hides it.
                            progDialog!!.show()
                            val myDownloadListener = MyDownloadListener(
                                activity,
                                object : DownloadImageListener {
                                    override fun onSuccessDownloaded(path: String) {
                                        progDialog!!.hide()
                                        // Shares the path the downloader reports, then rebuilds
                                        // the Downloads path from certificate_url and shares that
                                        // file too if it exists.
                                        if (path.isNotEmpty()) {
                                            shareFile(path, 1)
                                            val urlParts: Array<String> = certificate_url.split("/".toRegex())
                                                .toTypedArray()
                                            val fileName: String = urlParts.get(urlParts.size - 1)
                                            val file: File =
                                                File(
                                                    Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS
                                                    ).toString() + "/" + fileName
                                                )
                                            if (file.exists()) {
                                                shareFile(file.path, 1)
                                            }
                                        }
                                    }

                                })
                            // Starts the download with the certificate URL, the derived file name
                            // and the PDF MIME type; completion comes back through the listener
                            // above.
                            myDownloadListener.onDownloadStart(
                                certificate_url,
                                "",
                                fileName,
                                "application/pdf",
                                1L
                            )
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else {
                // Request code 100 ties this request to the case in onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 100
                )
            }
        } else {
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 100
            )
        }
    }

    /**
     * Builds the update payload from the form: user id, names and phone as typed, the two
     * passwords trimmed only when isUpdatePassword is true, then app type and stored token.
     * accumulate on a new key simply stores the value.
     */
    fun updateTesolProfile(isUpdatePassword: Boolean) {
        if (connectionDetector!!.isNetworkAvailable) {
            val obj_update = JSONObject()
            try {
                obj_update.accumulate("id", preferences!!.getString("USER_ID"))
                obj_update.accumulate("first_name", edtName.text.toString())
                obj_update.accumulate("last_name", edtLastname.text.toString())
                obj_update.accumulate(
                    "contact_number",
                    edtPhone.text.toString())
                if (isUpdatePassword) {
                    obj_update.accumulate(
                        "new_password",
                        edtNewPassword.text.toString().trim { it <= ' ' })
                    obj_update.accumulate(
                        "old_password",
                        edtCurrentPassword.text.toString().trim { it <= ' ' })
                }
                obj_update.accumulate("token_app_type", "tesol")
                obj_update.accumulate("token", preferences!!.getString("token_tesol"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Hidden again by whichever listener Volley calls.
            progDialog!!.show()
            val jsonObjReq = Json(
                API.EDIT_TESOL_PROFILE,
                obj_update,
                responseListener(),
                errorListener()
            )
            // Adding request to request queue
            AppController.instance!!.addToRequestQueue(jsonObjReq)
        } else {
            connectionDetector!!.error_Dialog()
        }
    }

    /**
     * Success and failure both show the server's "message" text; the only difference is the
     * success flag. A response without "message" throws JSONException, which is printed, and no
     * toast appears.
     */
    private fun responseListener(): Response.Listener<JSONObject> {
        return Response.Listener { response ->
            progDialog!!.hide()
            try {
                if (response!!.getBoolean("success")) {
                    activity?.let { Utils.ShowToast(it, response.getString("message")) }
                } else {
                    activity?.let { Utils.ShowToast(it, response.getString("message")) }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Any Volley error hides the dialog, logs the error through Timber and shows a generic retry
     * toast.
     */
    private fun errorListener(): Response.ErrorListener {
        return Response.ErrorListener { error ->
            progDialog!!.hide()
            Timber.d(error.toString())
            activity?.let { Utils.ShowToast(it, "Please try again") }
        }
    }

    /**
     * The path must be non-null here or the !! throws.
     */
    override fun onSuccessDownloaded(path: String?) {
        progDialog!!.hide()
        shareFile(path!!, 1)
    }

    /**
     * Action 1 builds ACTION_SEND and any other value builds ACTION_VIEW; every call in this file
     * passes 1. A path with no file behind it does nothing.
     */
    private fun shareFile(file_path: String, action: Int) {
        val file = File(file_path)
        val intent: Intent
        intent = if (action == 1) {
            Intent(Intent.ACTION_SEND)
        } else {
            Intent(Intent.ACTION_VIEW)
        }
        if (File(file_path).exists()) {
            // A content URI with a read grant lets the receiving app open the PDF.
            intent.type = "application/pdf"
            // The authority is the package name plus ".provider"; getUriForFile throws
            // IllegalArgumentException unless a FileProvider with that authority covers the file's
            // directory.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mcontext, mcontext.packageName + ".provider", file))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_SUBJECT, "File Share: " + file.name)
            intent.putExtra(Intent.EXTRA_TEXT, "Vocabulary File Share: " + file.name)
            startActivity(Intent.createChooser(intent, file.name))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> {
                // Reads grantResults[1], so two results are expected, one per permission in the
                // request. When both are granted, clicking share again reruns the share path with
                // a fresh URL from preferences.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    btnShareCertificate.performClick()
                } else {
                    // Ask again while a rationale can be shown, otherwise point the user to the settings
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            mcontext as Activity, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) || ActivityCompat.shouldShowRequestPermissionRationale(
                            mcontext as Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            100
                        )
                    } else {
                        showPermissionsAlert()
                    }
                }
            }
        }
    }

    /**
     * The dialog has only an OK button, which opens the settings screen through
     * CameraUtils.openSettings.
     */
    private fun showPermissionsAlert() {
        MaterialAlertDialogBuilder(mcontext)
            .setTitle("Permissions required!")
            .setMessage("Sharing vocabulary needs storage permission, please. Grant them in settings.")
            .setPositiveButton("OK",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        CameraUtils.openSettings(activity)
                    }
                })
            .show()
    }

}
