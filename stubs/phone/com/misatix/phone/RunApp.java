package com.misatix.phone;

import android.os.Environment;

import com.misatix.spellgroup.net.Url;
import com.misatix.spellgroup.ui.activity.WelActivity;
import com.misatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Starts the app as a user does: stubs/server is started, Url.BaseUrl points at it, and WelActivity is
 * launched on the phone stand-in. Steps (-Dsteps=file, one a line): tap &lt;id or text&gt;, type &lt;id&gt; &lt;text&gt;,
 * swipe &lt;id or text&gt; &lt;dx&gt; &lt;dy&gt;, back, wait &lt;ms&gt;, launch (the app's icon tapped again), photo &lt;name.png&gt; (a photo taken: the server's
 * /img/name.png saved in DCIM); lines starting with # are skipped. {captcha} stands for
 * the code of the captcha image shown, {sms:PHONE} for the last SMS code the server printed for that phone.
 * Each screen reached is printed and saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        Url.BaseUrl = server.url();
        System.out.println("server at " + server.url());
        Phone phone = new Phone().shotsTo(new File("target/screens"));
        phone.launch(WelActivity.class);
        phone.settle(4000);
        phone.show();
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? List.of() : Files.readAllLines(new File(steps).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // the user reads the captcha image and the SMS the server printed
            line = line.replace("{captcha}", String.valueOf(server.captchaCode()));
            java.util.regex.Matcher sms = java.util.regex.Pattern.compile("\\{sms:(\\d+)}").matcher(line);
            line = sms.find() ? sms.replaceAll(String.valueOf(server.smsCode(sms.group(1)))) : line;
            System.out.println("> " + line);
            String[] w = line.split(" ", 3);
            switch (w[0]) {
                case "tap" -> phone.tap(line.substring(4).trim());
                case "type" -> phone.type(w[1], w.length > 2 ? w[2] : "");
                case "swipe" -> {
                    String[] s = line.substring(6).trim().split(" ");
                    int n = s.length;
                    phone.swipe(String.join(" ", List.of(s).subList(0, n - 2)), Integer.parseInt(s[n - 2]), Integer.parseInt(s[n - 1]));
                }
                case "back" -> phone.back();
                case "launch" -> phone.launch(WelActivity.class);
                case "photo" -> {
                    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    dcim.mkdirs();
                    try (InputStream in = new URL(server.url() + "/img/" + w[1]).openStream()) {
                        Files.write(new File(dcim, w[1]).toPath(), in.readAllBytes());
                    }
                }
                case "wait" -> phone.settle(Long.parseLong(w[1]));
                default -> throw new IllegalArgumentException("unknown step: " + line);
            }
            phone.show();
        }
        server.stop();
    }
}
