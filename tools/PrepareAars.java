/*
 * Unpacks each AAR from the build's aars folder, runs Jetifier first on the AARs named for it, and
 * extracts their jars into either the main or the test class directory. While looping, it collects
 * each resource-bearing AAR's res folder and manifest package. After the loop, one aapt run uses
 * these to generate R sources and a resource package, so every AAR must be handled first. Last, it
 * writes a properties file pointing at the manifest, the resource package and the assets.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by the pom in generate-sources): turns the AARs that Maven copied to target/aars into
 * what javac and Robolectric can use.
 * args: project dir, build dir, AARs to jetify (comma separated), AARs for the test class path only.
 */
public class PrepareAars {

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File build = new File(args[1]);
        // An empty argument splits to a list holding only the empty string, so no ordinary AAR
        // name matches it.
        List<String> jetify = Arrays.asList(args[2].split(","));
        List<String> testOnly = Arrays.asList(args[3].split(","));
        File[] aars = new File(build, "aars").listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) throw new IllegalStateException("no AARs under " + build + "/aars");
        // Sorting fixes the order of the -S arguments, the extra packages, and which jar's class
        // wins when two jars hold the same entry, since later extractions overwrite earlier ones.
        Arrays.sort(aars);
        List<String> aaptArgs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (File aar : aars) {
            // Every ".aar" occurrence is removed, so "foo-1.0.aar" becomes "foo-1.0"; the names in
            // the arguments must match this form.
            String name = aar.getName().replace(".aar", "");
            if (jetify.contains(name)) {
                File out = new File(build, "aars-jetified/" + aar.getName());
                // An existing jetified copy is reused as is, so a rerun skips the transform.
                if (!out.exists()) {
                    out.getParentFile().mkdirs();
                    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                            false, false, false, false, false, null)
                            .transform2(Set.of(new FileMapping(aar, out)), true, false);
                }
                // From here on, unzipping and resource collection read the jetified copy instead
                // of the original.
                aar = out;
            }
            File dir = new File(build, "aar/" + name);
            unzip(aar, dir);
            File classes = new File(build, testOnly.contains(name) ? "test-aar-classes" : "classes");
            List<File> jars = new ArrayList<>(List.of(new File(dir, "classes.jar")));
            File[] libs = new File(dir, "libs").listFiles((d, n) -> n.endsWith(".jar"));
            if (libs != null) jars.addAll(Arrays.asList(libs));
            for (File jar : jars) {
                // The jar list always includes classes.jar, so this check skips it when the AAR
                // lacks one.
                if (jar.exists()) unzip(jar, classes);
            }
            File res = new File(dir, "res");
            String[] resFiles = res.list();
            // Only AARs with a non-empty res folder join the aapt run, and their manifest must
            // then declare a package or the build stops.
            if (resFiles != null && resFiles.length > 0) {
                aaptArgs.add("-S");
                aaptArgs.add(res.getPath());
                // The linked set drops repeated packages and keeps first-seen order for the
                // colon-joined --extra-packages value.
                packages.add(manifestPackage(new File(dir, "AndroidManifest.xml")));
            }
        }
        File gen = new File(build, "generated-sources/r");
        gen.mkdirs();
        // The -m flag makes aapt place R sources in package directories under the -J output.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m",
                "-M", new File(base, "src/main/AndroidManifest.xml").getPath(),
                "-S", new File(base, "src/main/res").getPath()));
        cmd.addAll(aaptArgs);
        File assets = new File(base, "src/main/assets");
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        File apk = new File(build, "resources.ap_");
        cmd.addAll(List.of("--auto-add-overlay", "--custom-package", "cn.drarovia.news",
                "--extra-packages", String.join(":", packages),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.getPath(), "-F", apk.getPath()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // The build waits for aapt, and with inherited IO its messages appear in the build output.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        File config = new File(build, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String props = "android_merged_manifest=" + new File(base, "src/main/AndroidManifest.xml").getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=cn.drarovia.news\n"
                + (assets.isDirectory() ? "android_merged_assets=" + assets.getAbsolutePath() + "\n" : "");
        Files.writeString(config.toPath(), props);
    }

    private static String manifestPackage(File manifest) throws IOException {
        // Only the first package attribute in the manifest text is used, e.g. package="a.b" gives
        // a.b.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest.toPath()));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    private static void unzip(File zip, File to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(to, e.getName());
                // Entries whose normalized path would land outside the target directory are
                // skipped.
                if (!f.toPath().normalize().startsWith(to.toPath().normalize())) continue;
                if (e.isDirectory()) {
                    f.mkdirs();
                } else {
                    f.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        // Only the current entry's bytes are copied before the loop moves to the
                        // next entry.
                        in.transferTo(out);
                    }
                }
            }
        }
    }
}
