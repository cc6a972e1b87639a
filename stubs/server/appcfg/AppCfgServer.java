// Stand-in for the ad configuration server behind StartActivity.ad_cfg_url, which cannot be had:
// it answers GET .../app_cfg.php?f=<package> on 127.0.0.1 from the small table below.
package appcfg;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AppCfgServer {

	// package -> its ad values; the 4th value is the ad cycle
	static final Map<String, String> APPS = Map.of("com.evdanix.mohamad_amer", "1,1,1,2");

	private final HttpServer server;

	private AppCfgServer(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on a free port of 127.0.0.1. */
	public static AppCfgServer start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/andriod_apps/app_cfg.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String values = query != null && query.startsWith("f=") ? APPS.get(query.substring(2)) : null;
			// lines are split by <br>: a title, the status, then the comma-separated values
			String reply = values != null ? "app_cfg<br>OK_2<br>" + values + "<br>" : "app_cfg<br>NO_APP<br>";
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return new AppCfgServer(server);
	}

	/** The address to put in ad_cfg_url: the package name is appended to it. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/andriod_apps/app_cfg.php?f=";
	}

	public void stop() {
		server.stop(0);
	}
}
