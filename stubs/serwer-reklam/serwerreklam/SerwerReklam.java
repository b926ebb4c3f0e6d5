// Stand-in for the cross-promotion ad server, which can't be had here: a small HTTP server on
// loopback that answers each request with the file of that name in its folder (the dialog
// description and the icon it names). The app reaches it through the JVM's proxy setting, so the
// address that OknoReklama builds stays as written. In the description, ${serwer} stands for this
// server's own address, which a request to loopback reaches without the proxy.
package serwerreklam;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SerwerReklam {
    private final HttpServer serwer;
    private final String adres;
    /** Names of the files served so far, in order. */
    public final List<String> wydane = new CopyOnWriteArrayList<>();

    public SerwerReklam(File katalog) throws IOException {
        InetAddress petla = InetAddress.getLoopbackAddress();
        serwer = HttpServer.create(new InetSocketAddress(petla, 0), 0);
        adres = "http://" + petla.getHostAddress() + ":" + serwer.getAddress().getPort();
        serwer.createContext("/", wymiana -> {
            String sciezka = wymiana.getRequestURI().getPath();
            File plik = new File(katalog, sciezka.substring(sciezka.lastIndexOf('/') + 1));
            if (!plik.isFile()) {
                wymiana.sendResponseHeaders(404, -1);
                wymiana.close();
                return;
            }
            byte[] tresc = Files.readAllBytes(plik.toPath());
            boolean opis = plik.getName().endsWith(".xml");
            if (opis) {
                tresc = new String(tresc, StandardCharsets.UTF_8).replace("${serwer}", adres).getBytes(StandardCharsets.UTF_8);
            }
            wymiana.getResponseHeaders().set("Content-Type", opis ? "text/xml" : "application/octet-stream");
            wymiana.sendResponseHeaders(200, tresc.length);
            try (OutputStream wyjscie = wymiana.getResponseBody()) {
                wyjscie.write(tresc);
            }
            wydane.add(plik.getName());
        });
        serwer.start();
    }

    /** Points the JVM's HTTP proxy at this server. */
    public void ustawJakoProxy() {
        System.setProperty("http.proxyHost", serwer.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(serwer.getAddress().getPort()));
    }

    public void zatrzymaj() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        serwer.stop(0);
    }
}
