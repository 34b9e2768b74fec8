package com.misatix.spellgroup;
import com.misatix.phone.Phone;

import com.misatix.spellgroup.net.Url;
import com.misatix.spellgroup.ui.activity.WelActivity;
import com.misatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Starts the app as a user does: stubs/server is started, Url.BaseUrl points at it, and WelActivity is
 * launched on the phone stand-in. Steps (-Dsteps=file, one a line): tap &lt;id or text&gt;, type &lt;id&gt; &lt;text&gt;,
 * swipe &lt;id or text&gt; &lt;dx&gt; &lt;dy&gt;, back, wait &lt;ms&gt;; lines starting with # are skipped.
 * Each screen reached is printed and saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class I4Run {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        Url.BaseUrl = server.url();
        System.out.println("server at " + server.url());
        java.io.File pics = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        pics.mkdirs();
        for (String n : System.getProperty("photos", "").split(",")) if (!n.isEmpty())
            try (java.io.InputStream in = new java.net.URL(server.url() + "/img/" + n).openStream()) { Files.write(new File(pics, n).toPath(), in.readAllBytes()); }
        Phone phone = new Phone().shotsTo(new File("/tmp/i4/screens"));
        phone.launch(WelActivity.class);
        phone.settle(4000);
        phone.show();
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? List.of() : Files.readAllLines(new File(steps).toPath());
        for (String line : lines) {
            line = line.trim().replace("$captcha", "" + server.captchaCode());
            if (line.contains("$sms:")) line = line.replaceAll("\\$sms:(\\d+)", "" + server.smsCode(line.replaceAll(".*\\$sms:(\\d+).*", "$1")));
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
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
                case "wait" -> phone.settle(Long.parseLong(w[1]));
                default -> throw new IllegalArgumentException("unknown step: " + line);
            }
            phone.show();
        }
        System.out.println("HITS submit " + server.hits("/recharge/submit") + " init " + server.hits("/recharge/init"));
        server.stop();
    }
}
