package com.renleria.puzzles.animals

import android.content.Context
import android.content.Intent
import android.net.Uri

object Util {

    /**
     * The URL opens with whichever app handles ACTION_VIEW for it. The caller gets no sign whether
     * anything opened.
     */
    fun createRateIntent(context: Context, urlToMarket: String) {
        try {
            val rateIntent = Intent(Intent.ACTION_VIEW)
            rateIntent.data = Uri.parse(urlToMarket)
            context.startActivity(rateIntent)

        } catch (ignored: Exception) {
            // Failing to open the market page is silently ignored
        }
    }
}
