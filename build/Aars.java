/*
 * Unpacks each library archive from the build's list files into its own directory, copies the jars
 * inside it into the main or test class output, and then runs aapt once over the app resources
 * plus each main archive's res folder to make R sources and a packaged resource file. The lists
 * are read first, the main archives are unpacked before the test archives, and aapt runs last,
 * once every -S is known and the R directory exists. A non-zero aapt exit fails the run.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Puts the AARs that Maven resolved onto the class path and makes R with aapt.
 * Args: build dir (holding aars.txt and test-aars.txt from dependency:build-classpath), framework-res.apk.
 */
public class Aars {
    /**
     * Colon-separated, as --extra-packages takes it; aapt also writes an R class into each listed
     * package, so library code that uses its own package's R compiles.
     */
    static final String PACKAGES = "android.support.v7.appcompat:android.support.compat:android.support.design:"
            + "android.support.coordinatorlayout:android.support.transition:android.support.v7.recyclerview:"
            + "android.support.v7.cardview:com.makeramen.roundedimageview:de.hdodenhof.circleimageview:"
            + "com.liulishuo.filedownloader:com.alipay.sdk";

    public static void main(String[] args) throws Exception {
        Path build = Path.of(args[0]);
        List<String> main = read(build.resolve("aars.txt"));
        Set<String> test = new LinkedHashSet<>(read(build.resolve("test-aars.txt")));
        // An archive on both lists is dropped from the test set, so it is unpacked once and its
        // classes go only to the main output.
        test.removeAll(main);
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", args[1], "-J", build.resolve("generated-sources/r").toString(),
                "-F", build.resolve("spellgroup.ap_").toString(), "-S", "src/main/res"));
        // One counter runs across both loops, so every archive gets its own directory (aar/0,
        // aar/1, ...) and archives with the same entry names never overwrite each other.
        int i = 0;
        for (String aar : main) {
            Path dir = build.resolve("aar/" + i++);
            unzip(Path.of(aar), dir, "");
            // Only main archives that have a res folder add an -S; test archives add none, so
            // their resources never reach R.
            if (Files.isDirectory(dir.resolve("res"))) {
                aapt.add("-S");
                aapt.add(dir.resolve("res").toString());
            }
            classes(dir, build.resolve("classes"));
        }
        for (String aar : test) {
            Path dir = build.resolve("aar/" + i++);
            unzip(Path.of(aar), dir, "");
            classes(dir, build.resolve("test-classes"));
        }
        if (Files.isDirectory(Path.of("src/main/assets"))) {
            aapt.add("-A");
            aapt.add("src/main/assets");
        }
        aapt.add("--extra-packages");
        aapt.add(PACKAGES);
        // Created before aapt starts so that -J has an existing directory to write into.
        Files.createDirectories(build.resolve("generated-sources/r"));
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    static List<String> read(Path file) throws IOException {
        // Trimming drops the trailing newline. An empty file gives an empty list, because
        // splitting an empty string would give one empty path.
        String text = Files.readString(file).trim();
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    static void classes(Path aar, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs"))) {
            try (var s = Files.list(aar.resolve("libs"))) {
                s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                unzip(jar, out, "META-INF/");
            }
        }
    }

    static void unzip(Path zip, Path dir, String skip) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = z.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                Path to = dir.resolve(e.getName()).normalize();
                // Normalizing and then checking startsWith skips any entry whose name leaves dir,
                // for example one that starts with ../.
                if (e.isDirectory() || (!skip.isEmpty() && e.getName().startsWith(skip)) || !to.startsWith(dir)) {
                    continue;
                }
                Files.createDirectories(to.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    // REPLACE_EXISTING lets a rerun, or a later jar with the same entry, overwrite
                    // the file instead of failing.
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
