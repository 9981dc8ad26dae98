/*
 * Starts the HTTP service under Robolectric on loopback, then checks over real HTTP that it serves
 * a file from the app's Android/data folder with status 200 and its bytes, and answers 404 for an
 * absent file. System properties choose the address and port before the service starts; teardown
 * destroys it and clears them.
 */
package vn.com.telremex.WebServer;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import vn.com.telremex.application.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class MyHTTPServiceTest {

	private ServiceController<MyHTTPService> service;

	@After
	public void tearDown() {
		service.destroy();
		// Cleared so this address and port do not carry into later tests run in the same JVM.
		System.clearProperty("webserver.address");
		System.clearProperty("webserver.port");
	}

	@Test
	public void servesFirmwareFileAndRefusesMissingOne() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName());
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "hiw_fw.bin"));
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		System.setProperty("webserver.address", "127.0.0.1");
		// Port 0 is passed here, and the port actually bound is read back from
		// MyApplication.serverSocket once the service has started.
		System.setProperty("webserver.port", "0");
		service = Robolectric.buildService(MyHTTPService.class).create().startCommand(0, 1);
		String base = "http://127.0.0.1:" + MyApplication.serverSocket.getLocalPort() + "/";

		HttpURLConnection found = (HttpURLConnection) new URL(base + "hiw_fw.bin").openConnection();
		assertEquals(200, found.getResponseCode());
		InputStream in = found.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Reads until read returns -1; only the byte count, four, is asserted.
		for (int b; (b = in.read()) >= 0;) {
			body.write(b);
		}
		assertEquals(4, body.size());
		assertEquals(404, ((HttpURLConnection) new URL(base + "missing.bin").openConnection()).getResponseCode());
	}
}
