/*
 * Sends user feedback as a JSON POST and, when that fails, appends the same JSON to a local queue
 * file that flush retries later. A report is encoded once, so each queue line is exactly a request
 * body. Both send and flush run on the IO dispatcher because HttpClient.send blocks.
 */
package com.teldelor.beatblox.feedback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * label is display text only; kotlinx serialization writes the constant name.
 */
enum class FeedbackKind(val label: String) { BUG("Bug"), IDEA("Idea"), OTHER("Other") }

enum class SendResult { Sent, Queued }

/** What the user sends; [pattern] is the pattern's code when attached. */
@Serializable
data class FeedbackReport(val kind: FeedbackKind, val message: String, val contact: String?, val pattern: String?)

/** Posts reports as JSON to [url]; what can't be delivered waits in the [queue] file, one report a line. */
class FeedbackClient(private val url: String?, private val queue: File) {
    /**
     * When false, send still works but every report is queued, and flush does nothing.
     */
    val configured = url != null
    private val http = HttpClient.newHttpClient()

    suspend fun send(report: FeedbackReport): SendResult = withContext(Dispatchers.IO) {
        val line = Json.encodeToString(report)
        if (post(line)) {
            SendResult.Sent
        } else {
            queue.parentFile?.mkdirs()
            // Json's default output has no line breaks, which keeps one report per line.
            queue.appendText(line + "\n")
            SendResult.Queued
        }
    }

    /** Sends what is queued; keeps what still fails. */
    suspend fun flush() = withContext(Dispatchers.IO) {
        if (!configured || !queue.exists()) return@withContext
        // Each non-blank line is posted in order, and only failed ones are kept. For example, if
        // the second of three lines fails, the file is left holding just that line.
        val left = queue.readLines().filter { it.isNotBlank() && !post(it) }
        // The trailing newline lets a later appendText start on a fresh line.
        if (left.isEmpty()) queue.delete() else queue.writeText(left.joinToString("\n", postfix = "\n"))
    }

    private fun post(json: String): Boolean {
        if (url == null) return false
        val request = HttpRequest.newBuilder(URI(url))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(json))
            .build()
        return try {
            // Only a 2xx status counts as delivered, so a 500 response queues the report. The body
            // handler discards the body without reading it.
            http.send(request, HttpResponse.BodyHandlers.discarding()).statusCode() in 200..299
        } catch (e: IOException) {
            false
        }
    }
}
