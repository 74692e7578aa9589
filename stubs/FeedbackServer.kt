/*
 * Stand-in for the BeatBlox feedback server: listens on 127.0.0.1 (port from the first argument, 8099 by
 * default), prints each POSTed report and answers 200.
 */
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Starts the server on [port] (0: any free port), handing each request body to [onReport]. */
fun startFeedbackServer(port: Int, onReport: (String) -> Unit): HttpServer {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { exchange ->
        onReport(exchange.requestBody.readBytes().decodeToString())
        exchange.sendResponseHeaders(200, -1)
        exchange.close()
    }
    server.start()
    return server
}

fun main(args: Array<String>) {
    val server = startFeedbackServer(args.firstOrNull()?.toInt() ?: 8099) { println("feedback: $it") }
    println("feedback server on http://127.0.0.1:${server.address.port}/feedback")
}
