/*
 * Small replacement for the app's content server, which can't be had here: serves GET /sessions,
 * the sessions list, from a data file (stubs/sessions.json) on 127.0.0.1 at a free port.
 */
package contentserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object ContentServer {
    /** Starts serving the file and returns the server's base address. */
    fun start(sessions: File): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/sessions") { exchange ->
            val body = sessions.readBytes()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }
}
