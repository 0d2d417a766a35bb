// Build helper run by maven-antrun (Java's single-file launcher, Jetifier on its class path):
// jetifies the AARs built on the Support Library, extracts every AAR, puts their classes on the class paths,
// fixes values XML for aapt v1, and runs Debian's aapt to make R.java and the resource APK.
// Arguments: basedir, build directory, app package, framework-res.apk.

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Works on copies it extracts under the build directory, never on the input AARs. The first loop
 * jetifies the AARs that need it. The second loop extracts each AAR, merges its classes and assets
 * into shared trees and queues its res for aapt. The third loop extracts the test AARs. Then aapt
 * runs once, and addLStar patches its R.java output. The steps have to run in this order.
 */
public class AarPrep {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), build = Paths.get(args[1]);
        String appPackage = args[2], frameworkRes = args[3];
        // Both checks come before any directory is cleared, so a missing tool stops the build with
        // status 1 and leaves the earlier output in place.
        if (!Files.isExecutable(Paths.get("/usr/bin/aapt")) || !Files.exists(Paths.get(frameworkRes))) {
            System.err.println("aapt or framework-res.apk is missing: apt-get update && apt-get install -y aapt android-framework-res");
            System.exit(1);
        }
        // list returns the AARs sorted by path, and the loops below keep that order. It decides
        // which AAR's res comes first after the app's -S and which AAR's assets win when two AARs
        // ship the same path.
        List<Path> aars = list(build.resolve("aar-files"));
        Path jetified = build.resolve("aar-jetified");
        // The second loop uses a jetified copy whenever a file of that name exists here. Clearing
        // the directory first stops a copy left from an earlier run from shadowing an AAR that has
        // since changed.
        deleteTree(jetified);
        Files.createDirectories(jetified);
        Set<FileMapping> mappings = new LinkedHashSet<>();
        for (Path aar : aars) {
            // AARs whose name starts with "androidx." are skipped without being opened. Other AARs
            // are mapped to a file of the same name in aar-jetified only when their classes.jar
            // names the Support Library.
            if (!aar.getFileName().toString().startsWith("androidx.") && usesSupportLibrary(aar)) {
                mappings.add(new FileMapping(aar.toFile(), jetified.resolve(aar.getFileName()).toFile()));
            }
        }
        // The processor is built from Jetifier's bundled default config. transform2 writes each
        // mapped AAR to its output path, and the existence check in the second loop relies on that
        // file.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, true, false, null);
        processor.transform2(mappings, true, false);

        // The classes and test-classes trees are not cleared. unzip overwrites entries by path, so
        // a class in a later AAR replaces one of the same name from an earlier AAR.
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        Path assets = build.resolve("assets");
        // The assets tree is rebuilt from scratch with the app's own assets copied first. copyTree
        // never overwrites an existing file, so an app asset takes precedence over any AAR asset
        // at the same relative path.
        deleteTree(assets);
        copyTree(base.resolve("src/main/assets"), assets);
        List<String> packages = new ArrayList<>();
        // aapt v1 gives precedence to earlier -S directories, so the app's res, listed first,
        // overrides any AAR resource of the same name. --auto-add-overlay lets the AAR directories
        // appended later add resources the app lacks.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        for (Path aar : aars) {
            // Only a trailing ".aar" is removed, so for example "lib-1.0.aar" is extracted into
            // aar/lib-1.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path source = Files.exists(jetified.resolve(aar.getFileName())) ? jetified.resolve(aar.getFileName()) : aar;
            Path dir = build.resolve("aar").resolve(name);
            // Extracting again into an emptied directory drops files removed in a newer AAR. It
            // also restores the values files that fixValues edited in place on an earlier run.
            deleteTree(dir);
            unzip(source, dir);
            unpackClasses(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixValues(res);
                aapt.add("-S");
                aapt.add(res.toString());
            }
            Path rtxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt adds its manifest package to --extra-packages, so
            // that aapt also writes an R class in that package. The first package="..." match is
            // used, and a package already listed is not added twice.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            copyTree(dir.resolve("assets"), assets);
        }
        // Test AARs are neither jetified nor passed to aapt. Only their classes are extracted,
        // into test-classes.
        for (Path aar : list(build.resolve("aar-test-files"))) {
            Path dir = build.resolve("aar-test").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            deleteTree(dir);
            unzip(aar, dir);
            unpackClasses(dir, testClasses);
        }
        Path r = build.resolve("generated-sources/r");
        Files.createDirectories(r);
        // --custom-package makes aapt write the main R class in the given app package. The extra
        // packages are joined with ':', which gives an empty value when no AAR qualified.
        aapt.addAll(Arrays.asList("-A", assets.toString(), "-J", r.toString(),
                "-F", build.resolve("resources.ap_").toString(), "--custom-package", appPackage,
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to the build log. A nonzero status ends the helper with
        // that same code, so addLStar runs only after aapt succeeds.
        int code = new ProcessBuilder(aapt).inheritIO().start().waitFor();
        if (code != 0) {
            System.err.println("aapt failed: " + code);
            System.exit(code);
        }
        addLStar(r);
    }

    /** androidx.core reads ColorStateListItem_android_lStar; it points at the app-namespace lStar here. */
    static void addLStar(Path r) throws IOException {
        try (Stream<Path> s = Files.walk(r)) {
            // There is one R.java per package under generated-sources/r: the app package plus each
            // extra package. Each is patched on its own.
            for (Path java : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                String text = new String(Files.readAllBytes(java), StandardCharsets.UTF_8);
                // The pattern allows an optional single space on each side of the '='. For
                // example, "ColorStateListItem_lStar = 3;" captures 3 and gets
                // "ColorStateListItem_android_lStar = 3;" inserted on the next line.
                Matcher m = Pattern.compile("public static final int ColorStateListItem_lStar ?= ?(\\d+);").matcher(text);
                // The contains check makes this step repeatable: a file that already declares the
                // android_lStar field is left as it is.
                if (m.find() && !text.contains("ColorStateListItem_android_lStar")) {
                    text = text.replace(m.group(), m.group() + "\n        public static final int ColorStateListItem_android_lStar = " + m.group(1) + ";");
                    Files.write(java, text.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing directory gives an empty list, so a build without AARs, or without test AARs,
        // still runs with the app's resources only.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Jetifier runs only on non-androidx AARs whose classes still name the Support Library (it corrupts androidx ones). */
    static boolean usesSupportLibrary(Path aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry jar = zip.getEntry("classes.jar");
            if (jar == null) return false;
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                // Each entry of classes.jar is read fully into memory. It is decoded as
                // ISO-8859-1, one char per byte, so the ASCII path "android/support/v" matches
                // exactly wherever it appears in the class bytes. The first hit returns true.
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                    if (new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1).contains("android/support/v")) return true;
                }
            }
        }
        return false;
    }

    static void unpackClasses(Path dir, Path target) throws IOException {
        Path jar = dir.resolve("classes.jar");
        // classes.jar and every jar under libs are unzipped into the same target tree, so a later
        // jar overwrites an entry of the same path.
        if (Files.exists(jar)) unzip(jar, target);
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                for (Path lib : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(lib, target);
            }
        }
    }

    /**
     * aapt v1 does not know aapt2's shorthand {@code <id name="x"/>}, nor framework attributes above API 29
     * (androidx.core's {@code android:lStar}; {@link #addLStar} gives its index back to the R classes).
     */
    static void fixValues(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files whose parent directory name starts with "values" are edited, for
            // example values, values-v21 or values-night.
            for (Path xml : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
                // Every "<id name=" becomes "<item type="id" name=", turning <id name="x"/> into
                // <item type="id" name="x"/>. The lStar line is removed only when it matches this
                // exact text.
                String fixed = text.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replace("<attr name=\"android:lStar\"/>", "");
                // Only changed files are written back, so files that need no fix keep their
                // timestamps.
                if (!fixed.equals(text)) Files.write(xml, fixed.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void unzip(Path zip, Path target) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Each entry path is normalized under target. An entry that would land outside
                // target, such as "../x", is skipped, and so is every entry under META-INF/.
                Path out = target.resolve(e.getName()).normalize();
                if (!out.startsWith(target) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Files.copy reads only the current entry from the stream. REPLACE_EXISTING
                    // lets a later archive overwrite a file of the same path.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Files.walk lists a directory before its contents, so each file's parent
                // directory already exists when the file is copied. An existing destination file
                // is kept, so the first copy of a path wins.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else if (!Files.exists(out)) Files.copy(p, out);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse path order every child sorts before its parent, so each directory is
            // already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
