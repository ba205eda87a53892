import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What Gradle's android.enableJetifier does, for a Maven build: rewrites android.support.* references
 * (bytecode, layouts, manifests) in pre-AndroidX AARs to their AndroidX names.
 * usage (single-file source program): java -cp JETIFIER_CLASSPATH Jetify.java LISTFILE OUTDIR
 *   LISTFILE: one .aar path a line (as in the local repository). Every AAR ends up in OUTDIR under its own file
 *   name: those that mention android.support are jetified, the others are copied unchanged. As in Gradle,
 *   AndroidX and Material AARs are never jetified (androidx.core/media keep android.support.v4.* AIDL and
 *   MediaSessionCompat classes under their old names on purpose).
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> todo = new HashSet<>();
        Set<String> names = new HashSet<>();
        for (String line : Files.readAllLines(new File(args[0]).toPath())) {
            if (line.isBlank()) continue;
            File in = new File(line.trim());
            File to = new File(out, in.getName());
            if (!names.add(in.getName())) throw new IllegalStateException("two AARs named " + in.getName());
            boolean androidx = in.getPath().replace(File.separatorChar, '/').matches(".*/(androidx|com/google/android/material)/.*");
            if (!androidx && mentionsSupportLibrary(in)) {
                todo.add(new FileMapping(in, to));
            } else {
                Files.copy(in.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!todo.isEmpty()) {
            Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false /* reversed */, false /* rewritingSupportLib */, true /* useFallbackIfTypeIsMissing */,
                    false /* allowAmbiguousPackages */, true /* stripSignatures */, null /* dataBindingVersion */);
            p.transform2(todo, true /* copyUnmodifiedLibsAlso */, false /* skipLibsWithAndroidXReferences */);
        }
        for (FileMapping m : todo) System.out.println("jetified " + m.getFrom().getName());
    }

    /** true if classes.jar, libs/*.jar or any XML in the AAR names android.support / android/support. */
    static boolean mentionsSupportLibrary(File aar) throws Exception {
        try (ZipFile z = new ZipFile(aar)) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                String n = e.getName();
                if (!(n.endsWith(".jar") || n.endsWith(".xml"))) continue;
                byte[] b = z.getInputStream(e).readAllBytes();
                if (n.endsWith(".jar")) {
                    try (java.util.zip.ZipInputStream zi = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(b))) {
                        for (ZipEntry c; (c = zi.getNextEntry()) != null; ) {
                            if (c.getName().endsWith(".class") && contains(zi.readAllBytes(), "android/support/")) return true;
                        }
                    }
                } else if (contains(b, "android.support.")) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean contains(byte[] hay, String needle) {
        byte[] n = needle.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        outer:
        for (int i = 0; i + n.length <= hay.length; i++) {
            for (int j = 0; j < n.length; j++) if (hay[i + j] != n[j]) continue outer;
            return true;
        }
        return false;
    }
}
