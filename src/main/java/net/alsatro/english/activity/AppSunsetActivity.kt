/*
 * Shows a full-screen notice asking the user to install another app, with wording chosen from the
 * "type" and "date" extras of the starting intent. onCreate reads both extras, binds the views and
 * picks one of three variants. A sunset date already in the past forces the required variant
 * whatever the type. That variant hides the close button, and back presses are ignored, so the
 * download button is then the only action left.
 */
package net.alsatro.english.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import net.alsatro.english.R
import net.alsatro.english.base.AlJazeeraApplication

class AppSunsetActivity : Activity() {

    /**
     * Each constant's type string is compared with the lowercased "type" extra; an extra matching
     * none of them leaves the layout's own title and description in place.
     */
    private enum class SunsetType(val type: String) {
        SUGGEST("suggestion"),
        REQUEST("request"),
        REQUIRE("require")
    }

    private lateinit var closeButton: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var boldSpan: StyleSpan
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_sunset_dialog)
        // Lowercasing with a fixed locale makes the match case-insensitive, so "Request" selects
        // REQUEST; a missing extra gives null and matches nothing.
        val sunsetType = intent.extras ?.getString("type") ?.lowercase(Locale.ENGLISH)
        val sunsetDate = sunsetDateAsLong
        boldSpan = StyleSpan(Typeface.BOLD)
        closeButton = findViewById(R.id.closeButton)
        titleTextView = findViewById(R.id.textViewTitle)
        descriptionTextView = findViewById(R.id.textViewDescription)
        closeButton.setOnClickListener {
            finish()
        }
        configureTypefaces()
        val today = Calendar.getInstance()
        // Checked before the type, so an expired or missing date overrides whatever type was sent.
        if (sunsetDate < today.timeInMillis) {
            configureRequire()
        } else if (sunsetType == SunsetType.SUGGEST.type) {
            titleTextView.setText(R.string.text_main_title_suggest)
            descriptionTextView.setText(R.string.text_description_suggest)
        } else if (sunsetType == SunsetType.REQUEST.type) {
            val beforeDateDescription = getString(R.string.text_description_request)
            val formattedDate = FORMATTER.format(sunsetDate)
            val descriptionString = SpannableStringBuilder()
            descriptionString.append(beforeDateDescription).append(formattedDate)
            // Only the appended date is bolded: with a 30-character prefix and an 8-character
            // date, the span covers offsets 30 to 38.
            descriptionString.setSpan(boldSpan, beforeDateDescription.length, beforeDateDescription.length + formattedDate.length, Spanned.SPAN_INTERMEDIATE)
            descriptionTextView.text = descriptionString
            titleTextView.setText(R.string.text_main_title_request)
        } else if (sunsetType == SunsetType.REQUIRE.type) {
            configureRequire()
        }
        findViewById<Button>(R.id.downloadButton).setOnClickListener {
            try {
                // If no app can handle the market scheme, the catch retries with the web address
                // of the same store listing.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$APP_ID")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$APP_ID")))
            }
        }
    }

    private fun configureRequire() {
        // Hiding the close button removes the only in-screen way to finish this activity.
        closeButton.visibility = View.GONE
        titleTextView.setText(R.string.text_main_title_require)
        descriptionTextView.setText(R.string.text_description_require)
    }

    private fun configureTypefaces() {
        val fontHelveticaNeueBold = AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), getString(R.string.HELVETICA_NEUE_BOLD))
        val fontHelveticaNeue = AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), getString(R.string.HELVETICA_NEUE))
        // Views are looked up again by id, so this must run after setContentView.
        findViewById<TextView>(R.id.textViewTitle).typeface = fontHelveticaNeueBold
        findViewById<TextView>(R.id.textViewDescription).typeface = fontHelveticaNeue
        findViewById<Button>(R.id.downloadButton).typeface = fontHelveticaNeueBold
    }


    override fun onBackPressed() {
        // Ensure this activity can not be closed on "BACK".
    }

    private val sunsetDateAsLong: Long
        get() {
            // Stays 0 when the extra is absent or not a valid number, and 0 is always earlier than
            // the current time, so onCreate then shows the required variant.
            var returnValue: Long = 0
            try {
                val sunsetDateStr = intent.extras ?.getString("date")
                if (sunsetDateStr != null) {
                    returnValue = sunsetDateStr.toLong()
                }
            } catch (ignored: Exception) {
            }
            return returnValue
        }

    companion object {
        /**
         * Formats the epoch-millisecond date as day number, a period and the full month name,
         * using month names from the "bs" locale.
         */
        val FORMATTER = SimpleDateFormat("d. MMMM", Locale("bs"))
        const val APP_ID = "com.aljazeera.mobile"
    }
}
